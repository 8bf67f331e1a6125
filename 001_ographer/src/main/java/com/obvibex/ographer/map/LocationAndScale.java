/*
 * Holds a scale and a location, plus two control points and an end point that may be absent, all
 * with plain getters and setters. The five-argument constructor builds a new Point2D from each
 * point's coordinates and leaves absent optional points null. The two-argument constructor keeps
 * the caller's location object and leaves the other three points null.
 */
package com.obvibex.ographer.map;

import javafx.geometry.Point2D;

public class LocationAndScale {
	Double scale = null;
	Point2D location = null;	
	Point2D controlPoint1 = null;
	Point2D controlPoint2 = null;
	Point2D endPoint = null;
	
	public LocationAndScale(Double scale, Point2D location, Point2D controlPoint1, Point2D controlPoint2, Point2D endPoint) {
		this.scale = scale;
		
		// location is read without a null check, so it must be non-null here, unlike the three
		// optional points.
		this.location = new Point2D(location.getX(), location.getY());
		
		if(controlPoint1 != null){
			this.controlPoint1 = new Point2D(controlPoint1.getX(), controlPoint1.getY());
		}
		if(controlPoint2 != null){
			this.controlPoint2 = new Point2D(controlPoint2.getX(), controlPoint2.getY());
		}
		if(endPoint != null){
			this.endPoint = new Point2D(endPoint.getX(), endPoint.getY());
		}
	}
	
	public LocationAndScale(Double scale, Point2D location) {
		this.scale = scale;
		// This stores the caller's Point2D itself rather than building a new one.
		this.location = location;
	}
	
	public Double getScale() {
		return scale;
	}
	public void setScale(Double scale) {
		this.scale = scale;
	}
	public Point2D getLocation() {
		return location;
	}
	public void setLocation(Point2D location) {
		this.location = location;
	}

	public Point2D getControlPoint1()
	{
		return controlPoint1;
	}

	public void setControlPoint1(Point2D controlPoint1)
	{
		this.controlPoint1 = controlPoint1;
	}

	public Point2D getControlPoint2()
	{
		return controlPoint2;
	}

	public void setControlPoint2(Point2D controlPoint2)
	{
		this.controlPoint2 = controlPoint2;
	}

	public Point2D getEndPoint()
	{
		return endPoint;
	}

	public void setEndPoint(Point2D endPoint)
	{
		this.endPoint = endPoint;
	}
}

/*
 * Width and height pair returned by button size measurement.
 */
package ikonli.iconfinder.utils;

public interface Dimmension {

    double getWidth();

    double getHeight();

}

/*
 * A JavaFX button stands for one Ikonli icon and takes its family, code and derived name from the
 * icon's family class and its Ikon; the factory also makes a click copy the code to the clipboard.
 * computeGraphics must run on the FX thread before any sizing call, since it sets the graphic and
 * records the original size. forceBaseSize then pins a base size that forceScale multiplies.
 * Buttons sort by family, name and code, while equality and hashing use the code alone.
 */
package ikonli.iconfinder.utils;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

import org.kordamp.ikonli.Ikon;
import org.kordamp.ikonli.javafx.FontIcon;

public class IkonliButton extends Button implements Comparable<IkonliButton> {

	private static final String TOOLTIP_FORMAT =
			"Icon: \t%s\nFamily:\t%s\nCode:  \t%s";
	private static final int DEFAULT_ICON_SIZE = 30;

	private final String ikonFamily;
	private final String ikonCode;
	private final String ikonName;

	private Dimmension originalDimmension;
	private double baseWidth;
	private double baseHeight;
	/**
	 * Set only when building the graphic fails, so callers can check hasErrors to skip this
	 * button.
	 */
	private final AtomicBoolean hasErrors = new AtomicBoolean();

	static IkonliButton getNewInstance(Class<?> family, Ikon ikon) {
		IkonliButton instance = new IkonliButton(family, ikon);
		// Clicking the button copies the icon code to the system clipboard
		instance.setOnAction(e -> {
			Clipboard clipboard = Clipboard.getSystemClipboard();
			ClipboardContent content = new ClipboardContent();
			content.putString(instance.ikonCode);
			clipboard.setContent(content);
		});
		return instance;
	}

	public IkonliButton(Class<?> family, Ikon ikon) {
		super();
		this.ikonFamily = family.getSimpleName();
		this.ikonCode = ikon.getDescription();
		// The name is the text after the first hyphen, lowercased, so "fa-Home" gives "home". With
		// no hyphen, indexOf returns -1 and the whole code is kept.
		this.ikonName = this.ikonCode.substring(this.ikonCode.indexOf("-") + 1).toLowerCase();
		// The tooltip shows the name with its first letter capitalised, so "home" becomes "Home".
		super.setTooltip(new Tooltip(String.format(TOOLTIP_FORMAT, ikonName
				.substring(0, 1).toUpperCase().concat(ikonName.substring(1)), 
				ikonFamily, ikonCode)));
		super.setAccessibleText(ikonCode);
	}

	public String getIkonFamily() {
		return ikonFamily;
	}

	public String getIkonCode() {
		return ikonCode;
	}

	public String getIkonName() {
		return ikonName;
	}

	public double getOriginalWidth() {
		return originalDimmension.getWidth();
	}

	public double getOriginalHeight() {
		return originalDimmension.getHeight();
	}

	public IkonliButton computeGraphics() {
		if (!Platform.isFxApplicationThread()) {
			throw new IllegalStateException("Call made out of FX Application Thread");
		}
		try {
			FontIcon fontIcon = new FontIcon(ikonCode);
			fontIcon.setIconSize(DEFAULT_ICON_SIZE);
			setGraphic(fontIcon);

			// getOriginalWidth and getOriginalHeight read this value, so they depend on a
			// successful call here.
			originalDimmension = ButtonsUtils.calculateButtonPrefSize(this);
		} catch (Exception e) {
			System.err.println(new StringBuilder("Unable to create graphics for: ")
								.append(ikonCode).append(", Family: ").append(ikonFamily).toString());
			e.printStackTrace();
			hasErrors.set(true);
		}
		return this;
	}

	public boolean hasErrors() {
		return hasErrors.get();
	}

	public IkonliButton forceBaseSize(double width, double height) {
		baseWidth = width;
		baseHeight = height;
		// The base size is stored for forceScale, and the icon's scale is reset to 1.
		return forceNewSize(baseWidth, baseHeight).scaleIcon(1.0);
	}

	private IkonliButton forceNewSize(double width, double height) {
		// Setting min, pref and max to the same value stops the parent layout from stretching or
		// shrinking the button.
		setMinWidth(width);
		setPrefWidth(width);
		setMaxWidth(width);

		setMinHeight(height);
		setPrefHeight(height);
		setMaxHeight(height);

		return this;
	}

	private IkonliButton scaleIcon(double scaleFactor) {
		getGraphic().setScaleX(scaleFactor);
		getGraphic().setScaleY(scaleFactor);
		return this;
	}

	public IkonliButton forceScale(double scaleFactor) {
		// With a 40x40 base and a factor of 1.5, the button becomes 60x60 and the icon is scaled
		// by 1.5.
		return forceNewSize(baseWidth * scaleFactor, baseHeight * scaleFactor)
				.scaleIcon(scaleFactor);
	}

	@Override
	public int compareTo(IkonliButton o) {
		int compare = ikonFamily.compareTo(o.ikonFamily);
		if(compare == 0) {
			compare = ikonName.compareTo(o.ikonName);
			if(compare == 0) {
				// Icons with the same family and name still sort apart by their full code.
				compare = ikonCode.compareTo(o.ikonCode);
			}
		}

		return compare;
	}

	@Override
	public int hashCode() {
		return Objects.hash(ikonCode);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IkonliButton other = (IkonliButton) obj;
		if (ikonCode == null) {
			if (other.ikonCode != null)
				return false;
		} else if (!ikonCode.equals(other.ikonCode))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return new StringBuilder("Ikonli Button [family:")
				.append(ikonFamily).append(", name:")
				.append(ikonName).append(", code:")
				.append(ikonCode).append("]").toString();
	}
}

/*
 * Rectangle holding a window's screen location and size. It can be built from numbers, points or a
 * component's on-screen position, applied back to a component, and saved to or loaded from
 * UIProperties under four fixed keys.
 */
package com.sm.javax.swingx;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

@SuppressWarnings("serial")
public class 
UIWindowPosition extends Rectangle {
	
	/**
	 * The four keys are shared by save and load, so the two stay in step only while these names
	 * match.
	 */
	private static final String PROP_WIDTH = "width";
	private static final String PROP_HEIGHT = "height";
	private static final String PROP_LOC_X = "screen-pos-x";
	private static final String PROP_LOC_Y = "screen-pos-y";

	public UIWindowPosition() {
		super();
	}
	
	public UIWindowPosition(Dimension d) {
		super(d);
	}
	
	public UIWindowPosition(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public UIWindowPosition(int width, int height) {
		super(width, height);
	}

	public UIWindowPosition(Point p, Dimension d) {
		super(p, d);
	}

	public UIWindowPosition(Point p, int width, int height) {
		super(p.x, p.y, width, height);
	}

	public UIWindowPosition(Point p) {
		super(p);
	}

	public UIWindowPosition(Rectangle r) {
		super(r);
	}

	public UIWindowPosition(UIWindowPosition r) {
		this((Rectangle)r);
	}

	/**
	 * getLocationOnScreen requires the component to be showing; AWT throws
	 * IllegalComponentStateException otherwise, which the defaultPosition constructor avoids.
	 */
	public UIWindowPosition(Component comp) {
		this(comp.getLocationOnScreen(), comp.getWidth(), comp.getHeight());
	}

	public UIWindowPosition(Component comp, int width, int height) {
		this(comp.getLocationOnScreen(), width, height);
	}

	public UIWindowPosition(Component comp, Point defaultPosition) {
		// getLocationOnScreen throws for a component that is not showing, so defaultPosition is
		// used when the component is not showing. The size is still taken from the component.
		this(comp.isShowing() ? comp.getLocationOnScreen() : defaultPosition, comp.getWidth(), comp.getHeight());
 	}

	public void setComponentLocation(Component comp) {
		comp.setLocation(x, y);
	}

	public void setComponentSize(Component comp) {
		comp.setSize(width, height);
	}

	/**
	 * isEmpty is true when width or height is 0 or less, so in that case only the location is
	 * applied and the component keeps its size; for example a load with no stored width gives
	 * width 0 and just moves the component.
	 */
	public void positionComponent(Component comp) {
		if (!isEmpty()) {
			comp.setSize(width, height);
		}
		comp.setLocation(x, y);
	}

	/**
	 * Negative values are not written, so an older stored value for that key remains; for example
	 * x = -8 leaves the previous screen-pos-x, or none, in place.
	 */
	public void save(UIProperties properties) {
		if (width >= 0) {
			properties.setProperty(PROP_WIDTH, width);
		}
		if (height >= 0) {
			properties.setProperty(PROP_HEIGHT, height);
		}
		if (x >= 0) {
			properties.setProperty(PROP_LOC_X, x);
		}
		if (y >= 0) {
			properties.setProperty(PROP_LOC_Y, y);
		}
	}

	/**
	 * With no defaults, a component that is not showing writes nothing.
	 */
	public static void save(UIProperties properties, Component comp) {
		save(properties, comp, null);
	}

	public static void save(UIProperties properties, Component comp, UIWindowPosition defaults) {
		// A component that is not showing has no screen location, so the defaults are saved
		// instead. With no defaults, nothing is written.
		if (comp.isShowing()) {
			new UIWindowPosition(comp).save(properties);
		} else if (defaults != null) {
			defaults.save(properties);
		}
	}

	/**
	 * Missing keys read as 0, so an empty store gives a zero rectangle at 0,0, which
	 * positionComponent treats as a move with no resize.
	 */
	public static UIWindowPosition load(UIProperties properties) {
		return new UIWindowPosition(properties.getProperty(PROP_LOC_X, 0), properties.getProperty(PROP_LOC_Y, 0),
				properties.getProperty(PROP_WIDTH, 0), properties.getProperty(PROP_HEIGHT, 0));
	}

}

package com.sm.javax.swingx;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Lets the user move a window (or other container) by dragging any of the given components: the
 * moved container is the components' nearest ancestor of the destination class.
 */
public class UIComponentMover extends MouseAdapter {

	private final Class<?> destinationClass;
	private Component destination;
	private Point pressed;
	private Point location;

	public UIComponentMover(Class<?> destinationClass, Component... components) {
		this.destinationClass = destinationClass;
		for (Component component : components) {
			component.addMouseListener(this);
			component.addMouseMotionListener(this);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		Component source = e.getComponent();
		destination = destinationClass.isInstance(source) ? source : SwingUtilities.getAncestorOfClass(destinationClass, source);
		if (destination != null) {
			pressed = e.getLocationOnScreen();
			location = destination.getLocation();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (destination != null && pressed != null) {
			Point now = e.getLocationOnScreen();
			destination.setLocation(location.x + now.x - pressed.x, location.y + now.y - pressed.y);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		destination = null;
		pressed = null;
	}

}

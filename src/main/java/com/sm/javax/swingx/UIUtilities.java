package com.sm.javax.swingx;

import com.sm.javax.swingx.textx.TextStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * Swing helpers of the toolkit.
 */
public class UIUtilities {

	/**
	 * Look and feels an application can start with.
	 */
	public enum LAF {
		/** The platform's own look and feel. */
		SYSTEM,
		/** Swing's cross-platform (Metal) look and feel. */
		CROSS_PLATFORM
	}

	public static void setLookAndFeel(LAF lookAndFeel) throws Exception {
		switch (lookAndFeel) {
		case SYSTEM:
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			break;
		case CROSS_PLATFORM:
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			break;
		}
	}

	/**
	 * Swing's tree UI keeps a row for a node whose renderer is invisible, so nodes cannot be hidden
	 * through the renderer.
	 */
	public static boolean isHidingTreeNodesSupported() {
		return false;
	}

	/**
	 * Text for a message object: an exception gives its message (see getExceptionMessage), anything
	 * else its toString; null gives "".
	 */
	public static String getMessage(Object message) {
		if (message instanceof Throwable) {
			return getExceptionMessage(null, (Throwable) message, false);
		}
		return message == null ? "" : message.toString();
	}

	/**
	 * "[title: ][ExceptionClass: ]message"; an exception without message is described by its
	 * cause, or by its class name.
	 */
	public static String getExceptionMessage(String title, Throwable exception, boolean includeTitle) {
		Throwable e = exception;
		while (e.getMessage() == null && e.getCause() != null) {
			e = e.getCause();
		}
		String text = e.getMessage();
		if (text == null) {
			text = e.getClass().getName();
		} else if (includeTitle) {
			text = e.getClass().getSimpleName() + ": " + text;
		}
		return title == null ? text : title + ": " + text;
	}

	/**
	 * Tells every UIActivatable in the container's tree (the container included) that the window
	 * became active or inactive.
	 */
	public static void activateComponentsTree(Component component, boolean active) {
		if (component instanceof UIActivatable) {
			if (active) {
				((UIActivatable) component).onActivate();
			} else {
				((UIActivatable) component).onDeactivate();
			}
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				activateComponentsTree(child, active);
			}
		}
	}

	/**
	 * The name qualified by the owner's component name: "owner.name" (just name when the owner is
	 * no named component).
	 */
	public static String buildComponentName(String name, Object owner) {
		String ownerName = owner instanceof Component ? ((Component) owner).getName() : null;
		return ownerName == null ? name : ownerName + "." + name;
	}

	public static void setComponentName(Component component, String name, Object owner) {
		component.setName(buildComponentName(name, owner));
	}

	/**
	 * Width in pixels of text in the component's font.
	 */
	public static int getStringWidth(Component component, String text) {
		Font font = component.getFont();
		if (font == null) {
			font = UIManager.getFont("Label.font");
		}
		return component.getFontMetrics(font).stringWidth(text);
	}

	/**
	 * Places the component so that its center sits at the given fractions (0.5 = middle) of its
	 * parent's bounds, or of the screen when it has no visible parent.
	 */
	public static void positionComponentRelativeToParent(Component component, double xRatio, double yRatio) {
		Container parent = component.getParent();
		Rectangle bounds;
		if (parent != null && parent.isShowing()) {
			Point location = parent.getLocationOnScreen();
			bounds = new Rectangle(location, parent.getSize());
		} else {
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			bounds = new Rectangle(0, 0, screen.width, screen.height);
		}
		Dimension size = component.getSize();
		int x = bounds.x + (int) (bounds.width * xRatio) - size.width / 2;
		int y = bounds.y + (int) (bounds.height * yRatio) - size.height / 2;
		component.setLocation(Math.max(0, x), Math.max(0, y));
	}

	/**
	 * Sets the background of the component and all components inside it.
	 */
	public static void setBackground(Component component, Color color) {
		component.setBackground(color);
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				setBackground(child, color);
			}
		}
	}

	/**
	 * Lightweight popups and tooltips are painted inside the window and end up below heavyweight
	 * (native) components; disabling them makes popups windows of their own.
	 */
	public static void setLightWeightPopupEnabled(boolean enabled) {
		JPopupMenu.setDefaultLightWeightPopupEnabled(enabled);
		ToolTipManager.sharedInstance().setLightWeightPopupEnabled(enabled);
	}

	/**
	 * Applies the style's colors and font decorations to the component.
	 */
	public static void setTextStyle(JComponent component, TextStyle style) {
		if (style.foregroundColor != null) {
			component.setForeground(style.foregroundColor);
		}
		if (style.backgroundColor != null) {
			component.setOpaque(true);
			component.setBackground(style.backgroundColor);
		}
		Font font = component.getFont();
		if (font != null) {
			int fontStyle = (style.bold ? Font.BOLD : 0) | (style.italic ? Font.ITALIC : 0);
			font = font.deriveFont(fontStyle);
			Map<TextAttribute, Object> attributes = new HashMap<>();
			attributes.put(TextAttribute.UNDERLINE, style.underline ? TextAttribute.UNDERLINE_ON : -1);
			component.setFont(font.deriveFont(attributes));
		}
	}

}

/*
 * Listener that can open nested groups: newMessageGroup returns a listener whose messages go under
 * a titled group, and releaseMessageListener removes one.
 */
package com.sm.javax.swingx;

import java.awt.Color;

import javax.swing.Icon;

public interface UIMultiMessageListener extends UIMessageListener {
	UIMultiMessageListener newMessageGroup(Object title, Icon iconImage, Color color);
	void releaseMessageListener(UIMultiMessageListener messageListener);
}

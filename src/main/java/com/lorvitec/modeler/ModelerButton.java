/*
 * Styles a JButton from ModelerPreferences and adds optional behaviours: swapping icons between
 * enabled and disabled, showing its border only while hovered, and firing itself on Escape or
 * Enter. For the keys, setDefaultCancel or setDefaultOK registers the button as a KeyListener on a
 * container and every component under it, after first removing it from the previously registered
 * container. keyPressed then fires the button's action listeners as a click would.
 */
package com.lorvitec.modeler;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

// Customized Button

public class ModelerButton extends JButton implements MouseListener, KeyListener  {

	/**
	 * Icons shown when enabled and when disabled. Either may be null, in which case setEnabled
	 * leaves the current icon in place.
	 */
	ImageIcon on = null;
	ImageIcon off = null;
	boolean defaultCancel = false;
	Container cancelContainer = null;
	boolean cancelKeyListenerInstalled = false;
	boolean defaultOK = false;
	Container okContainer = null;
	boolean okKeyListenerInstalled = false;

	public ModelerButton() {

		super();
		setBackground(ModelerPreferences.getButtonBgColor());
		setBorder(ModelerPreferences.getButtonBorder());
	}


	public ModelerButton(String text) {

		this();
		setText(text);
		ModelerUtil.Localize(this);
	}


	public ModelerButton(ImageIcon on) {

		this();
		// Only the icon constructors register the mouse listener that toggles the border on hover.
		this.on = on;
		setBorder(BorderFactory.createEtchedBorder());
		setBorderPainted(false);
		addMouseListener(this);
		// Applies the on icon at once, since setIcon is otherwise called only from setEnabled.
		setEnabled(true);
	}


	public ModelerButton(ImageIcon on, ImageIcon off) {

		// off is assigned after this(on) has already called setEnabled(true), so the off icon
		// first appears the next time the button is disabled.
		this(on);
		this.off = off;

	}


	public void setEnabled(boolean enabled) {

		super.setEnabled(enabled);
		if ( enabled && on != null ) {
			setIcon(on);
		}
		else if ( !enabled && off != null ) {
			setIcon(off);
		}
	}


	public void setDefaultCancel(boolean defaultCancel, Container container) {

		this.defaultCancel = defaultCancel;

		// The old container is cleared first, so repeated calls or switching containers leave no
		// duplicate or stale listener.
		uninstallKeyListener(cancelContainer);
		cancelContainer = container;
		if ( defaultCancel ) {
			// this is the default cancel button
			installKeyListener(cancelContainer);
		}
	}


	public boolean isDefaultCancel() {

		return defaultCancel;
	}


	public void setDefaultOK(boolean defaultOK, Container container) {

		this.defaultOK = defaultOK;

		uninstallKeyListener(okContainer);
		okContainer = container;
		if ( defaultOK ) {
			// this is the default ok button
			installKeyListener(okContainer);
		}
	}


	public boolean isDefaultOK() {

		return defaultOK;
	}


	private void installKeyListener(Container container) {

		// Components added to the container later are not covered; the set of listened components
		// is a snapshot of the tree at call time.
		if ( container == null ) return;
		container.addKeyListener(this);
		Component[] components = container.getComponents();
		// Each nested Container is handled by the recursive call, which registers on the container
		// itself before its children.
		for ( int i = 0; components != null && i < components.length; i++ ) {
			if ( components[i] instanceof Container ) {
				installKeyListener((Container)components[i]);
			}
			else {
				components[i].addKeyListener(this);
			}
		}
	}


	private void uninstallKeyListener(Container container) {

		if ( container == null ) return;
		container.removeKeyListener(this);
		Component[] components = container.getComponents();
		for ( int i = 0; components != null && i < components.length; i++ ) {
			if ( components[i] instanceof Container ) {
				uninstallKeyListener((Container)components[i]);
			}
			else {
				components[i].removeKeyListener(this);
			}
		}
	}


	public void mouseClicked(MouseEvent e) {

		setBorderPainted(false);
	}

	public void mouseEntered(MouseEvent e) {

		if ( isEnabled() ) setBorderPainted(true);

	}

	public void mouseExited(MouseEvent e) {

		if ( isEnabled() ) setBorderPainted(false);
	}

	public void mousePressed(MouseEvent e) {

	}

	public void mouseReleased(MouseEvent e) {

	}
	

	public void keyPressed(KeyEvent e) {

		// A disabled button ignores the keys. Escape is checked before Enter, and each fires only
		// when that role is switched on.
		if ( !isEnabled() ) return;
		if ( defaultCancel && e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
			// cancel button (Escape key)
			fireActionPerformed(new ActionEvent(this, 0, getActionCommand()));
		}
		else if ( defaultOK && e.getKeyCode() == KeyEvent.VK_ENTER ) {
			// ok button (Enter key)
			fireActionPerformed(new ActionEvent(this, 0, getActionCommand()));
		}
		
	}


	public void keyReleased(KeyEvent e) {

	}


	public void keyTyped(KeyEvent e) {

	}

}

/*
 * Dialog that remembers where it was shown. Hiding a dialog that is on screen records its position
 * in initialPosition, and showing applies that position first. saveProperties and loadProperties
 * carry the position through UIProperties by way of UIWindowPosition.
 */
package com.sm.javax.swingx;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Window;

import javax.swing.JDialog;

public class UIDialog extends JDialog {

    public UIDialog() {
        super();
    }

    public UIDialog(Dialog owner, boolean modal) {
        super(owner, modal);
    }

    public UIDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) {
        super(owner, title, modal, gc);
    }

    public UIDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public UIDialog(Dialog owner, String title) {
        super(owner, title);
    }

    public UIDialog(Dialog owner) {
        super(owner);
    }

    public UIDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public UIDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
        super(owner, title, modal, gc);
    }

    public UIDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public UIDialog(Frame owner, String title) {
        super(owner, title);
    }

    public UIDialog(Frame owner) {
        super(owner);
    }

    public UIDialog(Window owner, ModalityType modalityType) {
        super(owner, modalityType);
    }

    public UIDialog(Window owner, String title, ModalityType modalityType, GraphicsConfiguration gc) {
        super(owner, title, modalityType, gc);
    }

    public UIDialog(Window owner, String title, ModalityType modalityType) {
        super(owner, title, modalityType);
    }

    public UIDialog(Window owner, String title) {
        super(owner, title);
    }

    public UIDialog(Window owner) {
        super(owner);
    }

    @Override
    public void setVisible(boolean visible) {
        // Positioning happens before super.setVisible, so the dialog appears already placed.
        if (visible) {
            initialPosition.positionComponent(this);
        } else if (isShowing()) {
            initialPosition = new UIWindowPosition(this);
        }
        super.setVisible(visible);
    }

    /**
     * Starts as a default position until loadProperties or a hide replaces it.
     */
    private UIWindowPosition initialPosition = new UIWindowPosition();

    public void saveProperties(UIProperties props) {
        UIWindowPosition.save(props, this, initialPosition);
    }

    /**
     * Call before showing: the loaded position is applied on the next setVisible(true) and is
     * replaced the next time the dialog is hidden.
     */
    public void loadProperties(UIProperties props) {
        this.initialPosition = UIWindowPosition.load(props);
    }

}

/*
 * Static helpers that show modal option, confirm and input dialogs and return what the user chose.
 * showOptionDialog builds its own pane and dialog so it can attach a focus listener to a given
 * component before showing; the confirm and input variants call JOptionPane's methods and then
 * record the pressed button or outcome through UITrail.
 */
package com.sm.javax.swingx;

import com.sm.javax.swingx.dialogs.UIRequestFocusListener;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class UIOptionPane extends JOptionPane {

    public UIOptionPane() {
    }

    public UIOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue) {
        super(message, messageType, optionType, icon, options, initialValue);
    }

    public UIOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options) {
        super(message, messageType, optionType, icon, options);
    }

    public UIOptionPane(Object message, int messageType, int optionType, Icon icon) {
        super(message, messageType, optionType, icon);
    }

    public UIOptionPane(Object message, int messageType, int optionType) {
        super(message, messageType, optionType);
    }

    public UIOptionPane(Object message, int messageType) {
        super(message, messageType);
    }

    public UIOptionPane(Object message) {
        super(message);
    }

    public static int showOptionDialog(Component parentComponent,
                                       Object message, String title, int optionType, int messageType,
                                       Icon icon, Object[] options, Object initialValue, Object focusOn) {

        UIOptionPane op = new UIOptionPane(message, messageType,
                optionType, icon,
                options, initialValue);

        // createDialog returns a modal dialog, so setVisible blocks until it closes and getValue
        // then holds the choice.
        JDialog dlg = op.createDialog(parentComponent, title);
        // Only a JComponent accepts an ancestor listener; it is attached before the dialog is
        // shown so it is in place when the component's ancestors change.
        if (focusOn != null && (focusOn instanceof JComponent)) {
            ((JComponent) focusOn).addAncestorListener(new UIRequestFocusListener());
        }
        dlg.setVisible(true);
        Object value = op.getValue();
        // A null or non-Integer value, as when the window is closed, is reported as CLOSED_OPTION.
        return (value != null && (value instanceof Integer)) ? ((Integer) value).intValue() : JOptionPane.CLOSED_OPTION;
    }

    /**
     * JOptionPane lays out an Object[] message as one row per element, so several components can
     * share the dialog.
     */
    public static int showOKCancelDialog(Component parentComponent, Object[] message, String title, Object focusOn) {
        // A plain message shows no icon.
        return showOptionDialog(parentComponent, message, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                null, null, null, focusOn);
    }

    public static int showConfirmDialogX(Component parentComponent, Object message, String title, int optionType) {
        int selectedOption = showConfirmDialog(parentComponent, message, title, optionType);
        dumpEvent(optionType, selectedOption);
        return selectedOption;
    }

    public static int showConfirmDialogX(Component parentComponent,
                                         Object message, String title, int optionType,
                                         int messageType, Icon icon) {
        int selectedOption = showConfirmDialog(parentComponent, message, title, optionType, messageType, icon);
        dumpEvent(optionType, selectedOption);
        return selectedOption;

    }

    public static Object showInputDialogX(Component parentComponent,
                                          Object message, String title, int messageType, Icon icon,
                                          Object[] selectionValues, Object initialSelectionValue) {

        Object userInput = showInputDialog(parentComponent,
                message, title, messageType, icon,
                selectionValues, initialSelectionValue);
        // showInputDialog returns null on cancel or close, so any non-null result, even an empty
        // string, is logged as OK.
        String choice = (userInput != null) ? "OK" : "Cancel";
        UITrail.record("OptionPane.setText", dummyDump(), choice);
        return userInput;
    }

    /**
     * OK_OPTION and YES_OPTION are both 0. With OK_CANCEL_OPTION every other result, including
     * CLOSED_OPTION (-1), is logged as Cancel; otherwise CANCEL_OPTION is Cancel and anything
     * else, NO_OPTION or CLOSED_OPTION, is logged as No.
     */
    private static void dumpEvent(int optionType, int selectedOption) {
        String button = null;
        if (optionType == JOptionPane.OK_CANCEL_OPTION) {
            button = (selectedOption == JOptionPane.OK_OPTION) ? "OK" : "Cancel";
        } else {
            if (selectedOption == JOptionPane.YES_OPTION) {
                button = "Yes";
            } else if (selectedOption == JOptionPane.CANCEL_OPTION) {
                button = "Cancel";
            } else {
                button = "No";
            }
        }

        UITrail.record("OptionPane.buttonClick", dummyDump(), button);
    }

    /**
     * Same fixed descriptor for every record, naming neither a frame nor a component name.
     */
    private static String dummyDump() {
        return "frame=null,name=null";
    }

}

/*
 * Shows a modal prompt that asks for one string, typed into a text field or picked from a combo
 * box, and returns it through the static prompt helpers. Each helper builds the dialog, sets the
 * label and either a default text or an option list, then calls setVisible(true). That call builds
 * and localizes the layout and, because the dialog is modal, blocks until OK or Cancel hides it.
 * getText then gives the chosen value, or null after Cancel. The title and button texts are
 * resource keys, which ModelerUtil.Localize replaces when it finds them.
 */
package com.lorvitec.modeler;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PromptDialog extends JDialog {
    JPanel panel1 = new ModelerPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel ButtonPanel = new ModelerPanel();
    JButton OKButton = new ModelerButton();
    JButton CancelButton = new ModelerButton();
    JPanel MainPanel = new ModelerPanel();
    StackedLayout MainLayout = new StackedLayout();
    JLabel TextLabel = new JLabel();
    /**
     * setOptions replaces this with a combo box; whichever component is held here when jbInit runs
     * is the one added to the dialog and read by the OK handler.
     */
    JComponent SelectionComponent = new JTextField();
    /**
     * Stays null until OK is pressed, so null from getText means the dialog was cancelled or
     * closed.
     */
    String text = null;

    public PromptDialog(Frame frame, String title, boolean modal) {
        // A null owner falls back to the frame from ModelerPreferences, and a null title becomes
        // the key TITLE_PROMPT, which Localize translates through getTitle and setTitle.
        super(frame == null ? ModelerPreferences.getFrame() : frame,
              title == null ? "TITLE_PROMPT" : title, modal);
    }
    public PromptDialog(Dialog dialog, String title, boolean modal) {
        super(dialog, title == null ? "TITLE_PROMPT" : title, modal);
    }
    public PromptDialog() {
        this((Frame)null, null, true);
    }

    void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        OKButton.setText("BUTTON_OK");
        OKButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    OKButton_actionPerformed(e);
                }
            });

        CancelButton.setText("BUTTON_CANCEL");
        CancelButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            CancelButton_actionPerformed(e);
          }
        });
        MainPanel.setLayout(MainLayout);
        SelectionComponent.setPreferredSize(new Dimension(250, 21));
        this.getContentPane().add(panel1);
        panel1.add(ButtonPanel, BorderLayout.SOUTH);
        ButtonPanel.add(CancelButton, null);
        ButtonPanel.add(OKButton, null);
        panel1.add(MainPanel, BorderLayout.CENTER);
        MainPanel.add(TextLabel, null);
        MainPanel.add(SelectionComponent, null);
    }

    private void init() {
        try {
            jbInit();
            this.pack();
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Walks the whole component tree, so the prompt label is also translated when its text
        // matches a resource key.
        ModelerUtil.Localize(this);

        // Resize the button panel to fit newly translated string.
        this.pack();
    }
    /**
     * init runs on every show and builds the content from the fields as they are at that moment,
     * so setOptions and setDefault must be called before setVisible(true).
     */
    public void setVisible(boolean mode) {
        if (mode) {
            init();
        }
        super.setVisible(mode);
    }
    public void setPrompt(String prompt) {
        TextLabel.setText(prompt);
    }
    public void setDefault(String defaultText) {
        // With a combo box, a value missing from the items is appended and selected: items a,b
        // with default c end as a,b,c with index 2 selected.
        if (SelectionComponent instanceof JTextField) {
            ((JTextField)SelectionComponent).setText(defaultText);
        } else if (SelectionComponent instanceof JComboBox) {
            JComboBox cb = (JComboBox)SelectionComponent;
            int index = -1;
            for (int i = 0; i < cb.getItemCount(); i++)
                if (defaultText.equals(cb.getItemAt(i))) {
                    index = i;
                    break;
                }
            if (index != -1)
                cb.setSelectedIndex(index);
            else {
                cb.addItem(defaultText);
                cb.setSelectedIndex(cb.getItemCount()-1);
            }
        }
    }
    /**
     * initializeComboBox always adds one extra item. List {a,b} with default b gives a,b,"" and
     * selects index 1; with default c it gives a,b,c and selects index 2.
     */
    public void setOptions(String[] list, String defaultValue) {
        JComboBox combo = new JComboBox();
        ModelerUtil.initializeComboBox(combo, defaultValue, list);
        SelectionComponent = combo;
    }

    public String getText() {
        return text;
    }

    void OKButton_actionPerformed(ActionEvent e) {
        // Resetting first keeps text null when the component is neither a text field nor a combo
        // box.
        text = null;
        if (SelectionComponent instanceof JTextField) {
            text = ((JTextField)SelectionComponent).getText();
        } else if (SelectionComponent instanceof JComboBox) {
            text = (String)((JComboBox)SelectionComponent).getSelectedItem();
        }
        // Hiding ends the modal wait inside setVisible(true), which lets the prompt helper return.
        setVisible(false);
    }

    void CancelButton_actionPerformed(ActionEvent e) {
        // Leaves text untouched, so the caller sees null.
        setVisible(false);
    }
    /**
     * The text-field variants pass defaultValue to setDefault, while the list variants hand it to
     * setOptions so the combo preselects or appends it.
     */
    public static String prompt(
            Frame frame, String message, String defaultValue) {
        PromptDialog dialog = new PromptDialog(frame, (String)null, true);
        dialog.setLocationRelativeTo(frame);
        dialog.setPrompt(message);
        dialog.setDefault(defaultValue);
        dialog.setVisible(true);
        return dialog.getText();
    }
    public static String prompt(
            Dialog parent, String message, String defaultValue) {
        PromptDialog dialog = 
            new PromptDialog(parent, (String)null, true);
        dialog.setLocationRelativeTo(parent);
        dialog.setPrompt(message);
        dialog.setDefault(defaultValue);
        dialog.setVisible(true);
        return dialog.getText();
    }
    public static String prompt(Dialog parent, String message, 
            String defaultValue, String[] list) {
        PromptDialog dialog = new PromptDialog(parent, (String)null, true);
        dialog.setLocationRelativeTo(parent);
        dialog.setPrompt(message);
        dialog.setOptions(list, defaultValue);
        dialog.setVisible(true);
        return dialog.getText();
    }
    public static String prompt(Frame frame, String message, 
            String defaultValue, String[] list) {
        PromptDialog dialog = 
            new PromptDialog(frame, (String)null, true);
        dialog.setLocationRelativeTo(frame);
        dialog.setPrompt(message);
        dialog.setOptions(list, defaultValue);
        dialog.setVisible(true);
        return dialog.getText();
    }
}

/*
 * Builds a small dialog with three stacked labels and an OK button that disposes of it.
 */
package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.ModelerButton;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Help/About dialog: product name, version and copyright, closed by OK.
 */
public class ModelerFrame_AboutBox extends JDialog {

    JPanel panel1 = new ModelerPanel();
    JPanel textPanel = new ModelerPanel();
    JPanel buttonPanel = new ModelerPanel();
    JLabel productLabel = new JLabel();
    JLabel versionLabel = new JLabel();
    JLabel copyrightLabel = new JLabel();
    JButton okButton = new ModelerButton();

    public ModelerFrame_AboutBox(Frame parent) {
        // A null parent falls back to the application frame, and the title is the key
        // "TITLE_ABOUT".
        super(parent == null ? ModelerPreferences.getFrame() : parent, "TITLE_ABOUT");
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Localizes after jbInit so every label and button text is already set.
        ModelerUtil.Localize(this);
        // Packs before the size is fixed, so the dialog fits its labels.
        pack();
        setResizable(false);
        ((ModelerButton) okButton).setDefaultOK(true, panel1);
    }

    void jbInit() throws Exception {
        panel1.setLayout(new BorderLayout());
        textPanel.setLayout(new GridLayout(3, 1));
        textPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        productLabel.setText("ABOUT_PRODUCTNAME");
        // The version is the plain ModelerPreferences.VERSION value, not a resource key.
        versionLabel.setText(ModelerPreferences.VERSION);
        copyrightLabel.setText("ABOUT_COPYRIGHT");
        okButton.setText("BUTTON_OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // OK only disposes of the dialog; nothing else is read or saved.
                dispose();
            }
        });
        textPanel.add(productLabel);
        textPanel.add(versionLabel);
        textPanel.add(copyrightLabel);
        buttonPanel.add(okButton);
        panel1.add(textPanel, BorderLayout.CENTER);
        panel1.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(panel1);
    }
}

/*
 * Modal message box with one centered label and an OK button that only hides the box. The
 * constructor that takes a title puts that text into the label, not into the window title, and
 * sets the size to 400 by 150. The constructor without arguments leaves the placeholder label text
 * and sets no size.
 */
package com.lorvitec.qa.tester;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class Alert extends JDialog
{

    JLabel alertLabel;
    JButton okButton;

    public Alert(String title)
    {
        alertLabel = new JLabel();
        okButton = new JButton();
        try
        {
            jbInit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        alertLabel.setText(title);
        setSize(400, 150);
    }

    public Alert()
    {
        alertLabel = new JLabel();
        okButton = new JButton();
        try
        {
            jbInit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit()
        throws Exception
    {
        alertLabel.setHorizontalAlignment(JLabel.CENTER);
        alertLabel.setText("alertLabel");
        // Absolute bounds are needed because the content pane uses a null layout, set below.
        alertLabel.setBounds(new Rectangle(2, 2, 347, 73));
        getContentPane().setLayout(null);
        okButton.setToolTipText("");
        okButton.setText("OK");
        okButton.setBounds(new Rectangle(137, 83, 79, 27));
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                okButton_actionPerformed(e);
            }

        }
);
        setModal(true);
        setResizable(false);
        getContentPane().add(okButton, null);
        getContentPane().add(alertLabel, null);
    }

    void okButton_actionPerformed(ActionEvent e)
    {
        setVisible(false);
    }
}

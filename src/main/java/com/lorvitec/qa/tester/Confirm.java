/*
 * Modal yes/no box: a centered label holding the question, plus OK and Cancel buttons that set
 * answer to true or false and hide the box. The caller shows the box and then reads getAnswer. The
 * constructor that takes a title puts that text into the label, sets the window title to "?" and
 * sets the size to 300 by 200.
 */
package com.lorvitec.qa.tester;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class Confirm extends JDialog
{

    JLabel confirmLabel;
    JButton okButton;
    JButton cancelButton;
    /**
     * False by default, so closing the window without pressing a button leaves getAnswer returning
     * false.
     */
    private boolean answer;

    public Confirm(String title)
    {
        confirmLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        try
        {
            jbInit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        confirmLabel.setText(title);
        setTitle("?");
        setSize(300, 200);
    }

    public Confirm()
    {
        confirmLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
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
        confirmLabel.setHorizontalAlignment(JLabel.CENTER);
        confirmLabel.setText("confirmLabel");
        // Each component gets absolute bounds because the content pane layout is set to null
        // below.
        confirmLabel.setBounds(new Rectangle(10, 10, 285, 97));
        setModal(true);
        setResizable(false);
        getContentPane().setLayout(null);
        okButton.setText("OK");
        okButton.setBounds(new Rectangle(171, 117, 79, 27));
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                okButton_actionPerformed(e);
            }

        }
);
        cancelButton.setText("Cancel");
        cancelButton.setBounds(new Rectangle(64, 118, 79, 27));
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                cancelButton_actionPerformed(e);
            }

        }
);
        getContentPane().add(confirmLabel, null);
        getContentPane().add(okButton, null);
        getContentPane().add(cancelButton, null);
    }

    void cancelButton_actionPerformed(ActionEvent e)
    {
        answer = false;
        setVisible(false);
    }

    void okButton_actionPerformed(ActionEvent e)
    {
        answer = true;
        setVisible(false);
    }

    public boolean getAnswer()
    {
        return answer;
    }
}

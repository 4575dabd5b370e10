/*
 * Modal dialog that asks for one header name and one value, with both fields prefilled. OK and
 * Cancel each hide the dialog and record in canceled which button was pressed. Because the dialog
 * is modal, the caller's setVisible(true) returns after either button, and the caller then reads
 * getCanceled, getHeaderName and getHeaderValue.
 */
package com.lorvitec.qa.tester;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

class AddHeaderDialog extends JDialog
{

    JLabel headerLabel;
    JLabel valueLabel;
    JTextField headerTextField;
    JTextField valueTextField;
    JButton okButton;
    JButton cancelButton;
    /**
     * False until Cancel is pressed; OK sets it back to false, so a dialog that is shown again
     * reports only the last button pressed.
     */
    private boolean canceled;

    public AddHeaderDialog()
    {
        headerLabel = new JLabel();
        valueLabel = new JLabel();
        headerTextField = new JTextField();
        valueTextField = new JTextField();
        okButton = new JButton();
        cancelButton = new JButton();
        canceled = false;
        try
        {
            // Builds the layout; any exception is printed, and the dialog is left as far as it
            // got.
            jbInit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit()
        throws Exception
    {
        headerLabel.setText("Header:");
        headerLabel.setBounds(new Rectangle(22, 18, 59, 20));
        // Null layout: each component is placed by the absolute bounds set on it.
        getContentPane().setLayout(null);
        setModal(true);
        setResizable(false);
        setSize(400, 220);
        setTitle("Add Header");
        valueLabel.setText("Value:");
        valueLabel.setBounds(new Rectangle(32, 43, 46, 17));
        headerTextField.setText("user-agent");
        headerTextField.setBounds(new Rectangle(74, 18, 170, 21));
        valueTextField.setText("UPG1-UP-WML");
        valueTextField.setBounds(new Rectangle(73, 42, 171, 21));
        okButton.setText("OK");
        okButton.setBounds(new Rectangle(165, 71, 79, 27));
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                okButton_actionPerformed(e);
            }

        }
);
        cancelButton.setText("Cancel");
        cancelButton.setBounds(new Rectangle(79, 71, 79, 27));
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                cancelButton_actionPerformed(e);
            }

        }
);
        getContentPane().add(headerLabel, null);
        getContentPane().add(valueLabel, null);
        getContentPane().add(headerTextField, null);
        getContentPane().add(valueTextField, null);
        getContentPane().add(okButton, null);
        getContentPane().add(cancelButton, null);
        // Modality and size are set a second time at the end, so the final size is 300 by 150, not
        // the 400 by 220 set above.
        setModal(true);
        setResizable(false);
        setSize(300, 150);
    }

    public String getHeaderName()
    {
        return headerTextField.getText();
    }

    public String getHeaderValue()
    {
        return valueTextField.getText();
    }

    public boolean getCanceled()
    {
        return canceled;
    }

    void okButton_actionPerformed(ActionEvent e)
    {
        canceled = false;
        setVisible(false);
    }

    void cancelButton_actionPerformed(ActionEvent e)
    {
        canceled = true;
        setVisible(false);
    }
}

/*
 * Modal one-line input dialog: a right-aligned label beside a text field, with OK and Cancel
 * buttons. The caller shows it, which blocks until a button hides it, then reads getAnswer to see
 * whether OK was pressed and getText for the field contents.
 */
package com.lorvitec.qa.tester;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Prompt extends JDialog
{
	JTextField promptTextField = new JTextField();
	JLabel promptLabel = new JLabel();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();
	/**
	 * False until OK is pressed; closing the window without a button leaves the previous value.
	 */
	private boolean answer;

	public Prompt(String prompt)
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Set after jbInit so it replaces the placeholder label text; only the prompt constructors
		// size the window, and the no-argument one leaves the default size.
		promptLabel.setText(prompt);
		this.setSize(450,120);
	}

	public Prompt(String prompt, String def)
	{
		this(prompt);
		// Prefills the field with a default that the user may edit or accept.
		promptTextField.setText(def);
	}

	public Prompt()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		promptTextField.setBounds(new Rectangle(122, 17, 310, 21));
		getContentPane().setLayout(null);
		promptLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		promptLabel.setText("promptLabel");
		promptLabel.setBounds(new Rectangle(3, 20, 115, 17));
		okButton .setText("OK");
		okButton.setBounds(new Rectangle(354, 45, 79, 27));
		okButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				okButton_actionPerformed(event);
			}
		});
		cancelButton .setText("Cancel");
		cancelButton.setBounds(new Rectangle(262, 46, 79, 27));
		cancelButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				cancelButton_actionPerformed(event);
			}
		});
		this.setModal(true);
		this.setResizable(false);
		getContentPane().add(promptLabel, null);
		getContentPane().add(promptTextField, null);
		getContentPane().add(okButton, null);
		getContentPane().add(cancelButton, null);
	}

	void cancelButton_actionPerformed(ActionEvent event)
	{
		answer=false;
		setVisible(false);
	}

	void okButton_actionPerformed(ActionEvent event)
	{
		// Both buttons only record the choice and hide the dialog; the text is read later through
		// getText, so it is whatever the field holds when queried.
		answer=true;
		setVisible(false);
	}

	public boolean getAnswer()
	{
		return answer;
	}

	public String getText()
	{
		return promptTextField.getText();
	}
}

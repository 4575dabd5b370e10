/*
 * Asks for a line number; the caller shows the dialog and afterwards reads getLineNo. Go To stores
 * the parsed number and hides the dialog, while Cancel or unparsable input leaves -1.
 */
package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.ModelerButton;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.TwoColumnLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A dialog for going to a line in the modeler's editor windows.
 */
public class GoToLineDialog extends JDialog
{
	BorderLayout borderLayout2 = new BorderLayout();
	/**
	 * -1 means no line was chosen; both buttons reset it before doing anything else.
	 */
	int lineNo = -1;
	JPanel MainPanel = new ModelerPanel();
	JPanel ButtonPanel = new ModelerPanel();
	JButton GoToButton = new ModelerButton();
	JButton CancelButton = new ModelerButton();
	TwoColumnLayout tcl = new TwoColumnLayout();
	JTextField GoToTextField = new JTextField();
	JLabel GoToLabel = new JLabel();
public GoToLineDialog(Frame owner, String title, boolean isModal)
{
	// Same fallbacks as the other dialogs: the preferences frame as owner and a resource key as
	// title.
	super(owner != null ? owner : ModelerPreferences.getFrame(), title != null ? title : "TITLE_GOTO", isModal);

	try
	{
		jbInit();
		this.pack();
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}

	ModelerUtil.Localize(this);
	pack();
	// Made non-resizable only after the final pack, so the packed size stays fixed.
	this.setResizable(false);

	((ModelerButton)GoToButton).setDefaultOK(true, MainPanel);
	((ModelerButton)CancelButton).setDefaultCancel(true, MainPanel);
}
public GoToLineDialog() 
{
	this(null, null, true);
}
	void jbInit() throws Exception
{
	this.getContentPane().setLayout(borderLayout2);
	addComponentListener(new ComponentAdapter()
	{
		public void componentShown(ComponentEvent e)
		{
			this_componentShown(e);
		}
	});
	GoToButton.setText("BUTTON_GOTO");
	GoToButton.addActionListener(new java.awt.event.ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			GoToButton_actionPerformed(e);
		}
	});
	CancelButton.setText("BUTTON_CANCEL");
	CancelButton.addActionListener(new java.awt.event.ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			CancelButton_actionPerformed(e);
		}
	});
	MainPanel.setLayout(tcl);
	GoToTextField.setPreferredSize(new Dimension(50, 21));
	GoToTextField.setText("");
	GoToLabel.setText("LABEL_GOTO");
	this.getContentPane().add(ButtonPanel, BorderLayout.SOUTH);
	// Cancel is added before Go To, so it comes first in the button panel.
	ButtonPanel.add(CancelButton, null);
	ButtonPanel.add(GoToButton, null);
	this.getContentPane().add(MainPanel, BorderLayout.CENTER);
	MainPanel.add(GoToLabel, null);
	MainPanel.add(GoToTextField, null);
}
	/**
	 * Meaningful once the dialog has been hidden by one of its buttons.
	 */
	public int getLineNo()
{
	return lineNo;
}
	/**
	 * Selects any earlier entry so that typing overwrites it.
	 */
	void this_componentShown(ComponentEvent e)
{
	this.GoToTextField.requestFocus();
	String s = GoToTextField.getText();

	if(!ModelerUtil.isEmpty(s))
	{
		GoToTextField.setCaretPosition(0);
		GoToTextField.moveCaretPosition(s.length());
	}
}
	void CancelButton_actionPerformed(ActionEvent e)
{
	lineNo = -1;
	this.setVisible(false);
}
	void GoToButton_actionPerformed(ActionEvent e)
{
	// Reset first so that a failed parse leaves -1. For example, "12" yields 12 and "12a" yields
	// -1. No range is checked, so "0" or "-5" are returned as they are.
	lineNo = -1;

	try
	{
		lineNo = Integer.parseInt(GoToTextField.getText());
	}
	catch (NumberFormatException ex)
	{
	}

	this.setVisible(false);
}
}

/*
 * Modal Swing dialog that collects a URL, a test plan file path and an insert position (before,
 * after or at the beginning), and hands them back through getters. The caller shows it, which
 * blocks until Insert or Cancel hides it, then reads getWhere, getTestPlanFile and getUrl. Cancel
 * leaves null, null and -1, so a -1 position marks a cancelled dialog. Browse fills the test plan
 * field from a file chooser that reopens where the last pick was made.
 */
package com.lorvitec.qa.tester;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class InsertDialog extends JDialog
{
	JLabel urlLabel = new JLabel();
	JTextField urlTextField = new JTextField();
	JLabel testPlanLabel = new JLabel();
	JTextField testPlanTextField = new JTextField();
	JButton browseButton = new JButton();
	JRadioButton afterRadio = new JRadioButton();
	JRadioButton beforeRadio = new JRadioButton();
	JRadioButton beginRadio = new JRadioButton();
	JButton insertButton = new JButton();
	JButton cancelButton = new JButton();
	ButtonGroup radioGroup = new ButtonGroup();
	/**
	 * Replaced on every Browse click, so this first instance only supplies the starting directory
	 * for the first browse.
	 */
	JFileChooser fileChooserDialog = new JFileChooser();
	/**
	 * These stay null, and where stays -1, until Insert is pressed; Insert copies the field text
	 * as is, so an empty field yields an empty string rather than null.
	 */
	String testPlanFile=null;
	String url=null;
	int where=-1;

	/**
	 * Position codes returned by getWhere; -1 means no choice was recorded.
	 */
	public final static int BEFORE =0;
	public final static int AFTER =1;
	public final static int BEGIN =2;

	public InsertDialog()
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
		urlLabel.setText("URL:");
		urlLabel.setBounds(new Rectangle(36, 24, 35, 17));
		// Null layout: every component is placed by the absolute bounds set around it, inside the
		// fixed 400x220 window.
		getContentPane().setLayout(null);
		urlTextField.setBounds(new Rectangle(74, 23, 292, 21));
		testPlanLabel.setText("Test Plan:");
		testPlanLabel.setBounds(new Rectangle(11, 66, 64, 17));
		testPlanTextField.setBounds(new Rectangle(74, 63, 199, 21));
		browseButton.setText("Browse");
		browseButton.setBounds(new Rectangle(289, 59, 78, 27));
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				browseButton_actionPerformed(ae);
			}
		});
		afterRadio.setText("After");
		afterRadio.setBounds(new Rectangle(71, 110, 54, 25));

		cancelButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				cancelButton_actionPerformed(event);
			}
		});
		insertButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				insertButton_actionPerformed(event);
			}
		});
		radioGroup.add(afterRadio);
		beforeRadio.setText("Before");
		beforeRadio.setBounds(new Rectangle(11, 109, 61, 25));
		// Before is preselected, and the three radios share one group so that only one of them can
		// be selected at a time.
		beforeRadio.setSelected(true);
		radioGroup.add(beforeRadio);
		beginRadio .setText("At Beginning");
		beginRadio .setBounds(new Rectangle(125, 109, 96, 25));
		radioGroup.add(beginRadio);
		insertButton .setText("Insert");
		insertButton.setBounds(new Rectangle(289, 142, 79, 27));
		cancelButton .setText("Cancel");
		cancelButton.setBounds(new Rectangle(195, 142, 79, 27));
		// Modal, so the caller's setVisible(true) returns only after one of the button handlers
		// hides the dialog.
		this.setModal(true);
		this.setResizable(false);
		getContentPane().add(urlTextField, null);
		getContentPane().add(urlLabel, null);
		getContentPane().add(testPlanLabel, null);
		getContentPane().add(testPlanTextField, null);
		getContentPane().add(browseButton, null);
		getContentPane().add(beforeRadio, null);
		getContentPane().add(afterRadio, null);
		getContentPane().add(beginRadio, null);
		getContentPane().add(insertButton, null);
		getContentPane().add(cancelButton, null);
		this.setSize(400,220);
		this.setTitle("Insert");
	}

	public int getWhere()
	{
		return where;
	}

	public String getTestPlanFile()
	{
		return testPlanFile;
	}

	public String getUrl()
	{
		return url;
	}

	/**
	 * Hides or shows the At Beginning choice; its group membership and selection are not changed
	 * here.
	 */
	public void showAtBeginning(boolean visible)
	{
		beginRadio.setVisible(visible);
	}

	void cancelButton_actionPerformed(ActionEvent event)
	{
		// Clearing all three results lets the caller tell a cancel from an insert, even after an
		// earlier Insert on the same dialog.
		testPlanFile=null;
		url=null;
		where=-1;
		setVisible(false);
	}

	void insertButton_actionPerformed(ActionEvent event)
	{
		testPlanFile=testPlanTextField.getText();
		url=urlTextField.getText();
		// Checked in the order Before, After, Beginning; if none is selected, where keeps its
		// previous value.
		if(beforeRadio.isSelected()) where=InsertDialog.BEFORE;
		else if (afterRadio.isSelected()) where=InsertDialog.AFTER;
		else if (beginRadio.isSelected()) where=InsertDialog.BEGIN;
		setVisible(false);
	}

	void browseButton_actionPerformed(ActionEvent event)
	{
		try
		{
			// A fresh chooser is built starting at the last selected file, or else at the old
			// chooser's current directory, so repeated browsing resumes in the same place.
			File directory=fileChooserDialog.getCurrentDirectory();
			File selected=fileChooserDialog.getSelectedFile();
			if (selected!=null)
				fileChooserDialog =new JFileChooser(selected.getPath());
			else
				fileChooserDialog =new JFileChooser(directory.getPath());
			fileChooserDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);

			int returnVal = fileChooserDialog.showDialog(this,"Select a Test Plan");
			// Any result other than approval, such as cancel or close, leaves the text field as it
			// was.
			if(returnVal != JFileChooser.APPROVE_OPTION) return;
			File f=fileChooserDialog.getSelectedFile();
			if(f!=null) testPlanTextField.setText(f.getPath());
		}
		catch(Exception e)
		{
			e.printStackTrace(System.err);
		}
	}
}

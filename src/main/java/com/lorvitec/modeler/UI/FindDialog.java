/*
 * Builds a find-and-replace dialog that works on the text component of the selected editor in an
 * EditorContainer supplied through setEditorContainer. The Find button and Enter in the find field
 * call find(forward), which selects the match and then re-evaluates whether Replace may be
 * enabled. If nothing is found and the all-files box is checked, find steps to the neighbouring
 * editor and searches again. Replace and Replace All act on the selection that find leaves behind,
 * so the text selection is the state shared between them. setEditorContainer must be called before
 * the dialog is shown, because componentShown calls getEditorCount on the container.
 */
package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.ModelerButton;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.StackedLayout;
import com.lorvitec.modeler.TwoColumnLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

/**
 * A dialog for finding and replacing text in the modeler's editor windows.
 */
public class FindDialog extends JDialog
{

	JPanel panel1 = new ModelerPanel();
	JLabel FindLabel = new JLabel();
	JTextField FindTextField = new JTextField();
	JLabel ReplaceLabel = new JLabel();
	JTextField ReplaceTextField = new JTextField();
	JCheckBox CaseCheckBox = new JCheckBox();
	JCheckBox AllFilesCheckBox = new JCheckBox();
	JRadioButton UpRadioButton = new JRadioButton();
	JRadioButton DownRadioButton = new JRadioButton();
	ButtonGroup bgroup = new ButtonGroup();
	JPanel OptionsPanel = new ModelerPanel();
	JPanel DirectionPanel = new ModelerPanel();
	/**
	 * Both titled borders are created in jbInit, which resolves their captions directly with
	 * ModelerUtil.getResource.
	 */
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	StackedLayout stackedLayout1 = new StackedLayout();
	FlowLayout flowLayout2 = new FlowLayout();
	JPanel ButtonPanel = new ModelerPanel();
	TwoColumnLayout tcl = new TwoColumnLayout();
	StackedLayout sl = new StackedLayout();
	JButton FindButton = new ModelerButton();
	JButton ReplaceButton = new ModelerButton();
	JButton ReplaceAllButton = new ModelerButton();
	JButton CancelButton = new ModelerButton();
	/**
	 * Stays null until setEditorContainer is called, and getTextComponent returns null while it
	 * is.
	 */
	EditorContainer editorContainer = null;
	JPanel filler1 = new ModelerPanel();
	JPanel filler2 = new ModelerPanel();

public FindDialog(java.awt.Frame owner, String title, boolean isModal)
{
	// A null owner falls back to the preferences frame. The title, like the label and button texts
	// set in jbInit, holds a resource key, and ModelerUtil.Localize is applied to the dialog after
	// construction.
	super(owner != null ? owner : ModelerPreferences.getFrame(), title != null ? title : "TITLE_FINDREPLACE", isModal);

	// Configured before jbInit, which installs this layout on OptionsPanel.
	stackedLayout1.setJustification(StackedLayout.LEFT);
	stackedLayout1.setInsets(new Insets(15, 5, 5, 5));

	try
	{
		// If jbInit throws, the stack trace is printed and construction continues with whatever
		// was built.
		jbInit();
		this.pack();
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}

	// Grouping makes Up and Down mutually exclusive; jbInit preselects Down, so searches run
	// forward by default.
	bgroup.add(UpRadioButton);
	bgroup.add(DownRadioButton);

	CaseCheckBox.setBackground(ModelerPreferences.getBgColor());
	AllFilesCheckBox.setBackground(ModelerPreferences.getBgColor());
	UpRadioButton.setBackground(ModelerPreferences.getBgColor());
	DownRadioButton.setBackground(ModelerPreferences.getBgColor());

	ModelerUtil.Localize(this);
	// Packed again because localizing changes the text and therefore the sizes.
	pack();

	((ModelerButton)FindButton).setDefaultOK(true, panel1);
	((ModelerButton)CancelButton).setDefaultCancel(true, panel1);
}
public FindDialog() 
{
	this(null, null, true);
}
	void jbInit() throws Exception
{
	titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),ModelerUtil.getResource("TITLE_DIRECTION"));
	titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),ModelerUtil.getResource("TITLE_OPTIONS"));
	panel1.setLayout(tcl);
	FindLabel.setHorizontalAlignment(SwingConstants.TRAILING);
	FindLabel.setText("LABEL_TEXT");
	addComponentListener(new ComponentAdapter()
	{
		public void componentShown(ComponentEvent e)
		{
			this_componentShown(e);
		}
	});
	FindTextField.addKeyListener(new KeyAdapter()
	{
		public void keyPressed(KeyEvent e)
		{
			FindTextField_keyPressed(e);
		}
	});
	ReplaceLabel.setHorizontalAlignment(SwingConstants.TRAILING);
	ReplaceLabel.setText("LABEL_REPLACEWITH");
	CaseCheckBox.setText("LABEL_CASESENSITIVE");
	CaseCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
	CaseCheckBox.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			CaseCheckBox_actionPerformed(e);
		}
	});
	AllFilesCheckBox.setText("LABEL_ALLFILES");
	AllFilesCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
	// Disabled here; componentShown enables it only when the container holds more than one editor.
	AllFilesCheckBox.setEnabled(false);
	UpRadioButton.setText("LABEL_UP");
	DownRadioButton.setSelected(true);
	DownRadioButton.setText("LABEL_DOWN");
	OptionsPanel.setBorder(titledBorder2);
	OptionsPanel.setLayout(stackedLayout1);
	DirectionPanel.setBorder(titledBorder1);
	DirectionPanel.setLayout(flowLayout2);
	panel1.setBackground(new Color(199, 201, 209));
	FindButton.setActionCommand("FindButton");
	FindButton.setText("BUTTON_FIND");
	FindButton.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			FindButton_actionPerformed(e);
		}
	});
	// Starts disabled; SetReplaceStatus enables it only when the current selection equals the find
	// text.
	ReplaceButton.setEnabled(false);
	ReplaceButton.setToolTipText("");
	ReplaceButton.setText("BUTTON_REPLACE");
	ReplaceButton.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			ReplaceButton_actionPerformed(e);
		}
	});
	ReplaceAllButton.setEnabled(true);
	ReplaceAllButton.setText("BUTTON_REPLACEALL");
	ReplaceAllButton.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			ReplaceAllButton_actionPerformed(e);
		}
	});
	CancelButton.setText("BUTTON_CANCEL");
	CancelButton.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			CancelButton_actionPerformed(e);
		}
	});

	FindTextField.setPreferredSize(new Dimension(198, 21));
	ReplaceTextField.setPreferredSize(new Dimension(198, 21));
	// No constraint is given, so the content pane's default BorderLayout places panel1 in the
	// centre, while the buttons go east further down.
	getContentPane().add(panel1);
	// panel1 receives its children in pairs: label then field, and a filler panel ahead of each
	// option panel.
	panel1.add(FindLabel, null);
	panel1.add(FindTextField, null);
	panel1.add(ReplaceLabel, null);
	panel1.add(ReplaceTextField, null);
	panel1.add(filler1, null);
	panel1.add(OptionsPanel, null);
	OptionsPanel.add(CaseCheckBox, null);
	OptionsPanel.add(AllFilesCheckBox, null);
	panel1.add(filler2, null);
	panel1.add(DirectionPanel, null);
	DirectionPanel.add(UpRadioButton, null);
	DirectionPanel.add(DownRadioButton, null);

	ButtonPanel.setLayout(sl);
	this.getContentPane().add(ButtonPanel, BorderLayout.EAST);
	ButtonPanel.add(FindButton, null);
	ButtonPanel.add(ReplaceButton, null);
	ButtonPanel.add(ReplaceAllButton, null);
	ButtonPanel.add(CancelButton, null);
}
	public void setEditorContainer(EditorContainer container)
{
	editorContainer = container;
}
	/**
	 * Hides the dialog instead of disposing it, so the field contents are still there the next
	 * time it is shown.
	 */
	void CancelButton_actionPerformed(ActionEvent e)
{
	ReplaceButton.setEnabled(false);
	this.setVisible(false);
}
		 JTextComponent getTextComponent()
{
	if(editorContainer == null)
		return null;

	return editorContainer.getSelectedEditor().getTextComponent();
}
		 boolean findUp()
{
	return find(false);
}
		 boolean findDown()
{
	return find(true);
}
		 /**
		  * Forward by default; Replace All relies on this to walk through the text.
		  */
		 boolean find()
{
	return find(true);
}
		boolean find(boolean forward)
{
	// Clears any earlier "not found" message before searching.
	RootFrame.setStatus("");
	String findString = FindTextField.getText();

	// An empty search returns false without setting a status message.
	if(findString == null || findString.equals(""))
		return false;

	JTextComponent t = getTextComponent();
	String textString = t.getText();

	// Case-insensitive matching lowercases both strings, and the indices found are then applied to
	// the original text.
	if(!CaseCheckBox.isSelected())
	{
		findString = findString.toLowerCase();
		textString = textString.toLowerCase();
	}

	int foundIndex = -1;

	if(forward)
	{
		// After a previous find, the caret sits at the start of the selected match, so the same
		// match would be found again without the check below.
		foundIndex = textString.indexOf(findString, t.getCaretPosition());

		// A match that is already the current selection is skipped so that repeated Find moves on.
		// Example: "ab" selected at 10, found at 10, the search resumes at 12.
		if(foundIndex == t.getCaretPosition() && t.getSelectionStart() == foundIndex && t.getSelectionEnd() == foundIndex + findString.length())
			foundIndex = textString.indexOf(findString, t.getCaretPosition() + findString.length());
	}
	else
	{
		// Backward search looks only at the text before the caret. It scans every occurrence from
		// left to right and keeps the last one. Example: text "abab", caret 4, find "ab": matches
		// at 0 and 2, so foundIndex is 2.
		int lastIndex = 0;
		String str = textString.substring(0, t.getCaretPosition());

		int newIndex = str.indexOf(findString, lastIndex);

		// keep the last occurrence before the caret
		while(newIndex != -1)
		{
			lastIndex = newIndex;
			foundIndex = lastIndex;

			// Stepping by one allows overlapping hits, e.g. "aa" in "aaa" is found at 0 and then
			// 1.
			newIndex = str.indexOf(findString, lastIndex + 1);
		}
	}

	if(foundIndex != -1)
	{
		// setCaretPosition puts mark and dot at the match end, and moveCaretPosition moves the dot
		// back to its start. The match is selected with the caret at its beginning, which the
		// forward skip and the backward substring both depend on.
		t.setCaretPosition(foundIndex + findString.length());
		t.moveCaretPosition(foundIndex);
		// Replace is enabled only now that a matching selection exists.
		this.SetReplaceStatus();

		return true;
	}
	else	// not found in current file
	{
		// Other editors are searched only when the box is checked and a container is present.
		if(AllFilesCheckBox.isSelected() == true && editorContainer != null)
		{
			int numberOfEditors = editorContainer.getEditorCount();
			int currentEditor = editorContainer.getSelectedIndex();

			// There is no wrap-around: from the last editor forward, or the first one backward,
			// the search falls through to "not found".
			if(forward && currentEditor < numberOfEditors - 1)
			{
				editorContainer.setSelectedIndex(currentEditor + 1);
				JTextComponent tc = getTextComponent();

				if(tc != null)
				{
					// The next editor is searched from its start; the previous one from its end.
					tc.setCaretPosition(0);
					tc.getCaret().setVisible(true);
					// Each recursive call can move one editor further, so the recursion depth is
					// bounded by the editor count.
					return find(forward);
				}
			}
			else if(forward == false && currentEditor > 0)
			{
				editorContainer.setSelectedIndex(currentEditor - 1);
				JTextComponent tc = getTextComponent();

				if(tc != null)
				{
					// The caret goes to the document end so that the backward search covers the
					// whole text.
					tc.setCaretPosition(tc.getDocument().getLength());
					tc.getCaret().setVisible(true);
					return find(forward);
				}
			}
		}
	}

	// Reached when no match was found anywhere; the status message is formatted with the search
	// string.
	RootFrame.setStatus(ModelerUtil.getResource("STATUS_NOTFOUND", new Object[] { findString }));
	return false;
}
	void FindButton_actionPerformed(ActionEvent e)
{
	// A selected Down button means a forward search.
	find(DownRadioButton.isSelected());
}
		/**
		 * Replaces whatever is selected and does nothing when the selection is empty; the check
		 * that the selection matches the find text lives in SetReplaceStatus, which gates the
		 * Replace button.
		 */
		void replace()
{
	JTextComponent t = getTextComponent();

	if(t != null && t.getSelectionStart() != t.getSelectionEnd())
	{
		t.replaceSelection(ReplaceTextField.getText());
	}
}
	void ReplaceButton_actionPerformed(ActionEvent e)
{
	this.replace();
	// The selection is gone after replacing, so Replace stays off until the next find.
	ReplaceButton.setEnabled(false);
}
	/**
	 * Moves the caret to 0, then alternates find and replace until find returns false. With
	 * all-files checked, find can move on into later editors.
	 */
	void ReplaceAllButton_actionPerformed(ActionEvent e)
{
	JTextComponent t = getTextComponent();

	if(t != null)
		t.setCaretPosition(0);

	replace();

	while(find())
		replace();

	ReplaceButton.setEnabled(false);
}
	/**
	 * Enter runs a find in the chosen direction and then hides the dialog.
	 */
	void FindTextField_keyPressed(KeyEvent e)
{
	if(e.getKeyCode() == KeyEvent.VK_ENTER)
	{
		FindButton_actionPerformed(null);
		this.setVisible(false);
	}
}
	/**
	 * Focuses the find field and selects its text, so typing replaces the previous search.
	 */
	void this_componentShown(ComponentEvent e)
{
	FindTextField.grabFocus();
	String s = FindTextField.getText();

	if(!ModelerUtil.isEmpty(s))
	{
		FindTextField.setCaretPosition(0);
		FindTextField.moveCaretPosition(s.length());

		getTextComponent();
	}

	this.SetReplaceStatus();
	// Dereferences editorContainer, so the container must be set before the dialog is shown.
	AllFilesCheckBox.setEnabled(editorContainer.getEditorCount() > 1);
}
	/**
	 * Enabled only when both fields are non-empty and the selection equals the find text, compared
	 * exactly or ignoring case according to the checkbox. Example: find "Foo" with selection "foo"
	 * enables Replace only when the case box is unchecked.
	 */
	private void SetReplaceStatus()
{
	ReplaceButton.setEnabled(false);
	String findString = FindTextField.getText();

	if(ModelerUtil.isEmpty(findString) || ModelerUtil.isEmpty(ReplaceTextField.getText()))
			return;

	JTextComponent t = getTextComponent();

	if(t != null)
	{
		String selText = t.getSelectedText();
		
		ReplaceButton.setEnabled(ModelerUtil.isEmpty(selText) == false && (CaseCheckBox.isSelected() == true && selText.equals(findString) || CaseCheckBox.isSelected() == false && selText.equalsIgnoreCase(findString)));
	}
}
	/**
	 * Toggling case sensitivity can change whether the current selection still matches, so the
	 * Replace state is recomputed.
	 */
	void CaseCheckBox_actionPerformed(ActionEvent e)
{
	SetReplaceStatus();
}
}

package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.ModelerButton;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.data.Attribute;
import com.lorvitec.modeler.data.JSPTag;
import com.lorvitec.modeler.data.Page;
import com.lorvitec.modeler.data.wizard.JSPPageDirectivePanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * This dialog prompts for the page directive and the inclusion of JSP taglibs
 * on the new page.
 *
 **/
public class NewJSPDialog extends JDialog
{
	JPanel panel1 = new ModelerPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel InternalPanel = new ModelerPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JSPPageDirectivePanel jSPPageDirectivePanel1 = new JSPPageDirectivePanel();
	JPanel SouthPanel = new ModelerPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel TaglibPanel = new ModelerPanel();
	JPanel ButtonPanel = new ModelerPanel();
	JButton OKButton = new ModelerButton();
	JCheckBox DirCheckBox = new JCheckBox();
	JButton CancelButton = new ModelerButton();
	JCheckBox CoreCheckBox = new JCheckBox();

	// This is the page we will build based upon the user's selections in
	// this dialog.
	Page page = new Page();

	/**
	 * Constructor
	 **/
	public NewJSPDialog(Frame frame, String title, boolean modal)
	{
		// A null frame falls back to the preferences frame and a null title to a resource key that
		// Localize later translates.
		super(frame == null ? ModelerPreferences.getFrame() : frame,
			  title == null ? "TITLE_NEWJSP" : title, modal);
		try
		{
			// A layout failure is only printed, so the dialog can still open with part of its
			// content missing.
			jbInit();
			pack();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}

		// Set the background colors of the check boxes
		// according to the preferences.
		DirCheckBox.setBackground(ModelerPreferences.getBgColor());
		CoreCheckBox.setBackground(ModelerPreferences.getBgColor());

		// Every label and button text set in jbInit is a key, not display text; Localize has to
		// run before the final pack so sizes fit the translated strings.
		ModelerUtil.Localize(this);

		// Resize the dialog
		pack();
		// The 20 extra pixels of width are added only after the localized pack, so they are not
		// lost to a later pack.
		setSize(getWidth() + 20, getHeight());

		((ModelerButton)OKButton).setDefaultOK(true, panel1);
		((ModelerButton)CancelButton).setDefaultCancel(true, panel1);

		// Closing hides the dialog, and processWindowEvent clears the
		// page first.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/**
	 * Default Constructor
	 **/
	public NewJSPDialog()
	{
		this(null, null, true);
	}

	/**
	 * Initialize the user interface components on the dialog.
	 *
	 **/
	void jbInit() throws Exception
	{
		panel1.setLayout(borderLayout1);
		InternalPanel.setLayout(borderLayout2);
		SouthPanel.setLayout(borderLayout3);
		OKButton.setText("BUTTON_OK");
		OKButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				OKButton_actionPerformed(e);
			}
		});
		DirCheckBox.setText("LABEL_INCLUDEDIR");
		CancelButton.setText("BUTTON_CANCEL");
		CancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				CancelButton_actionPerformed(e);
			}
		});
		CoreCheckBox.setSelected(true);
		CoreCheckBox.setText("LABEL_INCLUDECORE");
		getContentPane().add(panel1);
		panel1.add(InternalPanel, BorderLayout.CENTER);
		InternalPanel.add(jSPPageDirectivePanel1, BorderLayout.CENTER);
		InternalPanel.add(SouthPanel, BorderLayout.SOUTH);
		SouthPanel.add(TaglibPanel, BorderLayout.CENTER);
		TaglibPanel.add(CoreCheckBox, null);
		TaglibPanel.add(DirCheckBox, null);
		SouthPanel.add(ButtonPanel, BorderLayout.SOUTH);
		ButtonPanel.add(OKButton, null);
		ButtonPanel.add(CancelButton, null);
	}

	/**
	 * This is called when the user presses the OK button.
	 * 
	 * In response, we will create a page with the requested content.
	 *
	 **/
	void OKButton_actionPerformed(ActionEvent e)
	{
		// The directive panel provides the JSP page directive.
		JSPTag directive = (JSPTag)jSPPageDirectivePanel1.getSelectedDropable();
		// The directive goes in first, so the taglib lines and body always follow it in the page.
		page.addContent(directive);

		// If the setting to include core tag libraries is on, add the
		// definition of the taglib here.
		if(CoreCheckBox.isSelected())
		{
			// The trailing space in "taglib " separates the tag name from the first attribute.
			JSPTag tag = new JSPTag("taglib ");
			tag.addContent(new Attribute("uri", "http://www.lorlevik.com/lorvitec/taglib/core"));
			tag.addContent(" ");
			tag.addContent(new Attribute("prefix", "ie"));
			// Each taglib tag ends with a newline so the next tag or the HTML skeleton starts on
			// its own line.
			tag.addContent("\n");
			page.addContent(tag);
		}

		// Same for the directory tag library.
		if(DirCheckBox.isSelected())
		{
			JSPTag tag = new JSPTag("taglib ");
			tag.addContent(new Attribute("uri", "http://www.lorlevik.com/lorvitec/taglib/directory"));
			tag.addContent(" ");
			tag.addContent(new Attribute("prefix", "dir"));
			tag.addContent("\n");
			page.addContent(tag);
		}

		// A missing contentType counts as HTML; any other type gets no html/body skeleton.
		String contentType = directive.getAttributeData("contentType");
		if(contentType == null || contentType.startsWith("text/html"))
			page.addContent("<html>\n<body>\n\n</body>\n</html>");

		// Hiding, not disposing, leaves the built page readable through getPage.
		setVisible(false);
	}//OKButton_actionPerformed


	/**
	 * This is called when the user presses the Cancel button.
	 * It will cause the dialog to be closed without attempting to create
	 * any taglibs.
	 *
	 **/
	void CancelButton_actionPerformed(ActionEvent e)
	{
		// A null page tells the caller of getPage that nothing should be created.
		page = null;
		setVisible(false);
	}//CancelButton_actionPerformed

	/**
	 * Return the page that was created based upon the user's selection.
	 * Returns null if the dialog was cancelled or closed.
	 *
	 **/
	Page getPage()
	{
		return page;
	}//getPage


	/**
	 * This is called when the user closes the dialog window.
	 * We will do the same thing as pressing the Cancel button.
	 *
	 **/
	protected void processWindowEvent(WindowEvent e)
	{
		// Closing the window clears the page the same way Cancel does, before the default hide
		// happens.
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
			page = null;
		super.processWindowEvent(e);
	}//processWindowEvent
}//NewJSPDialog

/*
 * Shows HTML help pages loaded from class-path resources in a read-only editor pane and follows
 * activated links in the same pane. Every constructor opens index.html at 400 by 350 pixels, and
 * the Dialog-owned one also positions itself relative to its owner.
 */
package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A dialog for accessing the modeler's help documentation.
 */
public class HelpDialog extends JDialog implements HyperlinkListener
{
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane HelpScrollPane = new JScrollPane();
	JEditorPane HelpEditorPane = new JEditorPane();

public HelpDialog(Frame owner, String title, boolean isModal)
{
	super(owner != null ? owner : ModelerPreferences.getFrame(), title != null ? title : "TITLE_HELP", isModal);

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

	// Set after pack, so this fixed size overrides the packed size.
	this.setSize(400, 350);

	HelpEditorPane.setEditable(false);
	setPage("index.html");
	HelpEditorPane.addHyperlinkListener(this);
}
public HelpDialog() 
{
	// The cast picks the Frame constructor over the Dialog one; this dialog is non-modal by
	// default.
	this((Frame)null, null, false);
}
public HelpDialog(Dialog d, String title, boolean isModal) 
{
	super(d, title != null ? title : "TITLE_HELP", isModal);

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

	this.setSize(400, 350);

	HelpEditorPane.setEditable(false);
	setPage("index.html");
	HelpEditorPane.addHyperlinkListener(this);
	this.setLocationRelativeTo(d);
}
	void jbInit() throws Exception
{
	panel1.setLayout(borderLayout1);
	this.getContentPane().add(panel1);
	panel1.add(HelpScrollPane, BorderLayout.CENTER);
	HelpScrollPane.getViewport().add(HelpEditorPane, null);
}
	/**
	 * Looks first under help/<default locale>/, e.g. help/en_GB/index.html. JEditorPane.setPage
	 * throws IOException for a null URL, so a missing resource also triggers the en_US fallback.
	 */
	void setPage(String s)
{
	Locale l = Locale.getDefault();

	// try the page for the default locale first, then fall back to en_US
	try
	{
		setPage(this.getClass().getResource("/com/lorvitec/modeler/UI/help/" + l.toString() + "/" + s));
	}
	catch (IOException ex)
	{
		try
		{
			setPage(this.getClass().getResource("/com/lorvitec/modeler/UI/help/en_US/" + s));
		}
		catch (IOException ex2)
		{
			// When both locations fail, the error message is shown as the pane's text.
			HelpEditorPane.setText(ex2.getLocalizedMessage());
		}
	}
}
	private void setPage(URL u) throws IOException
{
	HelpEditorPane.setPage(u);
}
	public void hyperlinkUpdate(HyperlinkEvent hle)
{
	// Only clicks are followed; hover enter and exit events are ignored.
	if(hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
	{
		try
		{
			setPage(hle.getURL());
		}
		catch (IOException ex)
		{
			HelpEditorPane.setText(ex.getLocalizedMessage());
		}
	}
}
}

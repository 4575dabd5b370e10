package com.lorvitec.modeler.data.wizard;

import com.lorvitec.modeler.ModelerButton;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.data.JSPTag;
import com.lorvitec.modeler.data.Parameter;
import com.lorvitec.modeler.data.Webject;
import com.lorvitec.modeler.data.WebjectDesc;
import com.lorvitec.modeler.ifc.Dropable;
import com.lorvitec.modeler.ifc.TagWizard;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This class is the JDialog for editing and capturing <code>Webject</code>
 * properties.
 *  
 *  
 * @see com.lorvitec.modeler.data.Webject
 * @see com.lorvitec.modeler.data.wizard.ParameterWizard
 * 
 **/
public class WebjectWizard extends JDialog implements TagWizard,
		ParameterRemoveListener {
	JPanel panel1 = new ModelerPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel ButtonPanel = new ModelerPanel();
	JButton OkButton = new ModelerButton();
	JButton CancelButton = new ModelerButton();
	JTabbedPane PropertiesTabbedPane = new JTabbedPane();
	ParameterScrollPane RequiredScrollPane;
	ParameterScrollPane OptionalScrollPane;
	Webject webject = null;

	// Parameters removed in the lists; they are taken off the webject only on OK.
	Vector removedParameters = new Vector();

	{
		RequiredScrollPane = new ParameterScrollPane(this);
		OptionalScrollPane = new ParameterScrollPane(this);
	}

	/**
	 * Build an instance of <code>WebjectWizard</code>
	 * 
	 * @param frame
	 * @param title
	 * @param modal
	 */
	public WebjectWizard(Frame frame, String title, boolean modal) {
		// A null frame falls back to the shared modeler frame.
		super(frame == null ? ModelerPreferences.getFrame() : frame, title,
				modal);
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				CancelButton_actionPerformed(null);
			}
		});
	}

	/**
	 * Build an instance of <code>WebjectWizard</code>
	 * 
	 * @param frame
	 * @param title
	 * @param modal
	 * @param webject
	 */
	public WebjectWizard(Frame frame, String title, boolean modal,
			Webject webject) {
		// webject is assigned after the chained constructor returns, so webject is still null
		// while jbInit runs.
		this(frame, title, modal);
		this.webject = webject;

		// load parameters into both panes
		Enumeration e = webject.getParameters();
		Vector tmpVector = new Vector();
		while (e != null && e.hasMoreElements()) {
			tmpVector.add(e.nextElement());
		}
		// Both panes receive the same list of parameters; each pane's descriptions decide what it
		// shows.
		RequiredScrollPane.setParms(tmpVector);
		OptionalScrollPane.setParms(tmpVector);

		WebjectDesc webjectDesc = webject.getWebjectDesc();
		if (webjectDesc != null) {
			Vector optV = webjectDesc.getRequiredParameterDescs();
			RequiredScrollPane.setParmDescs(optV);
			OptionalScrollPane.setParmDescs(webjectDesc
					.getOptionalParameterDescs());
			// When there are no required descriptions, the Optional tab is opened first.
			if (optV == null || optV.size() == 0) {
				PropertiesTabbedPane.setSelectedComponent(OptionalScrollPane);
			}
		}
		RequiredScrollPane.addParameterRemoveListener(this);
		OptionalScrollPane.addParameterRemoveListener(this);
		ModelerUtil.Localize(this);
		pack();

		// sizeDialog runs after pack so it adjusts the packed size rather than being overridden by
		// it.
		ModelerUtil.sizeDialog(this);
	}

	/**
	 * constructor
	 */
	public WebjectWizard() {
		this(null, null, true);
	}

	/**
	 * Utility routine containing GUI logic
	 * 
	 * @throws Exception
	 */
	void jbInit() throws Exception {
		panel1.setLayout(borderLayout1);
		getContentPane().setLayout(borderLayout2);
		OkButton.setText("BUTTON_OK");
		OkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OkButton_actionPerformed(e);
			}
		});
		CancelButton.setText("BUTTON_CANCEL");
		CancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CancelButton_actionPerformed(e);
			}
		});
		PropertiesTabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
		getContentPane().add(panel1, BorderLayout.CENTER);
		panel1.add(ButtonPanel, BorderLayout.SOUTH);
		ButtonPanel.add(OkButton, null);
		ButtonPanel.add(CancelButton, null);
		panel1.add(PropertiesTabbedPane, BorderLayout.CENTER);
		PropertiesTabbedPane.add(RequiredScrollPane, ModelerUtil
				.getResource("TITLE_REQSEL"));
		PropertiesTabbedPane.add(OptionalScrollPane, ModelerUtil
				.getResource("TITLE_OPTIONAL"));
	}

	/**
	 * Does nothing for this wizard.
	 * 
	 */
	public void resetCursor() {

	}

	/**
	 * Implementation of <code>TagWizard</code> for the <code>webject</code>
	 * field.
	 * 
	 * @return <code>webject</code>, or null if the wizard was cancelled
	 */
	public Dropable getSelectedDropable() {
		if (webject != null)
			return webject;
		else
			return null;
	}

	/**
	 * Adds the parameters from both panes to the webject and closes the wizard.
	 * 
	 * @param e
	 */
	void OkButton_actionPerformed(ActionEvent e) {
		if (webject == null) {
			setVisible(false);
			return;
		}
		// remove the parameters removed in the lists
		for (int i = 0; i < removedParameters.size(); i++) {
			webject.removeContent((Parameter) removedParameters.elementAt(i));
		}

		// need to handle case where parameters are added.
		Vector optV = OptionalScrollPane.getParms();
		// Optional parameters are added before required ones. hasParameter skips any that are
		// already present, so a parameter listed in both panes is added once.
		for (int i = 0; optV != null && i < optV.size(); i++) {
			Parameter param = (Parameter) optV.elementAt(i);
			if (!webject.hasParameter(param)) {
				webject.addParameter(param);
			}
		}
		Vector reqV = RequiredScrollPane.getParms();
		for (int i = 0; reqV != null && i < reqV.size(); i++) {
			Parameter param = (Parameter) reqV.elementAt(i);
			if (!webject.hasParameter(param)) {
				webject.addParameter(param);
			}
		}

		webject.setNameSpaceIdentifier(JSPTag.getCoreNameSpace());
		setVisible(false);
	}

	/**
	 * Cancels the wizard and clears the webject.
	 * 
	 * @param e
	 */
	void CancelButton_actionPerformed(ActionEvent e) {
		// Cancelling clears webject, so getSelectedDropable returns null afterwards.
		webject = null;
		setVisible(false);
	}

	/**
	 * <code>parameterRemoved</code> handles the case where the user removes the
	 * parameter from this webject.
	 * <p>
	 * 
	 * @param parameterRemoved
	 *            the parameter removed from the list
	 */
	public void parameterRemoved(Parameter parameterRemoved) {
		// Removal takes effect on the webject only when OK is pressed.
		removedParameters.add(parameterRemoved);
	}

	/**
	 * Does not show the wizard when the webject description has no parameters.
	 */
	public void setVisible(boolean b) {
		// When the description lists no parameters at all, the dialog is never shown. A modal show
		// then returns at once without cancelling, so the webject is still returned.
		if (b && webject != null) {
			WebjectDesc wd = webject.getWebjectDesc();
			if (wd != null) {
				Vector reqV = wd.getRequiredParameterDescs();
				Vector optV = wd.getOptionalParameterDescs();
				if ((reqV == null || reqV.size() == 0) && (optV == null || optV.size() == 0)) {
					super.setVisible(false);
					return;
				}
			}
		}
		super.setVisible(b);
	}
}

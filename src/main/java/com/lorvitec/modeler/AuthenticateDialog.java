/*
 * Asks for a user name and password and records whether the user confirmed. Each constructor
 * builds the layout in jbInit, packs, then runs init, which localizes, packs and calls
 * ModelerUtil.sizeDialog; it then centers on the given owner. OK, Cancel, and Enter in the
 * password field set the private OK flag and hide the dialog. After a modal show returns, the
 * caller reads getOK, getAuthUser and getAuthPassword.
 */
package com.lorvitec.modeler;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

// Authentication Dialog
public class AuthenticateDialog extends JDialog {

	// BorderLayout
	ModelerPanel panel1 = new ModelerPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	ModelerPanel buttonPanel = new ModelerPanel();
	ModelerPanel centerPanel = new ModelerPanel();

	// Two Column Layout
	TwoColumnLayout centerLayout = new TwoColumnLayout();

	// Buttons
	ModelerButton cancelButton = new ModelerButton();
	ModelerButton OKButton = new ModelerButton();

	// Labels and fields
	JLabel jLabel1 = new JLabel();
	JTextField AuthUserTextField = new JTextField();
	JLabel jLabel2 = new JLabel();
	JPasswordField AuthPasswordField = new JPasswordField();

	// Variables
	private boolean OK = false;


	// ==============================
	// Constructors
	// ==============================
	public AuthenticateDialog(Frame frame, String title, boolean modal) {

		super(frame == null ? ModelerPreferences.getFrame() : frame, title == null ? "TITLE_AUTHENTICATE" : title, modal);
		try {
			jbInit();
			pack();
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
		init();
		// Centering uses only the frame passed in; when that is null, no centering happens here
		// even though the owner is the preferences frame.
		if ( frame != null ) setLocationRelativeTo(frame);
	}

	public AuthenticateDialog(Dialog dialog, String title, boolean modal) {

        	super(dialog, title == null ? "TITLE_AUTHENTICATE" : title, modal);
        	try {
                	jbInit();
                	pack();
        	}
        	catch(Exception exception) {
                	exception.printStackTrace();
        	}
        	init();
		if ( dialog != null ) setLocationRelativeTo(dialog);
	}

	public AuthenticateDialog() {
		// The empty title is not null, so it is kept rather than replaced by "TITLE_AUTHENTICATE".
		// The dialog is also not modal, so setVisible(true) returns at once and getOK still reads
		// false at that point.
		this((Frame) null, "", false);
	}

	private void init() {
		ModelerUtil.Localize(this);
		pack();
		// Runs after pack, so it starts from the packed size.
		ModelerUtil.sizeDialog(this);
	}


	// ==============================
	// Build Swing Objects
	// ==============================
	void jbInit() throws Exception {

		panel1.setLayout(borderLayout1);
		centerPanel.setLayout(centerLayout);
		cancelButton.setText("BUTTON_CANCEL");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed(e);
			}
			});

		OKButton.setText("BUTTON_OK");
		OKButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OKButton_actionPerformed(e);
			}
			});

		jLabel1.setText("LABEL_USERNAME");
		AuthUserTextField.setText("");
		AuthUserTextField.setPreferredSize(new Dimension(150, 21));

		jLabel2.setText("LABEL_PASSWORD");
		AuthPasswordField.setPreferredSize(new Dimension(150, 21));
		AuthPasswordField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				AuthPasswordField_keyPressed(e);
			}
		});

		getContentPane().add(panel1);
		panel1.add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.add(OKButton, null);
		buttonPanel.add(cancelButton, null);
		// The center panel receives its components in the order username label, username field,
		// password label, password field, which is the order TwoColumnLayout is given.
		panel1.add(centerPanel, BorderLayout.CENTER);
		centerPanel.add(jLabel1, null);
		centerPanel.add(AuthUserTextField, null);
		centerPanel.add(jLabel2, null);
		centerPanel.add(AuthPasswordField, null);

	}


	// ==============================
	// Layout Handlers
	// ==============================
	void cancelButton_actionPerformed(ActionEvent e) {
		OK = false;
		setVisible(false);
	}

	void OKButton_actionPerformed(ActionEvent e) {
		OK = true;
		setVisible(false);
	}

	public boolean getOK() {
		return OK;
	}

	public void setAuthUser(String user) {
		AuthUserTextField.setText(user);
	}

	public String getAuthUser() {
		String user = AuthUserTextField.getText();
		// An empty user name is reported as null, so callers should test for null rather than for
		// an empty string.
		return ModelerUtil.isEmpty(user) ? null : user;
	}

	public void setAuthPassword(String password) {
		AuthPasswordField.setText(password);
	}

	public String getAuthPassword() {
		// The char array from getPassword is turned into a String; an empty password comes back as
		// null, the same way as the user name.
		String password = new String(AuthPasswordField.getPassword());
		return ModelerUtil.isEmpty(password) ? null : password;
	}

	public void AuthPasswordField_keyPressed(KeyEvent e) {
                // Enter in the password field confirms directly; the null event is accepted
                // because OKButton_actionPerformed never reads its argument.
                if ( e.getKeyCode() == KeyEvent.VK_ENTER ) OKButton_actionPerformed(null);
        }
}

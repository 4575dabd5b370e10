/*
 * Asks a yes-or-no question and reports the answer as a boolean. The static confirm methods build
 * a modal instance, set the text and center it on the owner. They then block in setVisible(true)
 * until Yes or No hides the dialog, and return getConfirm. Construction follows the same order as
 * the other dialogs: jbInit, pack, then init to localize and re-pack.
 */
package com.lorvitec.modeler;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfirmDialog extends JDialog {

	//BorderLayout
	JPanel panel1 = new ModelerPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel MainPanel = new ModelerPanel();
	JPanel ButtonPanel = new ModelerPanel();
	JLabel ConfirmLabel = new JLabel();
	JButton YesButton = new ModelerButton();
	JButton NoButton = new ModelerButton();

	// Variables
	private boolean confirm = false;


	// =============================
	// Constructors
	// =============================
	public ConfirmDialog(Frame frame, String title, boolean modal) {
		// A null frame falls back to ModelerPreferences.getFrame() as the owner, and a null title
		// falls back to the key "TITLE_CONFIRM".
		super(frame == null ? ModelerPreferences.getFrame() : frame, title == null ? "TITLE_CONFIRM" : title, modal);
		try {
			jbInit();
			pack();
		}
		catch(Exception exception) {
			exception.printStackTrace();
			}
		init();
	}

        public ConfirmDialog(Dialog dialog, String title, boolean modal) {
                super(dialog, title == null ? "TITLE_CONFIRM" : title, modal);
                try {
                        jbInit();
                        pack();
                }
                catch(Exception exception) {
                        exception.printStackTrace();
                        }
                init();
        }


	public ConfirmDialog() {
		this((Frame) null, null, true);
	}

	private void init() {
		ModelerUtil.Localize(this);
		pack();
	}


	// ============================
	// Build Swing Objects
	// ============================
	void jbInit()
            throws Exception {
		panel1.setLayout(borderLayout1);
		YesButton.setText("BUTTON_YES");
		YesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				YesButton_actionPerformed(e);
				}
			});

		NoButton.setText("BUTTON_NO");
		NoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				NoButton_actionPerformed(e);
				}
			});

		getContentPane().add(panel1);
		panel1.add(MainPanel, BorderLayout.CENTER);
		MainPanel.add(ConfirmLabel, null);
		panel1.add(ButtonPanel, BorderLayout.SOUTH);
		ButtonPanel.add(NoButton, null);
		// No is added before Yes, so with the panel's default flow layout No sits to the left of
		// Yes.
		ButtonPanel.add(YesButton, null);
	}


	// ============================
	// Layout Handlers
	// ============================
	public void setConfirmText(String text) {
		ConfirmLabel.setText(text);
		// Re-packs after the text changes so the dialog fits the new message.
		init();
	}

	public boolean getConfirm() {
		return confirm;
	}

	void NoButton_actionPerformed(ActionEvent e) {
		confirm = false;
		setVisible(false);
	}

	void YesButton_actionPerformed(ActionEvent e) {
		confirm = true;
		setVisible(false);
	}


	// ===================================
	// Static Methods
	// ===================================

	// Convenience method for showing Confirmation dialogs
	public static boolean confirm(Frame frame, String message) {

		ConfirmDialog confirmDialog = new ConfirmDialog(frame, null, true);
		confirmDialog.setConfirmText(message);
		confirmDialog.setLocationRelativeTo(frame);
		confirmDialog.setVisible(true);
		// Read after the modal setVisible returns, so it reflects the button that hid the dialog.
		return confirmDialog.getConfirm();
	}


	public static boolean confirm(Dialog dialog, String message) {

                ConfirmDialog confirmDialog = new ConfirmDialog(dialog, null, true);
                confirmDialog.setConfirmText(message);
                confirmDialog.setLocationRelativeTo(dialog);
                confirmDialog.setVisible(true);
                return confirmDialog.getConfirm();
        }
}

/*
 * Shows a modal message box with a label and a single OK button that only hides the dialog.
 * Callers use the static alert methods, or construct it, call setAlertText and show it. Each
 * constructor builds the component tree in jbInit, packs, then runs init to localize and pack
 * again. On a modal dialog, setVisible(true) blocks the caller until OK or the window's close
 * control hides it.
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

public class AlertDialog extends JDialog {

	//BorderLayout
	JPanel panel1 = new ModelerPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * MainPanel and ButtonPanel are plain JPanels, so unlike panel1 they do not take the
	 * ModelerPreferences background.
	 */
	JPanel MainPanel = new JPanel();
	JPanel ButtonPanel = new JPanel();
	JLabel AlertLabel = new JLabel();
	JButton OkButton = new ModelerButton();


	// =============================
	// Constructors
	// =============================
	public AlertDialog(Frame frame, String title, boolean modal) {
		// A null frame falls back to ModelerPreferences.getFrame() as the owner, and a null title
		// falls back to the key "TITLE_ALERT". The Dialog constructor below substitutes only the
		// title.
		super(frame == null ? ModelerPreferences.getFrame() : frame, title == null ? "TITLE_ALERT" : title, modal);
		try {
			jbInit();
			pack();
		}
		catch(Exception exception) {
			// A failure while building is only printed; construction continues and init still runs
			// on whatever was built.
			exception.printStackTrace();
			}
		init();

	}

	public AlertDialog(Dialog dialog, String title, boolean modal) {
                super(dialog, title == null ? "TITLE_ALERT" : title, modal);
                try {
                        jbInit();
                        pack();
                }
                catch(Exception exception) {
                        exception.printStackTrace();
                        }
                init();

        }

	public AlertDialog() {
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
		OkButton.setText("BUTTON_OK");
		OkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OkButton_actionPerformed(e);
				}
			});

		getContentPane().add(panel1);
		panel1.add(MainPanel, BorderLayout.CENTER);
		MainPanel.add(AlertLabel, null);
		panel1.add(ButtonPanel, BorderLayout.SOUTH);
		ButtonPanel.add(OkButton, null);
	}


	// ============================
	// Layout Handlers
	// ============================
	public void setAlertText(String text) {
		AlertLabel.setText(text);
		// Re-running init localizes and re-packs, so the dialog resizes to fit the new label text.
		init();
	}

	void OkButton_actionPerformed(ActionEvent e) {
		setVisible(false);
	}


	// ===================================
	// Static Methods
	// ===================================

	// Convenience method for showing alerts
	public static void alert(Frame frame, String message) {

		AlertDialog alertDialog = new AlertDialog(frame, null, true);
		alertDialog.setAlertText(message);
		// Centered on the frame passed in; with a null frame, setLocationRelativeTo centers on the
		// screen even though the owner is the preferences frame.
		alertDialog.setLocationRelativeTo(frame);
		alertDialog.setVisible(true);
	}

	public static void alert(Dialog dialog, String message) {

                AlertDialog alertDialog = new AlertDialog(dialog, null, true);
                alertDialog.setAlertText(message);
                alertDialog.setLocationRelativeTo(dialog);
                alertDialog.setVisible(true);
        }

}

/*
 * Runs a two-step modal dialog that collects task files and package details, then writes a package
 * file. Step 0 shows a SelectorPanel loaded from the task root, and the dialog listens to that
 * panel's selection model so Next tracks whether anything is selected. Step 1 asks for a name, an
 * optional description and an existing save directory, and Finish is enabled once the name and the
 * directory are filled. Finish hands the selected entries to a TaskPackager, names the output from
 * the package name, stamps the returned descriptor and writes it to the same file, then closes the
 * dialog.
 */
package com.lorvitec.administration.packaging;

import com.lorvitec.administration.UIUtil;
import com.lorvitec.administration.delegate.PackageDescriptor;
import com.lorvitec.util.JarUtils;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class TaskPackageWizard extends javax.swing.JDialog implements ListDataListener {

	/**
	 * Builds the form, loads the task root into the selector and registers for selection changes,
	 * then replaces the English default texts with localized ones. step0Title is already set here,
	 * because field initializers run after super and before the rest of the constructor body.
	 */
	public TaskPackageWizard(java.awt.Frame    parent,
	                         boolean           modal
	                        ) {
		super(parent, modal);
		initComponents();
		((TwoColumnLayout) SaveDirPanel.getLayout()).setInsets(new Insets(0,0,0,0));
		final PropertyLoader p = UIPanel.getPropertyLoader();

		// The map's values reach SelectorPanel's key handler, which treats each value as a List of
		// entries.
		Step0Panel.setPossibilities(RelativeFile.map(new File(p.getTaskRoot())));
		// The listener is bound to the selection list's model, which setSelections keeps in place.
		Step0Panel.addSelectionListDataListener(this);

		setTitle(step0Title);
		PackageNameLabel.setText(UIPanel.L10N("4"));
		DescriptionLabel.setText(UIPanel.L10N("31"));
		SaveDirLabel.setText(UIPanel.L10N("5"));
		BrowseButton.setText(UIPanel.L10N("6"));
		CancelButton.setText(UIPanel.L10N("7"));
		BackButton.setText(UIPanel.L10N("8"));
		NextButton.setText(UIPanel.L10N("9"));
		FinishButton.setText(UIPanel.L10N("10"));
	}

	/**
	 * Finish needs both a package name and a save directory, as judged by UIUtil.isEmpty; the
	 * description is optional. It is rechecked after a name keystroke, after Browse and on each
	 * step switch.
	 */
	private void checkCanFinish() {
		FinishButton.setEnabled(!UIUtil.isEmpty(PackageNameTextField.getText()     ) &&
		                        !UIUtil.isEmpty(SaveDirTextField    .getText()     )
		                       );
	}

	/**
	 * Swaps the details form out for the selector. Next is switched on here, and later selection
	 * changes set it through selectorChanged. validate and repaint are needed because the content
	 * pane changes while the dialog is showing.
	 */
	private void step0() {
		setTitle(step0Title);
		getContentPane().remove(Step1Panel);
		getContentPane().add(Step0Panel, BorderLayout.CENTER);
		BackButton.setEnabled(false);
		NextButton.setEnabled(true);
		checkCanFinish();
		validate();
		repaint();
	}

	/**
	 * Swaps in the details form; Back returns to step 0, and Next is off because no step follows.
	 */
	private void step1() {
		setTitle(step1Title);
		getContentPane().remove(Step0Panel);
		getContentPane().add(Step1Panel, BorderLayout.CENTER);
		BackButton.setEnabled(true);
		NextButton.setEnabled(false);
		checkCanFinish();
		validate();
		repaint();
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		Step1Panel              = new javax.swing.JPanel();
		PackageNameLabel         = new javax.swing.JLabel();
		PackageNameTextField    = new javax.swing.JTextField();
		DescriptionLabel        = new javax.swing.JLabel();
		DescriptionTextField    = new javax.swing.JTextField();
		SaveDirLabel            = new javax.swing.JLabel();
		SaveDirPanel             = new javax.swing.JPanel();
		SaveDirTextField        = new javax.swing.JTextField();
		BrowseButton             = new javax.swing.JButton();
		SaveDirChooser           = new javax.swing.JFileChooser();
		ButtonPanel              = new javax.swing.JPanel();
		CancelButton             = new javax.swing.JButton();
		BackButton               = new javax.swing.JButton();
		NextButton               = new javax.swing.JButton();
		FinishButton             = new javax.swing.JButton();
		Step0Panel         = new com.lorvitec.administration.packaging.SelectorPanel();

		Step1Panel.setLayout(new TwoColumnLayout());

		PackageNameLabel.setText("Package Name:");
		Step1Panel.add(PackageNameLabel);

		PackageNameTextField.setPreferredSize(new java.awt.Dimension(225, 20));
		PackageNameTextField.setMinimumSize(new java.awt.Dimension(4, 225));
		// Typing in the name re-evaluates Finish; the description field has no such listener
		// because it does not affect Finish.
		PackageNameTextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				PackageNameTextFieldKeyTyped(evt);
			}
		});

		Step1Panel.add(PackageNameTextField);

		DescriptionLabel.setText("Description:");
		Step1Panel.add(DescriptionLabel);

		DescriptionTextField.setPreferredSize(new java.awt.Dimension(225, 20));
		Step1Panel.add(DescriptionTextField);

		SaveDirLabel.setText("Save To Directory:");
		Step1Panel.add(SaveDirLabel);

		SaveDirPanel.setLayout(new TwoColumnLayout());

		// Not editable, so the directory can only come from the chooser through Browse.
		SaveDirTextField.setEditable(false);
		SaveDirTextField.setPreferredSize(new java.awt.Dimension(225, 20));
		SaveDirPanel.add(SaveDirTextField);

		BrowseButton.setText("Browse");
		BrowseButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				BrowseButtonActionPerformed(evt);
			}
		});

		SaveDirPanel.add(BrowseButton);

		Step1Panel.add(SaveDirPanel);

		SaveDirChooser.setDialogTitle("");
		SaveDirChooser.setCurrentDirectory(new java.io.File("D:\\"));
		SaveDirChooser.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
		// The chooser offers only directories, and Browse then checks that the chosen one exists.
		SaveDirChooser.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);

		setTitle("New Task Package");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		CancelButton.setText("Cancel");
		CancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				CancelButtonActionPerformed(evt);
			}
		});

		ButtonPanel.add(CancelButton);

		BackButton.setText("< Back");
		BackButton.setEnabled(false);
		BackButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				BackButtonActionPerformed(evt);
			}
		});

		ButtonPanel.add(BackButton);

		NextButton.setText("Next >");
		// Next and Finish both start disabled; the selection listener turns Next on and
		// checkCanFinish turns Finish on.
		NextButton.setEnabled(false);
		NextButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				NextButtonActionPerformed(evt);
			}
		});

		ButtonPanel.add(NextButton);

		FinishButton.setText("Finish");
		FinishButton.setEnabled(false);
		FinishButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				FinishButtonActionPerformed(evt);
			}
		});

		ButtonPanel.add(FinishButton);

		getContentPane().add(ButtonPanel, java.awt.BorderLayout.SOUTH);

		// Step 0 is shown first, and pack sizes the dialog to it.
		getContentPane().add(Step0Panel, java.awt.BorderLayout.CENTER);

		pack();
	}//GEN-END:initComponents

	/**
	 * Seeds the chooser with the current directory text so it opens there. A cancelled chooser
	 * leaves the field unchanged, and an approved choice is taken only if it is an existing
	 * directory.
	 */
	private void BrowseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_BrowseButtonActionPerformed
		if(!UIUtil.isEmpty(SaveDirTextField.getText())) SaveDirChooser.setSelectedFile(new File(SaveDirTextField.getText().trim()));
		if(SaveDirChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION ) return;
		File f = SaveDirChooser.getSelectedFile();
		if(f != null && f.exists() && f.isDirectory()) SaveDirTextField.setText(f.getPath());
		checkCanFinish();
	}//GEN-LAST:event_BrowseButtonActionPerformed

	private void PackageNameTextFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_PackageNameTextFieldKeyTyped
		checkCanFinish();
	}//GEN-LAST:event_PackageNameTextFieldKeyTyped

	/**
	 * Closes without writing anything.
	 */
	private void CancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CancelButtonActionPerformed
		closeDialog(null);
	}//GEN-LAST:event_CancelButtonActionPerformed

	private void BackButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_BackButtonActionPerformed
		step0();
	}//GEN-LAST:event_BackButtonActionPerformed

	private void NextButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_NextButtonActionPerformed
		step1();
	}//GEN-LAST:event_NextButtonActionPerformed

	/**
	 * Any failure is printed to stderr and shown to the user, and the dialog stays open.
	 */
	private void FinishButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_FinishButtonActionPerformed

		new JarUtils();

		try {
			final PropertyLoader p                      = UIPanel.getPropertyLoader();
			final String         packageName            = PackageNameTextField.getText     ().trim();
			TaskPackager         tp                     = new TaskPackager(new File(p.getTaskRoot()), 
			                                                                     p.getDirectory(),
			                                                                     p.getRepository());
			// The file name is the prefix PackageDescriptor derives from the trimmed name plus
			// ".ptctar", placed in the chosen directory: a save directory /out gives
			// /out/<prefix>.ptctar.
			File                 packageFile            = new File(new File (SaveDirTextField.getText().trim()),
			                                                        PackageDescriptor.getPackageFileNamePrefix(packageName) + 
			                                                        ".ptctar"
			                                                       );
			// Selections are passed in the order the user added them.
			PackageDescriptor    packageDescriptor      = tp.packageTasks(packageFile, Step0Panel.getSelections());
			// When packaging yields no descriptor, a fresh one is made, so the name and
			// description are still written.
			if(packageDescriptor == null) packageDescriptor = new PackageDescriptor();
			packageDescriptor.setPackageName(packageName);
			final String description = DescriptionTextField.getText();
			// A blank description is skipped, and a non-blank one is stored trimmed, as the name
			// is.
			if(description != null && ! description.trim().equals("")) packageDescriptor.setPackageDescription(description.trim());
			// The descriptor goes to the same file the tasks were packaged into.
			packageDescriptor.write(packageFile);
		}
		catch(Exception e) {
			e.printStackTrace(System.err);
			JOptionPane.showMessageDialog(this, e.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Reached only after the write succeeds.
		closeDialog(null);
	}//GEN-LAST:event_FinishButtonActionPerformed

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
		// Hides the dialog, then releases its native resources; window closing, Cancel and a
		// successful Finish all end here.
		setVisible(false);
		dispose();
	}//GEN-LAST:event_closeDialog

	/**
	 * Opens the wizard centred on the application frame; because the dialog is modal, setVisible
	 * blocks until it closes.
	 */
	static void NewTaskPackage() {
		TaskPackageWizard tpw = new TaskPackageWizard(UIPanel.getFrame(), true);
		tpw.setLocationRelativeTo(UIPanel.getFrame());
		tpw.setVisible(true);
	}

	/**
	 * Runs the wizard on its own against a new frame; it still reads UIPanel's property loader and
	 * texts.
	 */
	public static void main(String args[]) {
		new TaskPackageWizard(new javax.swing.JFrame(), true).setVisible(true);
	}

	/**
	 * Next is enabled exactly while the selection holds at least one entry. Example: removing the
	 * last entry with << fires intervalRemoved, the size is 0, and Next turns off.
	 */
	private void selectorChanged(ListModel lm) {
		NextButton.setEnabled(lm.getSize() > 0);
	}

	/**
	 *  Contents of Step0 selection list has changed. Configure "Next" button.
	 */	
	public void contentsChanged(ListDataEvent a) { 
		// The event source is the selection model the listener was registered on, so the cast to
		// ListModel holds.
		selectorChanged((ListModel) a.getSource());
	}

	/**
	 *  Contents of Step0 selection list has changed. Configure "Next" button.
	 */	
	public void intervalAdded  (ListDataEvent a) {
		selectorChanged((ListModel) a.getSource());
	}

	/**
	 *  Contents of Step0 selection list has changed. Configure "Next" button.
	 */	
	public void intervalRemoved(ListDataEvent a) {
		selectorChanged((ListModel) a.getSource());
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton BackButton;
	private javax.swing.JButton BrowseButton;
	private javax.swing.JPanel ButtonPanel;
	private javax.swing.JButton CancelButton;
	private javax.swing.JLabel DescriptionLabel;
	private javax.swing.JTextField DescriptionTextField;
	private javax.swing.JButton FinishButton;
	private javax.swing.JButton NextButton;
	private javax.swing.JLabel PackageNameLabel;
	private javax.swing.JTextField PackageNameTextField;
	private com.lorvitec.administration.packaging.SelectorPanel Step0Panel;
	private javax.swing.JPanel Step1Panel;
	private javax.swing.JFileChooser SaveDirChooser;
	private javax.swing.JLabel SaveDirLabel;
	private javax.swing.JPanel SaveDirPanel;
	private javax.swing.JTextField SaveDirTextField;
	// End of variables declaration//GEN-END:variables

	private String step0Title = UIPanel.L10N("19");
	/**
	 * Both titles are read once per dialog, so they follow the localization in effect when it is
	 * created.
	 */
	private String step1Title = UIPanel.L10N("20");
}

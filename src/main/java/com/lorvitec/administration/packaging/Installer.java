/*
 * Modal Swing dialog that shows the log of an install or uninstall run by a delegate Installer.
 * The static install and uninstall methods build the dialog, start a Runner thread and then show
 * the dialog. The Runner routes log messages into the text area through Logger and enables the OK
 * button when the run ends, whether it succeeded or failed.
 */
package com.lorvitec.administration.packaging;

import com.lorvitec.administration.LogMessageListener;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The main class for the Installer that installs tasks into
 * the eWorld.
 */

public class Installer extends JDialog {    
    // Variables declaration - do not modify                     
    private JPanel ButtonPanel;
    private JScrollPane MainScrollPane;
    private JButton OKButton;
    private JTextArea output;
    // End of variables declaration                   
    
    /** Creates new form InstallDialog */
    public Installer(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The dialog takes half the screen each way and is centred; e.g. 1920x1080 gives 960x540
        // placed at (480, 270).
        java.awt.Dimension scrSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Dimension frmSize = new java.awt.Dimension(scrSize.width/2, scrSize.height/2);
        
        this.setSize(frmSize);
        this.setLocation((scrSize.width - frmSize.width)/2, (scrSize.height - frmSize.height)/2);
        // Replaces the "OK" text set in initComponents with the localized label.
        OKButton.setText(UIPanel.L10N("11"));
    }
    
    private void initComponents() {                        
        ButtonPanel = new JPanel();
        OKButton = new JButton();
        MainScrollPane = new JScrollPane();
        output = new JTextArea();

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        OKButton.setText(
			"OK");
        // Enabled by Runner only once the install or uninstall has finished.
        OKButton.setEnabled(false);
        OKButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OKButtonActionPerformed(evt);
            }
        });

        ButtonPanel.add(OKButton);

        getContentPane().add(ButtonPanel, java.awt.BorderLayout.SOUTH);

        output.setEditable(false);
        output.setEnabled(false);
        MainScrollPane.setViewportView(output);

        getContentPane().add(MainScrollPane, java.awt.BorderLayout.CENTER);
        
        pack();
    }               
                  
    private void OKButtonActionPerformed(java.awt.event.ActionEvent evt) {  
        closeDialog(null);
    }   
    
    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }
    

    /**
     * The run is started before setVisible because a modal dialog blocks the caller inside
     * setVisible until it is closed.
     */
    static void install(com.lorvitec.administration.delegate.Installer installer)  {
        Installer dlg = new Installer(UIPanel.getFrame(), true);
        dlg.setTitle(UIPanel.L10N("12"));
		dlg._install(installer);
        dlg.setVisible(true);
    }

    static void uninstall(com.lorvitec.administration.delegate.Installer uninstaller)  {
        Installer dlg = new Installer(UIPanel.getFrame(), true);
        dlg.setTitle(UIPanel.L10N("13"));
		dlg._uninstall(uninstaller);
        dlg.setVisible(true);
    }

    /**
     * Appends each message and moves the caret to the end so the view follows new output.
     */
    class Logger implements LogMessageListener {
        public void log(String m) {
            output.append(m);
           	output.setCaretPosition(output.getDocument().getLength());

        }
    }

	class Runner implements Runnable {
		com.lorvitec.administration.delegate.Installer installer;
		boolean install;
		Runner(com.lorvitec.administration.delegate.Installer i, boolean inst) {
			installer = i; 
			install = inst;
		}
		/**
		 * The listener is attached before the run so its messages reach the text area; an
		 * exception's message is appended rather than thrown, and finally enables OK on both
		 * paths.
		 */
		public void run() {
			installer.setLogMessageListener(new Logger());
			try {
				if (install) installer.install();
				else installer.uninstall();
			}
			catch (Exception e) {
			  output.append(e.getLocalizedMessage());
			  return;
			}
			finally {
			  OKButton.setEnabled(true);
			}

		}
	}

	private void _install(com.lorvitec.administration.delegate.Installer installer)  {
		Thread t = new Thread(new Runner(installer, true));
		t.start();
	}

	private void _uninstall(com.lorvitec.administration.delegate.Installer uninstaller)  {
		Thread t = new Thread(new Runner(uninstaller, false));
		t.start();
	}

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Shows an empty dialog owned by a new frame; no installer is run.
        new Installer(new javax.swing.JFrame(), true).setVisible(true);
    }
}

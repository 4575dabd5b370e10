package com.lorvitec.administration.packaging;

import com.lorvitec.administration.UIUtil;
import com.lorvitec.administration.delegate.DelegateDirectory;
import com.lorvitec.administration.delegate.Repository;
import com.lorvitec.administration.property.PropertyDirectory;
import com.lorvitec.administration.property.PropertyEntry;
import com.lorvitec.util.Url;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The Swing component fields exist only while the prompting constructor runs. The remaining fields
 * hold the results that the getters return.
 */
public class PropertyLoader {

	/**
	 * button and text labels
	 */
	static private String OK			= UIPanel.L10N(PackageManagerResource.BUTTON_OK) ;
	static private String CANCEL		= UIPanel.L10N(PackageManagerResource.BUTTON_CANCEL) ;
	static private String BROWSE		= UIPanel.L10N(PackageManagerResource.BUTTON_BROWSE) ;

	static private String PROPERTIES	= UIPanel.L10N(PackageManagerResource.TITLE_PROPERTIES) ;

	/**
	 * These labels are paired, in order, with the text fields in the message array that prompt
	 * builds.
	 */
	static private String LPROPFILE		= UIPanel.L10N(PackageManagerResource.LABEL_PROPFILE) ;
	static private String LNSNAME		= UIPanel.L10N(PackageManagerResource.LABEL_NSNAME) ;
	static private String LVMNAME		= UIPanel.L10N(PackageManagerResource.LABEL_VMNAME) ;
	static private String LREPOSITORY	= UIPanel.L10N(PackageManagerResource.LABEL_REPOSITORY) ;

	/**
	 * property file text
	 */
	JTextField pFileTF ;

	/**
	 * naming service name specified by the user
	 */
	JTextField nsNameTF ;

	/**
	 * vm name specified by the user
	 */
	JTextField vmNameTF ;

	/**
	 * repository text specified by the user
	 */
	JTextField repoTF ;

	/**
	 * browse button
	 */
	JButton browseB ;

	/**
	 * ldap uri for the property server
	 */
	String propUri ;

	/**
	 * search base used to locate the url
	 */
	String searchBase ;

	/**
	 * property file name
	 */
	String propFile ;

	/**
	 * name of the Info*Engine service to run on
	 */
	String vmName ;

	/**
	 * name of the naming service to run on
	 */
	String nsName ;

	/**
	 * delegate directory located under the search base
	 */
	DelegateDirectory directory ;

	/**
	 * repository associated with this server
	 */
	Repository repository ;

	/**
	 * location of the task root
	 */
	String taskRoot ;

	/**
	 * location of the DCA root (com.lorlevik.core.ca.co.common.config.directory property)
	 */
	String dcaRoot ;

	/**
	 * property loader
	 */
	public PropertyLoader() {

		// Shows no dialog. Every result, including the ones not assigned here, stays null, so
		// every getter returns null.
		propUri = null ;
		searchBase = null ;
		repository = null ;

		dcaRoot = null ;
		taskRoot = null ;
	}

	/**
	 * property loader
	 */
	public PropertyLoader(boolean useDirectoryInit) {

		// Browsing replaces the property file, and browse then reloads the properties from it.
		browseB = new JButton(BROWSE) ;
		browseB.addActionListener( new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				browse() ;
			}
		}) ;

		// Seeded from the system property propFile. The field cannot be edited, so the file can
		// only be changed through browse.
		pFileTF = new JTextField(System.getProperty("propFile")) ;
		pFileTF.setEditable(false) ;
		pFileTF.setEnabled(false) ;

		Dimension d = pFileTF.getPreferredSize() ;
		// Only the width is forced; the preferred height is kept.
		d.width = 250 ;
		pFileTF.setPreferredSize(d) ;

		nsNameTF = new JTextField() ;
		vmNameTF = new JTextField() ;
		repoTF = new JTextField() ;

		// Loading before the first display lets the dialog open with names and repository already
		// filled in.
		if (! UIUtil.isEmpty(pFileTF.getText())) {
			processProperties(pFileTF.getText()) ;
		}

		// prompt returns true only after verify succeeds, because Cancel exits the JVM. The dialog
		// therefore reappears, with the failing field in red, until every value resolves.
		do {
		} while (! prompt()) ;

		// Clearing the components afterwards leaves the object holding only the resolved results.
		pFileTF = null ;
		nsNameTF = null ;
		vmNameTF = null ;
		repoTF = null ;
		browseB = null ;
	}

	private boolean prompt() {

		boolean retVal = false ;

		JPanel fPanel = new JPanel() ;
		fPanel.add(pFileTF) ;
		fPanel.add(browseB) ;

		Object messages[] = {LPROPFILE, fPanel,
		    			     LNSNAME, nsNameTF,
		    			     LVMNAME, vmNameTF,
		    			     LREPOSITORY, repoTF} ;

		Object buttons[] = {OK, CANCEL} ;

		// display the option pane using the locale supplied by resource bundle
		//	
		int result = JOptionPane.showOptionDialog(UIPanel.getFrame(),
												  messages,
												  PROPERTIES,
												  JOptionPane.DEFAULT_OPTION,
												  JOptionPane.QUESTION_MESSAGE,
												  null,     //do not use a custom Icon
												  buttons,  //the titles of buttons
												  buttons[0]); //default button title

		// The result is the index into buttons: 0 is OK and 1 is Cancel.
		switch (result) { 
			case 0: { 
				retVal = false ;
				break ;
			}
			case 1:
			// Closing the dialog window is treated the same as Cancel.
			case JOptionPane.CLOSED_OPTION: { 
				retVal = true ;
				// Ends the process, so prompt never returns after a Cancel or a close.
				System.exit(1) ;
				break ;
			} 
		} 

		if (! retVal) {
			retVal = verify() ;
		}

		return retVal ;
	}

	/**
	 * Checks the fields in order and stops at the first failure, which it marks red. All fields
	 * are reset to black first so that errors from an earlier attempt disappear. propUri is only
	 * set by processDirectoryProps, so without a directory URI the property file is always shown
	 * as the failure.
	 */
	private boolean verify() {

		boolean retVal = true ;
		propFile = pFileTF.getText() ;

		pFileTF.setForeground(Color.black) ;
		nsNameTF.setForeground(Color.black) ;
		vmNameTF.setForeground(Color.black) ;
		repoTF.setForeground(Color.black) ;

		if (propUri == null) {
			pFileTF.setForeground(Color.red) ;
			retVal = false ;
		}
		else {

			PropertyEntry pEntry = null ;
			PropertyDirectory pDir = new PropertyDirectory(propUri) ;

			nsName = nsNameTF.getText() ;

			// The name must be non-empty and must match a property entry in the directory; it is
			// looked up trimmed.
			if (UIUtil.isEmpty(nsName) || (pEntry = pDir.getPropertyEntry(nsName.trim())) == null) {
				nsNameTF.setForeground(Color.red) ;
				retVal = false ;
			}
			else {

				nsName = nsName.trim() ;
				// The naming service entry supplies the LDAP base under which the delegate
				// directory and repositories are found.
				searchBase = pEntry.getProperty("<service>.serviceSearchBase") ;

				if (searchBase == null) {
					nsNameTF.setForeground(Color.red) ;
					retVal = false ;
				}
				else {

					vmName = vmNameTF.getText() ;

					if (UIUtil.isEmpty(vmName) || (pEntry = pDir.getPropertyEntry(vmName.trim())) == null) {
						vmNameTF.setForeground(Color.red) ;
						retVal = false ;
					}
					else {

						vmName = vmName.trim() ;
						String rep = repoTF.getText() ;

						if (UIUtil.isEmpty(rep)) {
							repoTF.setForeground(Color.red) ;
							retVal = false ;
						}
						else {

							// get a connection to the ldap server
							//	
							Url url = new Url(propUri) ;

							// Uses the same server as propUri, with the DN replaced by the search
							// base.
							url.setDn(searchBase) ;
							directory = new DelegateDirectory(url.toString()) ;

							repository = directory.getRepository(rep.trim()) ;
							if (repository == null) {
								repoTF.setForeground(Color.red) ;
								retVal = false ;
							}
							else {

								// A taskRoot already read from a properties file takes priority.
								// Otherwise the entry vmName + ".taskProcessor" is tried, then the
								// plain vmName entry; for example, VM "a.b.c" tries
								// "a.b.c.taskProcessor" and then "a.b.c".
								if (taskRoot == null) {

									pEntry = pDir.getPropertyEntry(vmName + ".taskProcessor") ;
									if (pEntry == null) {
											pEntry = pDir.getPropertyEntry(vmName) ;
									}

									if (pEntry != null) {
										taskRoot = pEntry.getProperty("<service>.templateRoot") ;
									}
								}
							}
						}
					}
				}
			}
		}

		return retVal ;
	}

	private void browse() {

		try {

			JFileChooser fileBrowser = new JFileChooser() ;
			fileBrowser.setFileSelectionMode(JFileChooser.FILES_ONLY) ;
			fileBrowser.setMultiSelectionEnabled(false) ;

			String file = pFileTF.getText() ;
			if (file != null && ! file.trim().equals("")) {
				File fl = new File(file) ;
				if (fl.exists() && ! fl.isDirectory()) {
					fileBrowser.setSelectedFile(fl) ;
				}
			}

			if (fileBrowser.showOpenDialog(null)
					!= JFileChooser.APPROVE_OPTION) {
				return ;
			}

			File choice = fileBrowser.getSelectedFile() ;
			pFileTF.setText(choice.getPath()) ;
		}
		finally {
			// Runs even when the chooser is cancelled, so the current field text is reloaded in
			// either case.
			processProperties(null) ;
		}
	}

	private void processProperties(String file) {

		if (file == null) {
			// A null argument means the file named in the text field.
			file = pFileTF.getText() ;
		}

		if (UIUtil.isEmpty(file)) {
			return ;
		}

		try {

			if (file.startsWith("ldap://")) {
				processDirectoryProps(file) ;
			}
			else {

				Properties props = new Properties() ;
				props.load(new FileInputStream(file)) ;

				// seeAlso redirects this file to a directory URI, and in that case none of this
				// file's other keys are read.
				String origFile = getProperty(props, "seeAlso") ;
				if (origFile != null) {

					// the original file should be an ldap uri
					//
					processDirectoryProps(origFile) ;
				}
				else {

					vmNameTF.setText(getProperty(props, "wt.federation.ie.VMName")) ;
					nsNameTF.setText(getProperty(props, "wt.federation.ie.namingService")) ;

					taskRoot = getProperty(props, "wt.federation.taskRootDirectory") ;
					// A relative root (the working directory's) is made absolute, as the packager
					// strips it from the absolute paths of the files below it.
					if (taskRoot != null) taskRoot = new File(taskRoot).getAbsolutePath() ;

					dcaRoot = getProperty(props, "com.lorlevik.core.ca.co.common.config.directory") ;
					if (dcaRoot == null) {
						dcaRoot = "conf/dca" ;
					}
					if (dcaRoot != null) {

						File d = new File(dcaRoot) ;
						// A relative DCA root is resolved under wt.home. For example, "conf/dca"
						// with wt.home "/opt/wt" becomes "/opt/wt/conf/dca" if that path exists,
						// and null otherwise.
						if (! d.isAbsolute()) {

							String wtHome = getProperty(props, "wt.home") ;
							File wtHomeD = wtHome != null ? new File(wtHome) : (File) null ;

							if (wtHomeD != null && wtHomeD.exists()) {

								// make sure the leading separator is not specified
								//
								if (dcaRoot.startsWith("/") || dcaRoot.startsWith("\\")) {
									dcaRoot = dcaRoot.substring(1) ;
								}

								d = new File(wtHomeD, dcaRoot) ;
								dcaRoot = d.exists() ? d.getPath() : (String) null ;
							}
							else {
								// Without an existing wt.home a relative root cannot be resolved,
								// so it is dropped.
								dcaRoot = null ;
							}
						}
					}

					// Follows the propertyResource link, which can be another file or an ldap URI;
					// values found there overwrite the text fields set above.
					processProperties(getProperty(props, "wt.federation.ie.propertyResource")) ;
				}
			}
		}
		catch (IOException ioe) {
			// Read errors are only printed. The fields keep whatever was set before the failure.
			ioe.printStackTrace() ;
		}
	}

	private void processDirectoryProps(String file) {

		// Records the URI that verify needs, and clears searchBase so that verify derives it
		// again.
		propUri = file ;

		String ns = nsNameTF.getText() ;
		searchBase = null ;

		// Only empty names are defaulted; each takes the runtime service name of the first entry
		// of its type.
		if (UIUtil.isEmpty(ns)) {

			PropertyDirectory pdir = new PropertyDirectory(propUri) ;
			PropertyEntry pents[] = pdir.findPropertyEntries("Naming Service") ;

			if (pents != null && pents.length > 0) {
				ns = pents[0].getRuntimeServiceName() ;
				nsNameTF.setText(ns) ;
			}
		}

		if (UIUtil.isEmpty(vmNameTF.getText())) {

			PropertyDirectory pdir = new PropertyDirectory(propUri) ;
			PropertyEntry pents[] = pdir.findPropertyEntries("Info*Engine Server") ;

			if (pents != null && pents.length > 0) {

				ns = pents[0].getRuntimeServiceName() ;
				vmNameTF.setText(ns) ;
			}
		}

		guessRepository() ;
	}

	/**
	 * Drops the last dot-separated segment of the VM name and reverses the rest. For example,
	 * "com.acme.Server" becomes "com.acme", and then tokens com and acme give "acme.com". A name
	 * without a dot is used whole, and an empty VM name clears the field.
	 */
	private void guessRepository() {

		// do our best to guess the value of the repository text if possible
		//
		String vmName = vmNameTF.getText() ;
		String rep = null ;

		if (! UIUtil.isEmpty(vmName)) {

			// just the rep name
			//
			int vmExt = vmName.lastIndexOf('.') ;

			StringTokenizer tknize = new StringTokenizer(vmExt < 0 ? vmName : vmName.substring(0, vmExt), ".") ;
			StringBuffer sb = new StringBuffer() ;

			while (tknize.hasMoreElements()) {

				// writing out the other direction
				//
				sb.insert(0, tknize.nextToken()) ;
				if (tknize.hasMoreTokens()) {
					sb.insert(0, '.') ;
				}
			}

			rep = sb.toString() ;
		}

		repoTF.setText(rep) ;
	}
	
	/**
	 * resolves all the $() values in a property value
	 */
	static protected String getProperty(Properties props, String name) {

		// Expands each $(name) with that property's own resolved value. For example, a=x and
		// b=$(a)/y give "x/y" for b. An unclosed "$(" or an undefined name stops the expansion and
		// returns the text as resolved so far.
		String val = props.getProperty(name, null) ;
		if (val == null) return null ;

		int up = val.indexOf("$(") ;
		while (up != -1) {

			int dn = val.indexOf(")", up + 1) ;
			if (dn == -1) break ;

			String alias = getProperty(props, val.substring(up + 2, dn)) ;
			if (alias == null) break ;

			val = val.substring(0, up) + alias
						+ val.substring(dn + 1) ;

			// The scan restarts from the beginning, so a "$(" inside substituted text is expanded
			// as well.
			up = val.indexOf("$(") ;
		}

		return val ;
	}

	/**
	 * Set when verify reaches the repository lookup, even if that lookup then fails.
	 */
	public DelegateDirectory getDirectory() {
		return directory ;
	}

	public Repository getRepository() {
		return repository ;
	}

	public String getNsName() {
		return nsName ;
	}

	public String getVmName() {
		return vmName ;
	}

	/**
	 * Captured at the start of each verify, so it holds the field's last text.
	 */
	public String getPropertyFile() {
		return propFile ;
	}

	public String getTaskRoot() {
		return taskRoot ;
	}

	public String getDcaRoot() {
		return dcaRoot ;
	}
}

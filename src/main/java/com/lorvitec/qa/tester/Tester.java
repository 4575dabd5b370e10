/*
 * Swing editor and launcher for a tree of test plans: a form with absolutely placed fields shows
 * the properties of one plan, and a JTree mirrors the nested plans and their URL leaves. Pressing
 * a tree node writes the form back into the plan shown before, then repoints currentTestPlan,
 * executeTestPlan and currentTestPlanNode and reloads the form. Popup and arrow-key handlers
 * change the TestPlan items and the matching tree nodes at the same index, so the two orders stay
 * aligned. The File menu loads and writes the top plan (myTestPlan) through AWT file dialogs, and
 * Execute and Restore start ExecuteTestThread workers that drive ExecuteTest.
 */
package com.lorvitec.qa.tester;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class Tester extends JFrame {
	JLabel descriptionLabel = new JLabel();
	/**
	 * Plain root labelled "test plan" whose only child is the TestPlanNode for myTestPlan;
	 * handlers treat a parent that is not a TestPlanNode as meaning the top plan was selected.
	 */
	DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("test plan");
	DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);

	JTextField descriptionTextField = new JTextField();

	JMenuBar MenuBar = new JMenuBar();
	JMenu FileMenu = new JMenu();
	JMenu helpMenu = new JMenu();
	JMenuItem openMenuItem = new JMenuItem();
	JMenuItem aboutMenuItem = new JMenuItem();
	JMenuItem saveMenuItem = new JMenuItem();
	JMenuItem saveAsMenuItem = new JMenuItem();
	JMenuItem exitMenuItem = new JMenuItem();
	/**
	 * Replaced by a new dialog on each Open or Save As, which copies in the previous directory and
	 * file name so the next dialog starts where the last one ended.
	 */
	FileDialog fileChooserDialog = new FileDialog(this);
	/**
	 * Also rebuilt on each Browse, starting from the last selected directory.
	 */
	JFileChooser JfileChooserDialog = new JFileChooser();

	TestPlan myTestPlan;		// The whole tree.

	TestPlan currentTestPlan;   // This is the test plan which is currently the focus of the GUI.
	TestPlan executeTestPlan;	// This is the test plan which execute() will use.
							    // It has some extra properties that get set and reset (description, etc..)

	TestPlanNode currentTestPlanNode; // The node in the tree that corresponds w/ currentTestPlan

	JLabel resultsLabel = new JLabel();
	JTextField resultsTextField = new JTextField();
	JButton resultsBrowseButton = new JButton();
	JLabel baseUrlLabel = new JLabel();
	JTextField baseUrlTextField = new JTextField();
	JLabel userLabel = new JLabel();
	JTextField userTextField = new JTextField();
	JLabel passwordLabel = new JLabel();
	JPasswordField passwordTextField = new JPasswordField();
	JScrollPane jScrollPane1 = new JScrollPane();
	JPopupMenu testPlanPopupMenu = new JPopupMenu();
	JMenuItem restorePopupItem = new JMenuItem();
	JMenuItem removePopupItem = new JMenuItem();
	JMenuItem insertPopupItem = new JMenuItem();
	/**
	 * List data for headersList; it is repointed to the shown plan's headers in updateInterface
	 * and handed back to that plan after each add or remove.
	 */
	Vector headerValues = new Vector();

	/**Construct the frame*/
	public Tester() {
		// A failure while building the components is only printed, so the frame is still shown,
		// possibly incomplete.
		try  {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		// Up and Down arrows on the tree are sent to treeKeyPressed, which reorders the selected
		// item within its parent.
		testPlanTree.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent event) {}
			public void keyReleased(KeyEvent event) {}
			public void keyPressed(KeyEvent event) {
				treeKeyPressed(event);
			}
		});
	}
	/**Main method*/
	public static void main(String[] args) {
		Tester tester = new Tester();
		// The size fits the absolute bounds set in jbInit; the frame is made non-resizable there,
		// so the layout never has to stretch.
		tester.setSize(410, 560);
	 tester.setVisible(true);
	}

	/**A class derived from Thread used to execute all the URLs for a
	TestPlan Object in another thread.
	@see TestPlan
	*/
	private class ExecuteTestThread extends Thread {
		/**
		 * Per-thread settings; execute false selects the restore path.
		 */
		private TestPlan executeTestPlan = null;
		private boolean execute = true;
		private boolean saveFailures = false;
		private int iterations = 1;

		public ExecuteTestThread(TestPlan executeTestPlan, boolean execute, boolean saveFailures, int iterations) {
			this.executeTestPlan = executeTestPlan;
			this.execute = execute;
			this.saveFailures = saveFailures;
			// Zero or negative counts keep the default of 1, so an execute thread always makes at
			// least one pass.
			if (iterations > 0) {
				this.iterations = iterations;
			} 
		}

		public void run() {
				// Called before ExecuteTest is created, on the plan this thread was given; each
				// Execute thread gets its own plan from copy().
				executeTestPlan.setUniqueId();

				ExecuteTest executeTest = new ExecuteTest(executeTestPlan, saveFailures);
				executeTest.setVisible(true);

				// Restore calls restore() once and ignores the iteration count; Execute calls
				// execute() once per iteration on the same ExecuteTest.
				if (execute) {
					for (int i=0; i < iterations; i++) {
						executeTest.execute();
					}
				} else {
					executeTest.restore();
				}
		}
	}

	//Component initialization
	private void jbInit() throws Exception  {
		descriptionLabel.setToolTipText("test plan description");
		descriptionLabel.setText("Description:");
		descriptionLabel.setBounds(new Rectangle(6, 11, 72, 20));
		// With a null layout, each component is placed only by its setBounds rectangle, so moving
		// one field means editing the coordinates of its neighbours too.
		getContentPane().setLayout(null);
		testPlanTree.setBorder(BorderFactory.createEtchedBorder());
		testPlanTree.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					testPlanTree_mousePressed(e);
				}
			});
		descriptionTextField.setBounds(new Rectangle(82, 10, 307, 21));
		this.setJMenuBar(MenuBar);
		this.setResizable(false);
		this.setTitle("Info*Engine QA Tester");
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
		});
		FileMenu.setText("File");
		helpMenu.setText("Help");
		openMenuItem.setText("Open");
		openMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openMenuItem_actionPerformed(e);
			}
		});
		aboutMenuItem.setText("About");
		saveMenuItem.setText("Save");
		saveMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveMenuItem_actionPerformed(e);
			}
		});
		saveAsMenuItem.setText("Save As...");
		saveAsMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAsMenuItem_actionPerformed(e);
			}
		});
		exitMenuItem.setText("Exit");
		exitMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exitMenuItem_actionPerformed(e);
			}
		});
		resultsLabel.setToolTipText("directory to store test results in");
		resultsLabel.setText("Results Dir:");
		resultsLabel.setBounds(new Rectangle(4, 43, 69, 17));
		resultsTextField.setBounds(new Rectangle(82, 41, 219, 21));
		resultsBrowseButton.setToolTipText("");
		resultsBrowseButton.setText("Browse");
		resultsBrowseButton.setBounds(new Rectangle(309, 38, 80, 27));
		resultsBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resultsBrowseButton_actionPerformed(e);
			}
		});
		baseUrlLabel.setToolTipText("url to prepend to test urls");
		baseUrlLabel.setText("Base Url:");
		baseUrlLabel.setBounds(new Rectangle(18, 73, 56, 17));
		baseUrlTextField.setBounds(new Rectangle(81, 72, 308, 21));
		userLabel.setToolTipText("web server user name");
		userLabel.setText("User:");
		userLabel.setBounds(new Rectangle(37, 102, 36, 17));
		userTextField.setBounds(new Rectangle(80, 101, 96, 21));
		passwordLabel.setRequestFocusEnabled(false);
		passwordLabel.setToolTipText("web server password");
		passwordLabel.setText("Password:");
		passwordLabel.setBounds(new Rectangle(190, 104, 65, 17));
		passwordTextField.setBounds(new Rectangle(256, 102, 109, 21));
		jScrollPane1.setBounds(new Rectangle(11, 240, 379, 265));
		restorePopupItem.setText("Restore");
		restorePopupItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					restorePopupItem_actionPerformed(e);
				}
			});
		removePopupItem.setText("Remove");
		removePopupItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					removePopupItem_actionPerformed(e);
				}
			});
		insertPopupItem.setText("Insert...");
		insertPopupItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertPopupItem_actionPerformed(e);
				}
			});
		executePopupMenuItem.setText("Execute");
		executePopupMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				executePopupMenuItem_actionPerformed(e);
			}
		});
	newTestPlanPopupItem.setText("New Test Plan...");
	newTestPlanPopupItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newTestPlanPopupItem_actionPerformed(e);
			}
		});
	testPlanTree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				testPlanTree_mousePressed(e);
			}
		});
	threadsLabel.setToolTipText("Enter the number of test threads to execute.");
	threadsLabel.setText("Threads:");
	threadsLabel.setBounds(new Rectangle(18, 130, 60, 17));
	// Threads and iterations start at 1. On focus loss, forcePositiveInt resets any text that is
	// not a positive integer.
	threadsTextField.setText("1");
	threadsTextField.setHorizontalAlignment(SwingConstants.CENTER);
	threadsTextField.setBounds(new Rectangle(80, 130, 38, 21));
	threadsTextField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				threadsTextField_focusLost(e);
			}
		});
	iterationLabel.setToolTipText("Enter how many times you want the test to run.");
	iterationLabel.setText("Iterations:");
	iterationLabel.setBounds(new Rectangle(122, 131, 61, 20));
	iterationsTextField.setText("1");
	iterationsTextField.setHorizontalAlignment(SwingConstants.CENTER);
	iterationsTextField.setBounds(new Rectangle(180, 131, 40, 21));
	iterationsTextField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				iterationsTextField_focusLost(e);
			}
		});
	saveFailuresCheckMenuItem.setText("Save Failures");
	modifyPopupItem.setText("Modify...");
	modifyPopupItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modifyPopupItem_actionPerformed(e);
			}
		});
	headerAddButton.setText("Add");
	headerAddButton.setBounds(new Rectangle(68, 40, 64, 27));
	headerAddButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				headerAddButton_actionPerformed(e);
			}
		});
	jScrollPane2.setBounds(new Rectangle(67, 10, 301, 24));
	jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	// Single selection lets headerRemove act on exactly one string; one visible row fits the
	// 24-pixel-high scroll pane.
	headersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	headersList.setVisibleRowCount(1);
	headersLabel.setToolTipText("extra HTTP header to send along.  Value should be <header>: <value>");
	headersLabel.setText("Headers:");
	headersLabel.setBounds(new Rectangle(4, 13, 60, 17));
	headerRemove.setText("Remove");
	headerRemove.setBounds(new Rectangle(141, 40, 84, 27));
	headerRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				headerRemove_actionPerformed(e);
			}
		});
	headersPanel.setBounds(new Rectangle(12, 157, 377, 78));
	headersPanel.setLayout(null);
	headersPanel.setBorder(BorderFactory.createEtchedBorder());
	this.getContentPane().add(descriptionTextField, null);
	this.getContentPane().add(resultsBrowseButton, null);
	this.getContentPane().add(resultsTextField, null);
	this.getContentPane().add(resultsLabel, null);
	this.getContentPane().add(descriptionLabel, null);
	this.getContentPane().add(baseUrlTextField, null);
	this.getContentPane().add(baseUrlLabel, null);
	this.getContentPane().add(userTextField, null);
	this.getContentPane().add(userLabel, null);
	this.getContentPane().add(passwordLabel, null);
	this.getContentPane().add(passwordTextField, null);
	this.getContentPane().add(jScrollPane1, null);
	// The tree is shown inside the scroll pane's viewport, so long plans scroll instead of
	// overflowing the fixed bounds.
	jScrollPane1.getViewport().add(testPlanTree, null);
	this.getContentPane().add(threadsLabel, null);
	this.getContentPane().add(threadsTextField, null);
	this.getContentPane().add(iterationLabel, null);
	this.getContentPane().add(iterationsTextField, null);
	this.getContentPane().add(headersPanel, null);
	headersPanel.add(headersLabel, null);
	headersPanel.add(jScrollPane2, null);
	jScrollPane2.getViewport().add(headersList, null);
	headersPanel.add(headerAddButton, null);
	headersPanel.add(headerRemove, null);
	MenuBar.add(FileMenu);
	MenuBar.add(helpMenu);
	FileMenu.add(openMenuItem);
	FileMenu.add(saveMenuItem);
	FileMenu.add(saveAsMenuItem);
	FileMenu.addSeparator();
	FileMenu.add(exitMenuItem);
	helpMenu.add(aboutMenuItem);
	testPlanPopupMenu.add(executePopupMenuItem);
	testPlanPopupMenu.add(saveFailuresCheckMenuItem);
	testPlanPopupMenu.add(restorePopupItem);

	testPlanPopupMenu.addSeparator();
	testPlanPopupMenu.add(removePopupItem);
	testPlanPopupMenu.add(insertPopupItem);

	testPlanPopupMenu.add(newTestPlanPopupItem);
	testPlanPopupMenu.add(modifyPopupItem);
	// Applies the current look and feel to every component that was just added.
	SwingUtilities.updateComponentTreeUI(this);
	}

	//Exit when window is closed
	void this_windowClosing(WindowEvent e) {
		System.exit(0);
	}

	//File | Exit action performed
	void exitMenuItem_actionPerformed(ActionEvent e) {
		System.exit(0);
	}

	//File | Open
	void openMenuItem_actionPerformed(ActionEvent e) {
		try {
			// The directory and file are read from the old dialog before it is replaced. On first
			// use they come from the dialog created with the field, which has not been shown yet.
			String currentDir = fileChooserDialog.getDirectory();
			String currentFilename = fileChooserDialog.getFile();

			fileChooserDialog = new FileDialog(this, "Open", FileDialog.LOAD);

			fileChooserDialog.setDirectory(currentDir);
			fileChooserDialog.setFile(currentFilename);

			fileChooserDialog.setVisible(true);
			String directory = fileChooserDialog.getDirectory();
			String file = fileChooserDialog.getFile();

			// A cancelled dialog leaves both values null, and nothing changes.
			if (directory == null || file == null) {
				return;
			}

			// The path is also stored as the plan's file, so a later Save writes back to it
			// without asking.
			TestPlan testPlan = new TestPlan(directory + file);
			testPlan.setTestPlanFile(directory + file);

			// All three references point at the loaded plan, so the form, Execute and Save all act
			// on the top plan until a tree press changes them.
			myTestPlan = this.currentTestPlan = this.executeTestPlan = testPlan;
			this.setTitle(directory + file);

			// The form is filled before the tree is rebuilt from myTestPlan.
			updateInterface();
			updateTestTree();
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
		}
	}

	void resultsBrowseButton_actionPerformed(ActionEvent e) {
		try {
			File currentDirectory = JfileChooserDialog.getCurrentDirectory();
			File currentFilename = JfileChooserDialog.getSelectedFile();

			// The new chooser starts at the previously selected directory if there is one,
			// otherwise at the old chooser's current directory.
			if (currentFilename != null) {
				JfileChooserDialog = new JFileChooser(currentFilename.getPath());
			} else {
				JfileChooserDialog = new JFileChooser(currentDirectory.getPath());
			}
	
			// Only directories can be chosen, because the result fills the results-directory
			// field.
			JfileChooserDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int ret = JfileChooserDialog.showDialog(this, "Select a Directory");
			if (ret != JFileChooser.APPROVE_OPTION) {
				return;
			}
	
			// The folder selected in the chooser is taken as the results directory.
			File newDirectory = JfileChooserDialog.getSelectedFile();
	
			if (newDirectory != null) {
				resultsTextField.setText(newDirectory.getPath());
			}
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
		}

	}

	static int seq = 0;
	JMenuItem executePopupMenuItem = new JMenuItem();
	JMenuItem newTestPlanPopupItem = new JMenuItem();
	/**
	 * Field initializers run in textual order before the constructor body, so treeModel, declared
	 * further up, already exists when this tree is built.
	 */
	JTree testPlanTree = new JTree(treeModel);

	public void updateTestTree() {
		// Rebuilds the tree from scratch: it drops every child of the root, adds one node for
		// myTestPlan, tells the model the structure changed, and expands the root row.
		rootNode.removeAllChildren();

		rootNode.add(new TestPlanNode(myTestPlan));
		treeModel.nodeStructureChanged(rootNode);

		testPlanTree.expandRow(0);
	}

	public void updateInterface() {
		// Every field is cleared first, so a getter that returns null for the new plan cannot
		// leave the previous plan's value on screen.
		descriptionTextField.setText("");
		userTextField.setText("");
		passwordTextField.setText("");
		resultsTextField.setText("");
		baseUrlTextField.setText("");

		if (currentTestPlan != null) {
			String description = currentTestPlan.getDescription();
			if (description != null) {
				descriptionTextField.setText(description);
			}

			// The form shows the getActual* values; saving writes them back through the plain
			// setters.
			String actualUser = currentTestPlan.getActualUser();
			if (actualUser != null) {
				userTextField.setText(actualUser);
			}

			String actualPassword = currentTestPlan.getActualPassword();
			if (actualPassword != null) {
				passwordTextField.setText(actualPassword);
			}

			String actualResultsDir = currentTestPlan.getActualResultsDir();
			if (actualResultsDir != null) {
				resultsTextField.setText(actualResultsDir);
			}

			String actualBaseUrl = currentTestPlan.getActualBaseUrl();
			if (actualBaseUrl != null) {
				baseUrlTextField.setText(actualBaseUrl);
			}

			// headerValues now refers to whatever getExtraHeaders returns. Later adds and removes
			// act on that object and pass it back with setExtraHeaders. With no plan shown, the
			// header list is left as it was.
			headerValues = currentTestPlan.getExtraHeaders();
			headersList.setListData(headerValues);
		}

	}

	/**
	 * Does nothing when no plan is shown; otherwise it copies every form field into
	 * currentTestPlan and redraws its node.
	 */
	private void saveTestPlanChanges() {
		// Write all the currently displayed values back out to the
		// test plan.
		if (currentTestPlan == null) {
			return;
		}

		currentTestPlan.setDescription(descriptionTextField.getText());
		currentTestPlan.setBaseUrl(baseUrlTextField.getText());

		char[] password = passwordTextField.getPassword();
		// An empty password field is stored as null rather than an empty string.
		currentTestPlan.setPassword((password == null || password.length == 0)? null : new String(password));

		currentTestPlan.setUser(userTextField.getText());
		currentTestPlan.setResultsDir(resultsTextField.getText());

		treeModel.nodeChanged(currentTestPlanNode);
	}

	void testPlanTree_mousePressed(MouseEvent e) {
		// Modify starts disabled and is enabled again only when a leaf is pressed.
		testPlanPopupMenu.setVisible(false);
		modifyPopupItem.setEnabled(false);

		int row = testPlanTree.getRowForLocation(e.getX(), e.getY());

		TreePath path = testPlanTree.getPathForLocation(e.getX(), e.getY());
		if (path != null) {
			Object comp = path.getLastPathComponent();

			// There are three cases: a node holding a plan, a leaf node holding a URL (no plan),
			// or the bare root while the tree is still empty.
			if (comp instanceof TestPlanNode) {
				TestPlanNode selectedNode = (TestPlanNode) comp;
				TestPlan thisTestPlan = selectedNode.getMyTestPlan();

				if (thisTestPlan != null) {
					// So at this point, we've got a TestPlan node, so we want to
					// update the GUI with the current TestPlan's properties.
					saveTestPlanChanges();

					// saveTestPlanChanges must run before these assignments. Reversing the order
					// would write the old form into the plan that was just pressed.
					currentTestPlan = thisTestPlan;
					executeTestPlan = thisTestPlan;
					currentTestPlanNode = selectedNode;

					// The node's label becomes the plan's description.
					currentTestPlanNode.setUserObject(currentTestPlan.getDescription());

					updateInterface();

					// Strict equality means the popup opens only on a right press with no modifier
					// keys. For example, Shift plus right button adds SHIFT_MASK, so it fails the
					// test.
					if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
						testPlanPopupMenu.show((Component)e.getSource(), e.getX(), e.getY());
					}
				} else {
					modifyPopupItem.setEnabled(true);

					// A leaf's parent is cast to TestPlanNode; the enclosing plan is then shown in
					// the form, but executeTestPlan is not set to it.
					TestPlanNode parent = (TestPlanNode) selectedNode.getParent();
					TestPlan aTestPlan = parent.getMyTestPlan();

					if (aTestPlan != null) {
						saveTestPlanChanges();

						currentTestPlan = aTestPlan;
						currentTestPlanNode = parent;

						currentTestPlanNode.setUserObject(currentTestPlan.getDescription());

						updateInterface();
					}

					// So this is interesting.  We've got a leaf.  Let's make a
					// command out of it.
					String url = selectedNode.getUserObject().toString();

					// A fresh plan holding only the pressed URL takes the enclosing plan's
					// settings and the current headers, so Execute or Restore runs just that URL.
					executeTestPlan = new TestPlan();
					executeTestPlan.setDescription(currentTestPlan.getDescription());
					executeTestPlan.setBaseUrl(currentTestPlan.getBaseUrl());
					executeTestPlan.setPassword(currentTestPlan.getPassword());
					executeTestPlan.setUser(currentTestPlan.getUser());
					executeTestPlan.setResultsDir(currentTestPlan.getResultsDir());
					executeTestPlan.addTestObject(url);
					executeTestPlan.setExtraHeaders(headerValues);

					if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
						testPlanPopupMenu.show((Component)e.getSource(), e.getX(), e.getY());
					}
				}
			} else if (comp.equals(rootNode) && rootNode.getChildCount() == 0) {
				String p = descriptionTextField.getText();

				if (p == null || p.equals("")) {
					return;
				}

				// If we get to here, then let's create a new test plan.
				currentTestPlan = new TestPlan();
				currentTestPlan.setDescription(p);
				currentTestPlan.setResultsDir(resultsTextField.getText());
				currentTestPlan.setBaseUrl(baseUrlTextField.getText());

				currentTestPlan.setUser(userTextField.getText());

				char[] password = passwordTextField.getPassword();
				currentTestPlan.setPassword((password == null || password.length == 0)? null : new String(password));

				// The new plan has no file yet, so Save falls through to Save As for it.
				myTestPlan = currentTestPlan;

				currentTestPlanNode = new TestPlanNode(currentTestPlan);
				rootNode.add(currentTestPlanNode);

				treeModel.nodeStructureChanged(rootNode);

				updateInterface();
			}
		}
	}

	void restorePopupItem_actionPerformed(ActionEvent e) {
		testPlanPopupMenu.setVisible(false);

		Confirm confirm = new Confirm("Are you sure you want to restore?");
		confirm.setVisible(true);

		if (confirm.getAnswer()) {
			// Restore runs on executeTestPlan itself, not a copy, in a single thread with execute
			// false and saveFailures false.
			ExecuteTestThread thread = new ExecuteTestThread(executeTestPlan, false, false, 1);
			thread.start();
		}
	}

	void saveMenuItem_actionPerformed(ActionEvent e) {
		if (myTestPlan == null) {
			return;
		}

		// A plan without a file path is sent to Save As, which asks for one.
		String myFile = myTestPlan.getTestPlanFile();
		if (myFile == null || myFile.equals("")) {
			saveAsMenuItem_actionPerformed(e);
			return;
		}

		try {
			// If the top plan is on screen, the form goes straight into it. Otherwise the form is
			// saved into the nested plan being shown, and the top plan is written with what it
			// already holds.
			if (currentTestPlan == myTestPlan) {
				myTestPlan.setResultsDir(resultsTextField.getText());
				myTestPlan.setBaseUrl(baseUrlTextField.getText());
				myTestPlan.setDescription(descriptionTextField.getText());

				char[] password = passwordTextField.getPassword();
				myTestPlan.setPassword((password == null || password.length == 0)? null : new String(password));

				myTestPlan.setUser(userTextField.getText());
			} else {
				saveTestPlanChanges();
			}
			myTestPlan.writeTestPlanToFile();
		} catch (IOException ex) {
			ex.printStackTrace(System.err);
		}

		// The form is refilled and the tree rebuilt from myTestPlan after writing, even if the
		// write failed.
		updateInterface();
		updateTestTree();
	}

	void insertPopupItem_actionPerformed(ActionEvent e) {
		testPlanPopupMenu.setVisible(false);

		TreePath path = testPlanTree.getSelectionPath();
		if (path == null) {
			return;
		}

		// An item can be inserted relative to either a plan node or a leaf; thisTestPlan is null
		// for a leaf.
		TestPlanNode selectedNode = (TestPlanNode) path.getLastPathComponent();
		if (selectedNode == null) {
			return;
		}

		TestPlan thisTestPlan = selectedNode.getMyTestPlan();

		TreeNode parentNode = selectedNode.getParent();

		TestPlanNode parent = null;

		if (parentNode instanceof TestPlanNode) {
			parent = (TestPlanNode) parentNode;
		}

		// The selected node's position among its siblings. It is the base for both BEFORE and
		// AFTER.
		int index = parentNode.getIndex(selectedNode);

		TestPlan parentTestPlan = null;

		// A null parent means the top plan is selected; then only the thisTestPlan branch below
		// can apply.
		if (parent != null) {
			parentTestPlan = parent.getMyTestPlan();

			if (parentTestPlan == null) {
				// This would be a leaf node. We're not interested in those.
				return;
			}
		}

		InsertDialog dialog = new InsertDialog();
		dialog.setVisible(true);

		String theUrl = dialog.getUrl();

		// A blank URL counts as none, so the dialog's plan file is used instead.
		if (theUrl != null && theUrl.equals("")) {
			theUrl = null;
		}

		String theTestPlanFile = dialog.getTestPlanFile();
		int where = dialog.getWhere();

		if (theUrl == null && theTestPlanFile == null) {
			return;
		}

		Object testObject = null;
		TestPlanNode newNode = null;

		// When both a URL and a file are given, the URL wins.
		if (theUrl != null) {
			// We have a URL to add.
			testObject = theUrl;
			newNode = new TestPlanNode(theUrl);
		} else {
			// Create a TestPlan from the object and add it.
			TestPlan innerTestPlan = new TestPlan(theTestPlanFile);
			innerTestPlan.setTestPlanFile(theTestPlanFile);

			testObject = innerTestPlan;
			newNode = new TestPlanNode(innerTestPlan);
		}

		// Example with index 2: BEFORE gives 2, AFTER gives 3, BEGIN gives 0. Any other choice
		// prints a message and inserts nothing.
		int insertIndex = 0;

		switch (where) {
			case InsertDialog.BEFORE: // before
				if (index >= 0) {
					insertIndex = index;
				}
				break;
			case InsertDialog.AFTER: // after
				insertIndex = index+1;
				break;
			case InsertDialog.BEGIN: // top
				insertIndex = 0;
				break;
			default:
				System.err.println("Oh where to insert?");
				return;
			}

		// When a plan node is selected, the new item goes inside it, using the selected node's
		// index in its own parent as the position, capped at the selected node's child count. When
		// a leaf is selected, the item goes into the enclosing plan.
		if (thisTestPlan != null) {
			// So we can add it to any node, and it will be added in the nth
			// place.
			insertIndex = Math.min(insertIndex, selectedNode.getChildCount());
			// The plan and the node are changed at the same index so their orders match. Example:
			// the selected plan node is at index 3 and has 2 children; AFTER gives 4, which is
			// capped to 2, so the item is appended.
			thisTestPlan.addTestObjectAt(testObject, insertIndex);
			selectedNode.insert(newNode, insertIndex);

			treeModel.nodeStructureChanged(selectedNode);
		} else if (parentTestPlan != null) {
			// So the parent contains the leaf node.
			// We can just insert the node in the parent
			parentTestPlan.addTestObjectAt(testObject, insertIndex);
			// For a leaf, the item goes into the enclosing plan at the leaf-relative index.
			parent.insert(newNode, insertIndex);

			treeModel.nodeStructureChanged(parent);

		}
	}

	void executePopupMenuItem_actionPerformed(ActionEvent e) {
		testPlanPopupMenu.setVisible(false);

		int numberOfThreads = 1;
		int numberOfIterations = 1;

		// If either field fails to parse, both revert to 1. For example, "3" and "x" run one
		// thread once, because threads is reset too.
		try {
			numberOfThreads = Integer.parseInt(threadsTextField.getText());
			numberOfIterations = Integer.parseInt(iterationsTextField.getText());
		} catch (Exception ex) {
			numberOfThreads = 1;
			numberOfIterations = 1;
		}

		// Each thread gets the result of copy() with its parent link taken from the source, and
		// makes numberOfIterations passes. For example, 3 threads and 2 iterations make 6
		// execute() calls over three ExecuteTest instances.
		for (int i=0; i < numberOfThreads; i++) {
			TestPlan tp = executeTestPlan.copy();

			tp.setTestPlanParent(executeTestPlan.getTestPlanParent());

			ExecuteTestThread thread = new ExecuteTestThread(tp, true, saveFailuresCheckMenuItem.getState(), numberOfIterations);
			thread.start();
		}
	}

	void saveAsMenuItem_actionPerformed(ActionEvent e) {
		try {
			String currentDir = fileChooserDialog.getDirectory();
			String currentFilename = fileChooserDialog.getFile();

			fileChooserDialog = new FileDialog(this, "Save As", FileDialog.SAVE);

			fileChooserDialog.setDirectory(currentDir);
			fileChooserDialog.setFile(currentFilename);

			fileChooserDialog.setVisible(true);
			String directory = fileChooserDialog.getDirectory();
			String file = fileChooserDialog.getFile();

			if (directory == null || file == null) {
				return;
			}

			// The chosen path becomes the top plan's file, so later Saves skip the dialog.
			myTestPlan.setTestPlanFile(directory + file);

			// The form goes into the plan it shows; the top plan takes it only when it is on screen.
			boolean topPlanShown = (currentTestPlan == myTestPlan);
			if (!topPlanShown) {
				saveTestPlanChanges();
			}

			// myTestPlan is unchanged; current and execute are both moved to the top plan.
			myTestPlan = this.currentTestPlan = this.executeTestPlan = myTestPlan;
			this.setTitle(directory + file);

			if (topPlanShown) {
				myTestPlan.setResultsDir(resultsTextField.getText());
				myTestPlan.setBaseUrl(baseUrlTextField.getText());
				myTestPlan.setDescription(descriptionTextField.getText());
				myTestPlan.setPassword(new String(passwordTextField.getPassword()));
				myTestPlan.setUser(userTextField.getText());
			}

			myTestPlan.writeTestPlanToFile();
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
		}

		// The tree is rebuilt from the top plan, so the selection starts over.
		updateInterface();
		updateTestTree();
	}

	void newTestPlanPopupItem_actionPerformed(ActionEvent e) {
		testPlanPopupMenu.setVisible(false);

		// A plan must have been selected first, because the new plan is added under
		// currentTestPlanNode.
		if (currentTestPlanNode == null || currentTestPlan == null) {
			return;
		}

		Prompt prompt = new Prompt("New Test Plan File:");
		prompt.setVisible(true);

		if (prompt.getAnswer()) {
			String file = prompt.getText();
			if (file == null || file.equals("")) {
				return;
			}

			File aFile = new File(file);
			// An existing path is refused with an alert, and nothing is added.
			if (aFile.exists()) {
				Alert alert = new Alert(file + " exists!");
				alert.setVisible(true);
				return;
			}

			TestPlan tp = new TestPlan();
			tp.setDescription("-- new test plan --");
			tp.setTestPlanFile(file);

			// The new plan is appended at the end of the current plan, and its node is added last,
			// so both orders match. Nothing is written to disk here.
			currentTestPlan.addTestObjectAt(tp, currentTestPlan.numTestObjects());

			TestPlanNode node = new TestPlanNode(tp);

			currentTestPlanNode.add(node);

			treeModel.nodeStructureChanged(currentTestPlanNode);
		}
	}

	/**
	 * Up and Down are consumed so the tree does not also move the selection. The selected item
	 * then swaps with its neighbour in both the plan and the tree.
	 */
	public void treeKeyPressed(KeyEvent e) {
		if(currentTestPlanNode == null || currentTestPlan == null) {
			return;
		}

		if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
			e.consume();
		} else {
			return;
		}

		TreePath path = testPlanTree.getSelectionPath();
		if (path == null) {
			return;
		}

		TestPlanNode selectedNode = (TestPlanNode) path.getLastPathComponent();
		if (selectedNode == null) {
			return;
		}

		TreeNode parentNode = selectedNode.getParent();
		TestPlanNode parent = null;

		if (parentNode instanceof TestPlanNode) {
			parent = (TestPlanNode) parentNode;
		}

		// The top plan has no plan above it and cannot be moved.
		if (parent == null) {
			// The top test plan node hangs off the plain root node.
			return;
		}

		TestPlan parentTestPlan = parent.getMyTestPlan();
		if (parentTestPlan == null) {
			// This would be a leaf node. We're not interested in those.
			return;
		}

		int index = parent.getIndex(selectedNode);

		if ( e.getKeyCode() == KeyEvent.VK_UP) {
			if (index == 0) {
				return;
			} else {
				// removeTestObjectAt returns the removed item, which goes straight back in one
				// place earlier. Example: with A, B, C and B at index 1, Up gives B, A, C.
				parentTestPlan.addTestObjectAt(parentTestPlan.removeTestObjectAt(index), index-1);

				parent.remove(index);
				parent.insert(selectedNode, index-1);
			}
		} else if ( e.getKeyCode() == KeyEvent.VK_DOWN) {
			// The last child cannot move down; its index matches the index of getLastChild.
			if (parent.getIndex(parent.getLastChild()) == index ) {
				return;
			} else {
				parentTestPlan.addTestObjectAt(parentTestPlan.removeTestObjectAt(index), index+1);

				parent.remove(index);
				parent.insert(selectedNode, index+1);
			}
		}

		// The same path is reselected after the reload; it stays valid because the moved node
		// keeps the same parent.
		treeModel.nodeStructureChanged(parent);
		testPlanTree.setSelectionPath(path);
	}

	/**
	 * Any text that is not a positive int becomes "1". "0", "-2", "abc" and an overflowing
	 * "99999999999" all become "1"; "4" stays.
	 */
	void forcePositiveInt(JTextField field) {
		String value = field.getText();
		try {
			int x = Integer.parseInt(field.getText());
			if (x <= 0) {
				field.setText("1");
			}
		} catch (Exception e) {
			field.setText("1");
		}
	}

	JLabel threadsLabel = new JLabel();
	JTextField threadsTextField = new JTextField();
	JLabel iterationLabel = new JLabel();
	JTextField iterationsTextField = new JTextField();
	JCheckBoxMenuItem saveFailuresCheckMenuItem = new JCheckBoxMenuItem();

	void threadsTextField_focusLost(FocusEvent e) {
		forcePositiveInt(threadsTextField);
	}

	void iterationsTextField_focusLost(FocusEvent e) {
		forcePositiveInt(iterationsTextField);
	}

	void removePopupItem_actionPerformed(ActionEvent e) {
		testPlanPopupMenu.setVisible(false);

		TreePath path = testPlanTree.getSelectionPath();
		if (path == null) {
			return;
		}

		TestPlanNode selectedNode = (TestPlanNode) path.getLastPathComponent();
		if (selectedNode == null) {
			return;
		}

		TreeNode parentNode = selectedNode.getParent();
		TestPlanNode parent = null;

		if (parentNode instanceof TestPlanNode) {
			parent = (TestPlanNode) parentNode;
		}

		// The top plan cannot be removed, because its parent is the plain root.
		if (parent == null) {
			// The top test plan node hangs off the plain root node.
			return;
		}

		TestPlan parentTestPlan = parent.getMyTestPlan();
		if (parentTestPlan == null) {
			// This would be a leaf node. We're not interested in those.
			return;
		}

		int index = parent.getIndex(selectedNode);

		// The node and the plan item are removed at the same index, keeping the orders aligned.
		parent.remove(index);
		parentTestPlan.removeTestObjectAt(index);

		treeModel.nodeStructureChanged(parent);

	}

	JMenuItem modifyPopupItem = new JMenuItem();

	/**
	 * Swaps the item at the selected position for the edited text. The prompt starts with the
	 * node's current label; an empty answer leaves everything unchanged.
	 */
	void modifyPopupItem_actionPerformed(ActionEvent e) {
		testPlanPopupMenu.setVisible(false);

		TreePath path = testPlanTree.getSelectionPath();
		if (path == null) {
			return;
		}

		TestPlanNode selectedNode = (TestPlanNode) path.getLastPathComponent();
		if (selectedNode == null) {
			return;
		}

		TreeNode parentNode = selectedNode.getParent();
		TestPlanNode parent = null;

		if (parentNode instanceof TestPlanNode) {
			parent = (TestPlanNode) parentNode;
		}

		if (parent == null) {
			// The top test plan node hangs off the plain root node.
			return;
		}

		TestPlan parentTestPlan = parent.getMyTestPlan();
		if (parentTestPlan == null) {
			// This would be a leaf node. We're not interested in those.
			return;
		}

		int index = parent.getIndex(selectedNode);

		Prompt prompt = new Prompt("Modify:", selectedNode.toString());
		prompt.setVisible(true);

		if (prompt.getAnswer()) {
			String content = prompt.getText();
			if (content == null || content.equals("")) {
				return;
			}

			// Whatever item was at this index, even a nested plan, is replaced by the typed
			// string.
			parentTestPlan.removeTestObjectAt(index);
			parentTestPlan.addTestObjectAt(content, index);

			selectedNode.setUserObject(content);

			treeModel.nodeChanged(selectedNode);
		}
	}
	JButton headerAddButton = new JButton();
	JScrollPane jScrollPane2 = new JScrollPane();
	JList headersList = new JList();
	JLabel headersLabel = new JLabel();
	JButton headerRemove = new JButton();
	JPanel headersPanel = new JPanel();

	void headerAddButton_actionPerformed(ActionEvent e) {
		AddHeaderDialog dialog = new AddHeaderDialog();
		dialog.setVisible(true);

		// A cancelled dialog, a blank name or a blank value adds nothing.
		if (dialog.getCanceled()) {
			return;
		}

		String headerName = dialog.getHeaderName();
		String headerValue = dialog.getHeaderValue();

		if (headerName == null || headerName.trim().equals("")) {
			return;
		}

		if (headerValue == null || headerValue.trim().equals("")) {
			return;
		}

		headerName = headerName.trim();
		headerValue = headerValue.trim();

		// Trimmed parts are joined with ": ". For example, " Accept " and " text/html" become
		// "Accept: text/html".
		String newHeaderValue = headerName + ": " + headerValue;

		headerValues.add(newHeaderValue);
		headersList.setListData(headerValues);

		// The changed list is handed back so the shown plan holds the new header.
		currentTestPlan.setExtraHeaders(headerValues);
	}

	void headerRemove_actionPerformed(ActionEvent e) {
		String selectedItem = (String) headersList.getSelectedValue();

		if (selectedItem == null) {
			return;
		}

		// Vector.remove(Object) drops only the first equal string, so a duplicate header stays in
		// the list once.
		headerValues.remove(selectedItem);
		headersList.setListData(headerValues);

		currentTestPlan.setExtraHeaders(headerValues);
	}
}

/*
 * A vertical split pane that either runs the edited task or browses a URL, depending on whether
 * the source tree resolves to a local or remote task. In task mode, the Execute button runs the
 * task on a new thread with the form parameters and an optional file upload. The multipart output
 * is buffered in an OverFlowOutputStream, then each returned blob is saved through a file dialog,
 * or the result collection is rendered as XML. In browser mode, go fetches the URL field with
 * hand-managed cookies and Basic credentials and renders HTML, XML, images or text in the bottom
 * panel, with back and forward stacks holding earlier URLs. setManager and setSourceTree must both
 * be called before the top panel is built, since buildTopPanel does nothing while sourceTree is
 * null.
 */
package com.lorvitec.modeler.UI;

import com.lorvitec.SAK.IeService;
import com.lorvitec.SAK.Task;
import com.lorvitec.administration.property.PropertyDirectory;
import com.lorvitec.administration.property.PropertyEntry;
import com.lorvitec.modeler.ModelerButton;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.TwoColumnLayout;
import com.lorvitec.modeler.data.Parameter;
import com.lorvitec.modeler.data.wizard.ParameterScrollPane;
import com.lorvitec.modeler.io.IOManager;
import com.lorvitec.modeler.io.SourceTree;
import com.lorvitec.object.ContentHeader;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.Base64;
import com.lorvitec.util.FileUtils;
import com.lorvitec.util.TaskIntrospector;
import com.lorvitec.util.Url;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.internet.MimeUtility;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;

public class TaskExecutionPanel extends JSplitPane {
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane parameterPane = new ParameterScrollPane();
    ModelerPanel bottomPanel = new ModelerPanel();
    ModelerPanel topPanel = new ModelerPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    ModelerPanel AuthPanel = new ModelerPanel();
    JLabel userNameLabel = new JLabel();
    JTextField userNameTextField = new JTextField();
    TwoColumnLayout tclLayout = new TwoColumnLayout();
    JLabel passwordLabel = new JLabel();
    JPasswordField passwordField = new JPasswordField();
    ModelerPanel fillerPanel2 = new ModelerPanel();
    JCheckBox showMetaCheckBox = new JCheckBox();
    ModelerPanel fillerPanel = new ModelerPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea resultsTextArea = new JTextArea();
    ModelerButton executeButton = new ModelerButton();
    ModelerButton reauthButton = new ModelerButton();
    ModelerButton goButton = new ModelerButton();
    JTextField ExecuteURL = new JTextField();
    IOManager manager = null;
    SourceTree sourceTree = null;
    /**
     * Credentials typed into the prompt in getHttpCredentials. go and _ImageView send them as
     * Basic auth only to URLs on the same origin as httpAuthURL, and go clears them after any
     * non-200 response or failure.
     */
    private String httpUser = null;
    private String httpPasswd = null;
    private URL httpAuthURL = null;
    HTMLDocument htmlDoc = new HTMLDocument();
    JEditorPane htmlEditor = new JEditorPane();
    JLabel httpStatusBar = new JLabel(" ");
    ModelerButton backButton = new ModelerButton("<<");
    ModelerButton forwardButton = new ModelerButton(">>");
    /**
     * URL strings already visited; the back and forward handlers move the current field text
     * between the two stacks, and go(true) empties forwardStack.
     */
    Stack backStack = new Stack();
    Stack forwardStack = new Stack();
    /**
     * Text of the URL field after the last go, whether or not it succeeded; goButton pushes it
     * onto backStack before navigating.
     */
    String currentURL = null;
    /**
     * Cookie objects collected from every HTTP response. Entries are only appended, so a cookie
     * that is set again stays in the list twice, and both copies are sent when they match.
     */
    Vector cookies = new Vector();
    /**
     * Server root ending in '/', taken from the "http.server" preference or built from the
     * processor host in guessURL. go replaces and saves it when the user navigates to a URL that
     * does not start with it.
     */
    String HTTP_SERVER = null;
    /**
     * Created on the first returned blob and then reused for every later blob and execution.
     */
    JFileChooser saveDialog=null;

    //Construct the panel
    public TaskExecutionPanel() {
	super(JSplitPane.VERTICAL_SPLIT);
	setDividerSize(2);
	tclLayout.spanColumns(0);
	tclLayout.spanColumns(1);
	// Exceptions from component setup are only printed, so the constructor always finishes and
	// applies the styling below.
	try {
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	resultsTextArea.setBackground(ModelerPreferences.getBgColor());
	// The result area and status bar take their text color from a plain label so they match the
	// other labels.
	resultsTextArea.setForeground(passwordLabel.getForeground());
	resultsTextArea.setFont(ModelerPreferences.getFont());
	ExecuteURL.setFont(ModelerPreferences.getFont());
	showMetaCheckBox.setBackground(ModelerPreferences.getBgColor());
	httpStatusBar.setBackground(ModelerPreferences.getBgColor());
	httpStatusBar.setForeground(passwordLabel.getForeground());
	httpStatusBar.setFont(ModelerPreferences.getFont());	
        // Set up html components and stuff
	htmlEditor.setEditorKitForContentType("text/html", new _HTMLEditorKit());
	htmlEditor.setDocument(htmlDoc);
	htmlEditor.setEditable(false);
	htmlEditor.addHyperlinkListener(new HtmlHyperlinkListener());
	// Both stacks start empty, so both navigation buttons start disabled.
	setNavigationStatus();
    }

    public TaskExecutionPanel(IOManager manager, SourceTree sourceTree) {
	// setManager runs first, while sourceTree is still null, so its buildTopPanel call returns at
	// once; setSourceTree then builds the real top panel.
	this();
	setManager(manager);
	setSourceTree(sourceTree);
	ModelerUtil.Localize(this);
    }

    /**
     * Execute is enabled only when the source resolves to a local or remote task. Reauthenticate
     * needs a non-empty user name and form-based authentication turned off.
     */
    private void checkEnabled() {
	executeButton.setEnabled(isLocalTask() || isRemoteTask());
	reauthButton.setEnabled(
				!ModelerUtil.isEmpty(userNameTextField.getText())
				&& !ModelerPreferences.fbaEnabled
				);
    }

    /**
     * Builds a new top panel each time instead of reusing the old one. The task form is shown for
     * runnable tasks; otherwise the browser bar with back, forward, URL field and Go is shown.
     */
    private void buildTopPanel() {
	if (sourceTree == null) {
	    return;
	}
	remove(topPanel);
	topPanel = new ModelerPanel();
	topPanel.setLayout(new BorderLayout());
	if (isLocalTask() || isRemoteTask()) {	    
	    // AuthPanel is reused across rebuilds, so it is emptied first to keep its children from
	    // being added twice.
	    AuthPanel.removeAll();
	    topPanel.add(AuthPanel, BorderLayout.WEST);
	    topPanel.add(parameterPane, BorderLayout.CENTER);
	    JPanel p = new ModelerPanel();
	    p.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
	    p.add(userNameLabel);	    
	    userNameTextField.setText(ModelerPreferences.getCurrentAuthUser());
	    p.add(userNameTextField);
	    AuthPanel.add(p);	    
	    AuthPanel.add(showMetaCheckBox);
	    AuthPanel.add(reauthButton, null);
	    AuthPanel.add(executeButton, null);
	} else {
	    // Build the page execution panel
	    ModelerPanel p=new ModelerPanel();
	    BorderLayout bl=new BorderLayout();
	    bl.setHgap(5);
	    bl.setVgap(5);
	    p.setLayout(bl);
	    // The URL is guessed only when the field is empty, so a URL the user has typed survives a
	    // rebuild.
	    if(ModelerUtil.isEmpty(ExecuteURL.getText())) guessURL();
	    JPanel cp=new JPanel();
	    cp.add(backButton);
	    cp.add(forwardButton);
	    p.add(cp, BorderLayout.WEST);
	    p.add(ExecuteURL, BorderLayout.CENTER);
	    p.add(goButton, BorderLayout.EAST);
	    topPanel.add(p, BorderLayout.CENTER);
	}
	topPanel.revalidate();
	setTopComponent(topPanel);
	ModelerUtil.Localize(topPanel);	
    }
    
    /**
     * Derives a browser URL for an .xml or .jsp source from directory entries, then writes it to
     * the URL field. Every early return still passes through the finally block, which falls back
     * to HTTP_SERVER when the field is empty.
     */
    private void guessURL() {
        try {
	    String absPath = sourceTree == null ? (String) null : sourceTree.getAbsoluteName();
	    if (absPath == null || !(absPath.toLowerCase().endsWith(".xml") || absPath.toLowerCase().endsWith(".jsp"))) {

		return;
	    } 
	    boolean isJsp = absPath.toLowerCase().endsWith(".jsp");
	    String taskProcessor = manager != null ? manager.getTaskProcessor() : null;
	    if (taskProcessor == null) {
		 taskProcessor = ModelerPreferences.getDefaultTaskProcessor();
	    }
	     
	    // Now we need to find the listening addresses.
	    Url url = new Url(ModelerPreferences.getProvider());
	    url.setDn(ModelerPreferences.getSearchBase());
	    url.setPrincipal(ModelerPreferences.getPrincipal());
	    url.setSecret(ModelerPreferences.getPassword());
	    
	    PropertyDirectory p = new PropertyDirectory(url.toString());
	    PropertyEntry se = null, ae = null;
	    String taskPrefix = null;
	    // We find this servlet's entry in the init parameters under 'taskPrefix'
	    PropertyEntry[] es = p.findPropertyEntries("Info*Engine Servlet");
	    for (int i = 0; i < es.length; i++) {
		String ietname = es[i].getProperty("<service>.ieServerName");
		if (ietname != null && taskProcessor.startsWith(ietname)) {
		    taskPrefix = es[i].getProperty("<service>.taskPrefix");
		    if (taskPrefix != null) {
			se = es[i];
			break;
		    }		
		}
	    }
	    if (se == null) {
		return;
	    }
	    // now we load the address and find the host name
	    ae = p.getPropertyEntry(taskProcessor);
	    if (ae == null) {
		return;
	    }
	    String[] addresses = ae.getServiceAddresses();
	    // we'll use the first one
	    if (addresses == null || addresses.length == 0) {
		return;
	    } 
	    // The host is the text before the first ':' of the first service address; for example,
	    // "host:1234" gives "host".
	    int i = addresses[0].indexOf(':');
	    if (i == -1) {
		return;
	    } 
	    String host = addresses[0].substring(0, i);
	    // Ok, now we have the http server. Let's guess what the location will be...
	    
	    HTTP_SERVER = ModelerPreferences.getPreference("http.server", "http://"+host+"/");
	    ExecuteURL.setText(HTTP_SERVER);
	    // For a JSP, the part of taskPrefix between its first character and "/servlet/" is joined
	    // with the path after "codebase". For example, prefix "/app/servlet/IE" and path
	    // "C:\x\codebase\a\b.jsp" give HTTP_SERVER + "app" + "/a/b.jsp".
	    if (isJsp) {
		i = taskPrefix.indexOf("/servlet/");
		if (i == -1) {
		    return;
		} 
		int j = absPath.indexOf("codebase");
		if (j == -1) {
		    return;
		} 
		ExecuteURL.setText(HTTP_SERVER + taskPrefix.substring(1, i) + absPath.substring(j + 8).replace('\\', '/'));
		return;
	    } else {
		// For XML, the source must lie under the processor's template root, compared
		// case-insensitively. The rest of the path is appended to taskPrefix without its leading
		// slash. For example, root "c:\tasks", file "C:\tasks\x\y.xml" and prefix "/app/tasks"
		// give HTTP_SERVER + "app/tasks/x/y.xml".
		String gRoot = ae.getProperty("<service>.templateRoot");
		if (gRoot == null) {
		    return;
		}
		gRoot = new File(gRoot).getPath().toLowerCase();
		absPath = new File(absPath).getPath();
		
		if (!absPath.toLowerCase().startsWith(gRoot)) {
		    return;
		} 
		if (taskPrefix != null && taskPrefix.startsWith("/")) {
		    taskPrefix = taskPrefix.substring(1);
		} 
		ExecuteURL.setText(HTTP_SERVER + taskPrefix + absPath.substring(gRoot.length()).replace('\\', '/'));
		return;
	    }
	} finally {
	    if(ModelerUtil.isEmpty(ExecuteURL.getText())) ExecuteURL.setText(HTTP_SERVER);
	}
    }

    /**
     * Each setter first recomputes button state and then rebuilds the top panel. guessURL then
     * runs again and overwrites the URL field whenever it finds a match.
     */
    public void setManager(IOManager manager) {
	this.manager = manager;
	checkEnabled();
	buildTopPanel();
	guessURL();
    }

    public void setSourceTree(SourceTree sourceTree) {
	this.sourceTree = sourceTree;
	checkEnabled();
	buildTopPanel();
	guessURL();
    }
    
    //Component initialization
    private void jbInit() throws Exception {
	bottomPanel.setLayout(borderLayout2);
	userNameLabel.setText("LABEL_USERNAME");
	AuthPanel.setLayout(tclLayout);
	AuthPanel.setBorder(new EtchedBorder());
	passwordLabel.setText("LABEL_PASSWORD");
	resultsTextArea.setEditable(false);
	userNameTextField.setPreferredSize(new Dimension(80, 21));
	// The user name is never typed here; it is filled only from the preferences or by
	// reauthentication.
	userNameTextField.setEnabled(false);
	executeButton.setText("BUTTON_EXECUTE");
	executeButton.addActionListener(new ActionListener () {
	    public void actionPerformed(ActionEvent e) {
		executeButton_actionPerformed(e);
	    } } );
	reauthButton.setText("BUTTON_REAUTHENTICATE");
	reauthButton.addActionListener(new ActionListener () {
	    public void actionPerformed(ActionEvent e) {
		reauthButton_actionPerformed(e);
	    } } );
	backButton.addActionListener(new ActionListener () {
	    public void actionPerformed(ActionEvent e) {
		backButton_actionPerformed(e);
	    } } );
	forwardButton.addActionListener(new ActionListener () {
	    public void actionPerformed(ActionEvent e) {
		forwardButton_actionPerformed(e);
	    } } );
	goButton.setText("BUTTON_GO");
	goButton.addActionListener(new ActionListener () {
	    public void actionPerformed(ActionEvent e) {
		goButton_actionPerformed(e);
	    } } );
	ExecuteURL.addKeyListener(new KeyAdapter () {
	    public void keyPressed(KeyEvent e) {
		ExecuteURL_keyPressed(e);
	    } } );
	passwordField.setPreferredSize(new Dimension(80, 21));
	parameterPane.setPreferredSize(new Dimension(400, 100));
	showMetaCheckBox.setText("LABEL_SHOWMETA");
	// This topPanel is a placeholder until buildTopPanel swaps in a new one.
	this.setTopComponent(topPanel);
	this.setBottomComponent(bottomPanel);
	bottomPanel.add(jScrollPane1, BorderLayout.CENTER);
	jScrollPane1.getViewport().add(resultsTextArea, null);
    }
   
    /**
     * A path under the local template root wins over the source tree's execution reference.
     */
    private String getExeRef() {
	String ref = getLocalTaskRef();
	if (ref != null) {
	    return ref;
	}
	return sourceTree != null ? sourceTree.getExecutionReference() : null;
    }
    

    /**
     * Falls back to the preferences' default processor when there is no manager or the manager
     * names none.
     */
    private String getTaskProc() {
	String processor = manager != null ? manager.getTaskProcessor() : null;
	return processor != null ? processor : ModelerPreferences.getDefaultTaskProcessor();
    }

    void reauthButton_actionPerformed(ActionEvent e) {
	// The field is cleared before reauthenticating, so a failed attempt does not leave the old
	// user shown.
	userNameTextField.setText(null);
	String uid=ModelerPreferences.reAuthenticate();
	userNameTextField.setText(uid);
	reauthButton.setEnabled(
				!ModelerUtil.isEmpty(uid) && !ModelerPreferences.fbaEnabled
				);	
    }

    void executeButton_actionPerformed(ActionEvent e) {
	// Runs on a new thread so the task invocation and the save dialogs do not run inside the
	// button's action handler.
	new Thread() {
	    public void run() {
		resultsTextArea.setText("");
		Cursor oldCursor = getCursor();
		FileInputStream fin = null;
		OverFlowOutputStream ofo = null;
		try {
		    Task task = new Task(getExeRef(), getTaskProc());
		    IeService service = new IeService();
		    // Failures then surface as exceptions, and the catch around invoke turns them into an
		    // exception group.
		    service.setEnableExceptions(true);
		    task.setService(service);
		    Vector params = null;
		    // Parameters come from whichever pane type focusGained last installed; any other pane
		    // type leaves params null, and the loop adds nothing.
		    if (parameterPane instanceof ParameterScrollPane) {
			params = ((ParameterScrollPane) parameterPane).getParms();
		    } else if (parameterPane instanceof WSDLParameterScrollPane) {
			params = ((WSDLParameterScrollPane) parameterPane).getParms();
		    }
		    for (int i = 0; params != null && i < params.size(); i++) {
			Parameter p = (Parameter) params.elementAt(i);
			task.addParam(p.getNameValue(), p.getDataValue());
		    }
		    // A chosen file is sent as the task's multipart input, typed application/octet-stream,
		    // under the pane's parameter name or "file". The finally block closes it.
		    if (parameterPane instanceof WSDLParameterScrollPane) {
			File f = ((WSDLParameterScrollPane) parameterPane).getFileParam();
			if (f != null) {
			    fin = new FileInputStream(f);
			    String paramName = ((WSDLParameterScrollPane) parameterPane).getFileParamName();
			    task.setInputStream(new IeMultipartInputStream(fin, "application/octet-stream", paramName != null ? paramName : "file", f.getName()));
			}
		    } 
		    // The server's auth-user comes from the field; when that is empty, the preferences'
		    // auth user is used and also shown in the field.
		    String uid=userNameTextField.getText();
		    if (!ModelerUtil.isEmpty(uid)) {
			task.setServerAttribute("auth-user", uid);
		    } else {
			uid=ModelerPreferences.getAuthUser();
			userNameTextField.setText(uid);
			reauthButton.setEnabled(
						!ModelerUtil.isEmpty(uid) && !ModelerPreferences.fbaEnabled
						);
			task.setServerAttribute("auth-user", uid);
		    }
		    // All task output is collected here first, because the blobs and the collection can be
		    // read only after the invocation ends.
		    ofo = new OverFlowOutputStream();
		    IeMultipartOutputStream mout = new IeMultipartOutputStream(ofo);
		    task.setOutputStream(mout);		    
		    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    resultsTextArea.setText(isRemoteTask() ? ModelerUtil.getResource("TEXT_TASKEXECUTIONINFO", new Object[] {manager.getTaskProcessor(), sourceTree.getExecutionReference()}) : getLocalTaskRef());
		    try {
			task.invoke();
		    } catch (Exception e) {
			// On failure, the whole collection is replaced by a single exception group, so the
			// error is displayed as XML like a normal result.
			service.getCollection().removeAllGroups();
			service.getCollection().addGroup(Group.newExceptionGroup("Exception", e).getGroup());
		    }
		    // Ensures the multipart stream ends with its EOF part even when the task did not write
		    // one, before the stream is read back.
		    if (!mout.eofWritten()) {
			mout.writeEOF(); // Write the null eof
		    }
		    // Closing flushes a file-backed buffer, so getInputStream sees every byte.
		    ofo.close();
		    InputStream ins = ofo.getInputStream();
		    try {
			IeMultipartInputStream min = new IeMultipartInputStream(ins);
			ContentHeader ch = min.readBlobInfo();
			// A first blob header means the task returned files. Each one is offered in a save
			// dialog, and cancelling stops the remaining blobs. Without blobs, the collection is
			// shown as UTF-8 XML, with metadata included only when the checkbox is ticked.
			if (ch != null) {
			    while (ch != null) {
				if(saveDialog==null) {
				    saveDialog=new JFileChooser();
				}
				saveDialog.setSelectedFile(new File(ch.fileName));
				if(JFileChooser.APPROVE_OPTION != saveDialog.showSaveDialog(ModelerPreferences.getFrame())) break;
				FileOutputStream fout = new FileOutputStream(saveDialog.getSelectedFile());
				min.readBlob(fout);
				fout.flush();
				fout.close();
				resultsTextArea.append("\n"+saveDialog.getSelectedFile().getAbsolutePath());
				ch = min.readBlobInfo();
			    }
			} else {
			    byte[] content = Group.toXML(service.getCollection(), showMetaCheckBox.isSelected()).getBytes("UTF-8");
			    ByteArrayInputStream in = new ByteArrayInputStream(content);
			    displayResults("text/xml; charset=UTF-8", in, content.length, null, null, null); // encoding is utf-8
			}
		    } finally {
			ins.close();
		    }	
		} catch (Exception e) {
		    e.printStackTrace(System.err);
		    resultsTextArea.setText(e.toString());
		} finally {
		    // Runs on success or failure: restores the cursor, deletes any overflow temp file and
		    // closes the upload file.
		    setCursor(oldCursor);
		    if (ofo != null) {
			ofo.cleanup();
		    } 
		    if (fin != null) {
			try {
			    fin.close();
			} catch (IOException e) {}
			fin = null;
		    }
		}
	    }
	}.start();
	
    }
    
    /**
     * A remote task needs all four: a manager, its task processor, a source tree and its execution
     * reference.
     */
    private boolean isRemoteTask() {
	return manager != null && manager.getTaskProcessor() != null && sourceTree != null && sourceTree.getExecutionReference() != null;
    }

    /**
     * Returns the source path relative to the templateRoot system property, with forward slashes,
     * or null when the property is unset or the path lies outside it. When both start with a drive
     * letter, the letters are lowercased first, so "C:/tasks/a/b.xml" under root "c:/tasks" gives
     * "/a/b.xml".
     */
    private String getLocalTaskRef() {
	/* is this a task we can run locally? If so we need to
	 * set taskProcessor and use appropriateExecRef */
	String value = sourceTree != null ? sourceTree.getAbsoluteName().replace('\\', '/') : null;
	if (value == null) {
	    return null;
	}
	String tmp = null, root = null;
	if ((tmp = System.getProperty("com.lorvitec.taskProcessor.templateRoot")) != null) {
	    root = tmp.replace('\\', '/');

	    // Ok, we're going to normalize the 'C:' instance
	    if (value.charAt(1) == ':' && root.charAt(1) == ':') {
		value = java.lang.Character.toLowerCase(value.charAt(0)) + value.substring(1);
		root = java.lang.Character.toLowerCase(root.charAt(0)) + root.substring(1);

	    }
	    if (value.startsWith(root)) {
		return value.substring(root.length());
	    }	    	   
	}
	return null;
    }
    
    private boolean isLocalTask() {
	return getLocalTaskRef() != null;
    }
    
    /**
     * Replaces the parameter pane with one built by introspecting the task, but only when the task
     * declares parameters. Any failure, or a task without parameters, leaves the current pane in
     * place.
     */
    void focusGained() {
	WSDLParameterScrollPane newPane = null;
	File f = null;
	if (isRemoteTask()) {
	    JTextComponent local = ModelerUtil.getSourceTextComponent();
	    if (local == null) {
		return;
	    }
	    // For a remote task, the editor text is written to a temp file in the platform default
	    // charset. The templateRoot property briefly points at that file's directory so the
	    // introspector can resolve "/" plus the file name; the finally block deletes the file and
	    // restores the property.
	    String source = local.getText();
	    String oldTemplateRoot = System.getProperty("com.lorvitec.taskProcessor.templateRoot");
	    try {
		f = File.createTempFile("tmpModeler", ".xml");
		FileOutputStream fos = new FileOutputStream(f);
		fos.write(source.getBytes());
		fos.flush();
		fos.close();
		System.setProperty("com.lorvitec.taskProcessor.templateRoot", f.getParentFile().getPath().replace('\\', '/'));
		TaskIntrospector ti = new TaskIntrospector("/" + f.getName(), true).introspect();
		if (ti.getParameters().length > 0) {
		    newPane = new WSDLParameterScrollPane(ti);
		    
		}
	    } catch (Exception e) {
		return;
	    } finally {
		if (f != null && f.exists()) {
		    f.delete();
		}
		if (oldTemplateRoot != null) {
		    System.setProperty("com.lorvitec.taskProcessor.templateRoot", oldTemplateRoot);
		} else {
		    System.clearProperty("com.lorvitec.taskProcessor.templateRoot");
		}
	    }
	}
	String taskRef = null;
	// This check runs after the remote branch, so when both apply, the pane built from the local
	// task replaces the one just built.
	if ((taskRef = getLocalTaskRef()) != null) {
	    try {
		TaskIntrospector ti = new TaskIntrospector(taskRef, true).introspect();
		if (ti.getParameters().length > 0) {
		    newPane = new WSDLParameterScrollPane(ti);
		    
		}
	    } catch (Exception e) {
		return;
	    }
	}
	if (newPane == null) {
	    return;
	}
	topPanel.remove(parameterPane);
	// newPane is declared as WSDLParameterScrollPane, so only the old pane's type decides whether
	// setParms is called.
	if (newPane instanceof WSDLParameterScrollPane && parameterPane instanceof WSDLParameterScrollPane) {
	    newPane.setParms((WSDLParameterScrollPane) parameterPane);
	} 
	parameterPane = newPane;

	topPanel.add(parameterPane);
	topPanel.revalidate();
	// A negative location makes the split pane re-derive the divider position from the components'
	// preferred sizes, which fits the new parameter form.
	this.setDividerLocation(-1);
    }

    /**
     * Both http and https pass the prefix check. StringTokenizer skips empty tokens, so "?a&&b"
     * comes out as "?a&b".
     */
    private String encode(String toEncode) throws UnsupportedEncodingException {
	// Only http URLs that contain a query are rewritten, and nothing is changed before the '?'.
	// Each name and value is URL-encoded in UTF-8, keeping existing %XX escapes and plus signs.
	// For example, ?a=x y&b becomes ?a=x+y&b.
	if(!toEncode.startsWith("http")||toEncode.indexOf("://")==-1|| toEncode.indexOf('?')==-1) return toEncode;
	int q=toEncode.indexOf('?');
	StringBuffer sb=new StringBuffer(toEncode.substring(0, q));
	sb.append('?');
	StringTokenizer st=new StringTokenizer(toEncode.substring(q+1), "&");
	boolean append=false;
	while(st.hasMoreTokens()) {
	    String nv=st.nextToken();
	    int i=nv.indexOf('=');
	    if(i==-1) {
		sb.append((append ? "&" : "")+encodePart(nv));
	    } else {
		sb.append((append ? "&" : "")
			  +encodePart(nv.substring(0, i))
			  +"="
			  +encodePart(nv.substring(i+1))
			  );
	    }
	    append=true;
	}
	return sb.toString();
    }

    /**
     * Scans s and URL-encodes each run of text before a kept '+', before a valid %XX escape, and
     * at the end. For example, "x y%2Fz+" gives "x+y" + "%2F" + "z" + "+". A '%' not followed by
     * two hex digits is encoded as "%25".
     */
    private String encodePart(String s) throws UnsupportedEncodingException {
	StringBuffer sb=new StringBuffer();
	int start=0;
	for(int i=0;i<=s.length();i++) {
	    boolean keep=i<s.length()&&(s.charAt(i)=='+'||(s.charAt(i)=='%'&&i+2<s.length()
			&&Character.digit(s.charAt(i+1), 16)!=-1&&Character.digit(s.charAt(i+2), 16)!=-1));
	    if(i==s.length()||keep) {
		sb.append(URLEncoder.encode(s.substring(start, i), "UTF-8"));
		if(keep) {
		    int n=s.charAt(i)=='+' ? 1 : 3;
		    sb.append(s.substring(i, i+n));
		    i+=n-1;
		    start=i+1;
		}
	    }
	}
	return sb.toString();
    }

    /**
     * Shows a modal username and password prompt. Only the first option, OK, stores the entries in
     * httpUser and httpPasswd and returns true. Cancel, or closing the dialog (which returns -1),
     * leaves them unchanged and returns false.
     */
    private boolean getHttpCredentials() {
	JPanel authPanel=new JPanel();
	authPanel.setLayout(new BoxLayout(authPanel, BoxLayout.Y_AXIS));
	authPanel.add(new JLabel("LABEL_USERNAME"));
	JTextField junt=new JTextField();
	authPanel.add(junt);
	JPasswordField jpwt=new JPasswordField();
	authPanel.add(new JLabel("LABEL_PASSWORD"));
	authPanel.add(jpwt);
	ModelerUtil.Localize(authPanel);
	Object[] options = { ModelerUtil.getResource("BUTTON_OK"), ModelerUtil.getResource("BUTTON_CANCEL")}; 
	int n = JOptionPane.showOptionDialog(
					     ModelerPreferences.getFrame(),
					     authPanel,
					     ModelerUtil.getResource("TITLE_AUTHENTICATE"),
					     JOptionPane.DEFAULT_OPTION,
					     JOptionPane.QUESTION_MESSAGE,
					     null,
					     options,
					     options[0]
					     );
	switch (n) {
	case 0:
	    // Ok 
	    httpUser=junt.getText();
	    httpPasswd=new String(jpwt.getPassword());
	    break;
	case 1: 
	} // cancel 
	return n==0;
    }
    
    private boolean isHttpAuthTarget(URL target) {
	if (httpAuthURL == null || target == null) return false;
	int tp = target.getPort() != -1 ? target.getPort() : target.getDefaultPort();
	int ap = httpAuthURL.getPort() != -1 ? httpAuthURL.getPort() : httpAuthURL.getDefaultPort();
	return target.getProtocol().equalsIgnoreCase(httpAuthURL.getProtocol())
	    && target.getHost().equalsIgnoreCase(httpAuthURL.getHost())
	    && tp == ap;
    }

    private URL getBaseURL(String passedURL)  throws MalformedURLException {
	if (passedURL == null) {
	    return null;
	}
	URL retVal=null;
	String url=passedURL;
	int firstQ=url.indexOf('?');
	if(firstQ!=-1) url=url.substring(0, firstQ); // chop off the query, if any
	int p=url.lastIndexOf('/');  // search backwards for the leading slash
	if (p==-1) return retVal;  // return null if not found
	// create the new url.
	retVal=new URL(url.substring(0, p+1));
	return retVal;
    }

    void goButton_actionPerformed(ActionEvent e) { 
	// The page being left is pushed before navigating. go(true) then empties the forward stack, as
	// a new navigation branch.
	if(!ModelerUtil.isEmpty(currentURL)) backStack.push(currentURL);
	new Thread() {
	    public void run() { 
		bottomPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
		    go(true);
		    setNavigationStatus();
		} finally {
		    bottomPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	    }
	}.start();
    }

    void sendCookies(URLConnection conn) {
	URL url=conn.getURL();
	boolean secure=url.getProtocol().equals("https");
	String path=url.getPath();
	String host=url.getHost().toLowerCase();
	StringBuffer sb=new StringBuffer();
	for(int i=0;i<cookies.size();i++) {
	    Cookie c=(Cookie)cookies.elementAt(i);
	    // Cookies are matched by domain, path prefix and secure flag. Expiry is stored
	    // but never checked.
	    String d=(c.domain.startsWith(".") ? c.domain.substring(1) : c.domain).toLowerCase();
	    if(!host.equals(d)&&!host.endsWith("."+d)) continue;
	    if(!path.startsWith(c.path)) continue;
	    if(c.secure!=secure) continue;
	    sb.append(sb.length()>0 ? "; " : "")
		.append(c.name)
		.append("=")
		.append(c.value);	    
	}
	if(sb.length()>0) conn.setRequestProperty("Cookie", sb.toString());
    }

    /**
     * Header index 0 holds the HTTP status line, which has no key, so the scan starts at 1 and
     * stops at the first missing key.
     */
    void processCookies(HttpURLConnection conn) {
	String hf=null;
	int i=1;
	while((hf=conn.getHeaderFieldKey(i))!=null) {
	    if(hf.equalsIgnoreCase("Set-Cookie")) {
		String v=conn.getHeaderField(i);
		if(v==null) continue;
		// Attribute names are matched case-insensitively. The first other name=value pair becomes
		// the cookie, and later unknown attributes are ignored. For example, "SID=a=b; Path=/app;
		// Secure" gives name SID, value "a=b", path /app and secure true.
		StringTokenizer st=new StringTokenizer(v, ";");
		Cookie c=new Cookie();
		while(st.hasMoreTokens()) {
		    v=st.nextToken().trim();
		    String vl=v.toLowerCase();		    
		    if(vl.equals("secure")) { c.secure=true; continue; }
		    if(vl.startsWith("path=")) { c.path=v.substring(5); continue; }
		    if(vl.startsWith("domain=")) { c.domain=v.substring(7); continue; }
		    if(vl.startsWith("expires=")) { c.expires=v.substring(8); continue; }
		    int p=v.indexOf('=');
		    if(p!=-1&&c.name==null) {
			c.name=v.substring(0, p);
			c.value=v.substring(p+1);
		    }

		}
		if(c.name!=null&&c.value!=null) {
		    // A cookie without a path is scoped to the path of the response URL, and sendCookies
		    // matches it by prefix. A cookie without a domain is scoped to the response host.
		    if(c.path==null) c.path=conn.getURL().getPath();
		    if(c.domain==null) c.domain=conn.getURL().getHost();
		    cookies.addElement(c);
		}
	    }
	    i++; 
	}	
    }

    /**
     * Each navigation resets the bottom panel to the plain text area, because a previous HTML or
     * XML view may have moved it into a tab.
     */
    void go(boolean clearForward) {
	try {
	    if(clearForward) {
		forwardStack.removeAllElements(); // Clean up the forward stack
		forwardButton.setEnabled(false);
	    }
	    bottomPanel.removeAll();
	    bottomPanel.add(jScrollPane1, BorderLayout.CENTER);
	    bottomPanel.revalidate();
	    resultsTextArea.setText("");
	    try {
		String eu=ExecuteURL.getText();
		String newURL = encode(eu);
		URL url=new URL(newURL);
		if(HTTP_SERVER!=null&&!eu.startsWith(HTTP_SERVER)) {
		    HTTP_SERVER=url.getProtocol()+"://"+url.getHost();
		    if(url.getPort()!=-1) HTTP_SERVER=HTTP_SERVER+":"+url.getPort();
		    HTTP_SERVER=HTTP_SERVER+"/";
		    ModelerPreferences.setPreference("http.server", HTTP_SERVER);
		    ModelerPreferences.savePrefs();
		}
		URLConnection uc=null;
		InputStream in=null;
		// Each pass opens a new connection. A 401 followed by OK in the credentials prompt
		// remembers this URL as the auth origin and retries; a cancelled prompt falls through to
		// the normal handling.
		while(true) {
		    uc=url.openConnection();
		    sendCookies(uc);
		    if(httpUser!=null&&httpPasswd!=null&&isHttpAuthTarget(url)) uc.setRequestProperty("Authorization", "Basic "+Base64.encode(httpUser+":"+httpPasswd));
		    IOException ioe=null;
		    in=null;
		    try {
			// HttpURLConnection throws here for error statuses, so the exception is held while the
			// status code is read, and the error stream is used as the body instead.
			in=uc.getInputStream(); // we need to know if there's an HTTP error code
		    } catch(IOException e) {
			ioe=e;
		    }
		    int responseCode=HttpURLConnection.HTTP_OK;
		    if(uc instanceof HttpURLConnection) {
			HttpURLConnection huc=(HttpURLConnection)uc;
			responseCode=huc.getResponseCode();
			if(responseCode==HttpURLConnection.HTTP_UNAUTHORIZED) {
			    // Retry the connection if the user enters new credentials
			    if(getHttpCredentials()) {
				httpAuthURL=url;
				continue;
			    }
			}
			// Any status other than 200 drops the stored credentials, including a 401 whose prompt
			// was cancelled.
			if(responseCode!=HttpURLConnection.HTTP_OK) {
			    httpUser=null;
			    httpPasswd=null;
			}
			// Cookies are taken from error responses as well as successful ones.
			processCookies((HttpURLConnection)uc);
		    }
		    if(ioe!=null) {
			in=null;
			if(uc instanceof HttpURLConnection) in=((HttpURLConnection)uc).getErrorStream();
			if(in==null) throw ioe;
		    }
		    break;
		}
		String contentType=uc.getContentType();
		// A missing content type becomes "", which displayResults treats as non-text and reports
		// without reading the body.
		if (contentType == null) contentType = "";
		displayResults(contentType, in, uc.getContentLength(), uc.getContentEncoding(), newURL, url);		
	    } catch (Exception e) {		
		// Shows the exception message, or the class name when there is no message, and forgets the
		// credentials.
		bottomPanel.removeAll();
		bottomPanel.add(jScrollPane1, BorderLayout.CENTER);
		bottomPanel.revalidate();
		resultsTextArea.setText("");
		String s=e.getLocalizedMessage();
		if(ModelerUtil.isEmpty(s)) s=e.getClass().getName();
		resultsTextArea.setText(s);
		httpUser=null;
		httpPasswd=null;
	    }
	} finally {
	    // The field text is recorded even after a failure, so the Go button pushes it onto
	    // backStack next time.
	    currentURL=ExecuteURL.getText();
	}
    }

    /**
     * The branch is chosen by substring, in this order: text/html, text/xml, image/, any type
     * without "text/", and then plain text. For example, "text/xml; charset=UTF-8" takes the XML
     * branch, while "application/xml" gets only the non-text summary.
     */
    private void displayResults(String contentType, InputStream in, int contentLength, String encoding, String newURL, URL url) throws Exception {
		if (contentType.indexOf("text/html") != -1) {
		    // we'll display this page
		    bottomPanel.removeAll();
		    // A new document per page means no content or base URL carries over. The base is the
		    // request URL cut back to its last '/', so relative links and images resolve against
		    // it.
		    htmlDoc=new HTMLDocument();
		    htmlEditor.setDocument(htmlDoc);
		    htmlDoc.setBase(getBaseURL(newURL));
		    htmlEditor.setContentType(contentType);
		    htmlEditor.read(_filterHtmlMeta(in, contentType), url);
		    JScrollPane sp = new JScrollPane();
		    sp.getViewport().add(htmlEditor, null);
		    // The Source tab shows the editor's re-serialized document, not the bytes the server
		    // sent.
		    resultsTextArea.setText(htmlEditor.getText()); // for viewing source
		    resultsTextArea.setCaretPosition(0);  // go to top
		    JTabbedPane tabs=new JTabbedPane();
		    tabs.setTabPlacement(SwingConstants.BOTTOM);
		    tabs.add(sp, ModelerUtil.getResource("TITLE_EXECUTE"));
		    // Adding jScrollPane1 to the tabs takes it out of the bottom panel; go puts it back
		    // before each request.
		    tabs.add(jScrollPane1, ModelerUtil.getResource("TITLE_SOURCE"));		    
		    bottomPanel.add(tabs, BorderLayout.CENTER);
		    bottomPanel.add(httpStatusBar, BorderLayout.SOUTH);
		    bottomPanel.revalidate();
		} else if (contentType.indexOf("text/xml") != -1) {
		    bottomPanel.removeAll();
		    JScrollPane sp = new JScrollPane();
		    JTree xmlEditor = new JTree();
		    // The body is read fully into memory, used for the DOM tree and then for the source
		    // text, which is always decoded as UTF-8.
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    int len = 0;
		    byte[] buf = new byte[4096];
		    while ((len = in.read(buf)) != -1) {
			baos.write(buf, 0, len);
		    }
		    xmlEditor.setModel(new DOMTreeModel(xmlEditor, new ByteArrayInputStream(baos.toByteArray())));
		    DOMTreeModel.expandAll(xmlEditor);
		    sp.getViewport().add(xmlEditor, null);
		    resultsTextArea.setText(new String(baos.toByteArray(), "UTF-8"));
		    JTabbedPane tabs = new JTabbedPane();
		    tabs.setTabPlacement(SwingConstants.BOTTOM);
		    tabs.add(sp, ModelerUtil.getResource("TITLE_EXECUTE"));
		    tabs.add(jScrollPane1, ModelerUtil.getResource("TITLE_SOURCE"));		    
		    bottomPanel.add(tabs, BorderLayout.CENTER);
		    bottomPanel.add(httpStatusBar, BorderLayout.SOUTH);
		    bottomPanel.revalidate();
		} else if (contentType.indexOf("image/") != -1) {
		    // We'll try to display the image. We just read the bytes
		    // into the ImageIcon
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
		    int b = 0;
		    byte[] data = new byte[1024];
		    while ((b = in.read(data)) != -1) {
			out.write(data, 0, b);
		    }
		    bottomPanel.removeAll();
		    JTextArea jta = new JTextArea(ModelerUtil.getResource("NON_TEXT_RESPONSE", new Object[] {contentType, new Integer(contentLength), encoding}));
		    bottomPanel.add(jta, BorderLayout.NORTH);
		    JScrollPane sp = new JScrollPane();
		    JPanel centerPanel = new JPanel(new BorderLayout());
		    JLabel l = new JLabel(new ImageIcon(out.toByteArray()));
		    centerPanel.add(l, BorderLayout.CENTER);
		    sp.getViewport().add(centerPanel, null);
		    bottomPanel.add(sp);
		    bottomPanel.revalidate();
		} else if (contentType.indexOf("text/") == -1) {
		    // We simply can't display this. Spit the information 
		    // about this response out to the user.
		    resultsTextArea.setText(ModelerUtil.getResource("NON_TEXT_RESPONSE", new Object[] {contentType, new Integer(contentLength), encoding}));
		} else {
		    // It's some text format. Append it line by line.
		    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		    String sTemp = reader.readLine();
		    while (sTemp != null) {
			resultsTextArea.append(sTemp + "\n");
			sTemp = reader.readLine();
		    }
		    reader.close();
		}
    }

    /**
     * Re-encodes the page in its declared charset after replacing every line that contains "<meta"
     * with a comment; any other markup on that line is dropped too. The charset is read from the
     * content type, either quoted or up to the next ';'. For example, "text/html; charset=UTF-8;
     * x=y" gives UTF-8. A missing or empty charset defaults to iso-8859-1, which MimeUtility maps
     * to a Java charset name.
     */
    private InputStream _filterHtmlMeta(InputStream in, String contentType) throws IOException {
	String characterSet = null;
	int i = -1;
	if (contentType != null && (i = contentType.indexOf("charset=")) != -1) {
	    characterSet = contentType.substring(i + 8);
	    if (characterSet.length() > 0) {
		if (characterSet.charAt(0) == '"') {
		    characterSet = characterSet.substring(1, characterSet.indexOf('"', 1));
		} else {
		    int si = characterSet.indexOf(';');
		    if (si != -1) {
			characterSet = characterSet.substring(0, si);
		    }
		} 
	    } else {
		characterSet = null;
	    }
	}
	if (characterSet == null) {
	    characterSet = "iso-8859-1";
	}
	characterSet = MimeUtility.javaCharset(characterSet);
	BufferedReader reader = new BufferedReader(new InputStreamReader(in, characterSet));
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	String sTemp = reader.readLine();
	while (sTemp != null) {
	    if (sTemp.toLowerCase().indexOf("<meta") != -1) {
		sTemp = "<!-- meta tag removed by info*engine task editor -->";
	    }
	    out.write((sTemp + "\n").getBytes(characterSet));
	    sTemp = reader.readLine();
	}
	return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * Enter in the URL field behaves exactly like the Go button.
     */
    public void ExecuteURL_keyPressed(KeyEvent e) {
	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	    goButton_actionPerformed(null);
	}
    } 

    class HtmlHyperlinkListener implements HyperlinkListener {
	/**
	 * Any event first blanks the status bar. ENTERED then shows the link target, and ACTIVATED
	 * navigates with go(false) on a new thread, so the forward stack is kept rather than cleared.
	 */
	public void hyperlinkUpdate(HyperlinkEvent e) {
	    httpStatusBar.setText(" ");
 	    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
		backStack.push(ExecuteURL.getText());
		ExecuteURL.setText(e.getURL().toString());
		new Thread() {
		    public void run() { 
			bottomPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
			    go(false);
			    setNavigationStatus();
			} finally {
			    bottomPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		    }
		}.start();
		
	    } else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
		httpStatusBar.setText(e.getURL().toString());
	    }
	}
    }
    
    void setNavigationStatus() {
	backButton.setEnabled(!backStack.isEmpty());
	forwardButton.setEnabled(!forwardStack.isEmpty());
    }

    /**
     * The field's current URL moves to the forward stack, and the popped one is loaded with
     * go(false) on the calling thread. The finally block refreshes both buttons even when the
     * stack was empty.
     */
    void backButton_actionPerformed(ActionEvent e) {
	try {
	    if (backStack.isEmpty()) {
		return;
	    }
	    String eu=ExecuteURL.getText();
	    if(!ModelerUtil.isEmpty(eu)) forwardStack.push(eu);
	    ExecuteURL.setText((String)backStack.pop());
	    go(false);
	} finally {
	    setNavigationStatus();
	}
    }

    void forwardButton_actionPerformed(ActionEvent e) {
	try {
	    if (forwardStack.isEmpty()) {
		return;
	    }
	    String eu=ExecuteURL.getText();
	    if(!ModelerUtil.isEmpty(eu)) backStack.push(eu);
	    ExecuteURL.setText((String)forwardStack.pop());
	    go(false);
	} finally {
	    setNavigationStatus();
	}
    }
    
    /**
     * processCookies always fills path and domain before storing a cookie; expires is kept as raw
     * text and is never read.
     */
    class Cookie {
	String name=null;
	String value=null;
	String expires=null;
	String path=null;
	String domain=null;
	boolean secure=false;
    }
    
    class _HTMLEditorKit extends HTMLEditorKit {
	_HTMLEditorKit_HTMLFactory viewFactory=new _HTMLEditorKit_HTMLFactory();
	public _HTMLEditorKit() {
	    super();
	}

	public ViewFactory getViewFactory() {
	    return viewFactory;
	}
    }

    /**
     * Only IMG elements get the custom view; every other element uses the standard HTML views.
     */
    class _HTMLEditorKit_HTMLFactory extends HTMLEditorKit.HTMLFactory {
	public View create(Element e) {
	    AttributeSet a = e.getAttributes();
	    if (a.getAttribute(StyleConstants.NameAttribute) == HTML.Tag.IMG) {
		return new _ImageView(e);
	    } else {
		return super.create(e);
	    }
	}
    }

    /**
     * Fetches the image once, sending the same cookies and Basic credentials as go, and caches it.
     * If the fetch throws anything, the standard ImageView loading is used instead.
     */
    class _ImageView extends ImageView {
	Image i=null;
	public _ImageView(Element e) {
	    super(e);
	}
    
	public Image getImage() {
	    if(i==null) {
		try {
		    URL imageURL=getImageURL();
		    URLConnection conn=imageURL.openConnection();
		    sendCookies(conn);
		    if(httpUser!=null&&httpPasswd!=null&&isHttpAuthTarget(imageURL)) conn.setRequestProperty("Authorization", "Basic "+Base64.encode(httpUser+":"+httpPasswd));
		    InputStream in = conn.getInputStream();
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
		    int b = 0;
		    byte[] data = new byte[1024];
		
		    while ((b = in.read(data)) != -1) {
			out.write(data, 0, b);
		    }
		    in.close();		
		    i = new ImageIcon(out.toByteArray()).getImage();
		}
		catch (Throwable t) { }
		if(i==null) i=super.getImage();
	    }
	    return i;
	}
	
	
	
    }
    /**
     * Holds written bytes in memory until a write would take the total past 10240 bytes.
     * Everything is then copied to a temp file, which receives all later writes. For example,
     * writes of 8000 and then 3000 bytes trigger the switch before the second write, so the memory
     * buffer never exceeds the threshold. Close it before getInputStream and call cleanup
     * afterwards.
     */
    public class OverFlowOutputStream extends OutputStream {
	private static final int INITIAL_BUFFSIZE = 10 * 1024;
	private int threshold = INITIAL_BUFFSIZE;
	private int bytesWritten = 0;
	private OutputStream sink = null;
	private File overflow = null;
	private boolean closed = false;

	public OverFlowOutputStream() {
	    this.sink = new ByteArrayOutputStream(INITIAL_BUFFSIZE);
	}

	public void write(int b) throws IOException {
	    // The threshold is checked before writing, so the byte that would cross it already goes to
	    // the file.
	    if (this.overflow == null && this.bytesWritten + 1 > this.threshold) {
		startOverflow();
	    }
	    this.sink.write(b);
	    this.bytesWritten++;
	}
		
	public void close() throws IOException {
	    flush();
	    if (!closed) {
		this.sink.close();
	    }
	    closed = true;
	}
	
	public void flush() throws IOException {
	    this.sink.flush();
	}

	public void write(byte buf[]) throws IOException {
	    write(buf, 0, buf.length);
	}


	public void write(byte buf[], int offset, int length)
	    throws IOException {
	    if (this.overflow == null && this.bytesWritten + length > this.threshold) {
		startOverflow();
	    }
	    this.sink.write(buf, offset, length);
	    this.bytesWritten += length;
	}
	/**
	 * The guard ensures the cast below runs only while the sink is still the in-memory buffer. The
	 * temp file is also marked for deletion at JVM exit in case cleanup is never reached.
	 */
	private void startOverflow() throws IOException {
	    if (this.overflow != null) {
		return;
	    }
	    this.overflow = File.createTempFile("ieModeler", ".multipart");
	    this.overflow.deleteOnExit();
	    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(this.overflow));
	    ((ByteArrayOutputStream) this.sink).writeTo(bos);	   
	    this.sink = bos;
	}
	
	/**
	 * Returns the in-memory bytes as a copy, or a new stream over the temp file once overflow has
	 * started.
	 */
	InputStream getInputStream() throws IOException {
	    if (this.overflow == null) {
		return new ByteArrayInputStream(((ByteArrayOutputStream) this.sink).toByteArray());
	    } else {
		return new FileInputStream(overflow);
	    }
	    
	}

	/**
	 * Only the overflow file needs removing; the in-memory buffer is left for garbage collection.
	 */
	public void cleanup() {
	    if ((overflow != null) && (overflow.exists())) {
		FileUtils.removeFile(overflow);
	    }
	}
    }
  
}

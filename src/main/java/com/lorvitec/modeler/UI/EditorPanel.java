/*
 * Hosts an editor for one page or task file in a tabbed panel: a source tab, an execution tab that
 * is enabled once the file has been opened or saved, and a design tree tab that jbInit builds but
 * the constructor removes. Document edits flow through UndoHandler into an UndoManager and mark
 * the panel changed, and the EditorContainer is told through refreshEditor. Each caret move
 * updates the line:column label at once and, after a one-second pause, scans the text around the
 * caret for a tag that a TagWizard can edit; edit() then replaces that recorded range with the
 * wizard's output. While the crosshair cursor is active, a left click inserts the Dropable chosen
 * in the main panel's droper at the caret. open and save move the text through an IOManager, or
 * through the local one when none is set.
 */
package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.AlertDialog;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.data.AmbiguousTagException;
import com.lorvitec.modeler.data.ForEach;
import com.lorvitec.modeler.data.JSPTag;
import com.lorvitec.modeler.data.Page;
import com.lorvitec.modeler.data.Parallel;
import com.lorvitec.modeler.data.Parameter;
import com.lorvitec.modeler.data.Tag;
import com.lorvitec.modeler.data.Webject;
import com.lorvitec.modeler.ifc.ContainsDropable;
import com.lorvitec.modeler.ifc.Dropable;
import com.lorvitec.modeler.ifc.TagWizard;
import com.lorvitec.modeler.io.IOManager;
import com.lorvitec.modeler.io.SourceTree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class EditorPanel extends ModelerPanel {

	/**
	 * Builds and wires the components only; myContainer stays null here, so any call that reaches
	 * the container (a change of the changed flag, refresh, goTo, the delayed caret check) needs
	 * the three-argument constructor.
	 */
	public EditorPanel() {
		super();
		try {
			jbInit();
		}
		catch(Exception e) {e.printStackTrace();}
		// Overrides the divider position of 300 set at the end of jbInit.
		DesignSplitPane.setDividerLocation(565);
		DesignTree.addTreeSelectionListener(new PageTreeSelectionListener());
		SourceTextArea.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		SourceTextArea.setFont(ModelerPreferences.getFont());
		SourceTextArea.getDocument().addUndoableEditListener(new UndoHandler());
		// The execution tab stays disabled until open or save has given the executor panel a
		// source tree.
		EditorTabbedPane.setEnabledAt(EditorTabbedPane.indexOfComponent(executorPanel),false);
		// The design tab is removed after jbInit has added it, so only the source and execution
		// tabs are shown.
		EditorTabbedPane.remove(DesignPanel);		
		ModelerUtil.Localize(this);
	    ModelerUtil.Localize(EditorPopupMenu);		   		
	}

	/**
	 * The container receives refresh and edit-button calls, the main panel supplies the droper for
	 * drops, and bisTask decides isTask and isJSP.
	 */
	public EditorPanel(EditorContainer container,MainPanel mainPanel,boolean bisTask) {
		this();
		myContainer=container;
		myMainPanel=mainPanel;
		task=bisTask;
	}

	BorderLayout borderLayout1 = new BorderLayout();
	JTabbedPane EditorTabbedPane = new JTabbedPane();
	JSplitPane DesignSplitPane = new JSplitPane();
	/**
	 * Replaced by a new instance on every refresh; checkTaglib dereferences it, so refresh must
	 * have run first.
	 */
	TagInsightKeyListener myTagInsightListener=null;
	/**
	 * Holds only significant edits; cleared by resetUndo whenever new text is loaded, so loading
	 * itself cannot be undone.
	 */
	UndoManager undoM = new UndoManager();
	JPopupMenu EditorPopupMenu = new JPopupMenu();
	JMenuItem EditMenuItem = new JMenuItem();

	JPanel SourcePanel = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	JTextComponent SourceTextArea = new EditorTextComponent();
	JScrollPane SourceScrollPane = new JScrollPane();
	JList VDBList = new JList();

	PageTree DesignTree = new PageTree();
	JPanel DesignPanel = new ModelerPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JScrollPane TreeScrollPane = new JScrollPane();
	JScrollPane VDBScrollPane = new JScrollPane();
	JLabel FileNameLabel = new JLabel();
	JPanel StatusPanel = new ModelerPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JLabel LineColumnLabel = new JLabel();
	private boolean changed=false;
	private MainPanel myMainPanel=null;
	private EditorContainer myContainer=null;

	private TaskExecutionPanel executorPanel=new TaskExecutionPanel();
	/**
	 * Only the three-argument constructor sets this; with the no-argument constructor the panel
	 * counts as a task.
	 */
	private boolean task=true;

	/**
	 * Lays out the component tree and attaches the tab, popup, key, mouse and caret listeners.
	 */
	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		EditorTabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
		EditorTabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				EditorTabbedPane_stateChanged(e);
			}
		});
		EditMenuItem.setText("MENUITEM_EDIT");
		EditMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EditMenuItem_actionPerformed(e);
			}
		});
		SourcePanel.setLayout(borderLayout4);
		SourceTextArea.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				SourceTextArea_keyPressed(e);
			}
		});
		DesignSplitPane.setDividerSize(5);
		DesignPanel.setLayout(borderLayout2);
		DesignPanel.setEnabled(false);
		SourceTextArea.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				SourceTextArea_mouseClicked(e);
			}
		});
		FileNameLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		FileNameLabel.setText("      ");
		StatusPanel.setLayout(borderLayout3);
		LineColumnLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		LineColumnLabel.setText("1:1");
		SourceTextArea.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				SourceTextArea_caretUpdate(e);
			}
		});
		this.add(EditorTabbedPane, BorderLayout.CENTER);
		EditorTabbedPane.add(SourcePanel, ModelerUtil.getResource("TITLE_SOURCE"));
		EditorTabbedPane.add(executorPanel, ModelerUtil.getResource("TITLE_EXECUTE"));
		SourcePanel.add(SourceScrollPane, BorderLayout.CENTER);
		SourcePanel.add(StatusPanel, BorderLayout.SOUTH);
		StatusPanel.add(FileNameLabel, BorderLayout.CENTER);
		StatusPanel.add(LineColumnLabel, BorderLayout.EAST);
		EditorTabbedPane.add(DesignPanel, ModelerUtil.getResource("TITLE_DESIGN"));
		DesignPanel.add(DesignSplitPane, BorderLayout.CENTER);
		DesignSplitPane.add(TreeScrollPane, JSplitPane.LEFT);
		DesignSplitPane.add(VDBScrollPane, JSplitPane.RIGHT);
		VDBScrollPane.getViewport().add(VDBList, null);
		TreeScrollPane.getViewport().add(DesignTree, null);
		SourceScrollPane.getViewport().add(SourceTextArea, null);
		EditorPopupMenu.add(EditMenuItem);
		DesignSplitPane.setDividerLocation(300);
	}
	
	boolean isTask() {
		return task;
	}

	boolean isJSP() {
		return !task;
	}

	boolean hasChanged() {
		return changed;
	}

	/**
	 * The container is refreshed only when the flag actually flips; the first edit after a save
	 * moves it from false to true and refreshes once, and later edits, which set true again, do
	 * not refresh.
	 */
	void setHasChanged(boolean b) {
		boolean oldState=hasChanged();
		changed=b;
		if (changed!=oldState) myContainer.refreshEditor(this);	
	}

	/**
	 * The crosshair marks drop mode, and only that cursor is mirrored onto the tree pane. Any
	 * other cursor leaves the tree pane with the default one, and the scroll bar always shows the
	 * default cursor.
	 */
	void setEditorCursor(Cursor cursor) {
		SourceTextArea.setCursor(cursor);
		SourceScrollPane.getVerticalScrollBar().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		if (cursor.equals(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR))) TreeScrollPane.setCursor(cursor);
		else TreeScrollPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Returns what should be dropped: the droper's current selection, or, when that selection has
	 * a wizard, whatever the wizard reports after it is shown centred over this panel. A null
	 * result means there is nothing to drop.
	 */
	private Dropable getParentDropable() {
		if (myMainPanel==null) return null;
		Dropable dropable=null;
		ContainsDropable droper=myMainPanel.getDroper();
		if (droper!=null) {
			dropable=droper.getSelectedDropable();
			if (dropable!=null) {
				TagWizard wizard=dropable.getWizard();
				if (wizard!=null) {
					if (wizard instanceof javax.swing.JDialog) ((javax.swing.JDialog)wizard).setLocationRelativeTo(this);
					wizard.setVisible(true);
					dropable=wizard.getSelectedDropable();
				}
			}
		}
		return dropable;
	}

	void resetCursor() {
		setEditorCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
	}

	/**
	 * These four delegate to the text component, so they act on its current selection and the
	 * system clipboard.
	 */
	void cut() {
		SourceTextArea.cut();
	}
  
	void copy() {
		SourceTextArea.copy();
	}

	void paste() {
		SourceTextArea.paste();
	}

	void selectAll() {
		SourceTextArea.selectAll();
	}

	void goTo() {
		myContainer.goTo();
	}

	public String getSource() {
		return SourceTextArea.getText();
	}

	public JTextComponent getTextComponent() {
		return SourceTextArea;
	}

   /**
    * Only directive JSP tags named "taglib" with both uri and prefix set register a prefix.
    * myTagInsightListener must already exist, which refresh() ensures.
    */
   private void checkTaglib(JSPTag jspTag) {
     if (jspTag.getType()!=JSPTag.DIRECTIVE) return;
     if (jspTag.getName().equals("taglib")) {
       String uri=jspTag.getAttributeData("uri");
       String prefix=jspTag.getAttributeData("prefix");
       if (!ModelerUtil.isEmpty(uri) && !ModelerUtil.isEmpty(prefix)) 
         myTagInsightListener.associate(prefix,uri);
     }
   }

  /**
   * Parses the whole source and registers prefixes from the page's top-level JSP tags only. Any
   * exception, including one from a listener that refresh has not yet created, ends the scan
   * silently, and prefixes registered before it stay.
   */
  void checkTaglibs() {
    try {
      Page page = Page.parse(SourceTextArea.getText());
      Enumeration enu=page.getContents();
      while (enu.hasMoreElements()) {
        Object obj=enu.nextElement();
        if (obj instanceof JSPTag) checkTaglib((JSPTag)obj);
      }
    }
    catch(Exception e) {}
  }

  /**
   * Removing the old insight listener before adding a new one keeps exactly one attached to the
   * text area however often refresh runs.
   */
  private void refresh() {
    if (!SourceTextArea.hasFocus()) SourceTextArea.requestFocus();
    if (SourceTextArea.getText()!=null)
    	SourceTextArea.setCaretPosition(0);
    	
    if (myTagInsightListener!=null) SourceTextArea.removeKeyListener(myTagInsightListener);
    myTagInsightListener=new TagInsightKeyListener(SourceTextArea,this);
    SourceTextArea.addKeyListener(myTagInsightListener);
    myContainer.refreshEditor(this);
  }

  /**
   * resetUndo must come after setText, because setText's own remove and insert edits pass through
   * UndoHandler and would otherwise be undoable.
   */
  void setSource(String text) {
	   SourceTextArea.setText(text);
  	   resetUndo();
  	   refresh();
  }

  /**
   * The cast holds because SourceTextArea is always created as an EditorTextComponent.
   */
  private String getIndent(int position) {
  	return ((EditorTextComponent)SourceTextArea).getIndent(position);
  }
  
  private void updateLineColumn() {
  	try {
	  	String s=SourceTextArea.getText(0,SourceTextArea.getCaretPosition());
	  	//this works only because \n is the line delimiter
	  	int lineCount=1;
	  	int column=1;
	  	int lastIndex=s.indexOf('\n');
	  	int oldIndex=lastIndex;
	  	while (lastIndex!=-1) {
	  		lineCount++;
	  		oldIndex=lastIndex;
	  		lastIndex=s.indexOf('\n',lastIndex+1);
	  	}
	  	if (oldIndex!=-1) column+=s.substring(oldIndex+1).length();
	  	else column=s==null?1:s.length()+1;
	  	LineColumnLabel.setText(lineCount+":"+column);
  	}
  	catch(Exception e) {RootFrame.setStatus(e.toString());}
  }

  void goToLine(int lineNumber) {
 	if (lineNumber<=1) {
 		SourceTextArea.setCaretPosition(0);
 	}
 	else {
	 	String text=SourceTextArea.getText();
	  	int lineCount=1;
	  	int lastIndex=text.indexOf('\n');
	  	int oldIndex=lastIndex;
	  	while (lastIndex!=-1) {
	  		lineCount++;
	  		oldIndex=lastIndex;
	  		if (lineNumber==lineCount) break;
	  		else lastIndex=text.indexOf('\n',lastIndex+1);
	  	}
	  	if (lastIndex==-1) SourceTextArea.setCaretPosition(oldIndex+1);
	  	else SourceTextArea.setCaretPosition(lastIndex+1);
 	}
  }


  /*******************Undo and Redo*******************************/

  void resetUndo() {
  	undoM.discardAllEdits();
  }

  /**
   * Registered on the document in the constructor, so every typed, pasted, dropped or wizard-made
   * change passes through here.
   */
  class UndoHandler implements UndoableEditListener
  {
    /** Messaged when the Document has created an edit, the edit is
      added to <code>undoM</code>, an instance of UndoManager.
     */
    public void undoableEditHappened(UndoableEditEvent e) {
    	//Remember the edit
    	if (e.getEdit().isSignificant()!=true) return; //ignore insignificant changes
    	// Read before addEdit so that RootFrame.editorChanged fires only when the history goes
    	// from empty to having one edit, not on every edit; insignificant edits are neither
    	// recorded nor counted as changes.
    	boolean hadEdits=undoM.canUndo();
    	undoM.addEdit(e.getEdit());
    	EditorPanel.this.setHasChanged(true);
    	if (!hadEdits) RootFrame.editorChanged();
    }
  }

  boolean canUndo() { return undoM.canUndo(); }

  void undo() {
	if (canUndo()) {
		try {
			undoM.undo();
	    	// Undoing always marks the panel changed, even if it brings the text back to its saved
	    	// state.
	    	setHasChanged(true);
		}
		catch (CannotUndoException e) {
			RootFrame.setStatus(ModelerUtil.getResource("ERROR_CANTUNDO",new Object[] {e.toString()}));
		}
	}
  }

  boolean canRedo() { return undoM.canRedo(); }

  void redo() {
  	if (canRedo()) {
		try {
			undoM.redo();
			setHasChanged(true);
		}
		catch (CannotRedoException e) {
			RootFrame.setStatus(ModelerUtil.getResource("ERROR_CANTREDO",new Object[] {e.toString()}));
		}
  	}
  }

  /******************************************************************/

	void SourceTextArea_caretUpdate(CaretEvent e) {
		updateLineColumn();	
		RootFrame.root.checkSelection(this);
		caretInTag();
	}

	Timer caretTimer=null;
	/**
	 * Debounces caret moves: each move cancels the pending check, so the tag scan runs only after
	 * the caret rests for 1000 ms. The task waits on a java.util.Timer thread and hands the check
	 * to the event thread.
	 */
	private void caretInTag() {
		if (caretTimer!=null) caretTimer.cancel();
		// The true flag makes the timer thread a daemon, so a pending check never keeps the JVM
		// alive; cancelling the previous timer drops its task and ends its thread.
		caretTimer=new java.util.Timer(true);
		caretTimer.schedule(new TimerTask() {
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						boolean editable=cursorInEditableTag();
						if (editable!=myContainer.isEditButtonEnabled()) myContainer.setEditButtonEnabled(editable);
						// The check runs on the event thread and then returns focus to the text
						// area.
						SourceTextArea.requestFocus();
					}
				});
			}
		},1000);
	}

	/**
	 * The modifiers must equal a single button mask exactly, so a click made while a modifier key
	 * is held matches neither branch. On a right click, cursorInEditableTag also records the range
	 * that the popup's edit item will replace.
	 */
	void SourceTextArea_mouseClicked(MouseEvent e) {
		if (e.getModifiers()==MouseEvent.BUTTON3_MASK) {
			if (cursorInEditableTag()) 
				EditorPopupMenu.show((Component) e.getSource(),e.getX(),e.getY());
		}
		else if (e.getModifiers()==MouseEvent.BUTTON1_MASK) {
			checkDrop();
		}
	}

	/**
	 * The popup is hidden before edit() shows the wizard.
	 */
	void EditMenuItem_actionPerformed(ActionEvent e) {
		EditorPopupMenu.setVisible(false);
		edit();
	}

	/**
	 * Tries a generic Tag first and a JSPTag only if no Tag could be parsed; a Tag that parses but
	 * has no wizard returns false without the JSP attempt. The three current-tag fields are
	 * cleared first, so a false result leaves no wizard behind. An ambiguous tag is accepted with
	 * no wizard yet, and edit() resolves it.
	 */
	private boolean editableText(String text) {
		if (text ==null) return false;
		currentTagWizard=null;
		currentTag=null;
		ambiguousTag=false;
		Tag tag=null;
		try {
			try {
				tag = Tag.parse(text);
			}
			catch(Exception e) {/*ok*/}
			if (tag!=null) {
				if (tag instanceof Webject) {
					try {
						// A webject takes the indentation at the selection start, and edit() later
						// reuses it when writing the tag back.
						tag.setIndent(getIndent(SourceTextArea.getSelectionStart()));
					}
					catch(Exception e) {
						e.printStackTrace(System.err);
					}
				}
				try {
					TagWizard wizard=tag.getWizard(false);
					if (wizard!=null) {
						currentTagWizard=wizard;
						currentTag=tag;
						return true;
					}
					else {
						return false;
					}
				}
				catch(AmbiguousTagException ae) {
					currentTag=tag;
					ambiguousTag=true;
					return true;
				}
			}
			JSPTag jspTag=null;
			try {
				jspTag=JSPTag.parse(text);
			}
			catch(Exception e) {/*ok*/}
			if (jspTag!=null) {
				TagWizard wizard=jspTag.getWizard();
				if (wizard!=null) {
					currentTagWizard=wizard;
					return true;
				}
			}
			return false;
		}
		catch(Exception e) {return false;}
	}
	
	/**
	 * Guards the range and wizard fields below, which cursorInEditableTag writes and edit() reads.
	 */
	Object EDIT_LOCK=new Object();
	/**
	 * Both stay -1 when no range is recorded; the second one holds the length of the range from
	 * its start, not an end offset.
	 */
	private int editSelectionStart=-1;
	private int editSelectionLength=-1;
	private TagWizard currentTagWizard=null;
	private Tag currentTag=null;
	private boolean ambiguousTag=false;

	// finds the tag around the caret and remembers its range if a wizard can edit it
	private boolean cursorInEditableTag() {
		// Runs for the caret check as well as for the popup menu, so it shares EDIT_LOCK with
		// edit(). The range fields are reset first so a failed lookup leaves nothing for edit() to
		// replace.
		synchronized (EDIT_LOCK) {
			editSelectionLength=-1;
			editSelectionStart=-1;
			// Looking backward from the caret, a '>' met before any '<' means the caret lies after
			// a tag has closed, so there is nothing to edit. Reading caret+1 characters fails at
			// the very end of the document, which also yields false.
			int caret=SourceTextArea.getCaretPosition();
			if (caret==-1) return false;
			char[] text=null;
			try {
				text = SourceTextArea.getText(0,caret+1).toCharArray(); 
			}
			catch(BadLocationException e) {return false;}
			int start=-1;
			for (int i=caret;i>=0;i--) {
				if (text[i]=='>') return false;
				else if (text[i]=='<') {
					start=i;
					break;
				}
			}
			if (start<0) return false;
			try {
				text=SourceTextArea.getText(start,SourceTextArea.getDocument().getLength()-start).toCharArray();
			}
			catch(BadLocationException e) {return false;}
			int end=-1;
			String openTag=null;
			StringBuffer buffer=new StringBuffer();
			// The tag name runs from just after '<' to the first space or '>', so "<ws:webject
			// name=...>" gives "ws:webject" and "<%@ page %>" gives "%@"; a name starting with '%'
			// marks a JSP tag.
			for (int i=1;i<text.length;i++) {
				if (i==text.length-1) return false;
				if (ModelerUtil.isSpaceChar(text[i]) || text[i]=='>') break;
				else buffer.append(text[i]);
			}
			openTag=buffer.toString();
			boolean openTagEnded=false;
			boolean ajsptag=openTag.startsWith("%");
			String ctag="</"+openTag+">";
			int ctagLength=ctag.length();
			// Before the opening tag ends, "/>" closes an ordinary tag and "%>" closes a JSP tag.
			// For an ordinary tag, a '>' preceded by '%' does not end the opening tag, so JSP
			// expressions inside attribute values are skipped; a bare '>' inside a JSP tag gives
			// up.
			for (int i=0;i<text.length;i++) {
				if (!openTagEnded) {
					if (!ajsptag && text[i]=='/' && i+1<text.length && text[i+1]=='>') {
						end=i+2;
						break;
					}
					else if (ajsptag && text[i]=='%' && i+1<text.length && text[i+1]=='>') {
						end=i+2;
						break;
					}
					else if (text[i]=='>' && (i<=0 || ajsptag || text[i-1]!='%')) {
						if (ajsptag) return false;
						openTagEnded=true;
					}
				}
				else {
					// After the opening tag, the range ends at the first exact "</name>"; once
					// fewer characters remain than that closing tag needs, the scan fails. For "<a
					// x='1'/>" the self-closing branch sets end to 10, which is the range length.
					if (text.length-i>=ctagLength) {
						if (text[i]=='<') {
							if (i+1<text.length && text[i+1]=='/') {
								if ((new String(text,i,ctagLength)).equals(ctag)) {
									end=i+ctag.length();
									break;
								}
							}
						}
					}
					else return false;
				}
			}
	        // The range is stored only when editableText accepts the text, so edit() never
	        // replaces text that no wizard claimed.
	        if (end!=-1) {
	        	try {
					boolean result=editableText(SourceTextArea.getText(start,end));
					if (result) {
						editSelectionStart=start;
						editSelectionLength=end;
					}
					return result;
				}
				catch(BadLocationException ble) {
					return false;
				}
	        }
	        else return false;
		}
	}

	/**
	 * Expects a prior cursorInEditableTag call for the recorded range; without one, one of the two
	 * guards returns. An ambiguous tag gets its wizard here by asking the tag again with true.
	 */
	void edit() {
		synchronized (EDIT_LOCK) {
			if (ambiguousTag && currentTagWizard==null && currentTag!=null) {
				try {
					currentTagWizard=currentTag.getWizard(true);
				}
				catch(AmbiguousTagException e) {}
			}
			if (currentTagWizard==null) return;
			if (editSelectionStart==-1 || editSelectionLength==-1) return;
			if (currentTagWizard instanceof javax.swing.JDialog) ((javax.swing.JDialog)currentTagWizard).setLocationRelativeTo(this);
			currentTagWizard.setVisible(true);
			Dropable dropable=currentTagWizard.getSelectedDropable();
			if (dropable == null) return;
			String s2=null;
			// JSP tags are written back with their remainder appended; other tags are written back
			// with the original tag's indent when there is one.
			if (dropable instanceof JSPTag) {
				String remainder=((JSPTag)dropable).getRemainder();
				s2=((JSPTag)dropable).toString(null)+(remainder==null?"":remainder);
			}
			else if (dropable instanceof Tag) {
				((Tag)dropable).getRemainder();
				s2=((Tag)dropable).toString(currentTag!=null?currentTag.getIndent():null);
			}
			if (s2!=null) {
				// Selecting start to start+length and replacing it routes the change through the
				// document, so it lands in undo history as ordinary edits.
				SourceTextArea.setCaretPosition(editSelectionStart);
				SourceTextArea.moveCaretPosition(editSelectionStart+editSelectionLength);
				SourceTextArea.replaceSelection(s2);
			}
			// Clearing the range means a second edit() call does nothing until a new scan records
			// a range.
			editSelectionLength=-1;
			editSelectionStart=-1;
		}
	}

	/**
	 * Acts only in drop mode. A right click inserts the dropable as first child of the clicked
	 * node, and so does a left click on the page; a left click on a tag inserts it right after
	 * that tag among its siblings, so a tag at index 2 under its parent gives index 3.
	 */
	void DesignTree_mouseClicked(MouseEvent e) {
		if (TreeScrollPane.getCursor().equals(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR))) {
			Object object=DesignTree.getLastSelectedPathComponent();
			PageModel model=(PageModel)DesignTree.getModel();
			
			if (object==null) return;
			if (object instanceof Tag || object instanceof Page) {
				Dropable dropable=getParentDropable();
				if (dropable!=null) {
					int selectedIndex=-1;
					Object parent=null;
					if (e.getModifiers()==MouseEvent.BUTTON3_MASK) {
						selectedIndex=0;
						parent=object;
					}
					else {
						if (object instanceof Page) {
							selectedIndex=0;
							parent=object;
						}
						else if (object instanceof Tag) {
							parent=((Tag)object).getParent();
							if (parent==null) parent=model.getRoot();
							selectedIndex=model.getIndexOfChild(parent,object);
							selectedIndex++;
						}
						else return;
					}
					TreePath path=DesignTree.getSelectionPath();
					model.insertChildAt(parent, dropable, selectedIndex);
					Page page=(Page)model.getRoot();
					// The model is rebuilt from the same root so the tree redraws with the new
					// node, and the saved selection path is then restored.
					DesignTree.setModel(new PageModel(page));
					DesignTree.setSelectionPath(path);
					resetCursor();
					myMainPanel.getDroper().resetCursor();
				}
			}
		}
	}

	/**
	 * Shift+F3 repeats the search upward; F3 alone repeats it downward.
	 */
	void SourceTextArea_keyPressed(KeyEvent e) {
		if (e.getKeyCode()==KeyEvent.VK_F3 && e.isShiftDown()) myContainer.findAgainUp();
		else if (e.getKeyCode()==KeyEvent.VK_F3) myContainer.findAgainDown();
	}

	/**
	 * Inserting through the document makes the drop undoable like typing; a bad offset is reported
	 * on the status bar.
	 */
	private void insert(int offset, String s) {
		try {
			SourceTextArea.getDocument().insertString(offset,s,null);
		}
		catch(BadLocationException e) {RootFrame.setStatus(e.getLocalizedMessage());}
	}

	/**
	 * In drop mode, the dropable is rendered with the indentation at the caret and inserted there.
	 * Both cursors are reset even when nothing was chosen, which ends drop mode either way.
	 */
	private void checkDrop() {
		if (myMainPanel==null) return;
		if (SourceTextArea.getCursor().equals(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR))) {
			Dropable dropable=getParentDropable();
			if (dropable!=null) {
				insert(SourceTextArea.getCaretPosition(),dropable.toString(getIndent(SourceTextArea.getCaretPosition())));
			}
			myMainPanel.getDroper().resetCursor();
			setEditorCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		}
	}
	

  	void EditorTabbedPane_stateChanged(ChangeEvent e) {
	    Component component=EditorTabbedPane.getSelectedComponent();
	    // Opening the design tab reparses the current source into a fresh tree; a parse failure
	    // clears the tree and shows the message.
	    if (component.equals(DesignPanel)) {
			try {
				Page page = Page.parse(SourceTextArea.getText());
				DesignTree.setModel(new PageModel(page));
			}
			catch(Exception eee) {RootFrame.setStatus(eee.getLocalizedMessage());
			DesignTree.setModel(null);}
	    }
	    else if (component.equals(SourceScrollPane)) {
	    	TreeModel model=DesignTree.getModel();
	    	if (model instanceof PageModel) {
	    		Object root=model.getRoot();
	    		if (root!=null && root instanceof Page) SourceTextArea.setText(((Page)root).getSource());
	    	}
	    	else {
				try {
					Page page = Page.parse(SourceTextArea.getText());
					DesignTree.setModel(new PageModel(page));
				}
				catch(Exception eee) {RootFrame.setStatus(eee.getLocalizedMessage());
				DesignTree.setModel(null);}	    		
	    	}
	    }
	    else if (component.equals(executorPanel)) {
	    	TaskExecutionPanel executorPanel=(TaskExecutionPanel)component;
	    	executorPanel.focusGained();	    	
	    }
	    
	}

	/**
	 * Fills the VDB list with the group names available to the selected webject or forEach.
	 */
	class PageTreeSelectionListener implements TreeSelectionListener {

		public void valueChanged(TreeSelectionEvent e) {
			Vector vector=new Vector();
			try {
				Object object=DesignTree.getLastSelectedPathComponent();
				if (object==null) return;
				if (object instanceof Tag) {
					Tag tag=(Tag)object;
					Tag parent=tag.getParent();
					String tagName=tag.getName();
					if (tagName.equals("webject") || tagName.equals("task ") || tagName.equals("forEach")) {
						Page page=null;
						TreeModel treeModel=DesignTree.getModel();
						if (treeModel instanceof PageModel) {
							Object root=treeModel.getRoot();
							if (root!=null && root instanceof Page) page=(Page)root;
						}
						if (page!=null) {
							Tag selectedTag=tag;
							if (parent!=null && parent instanceof Parallel) selectedTag=parent;
							// Walks the flattened page in order up to the selected tag and
							// collects non-blank GROUP_OUT values, that is, groups produced
							// earlier in the page. Inside a Parallel block the walk stops at the
							// block itself, so outputs of sibling branches are excluded; a ForEach
							// parent adds its own group out.
							Enumeration enumP=page.flatten().elements();
							while (enumP.hasMoreElements()) {
								Object ob=enumP.nextElement();
								if (ob.equals(selectedTag)) break;
								if (ob instanceof Parameter) {
									if (((Parameter)ob).getNameValue().equalsIgnoreCase("GROUP_OUT")) {
										String vdb=((Parameter)ob).getDataValue();
										if (vdb!=null && !vdb.trim().equals("")) vector.add(vdb);
									}
								}
							}
							if (parent!=null && parent instanceof ForEach) {
								String groupOut=((ForEach)parent).getGroupOut();
								if (groupOut!=null && !groupOut.trim().equals("")) vector.add(groupOut);
							}
						}
					}
				}
			}
			finally {VDBList.setListData(vector);}
		}
	}

	/**
	 * Left null, open and save fall back to the local manager; the executor panel is still handed
	 * this field as it is.
	 */
	private IOManager ioManager=null;
	private SourceTree sourceTree=null;

	IOManager getIOManager() { return ioManager; }

	void setIOManager(IOManager ioManager) { this.ioManager=ioManager; }

	/**
	 * Both names are null until open, save or setSourceTree supplies a tree.
	 */
	String getAbsoluteName() {
		return sourceTree==null?null:sourceTree.getAbsoluteName();
	}
	String getRelativeName() {
		return sourceTree==null?null:sourceTree.getRelativeName();
	}
	
	void setSourceTree(SourceTree sourceTree) {
		this.sourceTree=sourceTree;
	}
	
	void open(SourceTree tree) {
		if (tree == null) throw new IllegalArgumentException();
		try {
			setSourceTree(tree);
			Document document = SourceTextArea.getDocument();
			// Without an explicit manager the local one is used. The file is decoded with the default
			// charset as one stream, so a character split between reads stays whole, and the chunks
			// are appended as they are read.
			Reader stream = new InputStreamReader((ioManager != null ? ioManager : IOManager.getLocalIOManager()).open(tree.getAbsoluteName()));
			// Text is appended after whatever the document already holds; the buffer size only
			// sets how many inserts are made.
			char[] temp = new char[4048];
			int length = 0;
			while ((length = stream.read(temp)) != -1)
			{
				document.insertString(document.getLength(), new String(temp, 0, length), null);
			}
			stream.close();
			refresh();
			// Must follow the inserts, since each insert passes through UndoHandler and marks the
			// panel changed; resetUndo likewise keeps the loaded text out of undo history.
			setHasChanged(false);
			resetUndo();
			executorPanel.setManager(ioManager);
			executorPanel.setSourceTree(tree);
			EditorTabbedPane.setEnabledAt(EditorTabbedPane.indexOfComponent(executorPanel),true);
		}
		catch (Exception e)
		{
			// A failure only reaches the status bar; any text read before it stays in the
			// document.
			RootFrame.setStatus(e.getLocalizedMessage());
		}		
	}

	boolean save() {
		return save(sourceTree);
	}

	/**
	 * Encodes the text with the platform default charset. A null result from the manager means
	 * nothing was stored, and returns false with the name and changed flag unchanged.
	 */
	boolean save(SourceTree tree) {
		if (tree == null) throw new IllegalArgumentException();
		try {
			IOManager manager = ioManager != null ? ioManager : IOManager.getLocalIOManager();
			manager.setAwtParent(ModelerPreferences.getFrame());
			SourceTree saved=manager.save(tree.getAbsoluteName(), tree.getRelativeName(),
					new ByteArrayInputStream(SourceTextArea.getText().getBytes()));
			if (saved==null) return false;
			setSourceTree(saved);
			setHasChanged(false);
			// Called explicitly because setHasChanged notifies only on a flip, and the container
			// must still see a new name when the flag was already false.
			myContainer.refreshEditor(this);
			executorPanel.setManager(ioManager);
			executorPanel.setSourceTree(saved);
			EditorTabbedPane.setEnabledAt(EditorTabbedPane.indexOfComponent(executorPanel),true);
		}
		catch (Exception e)
		{
			// Errors are shown in an alert with no owner frame, and false is returned.
			AlertDialog.alert((Frame)null, e.getLocalizedMessage());
			return false;
		}
		return true;
	}

	/**
	 * Delegates to the editor component, which is always an EditorTextComponent.
	 */
	public void matchBraces(KeyEvent e) {
		((EditorTextComponent)SourceTextArea).matchBraces(e);
	}
}

/*
 * Manages the editor tabs and the drop buttons above them. Each drop button records a drop kind,
 * makes this container the main panel's droper and shows the crosshair in every editor. When the
 * main panel later asks for the dropable, a fresh element of that kind is built. resetCursor ends
 * the drop. Opening, saving and closing all act on the EditorPanel tabs and usually end by calling
 * RootFrame.editorChanged. setMainPanel must be called before a drop can register with the main
 * panel.
 */
package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.AlertDialog;
import com.lorvitec.modeler.ConfirmDialog;
import com.lorvitec.modeler.ModelerButton;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.data.ForEach;
import com.lorvitec.modeler.data.JSPTag;
import com.lorvitec.modeler.data.Parallel;
import com.lorvitec.modeler.data.Task;
import com.lorvitec.modeler.ifc.ContainsDropable;
import com.lorvitec.modeler.ifc.Dropable;
import com.lorvitec.modeler.io.IOManager;
import com.lorvitec.modeler.io.SourceTree;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds the open editors, one tab each, and the editor tool bar whose buttons pick a
 * tag or JSP element to drop into the source.  While a drop is pending this container
 * is the droper of the main panel and the editors show the crosshair cursor.
 */
public class EditorContainer extends ModelerPanel implements ContainsDropable {

    // kinds of drop the tool bar offers
    private static final int DROP_NONE        = -1;
    /**
     * These values double as indexes into dropTexts and dropFlyovers, so all three must keep the
     * same order.
     */
    private static final int DROP_FOREACH     = 0;
    private static final int DROP_PARALLEL    = 1;
    private static final int DROP_TASK        = 2;
    private static final int DROP_SCRIPTLET   = 3;
    private static final int DROP_DECLARATION = 4;
    private static final int DROP_EXPRESSION  = 5;
    private static final int DROP_TAGLIB      = 6;
    private static final int DROP_PAGE        = 7;

    /**
     * Button labels, one per drop kind, in DROP_ constant order.
     */
    private static final String[] dropTexts = {
        "forEach", "parallel", "task", "<% %>", "<%! %>", "<%= %>", "<%@ taglib %>", "<%@ page %>"
    };
    /**
     * Tooltip texts in the same order as dropTexts; jbInit pairs the two arrays by index, so they
     * must be the same length.
     */
    private static final String[] dropFlyovers = {
        "FLYOVER_FOREACH", "FLYOVER_PARALLEL", "FLYOVER_TASK", "FLYOVER_SCRIPTLET",
        "FLYOVER_DECLARATION", "FLYOVER_EXPRESSION", "FLYOVER_TAGLIB", "FLYOVER_PAGE"
    };

    BorderLayout borderLayout1 = new BorderLayout();
    JToolBar IconToolBar = new JToolBar();
    JTabbedPane EditorTabbedPane = new JTabbedPane();
    JButton EditButton = new ModelerButton();

    /**
     * Stays null until setMainPanel is called; every use checks for null first.
     */
    private MainPanel myMainPanel = null;
    private FindDialog findDialog = null;
    /**
     * Stays DROP_NONE while no drop is pending, and getSelectedDropable then returns null.
     */
    private int dropKind = DROP_NONE;

    public EditorContainer() {
        super();
        try {
            // If jbInit fails, the trace is printed and construction goes on with a partly built
            // tool bar.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after jbInit, so the tool bar already holds every button when it is localized.
        ModelerUtil.Localize(IconToolBar);
    }

    void jbInit() throws Exception {
        setLayout(borderLayout1);
        IconToolBar.setFloatable(false);
        for (int i = 0; i < dropTexts.length; i++) {
            JButton button = new ModelerButton();
            button.setText(dropTexts[i]);
            button.setToolTipText(dropFlyovers[i]);
            // A final copy of the loop index, because the anonymous listener cannot capture the
            // changing i.
            final int kind = i;
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dropButton_actionPerformed(kind);
                }
            });
            IconToolBar.add(button);
        }
        IconToolBar.addSeparator();
        EditButton.setText("BUTTON_EDIT");
        // Starts disabled; other code turns it on through setEditButtonEnabled.
        EditButton.setEnabled(false);
        EditButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                EditorPanel editor = getSelectedEditor();
                if (editor != null) editor.edit();
            }
        });
        IconToolBar.add(EditButton);
        EditorTabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // This is skipped while RootFrame.root is still null, for example when a tab
                // changes before it is set.
                if (RootFrame.root != null) RootFrame.editorChanged();
            }
        });
        add(IconToolBar, BorderLayout.NORTH);
        add(EditorTabbedPane, BorderLayout.CENTER);
    }

    void setMainPanel(MainPanel mainPanel) {
        myMainPanel = mainPanel;
    }

    /**
     * A tool bar button starts a drop: the editors show the crosshair until a click in the
     * source drops the element or the drop is cancelled.
     */
    void dropButton_actionPerformed(int kind) {
        // With no editor open, no drop starts and dropKind is left unchanged.
        if (getSelectedEditor() == null) return;
        dropKind = kind;
        // Without a main panel the crosshair still shows, but nothing registers this container as
        // droper.
        if (myMainPanel != null) myMainPanel.setDroper(this);
        setEditorCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    public Dropable getSelectedDropable() {
        // Only forEach, parallel and task use the core namespace; the JSP elements below ignore
        // it.
        String ns = JSPTag.getCoreNameSpace();
        switch (dropKind) {
            case DROP_FOREACH:
                ForEach forEach = new ForEach();
                forEach.setNameSpaceIdentifier(ns);
                return forEach;
            case DROP_PARALLEL:
                Parallel parallel = new Parallel();
                parallel.setNameSpaceIdentifier(ns);
                return parallel;
            case DROP_TASK:
                Task task = new Task("");
                task.setNameSpaceIdentifier(ns);
                return task;
            case DROP_SCRIPTLET:
                return newJSPTag(JSPTag.SCRIPTLET);
            case DROP_DECLARATION:
                return newJSPTag(JSPTag.DECLARATION);
            case DROP_EXPRESSION:
                return newJSPTag(JSPTag.EXPRESSION);
            case DROP_TAGLIB:
                // taglib and page directives are built by name and skip newJSPTag, so they get
                // neither a type nor the single-space content.
                return new JSPTag("taglib");
            case DROP_PAGE:
                return new JSPTag("page");
        }
        // Reached for DROP_NONE or any other kind not listed above.
        return null;
    }

    private JSPTag newJSPTag(int type) {
        JSPTag tag = new JSPTag();
        tag.setType(type);
        // Scriptlets, declarations and expressions each start with one space as their content.
        tag.addContent(" ");
        return tag;
    }

    public void resetCursor() {
        dropKind = DROP_NONE;
        // The droper is cleared only if it is still this container, so a drop started elsewhere,
        // such as in the service panel, is left alone.
        if (myMainPanel != null && myMainPanel.getDroper() == this) myMainPanel.setDroper(null);
        setEditorCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    }

    boolean openEditors() {
        return getEditorCount() > 0;
    }

    void setEditorCursor(Cursor aCursor) {
        EditorPanel[] editors = getEditors();
        for (int i = 0; i < editors.length; i++) {
            editors[i].setEditorCursor(aCursor);
        }
    }

    int getEditorCount() {
        return EditorTabbedPane.getTabCount();
    }

    int getSelectedIndex() {
        return EditorTabbedPane.getSelectedIndex();
    }

    void setSelectedIndex(int index) {
        EditorTabbedPane.setSelectedIndex(index);
    }

    EditorPanel getSelectedEditor() {
        // Null when no tab is selected; the cast holds because addEditor adds every tab.
        return (EditorPanel) EditorTabbedPane.getSelectedComponent();
    }

    EditorPanel[] getEditors() {
        // The array size comes from the tab count, and each tab's component is cast to
        // EditorPanel.
        EditorPanel[] editors = new EditorPanel[getEditorCount()];
        for (int i = 0; i < editors.length; i++) {
            editors[i] = (EditorPanel) EditorTabbedPane.getComponentAt(i);
        }
        return editors;
    }

    boolean changedEditors() {
        EditorPanel[] editors = getEditors();
        for (int i = 0; i < editors.length; i++) {
            // Returns on the first changed editor it finds.
            if (editors[i].hasChanged()) return true;
        }
        return false;
    }

    boolean isEditButtonEnabled() {
        return EditButton.isEnabled();
    }

    void setEditButtonEnabled(boolean enabled) {
        EditButton.setEnabled(enabled);
    }

    private EditorPanel addEditor(boolean isTask) {
        EditorPanel editor = new EditorPanel(this, myMainPanel, isTask);
        // The title starts as a single space; refreshEditor sets the real title.
        EditorTabbedPane.addTab(" ", editor);
        // Selecting the new tab fires the tab pane's change listener.
        EditorTabbedPane.setSelectedComponent(editor);
        return editor;
    }

    void newTask(String source) {
        addEditor(true).setSource(source);
        RootFrame.editorChanged();
    }

    void newJSP(String source) {
        addEditor(false).setSource(source);
        RootFrame.editorChanged();
    }

    /**
     * Shows the file name in the tab, with a "*" while the editor holds unsaved changes.
     */
    void refreshEditor(EditorPanel editor) {
        // An editor not held in this pane gives -1 and is left untouched.
        int index = EditorTabbedPane.indexOfComponent(editor);
        if (index == -1) return;
        String name = editor.getRelativeName();
        if (name == null) {
            // An editor with no file name is titled by a resource chosen by its kind, task or JSP.
            name = ModelerUtil.getResource(editor.isTask() ? "M_FILE_NEW_NEWTASK" : "TITLE_NEWJSP");
        }
        // For example, a changed editor named "a/b.jsp" gets the title "*a/b.jsp".
        EditorTabbedPane.setTitleAt(index, (editor.hasChanged() ? "*" : "") + name);
        EditorTabbedPane.setToolTipTextAt(index, editor.getAbsoluteName());
    }

    /**
     * A file already open through the local manager is only selected again.
     */
    void open(File f) {
        if (f.isDirectory()) {
            AlertDialog.alert(ModelerPreferences.getFrame(),
                              ModelerUtil.getResource("ERROR_ISDIR", new Object[] {f.getPath()}));
            return;
        }
        EditorPanel[] editors = getEditors();
        for (int i = 0; i < editors.length; i++) {
            IOManager iom = editors[i].getIOManager();
            // Only editors with no IO manager or a "file" manager count as the same file; an
            // editor with the same path under another manager does not block a new tab.
            if ((iom == null || "file".equals(iom.getType())) && f.getPath().equals(editors[i].getAbsoluteName())) {
                EditorTabbedPane.setSelectedComponent(editors[i]);
                return;
            }
        }
        // No matching tab, so the file is loaded through the local manager as a new editor.
        open(IOManager.getLocalIOManager(), new SourceTree(f.getPath(), f.getName(), null, false));
    }

    void open(IOManager iom, SourceTree st) {
        // The kind comes from the extension, ignoring case: "Page.JSP" opens a JSP editor and any
        // other name opens a task editor.
        EditorPanel editor = addEditor(!st.getAbsoluteName().toLowerCase().endsWith(".jsp"));
        editor.setIOManager(iom);
        editor.open(st);
        refreshEditor(editor);
        RootFrame.editorChanged();
    }

    void save() {
        EditorPanel editor = getSelectedEditor();
        // An editor without a file name is not saved here; it needs save(IOManager, SourceTree).
        if (editor == null || editor.getAbsoluteName() == null) return;
        editor.save();
        RootFrame.editorChanged();
    }

    void save(IOManager iom, SourceTree st) {
        EditorPanel editor = getSelectedEditor();
        if (editor == null) return;
        // The given manager replaces the editor's own before the save.
        editor.setIOManager(iom);
        editor.save(st);
        RootFrame.editorChanged();
    }

    void saveAllEditors() {
        EditorPanel[] editors = getEditors();
        for (int i = 0; i < editors.length; i++) {
            // Unchanged editors and editors with no file name are skipped, so unsaved untitled
            // work stays unsaved.
            if (editors[i].hasChanged() && editors[i].getAbsoluteName() != null) editors[i].save();
        }
        RootFrame.editorChanged();
    }

    /**
     * An editor with unsaved changes asks first; it stays open when its save fails or,
     * having no file name yet, it cannot be saved here.
     */
    private boolean close(EditorPanel editor) {
        if (editor.hasChanged()) {
            String name = editor.getRelativeName();
            // The editor is selected first so the user can see which one the question is about.
            EditorTabbedPane.setSelectedComponent(editor);
            if (ConfirmDialog.confirm(ModelerPreferences.getFrame(),
                    ModelerUtil.getResource("CONFIRM_SAVECHANGES",
                                            new Object[] {name != null ? name : EditorTabbedPane.getTitleAt(EditorTabbedPane.indexOfComponent(editor))}))) {
                // Declining the question closes the editor and discards its changes. Accepting
                // keeps it open, with false returned, when there is no file name or the save
                // fails.
                if (editor.getAbsoluteName() == null || !editor.save()) return false;
            }
        }
        // The tab is removed first, then the text component is released.
        EditorTabbedPane.remove(editor);
        ((EditorTextComponent) editor.getTextComponent()).release();
        return true;
    }

    void closeSelectedEditor() {
        EditorPanel editor = getSelectedEditor();
        // The result of close is ignored, and no editorChanged notification follows.
        if (editor != null) close(editor);
    }

    boolean closeAllEditors() {
        EditorPanel[] editors = getEditors();
        for (int i = 0; i < editors.length; i++) {
            // Stops at the first editor that stays open; editors earlier in the list are already
            // closed, and editorChanged is not called.
            if (!close(editors[i])) return false;
        }
        RootFrame.editorChanged();
        return true;
    }

    void find() {
        // The dialog is made once and reused, so the find-again methods only work after find has
        // run.
        if (findDialog == null) {
            findDialog = new FindDialog();
            findDialog.setEditorContainer(this);
        }
        findDialog.setLocationRelativeTo(this);
        findDialog.setVisible(true);
    }

    void findAgainUp() {
        // Does nothing before the first find.
        if (findDialog != null) findDialog.findUp();
    }

    void findAgainDown() {
        if (findDialog != null) findDialog.findDown();
    }

    void goTo() {
        EditorPanel editor = getSelectedEditor();
        if (editor == null) return;
        GoToLineDialog dialog = new GoToLineDialog();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        int lineNo = dialog.getLineNo();
        // A line number of -1 is taken to mean no line was chosen; otherwise the editor jumps to
        // the line and focus returns to its text.
        if (lineNo != -1) {
            editor.goToLine(lineNo);
            editor.getTextComponent().requestFocus();
        }
    }
}

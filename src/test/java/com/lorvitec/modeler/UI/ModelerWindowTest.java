/*
 * Tests the modeler's Swing interface: a DOM-backed tree model, the help dialog, the editor window
 * with its drop tool bar, saving and reopening, the editor's toolkit listener and timer,
 * event-thread use by the delayed caret and reparse work, and the task wizard, which changes the
 * task only on OK. Every test except the tree test needs a display and is skipped when headless.
 * Each window is disposed in finally. The tests that replace global state, the RepaintManager and
 * Service's static services field, reset it there too. findAll searches the component tree
 * recursively to reach nested widgets.
 */
package com.lorvitec.modeler.UI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.lorvitec.modeler.data.ForEach;
import com.lorvitec.modeler.data.JSPTag;
import com.lorvitec.modeler.data.Parameter;
import com.lorvitec.modeler.data.Service;
import com.lorvitec.modeler.data.Task;
import com.lorvitec.modeler.data.wizard.ParameterScrollPane;
import com.lorvitec.modeler.data.wizard.TaskWizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.AWTEventListenerProxy;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The task editor window and the views its panels look up.
 */
class ModelerWindowTest {

    /**
     * A new empty directory for each test, used for the saved files.
     */
    @TempDir
    Path dir;

    @Test
    void xmlResultTreeShowsElementsAttributesAndText() throws Exception {
        JTree tree = new JTree();
        // The model is built from the XML stream; the JTree is passed in and is set as the model's
        // view later.
        DOMTreeModel model = new DOMTreeModel(tree, new ByteArrayInputStream(
            "<COLLECTION><INSTANCE NAME=\"out\"><Att>v</Att>\n  <Empty/></INSTANCE></COLLECTION>".getBytes("UTF-8")));
        TreeNode root = (TreeNode) model.getRoot();
        // Element nodes print as their start tags, attributes included.
        assertEquals("<COLLECTION>", root.toString());
        TreeNode instance = root.getChildAt(0);
        assertEquals("<INSTANCE NAME=\"out\">", instance.toString());
        // Two children, Att and Empty; the whitespace-only text between them does not become a
        // node.
        assertEquals(2, instance.getChildCount());
        assertEquals("v", instance.getChildAt(0).getChildAt(0).toString());
        tree.setModel(model);
        DOMTreeModel.expandAll(tree);
        // Fully expanded, the tree has 5 rows: COLLECTION, INSTANCE, Att, its text v, and Empty.
        assertEquals(5, tree.getRowCount());
    }

    @Test
    void helpShowsTheContentsAndThePagesTheDialogsName() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        HelpDialog help = new HelpDialog();
        try {
            // the contents first, then the pages of the setup and preferences dialogs' Help buttons
            for (String page : new String[] { "index.html", "setup.html", "preferences_dialog.html",
                "preferences_appearance_tab.html", "preferences_editor_tab.html", "preferences_taginsight_tab.html" }) {
                // index.html is shown when the dialog opens, so only the other pages are set.
                if (!page.equals("index.html"))
                    help.setPage(page);
                // Polls at most 250 times every 20 ms, about 5 seconds, until the loaded URL ends
                // with the page.
                for (int i = 0; i < 250 && !String.valueOf(help.HelpEditorPane.getPage()).endsWith("/en_US/" + page); i++)
                    Thread.sleep(20); // an HTML page loads in the background
                assertTrue(String.valueOf(help.HelpEditorPane.getPage()).endsWith("/en_US/" + page), () -> help.HelpEditorPane.getText());
            }
        } finally {
            help.dispose();
        }
    }

    @Test
    void editorWindowOpensEditsDropsAndSavesTasks() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        ModelerFrame frame = new ModelerFrame();
        try {
            RootFrame root = frame.getRoot();
            EditorContainer editors = root.myEditorContainer;
            // The handler is called with a null event, as a menu click would call it, and opens a
            // new task editor.
            root.TaskMenuItem_actionPerformed(null);
            assertEquals(1, editors.getEditorCount());
            EditorPanel editor = editors.getSelectedEditor();
            assertTrue(editor.getSource().contains("prefix=\"ie\""), editor.getSource());
            assertSame(editor.getTextComponent(), frame.getSourceTextComponent());

            // a drop from the editor tool bar: crosshair until the drop is taken or reset
            editors.dropButton_actionPerformed(0);
            // The editor container registers itself as the main panel's droper until resetCursor
            // clears it.
            assertSame(editors, root.myMainPanel.getDroper());
            assertTrue(editors.getSelectedDropable() instanceof ForEach);
            assertEquals("ie", ((ForEach) editors.getSelectedDropable()).getNameSpaceIdentifier());
            assertEquals(Cursor.CROSSHAIR_CURSOR, editor.getTextComponent().getCursor().getType());
            editors.resetCursor();
            assertEquals(null, root.myMainPanel.getDroper());
            assertEquals(Cursor.TEXT_CURSOR, editor.getTextComponent().getCursor().getType());
            editors.dropButton_actionPerformed(6);
            assertEquals("taglib", ((JSPTag) editors.getSelectedDropable()).getName());
            editors.resetCursor();

            // (a .xml or .jsp name would make the Execute tab look up its server in the directory)
            File file = dir.resolve("Query.txt").toFile();
            // The local IO manager writes to the file system, so the saved bytes can be read back.
            editor.setIOManager(com.lorvitec.modeler.io.IOManager.getLocalIOManager());
            assertTrue(editor.save(new com.lorvitec.modeler.io.SourceTree(file.getPath(), file.getName(), null, false)));
            assertEquals(editor.getSource(), new String(Files.readAllBytes(file.toPath())));
            // After saving, the tab takes the file's name.
            assertEquals("Query.txt", editors.EditorTabbedPane.getTitleAt(0));

            // opening the same file again only selects its editor
            root.open(file);
            assertEquals(1, editors.getEditorCount());
            // After closing, open reads the file from disk again, so its source must match the
            // saved bytes.
            editors.closeSelectedEditor();
            assertEquals(0, editors.getEditorCount());
            root.open(file);
            assertEquals(1, editors.getEditorCount());
            assertEquals(new String(Files.readAllBytes(file.toPath())), editors.getSelectedEditor().getSource());
            assertTrue(editors.closeAllEditors());
        } finally {
            frame.dispose();
        }
    }

    @Test
    void aFileWhoseCharactersStraddleAReadIsOpenedWhole() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        ModelerFrame frame = new ModelerFrame();
        try {
            // the first read takes 4048 bytes: it ends inside the "\u00fc" after the 4047 spaces (two bytes in UTF-8)
            String text = " ".repeat(4047) + "\u00fcber <ie:param name=\"price\" data=\"5 \u20ac\"/>\n";
            File file = dir.resolve("Prices.txt").toFile();
            Files.write(file.toPath(), text.getBytes());
            frame.getRoot().open(file);
            // The whole text, including the two-byte character split across the first read and the
            // euro sign, must arrive unchanged.
            assertEquals(text, frame.getRoot().myEditorContainer.getSelectedEditor().getSource());
        } finally {
            frame.dispose();
        }
    }

    @Test
    void aClosedEditorLeavesTheToolkitAndStopsItsTimer() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        ModelerFrame frame = new ModelerFrame();
        try {
            EditorContainer editors = frame.getRoot().myEditorContainer;
            frame.getRoot().TaskMenuItem_actionPerformed(null);
            EditorTextComponent text = (EditorTextComponent) editors.getSelectedEditor().getTextComponent();
            // Creating the text component adds it as an AWT event listener on the toolkit.
            assertTrue(toolkitListeners().contains(text));
            // Marked unchanged, so the editor closes without unsaved changes.
            editors.getSelectedEditor().setHasChanged(false);
            editors.closeSelectedEditor();
            assertEquals(0, editors.getEditorCount());
            assertFalse(toolkitListeners().contains(text));
            // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled,
            // so this shows that closing stopped the document's timer.
            assertThrows(IllegalStateException.class, () -> text.myDocument.timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 1000));
        } finally {
            frame.dispose();
        }
    }

    /**
     * getAWTEventListeners wraps listeners registered with an event mask in AWTEventListenerProxy,
     * so each proxy is unwrapped before comparing.
     */
    private static List<AWTEventListener> toolkitListeners() {
        List<AWTEventListener> listeners = new java.util.ArrayList<>();
        for (AWTEventListener l : Toolkit.getDefaultToolkit().getAWTEventListeners())
            listeners.add(l instanceof AWTEventListenerProxy ? ((AWTEventListenerProxy) l).getListener() : l);
        return listeners;
    }

    @Test
    void caretRestChangesTheEditButtonOnTheEventThread() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        ModelerFrame frame = new ModelerFrame();
        try {
            EditorContainer editors = frame.getRoot().myEditorContainer;
            frame.getRoot().TaskMenuItem_actionPerformed(null);
            JTextComponent text = editors.getSelectedEditor().getTextComponent();
            List<Boolean> onEventThread = new Vector<>();
            // Records, for each change of the Edit button's enabled state, whether it ran on the
            // event thread.
            editors.EditButton.addPropertyChangeListener("enabled", e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
            // Places the caret on the taglib tag so that resting there changes the Edit button.
            SwingUtilities.invokeAndWait(() -> text.setCaretPosition(text.getText().indexOf("taglib")));
            Thread.sleep(1500); // the caret rests
            // An empty invokeAndWait returns only after events queued earlier on the event thread
            // have run.
            SwingUtilities.invokeAndWait(() -> { });
            // Exactly one change, made on the event thread.
            assertEquals(Arrays.asList(true), onEventThread);
        } finally {
            frame.dispose();
        }
    }

    @Test
    void reparseAfterASpaceRestylesOnTheEventThread() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        List<String> offEventThread = new Vector<>();
        // Records each dirty region added for an EditorTextComponent from a thread other than the
        // event thread.
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                if (c instanceof EditorTextComponent && !SwingUtilities.isEventDispatchThread())
                    offEventThread.add(Thread.currentThread().getName());
                super.addDirtyRegion(c, x, y, w, h);
            }
        });
        ModelerFrame frame = new ModelerFrame();
        try {
            frame.getRoot().TaskMenuItem_actionPerformed(null);
            JTextPane text = (JTextPane) frame.getRoot().myEditorContainer.getSelectedEditor().getTextComponent();
            // Building the window on the test thread already recorded regions, so the list is
            // cleared first.
            offEventThread.clear(); // (the window was built on this thread)
            // The styled document is the key listener; a space key starts the delayed reparse.
            SwingUtilities.invokeAndWait(() -> ((KeyListener) text.getStyledDocument()).keyPressed(
                new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' ')));
            Thread.sleep(1500); // the delayed reparse
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(Collections.emptyList(), offEventThread);
        } finally {
            frame.dispose();
            // null puts back the default repaint manager.
            RepaintManager.setCurrentManager(null);
        }
    }

    @Test
    void taskWizardChangesTheTaskOnlyOnOkAndKeepsAClearedValueCleared() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // An empty services vector stands for no directory; the old value is put back in finally.
        Field services = Service.class.getDeclaredField("services");
        services.setAccessible(true);
        Object hadServices = services.get(null);
        services.set(null, new Vector()); // no directory: no task processors to list
        try {
            Task task = new Task("/t.xml");
            Parameter a = new Parameter("a", "1");
            Parameter b = new Parameter("b", "2");
            task.addParameter(a);
            task.addParameter(b);

            // a parameter removed in the list stays on the task when the wizard is closed (cancelled)
            TaskWizard wizard = new TaskWizard(null, "Task", false, task);
            find(wizard, ParameterScrollPane.class).removeParm(a);
            // A window-closing event counts as a cancel: nothing is selected and the task keeps
            // both parameters.
            wizard.dispatchEvent(new WindowEvent(wizard, WindowEvent.WINDOW_CLOSING));
            assertEquals(null, wizard.getSelectedDropable());
            assertEquals("[a=1, b=2]", Collections.list(task.getParameters()).toString());
            wizard.dispose();

            // removed and cleared on OK: the cleared value is not kept, the row keeps its name
            wizard = new TaskWizard(null, "Task", false, task);
            ParameterScrollPane pane = find(wizard, ParameterScrollPane.class);
            pane.removeParm(a);
            JTextField data = null;
            // The data field of b is the one holding 2.
            for (JTextField f : findAll(pane, JTextField.class))
                if (f.getText().equals("2"))
                    data = f;
            data.setText("");
            // The listeners are called directly, because the field never had the focus; this
            // commits the empty value to the pane.
            for (FocusListener l : data.getFocusListeners()) // as the field loses the focus
                l.focusLost(new FocusEvent(data, FocusEvent.FOCUS_LOST));
            assertEquals("[b=]", String.valueOf(pane.getParms()));
            // The OK handler is private, so it is called by reflection with a null event.
            Method ok = TaskWizard.class.getDeclaredMethod("okButton_actionPerformed", ActionEvent.class);
            ok.setAccessible(true);
            ok.invoke(wizard, (ActionEvent) null);
            // On OK, a is removed and b stays with an empty value.
            assertEquals("[b=]", Collections.list(task.getParameters()).toString());
            wizard.dispose();
        } finally {
            services.set(null, hadServices);
        }
    }

    /**
     * The first match in depth-first order; it throws IndexOutOfBoundsException when there is
     * none.
     */
    private static <T> T find(Container c, Class<T> type) {
        return findAll(c, type).get(0);
    }

    /**
     * Each child is checked before its descendants, and a matching container is still searched, so
     * nested matches follow it.
     */
    private static <T> java.util.List<T> findAll(Container c, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(findAll((Container) child, type));
        }
        return found;
    }
}

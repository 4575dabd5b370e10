package com.lorvitec.modeler.UI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.lorvitec.modeler.data.ForEach;
import com.lorvitec.modeler.data.JSPTag;

import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The task editor window and the views its panels look up.
 */
class ModelerWindowTest {

    @TempDir
    Path dir;

    @Test
    void xmlResultTreeShowsElementsAttributesAndText() throws Exception {
        JTree tree = new JTree();
        DOMTreeModel model = new DOMTreeModel(tree, new ByteArrayInputStream(
            "<COLLECTION><INSTANCE NAME=\"out\"><Att>v</Att>\n  <Empty/></INSTANCE></COLLECTION>".getBytes("UTF-8")));
        TreeNode root = (TreeNode) model.getRoot();
        assertEquals("<COLLECTION>", root.toString());
        TreeNode instance = root.getChildAt(0);
        assertEquals("<INSTANCE NAME=\"out\">", instance.toString());
        assertEquals(2, instance.getChildCount());
        assertEquals("v", instance.getChildAt(0).getChildAt(0).toString());
        tree.setModel(model);
        DOMTreeModel.expandAll(tree);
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
                if (!page.equals("index.html"))
                    help.setPage(page);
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
            root.TaskMenuItem_actionPerformed(null);
            assertEquals(1, editors.getEditorCount());
            EditorPanel editor = editors.getSelectedEditor();
            assertTrue(editor.getSource().contains("prefix=\"ie\""), editor.getSource());
            assertSame(editor.getTextComponent(), frame.getSourceTextComponent());

            // a drop from the editor tool bar: crosshair until the drop is taken or reset
            editors.dropButton_actionPerformed(0);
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
            editor.setIOManager(com.lorvitec.modeler.io.IOManager.getLocalIOManager());
            assertTrue(editor.save(new com.lorvitec.modeler.io.SourceTree(file.getPath(), file.getName(), null, false)));
            assertEquals(editor.getSource(), new String(Files.readAllBytes(file.toPath())));
            assertEquals("Query.txt", editors.EditorTabbedPane.getTitleAt(0));

            // opening the same file again only selects its editor
            root.open(file);
            assertEquals(1, editors.getEditorCount());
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
}

/*
 * Lays out a split pane with the service panel on the left and the editor container on the right.
 * It gives both a back-reference to this panel and forwards editor and service queries to them.
 */
package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ifc.ContainsDropable;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.Vector;

import javax.swing.JSplitPane;

public class MainPanel extends ModelerPanel {
    BorderLayout borderLayout1 = new BorderLayout();

    JSplitPane MainSplitPane = new JSplitPane();

    ServicePanel MainServicePanel = new ServicePanel();

    EditorContainer MainEditorContainer = new EditorContainer();

    /**
     * Null until setDroper is called; getDroper returns whatever was last set.
     */
    ContainsDropable droper = null;

    public MainPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after jbInit, so 160 replaces the 110 set there.
        MainSplitPane.setDividerLocation(160);
        MainSplitPane.setOneTouchExpandable(true);
        // Both children get this panel as their back-reference only after the split pane is built.
        MainEditorContainer.setMainPanel(this);
        MainServicePanel.setMainPanel(this);
    }

    void jbInit() throws Exception {
        setLayout(borderLayout1);
        MainSplitPane.add(MainServicePanel, JSplitPane.LEFT);
        MainSplitPane.add(MainEditorContainer, JSplitPane.RIGHT);
        MainSplitPane.setDividerLocation(110);

        add(MainSplitPane, BorderLayout.CENTER);
    }

    EditorContainer getEditorContainer() {
        return MainEditorContainer;
    }

    boolean openEditors() {
        return MainEditorContainer.openEditors();
    }

    Vector getServices() {
        return MainServicePanel.getServices();
    }

    void setEditorCursor(Cursor aCursor) {
        MainEditorContainer.setEditorCursor(aCursor);
    }

    void setDroper(ContainsDropable aDroper) {
        droper = aDroper;
    }

    ContainsDropable getDroper() {
        return droper;
    }
}

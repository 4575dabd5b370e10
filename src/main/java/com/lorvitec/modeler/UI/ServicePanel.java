/*
 * Builds a tree of directory services and their webject descriptions once, in the constructor.
 * Selecting a webject leaf stores its description, makes this panel the main panel's droper and
 * shows the crosshair in the editors. When the drop happens, getSelectedDropable builds a minimal
 * webject from the stored description. resetCursor clears both the stored description and the
 * selection.
 */
package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.data.JSPTag;
import com.lorvitec.modeler.data.Service;
import com.lorvitec.modeler.data.Webject;
import com.lorvitec.modeler.data.WebjectDesc;
import com.lorvitec.modeler.ifc.ContainsDropable;
import com.lorvitec.modeler.ifc.Dropable;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The left-hand panel: the services found in the directory with the webjects each one
 * offers.  Selecting a webject starts a drop of that webject into the editor.
 */
public class ServicePanel extends ModelerPanel implements ContainsDropable {

    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane ServiceScrollPane = new JScrollPane();
    /**
     * Created without a model; the constructor sets the model once the services are read.
     */
    JTree ServiceTree = new JTree((javax.swing.tree.TreeModel) null);

    private Vector services = null;
    private MainPanel myMainPanel = null;
    private WebjectDesc selectedDesc = null;

    public ServicePanel() {
        super();
        try {
            // jbInit runs before any services are read, so the tree starts out empty.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a directory server there is nothing to look up.
        services = ModelerPreferences.getProvider() != null ? Service.lookupServices() : null;
        // A null result, or having no provider, leaves an empty list, and the tree then shows no
        // services.
        if (services == null) services = new Vector();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        for (int i = 0; i < services.size(); i++) {
            Service service = (Service) services.elementAt(i);
            DefaultMutableTreeNode serviceNode = new DefaultMutableTreeNode(service);
            Vector descs = service.getWebjectDescs();
            // A service with a null description list becomes a node with no children.
            for (int j = 0; descs != null && j < descs.size(); j++) {
                // Passing false makes each webject node a leaf that cannot hold children.
                serviceNode.add(new DefaultMutableTreeNode(descs.elementAt(j), false));
            }
            root.add(serviceNode);
        }
        // Done last, after every service node has been filled in.
        ServiceTree.setModel(new DefaultTreeModel(root));
    }

    void jbInit() throws Exception {
        setLayout(borderLayout1);
        // The root is hidden and handles are shown, so each service looks like a top-level node
        // that can be expanded.
        ServiceTree.setRootVisible(false);
        ServiceTree.setShowsRootHandles(true);
        ServiceTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                ServiceTree_valueChanged(e);
            }
        });
        add(ServiceScrollPane, BorderLayout.CENTER);
        ServiceScrollPane.getViewport().add(ServiceTree, null);
    }

    void setMainPanel(MainPanel mainPanel) {
        myMainPanel = mainPanel;
    }

    Vector getServices() {
        return services;
    }

    /**
     * Picking a webject makes this panel the droper and shows the crosshair in the editors.
     */
    void ServiceTree_valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) ServiceTree.getLastSelectedPathComponent();
        // Service nodes, an empty selection and a missing main panel are all ignored.
        if (node == null || !(node.getUserObject() instanceof WebjectDesc) || myMainPanel == null) return;
        selectedDesc = (WebjectDesc) node.getUserObject();
        myMainPanel.setDroper(this);
        myMainPanel.setEditorCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    public Dropable getSelectedDropable() {
        if (selectedDesc == null) return null;
        // Each call builds a new webject from the stored description.
        Webject webject = selectedDesc.getMinimumRequiredWebject();
        webject.setNameSpaceIdentifier(JSPTag.getCoreNameSpace());
        return webject;
    }

    public void resetCursor() {
        selectedDesc = null;
        // Clearing the selection fires valueChanged with no node, which returns early, so the
        // reset is not undone.
        ServiceTree.clearSelection();
        if (myMainPanel != null) {
            // The droper is cleared only if this panel still holds it.
            if (myMainPanel.getDroper() == this) myMainPanel.setDroper(null);
            myMainPanel.setEditorCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        }
    }
}

package com.lorvitec.modeler.UI;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * The design view's tree of a parsed page.  It starts without a model; the editor
 * gives it a PageModel once the source has been parsed.
 */
public class PageTree extends JTree {

    public PageTree() {
        // The cast selects the TreeModel constructor, so the tree starts with no model and shows
        // nothing until setModel.
        super((TreeModel) null);
    }
}

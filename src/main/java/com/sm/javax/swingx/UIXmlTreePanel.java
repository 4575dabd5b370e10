/*
 * Tree view panel that loads an XML stream into a DefaultTreeModel through UIXmlTreeModel and
 * picks icons by a node's position: root, inner node or leaf.
 */
package com.sm.javax.swingx;

import com.sm.javax.iox.IOInputStream;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class UIXmlTreePanel<ContentId>
  extends UITreeViewPanel<ContentId, IOInputStream>
{

  /**
   * Loaded once when the class initializes and shared by every panel.
   */
  private static final Icon rootIcon = UIIcons.getIcon(UIXmlTreePanel.class, "xml-tag-root.gif");
  private static final Icon nodeIcon = UIIcons.getIcon(UIXmlTreePanel.class, "xml-tag-node.png");
  private static final Icon leafIcon = UIIcons.getIcon(UIXmlTreePanel.class, "xml-tag-leaf.png");
  
  private final boolean useDocumentNodes;
  
  public UIXmlTreePanel() {
    this(false);
  }
  public UIXmlTreePanel(boolean useDocumentNodes) {
    
    // typeSelector is set by a field initializer, which runs before this constructor body, so it
    // is already assigned here even though it is declared below.
    setNodeTypeSelector(typeSelector);
    this.useDocumentNodes = useDocumentNodes;
  }
  protected static class NodeTypeSelector extends UIObjectTypeSelectorAdaptor {

    @Override
    public Icon getIcon(Object obj) {
      
      if (obj instanceof DefaultMutableTreeNode) {        
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)obj;
        // Root means no parent; a node with children gets the node icon, otherwise the leaf icon.
        return node.getParent() == null ? rootIcon : node.getChildCount() > 0 ? 
                                                                nodeIcon : leafIcon;
      }
      else
        return super.getIcon(obj);
    }

    @Override
    public boolean accept(Object obj) {
      return false;
    }
    
  }
  
  private final NodeTypeSelector typeSelector = new NodeTypeSelector();

  @Override
  protected String getStartLoadingMessage(
      UIInputDataSource<ContentId, IOInputStream> inputStreamSource) {
    return("Loading XML Tree for "+inputStreamSource);
  }
  @Override
  protected TreeModel loadTreeFromStream(IOInputStream stream) throws Exception {
    
    // Parse failures surface as UIXmlTreeModel.Exception from loadStream and propagate to the
    // caller.
    return new DefaultTreeModel(UIXmlTreeModel.loadStream(stream, useDocumentNodes));
  }

}

package com.lorvitec.modeler.UI;

import java.io.InputStream;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Tree model of an XML document read from a stream, used to show a task's XML result.
 * Each element is a node labelled with its start tag (name and attributes); text and
 * CDATA that is not only whitespace becomes a leaf under its element.
 */
public class DOMTreeModel extends DefaultTreeModel {

    public DOMTreeModel(JTree tree, InputStream in) throws Exception {
        // The root can only be built after parsing, so the model starts empty and setRoot fills it
        // in.
        super(null);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Labels use getNodeName, which is the qualified name, so a prefix such as "xsl:" stays in
        // the label.
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(in);
        setRoot(toTreeNode(document.getDocumentElement()));
        tree.setShowsRootHandles(true);
    }

    private static DefaultMutableTreeNode toTreeNode(Node element) {
        StringBuffer label = new StringBuffer("<").append(element.getNodeName());
        NamedNodeMap atts = element.getAttributes();
        for (int i = 0; atts != null && i < atts.getLength(); i++) {
            Node att = atts.item(i);
            label.append(' ').append(att.getNodeName()).append("=\"").append(att.getNodeValue()).append('"');
        }
        label.append('>');
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(label.toString());
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Comments, processing instructions and other node kinds are left out of the tree.
            switch (child.getNodeType()) {
                case Node.ELEMENT_NODE:
                    node.add(toTreeNode(child));
                    break;
                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:
                    // Trimming drops the whitespace-only text between elements, so indentation
                    // does not become leaves.
                    String text = child.getNodeValue().trim();
                    if (text.length() > 0) node.add(new DefaultMutableTreeNode(text, false));
                    break;
            }
        }
        return node;
    }

    /**
     * Expands every row of the tree, including the rows that expanding uncovers.
     */
    public static void expandAll(JTree tree) {
        // getRowCount is read again on every pass. Rows uncovered by expanding a row come after
        // it, so the loop reaches them too.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }
}

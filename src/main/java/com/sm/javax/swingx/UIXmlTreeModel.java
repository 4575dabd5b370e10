/*
 * Static helpers that parse XML into a DOM and turn it into a Swing tree of DefaultMutableTreeNode
 * objects. Text and comment nodes are skipped, and each element's attributes and direct text are
 * folded into its label. The file and string overloads funnel into loadStream, which wraps every
 * parse, I/O or configuration failure in the nested Exception. useDocumentNodes chooses between
 * nodes that keep the DOM node and compute the label lazily, and plain nodes that hold only the
 * label string.
 */
package com.sm.javax.swingx;

import com.sm.javax.utilx.Log;
import com.sm.javax.utilx.LogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class UIXmlTreeModel {

  /**
   * This name hides java.lang.Exception inside the class, which is why the code here spells the
   * standard type out in full.
   */
  public static final class Exception extends java.lang.Exception {

    protected Exception(java.lang.Exception wrapped) {
      super(wrapped);
    }
  }
  
  private static final Log logger = LogFactory.getLog(UIXmlTreeModel.class.getName());

  public static DefaultMutableTreeNode loadStream(
      InputStream in, boolean useDocumentNodes) throws UIXmlTreeModel.Exception {
    
    try {
      return loadXmlTree(in, useDocumentNodes);
    } catch (java.lang.Exception e) {
        logger.error("Error loading XML Tree: ", e);
        // Here Exception is the nested type, so callers see one checked type for all load
        // failures.
        throw new Exception(e);
    }
  }
  
    public static DefaultMutableTreeNode loadFile(
        File file, boolean useDocumentNodes) throws UIXmlTreeModel.Exception, FileNotFoundException {
      
      try {
        // A missing file fails in the FileInputStream constructor before loadStream runs, so it
        // stays a FileNotFoundException instead of being wrapped.
        return loadStream(new FileInputStream(file), useDocumentNodes);
      } catch (FileNotFoundException e) {
          logger.error("Error loading XML Tree: ", e);
          throw e;
      }
    }
    
    public static DefaultMutableTreeNode loadFile(
        String filename, boolean useDocumentNodes) throws UIXmlTreeModel.Exception, FileNotFoundException {
      
      try {
        return loadFile(new File(filename), useDocumentNodes);
      } catch (FileNotFoundException e) {
          logger.error("Error loading XML Tree: ", e);
          throw e;
      }
    }

    /**
     * The label is computed on the first toString and then cached, so later changes to the DOM
     * node do not show.
     */
    public static class XmlTreeNode extends DefaultMutableTreeNode {
      
      private String label = null;
      
      public Node getNode() {
        return (Node)getUserObject();
      }
      protected XmlTreeNode(Node node) {
        super(node);
      }
      
      @Override
      public String toString() {
        return label == null ? label=getNodeLabel(getNode()) : label;
      }
      
    }

    /**
     * Plain nodes keep only a String, so the DOM can be dropped after building; document nodes
     * keep the Node, reachable through getNode.
     */
    private static DefaultMutableTreeNode newNode(Node node, boolean useDocumentNodes) {
      return useDocumentNodes ? new XmlTreeNode(node) : 
                                new DefaultMutableTreeNode(getNodeLabel(node));
    }
    
    public static Document loadXmlDocument(InputStream in) 
        throws IOException, SAXException, ParserConfigurationException {
      
      Document xmlDocument;
      
      DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
      // external entities and DTDs are not resolved
      builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      DocumentBuilder builder = builderFactory.newDocumentBuilder();
      xmlDocument = builder.parse(in);

      xmlDocument.getDocumentElement().normalize();
      
      return xmlDocument;
    }

    public static DefaultMutableTreeNode loadXmlTree(InputStream in, boolean useDocumentNodes)
        throws IOException, SAXException, ParserConfigurationException {
      
      return buildTree(loadXmlDocument(in), useDocumentNodes);
    }

    private static DefaultMutableTreeNode buildTree(
        Document document, boolean useDocumentNodes) {
      
      Element rootElement = document.getDocumentElement();
      DefaultMutableTreeNode rootTreeNode = newNode(rootElement, useDocumentNodes);
      addChildren(rootTreeNode, rootElement, useDocumentNodes);
      return rootTreeNode;
    }
    private static void addChildren(DefaultMutableTreeNode parentTreeNode, 
        Node parentXMLElement, boolean useDocumentNodes) {
      
      NodeList childElements = parentXMLElement.getChildNodes();
      
      for(int i = 0; i < childElements.getLength(); i++) {
        Node childElement = childElements.item(i);
        // CDATA sections are Text too, so they are skipped as well and their content appears in
        // the parent's label. Other node kinds, such as processing instructions, become tree
        // nodes.
        if(childElement instanceof Text || childElement instanceof Comment)
          continue;
        DefaultMutableTreeNode childTreeNode = newNode(childElement, useDocumentNodes);
        parentTreeNode.add(childTreeNode);
        addChildren(childTreeNode, childElement, useDocumentNodes);
      }
    }
 
    /**
     * Example: <item id="3" kind="x">abc</item> gives "item (id=3, kind=x): abc"; attributes
     * follow the NamedNodeMap's order.
     */
    protected static String getNodeLabel(Node childElement) {
      
      // getAttributes yields null for nodes that are not elements, so such nodes are labeled with
      // their name and text only.
      NamedNodeMap elementAttributes = childElement.getAttributes();
      StringBuilder treeNodeLabel = new StringBuilder(childElement.getNodeName());
      if(elementAttributes != null && elementAttributes.getLength() > 0) {
          treeNodeLabel.append(" (");
          int numAttributes = elementAttributes.getLength();
          for(int i = 0; i < numAttributes; i++) {
              Node attribute = elementAttributes.item(i);
              if (i>0)
                treeNodeLabel.append(", ");
              treeNodeLabel.append(attribute.getNodeName()).
                  append("=").
                    append(attribute.getNodeValue());
          }
          treeNodeLabel.append(")");
      }
      StringBuilder text = appendNodeText(new StringBuilder(), childElement); 
      if (text.length() > 0)
        treeNodeLabel.append(": ").append(text);
      
      return treeNodeLabel.toString();
    }

    public static String getNodeText(Node node) {
      
      return appendNodeText(new StringBuilder(), node).toString();
    }
    
    public static StringBuilder appendNodeText(StringBuilder builder, Node node) {
      
      NodeList childElements = node.getChildNodes();
      
      for(int i = 0; i < childElements.getLength(); i++) {
        Node textElement = childElements.item(i);
        if(textElement instanceof Text) {
          String text = ((Text)textElement).getTextContent();
          if(text != null && text.length() > 0)
            builder.append(text.equals("\n") ? " " : text);
        }
      }
      return builder;
    }
}

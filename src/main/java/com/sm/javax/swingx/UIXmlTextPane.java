/*
 * Parses an XML stream into a DOM and rewrites it into the pane as colored, indented markup text.
 * Output is built only by appending at the end of the document. Each add helper first sets the
 * pane's input attributes to one of the prebuilt styles and then inserts text, so that style
 * applies to the inserted run. addToStyledDocument walks elements recursively, while useIndent,
 * indentDepth and the indents cache decide when leading spaces are written.
 */
package com.sm.javax.swingx;

import com.sm.javax.utilx.Log;
import com.sm.javax.utilx.LogFactory;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class UIXmlTextPane extends JTextPane {

  /**
   * Each style is an immutable set built from the pane's input attributes at construction time
   * plus a color and, for most, bold.
   */
  private final AttributeSet metaTagStyle;
  private final AttributeSet tagNameStyle;
  private final AttributeSet punctuationStyle;
  private final AttributeSet paramNameStyle;
  private final AttributeSet paramValueStyle;
  private final AttributeSet textStyle;

  private DefaultStyledDocument doc = null;
  private static final Log logger = LogFactory.getLog(UIXmlTextPane.class.getName());

  
  public UIXmlTextPane() {

    metaTagStyle = cloneInputAttributes(Color.BLUE, false);
    tagNameStyle = cloneInputAttributes(Color.RED, true);
    punctuationStyle = cloneInputAttributes(Color.BLUE, false);
    paramNameStyle = cloneInputAttributes(Color.decode("0x800000"), true);
    paramValueStyle = cloneInputAttributes(Color.decode("0x008000"), true);
    textStyle = cloneInputAttributes(Color.BLACK, true);
  }

  /**
   * StyleContext returns a new set and leaves old unchanged; a null old starts from a copy of the
   * current input attributes.
   */
  private AttributeSet addAttribute(AttributeSet old, Object name, Object value) {
    if (old == null)
      old = cloneInputAttributes();
    return StyleContext.getDefaultStyleContext().addAttribute(old, name, value);
  }
  
  private AttributeSet cloneInputAttributes(Color color, boolean bold) {

    AttributeSet newSet = cloneInputAttributes();
    if (color != null)
      newSet = addAttribute(newSet, StyleConstants.Foreground, color);
    if (bold)
      newSet = addAttribute(newSet, StyleConstants.Bold, true);
    return newSet;
  }

  private AttributeSet cloneInputAttributes() {
    
    return 
        StyleContext.getDefaultStyleContext().addAttributes(
                SimpleAttributeSet.EMPTY, getInputAttributes());
  }

  /**
   * With replace set to true and no selection, JTextPane replaces the input attributes instead of
   * merging them, so each style fully supersedes the previous one for the next inserted text.
   */
  public void setCharacterAttributes(AttributeSet attributes)
  {
    setCharacterAttributes(attributes, true);
  }

  /**
   * Each load discards earlier content by installing a new document; parse errors are shown inside
   * the pane rather than thrown.
   */
  public void loadFile(InputStream in) {
    
    doc = new DefaultStyledDocument();
    setStyledDocument(doc);
    loadXmlDocument(in);
    setCaretPosition(0);
    
  }

  public void loadFile(File file) throws FileNotFoundException {
    
    loadFile(new FileInputStream(file));
  }
  
  public void loadFile(String filename) throws FileNotFoundException {
    
    loadFile(new File(filename));
  }
  

  private void loadXmlDocument(InputStream in) {

    Document document;

    try
    {
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // external entities and DTDs are not resolved
        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder builder = builderFactory.newDocumentBuilder();
        document = builder.parse(in);

        // Normalizing merges adjacent text nodes, so each run of text reaches addText as one node
        // and a bare newline can be recognized.
        document.getDocumentElement().normalize();

        addToStyledDocument(document.getDocumentElement());
    }
    catch (Exception e) {
        // Any failure, including a parser that rejects one of the features above, writes the
        // message at offset 0, ahead of any markup already appended.
        logger.error("Error reading XML Document: ", e);
        String errorMessage = "Error reading XML Document: " + e;
      
        try {
          doc.insertString(0, errorMessage, null);
        }
        catch (BadLocationException ex) {
          logger.error("Exception Occured", ex);
        }
    }
  }

  private void append(String text) {

    // Moving the caret clears any selection, so replaceSelection inserts at the end using the
    // current input attributes.
    setCaretPosition(doc.getLength());
    replaceSelection(text);
  }

  private void add(String text) {
    
    addIndent();
    append(text);
    // Only text that is exactly one newline arms indentation for the next write.
    if (text.equals("\n"))
      useIndent = true;
  }
  
  private void addMetaTag(String text) {
    
    setCharacterAttributes(metaTagStyle);
    add(text);
  }
  
  private void addTagName(String text) {
    
    setCharacterAttributes(tagNameStyle);
    add(text);
  }
  
  private void addPunctuation(String text) {
    
    setCharacterAttributes(punctuationStyle);
    add(text);
  }

  private void addParam(String name, String value) {
    
    add(" ");
    setCharacterAttributes(paramNameStyle);
    add(name);
    addPunctuation("=\"");
    setCharacterAttributes(paramValueStyle);
    add(value);
    addPunctuation("\"");
  }
  /**
   * These persist across loads; indentDepth returns to its starting value after each complete
   * element, since each element steps it up once and down once. indents.get(k) caches a string of
   * k spaces.
   */
  private boolean useIndent = false;
  private int indentDepth = 0;
  private ArrayList<String> indents = new ArrayList<String>();
  
  private void addIndent() {
    
    // Example: after a newline at depth 2 with an empty cache, the entries "", " " and "  " are
    // added and two spaces are appended. The flag is cleared so only the first write on a line is
    // indented.
    if (!useIndent || indentDepth <= 0)
      return;
    useIndent = false;
    int size = indents.size();
    if (size == 0) {
      indents.add("");
      ++size;
    }
    for (int i=size; i<=indentDepth; i++) {
      indents.add(indents.get(i-1)+" ");
    }
    append(indents.get(indentDepth));
  }
  
  private void addText(String text) {
    
    addIndent();
    setCharacterAttributes(textStyle);
    add(text);
    
    if (text.equals("\n"))
      useIndent = true;
  }
  /**
   * Only the sign matters: any positive value deepens by one level, which is one space, and
   * anything else reduces it by one.
   */
  private void indent(int points) {
    
    if (points > 0)
      ++indentDepth;
    else
      --indentDepth;
  }
  
  /**
   * Every element gets an explicit closing tag, even when empty. Text children, CDATA included
   * since it is a Text subtype, are written verbatim; comments and other node types are skipped.
   * Example: <a x="1">hi</a> yields the same characters, each part in its own style.
   */
  private void addToStyledDocument(Element node) {
    
    String tagName = node.getNodeName();
    
    addPunctuation("<");
    addTagName(tagName);
    
    NamedNodeMap elementAttributes = node.getAttributes();
    if(elementAttributes != null && elementAttributes.getLength() > 0) {
      int numAttributes = elementAttributes.getLength();
      for(int i = 0; i < numAttributes; i++) {
        Node attribute = elementAttributes.item(i);
        addParam(attribute.getNodeName(), attribute.getNodeValue());
      }
    }
    
    addPunctuation(">");
    
    indent(5);
    
    NodeList childElements = null;
    childElements = node.getChildNodes();
    
    for(int i = 0; i < childElements.getLength(); i++) {
      Node child = childElements.item(i);
      if(child instanceof Text) {
        // nested text elements are appended as text
        String text = ((Text)child).getTextContent();
        if(text != null)  addText(text);
      }
      else if(child instanceof Element) {
        // nested XML element, addToStyledDocument is called
        // recursively
        addToStyledDocument((Element)child);
      }
    }

        
    indent(-5);
    
    addPunctuation("</");
    addTagName(tagName);
    addPunctuation(">");
  }

}

package com.lorvitec.modeler.data;

import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.data.wizard.JSPPageDirectiveWizard;
import com.lorvitec.modeler.data.wizard.JSPTaglibDirectiveWizard;
import com.lorvitec.modeler.ifc.Dropable;
import com.lorvitec.modeler.ifc.TagWizard;

import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
    JSPTag class. This class represents a JSP tag.
 */
public class JSPTag implements Dropable {

  // URI's
  public static final String CORE_URI = "http://www.lorlevik.com/lorvitec/taglib/core";
  public static final String DIR_URI  = "http://www.lorlevik.com/lorvitec/taglib/directory";

  // types of JSP tags
  public static final int SCRIPTLET   = 0;
  public static final int EXPRESSION  = 1;
  public static final int DECLARATION = 2;
  public static final int DIRECTIVE   = 3;

  private static final String[] typeStrings = {"Scriptlet", "Expression", "Declaration", "Directive"};

  private int type = SCRIPTLET;
  private Vector contents = new Vector();
  private StringBuffer remainderBuffer = null;
  private CharAtATimeReader reader = null;

  /**
      Empty JSP tag constructor.
   */
  public JSPTag() { }

  /**
      Constructor. Set the type to a directive and the directive name to the specified name.

      @param name directive name
   */
  public JSPTag(String name) {
    this.setType(DIRECTIVE);
    this.setName(name);
  }

  /**
      Set the name of the directive for this tag. This method is applicable only if the JSP tag
      type is directive.

      @param name directive name
   */
  public void setName(String name) {
    if (this.getType() != DIRECTIVE) new IllegalStateException();
    if (name == null) return;

    // Replacing the name keeps the whitespace before it in element 0 and cuts the old name up to
    // the first whitespace after it; that whitespace is kept, because the copy starts at end.
    if (this.getName() != null) {
      String oldText = (String)contents.elementAt(0);
      int begin = 0;
      while (begin < oldText.length() && isSpaceChar(oldText.charAt(begin))) begin++;
      int end = begin;
      while (end < oldText.length() && !isSpaceChar(oldText.charAt(end))) end++;
      String newText = (begin == 0 ? "" : oldText.substring(0, begin)) + name + oldText.substring(end);
      contents.setElementAt(newText, 0);
    } else {
      // For a new directive tag the name becomes element 0; later attributes and separators are
      // appended after it.
      contents.add(name);
    }
  }

  /**
      Get the name of the directive for this tag. This method is applicable only if the JSP tag
      type is directive. Otherwise, this method returns null.

      @return name of the directive
   */
  public String getName() {
    // Element 0 is only taken as a name for directives; other tag types keep their body text
    // there.
    if (this.getType() != DIRECTIVE) return null;
    if (contents.size() == 0) return null;
    String name = (String)contents.elementAt(0);
    return name != null ? name.trim() : null;
  }

  /**
      Set the type of the JSP tag.

      @param type JSP tag type
   */
  public void setType(int type) {
    // Only 0 to 3 are accepted, which keeps typeStrings indexing in range.
    if (type < SCRIPTLET || type > DIRECTIVE) throw new IllegalArgumentException();
    this.type = type;
  }

  /**
      Get the type of the JSP tag.

      @return JSP tag type
   */
  public int getType() {
    return type;
  }

  /**
      Get a string representation of the type of the JSP tag.

      @return JSP tag type
   */
  public String getTypeString() {
    return typeStrings[getType()];
  }

  /**
      Add an object to the contents list for this tag.

      @param object object to add
   */
  public void addContent(Object object) {
    if (object != null)
      contents.add(object);
  }

  /**
      Returns an Enumeration of objects that are the contents of this tag.

      @return contents of the tag
   */
  public Enumeration getContents() {
    return contents.elements();
  }

  /**
      Add a new attribute to this JSP tag.

      @param name attribute name
      @param value attribute value
   */
  public void addAttribute(String name, String value) {
    // Assumes contents already holds at least the directive name; on an empty tag elementAt(-1)
    // throws.
    if (name == null) return;
    Object object = contents.elementAt(contents.size()-1);
    // After an existing attribute a newline is inserted first, so each attribute lands on its own
    // line in toString output.
    if (object != null && !(object instanceof String)) {
      addContent("\n");
    } else if (object != null && object instanceof String && contents.size() == 1) {	// only the directive name so far

      // When only the name is present, a separator is added only if the name text does not already
      // end in whitespace, so "page " followed by an attribute does not gain an extra newline.
      if (!ModelerUtil.isSpaceChar(((String)object).charAt(((String)object).length()-1)))
        addContent("\n");
    }
    addContent(new Attribute(name, value));
    addContent("\n");
  }

  /**
      Get an Enumeration of Attributes for this JSP tag.

      @return JSP tag's attributes as an Enumeration
   */
  public Enumeration getAttributes() {
    Enumeration myAttributes = this.getContents();
    Vector attributes = new Vector();
    while (myAttributes.hasMoreElements()) {
      Object object = myAttributes.nextElement();
      if (object instanceof Attribute)
        attributes.add(object);
    }

    return attributes.elements();
  }

  /**
      Get an Enumeration of the Attributes with the given name for this JSP tag.

      @param name attribute name
      @return JSP tag's attributes as an Enumeration
   */
  public Enumeration getAttributes(String name) {
    Enumeration attributes = getAttributes();
    Vector result = new Vector();
    // A null name matches nothing and gives an empty enumeration rather than null.
    if (name == null)
      return result.elements();
    while (attributes.hasMoreElements()) {
      Attribute attribute = (Attribute)attributes.nextElement();
      if (name.equals(attribute.getName())) {
        result.addElement(attribute);
      }
    }
    return result.elements();
  }

  /**
      Returns a single attribute for this tag. Returns null if the attribute is not found.

      @return an attribute of this tag
   */
  public Attribute getAttribute(String name) {
    if (name == null)
      return null;
    Enumeration attributes = getAttributes(name);
    if (attributes == null || !attributes.hasMoreElements())
      return null;
    else
      return (Attribute)attributes.nextElement();
  }

  /**
      Returns the value of the named attribute
      as a String, or null if the attribute is not specified.

      @return attribute data
   */
  public String getAttributeData(String name) {
    if (name == null) return null;
    Attribute attribute = getAttribute(name);
    if (attribute != null)
      return attribute.getData();
    else
      return null;
  }

  /**
      Set the value of the specified attribute. If the attribute is not found, then add a new
      attribute to this tag. If the specified value is null, then remove the attribute from
      this tag.

      @param name attribute name
      @param value attribute data
   */
  public void setAttributeData(String name, String value) {
    if (name == null) return;
    Attribute attribute = getAttribute(name);
    // A null value removes the first attribute with that name; if there is none,
    // removeContent(null) does nothing.
    if (value == null) {
      removeContent(attribute);
    } else {
      if (attribute != null)
        attribute.setData(value);
      else
        addAttribute(name, value);
    }
  }

  /**
      Remove an object from the contents list.

      @param object object to remove
   */
  private boolean removeContent(Object object) {
    // The newline that follows an attribute is removed with it, so removal undoes the separator
    // added by addAttribute. Index 0 is never treated this way, because it holds the name.
    if (object instanceof Attribute) {
      int index = contents.indexOf(object);
      if (index > 0 && index < contents.size()-1) {
        Object element = contents.elementAt(index+1);
        if (element != null && element instanceof String && element.equals("\n"))
          contents.removeElementAt(index+1);
      }
    }
    // Removes only the first occurrence; returns false for null or when the object is not present.
    return (object != null ? contents.remove(object) : false);
  }

  /**
      Set the reader to be used by this JSP tag.

      @param reader character buffer to read from
   */
  private void setReader(CharAtATimeReader reader) {
    this.reader = reader;
  }

  /**
      Get the rest of the reader this tag was parsed from, i.e. everything after the parsed tag.
      The remainder is read once, cached, and the reader is closed.

      If the tag was not parsed from a reader, this method returns null.

      @return unparsed remainder after this tag
   */
  public String getRemainder() {
    if (remainderBuffer != null)
      return remainderBuffer.toString();
    if (reader == null) return null;	// not parsed from a reader

    // Everything still unread is drained in one pass; after this the reader is always closed and
    // dropped, so later calls return the cached text, or null if reading failed.
    try {
      StringBuffer result = new StringBuffer();
      int ch;
      while ((ch = reader.read()) != -1)
        result.append((char)ch);
      remainderBuffer = result;
    } catch (IOException e) {
      e.printStackTrace(System.err);
    } finally {
      try { reader.close(); } catch (IOException ioe) { }
      reader = null;
    }

    return remainderBuffer == null ? null : remainderBuffer.toString();
  }

  /**
      Parse a JSP tag from a String.

      @param source input String to parse
      @return JSP tag or null if the source does not contain a JSP tag
   */
  public static JSPTag parse(String source) {
    try {
      // Any parse failure, including a null source, is printed and turned into a null result.
      return parse(new CharAtATimeReader(new StringReader(source), source.length()));
    } catch (Exception e) {
      e.printStackTrace(System.err);
      return null;
    }
  }

  /**
      Parse a JSP tag from a character buffer of unknown length.

      @param reader character buffer to parse
      @return JSP tag or null if the reader does not contain a JSP tag
   */
  public static JSPTag parse(CharAtATimeReader reader) throws Exception {
    if (reader == null) return null;	// get out now if reader is null

    int ch, nextChar;

    // The mark is set before the '<', so every reset below rewinds to the start of the tag and the
    // caller can treat the input as plain text.
    reader.mark();
    if ((char)reader.read() != '<') {	// skip over '<'
      reader.reset();
      return null;
    }
    if ((char)reader.read() != '%') {	// skip over '%'
      reader.reset();
      return null;
    }
    // The third character decides the type. For a scriptlet it is already part of the body, so it
    // is passed to the body loop instead of being dropped.
    int modeCh = reader.read();	// get the next char
    char mode = (char)modeCh;

    JSPTag jspTag = new JSPTag();
    jspTag.setReader(reader);
    switch (mode) {
      case '!':	jspTag.setType(DECLARATION);	// skip over '!'
                break;
      case '=':	jspTag.setType(EXPRESSION);	// skip over '='
                break;
      case '@':	jspTag.setType(DIRECTIVE);	// skip over '@'
                break;
      default:	jspTag.setType(SCRIPTLET);	// keep the char that was read
    }

    StringBuffer buffer;
    if (jspTag.getType() != DIRECTIVE) {		// non-directive tags: keep everything up to "%>"

      // read until we see a "%>"
      buffer = new StringBuffer();
      // For "<%x%>" the scriptlet body starts with 'x'; for "<%=x%>" the '=' has been consumed and
      // reading starts after it.
      ch = jspTag.getType() == SCRIPTLET ? modeCh : reader.read();	// a scriptlet starts with the char already read
      char lastCh = (char)ch;
      while (true) {
        while (ch != '%' && ch != -1) { buffer.append(lastCh); ch = reader.read(); lastCh = (char)ch; }
        // Input that ends before "%>" returns the tag with no contents instead of failing.
        if (ch == -1) return jspTag;

        // reached a '%', now see if this is an end tag
        nextChar = reader.read();
        if ((char)nextChar == '>') {	// it's an end tag, so chop things off and return
          jspTag.addContent(buffer.toString());
          return jspTag;
        } else {		// not an end tag, so append '%' and proceed
          // A '%' not followed by '>' is kept together with the following character, so "a%b%>"
          // gives the body "a%b".
          buffer.append((char)ch);
          buffer.append((char)nextChar);
        }

        ch = reader.read(); lastCh = (char)ch;
      }
    }

    // directive: skip whitespace before the directive name
    ch = reader.read();
    // Leading whitespace after "<%@" is skipped and not stored, so toString writes "<%@" right
    // before the name.
    while (isSpaceChar((char)ch) && ch != -1)
      ch = reader.read();
    if (ch == -1) return jspTag;			// it's a bad page... return without an exception
    if ((char)ch == '%') {	// look for a closing tag
      ch = reader.read();
      if ((char)ch == '>') return jspTag;	// empty directive... return the tag
    }

    // read the directive name; a '%' not followed by '>' is skipped
    buffer = new StringBuffer();
    while (true) {
      // The name stops at whitespace or a '%'. A '%' not followed by '>' is dropped together with
      // the character after it.
      while (ch != -1 && !isSpaceChar((char)ch) && (char)ch != '%') { buffer.append((char)ch); ch = reader.read(); }
      if (ch == -1) {		// return without an exception
        jspTag.addContent(buffer.toString());
        return jspTag;
      }
      if ((char)ch != '%') break;
      ch = reader.read();
      if ((char)ch == '>') {
        jspTag.addContent(buffer.toString());
        return jspTag;
      }
    }

    // the next char is known to be a space now
    do {
      buffer.append((char)ch);
      ch = reader.read();
    } while (ch != -1 && isSpaceChar((char)ch));	// keep whitespace after name
    jspTag.addContent(buffer.toString());

    if ((char)ch == -1) return jspTag;

    StringBuffer nameBuffer = new StringBuffer();	// attribute name
    StringBuffer valueBuffer = new StringBuffer();	// attribute value
    StringBuffer spaceBuffer = new StringBuffer();	// whitespace before the attribute
    if ((char)ch == '%') {
      ch = reader.read();
      if ((char)ch == '>') return jspTag;
      // A '%' that does not close the tag starts the next attribute name.
      nameBuffer.append('%');
    }

    while (true) {
      // collect whitespace before the attribute name
      if (isSpaceChar((char)ch)) {
        spaceBuffer.append((char)ch);
        ch = reader.read();
        continue;
      }
      if (spaceBuffer.length() > 0)
        jspTag.addContent(spaceBuffer.toString());

      if ((char)ch == '%') {
        ch = reader.read();
        if ((char)ch == '>') return jspTag;
        nameBuffer.append('%');
      }

      // read the attribute name up to the '=' char
      while (ch != -1 && (char)ch != '=') {
        nameBuffer.append((char)ch);
        ch = reader.read();
      }

      // skip the '=' char
      ch = reader.read();
      // A missing value makes the whole tag unparseable: the reader is rewound to the '<' and null
      // is returned, so the page keeps the text as it is.
      if (ch == -1) {	// we've reached the end of the page without ever finding the att value
        reader.reset();	// back off to the beginning of the tag
        return null;
      }
      // Quoted values end at a '"' not preceded by a backslash; the backslash stays in the value.
      // Unquoted values end at whitespace or '%'.
      boolean hasQuote = (char)ch == '"';
      if (hasQuote) {
        ch = reader.read();
      }

      // read the attribute value up to the closing quote, or up to a space/'%' if unquoted
      char lastCh = 'x';
      while (true) {
        if (ch == -1) {
          reader.reset();
          return null;
        }
        if (hasQuote && (char)ch == '"' && valueBuffer.length() == 0) {
          ch = reader.read();	// skip the closing quote of an empty value
          break;
        }
        valueBuffer.append((char)ch);
        ch = reader.read();
        if (hasQuote && (char)ch == '"' && lastCh != '\\') {
          ch = reader.read();	// skip the closing quote
          break;
        }
        if (!hasQuote && (isSpaceChar((char)ch) || (char)ch == '%')) break;
        lastCh = (char)ch;
      }

      // The buffers are reset after each attribute. spaceBuffer is not cleared after being flushed
      // above, so it is cleared here too.
      jspTag.addContent(new Attribute(nameBuffer.toString(), valueBuffer.toString()));
      nameBuffer = new StringBuffer();
      valueBuffer = new StringBuffer();
      spaceBuffer = new StringBuffer();

      // return the tag if we are looking at a '%>'
      if ((char)ch != '%') continue;
      ch = reader.read();
      if ((char)ch == '>') return jspTag;
      // A '%' without a following '>' becomes the start of the next attribute's name.
      nameBuffer.append('%');
    }
  }

  /**
      Get the styles for various elements of this string.

      @param texts list of texts
      @param styles texts' styles
   */
  public void getStyles(Vector texts, Vector styles) throws BadLocationException {
    if (styles == null || texts == null) return;	// just in case

    // Only scriptlets are split: each content string is broken at its first "//", and the rest of
    // that string is styled as a comment.
    if (this.getType() == SCRIPTLET) {
      texts.add("<%");

      styles.add("textEditor.regularColor");

      Enumeration lines = getContents();
      while (lines.hasMoreElements()) {
        // Assumes every scriptlet content element is a String, which parse always produces.
        String line = (String)lines.nextElement();
        int index;
        if ((index = line.indexOf("//")) == -1) {
          texts.add(line);
          styles.add("textEditor.regularColor");
        } else {
          texts.add(line.substring(0, index));
          styles.add("textEditor.regularColor");

          texts.add(line.substring(index));
          styles.add("textEditor.commentColor");
        }
      }
      texts.add("%>");
      styles.add("textEditor.regularColor");
    } else {
      // Non-scriptlet tags are given as one regular-coloured run of their full source.
      texts.add(toString(null));
      styles.add("textEditor.regularColor");
    }
  }

  @Override
  public String toString() {
    return null;
  }

  /**
      Returns the JSP source of this tag.
   */
  @Override
  public String toString(String indent) {
    StringBuffer result = new StringBuffer();
    result.append("<%");

    switch (getType()) {
      case DECLARATION:	result.append("!"); break;
      case EXPRESSION:	result.append("="); break;
      case DIRECTIVE:		result.append("@"); break;
    }

    Enumeration vals = getContents();
    while (vals.hasMoreElements()) {
      result.append(vals.nextElement());
    }

    result.append("%>");
    return result.toString();
  }

  private static boolean isSpaceChar(char c) {
    return ModelerUtil.isSpaceChar(c);
  }

  /**
      Get the wizard associated with a JSP tag.
      This is a dropable class implementation.

      @return wizard associated with this tag
   */
  @Override
  public TagWizard getWizard() {
    if (this.getType() == DIRECTIVE) {
      String name = getName();
      if (name != null && name.equals("page"))
        return new JSPPageDirectiveWizard(ModelerPreferences.getFrame(), null, true, this);
      else if (name != null && name.equals("taglib"))
        return new JSPTaglibDirectiveWizard(ModelerPreferences.getFrame(), null, true, this);
    }

    return null;
  }

  /**
      Get the icon associated with a JSP tag.
      This is a dropable class implementation.

      @return icon associated with this tag
   */
  @Override
  public ImageIcon getIcon() {
    return null;
  }

  public static void main(String args[]) {
    String dirTest = "<%@page language=\"java\" session=\"false\"%  \n";

    JSPTag jspTag = JSPTag.parse(dirTest);

    if (jspTag != null) {
      System.err.println(jspTag.toString(""));
      System.err.println("     type: " + jspTag.getTypeString());
      System.err.println("remainder: \"" + jspTag.getRemainder() + "\"");
      System.err.println("     name: \"" + jspTag.getName() + "\"");
    }

    System.exit(0);
  }

  /**
   * Returns the prefix from the first taglib directive on the page whose uri matches; if none
   * matches, returns the given default. A matching directive without a prefix gives null.
   */
  private static String getTaglibNameSpace(Page page, String uri, String defaultValue) {
    Enumeration elements = page.getContents();
    while (elements.hasMoreElements()) {
      Object object = elements.nextElement();

      if (object instanceof JSPTag && ((JSPTag)object).getType() == JSPTag.DIRECTIVE) {
        String name = ((JSPTag)object).getName();
        if (name != null && name.trim().equals("taglib")) {
          String lUri = ((JSPTag)object).getAttributeData("uri");
          if (lUri != null && lUri.equals(uri)) {
            return ((JSPTag)object).getAttributeData("prefix");
          }
        }
      }
    }

    return defaultValue;
  }

  public static String getCoreNameSpace(Page page) {
    return getTaglibNameSpace(page, "http://www.lorlevik.com/lorvitec/taglib/core", "ie");
  }

  /**
   * Parses the text in the editor's source component; if that fails, the default prefix "ie" is
   * used.
   */
  public static String getCoreNameSpace() {
    JTextComponent component = ModelerUtil.getSourceTextComponent();
    try {
      Page page = Page.parse(component.getText());
      return getCoreNameSpace(page);
    } catch (Exception e) { }
    return "ie";
  }

  public static String getDirNameSpace(Page page) {
    return getTaglibNameSpace(page, "http://www.lorlevik.com/lorvitec/taglib/directory", "dir");
  }

  public static String getDirNameSpace() {
    JTextComponent component = ModelerUtil.getSourceTextComponent();
    try {
      Page page = Page.parse(component.getText());
      return getDirNameSpace(page);
    } catch (Exception e) { }
    return "dir";
  }
}

package com.lorvitec.modeler.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

/**
    Page class. This class represents a JSP page and its components.
 */
public class Page {

  private Vector contents = new Vector();
  private String fname = null;

  public Page() { }
  public Page(String fname) { this.fname = fname; }

  /**
      Add an object to the contents list for this Page.

      @param object object to add
   */
  public void addContent(Object object) {
    if (object != null)
      contents.add(object);
  }

  /**
      Add an object to the contents list for this Page at the specified index.

      @param object object to add
      @param index index at which object is added
   */
  public void addContentAt(Object object, int index) {
    if (object != null)
      contents.insertElementAt(object, index);
  }

  /**
      Get content of this page at the specified index.

      @param index index of the content
      @return object at that index, or null if the index is out of range
   */
  public Object getContentAt(int index) {
    return index >= 0 && index < contents.size() ? contents.elementAt(index) : null;
  }

  /**
      Get content size of this page.

      @return size of contents vector
   */
  public int getContentSize() {
    return contents.size();
  }

  /**
      Returns an Enumeration of objects that are the contents of this page.

      @return contents of the page
   */
  public Enumeration getContents() {
    return contents.elements();
  }

  /**
      Parse a page from a String.

      @param source input String to parse
      @return parsed Page or null if the source does not contain a valid Page
   */
  public static Page parse(String source) throws Exception {
    return parse(new StringReader(source), source.length());
  }

  /**
      Parse a page from a character buffer.

      @param reader character buffer to parse
      @return parsed Page or null if the reader does not contain a valid Page
   */
  public static Page parse(Reader reader, long length) throws Exception {
    if (reader == null) return null;	// get out now if reader is null

    return parse(
            reader instanceof CharAtATimeReader
                    ? (CharAtATimeReader)reader
                    : new CharAtATimeReader(reader, length));

  }

  /**
      Parse a page from a CharacterAtATimeReader.

      @param reader CharAtATimeReader to parse
      @return parsed Page or null if the reader does not contain a valid Page
   */
  public static Page parse(CharAtATimeReader reader) throws Exception {
    if (reader == null) return null;	// get out now if reader is null

    Page page = new Page();

    StringBuffer buffer = new StringBuffer();	// text collected between tags
    int ch = reader.read();		// read the first char
    char current = (char)ch;

    // Plain text is collected in buffer and added as a String element whenever a tag starts or the
    // input ends, so getSource can rebuild the original text in order.
    while (ch != -1) {

      // read until we see the next tag; the mark stays on the next unread char
      while (current != '<' && ch != -1) {
        buffer.append(current);
        // The mark is moved before each read, so at the '<' it points just before the character
        // that follows.
        reader.mark();
        ch = reader.read();
        current = (char)ch;
      }
      if (ch == -1) {
        // A String is always added at the end, even an empty one.
        page.addContent(buffer.toString());
        break;		// get out now and flush the buffer
      }

      char next = (char)reader.read();	// now look ahead to see what kind of tag it is
      // "<!" and "<?" are kept as text. Because the next character is taken as current without
      // rereading, "<!<%" still finds the JSP tag.
      if (next == '!' || next == '?') {	// xml comment or processing instruction, keep it as text
        buffer.append(current);
        current = next;
        continue;
      }

      // Goes back to the mark so the tag parsers see the input from '<'.
      reader.reset();	// back off to the '<'
      if (next == '%') {
        reader.mark();

        JSPTag tmpJspTag = JSPTag.parse(reader);
        if (tmpJspTag == null) {
          // When JSPTag.parse fails, "<%" is copied as text and scanning goes on after it.
          reader.reset();
          buffer.append((char)reader.read());	// proceed past '<'
          buffer.append((char)reader.read());	// proceed past '%'
          ch = reader.read();
          current = (char)ch;
          continue;						// not a tag, proceed and read all contents until the next '<'
        }
        // Marking after the tag keeps a later reset from going back into the parsed tag.
        reader.mark();

        if (buffer.length() > 0) {		// there are contents to deal with here
          page.addContent(buffer.toString());
          buffer = new StringBuffer();
        }

        page.addContent(tmpJspTag);
        ch = reader.read();
        current = (char)ch;
        continue;
      }

      // it should be a tag
      if (Tag.lorviTecTag(reader)) {
        if (buffer.length() > 0) {		// there are contents to deal with here
          page.addContent(buffer.toString());
          buffer = new StringBuffer();
        }


        reader.mark();
        Tag tmpTag = Tag.parse(reader);
        reader.mark();
        page.addContent(tmpTag);

        // The element just before the new tag is the text before it. The spaces and tabs between
        // its last newline and its end become the tag's indent, one character each.
        Object previousContent = page.getContentAt(page.getContentSize()-2);
        if (previousContent != null && previousContent instanceof String) {
          String line = (String) previousContent;
          String indent = "";
          // The condition i>0 means the very first character of the text is never counted.
          for (int i=line.length()-1; i>0 && line.charAt(i-1) != '\n'; i--) {
            if (line.charAt(i-1) == '\t') {
              indent += "\t";
            } else {
              indent += " ";
            }
          }
          tmpTag.setIndent(indent);
        }

        ch = reader.read();
        current = (char)ch;
        continue;
      } else {	// not an ie tag, so read past these chars and keep going
        // A '<' that does not start an ie tag is copied as text with the next character.
        buffer.append((char)reader.read());
        buffer.append((char)reader.read());
        reader.mark();
        ch = reader.read();
        current = (char)ch;
        continue;
      }
    }

    return page;
  }

  /**
      Returns a String representation of this page. If this page was read from a file,
      this method returns the file name.

      @return String representation of this Page
   */
  @Override
  public String toString() {
    return fname == null ? "" : fname;
  }

  /**
      Returns a String representation of the source for this page.

      @return String representation of the source for this Page
   */
  public String getSource() {
    StringBuffer buffer = new StringBuffer();

    Enumeration contents = getContents();
    while (contents.hasMoreElements()) {
      Object content = contents.nextElement();
      if (content instanceof Tag)
        buffer.append(((Tag)content).toString(null));
      else if (content instanceof JSPTag)
        buffer.append(((JSPTag)content).toString(null));
      else
        buffer.append(content);
    }

    return buffer.toString();
  }

  /**
     Flatten internal representation of a JSP page.
     
     @return Vector of flattened contents
   */
  public Vector flatten() {
      Vector flattened = new Vector();
  
      Enumeration contents = getContents();
      while (contents.hasMoreElements()) {
          Object content = contents.nextElement();
          if (content instanceof Tag) {
              Vector tmp = ((Tag)content).flatten();
              
              for (int i=0; i<tmp.size(); i++)
                 flattened.add(tmp.elementAt(i));
          }
          else {
              flattened.add(content);
          }
      }
   
      return flattened;
  }
  
  /**
      Set the filename for this Page.

      @param fname file name
   */
  public void setFname(String fname) {
    this.fname = fname;
  }

  /**
      Get the file name of this Page.

      @return file name
   */
  public String getFname() {
    return fname;
  }

  public static void main(String args[]) {
    if (args.length != 1) return;

    try {
      File file = new File(args[0]);
      FileInputStream in = new FileInputStream(file);
      // Reads the file as the platform default charset. A single read call may not fill the whole
      // buffer.
      byte buffer[] = new byte[(int)file.length()];
      in.read(buffer, 0, (int)file.length());
      in.close();

      String source = new String(buffer);

      Page page = Page.parse(source);

      System.err.println("got page");

      System.err.println(page.getSource());

    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
  }

}

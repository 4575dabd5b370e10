package com.lorvitec.modeler.data;

import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ifc.Dropable;
import com.lorvitec.modeler.ifc.TagWizard;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This class represents an XML tag.
 * 
 */
public class Tag implements Dropable
{
    protected String name, nameSpaceIdentifier;
    protected Vector attributes, contents;
    protected String indent, tab; 
    protected boolean parsed = false;
    protected Tag parent = null;
    protected boolean indentEnd = false;

    private StringBuffer remainderBuffer = null;
    // The CharAtATimeReader associated with this tag (only
    // when the tag was created by parsing).
    private CharAtATimeReader reader = null;

    // Xml name to implementation class arrays.
    private static final String [] tagNames = {
        "webject",
        "param",
        "task",
        "forEach",
        "parallel",
        "unit",
        "init",
        "success",
        "failure",
        "getService",
        "queryObjects",
        "createObjects",
        "deleteObject",
        "updateObjects",
        "getValue",
        "resetService",
        "displayResource",
        "authenticate",
        "include"
    };

    /**
     * Parallel to tagNames: entry i is the implementation class for tagNames[i], and a null entry
     * means that name stays a plain Tag. Both arrays must keep the same length and order.
     */
    private static final String [] tagClasses = {
        "com.lorvitec.modeler.data.Webject",
        "com.lorvitec.modeler.data.Parameter",
        "com.lorvitec.modeler.data.Task",
        "com.lorvitec.modeler.data.ForEach",
        "com.lorvitec.modeler.data.Parallel",
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null
    };

    /**
     * Create an empty tag with all attributes set to defaults.
     */
    public Tag()
    {
        parsed = false;
        nameSpaceIdentifier = null;
        indent = null;
        tab = ModelerPreferences.getTab();
        
        attributes = new Vector();
        contents = new Vector();
    }
    
    /**
     * Create a non-parsed tag with the specified tag name.
     * @param name the name of the tag
     */
    public Tag(String name)
    {
        this();
        setName(name);
    }
    
    /**
     * Create a non-parsed tag with the specified tag name
     * and namespace identifier.
     * @param name - the name of the tag
     * @param nameSpaceIdentifier - the namespace identifier of the tag
     */
    public Tag(String name, String nameSpaceIdentifier)
    {
        this(name);
        setNameSpaceIdentifier(nameSpaceIdentifier);            
    }

    private void setReader(CharAtATimeReader reader)
    {
        this.reader = reader;
    }

    private CharAtATimeReader getReader()
    {
        return reader;
    }

    /**
     * Case-insensitive lookup of the implementation class for a tag name without its namespace
     * prefix. Returns null for a null name, an unknown name, or a name whose class slot is null.
     */
    private static String getTagClass(String tagName)
    {
        if (tagName == null)
            return null;
        
        for (int i = 0; i < tagNames.length; i++)
        {
            if (tagName.equalsIgnoreCase(tagNames[i]))
                return tagClasses[i];
        }
        
        return null;
    }

    /**
     * Replaces a freshly parsed Tag with an instance of its implementation class, built through
     * that class's one-argument Tag constructor. If lookup or construction fails, the trace is
     * printed and the plain Tag is returned. Either way the result keeps the reader and is marked
     * parsed.
     */
    protected static Tag narrowTag(Tag tag)
    {
        String name = tag.getName();
        Tag retVal = tag;

        // Pull out the class name.
        String className = getTagClass(tag.getName());
        if (className != null)
        {
            try
            {
                Class c = Class.forName(className);
                Constructor constructor = c.getConstructor(new Class[] {Tag.class});
                retVal = (Tag) constructor.newInstance(new Object[] {tag});
                    
            }
            catch (Exception ex)
            {
                ex.printStackTrace(System.err);
            }
        }

        // The subclass constructor only copies name, attributes and contents, so the reader has to
        // be carried over here or getRemainder on the returned tag would find nothing.
        retVal.setReader(tag.getReader());
        // setParsed recurses, so every child copied into the new instance is switched to the
        // non-indented output form as well.
        retVal.setParsed(true);
        return retVal;
    }

    /**
     * Determine if text contains a LorviTec tag.
     * 
     *  @param text - text which may contain LorviTec tags. 
     *  @returns True if text begins with an LorviTec tag.
     */
    public static boolean lorviTecTag (String text)
    {
        if (text == null)
        {
            return false;
        }

        return lorviTecTag (new CharAtATimeReader (new StringReader (text), text.length()));        
    }

    /**
     * Determine whether an LorviTec tag begins at the current position of the reader.
     * 
     *  @param reader - a CharAtATimeReader over which to search for LorviTec tags.
     *  @returns True if there is an LorviTec tag at the "mark" in the reader.
     */
    public static boolean lorviTecTag (CharAtATimeReader reader)
    {
        // Peeks only: the reader is marked at entry and reset in the finally block, so the
        // position is unchanged on return whatever the outcome.
        if (reader == null)
        {
            return false;
        }

        try
        {
            reader.mark();
            
            char ch;
            if ((ch = (char) reader.read()) != '<')
            {
                return false;
            }
            
            int c;
            if ((c = reader.read()) == -1)            
            {
                return false;
            }
            
            ch = (char) c;            

            StringBuffer nameBuf = new StringBuffer();
            // Collects the tag name up to whitespace, '>', "/>" or end of input. A '/' that is not
            // followed by '>' stays part of the name.
            while (!Character.isWhitespace(ch) && c != -1)
            {                
                nameBuf.append(ch);
                c = reader.read();
                ch = (char) c;            
                if (ch == '>')
                {
                    break;
                }
                if (ch == '/')
                {
                    char next = (char) reader.read();
                    if (next == '>')
                    {
                        break;
                    }
                    nameBuf.append(ch);
                    ch = next;
                }
            }

            // name...
            String name = nameBuf.toString();
            // The namespace prefix is ignored, so "<ie:task" and "<x:task" both count as
            // recognised tags.
            int nsIndex = name.indexOf(":");
            if (nsIndex != -1)
            {
                name = name.substring(nsIndex + 1);
            }        
            
            // check it.
            for (int i = 0; i < tagNames.length; i++)
            {                
                if (name.equalsIgnoreCase(tagNames[i]))
                {
                    return true;
                }
            }
            
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace(System.err);
        }
        finally
        {            
            try
            {
                reader.reset();                                    
            }
            catch (IOException e)
            {
            }
        }
        return false;
    }

    /**
     * Parse an XML tag out of a String.  The text should begin with
     * a "<" character.  The contents of the XML tag will be consumed
     * and this tag and all its parsed children will be returned.
     * 
     * @param text - text of the xml tag to parse
     * @return a tag holding the parsed contents.
     * @exception Exception thrown if the text does not represent a valid
     *                      xml tag.
     */
    public static Tag parse(String text) throws Exception
    {
        if (text == null)
        {
            return null;
        }

        return parse (new CharAtATimeReader (new StringReader (text), text.length()));
    }

    /**
     * Parse an XML tag out of the input stream.  The text should begin with
     * a "<" character.  The contents of the XML tag will be consumed
     * and this tag and all its parsed children will be returned.
     * 
     * @param reader - reader positioned at the xml tag to parse
     * @return a tag holding the parsed contents.
     * @exception Exception thrown if the text does not represent a valid
     *                      xml tag.
     */
    public static Tag parse(CharAtATimeReader reader) throws Exception
    {
        if (reader == null)
        {
            return null;
        }

        // The mark made here is the base that the child-tag step further down uses to compute its
        // offset, so no other mark may be set on this reader while this tag is parsed.
        reader.mark();
        
        // pull out the first "<"
        char ch;
        if ((ch = (char) reader.read()) != '<')
        {
            // must be a bogus tag.
            reader.reset();
            return null;
        }

        // tag names cannot begin with "%".
        int c;
        // A "<%" opening is refused, and the reader is put back to where it was on entry.
        ch = (char) (c = reader.read());
        if (ch == '%')
        {
            reader.reset();
            return null;
        }

        // remember if this is a self-closing tag (e.g. <a:b/>).
        boolean selfClosingTag = false;

        // pull out name.
        StringBuffer nameBuf = new StringBuffer();
        // Reads the tag name. For "<ie:param/>" the name comes out as "ie:param" and
        // selfClosingTag is set once the "/>" has been consumed.
        while (!Character.isWhitespace(ch) && c != -1)
        {
            if (ch == '/')
            {
                // look for the end of the self closing tag.
                c = reader.read();
                ch = (char) c;
                if (ch == '>')
                {
                    selfClosingTag = true;
                    break;
                }

                nameBuf.append('/');
            }
            else if (ch == '>')
            {
                break;
            }
            
            nameBuf.append(ch);

            c = reader.read();
            ch = (char) c;            
        }

        // name...
        String name = nameBuf.toString();

        // strip out namespace identifier, if there is one.
        int nsIndex = name.indexOf(":");
        Tag retVal;
        if (nsIndex == -1)
        {
            retVal = new Tag(name);
        }
        else
        {
            // For a name like "ie:task", the part after the first ':' becomes the name and "ie"
            // becomes the namespace identifier.
            retVal = new Tag(name.substring(nsIndex + 1),
                             name.substring(0, nsIndex));
        }
        retVal.setParsed(true);
        retVal.setReader(reader);
        
        // at this point we should either be at the end of the text,
        // the beginning of the attributes, the end of the primary tag,
        // or the self-closing part of a tag.
        if (!selfClosingTag)
        {
            // Input that ends right after the name still yields a tag, with no attributes and no
            // contents.
            if (c == -1)
            {
                return narrowTag(retVal);
            }

            // pull out attributes.
            StringBuffer attNameBuf = new StringBuffer();
            StringBuffer attValBuf = new StringBuffer();
            
            // Attributes may be quoted (name="v") or unquoted (x=7). An unquoted value ends at
            // whitespace or '>'. Inside either kind of value, "/>" ends the value, and a lone '/'
            // is kept.
            while (ch != '>' && c != -1)
            {
                if (Character.isWhitespace(ch))
                {
                    while (c != -1 && Character.isWhitespace(ch))
                    {
                        c = reader.read();
                        ch = (char) c;
                    }
                    if (ch == '>')
                    {
                        break;
                    }
                    // After "/>" the loop is left with selfClosingTag set. If the '/' is not
                    // followed by '>', that character has already been read and is lost.
                    if (ch == '/')
                    {
                        // look for the end of the self closing tag.
                        c = reader.read();
                        if ((char) c == '>')
                        {
                            selfClosingTag = true;
                            break;
                        }
                    }
                    
                    // process attribute names.
                    while (ch != '=' && c != -1)
                    {
                        attNameBuf.append(ch);
                            
                        c = reader.read();
                        ch = (char) c;
                    }
                    
                    // Hit some malformed xml
                    if (c == -1 || ch != '=')
                    {
                        // Text with no '=' ends attribute parsing. Whatever is in attNameBuf is
                        // dropped, and the tag is kept with the attributes read so far.
                        break;
                    }
                        
                    // Slurp the equals and see if quotes are used.
                    c = reader.read();
                    ch = (char) c;
                    boolean quotedValue = false;                        
                    if (ch == '"')
                    {
                        quotedValue = true;
                        c = reader.read();
                        ch = (char) c;
                    }
                        
                    // Process attribute value
                    while (((quotedValue && ch != '"') ||
                            (!quotedValue &&
                             !Character.isWhitespace(ch) && ch != '>'))
                           && c != -1)
                    {
                        attValBuf.append(ch);
                            
                        c = reader.read();
                        ch = (char) c;
                        if (ch == '/')
                        {
                            c = reader.read();
                            if ((char) c == '>')
                            {
                                break;
                            }
                            attValBuf.append('/');
                            ch = (char) c;
                        }
                    }

                    // add the pending attribute
                    retVal.addAttribute(new Attribute(attNameBuf.toString(),
                                                      attValBuf.toString()));

                    // consume the quote if there was one
                    if (quotedValue)
                    {
                        // Reads past the closing quote so that ch holds the character after the
                        // value, which is whitespace, '>' or '/'.
                        c = reader.read();
                        ch = (char) c;
                    }
                    
                    // New buffers for each attribute, so the next name and value do not collect
                    // onto this one.
                    attNameBuf = new StringBuffer();
                    attValBuf = new StringBuffer();

                    if (ch == '/')
                    {
                        // look for the end of the self closing tag.
                        c = reader.read();
                        if ((char) c == '>')
                        {
                            selfClosingTag = true;
                            break;
                        }
                    }
                }
                else
                {
                    c = reader.read();
                    ch = (char) c;
                }
            }
        }

        // Fallen off the end of the string, so return this tag.
        if (c == -1)
        {
            return narrowTag(retVal);
        }

        // We are at the end of the tag definition.  pull out the stuff between the
        // start and end tags and create child tags for each tag we find.  We process
        // through the end of the tag if this isn't a self-closing tag.
        //
        if (!selfClosingTag)
        {
            StringBuffer sb = new StringBuffer();

            char lastCh;
            boolean foundEndTag = false;
            while (true)
            {
                c = reader.read();
                lastCh = ch;
                ch = (char) c;
                while (true)
                {
                    // Text is stored as separate content strings, with each "\n" as its own entry,
                    // so "ab\ncd" becomes "ab", "\n", "cd".
                    while (ch != '<' && c != -1)
                    {
                        // Want to preserve newlines, so we split up the content around newlines.
                        if (ch == '\n')
                        {
                            if (sb.length() > 0)
                            {
                                retVal.addContent(sb.toString());
                                sb = new StringBuffer();
                            }
                            retVal.addContent("\n");
                        }
                        else
                        {
                            sb.append(ch);
                        }
                        c = reader.read();
                        ch = (char) c;
                    }

                    // Any text still buffered is kept before the loop stops, so it is still part
                    // of this tag's contents when the missing-end-tag exception is thrown.
                    if (c == -1)
                    {
                        if (sb.length() > 0)
                        {
                            retVal.addContent(sb.toString());
                        }
                        break;
                    }

                    // Continue appending if this is a "<!" or "<%".
                    c = reader.read();
                    lastCh = ch;
                    ch = (char) c;

                    // Since we read one character too many, go ahead and append
                    // the previous character to the sb.
                    if ((ch == '!') || (ch == '%'))
                    {
                        sb.append(lastCh);
                        continue;
                    }
                    break;
                }

                if (c == -1)
                {
                    break;
                }

                // At this point, we might be at an lorviTec tag or the end tag.
                if (!((lastCh == '<') && (ch == '/')))
                {
                    // step back to the "<" we just read.
                    long offset = reader.getCharsRead();
                    reader.reset();       // back to beginning of char content.
                    offset -= reader.getCharsRead();
                    offset -= 2;
                    reader.skip(offset);

                    // lorviTecTag leaves the position unchanged, so the recursive parse starts
                    // at the '<'.
                    if (lorviTecTag (reader))
                    {
                        // Create a sub tag for processing and add it.
                        // This will adjust the reader position correctly.
                        if (sb.length() > 0)
                        {
                            retVal.addContent(sb.toString());
                        }

                        // The recursive parse uses the same reader and leaves it just after the
                        // child's end tag. It calls mark again, which moves this tag's mark.
                        Tag tag = Tag.parse (reader);
                        tag.setParent (retVal);
                        retVal.addContent (tag);

                        sb = new StringBuffer();
                    }
                    else
                    {
                        // Not a tag, so just append "<" and move on.
                        sb.append("<");

                        // want to consume the "<"
                        c = reader.read();
                    }
                    continue;
                }
                else
                {
                    // build the rest of our end tag; "</" has already been read.
                    String endTag = retVal.getName() + ">";
                    if (retVal.getNameSpaceIdentifier() != null)
                    {
                        endTag = retVal.getNameSpaceIdentifier() + ":" + retVal.getName() + ">";
                    }

                    // peek does not consume, so a "</" that does not match leaves the reader where
                    // it was and parsing goes on.
                    if (!endTag.equals(reader.peek(endTag.length()))) {
                        sb.append(lastCh);
                        sb.append(ch);
                        continue;
                    }

                    if (sb.length() > 0)
                    {
                        retVal.addContent(sb.toString());
                    }
                    foundEndTag = true;
                    // Consumes the matched end tag, so getRemainder returns only what follows it.
                    for (int i = 0; i < endTag.length(); i++) {
                        c = reader.read();
                    }
                    break;
                }
            }
            if (!foundEndTag)
            {
                // Raised when the input ends before the matching end tag. Children that were
                // already parsed are discarded.
                throw new Exception ("syntax error missing end tag for \"" + retVal.toString("") + "\"");
            }
        }
        return narrowTag(retVal);
    }

    /**
     * Sets the name of this tag.
     */
    public void setName(String name)
    {
        this.name = name;
    }
    
    /**
     * Returns the name of this tag.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the nameSpaceIdentifier of this tag.
     * Knows how to adjust the namespace identifier.  If we are changing
     * the namespace identifier for a tag which has children whose
     * namespace identifier is the same as the old namespace identifier, they
     * get adjusted to the new namespace identifier as well.
     * A null namespace identifier means that the tag should not be 
     * emitted with ":".
     */
    public void setNameSpaceIdentifier(String nameSpaceIdentifier)
    {
        // Children are renamed only when they used the old prefix. Setting the prefix for the
        // first time, from null, leaves the children alone.
        if (this.nameSpaceIdentifier != null) 
        {
            Enumeration e = getContents();
            Object obj;
            while(e.hasMoreElements()) 
            {
                obj = e.nextElement();
                if (obj instanceof Tag)
                {
		    String currId = ((Tag) obj).getNameSpaceIdentifier();
		    if ((currId != null) &&
			(currId.equals(this.nameSpaceIdentifier)))
		    {
			((Tag) obj).setNameSpaceIdentifier(nameSpaceIdentifier);
		    }
                }
            }              
        }
        this.nameSpaceIdentifier = nameSpaceIdentifier; 
    }

    /**
     * Returns the nameSpaceIdentifier of this tag.
     */
    public String getNameSpaceIdentifier()
    {
        return nameSpaceIdentifier;
    }

    /**
     * Add the attribute to this tag.
     */
    public void addAttribute(Attribute a)
    {
        if (a != null)
        {
            attributes.add(a);
        }
    }

    /**
     * Remove an attribute from this tag.
     */
    public void removeAttribute(Attribute a)
    {
        if (a != null)
        {
            attributes.remove(a);
        }
    }

    /**
     * Return an enumeration of the Attribute(s) of this tag.
     */
    public Enumeration getAttributes()
    {
        return attributes.elements();
    }

    /**
     * Return an enumeration of the Attribute(s) of this tag whose
     * name is equal to name.
     */
    public Enumeration getAttributes(String name)
    {
        // Returns null, not an empty enumeration, both for a null name and when nothing matches,
        // so callers must check for null.
        if (name == null)
        {
            return null;
        }
        
        Vector atts = new Vector();
        Enumeration e = getAttributes();
        while (e.hasMoreElements())
        {
            Attribute a = (Attribute) e.nextElement();
            if (name.equalsIgnoreCase(a.getName()))
            {
                atts.addElement(a);
            }
        }
        return atts.size() > 0 ? atts.elements() : null;
    }    

    /**
     * Return the first Attribute(s) of this tag whose
     * name is equal to name.
     */
    public Attribute getAttribute(String name)
    {
        Enumeration e = getAttributes(name);
        return (e != null) && e.hasMoreElements() ? 
            ((Attribute)e.nextElement()) : null;
    }

    /**
     * Add the content object to this tag.
     */
    public void addContent(Object obj)
    {
        if (obj != null)
        {
            if (obj instanceof Tag)
            {
                ((Tag) obj).setParent(this);
                ((Tag) obj).setIndent(((indent == null) ? "" : indent) + tab);
            }
            contents.add(obj);
        }
    }

    /**
     * Remove a content object from this tag.
     */
    public void removeContent(Object obj)
    {
        if (obj != null)
        {
            contents.remove(obj);
        }
    }    

    /**
     * Add the content object to this tag at position index.
     */
    public void addContentAt(Object obj, int index)
    {
        if (obj != null)
        {
            if (obj instanceof Tag)
            {
                ((Tag) obj).setParent(this);
            }
            // Unlike addContent, this does not set the indent of an inserted Tag. An index past
            // the size throws from Vector.
            contents.insertElementAt(obj, index);
        }
    }

    /**
     * Get the content of this tag at position index.
     */
    public Object getContentAt(int index)
    {
        // An index past the end gives null, but a negative index throws from Vector.
        return (index < contents.size()) ? contents.elementAt(index) : null;
    }

    /**
     * Return an enumeration of the Object(s) of this tag.
     */
    public Enumeration getContents()
    {
        return contents.elements();
    }

    /**
     * Return the number of the Object(s) contained in this Tag.
     */
    public int getContentSize ()
    {
        return contents.size();
    }

    /**
     * Sets the indent to be interpreted when converting this
     * tag and its contents to a String.
     */
    public void setIndent(String indent)
    {
        this.indent = (indent == null) ? "" : indent;
        Enumeration e = getContents();
        Object obj;
        while (e.hasMoreElements())
        {
            obj = e.nextElement();
            if (obj instanceof Tag)
            {
                ((Tag) obj).setIndent(this.indent + tab);
            }
        }
    }

    /**
     * Returns the indent used when converting this tag to
     * a String.
     */
    public String getIndent()
    {
        return indent;
    }

    /**
     * Sets the tab to be interpreted when converting this
     * tag and its contents to a String.
     */
    public void setTab(String tab)
    {
        // Children get the same tab and are re-indented by one tab. If this tag's indent is still
        // null, the child's indent starts with the text "null".
        this.tab = (tab == null) ? "" : tab;
        
        Enumeration e = getContents();
        Object obj;
        while (e.hasMoreElements())
        {
            obj = e.nextElement();
            if (obj instanceof Tag)
            {
                ((Tag) obj).setTab(this.tab);
                ((Tag) obj).setIndent(indent + this.tab);
            }
        }
    }

    /**
     * Returns the tab used when converting this tag to a String.
     */
    public String getTab()
    {
        return tab;
    }

    /**
     * Returns a String representation of this Tag.
     */
    public String toString()
    {
        return getName();
    }
    
    /** 
     * Convert this tag to String.
     */
    public String toString(String indent)
    {
        // A null argument means this tag's own indent is used, and if that is also null, "".
        if (indent == null)
        {
            indent = this.indent;
        }
        if (indent == null)
        {
        	indent = "";
        }

        StringBuffer sb = new StringBuffer();
        // Parsed tags and root tags are written without a leading indent, so parsed text keeps its
        // original whitespace, which is held in the content strings.
        sb.append((((parent != null) && !parsed) ? indent : "") +
                  "<" + (nameSpaceIdentifier == null ? "" : nameSpaceIdentifier) + (nameSpaceIdentifier == null ? "" : ":") + 
                  name);

        Enumeration e = getAttributes();
        Object obj;
        while(e.hasMoreElements())
        {
            Attribute a = (Attribute) e.nextElement();
            if (a != null)
            {
                String value = a.getData();
                sb.append(" " + a.getName() + "=\"" +
                          (value != null ? value : "") + "\"");
            }
        }
        
        e = getContents(); 
        // A tag with no contents is always written self-closed, even if it was parsed from an
        // explicit start and end tag.
        if (!e.hasMoreElements())
        {
            sb.append("/>" + (((parent != null) && !parsed) ? "\n" : "") );
            return sb.toString();
        }
        else
        {
            sb.append(">" + (parsed ? "" : "\n"));
        }
        while (e.hasMoreElements())
        {
            obj = e.nextElement();
            sb.append((obj instanceof Tag) ?
                      ((Tag) obj).toString((((Tag) obj).getParsed()) ? null : indent + tab) :
                      obj);
        }
        // Parsed tags put no indent before their end tag unless indentEnd is set.
        sb.append((parsed && !indentEnd ? "" : indent) + "</" + (nameSpaceIdentifier == null ? "" : nameSpaceIdentifier) + (nameSpaceIdentifier == null ? "" : ":") + name + ">");
        return sb.toString();
    }

    public ImageIcon getIcon()
    {
        return null;
    }

    public static void main(String [] args)
    {
        String buf = "<ie:webject name=\"Create-Group\" x=7 type=\"GRP\">\n  <!-- hi I'm a comment -->\n  <ie:param name=\"GROUP_OUT\" data=\"created-group\" default=\"def\"/>\n  <ie:param name=\"ELEMENT\" data=\"a=b:b=c:a=c\">\nabc  </ie:param>\n</ie:webject>xxx";
        String buf1 = "<ie:task uri=\"a/Uri.xml\">\n  <ie:p\n</ie:task>\nI'm the remainder...";
        System.err.println("BEFORE");
        System.err.println(buf1);
        try
        {
            Tag t = Tag.parse(buf1);
            System.err.println("AFTER");
            System.err.println(t.toString(""));
            System.err.println("REMAINDER");
            System.err.println(t.getRemainder());
            System.err.println("\n");

            System.err.println(t.getClass());
            Enumeration e = t.getContents();
            Object obj;
            while(e.hasMoreElements()) 
            {
                obj = e.nextElement();
                System.err.println(obj.getClass());
                if (obj instanceof Tag) 
                {
                    Enumeration e1 = ((Tag) obj).getContents();
                    while(e1.hasMoreElements()) 
                    {
                        System.err.println("  " + e1.nextElement().getClass());
                    }
                }
            }
        }
        catch (Exception e)
        {
            System.err.println(e);
        }
        System.exit(0);
    }

    /**
     * Return a String containing all of the contents of this Tag
     * that were discovered while this Tag was being created from
     * a String.  For example, if the string being parsed is
     * "</task>I am the remainder...", the result of getRemainder
     * for the <task> tag will be "I am the remainder...".
     * 
     * This method ends the read from the internal CharAtATimeReader.
     */
    public String getRemainder()
    {
        // The first call drains the reader and closes it. Later calls return the cached text.
        // Returns null for tags that were not parsed, or whose read failed.
        if (remainderBuffer != null) {
            return remainderBuffer.toString();
        }
        if (reader == null)
        {
            return null;            
        }

        try
        {
            // Read the remaining buffer.
            StringBuffer sb = new StringBuffer();
            int c;
            while ((c = reader.read()) != -1)
            {
                sb.append((char) c);
            }
            remainderBuffer = sb;
        }
        catch (IOException e)
        {
            e.printStackTrace(System.err);
        }
        finally
        {            
            try
            {
                reader.close();
            }
            catch (IOException e)
            {
            }
            reader = null;
        }

        return (remainderBuffer == null) ? null : remainderBuffer.toString();
    }

    /**
     * Tells this tag to create a non-indented String representation.
     */
    public void setParsed(boolean parsed)
    {
        // Recursive, so the whole subtree uses one output form.
        this.parsed = parsed;
        Enumeration e = getContents();
        Object obj;
        while(e.hasMoreElements())
        {
            obj = e.nextElement();
            if (obj instanceof Tag)
            {
                ((Tag) obj).setParsed(parsed);
            }
        }
    }
    
    /**
     * Returns true if this tag creates a non-indented String representation.
     */
    public boolean getParsed()
    {
        return parsed;
    }

    /**
     * Sets the parent of this tag used when converting to a String.
     */
    public void setParent(Tag parent)
    {
        this.parent = parent;
    }
    
    /**
     * Returns parent of this tag used when converting to a String.
     */
    public Tag getParent()
    {
        return parent;
    }

    /**
     * Flatten this tag's heirarchy into a vector.  The order
     * will preserve the order in which the heirarchy of the
     * tag is used to write the object.  The Tag itself is
     * the first element in the vector.
     */
    public Vector flatten ()
    {
        // Pre-order: this tag first, then each content item, with child tags expanded in place.
        Vector v = new Vector();

        v.add (this);

        Enumeration e = getContents();
        Object obj;
        while(e.hasMoreElements())
        {
            obj = e.nextElement();
            if (obj instanceof Tag)
            {
                Vector t = ((Tag) obj).flatten();
                for (int i = 0; i < t.size(); i++)
                {
                    v.add (t.elementAt (i));
                }
            }
            else
            {
                v.add (obj);
            }
        }

        return v;
    }

    /**
     * Returns a wizard used edit this tag.  May return null so sub-classes get a crack at it.
     */
    public TagWizard getWizard(boolean ambiguityCheck) throws AmbiguousTagException
    {
        return getWizard();
    }

    /**
     * Returns a wizard used edit this tag.  May return null so sub-classes get a crack at it.
     */
    public TagWizard getWizard()
    {
        return null;
    }
    
    /**
     * Set whether the indent should be written before the ending tag
     * of this tag when it was parsed.
     */
    public void setIndentEnd (boolean indentEnd)
    {
        this.indentEnd = indentEnd;
    }

    /**
     * Return the indentEnd setting.
     */
    public boolean getIndentEnd ()
    {
        return indentEnd;
    }

    /**
     * Returns the data value for the first attribute specified by
     * name.
     */
    protected String getAttValue(String name)
    {
        Attribute a = getAttribute(name);
        return a != null ? a.getData() : null;
    }
    
    /**
     * Sets the data value of the first attribute specified by name,
     * adding the attribute if missing or removing it if value is null.
     */
    protected void setAttValue(String name, String value)
    {
        // Only the first attribute with a matching name (compared case-insensitively) is changed
        // or removed. Any later duplicates stay.
        Attribute a = getAttribute(name);
        if (a != null)
        {
            if (value != null)
            {
                a.setData(value);
            }
            else
            {
                removeAttribute(a);
            }
        }
        else if (value != null)
        {
            addAttribute(new Attribute(name, value));
        }
    }
}

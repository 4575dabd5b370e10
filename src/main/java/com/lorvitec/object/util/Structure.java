package com.lorvitec.object.util;

import com.lorvitec.object.IeAtt;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeDatum;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.IeMeta;
import com.lorvitec.object.IeNode;
import com.lorvitec.object.IeObject;
import com.lorvitec.object.IeRequest;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Utility class of general static methods for use with IE objects.
 *
 */
public class Structure
{
    /**
     * Return the first Att with matching meta element/value pair
     *
     * @param IeObject the container of the atts to search.
     * @param String a name of a meta element to search for
     * @param String a value of a meta element to search for
     *
     * @return IeAtt the first att in the object with a meta element name/value
     *         matching the parameters, or null when no match was found
     */
    public static IeAtt getAttWithNameValue(IeObject object, String metaName,
        String metaValue)
    {
        IeAtt att;
        // Returns on the first match, so the result depends on the order getAtts() yields.
        for (Enumeration e = object.getAtts(); e.hasMoreElements();) {
            att = (IeAtt) e.nextElement();

            if (att.containsMetaValue(metaName, metaValue)) {
                return att;
            }
        }

        // nothing was found
        return null;
    }

    /**
     * Return an enumeration of Atts with matching meta element/value pairs
     *
     * @param IeObject the container of the atts to search.
     * @param String a name of a meta element to search for
     * @param String a value of a meta element to search for
     *
     * @return an Enumeration of IeAtt objects in the object whose meta elements
     * matched the name and value
     */
    public static Enumeration getAttsWithNameValue(IeObject object,
        String metaName, String metaValue)
    {
        Vector array;
        IeAtt att;

        array = new Vector();
        // Results are collected into a new Vector, so the returned enumeration stays valid however
        // the object's atts change later. Returns an empty enumeration, never null, when nothing
        // matches.
        for (Enumeration e = object.getAtts(); e.hasMoreElements();) {
            att = (IeAtt) e.nextElement();
            if (att.containsMetaValue(metaName, metaValue)) {
                array.addElement(att);
            }
        }

        return array.elements();
    }

    /**
     * Return the first IeAtt for an IeObject with the matching meta element
     *
     * @param IeObject the container of the atts to search.
     * @param String a name of a meta element to search for
     *
     * @return IeAtt the first attribute that has the meta element, or null
     *         when no match was found
     */
    public static IeAtt getAttWithName(IeObject object, String metaName)
    {
        IeAtt att;
        for (Enumeration e = object.getAtts(); e.hasMoreElements();) {
            att = (IeAtt) e.nextElement();

            // Matches on the meta being present, whatever its value.
            if (att.getMeta(metaName) != null) {
                return att;
            }
        }

        // nothing was found
        return null;
    }

    /**
     * Search the attributes of an object for a meta element and return all
     * attributes with matching elements
     *
     * @param IeObject object to search for attributes with matching meta
     * @param String a name of a meta element to search for
     *
     * @return an Enumeration of IeAtt objects in the object whose meta
     * elements contained a name matching the desired name
     */
    public static Enumeration getAttsWithName(IeObject object, String metaName)
    {
        Vector array;
        IeAtt att;

        array = new Vector();
        for (Enumeration e = object.getAtts(); e.hasMoreElements();) {
            att = (IeAtt) e.nextElement();
            if (att.getMeta(metaName) != null) {
                array.addElement(att);
            }
        }

        return array.elements();
    }

    /**
     * Return the first child whose meta matches name/value pair
     *
     * @param IeObject object to search for the first child with matching meta
     * @param String the name of a meta element to search for
     * @param String a value of a meta element to search for
     *
     * @return the first child of the object with a meta element
     * matching name/value, or null when no match was found
     */
    public static IeObject getChildWithMetaValue(IeObject object,
        String metaName, String metaValue)
    {
        IeObject child;
        // Only direct children are checked, not deeper descendants.
        for (Enumeration e = object.getChildren(); e.hasMoreElements();) {
            child = (IeObject) e.nextElement();

            if (child.containsMetaValue(metaName, metaValue)) {
                return child;
            }
        }

        // nothing was found
        return null;
    }

    /**
     * Return an enumeration of children whose meta matches name/value pair
     *
     * @param IeObject the object to search for children with matching meta
     * @param String the name of a meta element to search for
     * @param String a value of a meta element to search for
     *
     * @return an Enumeration of IeObject objects in the object whose meta
     * elements matched the name and value parameters
     */
    public static Enumeration getChildrenWithMetaValue(IeObject object,
        String metaName, String metaValue)
    {
        Vector array;
        IeObject child;
        array = new Vector();

        // Only direct children are checked; an empty enumeration is returned when none match.
        for (Enumeration e = object.getChildren(); e.hasMoreElements();) {
            child = (IeObject) e.nextElement();
            if (child.containsMetaValue(metaName, metaValue)) {
                array.addElement(child);
            }
        }

        return array.elements();
    }

    /**
     * Return the first child that has the named meta element
     *
     * @param object - the object with children to search through
     * @param metaName - meta element name to match
     *
     * @return the first child of the object with a meta element name
     * matching the desired name, or null when no match was found
     */
    public static IeObject getChildWithMeta(IeObject object, String metaName)
    {
        IeObject child;
        for (Enumeration e = object.getChildren(); e.hasMoreElements();) {
            child = (IeObject) e.nextElement();
            if (child.getMeta(metaName) != null) {
                return child;
            }
        }

        // nothing was found
        return null;
    }

    /**
     * Return an enumeration of children that have the named meta element
     *
     * @param IeObject the object to search for children with matching meta
     * @param String name of a meta element to search for
     *
     * @return an Enumeration of IeObject objects in the object whose meta
     * elements contained a name matching the desired name
     */
    public static Enumeration getChildrenWithMeta(IeObject object,
        String metaName)
    {
        Vector array;
        IeObject child;

        array = new Vector();
        // Matches children that have the meta at all, regardless of its value.
        for (Enumeration e = object.getChildren(); e.hasMoreElements();) {
            child = (IeObject) e.nextElement();

            if (child.getMeta(metaName) != null) {
                array.addElement(child);
            }
        }

        return array.elements();
    }

    /**
     * Find all IeNode objects in a group, including nested nodes, whose meta
     * elements match a name/value pair
     *
     * @param group object whose nodes should be searched
     * @param metaName name of a meta element to search for
     * @param metaValue value of the meta element to match
     *
     * @return an Enumeration of IeNode objects that hold the matching content
     */
    public static Enumeration findNodesWithMetaValue(IeGroup group,
        String metaName, String metaValue)
    {
        Vector array = new Vector();
        // Results are in depth-first pre-order: a node comes before its matching descendants.
        for (Enumeration e = group.getNodes(); e.hasMoreElements();) {
            IeNode node = (IeNode) e.nextElement();
            if (node.containsMetaValue(metaName, metaValue)) {
                array.addElement(node);
            }
            // Descends whether or not the node itself matched, so matches under non-matching nodes
            // are still found.
            Structure.getChildNodesWithMetaValue(node, metaName, metaValue,
                array);
        }

        return array.elements();
    }

    /**
     * Search the children of a node for matching names and values
     *
     * @param node - parent of the nodes to check for the matching values
     * @param metaName - meta element name to look for
     * @param metaValue - value to match with the name
     * @param array - holds the list of nodes to return
     */
    public static void getChildNodesWithMetaValue(IeNode node,
        String metaName, String metaValue, Vector array)
    {
        for (Enumeration e = node.getNodes(); e.hasMoreElements();) {
            IeNode child = (IeNode) e.nextElement();
            if (child.containsMetaValue(metaName, metaValue)) {
                array.addElement(child);
            }
            // Recursion depth equals the node nesting depth.
            Structure.getChildNodesWithMetaValue(child, metaName, metaValue,
                array);
        }
    }

    /**
     * Return a test IeObject
     *
     * @param childCount number of children to add
     * @param attCount number of atts per child
     */
    public static IeRequest testRequest(int childCount, int attCount)
    {
        // construct a test tree hierarchy
        IeRequest request = new IeRequest("test-request-1");

        IeCollection collection = new IeCollection("test-collection-1");
        request.addCollection(collection);

        IeGroup group = new IeGroup("test-group-1");
        collection.addGroup(group);

        // Gives a request with one collection and one group holding childCount nodes. Each node
        // has attCount atts named test-attribute-j, each with the single datum "j". A count of 0
        // or less adds nothing at that level.
        for (int i = 0; i < childCount; ++i) {
            // add some more children
            IeNode node = new IeNode("test-node-" + i);
            group.addNode(node);

            for (int j = 0; j < attCount; ++j) {
                // add atts with simple values
                IeAtt att = new IeAtt("test-attribute-" + j);
                att.addDatum(IeDatum.newIeDatum(String.valueOf(j)));
                node.addAtt(att);
            }
        }

        return request;
    }

    /**
     * Convenience method to print the Ie object to standard error.  Prints
     * all the children, attributes and meta.  The input object is assumed to
     * be called at the root.
     *
     * @param object object to print
     */
    public static void printTree(IeObject object)
    {
        if (object != null) {
            // Starts at level 1 so the root header shows depth 0 with no indent.
            printTree(object, 1);
        }
    }

    /**
     * Convenience method to print the Ie object information given in the
     * parameter to standard error.  Prints only the attributes and meta
     * information from the current object.  Does not print children.
     *
     * @param object object to print
     */
    public static final void printObject(IeObject object)
    {
        if (object != null) {
            // Prints the name, metas and atts, but no children.
            printObjectHelper1(object, 1);
        }
    }

    /**
     * Convenience method to print the Ie object information given in the
     * parameter to standard error.  Prints the information for any children
     * of the current object.
     *
     * @param object object to print
     */
    public static final void printChildren(IeObject object)
    {
        if (object != null) {
            // Prints only the children, each as a full subtree.
            printChildrenHelper(object, 1);
        }
    }

    /**
     * Convenience method to print the Ie object information given in the
     * parameter to standard error.  Prints only the one attribute information.
     *
     * @param att object to print
     */
    public static void printAtt(IeAtt att)
    {
        if (att != null) {
            printAtt(att, 1);
        }
    }

    /**
     * Convenience method to print the Ie object information given in the
     * parameter to standard error.  Prints only the one meta element.
     *
     * @param meta object to print
     */
    public static void printMeta(IeMeta meta)
    {
        if (meta != null) {
            printMeta(meta, 1);
        }
    }

    /**
     * Returns an indent whose length corresponds to the given indent level.
     * This method uses a default String to indent.
     *
     * @param indentLevel number of times to duplicate the indent STRING
     *
     * @return String the indent string
     */
    private static String indent(int indentLevel)
    {
        // Each level adds "|  ", so level 2 gives "|  |  ".
        return indent(indentLevel, "|  ");
    }

    /**
     * Returns an indent whose length corresponds to the given indent level.
     *
     * @param indentLevel number of times to duplicate the indent STRING
     * @param STRING optional indent string (override default)
     *
     * @return String the indent string
     */
    private static String indent(int indentLevel, String STRING)
    {
        // pre-allocate the StringBuffer for performance.
        StringBuffer indent = new StringBuffer(indentLevel);

        // Gives indentLevel copies of STRING; a level of 0 or below gives "".
        for (int i = 0; i < indentLevel; ++i) {
            indent.append(STRING);
        }

        return indent.toString();
    }

    /**
     * indentLevel is 1 for the root, and the header shows indentLevel - 1, so the root prints
     * "(0)". Each child is printed one level deeper through printChildrenHelper.
     */
    private static final void printTree(IeObject object, int indentLevel)
    {
        // the object need only print its own information; children print
        // their own information as the recursion continues.

        // print the header
        System.err.println(indent(indentLevel - 1) +
            "+-> (" + (indentLevel - 1) + ")");

        // print this objects info
        printObjectHelper1(object, indentLevel);

        // print all of this objects children via the stack.
        printChildrenHelper(object, indentLevel);  // recursion begins...

        // place a bottom delimiter on the bottom of my branch
        System.err.println(indent(indentLevel));

        // Repeats the header line as a closing marker so the start and end of a branch can be
        // matched by depth.
        System.err.println(indent(indentLevel - 1) +
            "+-> (" + (indentLevel - 1) + ")");
    }

    // helper for normal objects
    private static final void printObjectHelper1(IeObject object,
        int indentLevel)
    {
        // Extra forwarding layer; all object printing passes through printObjectHelper2.
        printObjectHelper2(object, indentLevel);
    }

    private static void printObjectHelper2(IeObject object, int indentLevel)
    {
        printMetas(object, indentLevel);
        printAtts(object, indentLevel);
    }

    // helper for the children
    private static final void printChildrenHelper(IeObject object,
        int indentLevel)
    {
        String indent = indent(indentLevel);

        // print all of this objects children
        if (object.hasChildren()) {
            System.err.println(indent);

            // Children are printed through printTree, so the recursion goes as deep as the tree. A
            // cyclic structure would not end.
            for (Enumeration e = object.getChildren(); e.hasMoreElements();) {
                printTree((IeObject) e.nextElement(), indentLevel + 1);
            }
        }
    }

    // PRIVATE HELPER - Loop over any attributes and print their
    // information.
    private static void printAtts(IeObject object, int indentLevel)
    {
        // Objects without atts print no separator lines at all.
        if (object.getAttCount() < 1) {
            return;
        }

        // Atts are indented one level deeper than their owner's name and metas.
        String indent = indent(indentLevel + 1);

        // print all of this objects attributes
        System.err.println(indent + "--------");

        for (Enumeration e = object.getAtts(); e.hasMoreElements();) {
            printAtt((IeAtt) e.nextElement(), indentLevel + 1);
            System.err.println(indent + "---------");
        }
    }

    // PRIVATE HELPER - Print a single attribute's information.
    private static void printAtt(IeAtt att, int indentLevel)
    {
        String indent = indent(indentLevel);

        System.err.print(indent + "   Name: " + att.getName());
        System.err.print("  Values:");

        for (Enumeration e = att.getDatums(); e.hasMoreElements();) {
            System.err.print(" " + e.nextElement().toString());
        }

        System.err.println();

        // An IeAtt is passed as an IeObject here, so its own metas print under it.
        printMetaHeader(att, indentLevel);
        printMetaHelper(att, indentLevel);
    }

    // PRIVATE HELPER - Print the object information.
    private static void printMetas(IeObject object, int indentLevel)
    {
        // name is the toplevel ID
        String indent = indent(indentLevel);

        System.err.println(indent + "   Name: " + object.getName());

        printMetaHeader(object, indentLevel);
        printMetaHelper(object, indentLevel);
    }

    // PRIVATE HELPER - Print the object information.
    private static void printMetaHeader(IeObject object, int indentLevel)
    {
        String indent = indent(indentLevel);

        System.err.println(indent + " Object: " + object);
        System.err.println(indent + "   Type: " + object.getType());
    }

    // PRIVATE HELPER - Print the object information.
    private static void printMeta(IeMeta meta, int indentLevel)
    {
        String indent = indent(indentLevel);

        System.err.print(indent + "   Meta: " + meta.getName());
        System.err.print("  Values:");

        for (Enumeration e = meta.getDatums(); e.hasMoreElements();) {
            System.err.print(" " + e.nextElement().toString());
        }

        // The line break is only printed when there are datums. A meta with no values leaves the
        // line open, so the next output continues on the same line.
        if (meta.getDatumCount() > 0) {
            System.err.println();
        }
    }

    // PRIVATE HELPER - Print the object information.
    private static void printMetaHelper(IeObject object, int indentLevel)
    {
        String indent = indent(indentLevel);

        for (Enumeration e = object.getMetaNames(); e.hasMoreElements();) {
            String metaName = (String) e.nextElement();
            printMeta(object.getMeta(metaName), indentLevel);
        }
    }

    /**
     * Render the Object as HTML.
     */
    public static String renderHtml(IeObject object)
    {
        StringBuffer buffer;

        buffer = new StringBuffer();
        // The outer table colour marks the object kind; see _htmlCellColor.
        buffer.append("\n<table BORDER=0 CELLSPACING=0 " +
            "CELLPADDING=2 WIDTH='100%' BGCOLOR='" +
            _htmlCellColor(object) + "'>\n");

        // the child name/value table
        buffer.append(" <tr>\n");

        buffer.append("  <td VALIGN=TOP ROWSPAN='3' WIDTH='5%'>\n");
        buffer.append("   <center>\n");

        // get the object type/part name
        String className = object.getClass().getName();
        // Drops the package and two more characters after the last '.' (char 46); for
        // com.lorvitec.object.IeNode this leaves "Node", which is shown vertically.
        className = className.substring(className.lastIndexOf(46) + 3);

        // print the first 7 characters vertically
        int len = (className.length() > 7) ? 7 : className.length();

        // print the first 7 characters vertically
        for (int i = 0; i < len; i++) {
            buffer.append(className.charAt(i) + "<br>");
        }

        buffer.append("   </center>\n");
        buffer.append("  </td>\n");

        // the meta information held in an inner table
        buffer.append("  <td><table BORDER=0 CELLSPACING=0 "
            + "CELLPADDING=2 WIDTH='100%'>\n");

        // first the name
        buffer.append("       <tr>\n");
        buffer.append("        <td ALIGN=RIGHT VALIGN=BASELINE" +
            " WIDTH='10%'><font size=-1>NAME:</font></td>" +
            "<td>" + encodeHtml(String.valueOf(object.getName())) + "</td>\n");
        buffer.append("       </tr>\n");

        String mn;
        Object mv;

        for (Enumeration e = object.getMetaNames(); e.hasMoreElements();) {
            mn = (String) e.nextElement();
            // A meta with a null value produces no row.
            mv = object.getMetaValue(mn);

            if (mv != null) {
                mv = encodeHtml(mv.toString());

                // These metas usually carry multi-line text, so they are wrapped in <pre> to keep
                // line breaks. Their value is escaped before the wrap, so the tags stay real
                // markup.
                if (mn.equalsIgnoreCase("SOURCE") ||
                    mn.equalsIgnoreCase("INPUT") ||
                    mn.equalsIgnoreCase("OUTPUT")) {
                    mv = "<pre>" + mv + "</pre>";
                } else if (mn.startsWith("ie_") || mn.equals("parent")) {
                    // ie_* and parent metas are not shown
                    mv = null;
                }
            }

            // print the meta name value
            if (mv != null) {
                buffer.append("       <tr>\n");
                buffer.append("        <td ALIGN=RIGHT VALIGN=BASELINE" +
                    " WIDTH='10%'>");
                // The meta name is escaped as well, since names are not assumed to be HTML-safe.
                buffer.append("  <font size=-1>" + encodeHtml(mn) + ":</font>");
                buffer.append("</td><td>");
                buffer.append(mv);
                buffer.append("</td>\n");
                buffer.append("       </tr>\n");
            }
        }

        // close the inner table
        buffer.append("      </table>\n");
        buffer.append("  </td>\n");
        buffer.append(" </tr>\n");

        // the content row: datums, atts or children
        buffer.append(" <tr>\n");
        buffer.append("  <td BGCOLOR='#FFFFFF'>");

        // Atts show their datums, nodes show their atts, and any other type shows its children.
        // This recursion gives one nested table per level of the tree.
        if (object instanceof IeAtt) {
            for (Enumeration e = ((IeAtt) object).getDatums();
                e.hasMoreElements();) {

                buffer.append(encodeHtml(e.nextElement().toString()));

                // Puts the <br> only between datums, never after the last one.
                if (e.hasMoreElements()) {
                    // just for formatting
                    buffer.append("<br>");
                }
            }
        } else if (object instanceof IeNode) { // print the atts in a table.
            for (Enumeration e = object.getAtts(); e.hasMoreElements();) {
                buffer.append(renderHtml((IeObject) e.nextElement()));
            }
        } else {
            // print all of this objects children (if any)
            for (Enumeration e = object.getChildren(); e.hasMoreElements();) {
                buffer.append(renderHtml((IeObject) e.nextElement()));
            }
        }

        buffer.append("  </td>\n");
        buffer.append(" </tr>\n");

        // trailing empty row for formatting
        buffer.append(" <tr>\n");
        buffer.append("  <td>&nbsp;</td>\n");
        buffer.append(" </tr>\n");
        buffer.append("</table>\n");

        return buffer.toString();
    }

    private static final String _htmlCellColor(IeObject object)
    {
        // IeRequest is tested first, so the most specific matching type wins if these types are
        // related. Any other type gets white.
        if (object instanceof IeRequest) {
            return "#FF6666";
        } else if (object instanceof IeCollection) {
            return "#FFCC33";
        } else if (object instanceof IeGroup) {
            return "#66FF99";
        } else if (object instanceof IeNode) {
            return "#66FFFF";
        } else if (object instanceof IeAtt) {
            return "#FF99FF";
        }

        // default
        return "#FFFFFF";
    }

    /**
     * Replace occurrences of important HTML chars with entities
     *
     * @param input
     *
     * @return a copy of the input String with the reserved chars replaced
     * by entities
     */
    public static final String encodeHtml(String input)
    {
        // Passing a null input throws from the StringBuffer constructor. Only & < > and " are
        // escaped here; the two-argument form also escapes '.
        StringBuffer buffer = new StringBuffer(input);

        String entity;
        for (int i = 0; i < buffer.length(); i++) {
            entity = null;

            switch (buffer.charAt(i)) {
            case '&':
                entity = "amp";
                break;

            case '<':
                entity = "lt";
                break;

            case '>':
                entity = "gt";
                break;

            case '"':
                entity = "quot";
                break;
            }

            if (entity != null) {
                // buffer[i] = ";"
                buffer.setCharAt(i, ';');

                // insert &<entity> before the ';'
                buffer.insert(i, '&' + entity);
                // Moves the index past the inserted entity text so it is not scanned again.
                i += 1 + entity.length();
            }
        }

        return buffer.toString();
    }

    /**
     * Replace occurrences of important HTML chars with entities after
     * re-encoding the input with the given encoding
     *
     * @param input
     * @param encoding
     *
     * @return a copy of the input String with the reserved chars replaced
     * by entities, or "Bad Encoding" when the encoding is not supported
     */
    public static final String encodeHtml(String input, String encoding)
    {
        try {
            // Turns the input into bytes in the named charset and decodes them with the platform
            // default charset before escaping, so characters either charset cannot map may change.
            input = new String(input.getBytes(encoding));

            StringBuffer buffer = new StringBuffer(input);
            String entity;

            for (int i = 0; i < buffer.length(); i++) {
                entity = null;

                switch (buffer.charAt(i)) {
                case '&':
                    entity = "amp";
                    break;

                case '<':
                    entity = "lt";
                    break;

                case '>':
                    entity = "gt";
                    break;

                case '"':
                    entity = "quot";
                    break;
                case '\'':
                    entity = "apos";
                    break;
                }

                if (entity != null) {
                    // buffer[i] = ";"
                    buffer.setCharAt(i, ';');

                    // insert &<entity> before the ';'
                    buffer.insert(i, '&' + entity);
                    // Moves the index past the inserted entity text so it is not scanned again.
                    i += 1 + entity.length();
                }
            }

            return buffer.toString();
        } catch (UnsupportedEncodingException uee) {
            return "Bad Encoding";
        }
    }
}

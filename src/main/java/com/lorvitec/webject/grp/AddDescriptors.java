/*
 * Attaches a descriptor, built from the DESCRIPTOR parameter, to selected attributes of selected
 * elements in the single input group, changes that group in place and returns it in a new task.
 * invoke checks for one input group and picks target elements with _getTargetElements. It builds
 * one template descriptor with _getNewDescriptor. For each target node it resolves the attribute
 * identifiers with _getTargetAttributes and stores a descriptor made from the template under each
 * identifier in the node's descriptor container.
 */
package com.lorvitec.webject.grp;

import com.lorvitec.object.IeDefinitionDescriptor;
import com.lorvitec.object.IeDescriptorContainer;
import com.lorvitec.object.IeNode;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.container.common.DescriptorContainer;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Add one or more descriptors to each targeted element in a group.
 */
public class AddDescriptors extends GroupWebject {

     /**
     * Runs the webject against the parent task.
     *
     * @param t the parent task.
     * @exception GroupWebjectException if a processing error occurs.
     */
    @Override
    public Task invoke(Task t) throws GroupWebjectException {

        Webject wj = t.getWebject();

        // Check pre-conditions.
        validateInputGroups(t, 1);
        Group groupIn = t.getGroupIn();

        // Get target elements.
        Enumeration targets = _getTargetElements(groupIn, wj);

        // Get the descriptor to add.
        IeDefinitionDescriptor dToAdd = _getNewDescriptor(groupIn, wj);

        // Loop thru the list of target nodes adding dToAdd to each SPECIFIED ATTRIBUTE.
        while (targets.hasMoreElements()) {
            IeNode node = ((Element) targets.nextElement()).getNode();

            // Attributes are resolved per node because the identifiers come from each node's own
            // attribute types.
            AttributeTypeIdentifier[] identifiers = _getTargetAttributes(node, wj);
            DescriptorContainer dc = node.getDescriptorContainer();
            // A node without a container gets an empty HashMap-backed one, attached to the node
            // before any descriptors are put into it.
            if (dc == null) {
                dc = new IeDescriptorContainer(new HashMap());
                node.setDescriptorContainer(dc);
            }

            // Loop thru the list of target attributes.
            int size = identifiers.length;
            for (int i=0;i<size;i++) {
               // Add new descriptor.
               IeDefinitionDescriptor newDD = new IeDefinitionDescriptor(dToAdd);
               newDD.setIdentifier(identifiers[i]);
               dc.putDescriptor(identifiers[i], newDD);		
            }
        } // while (targets.hasMoreElements()) {

        Task taskOut = new Task();
        // The output is the input group itself, now holding the added descriptors.
        taskOut.addVdb(groupIn);
        return taskOut;
    }

    private IeDefinitionDescriptor _getNewDescriptor(Group g, Webject wj) throws GroupWebjectException {

        // A missing or empty DESCRIPTOR parameter raises error 116, with the parameter name as its
        // argument.
        Enumeration valsEnum = wj.paramValues("DESCRIPTOR");
        if (valsEnum == null || ! valsEnum.hasMoreElements()) {
            Object[] args = new Object[1];
            args[0]="DESCRIPTOR";
            throw new GroupWebjectException(wj, "com.lorvitec.util.IEResource", "116", args);
        }

        // Each DESCRIPTOR value may hold several key=value pairs separated by DELIMITER, which
        // defaults to ":". For example, "a=1:b='x y'" adds a -> 1 and b -> x y to the same
        // descriptor.
        String delim = wj.paramValue("DELIMITER", ":");

        IeDefinitionDescriptor newD = new IeDefinitionDescriptor();

        // Loop thru list adding key/value pairs to the new IeDefinitionDescriptor.
        while (valsEnum.hasMoreElements()) {
            String nextTok = (String) valsEnum.nextElement();
            StringTokenizer st = new StringTokenizer(nextTok, delim);
            while (st.hasMoreTokens()) {
                nextTok = st.nextToken();
                int eq = nextTok.indexOf("=");
                // A token is rejected with error 206 when it has no '=', starts with '=', or ends
                // with '='. For example, "=x" and "k=" both fail. The key is trimmed but the value
                // is not.
                if (! (eq > 0 && eq < nextTok.length()-1)) {
                    throw new GroupWebjectException(wj, "com.lorvitec.util.IEResource", "206", null);
                }
        
                String k = nextTok.substring(0,eq).trim();
                String v = nextTok.substring(eq+1);
                
                // Strip quotes.
                if (v.startsWith("'") && v.endsWith("'")) {
                    v = v.substring(1, v.length()-1);
                }

                newD.addProperty(k,v);
            }
        }

        return newD;
    }

    /**
     * Return an Enumeration of one or more specified targeted elements.
     */
    private Enumeration _getTargetElements(Group g, Webject wj) throws GroupWebjectException {

        // ELEMENT is required; a null or empty value raises error 111.
        String elm = wj.paramValue("ELEMENT");
        if (elm == null || elm.equals("")) {
            throw new GroupWebjectException(wj, "com.lorvitec.util.IEResource", "111", null);
        }

        if (elm.equals("*")) {
            return g.getElements();
        } 

        // Are we looking by index value?
        int eq = elm.indexOf('=');
        // Without '=', ELEMENT is read as an element index, so "2" selects only the element at
        // index 2. A non-numeric value makes Integer.parseInt throw NumberFormatException.
        if (eq == -1) {
            int ei = Integer.parseInt(elm);
            Vector v = new Vector(1);
            v.addElement(g.getElementAt(ei));
            return v.elements();                
        }

        // Ok, we are looking by key=value.
        String key = elm.substring(0, eq).trim();
        String targetVal = elm.substring(eq+1).trim();

        // Trim quotes if present.
        if (targetVal.startsWith("'") && targetVal.endsWith("'")) {
            targetVal = targetVal.substring(1, targetVal.length()-1);
        }
                
        // For a key=value selector, every element is scanned. An element is added once for each of
        // its key values equal to the target string, so an element holding the value twice is
        // targeted twice.
        int ecount = g.getElementCount();
        Vector v = new Vector(ecount);
        for (int i=0;i<ecount;i++) {
            Element nextE = g.getElementAt(i);
            Vector vals = nextE.getValues(key);
            Enumeration enu = vals.elements();
            while (enu.hasMoreElements()) {
                Object val = enu.nextElement();
                if (val.equals(targetVal)) {
                    v.addElement(nextE);
                }
            }
        }
        return v.elements();
    }

    private AttributeTypeIdentifier[] _getTargetAttributes(IeNode node, Webject wj) {
        AttributeTypeIdentifier[] identifiers = null;

        Enumeration vEnum = wj.paramValues("ATTRIBUTE");
        // With no ATTRIBUTE values, or with "*" as the first value, all of the node's attribute
        // identifiers are used. "*" is only recognised in the first position.
        if (vEnum == null || ! vEnum.hasMoreElements()) {
            return node.getAttributeTypeIdentifiers();
        }

        // Process first in list.
        String labelName = (String) vEnum.nextElement();
        if (labelName.equals("*")) {
            return node.getAttributeTypeIdentifiers();
        } 
        // Identifiers from each label are appended in parameter order. Duplicates are kept.
        Vector v = new Vector(20);

        // Get attr identifiers.
        identifiers = node.getAttributeTypeIdentifiers(labelName);
        for (int i=0;i<identifiers.length;i++) {
            v.addElement(identifiers[i]);
        }

        // Process rest of list gathering attr identifiers.
        while (vEnum.hasMoreElements()) {
            labelName = (String) vEnum.nextElement();
            identifiers = node.getAttributeTypeIdentifiers(labelName);
            for (int i=0;i<identifiers.length;i++) {
                v.addElement(identifiers[i]);
            }
        }

        return (AttributeTypeIdentifier[]) v.toArray(new AttributeTypeIdentifier[v.size()]);
    }
}

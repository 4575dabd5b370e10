package com.lorvitec.webject.grp;

import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;

import java.util.Enumeration;

/**
 * This class implements the GRP.SET_METADATA Webject. <BR>
 * This class is used to add a single metadatum or metadata to the entire group object, elements, or attributes.
 *
 */
public class SetMetadata
        extends GroupWebject
    {

    /**
     * Reads the SCOPE parameter and adds metadata to group,element, or attribute depending on SCOPE value.
     *
     * @return Task object.
     * @throws GroupWebjectException onError.
     */
    public Task invoke(Task task)
            throws GroupWebjectException
        {
        Webject webject = task.getWebject();
        validateInputGroups(task, 1);
        Group groupIn = task.getGroupIn();
        String scope = webject.paramValue("SCOPE", "GROUP"); // Scope to apply metadata
        String element = webject.paramValue("ELEMENT", null); // Element index, "*" or name=value
        String attribute = webject.paramValue("ATTRIBUTE", null); // Attribute name
        Enumeration names = webject.paramValues("NAME");
        if (!names.hasMoreElements())
            throw (new GroupWebjectException(webject, "com.lorvitec.util.IEResource", "109", null)); //The NAME parameter must contain at least one value.
        if (scope.equalsIgnoreCase("GROUP"))
            {
            // Sets new metadata value to group indicated
            Enumeration values = webject.paramValues("VALUE");
            String value = null;
            String name;
            // VALUE pairs with NAME by position. When VALUE runs out, the last value is reused,
            // and with no VALUE at all the metadata is set to null.
            while (names.hasMoreElements())
                {
                name = (String) names.nextElement();
                if (values.hasMoreElements())
                    value = (String) values.nextElement();
                groupIn.getGroup().setMetaValue(name, value);
                }
            }
        else if (scope.equalsIgnoreCase("ELEMENT") || scope.equalsIgnoreCase("ATTRIBUTE"))
            {
            // Verifies element and if specified, verifies attribute name
            if (element == null)
                throw (new GroupWebjectException(webject, "com.lorvitec.util.IEResource", "111", null));

            if (scope.equalsIgnoreCase("ATTRIBUTE") && attribute == null)
                throw (new GroupWebjectException(webject, "com.lorvitec.util.IEResource", "112", null));

            int groupSize = groupIn.getElementCount();
            int startRec, endRec;
            String attName;
            Att att;
            Element rec;
            int eq = element.indexOf('=');

            // Finds starting and ending element depending on element value. 
            if (eq != -1) {
                // Starts an element and ends to the same element where the attribute value matches to the argument
                attName = element.substring(0, eq).trim();
                String attVal = element.substring(eq + 1).trim();
                for (startRec = 0; startRec < groupSize; startRec++) {
                    rec = groupIn.getElementAt(startRec);
                    Enumeration e = rec.getValues(attName).elements();
                    boolean match = false;
                    while (e.hasMoreElements()) {
                        if (e.nextElement().equals(attVal)) {
                            match = true;
                            break;
                        }
                    }
                    if (match)
                        break;
                }
                endRec = startRec;
            }
            else if (element.equals("*")) {
                // Starts at the first element and ends to the last element.
                startRec = 0;
                endRec = groupSize - 1;
            }
            else {
                // Starts at the element indicated in the  argument.            
                startRec = endRec = Integer.parseInt(element);
            }

            // Adding metadata to element or attribute within specified range
            if (startRec < groupSize) {
                for (int i = startRec; i <= endRec; i++) {
                    rec = groupIn.getElementAt(i);
                    // Adding metadata to attribute(s)
                    if (scope.equalsIgnoreCase("ATTRIBUTE")) {
                        // Supports multiple attributes with *.
                        if (attribute.equals("*")) {
                            Enumeration e = rec.getAtts();
                            while (e.hasMoreElements()) {
                                att = (Att) e.nextElement();
                                // Reads all NAME and VALUE parameters and adds them as metadata to each attribute.
                                Enumeration names2 = webject.paramValues("NAME");
                                Enumeration values = webject.paramValues("VALUE");
                                String value = null;
                                String name;
                                while (names2.hasMoreElements()) {
                                    name = (String) names2.nextElement();
                                    if (values.hasMoreElements())
                                        value = (String) values.nextElement();
                                    att.getAtt().setMetaValue(name, value);
                                }
                            }
                        }
                        else {
                            // Adds metadata to a single attribute.
                            if ((att = rec.getAtt(attribute)) != null) {
                                // Reads all NAME and VALUE parameters and adds them as metadata to the attribute.
                                Enumeration names2 = webject.paramValues("NAME");
                                Enumeration values = webject.paramValues("VALUE");
                                String value = null;
                                String name;
                                while (names2.hasMoreElements()) {
                                    name = (String) names2.nextElement();
                                    if (values.hasMoreElements())
                                        value = (String) values.nextElement();
                                    att.getAtt().setMetaValue(name, value);
                                }
                            }
                        }
                    }
                    // Adding metadata to element
                    else {
                        // Reads all NAME and VALUE parameters and adds it to metadata into each element.
                        Enumeration names2 = webject.paramValues("NAME");
                        Enumeration values = webject.paramValues("VALUE");
                        String value = null;
                        String name;
                        while (names2.hasMoreElements()) {
                            name = (String) names2.nextElement();
                            if (values.hasMoreElements())
                                value = (String) values.nextElement();
                            rec.setMeta(name, value);
                        }
                    }
                }
            }
        }
        else // Other SCOPE value throws an exception.
            {
            Object[] args = new Object[1];
            args[0] = scope;
            throw (new GroupWebjectException(webject, "com.lorvitec.util.IEResource", "110", args));
            }
        Task taskOut = new Task();
        // The input group is modified in place and returned.
        taskOut.addVdb(groupIn);
        return (taskOut);
    }
}

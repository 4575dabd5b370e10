package com.lorvitec.webject.grp;

import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * This class implements the GRP.SET_IDENTITY Webject. <BR>
 * It sets the ufid and class of each element of the input group.
 * Using Webject parameters, it looks for domain and local identification values or attributes.
 * If a local identification and a domain exist, the tool creates a ufid from local id, global id and domain.
 */
public class SetIdentity
        extends GroupWebject {

    /**
     * Reads information from the Webject parameters such as domain, guid (subset of domain), local id and class,
     * builds the ufid of each element of the group and sets the ufid and class of the element.
     *
     * @return Task Object
     * @throws GroupWebjectException onError
     */
    public Task invoke(Task task)
            throws GroupWebjectException {
        String ufid;
        String className = null;
        String domain = null;
        String global = null;
        boolean globalDerived = false;
        String local = null;
        Element rec;
        Webject webject = task.getWebject();
        validateInputGroups(task, 1);
        Group groupIn = task.getGroupIn();
        Enumeration domains = webject.paramValues("DOMAIN");  // Domain information
        String domainAttribute = webject.paramValue("DOMAIN_ATTRIBUTE");  // Attribute holding the domain
        Enumeration globals = webject.paramValues("GUID");  // Global Identifier of object id  (subset of domain)
        String globalAttribute = webject.paramValue("GUID_ATTRIBUTE");  // Attribute holding the global identifier
        Enumeration locals = webject.paramValues("LOCAL_ID");  // Local Identifier of object id
        String localAttribute = webject.paramValue("LOCAL_ID_ATTRIBUTE");  // Attribute holding the local identifier
        Enumeration classes = webject.paramValues("CLASS");  // Folder type of object id
        String classAttribute = webject.paramValue("CLASS_ATTRIBUTE", "class");  // Attribute receiving the class
        Enumeration ufids = webject.paramValues("UFID");  // UFID of object id
        String ufidAttribute = webject.paramValue("UFID_ATTRIBUTE", "obid");  // Attribute receiving the ufid
        // At least one of DOMAIN, DOMAIN_ATTRIBUTE or UFID must be supplied.
        if (!domains.hasMoreElements() && domainAttribute.equals("") && !ufids.hasMoreElements())

            throw (new GroupWebjectException(webject, "com.lorvitec.util.IEResource", "116", new Object[]{webject.getName(), "DOMAIN"}));
        Enumeration e = groupIn.getElements();
        // Multi-valued parameters are consumed positionally, one value per element. When a list
        // runs out, the attribute form is used. domain, global, local and className are not reset,
        // so a value can carry over from the previous element; ufid is reset each time, and a global
        // derived from the domain is derived again for each element.
        while (e.hasMoreElements()) {
            rec = (Element) e.nextElement();
            ufid = null;

            // Reads domain information from DOMAIN or DOMAIN_ATTRIBUTE
            if (domains.hasMoreElements())
                domain = (String) domains.nextElement();
            else if (!domainAttribute.equals("")) 
                domain = (String) rec.getValue(domainAttribute);

            // Reads global id from GUID or GUID_ATTRIBUTE
            if (globals.hasMoreElements())
                global = (String) globals.nextElement();
            else if (!globalAttribute.equals(""))
                global = (String) rec.getValue(globalAttribute);
            else if (globalDerived)
                global = null;

            // If no global information is found, generates global id from domain by reversing the order of its parts.
            if (global == null && domain != null) {
                global = "";
                globalDerived = true;
                for (StringTokenizer st = new
                        StringTokenizer(domain, ".", true); st.hasMoreTokens(); )
                    global = st.nextToken() + global;
            }

            // Reads ufid information
            if (ufids.hasMoreElements()) {
                ufid = (String) ufids.nextElement();
            }
            // If no ufid information exists, try to create a ufid
            else {
                // Get local information from LOCAL_ID or LOCAL_ID_ATTRIBUTE
                if (locals.hasMoreElements()) {
                    local = (String) locals.nextElement();
                    if (domain != null)
                        ufid = local + ':' + global + '@' + domain;
                } else if (!localAttribute.equals("")) {
                    local = (String) rec.getValue(localAttribute);
                    if (local != null && domain != null)
                        ufid = local + ':' + global + '@' + domain;
                }
            }

            // If ufid information exists, add the ufid to element
            if (ufid != null) {
                // The existing attribute is removed before adding, so the element holds exactly
                // one ufid attribute value.
                rec.setUfid(ufid);
                rec.removeAtt(ufidAttribute);
                rec.addAtt(new Att(ufidAttribute, ufid));
            }

            // Add folder type information to element
            if (classes.hasMoreElements())
                className = (String) classes.nextElement();
            // Once a CLASS value has been read, it keeps applying to later elements after the list
            // runs out.
            if (className != null) {
                rec.setFti(className);
                rec.removeAtt(classAttribute);
                rec.addAtt(new Att(classAttribute,
                        className));
            }
        }
        Task taskOut = new Task();
        // The input group is modified in place and returned.
        taskOut.addVdb(groupIn);
        return (taskOut);
    }
}

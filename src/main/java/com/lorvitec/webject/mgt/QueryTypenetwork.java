/*
 * Builds a flat list of the types referenced by the WSDL of one or more classes. For each CLASS
 * value it runs a Generate-WSDL management webject on a shared IeService. It then scans that
 * service's collection for "{type:...}" markers in element return comments and attribute comments.
 * processComment collects the named types in first-seen order, without duplicates. Each collected
 * type is built in the TypeHierarchyGraph loaded from RESOLVER. One shared listener walks that
 * graph and its associated graphs, adding one element per distinct type, with its direct
 * ancestors, to the output group.
 */
package com.lorvitec.webject.mgt;

import com.lorvitec.SAK.IeService;
import com.lorvitec.SAK.ManagementWebject;
import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.schema.SchemaGenerator;
import com.lorvitec.schema.type.TypeHierarchyGraph;
import com.lorvitec.schema.type.TypeHierarchyNode;
import com.lorvitec.schema.type.TypeHierarchyTraversalListener;
import com.lorvitec.util.IEException;
import com.lorvitec.webject.Webject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class QueryTypenetwork extends Webject {

    // Resource
    private final static String RESOURCE = "com.lorvitec.util.IEResource";

    // GroupWebjectParams
    private final static String SCHEMA_GENERATOR = "SCHEMA_GENERATOR";
    private final static String RESOLVER = "RESOLVER";
    private final static String GROUP_OUT = "GROUP_OUT";
    private final static String CLASS = "CLASS";
    private final static String REPOSITORY = "REPOSITORY";
    private final static String REPOSITORY_TYPE = "REPOSITORY_TYPE";
    private final static String DELEGATE_DIRECTORY = "DELEGATE_DIRECTORY";

    // Defaults
    private final static String DEFAULT_RESOLVER =
            "com.lorvitec.schema.type.LDAPTypeHierarchyGraph";

    // Keys
    private final static String TYPE_NAME = "typeName";
    private final static String SUPER_TYPES = "superTypes";

    public Task invoke(Task task) throws IEException {
        com.lorvitec.object.factory.Webject webject = task.getWebject();

        // At least one CLASS value is required; an absent or empty enumeration fails with message
        // 116.
        Enumeration classes = webject.paramValues(CLASS);
        if (classes ==null ||
            !classes.hasMoreElements()) {
            throw new IESyntaxException(RESOURCE, "116",
                    new Object[] { "Query-TypeNetwork", CLASS });
        }

        String resolver = webject.paramValue(RESOLVER, DEFAULT_RESOLVER);
        // Create the hierarchy
        TypeHierarchyGraph graph = null;
        try {
        graph = (TypeHierarchyGraph) Class.forName(resolver).newInstance();
        } catch (Exception e) {
            e.printStackTrace(System.err);
            throw new IEFatalException(e);
        }
        graph.setTask(task);

        // SCHEMA_GENERATOR is optional. When given, it must name a class with a public no-argument
        // constructor that implements SchemaGenerator, and it is set on the graph before any
        // hierarchy is created.
        String sgClass = webject.paramValue(SCHEMA_GENERATOR, null);
        if (sgClass != null) {
            SchemaGenerator sg = null;
            try {
                sg = (SchemaGenerator) Class.forName(sgClass).newInstance();
            } catch (Exception e) {
                e.printStackTrace(System.err);
                throw new IEFatalException(e);
            }
            graph.setSchemaGenerator(sg);
        }

        // The nested webjects run against a fresh task that carries only the caller's SERVER
        // context group.
        Task tmpTask = new Task();
        tmpTask.addContext(task.getContextGroup("SERVER"));
        IeService service = new IeService();
        // Counter that gives each Generate-WSDL call its own output group name: wsdl-0, wsdl-1 and
        // so on.
        int cnt = 0;

        // These three parameters are read once and passed unchanged to every Generate-WSDL call,
        // and only when they are set.
        String delDir = webject.paramValue(DELEGATE_DIRECTORY, null);
        String repType = webject.paramValue(REPOSITORY_TYPE, null);
        String repositoryDN = webject.paramValue(REPOSITORY, null);
        while (classes.hasMoreElements()) {
            ManagementWebject wso = new ManagementWebject("Generate-WSDL");
            wso.setService(service);
            wso.setParam(CLASS, (String)classes.nextElement());

            if (delDir != null) {
                wso.setParam(DELEGATE_DIRECTORY, delDir);
            }
            if (repType != null) {
                wso.setParam(REPOSITORY_TYPE, repType);
            }
            if (repositoryDN != null) {
                wso.setParam(REPOSITORY, repositoryDN);
            }

            wso.setParam(GROUP_OUT, "wsdl-" + cnt++);
            // An IOException from a nested call is wrapped in IEFatalException, which ends the
            // whole query at the first failing class.
            try {
                wso.invoke(tmpTask);
            } catch (IOException ioe) {
                throw new IEFatalException(ioe);
            }
        }
        // Reads back the groups held in the service that every Generate-WSDL call in the loop was
        // given.
        IeCollection col = service.getCollection();
        // Process comments of the WSDLs and fill a list that
        // needs to be walked.
        ArrayList list = new ArrayList(5);
        for (Enumeration enum1 = col.getGroups ();
             enum1!=null && enum1.hasMoreElements();) {
            Group group = new Group((IeGroup)enum1.nextElement());
            for (Enumeration enum2 = group.getElements();
                 enum2!=null && enum2.hasMoreElements();) {
                // Both the element's return comment and each attribute's comment are scanned, so a
                // type named in either place is queried.
                Element elem = (Element)enum2.nextElement();
                // Process element comment
                String comment = (String)elem.getNode().getMetaValue(
                    "com.lorvitec.soap.wsdl.returnComment");
                processComment(comment, list);
                // Process atts
                for (Enumeration enum3 = elem.getAtts();
                     enum3!=null && enum3.hasMoreElements();) {
                    comment = (String)((Att)enum3.nextElement()).getAtt().
                        getMetaValue("com.lorvitec.soap.wsdl.comment");
                    processComment(comment, list);
                }
            }
        }

        Group groupOut = new Group(webject.paramValue(GROUP_OUT,
                "hierarchy"));
        // One listener serves every type and every associated graph, so its seen list spans the
        // whole query and a type shared by several hierarchies is output once.
        TypeHierarchyTraversalListener listener = new
            _TypeHierarchyTraversalListener(groupOut);
        for (int i=0; i<list.size(); i++) {
            graph.createTypeHierarchy((String)list.get(i));
            graph.breadthFirstTraversal(listener);
            // Associated graphs of the current hierarchy are walked with the same listener right
            // after the main graph.
            TypeHierarchyGraph [] graphs = graph.getAssociatedGraphs();
            for (int j=0; graphs !=null && j<graphs.length; j++) {
                graphs[j].breadthFirstTraversal(listener);
            }
        }

        Task taskOut = new Task();
        taskOut.addVdb(groupOut);

        return taskOut;
    }

    /**
     * Collects the comma-separated type names of a "{type:...}" marker
     * in the comment into the list, skipping duplicates.
     */
    private void processComment(String comment, ArrayList list) {
        if (comment ==null) {
            return;
        }
        int index = -1;
        if ((index = comment.indexOf("{type:")) ==-1) {
            return;
        }
        // Skips the six characters of "{type:"; e.g. "Returns {type:Order,Item} list" becomes
        // "Order,Item} list", is cut at the first "}" to "Order,Item", and yields the tokens Order
        // and Item.
        comment = comment.substring(index + 6);
        if ((index = comment.indexOf('}')) ==-1) {
            return;
        }
        comment = comment.substring(0, index);
        // Only the first marker in a comment is used, and tokens are split on commas alone without
        // trimming, so "A, B" yields "A" and " B".
        StringTokenizer tokens = new StringTokenizer(
            comment, ",");
        while (tokens !=null &&
               tokens.hasMoreTokens()) {
            String type = tokens.nextToken();
            if (!list.contains(type)) {
                list.add(type);
            }
        }
    }

    /**
     * Visitor that adds one element per distinct type name, keyed "typeName", with a "superTypes"
     * attribute naming its direct ancestors when it has any. Unlike the QueryTypehierarchy flat
     * listener, it copies no extra properties and has no direction rule.
     */
    class _TypeHierarchyTraversalListener
        implements TypeHierarchyTraversalListener {

        Group group;
        ArrayList handledTypes;

        _TypeHierarchyTraversalListener(Group group) {
            this.group = group;
            handledTypes = new ArrayList(10);
        }

        public int visiting(TypeHierarchyNode node) throws IEException {
            // Skip types that have already been visited
            String typeName = node.getTypeName();
            if (handledTypes.contains(typeName)) {
                return 0;
            }
            handledTypes.add(typeName);

            Element element = new Element();
            group.addElement(element);

            // Add type to attribute
            element.addAtt(new Att(TYPE_NAME, typeName));

            // Add the super types
            TypeHierarchyNode[] ancestors = node.getAncestors();
            if (ancestors != null && ancestors.length > 0) {
                Att att = new Att(SUPER_TYPES);
                element.addAtt(att);
                for (int i = 0; i < ancestors.length; i++) {
                    att.addValue(ancestors[i].getTypeName());
                }
            }

            return 0;
        }

    }


}

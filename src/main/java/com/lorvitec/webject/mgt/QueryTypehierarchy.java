/*
 * Answers a type-hierarchy query for one TYPE. It loads the TypeHierarchyGraph class named by
 * RESOLVER (an LDAP-backed class by default), builds the hierarchy around that type and writes it
 * to one output group. DIRECTION picks ancestors, descendants or both, and MODE picks the layout.
 * In FLAT mode the graph's breadth-first traversal calls _FlatListener, which appends one element
 * per distinct type. In NESTED mode recurseNested builds a single element tree from a start node.
 * Both paths use addAdditionalProperties to copy each node's extra properties.
 */
package com.lorvitec.webject.mgt;

import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.schema.type.TypeHierarchyGraph;
import com.lorvitec.schema.type.TypeHierarchyNode;
import com.lorvitec.schema.type.TypeHierarchyTraversalListener;
import com.lorvitec.util.IEException;
import com.lorvitec.webject.Webject;

import java.util.ArrayList;

public class QueryTypehierarchy extends Webject {

    // Resource
    private final static String RESOURCE = "com.lorvitec.util.IEResource";

    // GroupWebjectParams
    private final static String RESOLVER = "RESOLVER";
    private final static String GROUP_OUT = "GROUP_OUT";
    private final static String TYPE = "TYPE";
    private final static String DIRECTION = "DIRECTION";
    private final static String MODE = "MODE";
    private final static String ANCESTORS = "ANCESTORS";
    private final static String DESCENDANTS = "DESCENDANTS";
    private final static String BOTH = "BOTH";
    private final static int _FLAT = 0;
    private final static String FLAT = "FLAT";
    private final static int _NESTED = 1;
    private final static String NESTED = "NESTED";
    // Defaults
    private final static String DEFAULT_RESOLVER =
            "com.lorvitec.schema.type.LDAPTypeHierarchyGraph";

    private final static String DEFAULT_DIRECTION = BOTH;
    private final static String DEFAULT_MODE = FLAT;

    // Keys
    private final static String TYPE_NAME = "type";
    private final static String SUPER_TYPES = "ancestors";
    private final static String SUB_TYPES = "descendants";

    /**
     * TYPE, the resolver and createTypeHierarchy are all handled before DIRECTION and MODE are
     * parsed, so an invalid DIRECTION or MODE is reported only after the graph has been built.
     */
    public Task invoke(Task task) throws IEException {
        com.lorvitec.object.factory.Webject webject = task.getWebject();

        String type = webject.paramValue(TYPE, null);
        // TYPE has no default; a missing value fails with message 116, naming the webject and the
        // parameter.
        if (type == null) {
            throw new IESyntaxException(RESOURCE, "116",
                    new Object[] { "Query-TypeHierarchy", TYPE });
        }

        String resolver = webject.paramValue(RESOLVER, DEFAULT_RESOLVER);
        // Create the hierarchy
        TypeHierarchyGraph graph =null;
        try {
        // The resolver must name a class with a public no-argument constructor that implements
        // TypeHierarchyGraph; any failure to load, create or cast it is wrapped in
        // IEFatalException.
        graph = (TypeHierarchyGraph) Class.forName(resolver)
                .newInstance();
        } catch (Exception e) {
            if (LogWriter.log.verboseError) {
                LogWriter.log.println("error", e);
            }
            throw new IEFatalException(e);
        }
        graph.setTask(task);
        graph.createTypeHierarchy(type);

        // Traversal direction: 0 = ancestors, 1 = descendants, 2 = both
        int direction = Integer.MIN_VALUE;
        String dirStr = webject.paramValue(DIRECTION, DEFAULT_DIRECTION);
        // Matching ignores case, so "both" or "Ancestors" are accepted; any other value fails with
        // message 117, naming DIRECTION and the value given.
        if (BOTH.equalsIgnoreCase(dirStr)) {
            direction = TypeHierarchyGraph.BOTH;
        } else if (ANCESTORS.equalsIgnoreCase(dirStr)) {
            direction = TypeHierarchyGraph.ANCESTORS;
        } else if (DESCENDANTS.equalsIgnoreCase(dirStr)) {
            direction = TypeHierarchyGraph.DESCENDANTS;
        } else {
            throw new IESyntaxException(RESOURCE, "117",
                    new Object[] { DIRECTION,
                            dirStr });
        }

        int mode = Integer.MIN_VALUE;
        String modeStr = webject.paramValue(MODE, DEFAULT_MODE);
        if (FLAT.equalsIgnoreCase(modeStr)) {
            mode = _FLAT;
        } else if (NESTED.equalsIgnoreCase(modeStr)) {
            mode = _NESTED;
        } else {
            throw new IESyntaxException(RESOURCE, "117",
                    new Object[] { MODE, modeStr });
        }

        Group groupOut = new Group(webject.paramValue(GROUP_OUT,
                "hierarchy"));
        if (mode == _FLAT) {
            // The listener also gets the direction, because a DESCENDANTS query leaves the
            // ancestors list off the starting type's element.
            graph.breadthFirstTraversal(new _FlatListener(groupOut, type,
                    direction), direction);
        }
        else {
            TypeHierarchyNode currentNode = graph.getNode();
            // For BOTH, the tree is rooted at the top type reached by always taking the first
            // ancestor; e.g. if C has ancestors [B, X] and B has [A], the climb goes C to B to A,
            // and the tree then descends from A.
            if (direction == TypeHierarchyGraph.BOTH) {
                // Climb to the root along the first ancestor
                TypeHierarchyNode [] parents = null;
                while ((parents = currentNode.getAncestors()) !=null &&
                       (parents.length != 0)) {
                    currentNode = parents[0];
                }
            }
            // Only ANCESTORS walks upwards; BOTH and DESCENDANTS both recurse through descendants
            // from the chosen start node.
            boolean ascend = (direction == TypeHierarchyGraph.ANCESTORS);
            Element element = new Element();
            groupOut.setElement(element);
            element.addAtt(new Att(TYPE_NAME, currentNode.getTypeName()));
            addAdditionalProperties(element, currentNode);
            recurseNested(element, currentNode, ascend);
        }

        Task taskOut = new Task();
        taskOut.addVdb(groupOut);

        return taskOut;
    }

    /**
     * Adds the node's additional, non-null properties to the specified
     * element.
     */
    private void addAdditionalProperties(Element element,
                                         TypeHierarchyNode node) {
        String[] names = node.getAdditionalPropertyNames();
        // A null name array means no extra properties, and null values are skipped, so no empty
        // attribute is added.
        for (int i = 0; names != null && i < names.length; i++) {
            Object o = node.getAdditionalPropertyValue(names[i]);
            if (o != null) {
                element.addAtt(new Att(names[i], o));
            }
        }
    }

    /**
     * Adds one "ancestors" or "descendants" attribute holding a child element for each neighbour
     * in the chosen direction, then recurses into each child. A node with a null or empty
     * neighbour array gets no attribute. No visited set is kept, so a type reachable along two
     * paths appears once per path.
     */
    private void recurseNested(Element element, TypeHierarchyNode node,
        boolean ascend) throws IEException {
        TypeHierarchyNode [] nodes = null;
        if (ascend) {
            nodes = node.getAncestors();
        }
        else {
            nodes = node.getDescendants();
        }
        if (nodes ==null ||
            nodes.length == 0) {
            return;
        }
        Att att = new Att(ascend ? SUPER_TYPES : SUB_TYPES);
        element.addAtt(att);
        for (int i=0; i<nodes.length; i++) {
            Element child = new Element();
            child.addAtt(new Att(TYPE_NAME, nodes[i].getTypeName()));
            addAdditionalProperties(child, nodes[i]);
            att.addValue(child);
            recurseNested(child, nodes[i], ascend);
        }
    }

    /**
     * Flat-mode visitor that adds one element per distinct type name, in traversal order, with the
     * type's extra properties and an "ancestors" attribute naming its direct ancestors.
     */
    class _FlatListener implements TypeHierarchyTraversalListener {

        Group group;
        ArrayList handledTypes;
        String startingType;
        int direction;

        _FlatListener(Group group, String startingType, int direction) {
            this.group = group;
            this.startingType = startingType;
            this.direction = direction;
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

            addAdditionalProperties(element, node);

            // For a DESCENDANTS query, the starting type's element keeps only its name and
            // properties; every other type still lists its ancestors.
            if (direction == TypeHierarchyGraph.DESCENDANTS &&
                typeName.equals(startingType)) {
                return 0;
            }

            // Add the super types
            TypeHierarchyNode[] ancestors = node.getAncestors();
            // Only direct ancestors are named, as plain strings and not nested elements; a type
            // without ancestors gets no attribute.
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

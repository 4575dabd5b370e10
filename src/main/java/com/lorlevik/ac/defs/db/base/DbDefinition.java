/*
 * Base node of the definition tree. It holds a name, a description and an ordered child list, and
 * it supplies the tree operations: add, remove, lookup, swap and unique naming. It also keeps an
 * error count that rolls up from children to ancestors, picks icons, and builds the attribute list
 * used for editing. Children are stored lazily: a null list stands for none, and readers get a
 * shared empty list instead. Status is computed top-down by calculateStatus and pushed upward by
 * updateParentStatus. The UUID maps gathered by the collect methods feed
 * updateUniquelyIdentifiedReferences, and copy deep-clones a subtree while sharing any other
 * uniquely identified definitions it reaches.
 */
package com.lorlevik.ac.defs.db.base;

import com.lorlevik.ac.defs.db.DbIcons;
import com.lorlevik.ac.defs.db.aspects.DbNameEditable;
import com.lorlevik.ac.defs.db.aspects.DbResizable;
import com.lorlevik.ac.defs.model.ACDefinition;
import com.lorlevik.ac.defs.model.ACUniquelyIdentified;
import com.sm.javax.langx.Strings;
import com.sm.javax.langx.annotation.SetterFor;
import com.sm.javax.swingx.UIIcons;
import com.sm.javax.swingx.annotation.UIImage;
import com.sm.javax.swingx.annotation.UIImageInfo;
import com.sm.javax.tree.EditableTreeNode;
import com.sm.javax.utilx.ArrayUtils;
import com.sm.javax.utilx.CollectionUtils;
import com.sm.javax.utilx.Maps;
import com.sm.javax.xmlx.Cloner;
import com.sm.javax.xmlx.XMLInitializer;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.Icon;

@XMLSerializable
@SuppressWarnings("nls")
public class DbDefinition<PARENT extends DbDefinition<?>> extends EditableTreeNode<PARENT>
        implements DbResizable, DbNameEditable, ACDefinition
{
    @UIImage(name = "definition", root = DbIcons.class)
    private static Icon definitionIcon;

    @FunctionalInterface
    public interface ChangeListener
    {
        public void onChanged(DbDefinition<?> def);
    }

    public static Icon getDefaultIcon()
    {
        return definitionIcon;
    }

    protected String name = null;
    private String description = null;

    /**
     * Null means there are no children. add creates the list on demand and remove sets it back to
     * null once it is empty, so readers should go through getChildren.
     */
    private ArrayList<DbDefinition<?>> children = null;

    @XMLInstantiator
    public DbDefinition()
    {
        super();
    }

    public DbDefinition(String name)
    {
        this();
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @XMLInitializer
    public void setName(@SetterFor("name") String name)
    {
        this.name = name;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @XMLInitializer
    public void setDescription(@SetterFor("description") String description)
    {
        this.description = description;
    }

    public String getLabel()
    {
        return getName();
    }

    @Override
    public String toString()
    {
        return getLabel();
    }

    /**
     * Immutable shared list returned for childless nodes, so callers must not add to the result of
     * getChildren on such a node.
     */
    private static final List<DbDefinition<?>> EMPTY_CHILDREN = Collections.emptyList();

    @Override
    public List<DbDefinition<?>> getChildren()
    {
        return children == null ? EMPTY_CHILDREN : children;
    }

    @SuppressWarnings("unchecked")
    public <T extends DbDefinition<?>> List<T> getList()
    {
        // Unchecked view of the same children list, cast to the caller's element type. A wrong T
        // only shows up as a ClassCastException when an element is read.
        return (List<T>) getChildren();
    }

    @XMLInitializer
    public void setChildren(@SetterFor("children") ArrayList<DbDefinition<?>> children)
    {
        this.children = children;
    }

    public void updateParent(DbGroup<?> group)
    {
        // Unchecked cast: the group must really be of this node's PARENT type.
        setParent(
                (PARENT) group);
    }

    public void add(DbDefinition child)
    {
        // Appends the child and makes this node its parent. The child is not removed from any
        // previous parent's list, so when moving a child, remove it there first.
        if (children == null)
            children = new ArrayList<DbDefinition<?>>();
        children.add(child);
        child.setParent(this);
    }

    public void remove(DbDefinition child)
    {
        // setParent(null) runs even when the child was not in the list. The list goes back to null
        // when its last element is removed.
        if (children != null)
        {
            children.remove(child);
            child.setParent(null);
            if (children.size() == 0)
                clearChildren();
        }
    }

    public void clearChildren()
    {
        children = null;
    }

    @SuppressWarnings("unchecked")
    public <T extends DbDefinition<?>> T getChild(int index)
    {
        // Returns null instead of throwing when there is no list or the index is out of range, for
        // example index 2 on a node with two children.
        return children == null || index < 0 || index >= children.size()
                ? null
                : (T) children.get(index);
    }

    /**
     * Select {@link Predicate} statement, that returns element that matches search condition
     * @param <T> Return data type
     */
    @SuppressWarnings("unchecked")
    public <T extends DbDefinition<?>> T getChild(Predicate<? super DbDefinition<?>> searchCondition)
    {
        // The first match in list order wins. The result is null when nothing matches or when
        // there are no children.
        if (children != null)
            for (DbDefinition<?> child : children)
                if (searchCondition.test(child))
                    return (T) child;
        return null;
    }

    public <T extends DbDefinition<?>> T getChild(String name)
    {
        // An empty name returns null without searching, so a child whose name is empty cannot be
        // found this way.
        return !Strings.isEmpty(name)
                ? getChild(all -> Objects.equals(name, all.getName()))
                : null;
    }

    public <T extends DbDefinition<?>> T getChildById(String id)
    {
        // Only children that implement ACUniquelyIdentified can match; the predicate returns false
        // for all others.
        return !Strings.isEmpty(id)
                ? getChild(all -> all instanceof ACUniquelyIdentified
                        ? Objects.equals(id, ((ACUniquelyIdentified) all).getUuid())
                        : false)
                : null;
    }

    @Override
    public boolean swapChildren(int index1, int index2)
    {
        // Order is left unchanged and false is returned unless both indices pass
        // ArrayUtils.checkIndex.
        if (ArrayUtils.checkIndex(children, index1) && ArrayUtils.checkIndex(children, index2))
        {
            DbDefinition<?> save = children.get(index1);
            children.set(index1, children.get(index2));
            children.set(index2, save);
            return true;
        }
        return false;
    }

    private DbDefinition<?> parentOfType(Class<? extends DbDefinition<?>> cls)
    {
        // The walk starts at the parent, so this node never counts as its own match. The result is
        // null when no ancestor is an instance of cls.
        DbDefinition<?> parent = getParent();
        while (parent != null && !cls.isInstance(parent))
            parent = parent.getParent();
        return parent;
    }

    public boolean hasSameParentOfType(DbDefinition<?> anotherDef, Class<? extends DbDefinition<?>> cls)
    {
        // A null cls means no constraint and gives true. Otherwise both nodes need a non-null
        // nearest ancestor of that type, and the two ancestors are compared with equals.
        if (cls == null)
            return true;
        else if (anotherDef == null)
            return false;
        else
        {
            DbDefinition<?> thisParent = parentOfType(cls),
                    thatParent = anotherDef.parentOfType(cls);
            if (thisParent == null || thatParent == null || !Objects.equals(thisParent, thatParent))
                return false;
        }
        return true;
    }

    public Icon getIcon(Icon icon)
    {
        // Falls back to the shared definition icon only when the given icon is null.
        return icon != null
                ? icon
                : definitionIcon;
    }

    @Override
    public Icon getIcon()
    {
        return definitionIcon;
    }

    public static Icon getIcon(ACDefinition definition)
    {
        return getIcon(definition, definitionIcon);
    }

    public static Icon getIcon(ACDefinition definition, Icon defaultIcon)
    {
        // ACDefinition implementations that are not DbDefinition get the supplied default, which
        // may itself be null.
        return definition instanceof DbDefinition
                ? ((DbDefinition<?>) definition).getIcon()
                : defaultIcon;
    }

    public List<DbAttribute> getAttributes()
    {
        return getDefinitionAttributes();
    }

    @SuppressWarnings("unchecked")
    public List<DbAttribute> getDefinitionAttributes()
    {
        // The Name attribute gets a setter only while isNameEditable is true, so mixins such as
        // DbNameNonEditable turn it read-only. Subclasses append their own attributes to the
        // returned list.
        return ArrayUtils.toList(isNameEditable()
                ? new DbAttribute("Name", String.class, () -> getName(), newName -> setName((String) newName))
                : new DbAttribute("Name", String.class, () -> getName()));
    }

    public String anotherUniqueChildNamePrefix(DbDefinition<?> child)
    {
        // The child's name must not be null. A trailing run of digits, with an optional underscore
        // before it, is stripped: for table_3 the prefix becomes table, and uniqueChildName then
        // gives table, table_1, table_2 and so on, whichever is free first.
        String name = child.getName();
        return uniqueChildName(name.replaceFirst("_?[\\d]+$", ""));
    }

    public String uniqueChildName(String prefix)
    {
        String name = prefix;
        // The scan starts over from the first child after every clash, so each candidate is
        // checked against the whole list. For example, with children col and col_1, prefix col
        // gives col_2 after three passes, and counter ends at 3.
        int counter = 1;
        boolean unique;
        do
        {
            unique = true;
            for (DbDefinition<?> child : getChildren())
                if (Objects.equals(name, child.getName()))
                {
                    name = prefix + "_" + counter;
                    counter++;
                    unique = false;
                    break;
                }
        }
        while (!unique);
        return name;
    }

// Status

    static
    {
        // Runs once when the class loads, passing this class, whose static icon fields carry
        // @UIImage.
        UIImageInfo.initializeImages(DbDefinition.class);
    }


    @UIImage(name = "ovr-invalid", root = com.sm.javax.swingx.UIIcons.class)
    private static Icon errorOverlayIcon;

    /**
     * Errors in this node's subtree as last computed. calculateStatus and updateStatusFromChildren
     * reset it before summing, so counts do not build up across calls.
     */
    private int errorCount = 0;

    public int getErrorCount()
    {
        return errorCount;
    }

    protected void setErrorCount(int errorCount)
    {
        this.errorCount = errorCount;
    }

    public void updateParentStatus()
    {
        // Recomputes each ancestor from its children's current counts, from the bottom up. It must
        // run after this node's own count has changed, or the ancestors keep their old totals.
        PARENT parent = getParent();
        if (parent != null)
        {
            parent.updateStatusFromChildren();
            parent.updateParentStatus();
        }
    }

    public void calculateAndUpdateParentStatus(boolean verify, ChangeListener changeListener)
    {
        // Order matters: this node's subtree is counted first, and only then can the ancestors sum
        // it correctly.
        calculateStatus(verify, changeListener);
        updateParentStatus();
    }

    protected void updateStatusFromChildren()
    {
        // Replaces the count with the sum of the children's getErrorCount values, which subclasses
        // may override to add terms of their own.
        errorCount = 0;
        if (children != null)
        {
            for (DbDefinition<?> child : children)
                errorCount += child.getErrorCount();
        }
    }

    protected void reportModification(ChangeListener changeListener)
    {
        // A null listener is allowed and is simply skipped.
        if (changeListener != null)
            changeListener.onChanged(this);
    }

    public void calculateStatus(boolean verify, ChangeListener changeListener)
    {
        // The count is reset before verifyStatus, so anything that hook records through
        // setErrorCount is kept. Every child is then recalculated and its total added, so the
        // final count is this node's own errors plus all of its descendants' errors. The listener
        // is only passed down here.
        errorCount = 0;
        if (verify)
            verifyStatus();
        if (children != null)
        {
            for (DbDefinition<?> child : children)
            {
                child.calculateStatus(verify, changeListener);
                errorCount += child.getErrorCount();
            }
        }
    }

    protected void verifyStatus()
    {
    }

    public Icon getStatusIcon()
    {
        // The error overlay is shown whenever getErrorCount is non-zero, including counts added by
        // subclass overrides such as a missing reference.
        Icon icon = getIcon();
        return getErrorCount() == 0
                ? icon
                : UIIcons.getOverlayIcon(icon, errorOverlayIcon);
    }

// Uniquely identified

    public void touchUniquielyIdentifiedParent()
    {
        // Touches only the nearest uniquely identified ancestor, starting above this node, and
        // then stops. DbDefinitionUniquelyIdentified overrides this method to touch itself
        // instead.
        DbDefinition<?> item = this;
        while ((item = item.getParent()) != null)
            if (item instanceof DbDefinitionUniquelyIdentified)
            {
                ((DbDefinitionUniquelyIdentified<?>) item).touch();
                break;
            }
    }

    public static boolean addIfUniquelyIdentifiedReference(Map<String, ? super DbDefinitionUniquelyIdentified<?>> map,
            DbDefinition<?> definition)
    {
        // Returns false for null or for definitions that are not uniquely identified, so callers
        // recurse into those instead. A later entry with the same UUID replaces an earlier one.
        if (definition instanceof DbDefinitionUniquelyIdentified)
        {
            DbDefinitionUniquelyIdentified<?> uuidRef = (DbDefinitionUniquelyIdentified<?>) definition;
            map.put(uuidRef.getUuid(), uuidRef);
            return true;
        }
        else
            return false;
    }

    public void addUniquelyIdentifiedReferences(Map<String, ? super DbDefinitionUniquelyIdentified<?>> map)
    {
        // Descends only through children that are not uniquely identified. An identified child is
        // recorded, but its own children are not visited.
        for (DbDefinition<?> child : getChildren())
            if (!addIfUniquelyIdentifiedReference(map, child))
                child.addUniquelyIdentifiedReferences(map);
    }

    /**
     * Replaces uniquely identified children by the map entry with the same UUID and recurses into
     * others; a child whose UUID is absent from the map is kept.
     */
    public void updateUniquelyIdentifiedReferences(Map<String, DbDefinitionUniquelyIdentified<?>> references, Set<DbDefinition<?>> updated)
    {
        // Nothing happens when the map has no entries.
        if (Maps.size(references) > 0)
        {
            int size = CollectionUtils.size(children);
            if (size > 0)
            {
                boolean changed = false;
                for (int i = 0; i < size; i++)
                {
                    DbDefinition<?> child = children.get(i);
                    if (child instanceof DbDefinitionUniquelyIdentified)
                    {
                        DbDefinitionUniquelyIdentified<?> uuidChild = (DbDefinitionUniquelyIdentified<?>) child;
                        // An identified child is replaced when the map holds a different instance
                        // under its UUID. The same instance, or a UUID missing from the map,
                        // leaves the child as it is. A replaced child is not recursed into, and
                        // its parent field is not changed here.
                        DbDefinitionUniquelyIdentified<?> newRef = references.get(uuidChild.getUuid());
                        if (newRef != null && newRef != uuidChild)
                        {
                            children.set(i, newRef);
                            changed = true;
                        }
                    }
                    else
                        child.updateUniquelyIdentifiedReferences(references, updated);
                }
                // Records this node, not the replaced child, and does so once per call however
                // many children were swapped.
                if (changed && updated != null)
                    updated.add(this);
            }
        }
    }

    public static void collectUniquelyIdentifiedDefinitions(Map<String, ? super DbDefinitionUniquelyIdentified<?>> map,
            DbDefinition<?> definition)
    {
        // For an identified definition, the walk follows its collected references instead of its
        // tree children, and the containsKey check stops cycles and repeat visits. A plain
        // definition is searched through its children.
        if (definition instanceof DbDefinitionUniquelyIdentified)
        {
            DbDefinitionUniquelyIdentified<?> uuidDef = (DbDefinitionUniquelyIdentified<?>) definition;
            String uuid = uuidDef.getUuid();
            if (!map.containsKey(uuid))
            {
                map.put(uuid,
                        uuidDef);
                for (DbDefinition<?> child : uuidDef.collectUniquelyIdentifiedReferences().values())
                    collectUniquelyIdentifiedDefinitions(map, child);
            }
        }
        else
            for (DbDefinition<?> child : definition.getChildren())
                collectUniquelyIdentifiedDefinitions(map, child);
    }

    /* Builds the map of all uniquely identified definitions with UUIDs
     * accessible starting with the current
     */
    @Override
    public Map<String, DbDefinitionUniquelyIdentified<?>> collectUniquelyIdentifiedDefinitions()
    {
        Map<String, DbDefinitionUniquelyIdentified<?>> map = new HashMap<>();
        collectUniquelyIdentifiedDefinitions(map, this);
        return map;
    }

    /* Builds the map of uniquely identified definitions with UUIDs,
     * referenced within this definition
     */
    @Override
    public Map<String, DbDefinitionUniquelyIdentified<?>> collectUniquelyIdentifiedReferences()
    {
        Map<String, DbDefinitionUniquelyIdentified<?>> references = new HashMap<>();
        addUniquelyIdentifiedReferences(references);
        return references;
    }

    @Override
    public String toDebugString()
    {
        return String.format("%s (name=%s)", getClass().getSimpleName(), name);
    }

    // Cloning

    @SuppressWarnings("unchecked")
    public DbDefinition<PARENT> copy() throws CloneNotSupportedException
    {
        // Uniquely identified definitions other than this one are shared, not cloned
        Cloner cloner = new Cloner()
        {
            // Anything the base Cloner already treats as immutable stays that way. Beyond that,
            // only ACUniquelyIdentified objects other than the node being copied are added, so the
            // root of the copy is always a new instance.
            @Override
            public boolean isImmutable(Object obj)
            {
                if (!super.isImmutable(obj))
                {
                    if (obj != DbDefinition.this && obj instanceof ACUniquelyIdentified)
                        return true;
                    else
                        return false;
                }
                else
                    return true;
            }
        };
        return (DbDefinition<PARENT>) cloner.deepClone(this);
    }
}

/*
 * Shows a bounded list of objects as items of this menu, keeping the list actions and the menu's
 * children in step so each object sits at the same index in both. Adding an object that is already
 * present moves it to the insertion end rather than duplicating it, and a full list first drops
 * the entry at the opposite end. A cached Set of the objects answers hasItem and is cleared on
 * each change. The list can be written to and read back from UIProperties under keys built from an
 * id.
 */
package com.sm.javax.swingx;

import com.sm.javax.langx.Strings;
import com.sm.javax.utilx.CollectionUtils;
import com.sm.javax.utilx.Sets;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class UIObjectListMenu<T> extends JMenu {
    /**
     * Pairs a listed object with the menu item that shows it.
     */
    private class Item {
        public T item;
        public JMenuItem menuItem;

        public Item(T item, JMenuItem menuItem) {
            this.item = item;
            this.menuItem = menuItem;
        }
    }

    private final ArrayList<Item> actions;
    /**
     * When true, new entries go to index 0 and eviction takes the last index; when false, new
     * entries are appended and eviction takes index 0.
     */
    private final boolean lifo;
    private final int limit;
    /**
     * Lazily built set of the listed objects for hasItem; null means it must be rebuilt.
     */
    private Set<T> items;

    public UIObjectListMenu(String label, boolean lifo, int limit) {
        super(label);
        actions = new ArrayList<>();
        this.lifo = lifo;
        this.limit = limit;
    }

    public UIObjectListMenu(String label, int limit) {
        this(label, true, limit);
    }

    public UIObjectListMenu(String label) {
        this(label, true, 1000);
    }

    private synchronized void resetItemSet() {
        items = null;
    }

    /**
     * Finds the first entry equal to item (null matches null), removes it from both the menu and
     * actions at the same index, and returns it, or null when none matches; the loop returns right
     * after removing, so the iterator is not used again.
     */
    public Item remove(T item) {
        int index = 0;
        for (Item action : actions) {
            if (Objects.equals(action.item, item)) {
                remove(index);
                actions.remove(index);
                resetItemSet();
                return action;
            }
            ++index;
        }
        return null;
    }

    public void addItem(T item) {
        addItem(toLabel(item), item);
    }

    /**
     * An empty list answers false without touching the cache; otherwise the set is rebuilt on the
     * first call after a change.
     */
    public synchronized boolean hasItem(T item) {
        if (CollectionUtils.size(actions) > 0) {
            if (items == null)
                items = Sets.toSet(actions, a -> a.item);
            return items.contains(item);
        }
        return false;
    }

    protected String toLabel(T item) {
        return Strings.toString(item);
    }

    /**
     * Removing first means an existing entry is reused with its menu item, and size is read
     * afterwards. Example with lifo and limit 3 holding [c, b, a]: adding d evicts index 2 (a) and
     * inserts d at 0, giving [d, c, b]; adding b instead gives [b, c, a].
     */
    public void addItem(String label, T item) {
        Item action = remove(item);
        int size = actions.size();
        if (action == null) {
            final JMenuItem menuItem = toMenuItem(label, item);
            Icon defaultIcon = getItemIcon(item);
            if (defaultIcon != null) {
                menuItem.setIcon(defaultIcon);
            }
            action = new Item(item, menuItem);
            if (size == limit) {
                final int index = lifo ? size - 1 : 0;
                remove(index);
                actions.remove(index);
                --size;
            }
            resetItemSet();
        }
        final int index = lifo ? 0 : size;
        insert(action.menuItem, index);
        actions.add(index, action);
    }

    public void removeAll() {
        super.removeAll();
        actions.clear();
        resetItemSet();
    }

    public JMenuItem toMenuItem(String label, T item) {
        return new JMenuItem(label);
    }

    public T getObject(int index) {
        return actions.get(index).item;
    }

    public int getObjectCount() {
        return actions.size();
    }

    protected Icon getItemIcon(T item) {
        return null;
    }

    private String getCountId(String id) {
        return id + "-count";
    }

    private String getItemFormat(String id) {
        return id + "-%d";
    }

    protected void onSelect(T item) {
    }

    public void saveToProperties(UIProperties properties, String id) {
        int count = getObjectCount();
        properties.setProperty(getCountId(id), count);
        String itemFormat = getItemFormat(id);
        for (int i = 0; i < count; ++i) {
            properties.setProperty(String.format(itemFormat, i), getObject(i));
        }
    }

    /**
     * Without a public String constructor, each stored string is converted by the overridable
     * fromString(String).
     */
    public void loadFromProperties(UIProperties properties, String id, Class<T> clazz) {
        Constructor<T> stringConstructor = null;
        try {
            stringConstructor = clazz.getConstructor(String.class);
        } catch (Exception ex) {
            // no such constructor
        }
        int count = properties.getProperty(getCountId(id), 0);
        String itemFormat = getItemFormat(id);
        // count is decremented before each read, so with count 3 the keys read are id-2, id-1,
        // id-0; with lifo, where each add goes to the front, saved index 0 ends up first again.
        while (count > 0) {
            addItem(fromString(properties.getProperty(String.format(itemFormat, --count), (String) null), stringConstructor));
        }
    }

    /**
     * Prefers the public String constructor; a failing reflective call prints its trace and yields
     * null.
     */
    private T fromString(String stringRepr, Constructor<T> stringConstructor) {
        if (stringConstructor != null) {
            try {
                return stringConstructor.newInstance(stringRepr);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return null;
        }
        return fromString(stringRepr);
    }

    protected T fromString(String stringRepr) {
        return null;
    }
}

/*
 * Shows the entries of a Map as a two-column name/value table sorted by name. setMap wraps the
 * entry set in an adapter that turns each entry into a NameValuePair as the table iterates. The
 * class-level UIListTableSpec binds the two columns to nameToString and valueToString, which cast
 * the stored key and value back and pass them to the overridable nameLabel and valueLabel.
 */
package com.sm.javax.swingx;

import com.sm.javax.swingx.annotation.UIAnnotations;
import com.sm.javax.swingx.annotation.UIListTableColumnSpec;
import com.sm.javax.swingx.annotation.UIListTableSpec;

import java.util.Iterator;
import java.util.Map;

@UIListTableSpec(
        rowClass = UiAttributeListViewPanel.NameValuePair.class,
        columns = {
                @UIListTableColumnSpec(id="name",title="Name",
                        cellValue = "nameToString"),
                @UIListTableColumnSpec(id="value",title="Value",
                        cellValue = "valueToString"),
        }
)
public class UiAttributeListViewPanel<N, V> extends UIListTableViewPanelSimple<UiAttributeListViewPanel.NameValuePair<N, V>> {
    
    // Lazy adapter: each iterator() call opens a fresh iterator over the entry set, so the rows
    // reflect the map as it is at that time.
    private static class AttributeSource<K, B> implements Iterable<NameValuePair<K, B>> {
        final Iterable<Map.Entry<K, B>> list;
        
        private class Iter implements Iterator<NameValuePair<K, B>> {
            final Iterator<Map.Entry<K, B>> iter;
            
            private Iter() {
                this.iter = list.iterator();
            }
            
            @Override public boolean hasNext() { return iter.hasNext(); }
            @Override public NameValuePair<K, B> next() {
                return hasNext() ? new NameValuePair<K, B>(iter.next()) : null;
            }
            @Override public void remove() {
                throw new UnsupportedOperationException();
            }
        }
        
        public AttributeSource(Iterable<Map.Entry<K, B>> list) {
            this.list = list;
        }
        
        @Override
        public Iterator<NameValuePair<K, B>> iterator() {
            return new Iter();
        }
        
    }

    public UiAttributeListViewPanel() {
        // Passes this class explicitly so that subclass instances use the table spec declared
        // here.
        UIAnnotations.initialize(this, UiAttributeListViewPanel.class);
        saveColumnWidths(true);
        setDefaultSortColumn("name");
    }
    
    public UiAttributeListViewPanel(String nameColumnName, String valueColumnName) {
    	UIAnnotations.initialize(this, UiAttributeListViewPanel.class);
        saveColumnWidths(true);
        setDefaultSortColumn("name");
        // Headers 0 and 1 follow the order of the name and value columns in the annotation; a null
        // argument keeps the annotation's title.
        if (nameColumnName != null)
        	getTable().setColumnHeader(0, nameColumnName);
        if (valueColumnName != null)
        	getTable().setColumnHeader(1, valueColumnName);
    }
    
    public void setMap(Map<N, V> attrMap) {
    	// A null map is passed on as a null list.
    	setList(attrMap == null ? null : new AttributeSource<N, V>(attrMap.entrySet()));
    }
    
    protected static class NameValuePair<K, B> {
        public Object name;
        public Object value;

        public NameValuePair(Map.Entry<K,B> entry) {
            name = entry.getKey();
            value = entry.getValue();
        }
    }
    
    @SuppressWarnings("unused")
	private final String nameToString(NameValuePair<N, V> pair) {
        // The cast is unchecked but holds, because the name was copied from a key of a Map<N, V>
        // given to setMap.
        return nameLabel((N) pair.name);
    }
    
    @SuppressWarnings("unused")
	private final String valueToString(NameValuePair<N, V> pair) {
        return valueLabel((V) pair.value);
    }
    
    // Override point for the name text; a null name becomes an empty string.
    protected String nameLabel(N n) {
    	return n == null ? "" : n.toString();
    }
    
    protected String valueLabel(V v) {
    	return v == null ? "" : v.toString();
    }
}

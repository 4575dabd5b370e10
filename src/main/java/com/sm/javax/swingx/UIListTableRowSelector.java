/*
 * Callback for selecting a list-table item and for double-clicking one.
 */
package com.sm.javax.swingx;

public interface UIListTableRowSelector<T> {

    void onSelect(T item);

    void onDoubleClick(T item, int index);
}

/*
 * Lets a list-table filter be written against row items: the RowFilter entry's identifier, a model
 * row index, is turned into the item with model.get and passed to include(T).
 */
package com.sm.javax.swingx;

import com.sm.javax.swingx.table.UIAbstractListTableModel;

import javax.swing.RowFilter;

public abstract class UIListTableRowFilter<T> extends RowFilter<UIAbstractListTableModel<T>, Integer> {

    public UIListTableRowFilter() {
    }

    @Override
    public boolean include(Entry<? extends UIAbstractListTableModel<T>, ? extends Integer> entry) {
        return include(entry.getModel().get(entry.getIdentifier()));
    }

    public abstract boolean include(T row);

}

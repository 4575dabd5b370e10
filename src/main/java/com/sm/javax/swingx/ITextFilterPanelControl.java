/*
 * Callbacks through which an additional text filter panel asks its owner to add or delete panels
 * and reports text edits.
 */
package com.sm.javax.swingx;

public interface ITextFilterPanelControl {
    public void addFilterPanel();

    public void deleteFilterPanel(UIAdditionalTextFilterPanel panel);

    public boolean isSetFilterCommandEnabled();

    public void filterTextChanged(UIAdditionalTextFilterPanel panel);
}

/*
 * A filter row that passes its add, delete and text-change events to the ITextFilterPanelControl
 * given at construction, passing itself so the owner knows which row acted. With a null control,
 * all three events are ignored and the add command reports itself disabled. Its two command fields
 * carry annotation specs that UIAnnotations.initialize processes in onInit.
 */
package com.sm.javax.swingx;

import com.sm.javax.swingx.annotation.UIAnnotations;
import com.sm.javax.swingx.annotation.UICommandHandler;
import com.sm.javax.swingx.annotation.UICommandSpec;

import java.awt.Component;

import javax.swing.Box;

public class UIAdditionalTextFilterPanel extends UITextFilterBasePanel {
    @UICommandSpec(label = "Delete Filter", name = "delete-filter", toolTip = "Delete filter")
    @UICommandHandler(action = "deleteFilter")
    UIButtonCommand deleteFilterCommand;
    @UICommandSpec(label = "Add Filter", name = "add-filter", toolTip = "Add filter")
    @UICommandHandler(action = "addFilter", enabled = "isAddFilterCommandEnabled")
    UIButtonCommand addFilterCommand;

    private ITextFilterPanelControl mFilterControl;

    public UIAdditionalTextFilterPanel(ITextFilterPanelControl filterControl) {
        super();
        // The control is stored before init() runs, so any callback that init() triggers already
        // sees it.
        mFilterControl = filterControl;
        init();
    }

    @Override
    protected void onInit() {
        UIAnnotations.initialize(this, UIAdditionalTextFilterPanel.class);
    }

    protected Component getSetFilterButton() {
        // Just create invisible button to reserve proper distance
        // between components in horizontal layout
        return Box.createHorizontalStrut(23);
    }

    /**
     * The delete button takes the base panel's clear-filter slot, so each extra row offers removal
     * instead of clearing.
     */
    protected Component getClearFilterButton() {
        return deleteFilterCommand.newToolbarButton();
    }

    protected Component getNewFilterButton() {
        return addFilterCommand.newToolbarButton();
    }

    @Override
    protected void filterTextChanged() {
        // The owner gets this panel as the argument, so it can tell which of several rows changed.
        if (mFilterControl != null) {
            mFilterControl.filterTextChanged(this);
        }
    }

    protected void addFilter() {
        if (mFilterControl != null) {
            mFilterControl.addFilterPanel();
        }
    }

    /**
     * The add command is enabled only when a control was supplied, because addFilter has nothing
     * to call otherwise.
     */
    protected boolean isAddFilterCommandEnabled() {
        if (mFilterControl != null) {
            return true;
        }
        return false;
    }

    protected void deleteFilter() {
        if (mFilterControl != null) {
            // The owner receives this panel and is expected to remove it.
            mFilterControl.deleteFilterPanel(this);
        }
    }

    protected boolean isDeleteFilterCommandEnabled() {
        return true;
    }
}

/*
 * Adapts a command target to an annotated handler: every callback forwards to
 * UICommandHandlerInfo, and the owning object and the command are passed on each call.
 */
package com.sm.javax.swingx.annotation;

import com.sm.javax.swingx.UICommand;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class UIButtonTarget extends UICommand.DefaultTarget {
    protected final Object targetOwner;
    protected final UICommand command; 
    protected final UICommandHandlerInfo info;
    
    public UIButtonTarget(UICommand command, Object targetOwner, UICommandHandlerInfo info) {
        this.command = command;
        this.targetOwner = targetOwner;
        this.info = info;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        info.actionPerformed(targetOwner, command);
    }
    
    @Override
    public Icon getMenuIcon() {
        return info.getMenuIcon(targetOwner, command);
    }
    
    @Override
    public Icon getToolBarIcon() {
        return info.getToolBarIcon(targetOwner, command);
    }
    
    @Override
    public String getToolTipText() {
        return info.getToolTipText(targetOwner, command);
    }
    
    @Override
    public boolean isEnabled() {
        // The handler's answer is not returned directly; it goes through the inherited
        // isEnabled(boolean) first.
        return isEnabled(info.isEnabled(targetOwner, command));
    }
}

/*
 * Check-box variant of the button target that sends the new on/off state and the state query to
 * the same handler info.
 */
package com.sm.javax.swingx.annotation;

import com.sm.javax.swingx.UICheckBoxCommand;
import com.sm.javax.swingx.UICommand;

import java.awt.event.ActionEvent;

class UICheckBoxTarget extends UIButtonTarget implements UICheckBoxCommand.Target {
    
    public UICheckBoxTarget(UICommand command, Object targetOwner, UICommandHandlerInfo info) {
        super(command, targetOwner, info);
    }

    /**
     * Left empty so that a click does not also run the plain action; the handler is invoked from
     * checkBoxChanged instead.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    }
    
    @Override
    public void checkBoxChanged(boolean on) {
        info.actionPerformed(targetOwner, command, on);
    }
    
    @Override
    public Boolean getState() {
        return info.getState(targetOwner, command);
    }
}

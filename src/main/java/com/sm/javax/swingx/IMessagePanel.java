package com.sm.javax.swingx;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Message sink for a panel of information lines; it also receives UI messages as a
 * UIMessageListener.
 */
public interface IMessagePanel extends UIMessageListener {
    /**
     * Sets information line of given number
     * 
     * @param line
     */
    public void registerLine(int line);

    /**
     * Prints message to information line with specified icon and foreground
     * color
     * 
     * @param object
     *            - message
     * @param icon
     * @param fg
     *            - foreground color.
     */
    public void printLine(Object object, Icon icon, Color fg);

    /**
     * Prints message to information line
     * 
     * @param object
     *            - message
     */
    public void printLine(Object object);

    public void clear();

    public void setClearCommand(UICommand clearCommand);

    public void setExportCommand(UICommand exportCommand);

    /**
     * Routes a message by its UIMessageType rather than by an explicit icon and color.
     */
    public void processMessage(Object message, UIMessageType type);

    public void processMessage(Object value, Icon icon, Color fg);

    /**
     * Reports an error message together with the throwable that caused it.
     */
    public void processErrorMessage(Object message, Throwable error);

    public void processErrorMessage(Object message);

    public void processWarningMessage(Object warningMessage);

}

/*
 * Receives messages by type or by icon and colour, and thrown exceptions.
 */
package com.sm.javax.swingx;

import java.awt.Color;

import javax.swing.Icon;

public interface UIMessageListener {

    void processMessage(Object message, UIMessageType messageType);

    void processMessage(Object message, Icon icon, Color textColor);

    void processException(Throwable e);

}

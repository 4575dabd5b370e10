package com.sm.javax.swingx;

import java.awt.event.ItemListener;

import javax.swing.AbstractAction;

/**
 * {@link AbstractAction} with {@link ItemListener}
 *
 *
 */
abstract class UIAbstractAction extends AbstractAction implements ItemListener {

}

/*
 * Message listener that writes everything to standard error as text, with standard messages
 * prefixed by their type and exceptions reported as ERROR messages; icon and color are ignored.
 */
package com.sm.javax.swingx;

import java.awt.Color;

import javax.swing.Icon;

public class UIWorkerAdapter implements UIMessageListener {

	public UIWorkerAdapter() {
  }
	@Override
	public void processMessage(Object message, UIMessageType type) {

		processMessage(String.valueOf(type==null ? null : type)+": "+message);
	}
	@Override
	public void processMessage(Object message, Icon icon, Color color) {

		processMessage(message);
	}
	public void processMessage(Object message) {
		
		System.err.println(message);
	}
	@Override
	public void processException(Throwable exception) {

		processMessage(exception, UIMessageType.ERROR);
	}
}

package com.sm.javax.swingx.textx;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Routes all three document events to one overridable hook, which does nothing by default.
 */
public class UIDocumentListenerAdapter implements DocumentListener {
	@Override
	public void changedUpdate(DocumentEvent arg0) { onDocumentChanged(arg0.getDocument()); }
	@Override
	public void insertUpdate(DocumentEvent arg0) { onDocumentChanged(arg0.getDocument()); }
	@Override
	public void removeUpdate(DocumentEvent arg0) { onDocumentChanged(arg0.getDocument()); }

	public void onDocumentChanged(Document doc) {}
}

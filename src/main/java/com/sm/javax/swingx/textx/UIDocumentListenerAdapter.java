/*
 * Routes insert, remove and attribute-change notifications alike to one onDocumentChanged hook,
 * which does nothing until a subclass overrides it.
 */
package com.sm.javax.swingx.textx;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class UIDocumentListenerAdapter implements DocumentListener {
	@Override
	public void changedUpdate(DocumentEvent e) { onDocumentChanged(e.getDocument()); }
	@Override
	public void insertUpdate(DocumentEvent e) { onDocumentChanged(e.getDocument()); }
	@Override
	public void removeUpdate(DocumentEvent e) { onDocumentChanged(e.getDocument()); }

	public void onDocumentChanged(Document doc) {}
}

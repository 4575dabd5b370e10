/*
 * UITableBase notifies these listeners before it stops an edit, while the editing cell is still
 * set, and after it cancels one.
 */
package com.sm.javax.swingx;

import javax.swing.event.ChangeEvent;

interface UITableEditEventListener {
	void editingCanceled(ChangeEvent e);
	void editingStopped(ChangeEvent e);
}

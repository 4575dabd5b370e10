/*
 * List menu whose entries are Swing actions wrapping the listed items. Choosing an entry can first
 * pass the item back to addItem, which reorders the list, and then hands it to onSelect.
 */
package com.sm.javax.swingx;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

public class UIObjectActionListMenu< T > extends UIObjectListMenu< T > {
	/**
	 * On by default, so choosing an entry passes it back to addItem.
	 */
	private boolean reorderOnSelect = true;
	
	public UIObjectActionListMenu(String text, boolean insertLIFO, int maxHistory) {
		super(text, insertLIFO, maxHistory);
	}

	public UIObjectActionListMenu(String text, int maxHistory) {
		super(text, maxHistory);
	}

	public UIObjectActionListMenu(String text) {
		super(text);
	}
	
	public void setReorderOnSelect(boolean state) {
		reorderOnSelect = state;
	}
	
	private class Action extends AbstractAction {
		private final T item;
		
		public Action(String title, T item) {
			super(title);
			this.item = item;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Re-adding happens before onSelect, so the handler sees the updated list.
			if (reorderOnSelect) addItem(item);
			
			onSelect(item);
		}
		
		@Override
		public boolean equals(Object item) {
			// Compares the wrapped item directly with the argument, so an Action matches the raw
			// item value.
			return this.item.equals(item);
		}
	}

	@Override
	public JMenuItem toMenuItem(String title, T item) {
		return new JMenuItem(new Action(title, item));
	}
}

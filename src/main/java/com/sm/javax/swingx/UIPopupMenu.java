/*
 * Fills a Swing popup menu lazily from ordered groups of entries, each either a command that
 * yields a new menu item or a ready JMenuItem. Entries are only collected until the popup is about
 * to show; the class, listening to itself, then adds them in group order with separators between
 * non-empty groups. Groups with a recreator are cleared and refilled on every showing.
 */
package com.sm.javax.swingx;

import com.sm.javax.utilx.Tuple2;

import java.awt.Component;
import java.util.ArrayList;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class UIPopupMenu extends JPopupMenu implements PopupMenuListener, UIMenuGroup {
	private Component owner;
	
	/**
	 * Every entry holds exactly one of a command or a menu item, the other slot being null,
	 * because each add method wraps a single non-null argument.
	 */
	private class MenuGroup implements UIMenuGroup {
		private final ArrayList<Tuple2<UICommand, JMenuItem>> commands = new ArrayList<>();
		private final String groupId;
		private Consumer<UIMenuGroup> refresher = null;
		
		public MenuGroup(String groupId, Consumer<UIMenuGroup> recreator) {
			this.groupId = groupId;
			refresher = recreator;
		}
		
		@Override
		public void addMenuItem(UICommand command) {
			if (command != null) commands.add(new Tuple2<>(command, null));
		}

		@Override
		public void addMenuItem(JMenuItem menuItem) {
			if (menuItem != null) commands.add(new Tuple2<>(null, menuItem));
		}

		@Override
		public void clear() {
			commands.clear();
		}
		
		/**
		 * Groups without a refresher are left as they are, so their fixed entries survive a
		 * rebuild.
		 */
		public void recreate() {
			if (refresher != null) {
				clear();
				refresher.accept(this);
			}
		}
	}
		
	private ArrayList<MenuGroup> menuGroups = null;
	private boolean isMenuPopulated = false;
	private boolean refreshMenuOnPopup = false;
	private boolean recreateMenuOnPopup = false;	
	
	public UIMenuGroup getMenuGroup(String groupId) {
		return addMenuGroup(groupId, (Consumer<UIMenuGroup>) null);
	}
	
	/**
	 * An existing group with the same id (null matches null) is returned and the new recreator is
	 * ignored; a recreator on a new group makes every later showing rebuild the menu.
	 */
	public UIMenuGroup addMenuGroup(String groupId, Consumer<UIMenuGroup> recreator) {
		if (menuGroups == null) menuGroups = new ArrayList<>();
		else for (MenuGroup group : menuGroups) if (groupId == group.groupId || groupId != null && groupId.equals(group.groupId)) return group;
		MenuGroup group = new MenuGroup(groupId, recreator);
		if (recreator != null) setRecreateMenuOnPopup(true);
		menuGroups.add(group);
		return group;
	}
	
	public UIMenuGroup addMenuGroup(String groupId, UICommand... commands) {
		UIMenuGroup group = getMenuGroup(groupId);
		for (UICommand command : commands) group.addMenuItem(command);
		return group;
	}

	@Override
	public void addMenuItem(UICommand command) {
		getMenuGroup(null).addMenuItem(command);
	}
	
	@Override
	public void addMenuItem(JMenuItem menuItem) {
		getMenuGroup(null).addMenuItem(menuItem);
	}
	
	private void init() {
		this.addPopupMenuListener(this);
	}
	
	public UIPopupMenu() {
		super();
		init();
	}
	
	public UIPopupMenu(JComponent component) {
		this();
		setToComponent(component);
	}
	
	/**
	 * component must be non-null; it becomes the owner recorded on each showing.
	 */
	public void setToComponent(JComponent component) {
		this.owner = component;
		component.setComponentPopupMenu(this);

	}
	
	public void setRefreshOnPopup(boolean refreshOnPopup) {
		this.refreshMenuOnPopup = refreshOnPopup;
	}
	
	private void setRecreateMenuOnPopup(boolean recreateMenuOnPopup) {
		this.recreateMenuOnPopup = recreateMenuOnPopup;
	}
	
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
		UITrail.record("Popup.invoke", owner);
		
		// removeAll comes first so the rebuilt entries are not appended after the old ones.
		if (recreateMenuOnPopup) {
			removeAll();
			if (menuGroups != null) menuGroups.stream().forEach(group -> group.recreate());
			isMenuPopulated = false;
		}
		
		if (!isMenuPopulated) {
			if (menuGroups != null) {
				int index = 0;

				for (MenuGroup group : menuGroups) {
					if (group.commands.size() > 0) {
						// Only non-empty groups advance index, so groups of 2, 0 and 1 entries
						// give two items, one separator, then one item.
						if (index++ > 0) {
							addSeparator();
						}
						for (Tuple2<UICommand, JMenuItem> command : group.commands) {
							if (command._1 != null) {
								// A new item is made from the command on each build; a null result
								// is skipped.
								JMenuItem item = command._1.newJMenuItem();
								if (item != null) {
									add(item);
								}
							}
							if (command._2 != null) {
								add(command._2);
							}
						}	
					}
				}
			}
			
			isMenuPopulated = true;
		}

		
		// Runs on every showing, even when nothing was rebuilt.
		if (refreshMenuOnPopup && menuGroups != null) {
			for (MenuGroup group : menuGroups) {
				for (Tuple2<UICommand, JMenuItem> command : group.commands) {
					if (command._1 != null) {
						command._1.refresh();
					}
				}
			}
		}
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
	}

	/**
	 * Only the group definitions are dropped; items already added to the menu are not removed
	 * here.
	 */
	@Override
	public void clear() {
		menuGroups = null;
	}

}

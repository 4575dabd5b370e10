/*
 * Binds one named command to any number of Swing and AWT menu items, toolbar buttons, icon labels
 * and keystrokes, and sends their actions to a Target that can be swapped at run time. A Holder
 * registers one Target per command. Activating the holder installs those targets on the commands,
 * and deactivating sets each command back to its current target's parent. When a widget fires, the
 * shared action calls the target and may then call its parent. It then refreshes enablement,
 * tooltip and icons on every tracked widget from the target. DefaultOwnedHolder builds targets
 * that ask an Owner, optionally passing the owner's current selection, and static helpers walk
 * component trees to activate, deactivate or refresh each Holder they reach.
 */
package com.sm.javax.swingx;

import java.awt.Component;
import java.awt.Container;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Subclasses supply the three widget factories. The class itself keeps the widgets it creates in
 * sync with the installed target.
 */
public abstract class UICommand {
	/**
	 * Registers a Target for each command it contributes, and switches all of them on or off at
	 * once.
	 */
	public static interface Holder {
		Map<UICommand, Target> getSupportedCommands();
		UICommand getCommand(String name);
		UICommand[] getCommands(String... names);
		void addCommand(UICommand command, Target target);
		void activateCommands();
		void deactivateCommands();
		void refreshCommands();
	}
	
	/**
	 * Receives the command's actions and supplies the state that UICommand.refresh copies into
	 * widgets. The parent link forms a chain: a parent whose cancelBubbleUp is false also receives
	 * actions, and may also veto enablement.
	 */
	public static interface Target extends ActionListener {
		String getToolTipText();
		Icon getToolBarIcon();
		Icon getMenuIcon();
		boolean isEnabled();
		void setEnabled(boolean on);
		void setParentTarget(Target target);
		Target getParentTarget();
		boolean getCancelBubbleUp();
		void setCancelBubbleUp(boolean on);
	}
	
	public static abstract class DefaultTarget implements Target {

		private String toolTip = null;
		private Target parentTarget = null;
		/**
		 * True by default, so a target created without an explicit false never lets actions or
		 * enablement checks reach it as a parent.
		 */
		private boolean cancelBubbleUp = true;
		private boolean isEnabled = true;
		
		/**
		 * Shared by every constructor so they differ only in the two values they pass.
		 */
		private void init(String toolTip, boolean cancelBubbleUp) {
			this.toolTip = toolTip;
			this.cancelBubbleUp = cancelBubbleUp;
		}
		
		protected DefaultTarget(String toolTip) {
			init(toolTip, true);
		}
	
		protected DefaultTarget() {
			init(null, true);
		}
		
		protected DefaultTarget(boolean cancelBubbleUp) {
			init(null, cancelBubbleUp);
	}

		protected DefaultTarget(String toolTip, boolean cancelBubbleUp) {
			init(toolTip, cancelBubbleUp);
		}
		
		@Override
		public String getToolTipText() {
			return toolTip;
		}
		
		@Override
		public Icon getToolBarIcon() {
			// A null icon makes UICommand.refresh fall back to the command's default toolbar icon.
			// The menu icon below is handled the same way.
			return null;
		}

		@Override
		public Icon getMenuIcon() {
			return null;
		}

		/**
		 * Checks the parent's own cancelBubbleUp flag, not this target's. Example: own flag true
		 * and parent flag false with the parent disabled gives false. An own flag of false returns
		 * false without asking the parent.
		 */
		protected final boolean isEnabled(boolean enabled) {
			if (enabled && parentTarget != null && !parentTarget.getCancelBubbleUp())
				return parentTarget.isEnabled();
			return enabled;
		}
		
		@Override
		public boolean isEnabled() {
			return isEnabled(isEnabled);
		}
		
		@Override
		public void setEnabled(boolean enabled) {
			this.isEnabled = enabled;
		}

		@Override
		public void setParentTarget(Target target) {
			this.parentTarget = target;
		}
		
		@Override
		public Target getParentTarget() {
			return parentTarget;
		}
		
		@Override
		public boolean getCancelBubbleUp() {
			return cancelBubbleUp;
		}

		@Override
		public void setCancelBubbleUp(boolean on) {
			cancelBubbleUp = on;
		}
	}
	
	public static class DefaultHolder implements Holder {
		
		/**
		 * Both maps are created on the first addCommand, so until then getSupportedCommands
		 * returns null and the lookups below have nothing to search.
		 */
		private HashMap<UICommand,Target> supportedCommands;
		private HashMap<String,UICommand> commandsByName;
		
		@Override
		public Map<UICommand, Target> getSupportedCommands() {
			return supportedCommands;
		}

		public Target getTarget(UICommand command) {
			return supportedCommands.get(command);
		}

		public Target getTarget(String commandName) {
			return supportedCommands.get(getCommand(commandName));
		}
		
		@Override
		public void addCommand(UICommand command, Target target) {
			// A null command is ignored. The target must be non-null because its parent is set
			// before it is stored.
			if (command != null) {
				if (supportedCommands == null) {
					supportedCommands = new HashMap<>();
					commandsByName = new HashMap<>();
				}
				// The parent is whatever target the command holds at registration time. Example:
				// the command holds T0 when this holder adds TB, so TB's parent is T0. After
				// activation the command holds TB, and deactivation puts T0 back.
				target.setParentTarget(command.getTarget());
				supportedCommands.put(command, target);
				// A second command with the same name replaces the earlier name lookup, but both
				// stay in supportedCommands.
				commandsByName.put(command.getName(), command);
			}
		}

		@Override
		public void activateCommands() {
			if (supportedCommands != null) {
				// HashMap iteration order is unspecified, so commands receive their targets in no
				// fixed order.
				for (UICommand command : supportedCommands.keySet()) 
					command.setTarget(supportedCommands.get(command));
			}
		}
		
		@Override
		public void deactivateCommands() {
			if (supportedCommands != null) {
				for (UICommand command : supportedCommands.keySet()) {
					// Pops whatever target is installed now, which may belong to another holder
					// activated later. A null parent reaches removeTarget through setTarget and
					// disables the command.
					Target target = command.getTarget();
					if (target != null)
						target = target.getParentTarget();
					command.setTarget(target);
				}
			}
		}

		@Override
		public void refreshCommands() {
			if (supportedCommands != null) {
				for (UICommand command : supportedCommands.keySet()) 
					command.refresh();
			}
		}

		@Override
		public UICommand getCommand(String name) {
			return commandsByName != null ? commandsByName.get(name) : null;
		}
		
		@Override
		public UICommand[] getCommands(String... names) {
			// Result order matches the names given. The first unknown name aborts the whole call
			// with an exception.
			UICommand [] commands = new UICommand[names.length];
			int idx = 0;
			for (String name : names) {
				UICommand command = getCommand(name);
				if (command == null) 
					throw new RuntimeException("Command \"" + name + "\" not supported");
				commands[idx++] = command;
			}
			return commands;
		}
		
		public boolean isSupported(UICommand command) {
			return command != null && supportedCommands != null ? 
					supportedCommands.containsKey(command) : false;
		}
	}
	
	public static abstract interface Owner {
		static final Object[] EMPTY_SELECTION = new Object[0];
		
		Object getSelection();
		Object[] getSelections();
		void commandPerformed(UICommand command, Object selection);
		boolean isCommandEnabled(UICommand command, Object selection);
		String getCurrentToolTip(UICommand command, Object selection);
		void checkBoxCommandPerformed(UICheckBoxCommand command, boolean on, Object selection);
		Boolean checkBoxCommandGetState(UICheckBoxCommand command, Object selection);
		void onActivateCommands();
		void onDeactivateCommands();
		void onRefreshCommands();
		void onSelectionChange(Object selection);
	}

	public static class DefaultOwnedHolder extends DefaultHolder {
		
		final Owner owner;
		
		protected DefaultOwnedHolder(Owner owner) {
			this.owner = owner;
		}
		
		/**
		 * Without a tooltip, the owner's getCurrentToolTip is the only source, apart from the
		 * command's own default.
		 */
		public void addCommand(UICommand command, boolean withSelection) {
			addCommand(command, (String) null, withSelection);
		}
		
		public void addCommand(UICommand command, String toolTip, boolean withSelection) {
			// The runtime type check is needed because callers pass checkbox commands typed as
			// UICommand, and only the checkbox overload supplies a state.
			if (command instanceof UICheckBoxCommand) {
				addCommand((UICheckBoxCommand) command, toolTip, withSelection);
			} else {
				if (withSelection) {
					// Needs the owner's current selection. With no selection the action does
					// nothing and the command reports itself disabled.
					Target targetWSelection = new DefaultTarget(toolTip) {
						@Override
						public void actionPerformed(ActionEvent evt) {
							Object selection = owner.getSelection();
							if (selection != null) {
								// The selection is stored on the shared event, so the parent
								// target that the command may call next sees the same selection.
								if (evt instanceof UIActionEvent) 
									((UIActionEvent) evt).setSelection(selection);
								owner.commandPerformed(command, selection);
							}

						}
						@Override
						public boolean isEnabled() {
							Object selection = owner.getSelection();
							// Enabled only when there is a selection and the owner agrees. The
							// parent is then consulted only if its cancelBubbleUp flag is false.
							boolean res = selection != null && owner.isCommandEnabled(command, selection);
							if (res) {
								Target parentTarget = getParentTarget();
								if (parentTarget != null && !parentTarget.getCancelBubbleUp())
									res = res && parentTarget.isEnabled();
							}
							return res;
						}
						@Override
						public String getToolTipText() {
							Object selection = owner.getSelection();
							String tooltip = selection == null ? null : owner.getCurrentToolTip(command, selection);
							// The owner's tooltip wins. Otherwise the constructor's tooltip is
							// used, and if that is null refresh leaves the widgets' current
							// tooltip unchanged.
							return tooltip == null ? super.getToolTipText() : tooltip;
						}
					};
					addCommand(command, targetWSelection);
				} else {
					// Asks the owner with a null selection. Its isEnabled consults only the owner,
					// not the parent target.
					Target target = new DefaultTarget(toolTip) {
						@Override
						public void actionPerformed(ActionEvent evt) {
							owner.commandPerformed(command, null);
						}
						@Override
						public boolean isEnabled() {
							return owner.isCommandEnabled(command, null);
						}
						@Override
						public String getToolTipText() {
							String tooltip = owner.getCurrentToolTip(command, null);
							return tooltip == null ? super.getToolTipText() : tooltip;
						}
					};
					addCommand(command, target);
				}
			}
		}
		
		public void addCommand(UICheckBoxCommand command, String toolTip, boolean withSelection) {
			if (withSelection) {
				// Checkbox variant with a selection: with no selection the state is null, the
				// target is disabled and toggles are dropped.
				addCommand(command, new UICheckBoxCommand.DefaultTarget(toolTip) {
					@Override
					public Boolean getState() {
						Object selection = owner.getSelection();
						return selection == null ? null :  owner.checkBoxCommandGetState(command, selection);
					}
					@Override
					public boolean isEnabled() {
						Object selection = owner.getSelection();
						if (selection != null && owner.isCommandEnabled(command, selection))
							return true;
						return false;
					}
					@Override
					public void checkBoxChanged(boolean on) {
						Object selection = owner.getSelection();
						if (selection != null)
							owner.checkBoxCommandPerformed(command, on, selection);
					}
					@Override
					public String getToolTipText() {
						Object selection = owner.getSelection();
						String tooltip = selection == null ? null : owner.getCurrentToolTip(command, selection);
						return tooltip == null ? super.getToolTipText() : tooltip;
					}
				});
			} else {
				// Checkbox variant without a selection: every call goes to the owner with a null
				// selection.
				addCommand(command, new UICheckBoxCommand.DefaultTarget(toolTip) {
					@Override
					public Boolean getState() {
						return owner.checkBoxCommandGetState(command, null);
					}
					@Override
					public boolean isEnabled() {
						return owner.isCommandEnabled(command, null);
					}
					@Override
					public void checkBoxChanged(boolean on) {
						owner.checkBoxCommandPerformed(command, on, null);
					}
					@Override
					public String getToolTipText() {
						String tooltip = owner.getCurrentToolTip(command, null);
						return tooltip == null ? super.getToolTipText() : tooltip;
					}
				});
			}
		}
		
		/**
		 * Written only on the event dispatch thread by the two methods below, and reflects the
		 * last of them to finish.
		 */
		private boolean isActivated = false;

		final public boolean isActive() {
			return isActivated;
		}

		@Override
		final public void activateCommands() {
			// Off the event thread the call reposts itself, so targets and widgets are only
			// changed on that thread. The owner hook runs after the targets are installed, and
			// isActive turns true last.
			if (SwingUtilities.isEventDispatchThread()) {
				super.activateCommands();
				owner.onActivateCommands();
				isActivated = true;
			} else
				SwingUtilities.invokeLater(this::activateCommands);
		}

		@Override
		final public void deactivateCommands() {
			// Mirrors activation: targets are popped first, then the owner is told, then the flag
			// is cleared.
			if (SwingUtilities.isEventDispatchThread()) {
				super.deactivateCommands();
				owner.onDeactivateCommands();
				isActivated = false;
			} else
				SwingUtilities.invokeLater(this::deactivateCommands);
		}
		
		@Override
		final public void refreshCommands() {
			if (SwingUtilities.isEventDispatchThread()) {
				super.refreshCommands();
				owner.onRefreshCommands();
			} else
				SwingUtilities.invokeLater(this::refreshCommands);
		}

		/**
		 * Re-reads every command from its target so selection-dependent targets update. Unlike
		 * refreshCommands, it runs on the calling thread and skips the owner hook.
		 */
		final public void onSelectionChange(Object selection) {
			Map<UICommand, Target> supportedCommands = getSupportedCommands();
			if (supportedCommands != null) {
				for (UICommand command : supportedCommands.keySet()) 
					command.refresh();
			}
		}
	}
	
	private interface ComponentVisitor {
		void visitCommandHolder(Holder ch);
	}

	/**
	 * A Holder is visited and its children are not searched. With skipRoot true, a root that is
	 * itself a Holder is passed over but its children are still searched. Example: a holder panel
	 * containing a holder child, with skipRoot true, visits only the child.
	 */
	protected static void visitComponent(Component component, ComponentVisitor visitor, boolean skipRoot) {
		if (!skipRoot && component instanceof Holder) {
			visitor.visitCommandHolder((Holder) component);
		} else if (component instanceof Container) 
			traverseSubcomponents((Container) component, visitor);
	}
	
	protected static void traverseSubcomponents(Container container, ComponentVisitor visitor) {
		for (Component component : container.getComponents()) 
			visitComponent(component, visitor, false);
	}
	
	protected static void activateComponentCommands(Component component, boolean skipRoot) {
		ComponentVisitor activator = new ComponentVisitor() {
			@Override
			public void visitCommandHolder(Holder ch) {
				ch.activateCommands();
			}
		};
		visitComponent(component, activator, skipRoot);
	}
	
	protected static void deactivateComponentCommands(Component component, boolean skipRoot) {
		ComponentVisitor activator = new ComponentVisitor() {
			@Override
			public void visitCommandHolder(Holder ch) {
				ch.deactivateCommands();
			}
		};
		visitComponent(component, activator, skipRoot);
	}
	
	protected static void refreshComponentCommands(Component component, boolean skipRoot) {
		ComponentVisitor activator = new ComponentVisitor() {
			@Override
			public void visitCommandHolder(Holder ch) {
				ch.refreshCommands();
			}
		};
		visitComponent(component, activator, skipRoot);
	}
	
	/**
	 * Starts at the parent, not the component, and refreshes every Holder up to the top of the
	 * tree.
	 */
	public static void refreshParentCommands(Component component) {
		while ((component = component.getParent()) != null) {
			if (component instanceof Holder)
				((Holder) component).refreshCommands();
		}
	}
	
	private final String name;
	private final String defaultToolTip;
	private final Icon defaultToolBarIcon;
	/**
	 * These widget lists stay null until the first widget of that kind is made. Labels from
	 * newIconButton are never tracked, so later enablement, tooltip and icon changes skip them.
	 */
	private ArrayList<AbstractButton> toolbarButtons = null;
	protected final String menuLabel;
	private final Icon defaultMenuIcon;
	private ArrayList<JMenuItem> menuItems = null;
	private ArrayList<MenuItem> heavyMenuItems = null;
	private final KeyStroke keystroke;
	
	/**
	 * One listener shared by every widget and keystroke binding, so all of them dispatch through
	 * the same target.
	 */
	protected UIAbstractAction action;
	/**
	 * Starts true so that the setEnabled(false) call in the constructor counts as a change and
	 * reaches the action.
	 */
	private boolean enabled = true;
	private Target target = null;
	private Icon toolBarIcon;
	private Icon menuIcon;

	protected abstract AbstractButton createToolBarJButton();
	protected abstract JMenuItem createJMenuItem();
	protected abstract MenuItem createMenuItem(UIAbstractAction action);
	
	protected UICommand(String name, String defaultToolTip,  
			Icon toolbarIcon, String menuLabel, Icon menuIcon, KeyStroke keystroke) {
		this.name = name;
		// A null tooltip becomes an empty string, so later code always has a non-null default.
		this.defaultToolTip = defaultToolTip == null ? "" : defaultToolTip;
		this.keystroke = keystroke;
		this.menuIcon = menuIcon;
		defaultMenuIcon = menuIcon;
		this.toolBarIcon = toolbarIcon;
		defaultToolBarIcon = toolbarIcon;
		this.menuLabel = menuLabel;
		setAction(new UIAbstractAction() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				// With no target installed the event is dropped.
				if (target != null) {
					// The trail is recorded only when the source is an AWT Component; other
					// sources, such as AWT menu items, skip it.
					Object source = evt.getSource();
					if (source instanceof Component)
						UITrail.record(UICommand.this, ((Component) source).getParent());
					// Wrapped once so the target and its parent share one event object. The parent
					// is read before the target runs, so the bubble goes to the parent that was
					// present when the action started.
					UIActionEvent event = new UIActionEvent(evt);
					Target parentTarget = target.getParentTarget();
					target.actionPerformed(event);
					if (parentTarget != null && !parentTarget.getCancelBubbleUp())
						parentTarget.actionPerformed(event);
					// Refreshes afterwards so widgets reflect any state the action changed. If the
					// target was replaced during the action, the new target is used.
					refresh();
				}
			}
			
			@Override
			public void itemStateChanged(ItemEvent event) {
			}
		});
		// Commands stay disabled until a target is installed.
		setEnabled(false);
	}
	
	public String getDefaultToolTip() {
		return defaultToolTip;	
	}
	
	public Icon getDefaultToolBarIcon() {
		return defaultToolBarIcon;	
	}
	
	public Icon getDefaultMenuIcon() {
		return defaultMenuIcon;	
	}
	
	public Icon getMenuIcon() {
		return menuIcon;
	}
	
	public Icon getToolBarIcon() {
		return toolBarIcon;
	}
	
	/**
	 * Passing null is the same as calling removeTarget.
	 */
	public void setTarget(Target t) {
		if (t != null) {
			target = t;
			refresh();
		} else
			removeTarget();
	}
	
	public Target getTarget() {
		return target;
	}

	/**
	 * Does nothing when no target is set. Otherwise it restores the default tooltip and disables
	 * the command, but leaves the current icons in place.
	 */
	public void removeTarget() {
		if (target != null) {
			target = null;
			setToolTipText(defaultToolTip);
			setEnabled(false);
		}
	}

	/**
	 * Does nothing without a target. A null tooltip keeps the current one, and null icons fall
	 * back to the defaults. Icons are compared by identity, so widgets receive an icon only when
	 * it differs from the last one pushed. AWT menu items get no icon or tooltip, only the
	 * onRefresh hook.
	 */
	public void refresh() {
		if (target != null) {
			String toolTipText = target.getToolTipText();
			if (toolTipText != null) 
				setToolTipText(toolTipText);
			setEnabled(target.isEnabled());
			Icon menuIcon = target.getMenuIcon();
			if (menuIcon == null) 
				menuIcon = defaultMenuIcon;
			boolean setMenuIcon = this.menuIcon != menuIcon;
			if (setMenuIcon)
				this.menuIcon = menuIcon;
			if (heavyMenuItems != null) {
				for (MenuItem menuItem : heavyMenuItems) 
					onRefresh(menuItem);
			}
			if (menuItems != null) {
				for (JMenuItem menuItem : menuItems) {
					if (setMenuIcon)
						menuItem.setIcon(this.menuIcon);
					onRefresh(menuItem);
				}
			}
			Icon toolBarIcon = target.getToolBarIcon();
			if (toolBarIcon == null)
				toolBarIcon = defaultToolBarIcon;
			boolean setToolbarIcon = this.toolBarIcon != toolBarIcon;
			if (setToolbarIcon)
				this.toolBarIcon = toolBarIcon;
			if (toolbarButtons != null) {
				for (AbstractButton toolbarButton : toolbarButtons) {
					if (setToolbarIcon)
						toolbarButton.setIcon(this.toolBarIcon);
					onRefresh(toolbarButton);
				}
			}
		}
	}
	
	/**
	 * Called after each real change of the enabled state.
	 */
	protected void onEnable() {	
	}
	
	protected void onRefresh(AbstractButton toolbarButton) {	
	}

	protected void onRefresh(JMenuItem menuItem) {	
	}

	protected void onRefresh(MenuItem menuItem) {	
	}

	/**
	 * A null action is ignored, so the constructor's action stays installed.
	 */
	protected void setAction(UIAbstractAction action) {
		if (action != null) 
			this.action = action;
	}
	
	/**
	 * Returns null for commands without a menu label. The item takes the current state and icon,
	 * and is tracked for later updates.
	 */
	public JMenuItem newJMenuItem() {
		JMenuItem menuItem = null;
		if (menuLabel != null) {
			menuItem = createJMenuItem();
			menuItem.setText(menuLabel);
			if (defaultToolTip != null)
				menuItem.setToolTipText(defaultToolTip);
			if (menuIcon != null)
				menuItem.setIcon(menuIcon);
			if (keystroke != null)
				menuItem.setAccelerator(keystroke);
			menuItem.addActionListener(action);
			menuItem.setEnabled(enabled);
			menuItem.setName(name);
			if (menuItems == null) 
				menuItems = new ArrayList<JMenuItem>();
			menuItems.add(menuItem);
		}
		return menuItem;
	}

	/**
	 * The factory receives the action and must wire it itself, because this method adds no
	 * listener. AWT items get no icon or tooltip.
	 */
	public MenuItem newMenuItem() {
		MenuItem menuItem = null;
		if (menuLabel != null) {
			menuItem = createMenuItem(action);
			menuItem.setLabel(menuLabel);
			menuItem.setEnabled(enabled);
			menuItem.setName(name);
			if (heavyMenuItems == null) 
				heavyMenuItems = new ArrayList<MenuItem>();
			heavyMenuItems.add(menuItem);
		}
		return menuItem;
	}
	
	/**
	 * Shared by newToolbarButton and newButton. The button is tracked so that enablement, tooltip
	 * and toolbar icon updates reach it.
	 */
	public AbstractButton newAbstractButton(String label, Icon icon) {
		AbstractButton toolbarButton = createToolBarJButton();
		if (icon != null) 
			toolbarButton.setIcon(icon);
		if (label != null)
			toolbarButton.setText(label);
		if (defaultToolTip != null)
			toolbarButton.setToolTipText(defaultToolTip);
		toolbarButton.addActionListener(action);
		toolbarButton.setEnabled(enabled);
		toolbarButton.setName(name);
		if (toolbarButtons == null) 
			toolbarButtons = new ArrayList<AbstractButton>();
		toolbarButtons.add(toolbarButton);
		return toolbarButton;
	}	
	
	/**
	 * Any mouse click calls the action directly with event id 0 and no command string, so the
	 * label's own enabled state is not checked.
	 */
	public JLabel newIconButton() {
		JLabel label = new JLabel(menuIcon);
		label.setName(name);
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				action.actionPerformed(new ActionEvent(e.getSource(), 0, null));
			}
		});
		return label;
	}
	
	/**
	 * Returns null when the command has no current toolbar icon.
	 */
	public AbstractButton newToolbarButton() {
		AbstractButton toolbarButton = null;
		if (toolBarIcon != null) {
			toolbarButton = newAbstractButton(null, toolBarIcon);
		}
		return toolbarButton;
	}	
	
	/**
	 * Makes a text button from the menu label and current menu icon. It returns null when there is
	 * no menu label.
	 */
	public AbstractButton newButton() {
		AbstractButton button = null;
		if (menuLabel != null) {
			button = newAbstractButton(menuLabel, menuIcon);
		}
		return button;
	}	
	
	public KeyStroke getKeystroke() {
		return keystroke;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Does nothing if the value is unchanged, so widgets, the action and onEnable are touched only
	 * on real changes.
	 */
	public void setEnabled(boolean on) {
		if (enabled != on) {
			enabled = on;
			if (heavyMenuItems != null) {
				for (MenuItem menuItem : heavyMenuItems) 
					menuItem.setEnabled(on);
			}
			if (menuItems != null) {
				for (JMenuItem menuItem : menuItems) 
					menuItem.setEnabled(on);
			}
			if (toolbarButtons != null) {
				for (AbstractButton toolbarButton : toolbarButtons) 
					toolbarButton.setEnabled(on);
			}
			action.setEnabled(enabled);
			onEnable();
		}
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Only Swing widgets are updated, because AWT menu items have no tooltip.
	 */
	public void setToolTipText(String toolTipText) {
		if (menuItems != null) {
			for (JMenuItem menuItem : menuItems) 
				menuItem.setToolTipText(toolTipText);
		}
		if (toolbarButtons != null) {
			for (AbstractButton toolbarButton : toolbarButtons) 
				toolbarButton.setToolTipText(toolTipText);
		}
	}
	
	/**
	 * Nothing is added when the command has no toolbar icon.
	 */
	public void addToToolbar(JToolBar toolbar) {
		if (toolbar != null) {
			AbstractButton toolbarButton = newToolbarButton();
			if (toolbarButton != null) {
				UIUtilities.setComponentName(toolbarButton, getName(), toolbar);
				toolbar.add(toolbarButton);
			}
		}
	}

	public void addToMenu(JMenu menu) {
		if (menu != null) {
			JMenuItem menuItem = newJMenuItem();
			if (menuItem != null) {
				UIUtilities.setComponentName(menuItem, getName(), menu);
				menu.add(menuItem);
			}
		}
	}

	public void addToMenu(Menu menu) {
		if (menu != null) {
			MenuItem menuItem = newMenuItem();
			if (menuItem != null) 
				menu.add(menuItem);
		}
	}
	
	public void addKeystrokeTo(JComponent component) {
		// Fires while the component's window is focused, whichever component holds focus inside
		// it.
		if (keystroke != null && component != null) 
			component.registerKeyboardAction(action, keystroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	
	public static JToolBar newToolBar(UICommand... commands) {
		return addToToolBar(new JToolBar(), commands);
	}
	
	/**
	 * A null command becomes a separator. Example: newToolBar(open, null, save) yields a button, a
	 * separator and another button.
	 */
	public static JToolBar addToToolBar(JToolBar toolbar, UICommand command) {
		if (command != null)
			command.addToToolbar(toolbar);
		else
			toolbar.addSeparator();
		return toolbar;
	}

	public static JToolBar addToToolBar(JToolBar toolbar, UICommand... commands) {
		for (UICommand command : commands)
			addToToolBar(toolbar, command);
		return toolbar;
	}

	public static JToolBar addToToolBar(JToolBar toolbar, Iterable<UICommand> commands) {
		for (UICommand command : commands)
			addToToolBar(toolbar, command);
		return toolbar;
	}

	public static JMenu newMenu(String label, UICommand... commands) {
		JMenu menu = new JMenu(label);
		// The menu's component name is its label.
		menu.setName(label);
		return addToMenu(menu, commands);
	}
	
	/**
	 * A null command becomes a separator, as on toolbars.
	 */
	public static JMenu addToMenu(JMenu menu, UICommand command) {
		if (command != null)
			command.addToMenu(menu);
		else
			menu.addSeparator();
		return menu;
	}


	public static JMenu addToMenu(JMenu menu, UICommand... commands) {
		for (UICommand command : commands) 
			addToMenu(menu, command);
		return menu;
	}
	
	public static Menu addToMenu(Menu menu, UICommand command) {
		if (command != null)
			command.addToMenu(menu);
		else
			menu.addSeparator();
		return menu;
	}

	public static Menu addToMenu(Menu menu, UICommand... commands) {
		for (UICommand command : commands) 
			addToMenu(menu, command);
		return menu;
	}

	/**
	 * Each command binds its own keystroke, and commands without one are skipped.
	 */
	static public void addKeystrokesTo(JComponent component, UICommand... commands) {
		for (int i = 0; i < commands.length; i++ ) 
			commands[i].addKeystrokeTo(component);
	}
	
	/**
	 * Returns the tracked list itself, or null before any Swing menu item has been made.
	 */
	public ArrayList<JMenuItem> getMenuItems() {
		return menuItems;
	}
}

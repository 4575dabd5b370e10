/*
 * Provides a base application frame that hosts a main panel with a toolbar, status bar and
 * progress bar. It passes all command registration and activation to an owned command holder. It
 * runs its own close handling: Swing's close operation is forced to do nothing, and windowClosing
 * applies the stored operation only after onClosing approves. It remembers the last non-maximized
 * screen position on move, resize, hide and close, and restores that position and the extended
 * state when the frame is shown. Both values can be saved to and loaded from a property group.
 */
package com.sm.javax.swingx;

import com.sm.javax.dndx.UIClipboard;
import com.sm.javax.dndx.UIDropTarget;
import com.sm.javax.dndx.UIDropTargetListener;
import com.sm.javax.swingx.progress.UIMultiProgressBar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class UIFrame extends JFrame implements UITitleHolder, UICommand.Holder, UICommand.Owner {

	/**
	 * The frame owns this holder, and every UICommand.Holder method below delegates to it.
	 */
	private UICommand.DefaultOwnedHolder commandHolder = new UICommand.DefaultOwnedHolder(this);
	
	public UIFrame(String frameTitle) {
		this(frameTitle, JFrame.DISPOSE_ON_CLOSE);
	}
	
	/**
	 * This only records the requested operation. The real Swing close operation stays
	 * DO_NOTHING_ON_CLOSE, so the windowClosing handler decides what happens.
	 */
	@Override
	public void setDefaultCloseOperation(int windowCloseOperation) {
		defaultCloseOperation = windowCloseOperation;
	}
	
	private int defaultCloseOperation;
	
	public UIFrame(String frameTitle, int windowCloseOperation) {
		super(frameTitle);
		this.frameTitle = frameTitle;
		mainPanel = new UIMainPanel(this);
		mainPanel.setName("main-panel");
		getContentPane().add(mainPanel);
		getRootPane().setName("rootPane");
		
		// The order matters here: the stored operation is set first, then the superclass is told
		// to do nothing. Otherwise Swing would also hide or dispose the frame on its own.
		setDefaultCloseOperation(windowCloseOperation);
		// closing is handled by the window listener below
		super.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		// When the frame gains focus, clipboard listeners and command states are refreshed before
		// the subclass hook runs.
		addWindowFocusListener(new WindowAdapter() {
			@Override
			public void windowGainedFocus(WindowEvent e) {
				UIClipboard.updateSystemListeners();
				refreshCommands();
				onFocusGained();
			}
			
			@Override
			public void windowLostFocus(WindowEvent e) {
				onFocusLost();
			}
		});
		addWindowListener(new WindowAdapter() {
			
			@Override
			public void windowClosing(WindowEvent e) {
				// The position is saved before onClosing runs, so it is recorded even if the close
				// is vetoed. A stored operation that matches no case, such as DO_NOTHING_ON_CLOSE,
				// leaves the frame open.
				saveLastScreenPos();
				UITrail.record("Frame.close", UIFrame.this);
				if (onClosing())
					switch (defaultCloseOperation) {
						case JFrame.HIDE_ON_CLOSE:
							setVisible(false);
							break;
						case JFrame.DISPOSE_ON_CLOSE:
							onClosed();
							dispose();
							break;
						case JFrame.EXIT_ON_CLOSE:
							onClosed();
							System.exit(0);
							break;
					}
			}
			
			@Override
			public void windowClosed(WindowEvent e) {
				UIFrame.this.onClosed();
			}
			
			@Override
			public void windowIconified(WindowEvent e) {
				onIconified();
			}
			
			@Override
			public void windowDeiconified(WindowEvent e) {
				onDeiconified();
			}
			
			@Override
			public void windowActivated(WindowEvent e) {
				UIUtilities.activateComponentsTree(UIFrame.this, true);
			}
			
			@Override
			public void windowDeactivated(WindowEvent e) {
				UIUtilities.activateComponentsTree(UIFrame.this, false);
			}

		});
		addComponentListener(new ComponentListener() {
			
			@Override
			public void componentShown(ComponentEvent event) {
			}
			
			@Override
			public void componentResized(ComponentEvent event) {
				// Moves and resizes are recorded only while the frame is on screen. This stops
				// layout before display from overwriting a loaded position.
				if (isShowing())
					saveLastScreenPos();
			}
			
			@Override
			public void componentMoved(ComponentEvent event) {
				if (isShowing())
					saveLastScreenPos();
			}
			
			@Override
			public void componentHidden(ComponentEvent event) {
			}
		});
	}

	/**
	 * This returns true only when both the horizontal and vertical maximized bits are set. A frame
	 * maximized horizontally only counts as not maximized.
	 */
	private boolean isMaximized(int extendedState) {
		if ((getExtendedState() & JFrame.MAXIMIZED_BOTH) == JFrame.MAXIMIZED_BOTH)
			return true;
		return false;
	}
	
	private void saveLastScreenPos() {
		// Maximized bounds are never recorded, so restoring always returns to the last normal size
		// and place.
		if (!isMaximized(getExtendedState()) && isShowing())
			initialPosition = new UIWindowPosition(this);
	}
	
	/**
	 * The saved position is applied first, then the extended state. With no saved position, only
	 * the state is set.
	 */
	protected void setInitialSize() {
		if (initialPosition != null)
			initialPosition.positionComponent(this);
		setExtendedState(initialExtendedState);
	}
	
	/**
	 * A zero alpha makes the frame or component background fully see-through.
	 */
	private static final Color transparentColor = new Color(0,0,0,0);
	
	public void makeTransparent() {
		// Swing only allows setUndecorated before the frame becomes displayable, so call this
		// before pack or show.
		setUndecorated(true);
		setBackground(transparentColor);
	}
	
	public static void makeTransparent(JComponent component) {
		component.setOpaque(false);
		component.setBackground(transparentColor);
	}

	
	public void addDropListeners(UIDropTargetListener... dropListeners) {
		// The created drop target is not kept by the frame.
		new UIDropTarget(this, dropListeners);
	}
	
	
	public void addMovers(Component... movers) {
		new UIComponentMover(UIFrame.class, movers);
	}
	
	private UIWindowPosition initialPosition = null;
	private int initialExtendedState = JFrame.NORMAL;
	
	@Override
	public void setVisible(boolean on) {
		// Showing restores geometry and activates commands before the frame appears. Hiding
		// records the position while the frame is still showing.
		if (on) {
			setInitialSize();
			activateCommands();
		}
		else
			saveLastScreenPos();
		super.setVisible(on);
	}
	
	private String frameTitle = null;
	
	@Override
	public void setTitle(String title) {
		// A null title restores the base title, and the first non-null title with no base becomes
		// the base. Otherwise the text is appended to the base, so a frame titled "Editor" given
		// "a.txt" shows "Editor - a.txt".
		if (title == null)
			super.setTitle(frameTitle);
		else if (frameTitle == null)
			super.setTitle(frameTitle = title);
		else 
			super.setTitle(frameTitle + " - " + title);
	}
	
	public String getFrameTitle() {
		return frameTitle;
	}
	
	private JMenuBar menuBar = null;
	
	@Override
	public JMenuBar getJMenuBar() {
		// The menu bar is created and installed on first access, so newMenu works without any
		// setup.
		if (menuBar == null) {
			menuBar = new JMenuBar();
			setJMenuBar(menuBar);
		}
		return menuBar;
	}
	
	public JMenu newMenu(String label, UICommand... commands) {
		JMenu newMenu = UIButtonCommand.newMenu(label, commands);
		getJMenuBar().add(newMenu);
		return newMenu;
	}
	
	private UIMainPanel mainPanel = null;

	public JToolBar getJToolBar() {
		return mainPanel.getJToolBar();
	}
	
	public JToolBar addToToolbar(UICommand[]... commandGroups) {
		return mainPanel.addToToolbar(commandGroups);
	}

	public JToolBar addToToolbar(UICommand... commands) {
		return UICommand.addToToolBar(getJToolBar(), commands);
	}
	
	public JToolBar addToToolbar(Component... components) {
		JToolBar toolBar = getJToolBar();
		// A null entry in the array adds a separator in that place.
		for (Component component : components)
			if (component != null)
				toolBar.add(component);
			else
				toolBar.addSeparator();
		return toolBar;
	}
	
	public UIStatusBar getStatusBar() {
		return mainPanel.getStatusBar();
	}
	
	public void showStatusMessage(String message) {
		getStatusBar().showStatusMessage(message);
	}
	
	public UIStatusBar.Message statusMessage(Object... objects) {
		return getStatusBar().message(objects);
	}

	public UIMultiProgressBar getMultiProgressBar() {
		return mainPanel.getMultiProgressBar();
	}
	
	public void setMainPanel(Component panel) {
		mainPanel.setMainPanel(panel);
	}

	public Image getImage(String imageName) {
		return UIIcons.getImage(getClass(), imageName);
	}
	
	public Icon getIcon(String iconName) {
		return UIIcons.getIcon(getClass(), iconName);
	}

	public Icon getIcon(String subdir, String iconName) {
		return UIIcons.getIcon(getClass(), subdir, iconName);
	}
	
	public Icon getMenuIcon(String iconName) {
		return getIcon("menu", iconName);
	}
	
	public Icon getToolBarIcon(String iconName) {
		return getIcon("toolbar", iconName);
	}
	
	public UIButtonCommand newButtonCommand(String name, String menuLabel, String toolTip, String hotKey) {
		return new UIButtonCommand(name, toolTip, getToolBarIcon(name), menuLabel, getMenuIcon(name), hotKey);
	}
	
	public UICheckBoxCommand newCheckBoxCommand(String name, String menuLabel, String toolTip, String hotKey) {
		return new UICheckBoxCommand(name, toolTip, getToolBarIcon(name), menuLabel, getMenuIcon(name), hotKey);
	}
	
	@Override
	public final void activateCommands() {
		commandHolder.activateCommands();
	}

	@Override
	public void addCommand(UICommand command, UICommand.Target target) {
		commandHolder.addCommand(command, target);
	}
	
	public void addCommand(UICommand command) {
		addCommand(command, false);
	}
	
	public void addCommand(UICommand command, boolean withSelection) {
		commandHolder.addCommand(command, withSelection);
	}
	
	/**
	 * Maps a command's name to its object, so a second command with the same name replaces the
	 * first mapping. The map is created on first use.
	 */
	private HashMap<String, Object> objectCommands = null;
	
	public void addObjectCommand(Object commandObject, UICommand command) {
		if (objectCommands == null)
			objectCommands = new HashMap<String, Object>();
		objectCommands.put(command.getName(), commandObject);
		addCommand(command);
	}
	
	public void addObjectCommand(Object commandObject, String name, String menuLabel, String toolTip, String hotKey) {
		addObjectCommand(commandObject, newButtonCommand(name, menuLabel, toolTip, hotKey));
	}

	private int commandCounter = 0;
	
	/**
	 * The counter is per frame and increments on each call, so generated names are unique within
	 * one frame, for example "C_M_D#0" then "C_M_D#1".
	 */
	private String newCommandName() {
		return String.format("C_M_D#%d", commandCounter++);
	}
	
	public UIButtonCommand addObjectCommand(Object commandObject, String menuLabel, String toolTip, String hotKey) {
		UIButtonCommand command = newButtonCommand(newCommandName(), menuLabel, toolTip, hotKey);
		addObjectCommand(commandObject, command);
		return command;
	}
	
	public UIButtonCommand addObjectCommand(Object commandObject, String menuLabel, String toolTip) {
		return addObjectCommand(commandObject, menuLabel, toolTip, null);
	}
	
	public UIButtonCommand addObjectCommand(Object commandObject, String menuLabel) {
		return addObjectCommand(commandObject, menuLabel, null);
	}
	
	@Override
	public void deactivateCommands() {
		commandHolder.deactivateCommands();
	}

	@Override
	public Map<UICommand, UICommand.Target> getSupportedCommands() {
		return commandHolder.getSupportedCommands();
	}

	@Override
	public UICommand getCommand(String name) {
		return commandHolder.getCommand(name);
	}

	@Override
	public UICommand[] getCommands(String... names) {
		return commandHolder.getCommands(names);
	}
	
	@Override
	public void refreshCommands() {
		commandHolder.refreshCommands();
	}

	@Override
	public Boolean checkBoxCommandGetState(UICheckBoxCommand command, Object selection) {
		// Null gives no checkbox state. Subclasses override this for checkbox commands.
		return null;
	}

	@Override
	public void checkBoxCommandPerformed(UICheckBoxCommand command, boolean checked, Object selection) {
	}
	
	@Override
	public void commandPerformed(UICommand command, Object selection) {
		// The command's object is looked up by name. A command with no registered object does
		// nothing here.
		if (command != null && objectCommands != null) {
			Object commandObject = objectCommands.get(command.getName());
			if (commandObject != null)
				objectCommandPerformed(command, commandObject);
		}
	}

	public void objectCommandPerformed(UICommand command, Object commandObject) {
		// Only Runnable objects are executed. Other objects are ignored unless a subclass
		// overrides this.
		if (commandObject instanceof Runnable) 
			((Runnable)commandObject).run();
	}
	
	@Override
	public String getCurrentToolTip(UICommand command, Object selection) {
		return null;
	}

	@Override
	public Object getSelection() {
		return null;
	}
	
	@Override
	public Object[] getSelections() {
		// A single selection is wrapped in a one-element array. No selection gives the shared
		// empty array.
		Object selection = getSelection();
		if (selection != null)
			return new Object[] { selection };
		return EMPTY_SELECTION;
	}

	@Override
	public boolean isCommandEnabled(UICommand command, Object selection) {
		return true;
	}

	@Override
	public void onActivateCommands() {
		UICommand.activateComponentCommands(this, true);
	}

	@Override
	public void onDeactivateCommands() {
		UICommand.deactivateComponentCommands(this, true);
	}

	@Override
	public void onRefreshCommands() {
		UICommand.refreshComponentCommands(this, true);
	}

	@Override
	public void onSelectionChange(Object selection) {
		commandHolder.onSelectionChange(selection);
	}
	
	@Override
	public void pack() {
		super.pack();
		afterPack();
	}
	
	protected void afterPack() {
	}

	public void close() {
		// This sends a closing event, so a programmatic close takes the same path as the user's
		// close button, including position saving and the onClosing veto.
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}
	
	public void onFocusGained() {
	}
	
	public void onFocusLost() {
	}
	
	/**
	 * Returning false vetoes the close, and the frame stays open.
	 */
	public boolean onClosing() {
		return true;
	}
	
	public void onClosed() {
	}
	
	public void onIconified() {
	}
	
	public void onDeiconified() {
	}
	
	public void showOnTop() {
		// The frame is restored from iconified first, because toFront alone does not un-minimize
		// it.
		setState(JFrame.NORMAL);
		toFront();
	}
	
	public static void invokeLater(Runnable doRun) {
		SwingUtilities.invokeLater(doRun);
	}
	
	public static void invokeAndWait(Runnable doRun) throws InvocationTargetException, InterruptedException {
		SwingUtilities.invokeAndWait(doRun);
	}

	public boolean showExceptionDialog(Throwable ex) {
		// The stack trace is printed only if the user answers Yes. The method returns true
		// whatever the answer.
		if (JOptionPane.showConfirmDialog(this, ex.getLocalizedMessage() + 
				"\nPush \"Yes\" to print the traceback", "Exception",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			ex.printStackTrace(System.err);
		return true;
	}
	
	private static final String WINDOW_STATE_PROPERTY = "extended-state";
	
	public void saveProperties(UIProperties properties, String groupId) {
		// The stored position is the last remembered non-maximized one, while the extended state
		// is the current one, which may be maximized.
		properties = properties.getGroup(groupId);
		UIWindowPosition.save(properties, this, initialPosition);
		properties.setProperty(WINDOW_STATE_PROPERTY, getExtendedState());
	}

	public void loadProperties(UIProperties properties, String groupId) {
		// Loaded values are only stored here. They take effect at the next setVisible(true). A
		// missing state defaults to NORMAL.
		properties = properties.getGroup(groupId);
		initialPosition = UIWindowPosition.load(properties);
		initialExtendedState = properties.getIntegerProperty(WINDOW_STATE_PROPERTY, JFrame.NORMAL);
	}
	
}

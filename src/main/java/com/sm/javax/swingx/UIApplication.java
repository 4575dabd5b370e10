package com.sm.javax.swingx;

import com.sm.javax.langx.Environment;
import com.sm.javax.xmlx.XmlUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;

/**
 * Application frame for applications that run in window and have About
 * dialogs.
 *
 *
 */
public class UIApplication extends UIFrame implements UIPropertiesHolder {
    /**
     * Created by addFileMenu and addHelpMenu; commandPerformed matches on identity, so both stay
     * null until those menus are added.
     */
    private UIButtonCommand exitCommand = null;
    private UIButtonCommand aboutCommand = null;
    private JDialog aboutDialog = null;
    private String id = null;

    /** Company name */
    private String company = null;
    /** Application version information */
    private String version = null;
    /** Copyright label */
    private String copyright = null;
    /**
     * Ensures properties are loaded and the initial size applied only on the first
     * setVisible(true).
     */
    private boolean propertiesLoaded = false;

    /**
     * Constructs application main frame with specified title
     * 
     * @param title
     * @param windowCloseOperation
     *            - see {@link javax.swing.WindowConstants}.
     */
    public UIApplication(String title, String id, String version, String copyright, String company, int windowCloseOperation) {
        super(title, windowCloseOperation);
        this.id = id;
        this.version = version;
        this.copyright = copyright;
        this.company = company;
    }

    /**
     * Constructs application main frame with specified title
     * 
     * @param title
     * @param windowCloseOperation
     *            - see {@link javax.swing.WindowConstants}.
     */
    public UIApplication(String title, int windowCloseOperation) {
        super(title, windowCloseOperation);
    }

    /**
     * Constructs application main frame with specified title and the standard
     * close operation as {@link javax.swing.WindowConstants#EXIT_ON_CLOSE}
     * 
     * @param title
     */
    public UIApplication(String title) {
        super(title, JFrame.EXIT_ON_CLOSE);
    }

    /**
     * Plain application frame with the standard "File" and "Help" menus, titled with the class
     * name; this is the frame {@link #main(String[])} starts.
     */
    public UIApplication() {
        this(UIApplication.class.getSimpleName());
        addFileMenu();
        addHelpMenu();
    }

    /**
     * Starts the plain application frame through {@link #run(Class)}.
     */
    public static void main(String[] args) {
        run(UIApplication.class);
    }

    /**
     * Does the common work for {@link UIApplication} inheritors. It creates new application of
     * the specified class, sets its size and makes it visible. Unhandled exceptions are printed
     * to the console.
     * 
     * Usually the main() method of the application class looks like that:
     * 
     * <pre>
     * public static void main(String args[]) {
     *     run(MyApplication.class);
     * }
     * </pre>
     * 
     */
    public static <T extends UIApplication> void run(Class<T> cls) {
        runWithLookAndFeel(cls, null);
    }

    private static void printComponentHierarchy(PrintStream out, Component c, String indent) {
        if (c != null) {
            out.append(indent).append(c.getClass().getName()).append(" {name=").append(c.getName()).append("}").println();
            Component[] children = null;
            if (c instanceof JMenu) {
                children = ((JMenu) c).getMenuComponents();
            } else if (c instanceof Container) {
                children = ((Container) c).getComponents();
            }
            if (children != null) {
                indent += "  ";
                for (Component child : children) {
                    printComponentHierarchy(out, child, indent);
                }
            }
        }
    }

    public void printComponentHierarchy(PrintStream out) {
        printComponentHierarchy(out, this, "");
    }

    /**
     * A null look and feel keeps the current one; the class needs a public no-argument
     * constructor, and any failure is only printed.
     */
    public static <T extends UIApplication> void runWithLookAndFeel(Class<T> cls, UIUtilities.LAF lookAndFeel) {
        try {
            if (lookAndFeel != null) {
                UIUtilities.setLookAndFeel(lookAndFeel);
            }
            T app = cls.newInstance();
            app.pack();
            app.setVisible(true);
            // Dumps the component tree to standard output on every start.
            app.printComponentHierarchy(System.out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClosed() {
        super.onClosed();
        // Posts WINDOW_CLOSING to other active frames so they run their own close handling.
        for (Frame frame : Frame.getFrames()) {
            if (frame != this && frame.isActive()) {
                // Send Windows close event if user did not close other windows
                WindowEvent windowClosing = new WindowEvent(frame, WindowEvent.WINDOW_CLOSING);
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(windowClosing);
            }
        }
        // Save failures are printed and do not stop closing.
        try {
            saveProperties();
        } catch (UIException e) {
            e.printStackTrace();
        }
    }

    /**
     * The id of this application or application class name if id is not
     * specified. The application id is used for:
     * 
     * <p>
     * <li>locating/storing application specific files and other resources.
     */
    public String getId() {
        // Falls back to the simple class name, so subclasses without an id get distinct homes.
        return id == null ? getClass().getSimpleName() : id;
    }

    /** Returns application version */
    public String getVersion() {
        return version;
    }

    /**
     * Returns application copyright label to display in "About" dialog
     */
    public String getCopyright() {
        return copyright;
    }

    /**
     * Constructs and adds the "File" menu in the main window's menu bar.
     * 
     * @param commands
     */
    public JMenu addFileMenu(UICommand... commands) {
        // Always appends Exit as the last item of a menu inserted at position 0.
        return addStandardMenu(0, "File", exitCommand = newButtonCommand("exit", "Exit", "Exit " + getFrameTitle(), null), commands);
    }

    /**
     * Constructs and adds the "Help" menu in the main window's menu bar.
     * 
     * @param commands
     */
    public JMenu addHelpMenu(UICommand... commands) {
        // Index -1 appends Help at the end of the menu bar, after the About item is added last.
        return addStandardMenu(-1, "Help", aboutCommand = newButtonCommand("about", "About " + getFrameTitle(), "About " + getFrameTitle(), null), commands);
    }

    /**
     * Adds separator line to the menu if any items added to the menu.
     */
    private final class StandardMenu extends JMenu {

        /**
         * Overrides add(Action) to add a new menu handle properly.
         * <p>
         * Note that this method will not add separator on top of the menu.
         */
        @Override
        public JMenuItem add(Action a) {
            return add(new JMenuItem(a));
        }

        /**
         * Overrides add(Component) to add a new menu handle properly.
         * <p>
         * Note that this method will not add separator on top of the menu.
         */
        @Override
        public Component add(Component c) {
            // Items go at the running index, which stays ahead of the standard command added
            // later.
            Component comp = add(c, index++);
            // When a standard command already exists, the first added item gets a separator
            // between it and the standard item below.
            if (index == 1 && this.hasStandardItem) {
                add(new JSeparator(), index);
            }
            return comp;
        }

        /**
         * Overrides add(JMenuItem) to add a new menu handle properly.
         * <p>
         * Note that this method will not add separator on top of the menu.
         */
        @Override
        public JMenuItem add(JMenuItem menuItem) {
            add((Component) menuItem);
            return menuItem;
        }

        /**
         * Overrides add(String) to add a new menu handle properly.
         * <p>
         * Note that this method will not add separator on top of the menu.
         */
        @Override
        public JMenuItem add(String s) {
            return add(new JMenuItem(s));
        }

        /**
         * Overrides addSeparator() to add a new menu handle properly.
         * <p>
         * Note that this method will not add separator on top of the menu.
         */
        @Override
        public void addSeparator() {
            // Unlike super.addSeparator, this inserts at the running index, before the standard
            // command.
            add(new JSeparator(), index++);
        }

        private int index = 0;
        private boolean hasStandardItem = false;

        public StandardMenu(String label) {
            super(label);
            setName(label);
        }

        /**
         * Adds the standard item through super, so it stays at the bottom; a separator goes before
         * it only when other items exist; a null command adds nothing.
         */
        public void addStandardCommand(UICommand command) {
            if (command != null) {
                if (index > 0) {
                    super.addSeparator();
                }
                // Registers the command with the frame so its events reach commandPerformed.
                UIApplication.this.addCommand(command);
                super.add(command.newJMenuItem());
                command.addKeystrokeTo(this);
                hasStandardItem = true;
            }
        }
    }

    private JMenu addStandardMenu(int index, String label, UICommand lastCommand, UICommand... commands) {
        StandardMenu newMenu = new StandardMenu(label);
        UICommand.addToMenu(newMenu, commands);
        newMenu.addStandardCommand(lastCommand);
        if (index == -1) {
            getJMenuBar().add(newMenu);
        } else {
            getJMenuBar().add(newMenu, index);
        }
        return newMenu;
    }

    @Override
    public void setVisible(boolean on) {
        // Properties load before the initial size is set so saved dimensions can take effect; load
        // errors are printed and sizing still happens.
        if (on && !propertiesLoaded) {
            try {
                loadProperties();
            } catch (UIException e) {
                e.printStackTrace();
            }
            setInitialSize();
        }
        super.setVisible(on);
    }

    protected JDialog getAboutDialog() {
        String appName = getSignature();
        // Uses company even if null, which then prints as "null".
        if (copyright != null) {
            appName += ".\n (c) Copyright, " + company + ", " + copyright + "\nAll rights reserved";
        }
        JOptionPane aboutDialog = new JOptionPane(appName, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, getIcon("logo"));
        UIUtilities.setBackground(aboutDialog, Color.WHITE);
        return aboutDialog.createDialog(this, "About " + getFrameTitle());
    }

    protected String getSignature() {
        String signature = getFrameTitle();
        if (version != null) {
            signature += ". Version " + version;
        }
        return signature;
    }

    public void showAboutDialog() {
        // The dialog is built once and reused; a subclass may return null to show nothing.
        if (aboutDialog == null) {
            aboutDialog = getAboutDialog();
            if (aboutDialog != null) {
                aboutDialog.setIconImage(getIconImage());
            }
        }
        if (aboutDialog != null) {
            aboutDialog.setVisible(true);
        }
    }

    @Override
    public void commandPerformed(UICommand command, Object selection) {
        if (command == exitCommand) {
            close();
        } else if (command == aboutCommand) {
            showAboutDialog();
        } else {
            super.commandPerformed(command, selection);
        }
    }

    /**
     * Walks from the component upwards to the component hierarchy until it finds
     * enclosing {@link UIApplication}.
     * 
     * @param comp
     * @return either {@link UIApplication} enclosing input component, or null
     *         if there is no. The component includes itself.
     */
    public static UIApplication getEnclosingApplication(Component comp) {
        while (comp != null) {
            if (comp instanceof UIApplication) {
                return (UIApplication) comp;
            }
            comp = comp.getParent();
        }
        return null;
    }

    /**
     * Returns the current (working) directory set in the java process.
     */
    public static File getCurrentDirectory() {
        return Environment.getCurrentDirectory();
    }

    /**
     * User's default home directory.
     */
    public static File getHomeDirectory() {
        return Environment.getHomeDirectory();
    }

    /**
     * Returns system dependent location for temporary files.
     */
    public static File getTempDirectory() {
        return Environment.getTempDirectory();
    }

    /**
     * Returns configuration file to get initial properties for an application.
     * <p>
     * The method first searches for a configuration file in the current working
     * directory; if it is not found there, the file in the application home
     * directory is returned.
     * 
     * @param fileName
     *            - name of the configuration file.
     */
    public File getConfigurationFile(String fileName) {
        // The working directory takes precedence; otherwise the application home is returned even
        // if the file is not there.
        File configFile = new File(getCurrentDirectory(), fileName);
        if (configFile.exists()) {
            return configFile;
        }
        return new File(getApplicationHome(), fileName);
    }

    private File getPropertiesFile() {
        return getConfigurationFile("uiproperties.ini");
    }

    private boolean useCurrentDirectoryAsHome = false;

    public void useCurrentDirectoryAsHome(boolean useCurrentDirectoryAsHome) {
        this.useCurrentDirectoryAsHome = useCurrentDirectoryAsHome;
    }

    /**
     * Application home directory where it stores properties and other
     * application specific resources.
     */
    public File getApplicationHome() {
        // Layout is base/.<company or "UIApplication">/<id>[/<version>], e.g. ~/.Acme/Editor/2.1.
        File appHome = useCurrentDirectoryAsHome ? getCurrentDirectory() : getHomeDirectory();
        String root = company == null ? UIApplication.class.getSimpleName() : company;
        appHome = new File(appHome, "." + root);
        appHome = new File(appHome, getId());
        if (version != null) {
            appHome = new File(appHome, version);
        }
        return appHome;
    }

    public void saveConfiguration(String configurationId, Object serializableConfiguration) {
        File configurationFile = getConfigurationFile(configurationId);
        try {
            // The output stream is not closed here; a missing parent directory is created first.
            configurationFile.getParentFile().mkdirs();
            XmlUtils.saveToXML(new FileOutputStream(configurationFile), serializableConfiguration);
        } catch (FileNotFoundException e) {
            System.err.println("Failed to save configuration to " + configurationFile);
            e.printStackTrace();
        }
    }

    public Object loadConfiguration(String configurationId) {
        return loadConfiguration(configurationId, null);
    }

    public Object loadConfiguration(String configurationId, Object defaultConfiguration) {
        try {
            // A missing file yields the default instead of an error.
            return XmlUtils.loadFromXML(new FileInputStream(getConfigurationFile(configurationId)));
        } catch (FileNotFoundException e) {
            return defaultConfiguration;
        }
    }

    /**
     * Creates new empty properties instance without loading the file.
     */
    protected UIPropertiesFile getProperties() {
        return new UIPropertiesFile(getPropertiesFile(), getSignature());
    }

    private UIPropertiesFile readProperties() throws UIException {
        UIPropertiesFile properties = getProperties();
        // A missing file gives empty properties rather than an error.
        if (getPropertiesFile().exists()) {
            try {
                properties.load();
            } catch (Exception e) {
                throw new UIException("Properties reading error", e);
            }
        }
        return properties;
    }

    protected UIPropertiesFile loadProperties() throws UIException {
        UIPropertiesFile properties = readProperties();
        UIProperties.loadProperties(this, properties);
        propertiesLoaded = true;
        return properties;
    }

    protected UIProperties saveProperties() throws UIException {
        UIPropertiesFile properties;
        try {
            // A read error is ignored on save; starting from empty properties overwrites the
            // unreadable file.
            properties = readProperties();
        } catch (UIException e) {
            properties = getProperties();
        }
        File appHome = getApplicationHome();
        // Creates the home directory first so the properties file can be written; this works only
        // when the file resolves there and not in the working directory.
        if (!appHome.exists()) {
            if (!appHome.mkdirs()) {
                throw new UIException("Properties saving error: cannot create directory " + appHome);
            }
        }
        UIProperties.saveProperties(this, properties);
        try {
            properties.save();
        } catch (Exception e) {
            throw new UIException("Properties saving error", e);
        }
        System.out.print("Properties saved to " + getPropertiesFile());

        return properties;
    }

    private static final String PROP_GROUP = "app-dims";

    @Override
    public void saveProperties(UIProperties properties) {
        saveProperties(properties, PROP_GROUP);
    }

    @Override
    public void loadProperties(UIProperties properties) {
        loadProperties(properties, PROP_GROUP);
    }

    @Override
    public String getPropertiesGroupId() {
        return UIApplication.class.getCanonicalName();
    }

}

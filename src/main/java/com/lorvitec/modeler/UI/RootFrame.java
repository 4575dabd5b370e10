/*
 * Builds and runs the modeler's main window: the menu bar, the toolbars, the status bar and the
 * main panel, placed in a host window reached through FrameCommon. Menu items and toolbar buttons
 * all call handler methods on this class, and most handlers pass the work to the EditorContainer
 * of the main panel. Each time a menu opens, or the editor selection changes, the enabled state of
 * items and icons is worked out again from the selected editor. Window bounds, divider positions,
 * toolbar visibility, the last file, the open files and a most-recently-used list are kept in
 * ModelerPreferences. Open and Save As submenus are added per service from the IOManagers that
 * each service reports.
 */
package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.ModelerButton;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.data.Page;
import com.lorvitec.modeler.data.Service;
import com.lorvitec.modeler.ifc.ContainsDropable;
import com.lorvitec.modeler.ifc.SourceEditor;
import com.lorvitec.modeler.io.IOManager;
import com.lorvitec.modeler.io.SourceTree;
import com.lorvitec.util.Base64;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.text.JTextComponent;

/**
 * Also serves as the SourceEditor, giving other code the text component, and the task processor,
 * of whichever editor is selected.
 */
public class RootFrame implements SourceEditor {
    
    /**
     * Set by the constructor to the instance just built. The static helpers editorChanged,
     * setStatus and getSelectedEditor go through it, so calling them before a RootFrame exists
     * throws NullPointerException.
     */
    static RootFrame root;

    /**
     * Holds only managers that support open, added while the service menus are built. loadMRUList
     * matches stored manager ids against this list, so it has to be filled before the MRU list is
     * loaded.
     */
    Vector         openManagers = new Vector();


    
    /**
     * The window operations this class needs from its host, so the same menus and panels can go
     * into a JFrame or into another top-level container. Code that depends on a real JFrame, such
     * as the Exit item and restoring saved bounds, checks the type with instanceof.
     */
    interface FrameCommon {
        public Container getContentPane();
        public void      setSize(Dimension d);
        public void      setTitle(String s);
        public void      addKeyListener(KeyListener listener);
        public void      setJMenuBar(JMenuBar menu);
        public void      setBackground(Color c);
        public Dimension getSize();
        public Point     getLocation();
        public int       getX();
        public int       getY();
        public int       getWidth();
	public int       getHeight();
        public void      setSize(int width, int height);
        public void      setLocation(int x, int y);
	public RootFrame getRoot();
    }

    /**
     * The host window. The constructor casts its content pane to JPanel and later casts the frame
     * itself to Component and Container, so any implementation must also be a Swing container
     * whose content pane is a JPanel.
     */
    FrameCommon frame;
    JPanel      contentPane;
    
    JMenuBar     menuBar1       = new JMenuBar();
    JMenu        menuFile       = new JMenu();
    JMenu        menuHelp       = new JMenu();
    JMenuItem    menuHelpAbout  = new JMenuItem();
    StatusBar    statusBar      = new StatusBar();
    BorderLayout borderLayout1  = new BorderLayout();

    JMenu        NewMenu              = new JMenu();
    JMenuItem    TaskMenuItem         = new JMenuItem();
    JMenuItem    JSPMenuItem          = new JMenuItem();
    JMenuItem    CloseMenuItem        = new JMenuItem();
    JMenuItem    SaveMenuItem         = new JMenuItem();
    JMenu        EditMenu             = new JMenu();
    JMenuItem    CutMenuItem          = new JMenuItem();
    JMenuItem    CopyMenuItem         = new JMenuItem();
    JMenuItem    PasteMenuItem        = new JMenuItem();

    JMenu        ToolsMenu            = new JMenu();
    JMenuItem    PreferencesMenuItem  = new JMenuItem();
    JMenuItem    EditTagMenuItem      = new JMenuItem();
    
    File         lastFile             = null;

    JMenuItem    ExitMenuItem         = new JMenuItem();
    JMenuItem    FindMenuItem         = new JMenuItem();
    /**
     * Base window title. _editorChanged adds the selected editor's location to it, and the Save As
     * error dialog uses it as its title.
     */
    private static String TITLE = ModelerUtil.getResource("TITLE_IEMODELER");
    JMenuItem    contentsMenuItem     = new JMenuItem();

    JMenu        OpenMenuItem         = new JMenu();
    JMenuItem    OpenLocalFileMenuItem= new JMenuItem();
    JMenu        SaveAsMenuItem       = new JMenu();
    JMenuItem    SaveAllMenuItem      = new JMenuItem();
    JMenuItem    SaveAsLocalFileMenuItem = new JMenuItem();
    JMenuItem    CloseAllMenuItem     = new JMenuItem();
    JMenuItem    SelectAllMenuItem    = new JMenuItem();
    JMenuItem    GoToMenuItem         = new JMenuItem();
    JMenuItem    MatchBracesMenuItem  = new JMenuItem();
    JMenuItem    RedoMenuItem         = new JMenuItem();
    JMenuItem    UndoMenuItem         = new JMenuItem();

    /**
     * Taken from myMainPanel in the constructor. Nearly every file and edit action goes through
     * it.
     */
    EditorContainer  myEditorContainer;

    JMenu        ViewMenu        = new JMenu();
    JCheckBoxMenuItem CBMenuItem_SPanel   = new JCheckBoxMenuItem();
    JMenu            MenuViewToolBars     = new JMenu();
    JCheckBoxMenuItem CBMenuItem_Editor   = new JCheckBoxMenuItem();
    ModelerPanel     ContentPanel    = new ModelerPanel();
    MainPanel     myMainPanel = null;
    BorderLayout      borderLayout2 = new BorderLayout();
    // Icons
    JToolBar          ToolBarPanel = new JToolBar();
    JToolBar          FileToolBar  = new JToolBar();
    JToolBar          EditToolBar  = new JToolBar();
    JToolBar          FindToolBar  = new JToolBar();
    JButton           NewIcon;
    JButton           OpenIcon;
    JButton           CloseIcon;
    JButton           SaveIcon;
    JButton           CopyIcon;
    JButton           PasteIcon;
    JButton           CutIcon;
    JButton           FindIcon;
    JButton           UndoIcon;
    JButton           RedoIcon;
    JCheckBoxMenuItem CBMenuItem_File   = new JCheckBoxMenuItem();
    JCheckBoxMenuItem CBMenuItem_Edit   = new JCheckBoxMenuItem();
    JCheckBoxMenuItem CBMenuItem_Find   = new JCheckBoxMenuItem();
    /**
     * The per-service submenus that Splash.run adds under Open and Save As. Each is created on
     * first use, so it stays null when no service gave any menu entries.
     */
    private Vector  dynamicOpenMenus   = null;
    private Vector  dynamicSaveAsMenus = null;

    /**
     * A small centred window with an image, a label and a progress bar. It is shown while services
     * are queried and their IOManagers are turned into dynamic Open and Save As menus.
     */
    class Splash extends JWindow {
        JLabel        label;
        JProgressBar progress;

        /**
         * Centres the window on the screen after fixing its size at 400 by 90. For example, on a
         * 1920 by 1080 screen it is placed at (760, 495).
         */
        Splash(JFrame parent) {
            super(parent);
            JLabel l = new JLabel();
            l.setIcon(new ImageIcon(getClass().getResource("ptc.gif")));

            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.setBorder(BorderFactory.createEtchedBorder());

            label    = new JLabel();
            progress = new JProgressBar();

            JPanel p2 = new JPanel();
            p2.setLayout(new BorderLayout());
            p2.add(label,    BorderLayout.CENTER);
            p2.add(progress, BorderLayout.SOUTH );

            panel.add(l,  BorderLayout.NORTH );
            panel.add(p2, BorderLayout.SOUTH );
            
            getContentPane().add(panel);
            pack();
            setSize(400, 90);
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation(dim.width/2 - getSize().width/2,
                dim.height/2 - getSize().height/2);
        }
    
        /**
         * Walks the services that Service.lookupServices returns, shows each name and advances the
         * progress bar, and builds menus only for suitable services. The MRU list is loaded at the
         * end, after openManagers is full. If the lookup returns null or an empty list, the window
         * is never shown and the MRU list is not loaded at all.
         */
        void run() {
            Vector          services = Service.lookupServices();
        
            // The bar's maximum is the service count and each value is i + 1, so the bar is full
            // once the last service has been handled.
            if (services != null && services.size() != 0) {
                progress.setMaximum(services.size());
                setVisible(true);
                for (int i = 0; services != null && i < services.size(); i++) {
                    progress.setValue(i + 1);
                    Service service = (Service)services.elementAt(i);
                    String  stype   = service.getServiceType();
                    
                    // Services without a type are skipped before their name is shown.
                    if (ModelerUtil.isEmpty(stype)) {
                        continue;
                    }
                    label.setText(service.getServiceName());
                    // Only out-of-process services of one of the two types named here go on. Every
                    // other service is passed over after its name has been shown.
                    if (!service.isOutOfProcess() ||
                        (!stype.equals("Task Processor") &&
                         !stype.equals("Windchill Adapter"))) {
                        continue;
                    }
                    // The result maps a type name to a Vector of IOManagers. A null map means the
                    // service gets no menu.
                    Hashtable managers = IOManager.getIOManagers(service.getServiceName());
                    if (managers == null) {
                        continue;
                    }
                    // Two parallel menu trees are built, service, then type, then instance. Menus
                    // left empty are dropped, so a service whose managers support neither open nor
                    // save adds nothing.
                    JMenu     topOM      = new JMenu();
                    JMenu     topSaveM   = new JMenu();
                    topOM.setText(service.getServiceName());
                    topSaveM.setText(service.getServiceName());
                    // Hashtable key order is not defined, so the order of type submenus under a
                    // service may vary from run to run.
                    for (Enumeration mTypes = managers.keys();
                        mTypes.hasMoreElements();) {
                        String        type     = (String)mTypes.nextElement();
                        Vector        v        = (Vector)managers.get(type);
                        JMenu         openM    = null;
                        JMenu         saveM    = null;
                        // Types without managers are skipped before any submenu is created for
                        // them.
                        if (v == null || v.size() == 0)
                            continue;
                        openM = new JMenu();
                        saveM = new JMenu();
                        openM.setText(type);
                        saveM.setText(type);
                        for (int j = 0; j < v.size(); j++) {
                            IOManager manager = (IOManager)v.elementAt(j);
                            // A manager that supports both open and save gets one item in each
                            // tree. Both items have the instance name as their label, each with
                            // its own listener.
                            if (manager.supportsOpen()) {
                                JMenuItem item = new JMenuItem();
                                String    inst = manager.getInstance();

                                item.setText(inst+"...");
                                openM.add(item);
                                item.addActionListener(new DynamicOpenActionListener(manager));
                            
                                // Only managers that support open are recorded, so an MRU entry
                                // stored for a save-only manager has no match when the list is
                                // loaded.
                                openManagers.addElement(manager);
                            }
                            // Each Save As listener keeps its own IEChooser, created when the
                            // listener is built.
                            if (manager.supportsSave()) {
                                JMenuItem item = new JMenuItem();
                                String    inst = manager.getInstance();

                                item.setText(inst+"...");
                                saveM.add(item);
                                item.addActionListener(new DynamicSaveAsActionListener(manager));
                            }
                        }
                        // A type submenu is attached only when at least one of its managers added
                        // an item.
                        if (openM.getMenuComponentCount() > 0)
                            topOM.add(openM);
                        if (saveM.getMenuComponentCount() > 0)
                            topSaveM.add(saveM);
                    }

                    // The service menu is appended under the fixed File > Open menu, after the
                    // local-file item that the constructor placed there.
                    if (topOM.getMenuComponentCount() > 0) {
                        OpenMenuItem.add(topOM);
                        if (dynamicOpenMenus == null) {
                            dynamicOpenMenus = new Vector();
                        }
                        dynamicOpenMenus.add(topOM);
                    }
                    if (topSaveM.getMenuComponentCount() > 0) {
                        SaveAsMenuItem.add(topSaveM);
                        if (dynamicSaveAsMenus == null) {
                            dynamicSaveAsMenus = new Vector();
                        }
                        dynamicSaveAsMenus.add(topSaveM);
                    }
                }
                // The list is loaded here because stored manager ids can only be matched once
                // openManagers has been filled above.
                loadMRUList();
                setVisible(false);
            }
        }
    }

    
    /**
     * Stores a chooser whose current directory the local Save As dialog uses as its starting
     * point, and which it updates after a save.
     */
    static void setQuickChooser(JFileChooser chooser) {
        QUICK_CHOOSER = chooser;
        
    }

    /**
     * Builds every menu, item, toolbar and panel, sets their text keys and listeners, assembles
     * them, and then restores state. The order matters: components are created before
     * ModelerUtil.Localize runs on the frame, the service menus are built before the MRU list is
     * loaded from them, and the last open files are reopened only once the editor container
     * exists.
     */
    RootFrame(FrameCommon fframe) throws Exception {
        frame = fframe;
        // Published first, so static helpers called while the constructor is still running already
        // reach this instance.
        root  = this;
        frame.setBackground(ModelerPreferences.getBgColor());

        myMainPanel = new MainPanel();
        myEditorContainer =  myMainPanel.getEditorContainer();

        contentPane = (JPanel) frame.getContentPane();
        contentPane.setLayout(borderLayout1);
        
        frame.setSize(new Dimension(400, 300));
        frame.setTitle("TITLE_IEMODELER");

        // Escape in the frame leaves drag-and-drop mode. The handler resets the cursor and clears
        // the pending droper.
        frame.addKeyListener(new KeyAdapter() {
		public void keyPressed(KeyEvent event) {
            RootFrame.this.this_keyPressed(event);
        }
        });

        //========= File Menu ===========
        menuFile.setText("M_FILE");
        // The File menu works out its item states each time it opens, instead of tracking every
        // editor change.
        menuFile.addMenuListener(new MenuListener() {
		public void menuSelected(MenuEvent event) {
            RootFrame.this.menuFile_menuSelected(event);
        }
		public void menuDeselected(MenuEvent event) {
            //DO NOTHING
        }
		public void menuCanceled(MenuEvent event) {
            // DO NOTHING
        }
        });

        //========= Help Menu ===========
        menuHelp.setText("M_HELP");
        menuHelpAbout.setText("M_HELP_ABOUT");
        menuHelpAbout.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
            RootFrame.this.helpAbout_actionPerformed(event);
        }
        });

        NewMenu.setText("M_FILE_NEW");
        TaskMenuItem.setText("M_FILE_NEW_NEWTASK");
        TaskMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                RootFrame.this.TaskMenuItem_actionPerformed(event);
            }
        });

        JSPMenuItem.setText("M_FILE_NEW_NEWJSP");
        JSPMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                RootFrame.this.JSPMenuItem_actionPerformed(event);
            }
        });

        // Items that need an open editor start disabled. The menu-selected handlers and
        // _editorChanged enable them later.
        CloseMenuItem.setEnabled(false);
        CloseMenuItem.setText("M_FILE_CLOSE");
        CloseMenuItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
            RootFrame.this.CloseMenuItem_actionPerformed(event);
        }
        });

        SaveMenuItem.setEnabled(false);
        SaveMenuItem.setText("M_FILE_SAVE");
        SaveMenuItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
            RootFrame.this.SaveMenuItem_actionPerformed(event);
        }
        });

        //========= Edit Menu ===========
        EditMenu.setText("M_EDIT");
        EditMenu.addMenuListener(new MenuListener() {
		public void menuSelected(MenuEvent event) {
            RootFrame.this.EditMenu_menuSelected(event);
        }
		public void menuDeselected(MenuEvent event) {
            //DO NOTHING
        }
		public void menuCanceled(MenuEvent event) {
            // DO NOTHING
        }
        });

        CutMenuItem.setText("M_EDIT_CUT");
        CutMenuItem.setEnabled(false);
        CutMenuItem.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent event) {
                RootFrame.this.CutMenuItem_actionPerformed(event);
            }
        });

        CopyMenuItem.setText("M_EDIT_COPY");
        CopyMenuItem.setEnabled(false);
        CopyMenuItem.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent event) {
                RootFrame.this.CopyMenuItem_actionPerformed(event);
            }
        });
        PasteMenuItem.setText("M_EDIT_PASTE");
        PasteMenuItem.setEnabled(false);
        PasteMenuItem.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent event) {
                RootFrame.this.PasteMenuItem_actionPerformed(event);
            }
        });


        //========= Tools Menu ===========
        ToolsMenu.setText("M_TOOLS");
        ToolsMenu.addMenuListener(new MenuListener() {
		public void menuSelected(MenuEvent event) {
                    RootFrame.this.ToolsMenu_menuSelected(event);
                }
		public void menuDeselected(MenuEvent event) {
                    //DO NOTHING
                }
		public void menuCanceled(MenuEvent event) {
                    // DO NOTHING
                }
        });
       
        PreferencesMenuItem.setText("M_TOOLS_PREFERENCES");
        PreferencesMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                RootFrame.this.PreferencesMenuItem_actionPerformed(event);
            }
        });

        EditTagMenuItem.setText("M_TOOLS_EDIT_TAG");
        EditTagMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                RootFrame.this.EditTagMenuItem_actionPerformed(event);
            }
        });

        // Exit is set up, and later added to the menu, only when the host is a JFrame.
        // updateMRUMenus relies on this same test to know whether Exit is at the end of the menu.
        if (frame instanceof JFrame) {
            ExitMenuItem.setText("M_FILE_EXIT");
            ExitMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                RootFrame.this.ExitMenuItem_actionPerformed(event);
            }
            });
        }

        FindMenuItem.setEnabled(false);
        FindMenuItem.setText("M_EDIT_FIND");
        FindMenuItem.addActionListener(new ActionListener() {
    		    public void actionPerformed(ActionEvent event) {
                    RootFrame.this.FindMenuItem_actionPerformed(event);
                }
        });

        contentsMenuItem.setText("M_HELP_CONTENTS");
        contentsMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RootFrame.this.contentsMenuItem_actionPerformed(e);
            }
        });

        OpenMenuItem.setText("M_FILE_OPEN");

        OpenLocalFileMenuItem.setText("M_FILE_OPEN_OPENFILE");
        OpenLocalFileMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RootFrame.this.OpenLocalFileMenuItem_actionPerformed(e);
            }
        });

        SaveAllMenuItem.setEnabled(false);
        SaveAllMenuItem.setText("M_FILE_SAVEALL");
        SaveAllMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RootFrame.this.SaveAllMenuItem_actionPerformed(e);
            }
        });

        SaveAsMenuItem.setEnabled(false);
        SaveAsMenuItem.setText("M_FILE_SAVEAS");
        SaveAsMenuItem.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                RootFrame.this.SaveAsMenuItem_menuSelected(e);
            }
            public void menuDeselected(MenuEvent e) {
                //DO NOTHING
            }
            public void menuCanceled(MenuEvent e) {
                // DO NOTHING
            }
        });

        SaveAsLocalFileMenuItem.setText("M_FILE_SAVEAS_SAVEASFILE");
        SaveAsLocalFileMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RootFrame.this.SaveAsLocalFileMenuItem_actionPerformed(e);
            }
        });

        CloseAllMenuItem.setEnabled(false);
        CloseAllMenuItem.setText("M_FILE_CLOSEALL");
        CloseAllMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RootFrame.this.CloseAllMenuItem_actionPerformed(e);
            }
        });

        SelectAllMenuItem.setEnabled(false);
        SelectAllMenuItem.setText("M_EDIT_SELECTALL");
        SelectAllMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RootFrame.this.SelectAllMenuItem_actionPerformed(e);
            }
        });

        GoToMenuItem.setEnabled(false);
        GoToMenuItem.setText("M_EDIT_GOTO");
        GoToMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RootFrame.this.GoToMenuItem_actionPerformed(e);
            }
        });

        MatchBracesMenuItem.setEnabled(false);
        MatchBracesMenuItem.setText("M_EDIT_MATCHBRACES");
        MatchBracesMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RootFrame.this.MatchBracesMenuItem_actionPerformed(e);
            }
        });

        RedoMenuItem.setEnabled(false);
        RedoMenuItem.setText("M_EDIT_REDO");
        RedoMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RootFrame.this.RedoMenuItem_actionPerformed(e);
            }
        });

        UndoMenuItem.setEnabled(false);
        UndoMenuItem.setText("M_EDIT_UNDO");
        UndoMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RootFrame.this.UndoMenuItem_actionPerformed(e);
            }
        });

        ViewMenu.setText("M_VIEW");
        ViewMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                RootFrame.this.ViewMenu_menuSelected(e);
            }
            public void menuDeselected(MenuEvent e) {
            //DO NOTHING
            }
            public void menuCanceled(MenuEvent e) {
                // DO NOTHING
            }
        });

        CBMenuItem_SPanel.setSelected(true);
        CBMenuItem_SPanel.setText("M_VIEW_SERVPANEL");
        CBMenuItem_SPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RootFrame.this.CBMenuItem_SPanel_actionPerformed(e);
            }
        });

        MenuViewToolBars.setText("M_VIEW_TOOLBARS");

        CBMenuItem_Editor.setText("M_VIEW_TOOLBARS_EDITOR");
        CBMenuItem_Editor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RootFrame.this.CBMenuItem_Editor_actionPerformed(e);
            }
        });

        ContentPanel.setLayout(borderLayout2);

        ToolBarPanel.setFloatable(false);

        CBMenuItem_File.setText("M_VIEW_TOOLBARS_FILE");
        CBMenuItem_File.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RootFrame.this.CBMenuItem_File_actionPerformed(e);
            }
        });

        CBMenuItem_Edit.setText("M_VIEW_TOOLBARS_EDIT");
        CBMenuItem_Edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RootFrame.this.CBMenuItem_Edit_actionPerformed(e);
            }
        });

        CBMenuItem_Find.setText("M_VIEW_TOOLBARS_FIND");
        CBMenuItem_Find.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RootFrame.this.CBMenuItem_Find_actionPerformed(e);
            }
        });

        menuHelp.add(contentsMenuItem);
        menuHelp.addSeparator();
        menuHelp.add(menuHelpAbout);
        menuBar1.add(menuFile);
        menuBar1.add(EditMenu);
        menuBar1.add(ToolsMenu);
        menuBar1.add(ViewMenu);

        menuBar1.add(menuHelp);
        frame.setJMenuBar(menuBar1);
        contentPane.add(statusBar,   java.awt.BorderLayout.SOUTH);
        contentPane.add(ContentPanel,java.awt.BorderLayout.CENTER);
        ContentPanel.add(myMainPanel, java.awt.BorderLayout.CENTER);
        ContentPanel.add(ToolBarPanel, java.awt.BorderLayout.NORTH);
        menuFile.add(NewMenu);
        menuFile.addSeparator();
        menuFile.add(OpenMenuItem);
        menuFile.add(CloseMenuItem);
        menuFile.add(CloseAllMenuItem);
        menuFile.addSeparator();
        menuFile.add(SaveMenuItem);
        menuFile.add(SaveAllMenuItem);
        menuFile.add(SaveAsMenuItem);
        menuFile.addSeparator();
        // With a JFrame host the File menu ends with a separator followed by Exit, so it has 11
        // components before any MRU entries. Without one it has 10 and ends in that separator.
        if (frame instanceof JFrame) {
        menuFile.add(ExitMenuItem);
        }
        NewMenu.add(TaskMenuItem);
        NewMenu.add(JSPMenuItem);
        
        EditMenu.add(UndoMenuItem);
        EditMenu.add(RedoMenuItem);
        EditMenu.addSeparator();
        EditMenu.add(CutMenuItem);
        EditMenu.add(CopyMenuItem);
        EditMenu.add(PasteMenuItem);
        EditMenu.addSeparator();
        EditMenu.add(SelectAllMenuItem);
        EditMenu.addSeparator();
        EditMenu.add(FindMenuItem);
        EditMenu.add(GoToMenuItem);
        EditMenu.addSeparator();
        EditMenu.add(MatchBracesMenuItem);

        ToolsMenu.add(EditTagMenuItem);
        ToolsMenu.addSeparator();
        ToolsMenu.add(PreferencesMenuItem);


        OpenMenuItem.add(OpenLocalFileMenuItem);

        SaveAsMenuItem.add(SaveAsLocalFileMenuItem);
        ViewMenu.add(MenuViewToolBars);
        ViewMenu.add(CBMenuItem_SPanel);
        MenuViewToolBars.add(CBMenuItem_File);
        MenuViewToolBars.add(CBMenuItem_Edit);
        MenuViewToolBars.add(CBMenuItem_Find);
        MenuViewToolBars.add(CBMenuItem_Editor);
        // Toolbar buttons are ModelerButtons with an enabled image and, for most of them, a
        // disabled image, loaded as resources next to this class. Each button calls the same
        // handler as its menu item.
        Class  cl = getClass();
        Color bgc = ToolBarPanel.getBackground();
        NewIcon = new ModelerButton(new ImageIcon(cl.getResource("new_on.gif")));
        NewIcon.setBackground(bgc);
        NewIcon.setToolTipText("FLYOVER_NEW");
        NewIcon.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                RootFrame.this.NewIcon_actionPerformed(e);
            }
        });

        OpenIcon = new ModelerButton(new ImageIcon(cl.getResource("open_on.gif")));
        OpenIcon.setBackground(bgc);
        OpenIcon.setToolTipText("FLYOVER_OPEN");
        OpenIcon.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                RootFrame.this.OpenIcon_actionPerformed(e);
            }
        });

        // The Close, Save, Undo, Redo, Copy, Paste, Cut and Find buttons start disabled.
        // _editorChanged and checkSelection enable them to match the selected editor.
        CloseIcon = new ModelerButton(new ImageIcon(cl.getResource("close_on.gif")),
                                     new ImageIcon(cl.getResource("close_off.gif")));
        CloseIcon.setBackground(bgc);
        CloseIcon.setEnabled(false);
        CloseIcon.setToolTipText("FLYOVER_CLOSE");
        CloseIcon.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
                    RootFrame.this.CloseMenuItem_actionPerformed(event);
                }
        });
        SaveIcon = new ModelerButton(new ImageIcon(cl.getResource("save_on.gif")),
                                     new ImageIcon(cl.getResource("save_off.gif")));
        SaveIcon.setBackground(bgc);
        SaveIcon.setEnabled(false);
        SaveIcon.setToolTipText("FLYOVER_SAVE");
        SaveIcon.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                    RootFrame.this.SaveMenuItem_actionPerformed(e);
                }
        });


        UndoIcon = new ModelerButton(new ImageIcon(cl.getResource("undo_on.gif")),
                                     new ImageIcon(cl.getResource("undo_off.gif")));
        UndoIcon.setBackground(bgc);
        UndoIcon.setEnabled(false);
        UndoIcon.setToolTipText("FLYOVER_UNDO");
        UndoIcon.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                RootFrame.this.UndoMenuItem_actionPerformed(e);
            }
        });


        RedoIcon = new ModelerButton(new ImageIcon(cl.getResource("redo_on.gif")),
                                     new ImageIcon(cl.getResource("redo_off.gif")));
        RedoIcon.setBackground(bgc);
        RedoIcon.setEnabled(false);
        RedoIcon.setToolTipText("FLYOVER_REDO");
        RedoIcon.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                RootFrame.this.RedoMenuItem_actionPerformed(e);
                }
        });

 
        CopyIcon = new ModelerButton(new ImageIcon(cl.getResource("copy_on.gif")),
                                     new ImageIcon(cl.getResource("copy_off.gif")));
        CopyIcon.setBackground(bgc);
        CopyIcon.setEnabled(false);
        CopyIcon.setToolTipText("FLYOVER_COPY");
        CopyIcon.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
                    RootFrame.this.CopyMenuItem_actionPerformed(event);
                }
        });

        PasteIcon = new ModelerButton(new ImageIcon(cl.getResource("paste_on.gif")),
                                     new ImageIcon(cl.getResource("paste_off.gif")));
        PasteIcon.setBackground(bgc);
        PasteIcon.setEnabled(false);
        PasteIcon.setToolTipText("FLYOVER_PASTE");
        PasteIcon.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                RootFrame.this.PasteMenuItem_actionPerformed(e);
                }
        });
    
                 
        CutIcon = new ModelerButton(new ImageIcon(cl.getResource("cut_on.gif")),
                                     new ImageIcon(cl.getResource("cut_off.gif")));
        CutIcon.setBackground(bgc);
        CutIcon.setEnabled(false);
        CutIcon.setToolTipText("FLYOVER_CUT");
        CutIcon.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                RootFrame.this.CutMenuItem_actionPerformed(e);
            }
        });
        
        FindIcon = new ModelerButton(new ImageIcon(cl.getResource("find_on.gif")),
                                     new ImageIcon(cl.getResource("find_off.gif")));
        FindIcon.setBackground(bgc);
        FindIcon.setEnabled(false);
        FindIcon.setToolTipText("FLYOVER_FIND");
        FindIcon.addActionListener(new ActionListener() {
            
                public void actionPerformed(ActionEvent e){
                    RootFrame.this.FindMenuItem_actionPerformed(e);
                }
        });

        FileToolBar.setFloatable(false);
        FileToolBar.setBorder(new ToolBarSeparatorBorder());
        FileToolBar.add(NewIcon);
        FileToolBar.add(OpenIcon);
        FileToolBar.add(CloseIcon);
        FileToolBar.add(SaveIcon);
        ToolBarPanel.add(FileToolBar);

        EditToolBar.setFloatable(false);
        EditToolBar.setBorder(new ToolBarSeparatorBorder());
        EditToolBar.add(UndoIcon);
        EditToolBar.add(RedoIcon);
        EditToolBar.add(CutIcon);
        EditToolBar.add(CopyIcon);
        EditToolBar.add(PasteIcon);
        ToolBarPanel.add(EditToolBar);

        FindToolBar.setFloatable(false);
        FindToolBar.setBorder(new ToolBarSeparatorBorder());
        FindToolBar.add(FindIcon);
        ToolBarPanel.add(FindToolBar);
        
        
        // Each toolbar's visibility comes from a saved preference and defaults to shown. The
        // matching toggle handlers write these same keys back.
        FileToolBar.setVisible(ModelerPreferences.getBooleanPreference("view.toolbars.file", true));
        EditToolBar.setVisible(ModelerPreferences.getBooleanPreference("view.toolbars.edit", true));
        FindToolBar.setVisible(ModelerPreferences.getBooleanPreference("view.toolbars.find", true));

        // The editor icon toolbar lives inside the main panel's editor container, but its
        // visibility is stored with the other toolbar preferences.
        myMainPanel.MainEditorContainer.IconToolBar.setVisible(ModelerPreferences.getBooleanPreference("view.toolbars.editor", true));
        
        // Puts a one-space label in the status bar at start-up.
        _setStatus(" ");
        
        // Shortcuts for the File and Edit items. Undo and Redo use Ctrl+Z and Ctrl+Y, Help
        // Contents uses F1 with no modifier, and Save All is Ctrl+Shift+S.
        SaveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
            KeyEvent.CTRL_MASK));
        SaveAllMenuItem.setAccelerator(KeyStroke.getKeyStroke(
            KeyEvent.VK_S,
            KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
        CloseMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4,
            KeyEvent.CTRL_MASK));
        JSPMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J,
            KeyEvent.CTRL_MASK));
        TaskMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
            KeyEvent.CTRL_MASK));
        CutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
            KeyEvent.CTRL_MASK));
        CopyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
            KeyEvent.CTRL_MASK));
        PasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
            KeyEvent.CTRL_MASK));
        GoToMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,
            KeyEvent.CTRL_MASK));
        MatchBracesMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_CLOSE_BRACKET,
            KeyEvent.CTRL_MASK));
        FindMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
            KeyEvent.CTRL_MASK));
        OpenLocalFileMenuItem.setAccelerator(KeyStroke.getKeyStroke(
            KeyEvent.VK_O,
            KeyEvent.CTRL_MASK));
        SelectAllMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
            KeyEvent.CTRL_MASK));
        contentsMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1,
            0));
        UndoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
            KeyEvent.CTRL_MASK));
        RedoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y,
            KeyEvent.CTRL_MASK));

        // Setup last file
        
        String lastFname;
        // lastFile sets where the Open dialog starts. It comes from the saved preference, or else
        // from the web-inf location: the path formed by appending the relative suffix is tried
        // first, then the web-inf directory itself. If none applies it stays null.
        lastFname = ModelerPreferences.getPreference("modeler.io.lastFile", null);
        if (lastFname != null) {
            lastFile     = new File(lastFname);
        } else {
            String winf = ModelerPreferences.getWebInf();
            if (winf != null) {
                File f = new File(winf + "../../.");
                if (f.exists()) {
                    lastFile = f;
                }  else {
                    f = new File(winf);
                    if (f.exists())
                        lastFile = f;
                }
            }
        }
  

    	// Localization runs after all components exist and before the services load, so the
    	// service menus built next keep the text they were given.
    	ModelerUtil.Localize((Container)frame);

        // Load Services
        String ieServerName =
            ModelerPreferences.getIeServerName();
        String namingServiceName =
            ModelerPreferences.getNamingServiceName();
        // Services are looked up only when both the server name and the naming service name are
        // configured. Otherwise no dynamic Open or Save As menus appear, and the MRU list is not
        // loaded.
        if (ieServerName != null && namingServiceName != null) {
            new Splash(ModelerPreferences.getFrame()).run();
        }

        // Open last files
        String fnames = ModelerPreferences.getPreference("modeler.io.lastOpen");
        // doExit stores the files as one string joined with File.pathSeparator. Each token is
        // opened again through open(File), which skips paths that no longer exist and adds each
        // one to the MRU list.
        if (fnames != null) {
            StringTokenizer tokens = new StringTokenizer(fnames, File.pathSeparator);
            
            while (tokens.hasMoreTokens()) {
                String fn = tokens.nextToken();
                open(new File(fn));
            }
        }
    }
    
    /**
     * Only the Escape key is handled; every other key press is ignored.
     */
    void this_keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
		ContainsDropable droper = myMainPanel.getDroper();
                if (droper !=  null) {
                    droper.resetCursor();
                    myMainPanel.setDroper(null);
                }
        }
    }

    /**
     * Resets the File items to disabled, except Save All, which follows whether any editor has
     * changes, then enables items according to the selected editor. Save is enabled only when that
     * editor has an absolute name, which an unsaved new editor lacks.
     */
    void menuFile_menuSelected(MenuEvent event) {
    	OpenMenuItem.revalidate();
    	SaveAsMenuItem.setEnabled(false);
    	SaveAllMenuItem.setEnabled(myEditorContainer.changedEditors());
    	SaveMenuItem.setEnabled(false);
    	CloseMenuItem.setEnabled(false);
    	CloseAllMenuItem.setEnabled(false);
        
    	// With no selected editor, Close, Close All, Save and Save As all stay disabled.
    	EditorPanel editor = myEditorContainer.getSelectedEditor();
    	if (editor == null) return;

    	CloseMenuItem.setEnabled(true);
    	CloseAllMenuItem.setEnabled(true);
    	SaveAsMenuItem.setEnabled(true);
    	SaveMenuItem.setEnabled(editor.getAbsoluteName() != null);
    }

    /**
     * Centres the modal About box over the frame. For example, an 800 by 600 frame at (100, 50)
     * and a 400 by 200 dialog give a location of (300, 250).
     */
    void helpAbout_actionPerformed(ActionEvent event) {
        ModelerFrame_AboutBox dlg = new ModelerFrame_AboutBox(ModelerPreferences.getFrame());
        Dimension dim = dlg.getPreferredSize();
        Dimension frameSize = frame.getSize();
        Point loc = frame.getLocation();
        dlg.setLocation((frameSize.width - dim.width)/2 + loc.x, (frameSize.height - dim.height)/2 + loc.y);
        dlg.setModal(true);
        dlg.setVisible(true);
    }

    /**
     * Opens a new task editor whose source starts with a page directive and a taglib declaration.
     */
    void TaskMenuItem_actionPerformed(ActionEvent event) {
        myEditorContainer.newTask("<%@page language=\"java\"%>\n"
            + "<%@taglib uri=\"http://www.lorlevik.com/lorvitec/taglib/core\" prefix=\"ie\"%>\n\n");
    }

    /**
     * The new editor is created only when the dialog returns a Page after it closes.
     */
    void JSPMenuItem_actionPerformed(ActionEvent event) {
        NewJSPDialog njd = new NewJSPDialog();
        njd.setLocationRelativeTo((Component)frame);
        njd.setVisible(true);
        Page jsp = njd.getPage();
        if (jsp != null) myEditorContainer.newJSP(jsp.getSource());
    }

    /**
     * The title and toolbar icons are refreshed right away, because closing changes which editor
     * is selected.
     */
    void CloseMenuItem_actionPerformed(ActionEvent event) {
        myEditorContainer.closeSelectedEditor();
        _editorChanged();
    }

    void SaveMenuItem_actionPerformed(ActionEvent event) {
    	myEditorContainer.save();
    }

    /**
     * Focus is moved to the editor's text before the find, so the search runs against that text
     * component.
     */
    void FindMenuItem_actionPerformed(ActionEvent event) {

	EditorPanel editor = myEditorContainer.getSelectedEditor();
    
	if (editor != null) {
            editor.getTextComponent().requestFocus();
            myEditorContainer.find();
        }
    }

    /**
     * Edit Tag follows the editor container's edit-button state.
     */
    void ToolsMenu_menuSelected(MenuEvent event) {
	EditTagMenuItem.setEnabled(myEditorContainer.isEditButtonEnabled());
    }

    /**
     * Turns off the selection-dependent items first, then turns them back on for the selected
     * editor. Cut and Copy need selected text, and Paste needs non-null clipboard contents. Undo
     * and Redo take their state from the editor and are not reset when no editor is selected.
     */
    void EditMenu_menuSelected(MenuEvent event) {
        CutMenuItem.setEnabled(false);
        CopyMenuItem.setEnabled(false);
        PasteMenuItem.setEnabled(false);
        FindMenuItem.setEnabled(false);
        SelectAllMenuItem.setEnabled(false);
        GoToMenuItem.setEnabled(false);
        MatchBracesMenuItem.setEnabled(false);
        EditorPanel editor = myEditorContainer.getSelectedEditor();
        if (editor == null) return;
        
        FindMenuItem.setEnabled(true);
        SelectAllMenuItem.setEnabled(true);
        GoToMenuItem.setEnabled(true);
        MatchBracesMenuItem.setEnabled(true);
        UndoMenuItem.setEnabled(editor.canUndo());
        RedoMenuItem.setEnabled(editor.canRedo());
        
        // getSelectedText returns null when nothing is selected, so an empty selection leaves Cut
        // and Copy off.
        boolean enable = editor.getTextComponent().getSelectedText() != null;
        CutMenuItem.setEnabled(enable);
        CopyMenuItem.setEnabled(enable);
        PasteMenuItem.setEnabled(Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null) != null);
    }

    /**
     * Cut, Copy and Paste each do nothing without a selected editor, and afterwards give focus
     * back to the text so typing can go on.
     */
    void CutMenuItem_actionPerformed(ActionEvent event) {

        EditorPanel editor = myEditorContainer.getSelectedEditor();
        if (editor == null) {
            return;
        }
        editor.cut();
        editor.getTextComponent().requestFocus();
    }

    void CopyMenuItem_actionPerformed(ActionEvent event) {

        EditorPanel editor = myEditorContainer.getSelectedEditor();
        if (editor == null) {
            return;
        }
        editor.copy();
        editor.getTextComponent().requestFocus();
    }

    void PasteMenuItem_actionPerformed(ActionEvent event) {
        EditorPanel editor = myEditorContainer.getSelectedEditor();
        if (editor == null) {
            return;
        }
        editor.paste();
        editor.getTextComponent().requestFocus();
    }

    /**
     * SampleTextArea.release is called only after setVisible returns.
     */
    void PreferencesMenuItem_actionPerformed(ActionEvent event) {

        PreferencesDialog preferencesdlg = new PreferencesDialog(
            ModelerPreferences.getFrame(), null, true);
        preferencesdlg.setLocationRelativeTo((Component)frame);
        preferencesdlg.setVisible(true);
        preferencesdlg.SampleTextArea.release();
    }

    void EditTagMenuItem_actionPerformed(ActionEvent event) {
	EditorPanel editor = myEditorContainer.getSelectedEditor();
        if (editor == null) {
            return;
        }
	editor.edit();
    }

    void ExitMenuItem_actionPerformed(ActionEvent event) {
        doExit();
    }

    void contentsMenuItem_actionPerformed(ActionEvent e) {
        HelpDialog hd = new HelpDialog();
        hd.setLocationRelativeTo((Component)frame);
        hd.setVisible(true);
    }

    /**
     * The Open and Save choosers are created on first use and then kept, so each dialog reopens at
     * the last folder and selection used.
     */
    private JFileChooser OPEN_CHOOSER = null;
    private JFileChooser SAVE_CHOOSER = null;
    /**
     * Static, so it is shared by every RootFrame. It stays null until setQuickChooser is called.
     */
    private static JFileChooser QUICK_CHOOSER = null;

    /**
     * Shows a chooser that allows several files, then opens each chosen file in turn. lastFile is
     * set to the last file of the selection so the next session starts there.
     */
    void OpenLocalFileMenuItem_actionPerformed(ActionEvent e) {
    	if (OPEN_CHOOSER == null) {
            OPEN_CHOOSER = new JFileChooser();
            OPEN_CHOOSER.setMultiSelectionEnabled(true);
            OPEN_CHOOSER.setFileSelectionMode(JFileChooser.FILES_ONLY);
            if (lastFile != null)
                OPEN_CHOOSER.setSelectedFile(lastFile);
        }
        File[] files;
        // If the user confirms one file that does not exist, for example a name typed by hand, the
        // dialog is shown again. Cancelling, or getting null from getSelectedFiles, ends the
        // action.
        do {
            if (OPEN_CHOOSER.showOpenDialog((Component)frame) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            files = OPEN_CHOOSER.getSelectedFiles();
            if (files == null)
             return;
        } while (  (files.length==1) && !files[0].exists());

        // A multiple selection is not checked here, because open(File) skips entries that do not
        // exist.
        for (int i = 0; i<files.length; i++) {
            open(files[i]);
            if (i==files.length -1)
                lastFile = files[i];
        }
    }
    
    /**
     * Opens a local file, adds it to the MRU list as a local entry with a null IOManager (saved as
     * id 0), rebuilds the MRU menu items and refreshes the title and icons.
     */
    void open(File f) {
        if ( f == null) return;
        // Null paths, missing paths and directories are ignored, with no message.
        if (!f.exists() || !f.isFile()) return;
	    myEditorContainer.open(f);
        // The SourceTree is built with the full path as its absolute name and the file name as its
        // relative name. The relative name becomes the MRU menu label.
        addMRU(null, new SourceTree(f.getPath(), f.getName(), null, false));
        updateMRUMenus();
        _editorChanged();
    }

    void SaveAllMenuItem_actionPerformed(ActionEvent e) {
		myEditorContainer.saveAllEditors();
    }

    /**
     * Saves the selected editor to a local file. The dialog starts at the editor's current file if
     * it still exists on disk, or else at the quick chooser's directory. An existing target is
     * overwritten only after the user picks the first button.
     */
    void SaveAsLocalFileMenuItem_actionPerformed(ActionEvent e) {

    	
    	if (SAVE_CHOOSER == null) {
            SAVE_CHOOSER = new JFileChooser();
        }
        EditorPanel ed = myEditorContainer.getSelectedEditor();
        File f = null;
        // An editor whose absolute name is missing, or names something that is no longer a plain
        // file, does not preset the selection.
        if (ed != null && ed.getAbsoluteName() != null) {
            File ff = new File(ed.getAbsoluteName());
            if (ff.exists() && ff.isFile()) f = ff;
        }
        // A preset file takes priority. The quick chooser's directory is used only when there is
        // no file to preset.
        if (f != null)
            SAVE_CHOOSER.setSelectedFile(f);
        else if (QUICK_CHOOSER != null)
                SAVE_CHOOSER.setCurrentDirectory(QUICK_CHOOSER.getCurrentDirectory());
        if (SAVE_CHOOSER.showSaveDialog((Component)frame) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file   = SAVE_CHOOSER.getSelectedFile();
        if (file == null)
            return;
        if (file.exists()) {
            String yes= ModelerUtil.getResource("BUTTON_YES");
            String no = ModelerUtil.getResource("BUTTON_NO");
            String [] buttons = {yes, no};
            Object[] args = {file.getName()};
            int result = JOptionPane.showOptionDialog((Component)frame, ModelerUtil.getResource("SAVEAS_OVERWRITE", args), ModelerUtil.getResource("TITLE_CONFIRM"),
                                                    JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                                                    null, buttons, buttons[0]);
            // Any answer other than the first button ("yes") cancels, including closing the
            // dialog, which returns -1.
            if (result != 0)
                return;
        }
        // The editor is switched to the local IOManager before saving, so a document opened
        // through a service becomes a local file from this point.
        lastFile = file;
        ed.setIOManager(IOManager.getLocalIOManager());
        ed.save(new SourceTree(lastFile.getPath(), lastFile.getName(), null, false));
        _editorChanged();
        // The quick chooser is updated to the folder just used, so the next local Save As without
        // a file to preset starts there.
        if (QUICK_CHOOSER != null) 
            QUICK_CHOOSER.setCurrentDirectory(SAVE_CHOOSER.getCurrentDirectory());
    }

    /**
     * The local Save As item is enabled only while an editor is selected. Service submenus added
     * to the same menu are not changed here.
     */
    void SaveAsMenuItem_menuSelected(MenuEvent e) {
        SaveAsLocalFileMenuItem.setEnabled(false);
        if (myEditorContainer.getSelectedEditor() == null) return;
        SaveAsLocalFileMenuItem.setEnabled(true);
    }

    /**
     * Each time the View menu opens, the check marks are synced with the real state, because the
     * divider and the toolbars can change in other ways. A divider at 1 counts as the services
     * panel being hidden.
     */
    void ViewMenu_menuSelected(MenuEvent e) {
        CBMenuItem_SPanel.setSelected(myMainPanel.MainSplitPane.getDividerLocation() != 1);
        CBMenuItem_Editor.setSelected(myMainPanel.MainEditorContainer.IconToolBar.isVisible());

        CBMenuItem_File.setSelected(FileToolBar.isVisible());
        CBMenuItem_Edit.setSelected(EditToolBar.isVisible());
        CBMenuItem_Find.setSelected(FindToolBar.isVisible());
    }

    /**
     * The result of closeAllEditors is not used here, unlike in doExit.
     */
    void CloseAllMenuItem_actionPerformed(ActionEvent e) {
		myEditorContainer.closeAllEditors();
    }

    void SelectAllMenuItem_actionPerformed(ActionEvent e) {

        EditorPanel editor = myEditorContainer.getSelectedEditor();
        if (editor != null) {
            editor.selectAll();
            editor.getTextComponent().requestFocus();
        }
    }

    void GoToMenuItem_actionPerformed(ActionEvent e) {

        EditorPanel editor = myEditorContainer.getSelectedEditor();
        if (editor != null) {
            editor.goTo();
        }
    }

    void MatchBracesMenuItem_actionPerformed(ActionEvent e) {
        EditorPanel editor = myEditorContainer.getSelectedEditor();
        if (editor != null) {
            editor.matchBraces(null);
            editor.getTextComponent().requestFocus();
        }
    }

    /**
     * After the redo, the toolbar icons and Edit items are worked out again, because the change
     * can alter the selection and what can be undone or redone.
     */
    void RedoMenuItem_actionPerformed(ActionEvent e) {
        EditorPanel editor = myEditorContainer.getSelectedEditor();
        if (editor != null) {
            editor.redo();
            checkSelection(editor);
            editor.getTextComponent().requestFocus();
            EditMenu_menuSelected(null);
        }
    }
    void UndoMenuItem_actionPerformed(ActionEvent e) {
        EditorPanel editor = myEditorContainer.getSelectedEditor();
        if (editor != null) {
            editor.undo();
            checkSelection(editor);
            editor.getTextComponent().requestFocus();
            EditMenu_menuSelected(null);
        }
    }

    /**
     * Shows or hides the services panel by moving the split divider. Position 1 means hidden. When
     * hiding, the current position is kept as the last location, so showing it again puts it back.
     * For example, a divider at 250 moves to 1 and 250 is kept, and showing it again restores 250.
     */
    void CBMenuItem_SPanel_actionPerformed(ActionEvent e) {
        boolean set = CBMenuItem_SPanel.isSelected();
        int     dl  = myMainPanel.MainSplitPane.getDividerLocation();
        
        // Nothing is done when the divider already matches the check mark, for example when it is
        // ticked while the panel is already showing.
        if (!set && dl == 1 || set && dl != 1)
            return;
        
        int     ldl = myMainPanel.MainSplitPane.getLastDividerLocation();
        myMainPanel.MainSplitPane.setDividerLocation(set ?  ldl : 1);
        if (!set) {
            myMainPanel.MainSplitPane.setLastDividerLocation(dl);
        }
    }
    
    /**
     * Unlike the other toolbar toggles, this one reads the check mark and does not invert the
     * current visibility. It saves the new state to preferences at once.
     */
    void CBMenuItem_Editor_actionPerformed(ActionEvent e) {
        myMainPanel.MainEditorContainer.IconToolBar.setVisible(CBMenuItem_Editor.isSelected());
        ModelerPreferences.setBooleanPreference("view.toolbars.editor",
             myMainPanel.MainEditorContainer.IconToolBar.isVisible());
        ModelerPreferences.savePrefs();
    }
    

    /**
     * Inverts the toolbar's current visibility and saves the result at once. Then it hides the
     * whole toolbar strip if no toolbar is left showing.
     */
    void CBMenuItem_File_actionPerformed(ActionEvent e) {
        FileToolBar.setVisible(!FileToolBar.isVisible());
        ModelerPreferences.setBooleanPreference("view.toolbars.file", FileToolBar.isVisible());
        ModelerPreferences.savePrefs();
        setToolBarPanelVisibility();
    }

    void CBMenuItem_Edit_actionPerformed(ActionEvent e) {
        EditToolBar.setVisible(!EditToolBar.isVisible());
        ModelerPreferences.setBooleanPreference("view.toolbars.edit", EditToolBar.isVisible());
        ModelerPreferences.savePrefs();
        setToolBarPanelVisibility();
    }

    void CBMenuItem_Find_actionPerformed(ActionEvent e) {
        FindToolBar.setVisible(!FindToolBar.isVisible());
        ModelerPreferences.setBooleanPreference("view.toolbars.find", FindToolBar.isVisible());
        ModelerPreferences.savePrefs();
        setToolBarPanelVisibility();
    }
    
    /**
     * Static entry point that other classes call when the editor selection or an editor's state
     * changes. It goes to the RootFrame held in root.
     */
    public static void editorChanged() {
        root._editorChanged();
    }

    void _editorChanged() {
        String title = TITLE;
        frame.setTitle(title);
        CloseIcon.setEnabled(false);
        SaveIcon.setEnabled(false);
        FindIcon.setEnabled(false);
        EditorPanel editor = myEditorContainer.getSelectedEditor();
        // The clipboard and undo icons are refreshed even when no editor is selected, so they end
        // up disabled.
        checkSelection(null);
        if (editor == null)
            return;

        String absol = editor.getAbsoluteName();
        title = TITLE;
        // Documents that have never been saved have no absolute name and show only the base title.
        if (absol != null) {
            title = title + " - ";
            IOManager iom = editor.getIOManager();
            if (iom != null) {
                String taskProcessor = iom.getTaskProcessor();
                if (taskProcessor != null) {
                    title = title + iom.getType() + "@" + taskProcessor +"://";
                }
            }
            title = title + absol;
        }
        frame.setTitle(title);
        // Calling the menu handlers with null brings the File and Edit item states up to date, so
        // shortcuts behave correctly before either menu is opened.
        menuFile_menuSelected(null);
        EditMenu_menuSelected(null);
        CloseIcon.setEnabled(true);
        SaveIcon.setEnabled(editor.getAbsoluteName() != null);
        FindIcon.setEnabled(true);
    }

    /**
     * Saves divider positions, the MRU list, the window bounds and the last file, then tries to
     * close every editor. Only if that succeeds are the open local files recorded and the process
     * ended. If closing is refused, the preferences are saved and the window stays open.
     */
    void doExit() {

        ModelerPreferences.setPreference("view.services.dividerLocation", ""+myMainPanel.MainSplitPane.getDividerLocation());
        ModelerPreferences.setPreference("view.services.lastDividerLocation", ""+myMainPanel.MainSplitPane.getLastDividerLocation());
        saveMRUList();
        ModelerPreferences.setPreference("view.frame.x", ""+frame.getX());
        ModelerPreferences.setPreference("view.frame.y", ""+frame.getY());
        ModelerPreferences.setPreference("view.frame.w", ""+frame.getWidth());
        ModelerPreferences.setPreference("view.frame.h", ""+frame.getHeight());
    
        if (lastFile != null)
            ModelerPreferences.setPreference("modeler.io.lastFile", lastFile.getPath());
        // The editor list is taken before closeAllEditors runs, so the files open at exit can
        // still be recorded after they are closed.
        EditorPanel[] editors = myEditorContainer.getEditors();

        if  (myEditorContainer.closeAllEditors()) {
            StringBuffer fnames = new StringBuffer();
            if (editors != null) {
                for (EditorPanel editor : editors) {
                    IOManager iom = editor.getIOManager();
                    // Only documents whose IOManager type is "file" are recorded for reopening.
                    // Documents from services are left out.
                    if (iom == null || !"file".equals(iom.getType()))
                        continue;
                    String fname = editor.getAbsoluteName();
                    if (fname != null) {
                        // The paths are joined with File.pathSeparator, with no leading separator.
                        // For example, two files on Unix give "/a/x.jsp:/b/y.jsp", which the
                        // constructor splits again on the same character.
                        fnames.append(fnames.length() == 0 ? "" : File.pathSeparator)
                            .append(fname);
                    }
                }
            }
            // When no local files were open, the key is set to null, so nothing is reopened on the
            // next start.
            ModelerPreferences.setPreference("modeler.io.lastOpen", fnames.length() > 0 ? fnames.toString() : null);
            ModelerPreferences.savePrefs();
            System.exit(0);
        }
        ModelerPreferences.savePrefs();
    }

    /**
     * An MRU entry: the IOManager that opened the document, null for a local file, and its
     * SourceTree. Two entries are equal when both managers are null or have the same id, and their
     * SourceTrees are equal.
     */
    class MRUHolder {
        IOManager iom;
        SourceTree     st;

        public boolean equals(Object o) {
            if (o == null || !(o instanceof MRUHolder))
                return false;
            MRUHolder h = (MRUHolder)o;
            return (iom == null && h.iom == null ||
             iom != null && h.iom != null && iom.id() == h.iom.id()) &&
             (st == null && h.st == null ||
              st != null && h.st != null && st.equals(h.st));
        }
    }

    /**
     * addMRU trims while the size is at least MRU_SIZE, so with 5 the list keeps at most four
     * entries.
     */
    private static final int MRU_SIZE = 5;
    Vector mruList  = new Vector(MRU_SIZE);
    Vector mruMenus = null;

    private void addMRU(IOManager iom, SourceTree st) {
        addMRU(iom, st, 0);
    }

    /**
     * A new entry goes in at insx unless an equal entry is already in the list, and then the
     * oldest entries at the end are removed. A duplicate stays where it was and is not moved to
     * the front.
     */
    private void addMRU(IOManager iom, SourceTree st, int insx) {
        MRUHolder h = new MRUHolder();
        h.iom = iom;
        h.st  = st;
        if (!mruList.contains(h)) {
            mruList.add(insx, h);
        }
        // For example, with four entries, adding a fifth at index 0 makes five, and this loop
        // drops the last one, leaving four.
        while (mruList.size() >= MRU_SIZE) {
            mruList.remove(mruList.size() -1);
        }
    }

    /**
     * Reopens an MRU entry through its own IOManager, or as a local file when the manager is null.
     * Any exception is ignored, and the MRU order is not changed.
     */
    class MRUActionListener implements ActionListener {
        MRUHolder h;
        
        MRUActionListener(MRUHolder h) {
            this.h = h;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                if (h.iom != null)
                    myEditorContainer.open(h.iom, h.st);
                else
                    myEditorContainer.open(new File(h.st.getAbsoluteName()));
            } catch (Exception ed) {}
        }
    }

    /**
     * The old entries are cleared first, then the current list is written as mru.N keys. The
     * clearing loop stops at the first index for which setPreference returns null for the
     * iomanager key. The entries are written and saved at once.
     */
    private void saveMRUList() {
        for (int i =0; ; i++) {
            if (ModelerPreferences.setPreference("mru."+i+".iomanager", null) == null)
                break;
            ModelerPreferences.setPreference("mru."+i+".relative", null);
            ModelerPreferences.setPreference("mru."+i+".absolute", null);
        }


        // Local entries are stored with manager id "0". Each other entry stores its manager's id,
        // which loadMRUList matches against openManagers.
        for (int i = 0; i < mruList.size(); i++) {
            MRUHolder h = (MRUHolder)mruList.elementAt(i);
            ModelerPreferences.setPreference("mru."+i+".iomanager", (h.iom == null ? "0" : ("" + h.iom.id())));
            ModelerPreferences.setPreference("mru."+i+".relative", h.st.getRelativeName());
            ModelerPreferences.setPreference("mru."+i+".absolute", h.st.getAbsoluteName());
            // The execution reference is written only when present, and it is encoded with Base64.
            String exe = h.st.getExecutionReference();
            if (exe != null) {
                ModelerPreferences.setPreference("mru."+i+".exe", Base64.encode(exe));
            }
        }
        ModelerPreferences.savePrefs();
    }

    /**
     * Reads mru.0, mru.1 and so on until the first index with no iomanager key (read as -1). It
     * rebuilds entries in stored order: j counts only the entries kept, so each new entry goes
     * after the ones before it.
     */
    private void loadMRUList() {
        int j = 0;
        for (int i = 0; ;i++) {
            int    iid  = ModelerPreferences.getIntPreference("mru."+i+".iomanager", -1);
            String rel  = ModelerPreferences.getPreference("mru."+i+".relative", null);
            String abs  = ModelerPreferences.getPreference("mru."+i+".absolute", null);
            String exe  = ModelerPreferences.getPreference("mru."+i+".exe", null);
            // The check comes after all four reads, so a missing iomanager key ends the loop even
            // if the other keys for that index exist.
            if (iid == -1)
                break;
            if (exe != null) {
                exe = Base64.decode(exe);
            }

            // Entries missing a relative or absolute name are skipped, but reading goes on with
            // the next index.
            if (rel == null || abs == null)
                continue;
            
            SourceTree st = new SourceTree(abs, rel, exe, false);
        
            // Id 0 means a local file. Any other id is searched for in openManagers, and an entry
            // whose manager is not found, for example because its service was not loaded, is
            // dropped.
            if (iid == 0)
                addMRU(null, st, j++);
            else {
                for (int n =0; n < openManagers.size(); n++) {
                    IOManager iom = (IOManager)openManagers.elementAt(n);
                    if (iid == iom.id()) {
                        addMRU(iom, st, j++);
                        break;
                    }
                }
            }
        }
        updateMRUMenus();
    }

    /**
     * Removes the previous MRU items from the File menu and inserts fresh numbered ones from
     * mruList. With a JFrame host, the first call inserts a separator before the last two
     * components. For example, 11 components become 12, with the items placed between the new
     * separator and the one before Exit. Without a JFrame, the items are appended at the end.
     */
    private void updateMRUMenus() {
        if (mruMenus == null) {
            mruMenus = new Vector(MRU_SIZE);
            if (frame instanceof JFrame)
                menuFile.insertSeparator(menuFile.getMenuComponentCount() - 2);
        }
        for (int i = 0; i < mruMenus.size(); i++) {
            JMenuItem mi = (JMenuItem)mruMenus.elementAt(i);
            menuFile.remove(mi);
        }
        // With a JFrame the items go just before the separator and Exit that end the menu.
        // Otherwise they go after the last component.
        int insx = menuFile.getMenuComponentCount() - (frame instanceof JFrame ? 2 : 0);
        
        for (int i =0; i < mruList.size(); i++) {
            MRUHolder h   = (MRUHolder)mruList.elementAt(i);
            // Labels are numbered from 1, and each item's mnemonic is the first character of its
            // label, which is that number's digit.
            String    txt = (i + 1) + ": " + h.st.getRelativeName();

            JMenuItem mi = new JMenuItem(txt);

            mi.setMnemonic(txt.charAt(0));
            mi.addActionListener(new MRUActionListener(h));
            menuFile.insert(mi, insx++);
            mruMenus.addElement(mi);
        }
    }

    /**
     * Sets the Copy, Cut, Paste, Undo and Redo icons from the given editor, or from the selected
     * editor when null is passed. With no editor they all stay disabled. Paste is enabled whenever
     * the system clipboard returns non-null contents.
     */
    void checkSelection(EditorPanel editor) {
        CopyIcon.setEnabled(false);
        CutIcon.setEnabled(false);
        PasteIcon.setEnabled(false);
        UndoIcon.setEnabled(false);
        RedoIcon.setEnabled(false);
        
        if (editor == null)
            editor = myEditorContainer.getSelectedEditor();
        
        if (editor == null) {
            return;
        }
        boolean hasSelection = editor.getTextComponent().getSelectedText() != null;
        CopyIcon.setEnabled(hasSelection);
        CutIcon.setEnabled(hasSelection);
        PasteIcon.setEnabled(Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null) != null);
        UndoIcon.setEnabled(editor.canUndo());
        RedoIcon.setEnabled(editor.canRedo());
    }
    
    /**
     * Runs the service chooser for one IOManager and opens the chosen document through it. The
     * frame is set as the manager's AWT parent before opening. Successful opens are added to the
     * MRU list with their manager, and any exception is ignored.
     */
    class DynamicOpenActionListener implements ActionListener {
        IOManager iom;
        IEChooser iec;

        DynamicOpenActionListener(IOManager m) {
            iom = m;
            // Each listener keeps one IEChooser, created along with the listener.
            iec = new IEChooser();
        }

        public void actionPerformed(ActionEvent e) {
            try {
                iec.showOpenDialog(iom);
                SourceTree st = iec.getSelection();
                // A null selection means nothing was chosen, so nothing is opened or recorded.
                if (st != null) {
                    iom.setAwtParent(ModelerPreferences.getFrame());
                    myEditorContainer.open(iom, st);
                    addMRU(iom, st);
                    updateMRUMenus();
                }
            } catch (Exception ed) {}

        }
    }
    
    /**
     * Runs the service chooser for saving and saves through the IOManager when both a base and a
     * relative name were chosen. Unlike the open listener, it shows any exception in an error
     * dialog.
     */
    class DynamicSaveAsActionListener implements ActionListener {
        IOManager iom;
        IEChooser iec;

        DynamicSaveAsActionListener(IOManager m) {
            iom = m;
            iec = new IEChooser();
        }

        public void actionPerformed(ActionEvent e) {
            try {
                iec.showSaveDialog(iom);
                // Both values are read from the chooser after the dialog returns. If either is
                // null the save is skipped.
                if (iec.getSelectedBase() != null && iec.getSelectedRelative() != null) {
                    iom.setAwtParent(ModelerPreferences.getFrame());
                    myEditorContainer.save(iom, new SourceTree(iec.getSelectedBase(), iec.getSelectedRelative(),
                                                            null, false));
                }
            } catch (Exception ed) {
                JOptionPane.showMessageDialog((Component)frame, ed.toString(), TITLE, JOptionPane.ERROR_MESSAGE);
            }

        }
    }

    /**
     * A horizontal box that holds whatever _setStatus puts in it.
     */
    class StatusBar extends JComponent {
        public StatusBar() {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        }

        public void paint(Graphics g) {
            super.paint(g);
        }
    }
    
    /**
     * The outer toolbar strip stays visible while at least one of the file, edit and find toolbars
     * is visible.
     */
    private void setToolBarPanelVisibility() {
        ToolBarPanel.setVisible(FileToolBar.isVisible() || EditToolBar.isVisible() || FindToolBar.isVisible());
    }

    /**
     * Shows the New menu's popup just below the toolbar button. The invoker is set back to the
     * menu afterwards because show makes the button the invoker.
     */
    void NewIcon_actionPerformed(ActionEvent event) {
        JPopupMenu popup = NewMenu.getPopupMenu();
        popup.show(NewIcon, 0, NewIcon.getHeight());
        popup.setInvoker(NewMenu);
    }

    void OpenIcon_actionPerformed(ActionEvent event) {
        JPopupMenu popup = OpenMenuItem.getPopupMenu();
        popup.show(OpenIcon, 0, OpenIcon.getHeight());
        popup.setInvoker(OpenMenuItem);
    }

    /**
     * A null message becomes a single space, and the text is shown in a new JLabel.
     */
    void _setStatus(String msg) {
        _setStatus(new JLabel(msg == null ? " "  : msg));
        
    }

    /**
     * Clears the status bar and revalidates before and after adding, so the old content's layout
     * is dropped even when comp is null and the bar is left empty.
     */
    void _setStatus(JComponent comp) {
        statusBar.removeAll();
        statusBar.revalidate();
        if (comp != null) {
            statusBar.add(comp);
            statusBar.revalidate();
        }
    }
    
    /**
     * The static status helpers write to the window held in root.
     */
    static void setStatus(JComponent comp) {
        root._setStatus(comp);
    }
    
    static void setStatus(String msg) {
        root._setStatus(msg);
    }
	
    /**
     * The editor list is the one that myEditorContainer.getEditors returns.
     */
    EditorPanel[] getEditors() {
	return myEditorContainer.getEditors();
    }

    /**
     *  Restores the saved frame bounds and split pane divider locations.
     */
    public void setVisible(boolean visible) {
        // Nothing is done when called with false. Missing preferences are read as -1 and leave the
        // current values in place.
        if (visible) {
            // The position is restored only when both x and y are stored, and the size only when
            // both width and height are stored. Non-JFrame hosts keep the bounds their container
            // gives them.
            if (frame instanceof JFrame) {
                int x = ModelerPreferences.getIntPreference("view.frame.x", -1);
                int y = ModelerPreferences.getIntPreference("view.frame.y", -1);
            
                if (x != -1 && y != -1) {
                    frame.setLocation(x, y);
                }

                int w = ModelerPreferences.getIntPreference("view.frame.w", -1);
                int h = ModelerPreferences.getIntPreference("view.frame.h", -1);
            
                if (w != -1 && h != -1) {
                    frame.setSize(w, h);
                }
            }

            // Both divider values are restored, so the services-panel toggle can bring back the
            // position saved before it was hidden.
            int dl = ModelerPreferences.getIntPreference("view.services.dividerLocation", -1);
            if (dl != -1) {
                myMainPanel.MainSplitPane.setDividerLocation(dl);
            }
                        
            dl = ModelerPreferences.getIntPreference("view.services.lastDividerLocation", -1);
            if (dl != -1) {
                myMainPanel.MainSplitPane.setLastDividerLocation(dl);
            }

        }
    }

    /**
     * Returns null when no editor is selected. The public accessors below check for this.
     */
    EditorPanel _getSelectedEditor() {
        return myEditorContainer.getSelectedEditor();
    }

    /**
     * Returns null when no editor is selected.
     */
    public JTextComponent getSourceTextComponent() {
        EditorPanel ep = _getSelectedEditor();
        return ep != null ? ep.getTextComponent() : null;
    }
    
    public static EditorPanel getSelectedEditor() {
        return root._getSelectedEditor();
    }

	/**
	 * Returns null when no editor is selected or the editor has no IOManager. Otherwise it returns
	 * that manager's task processor, which may itself be null.
	 */
	public String getCurrentTaskProcessor() {
        EditorPanel ed = _getSelectedEditor();
        if (ed != null) {
            IOManager iom = ed.getIOManager();
            if (iom != null) {
                return iom.getTaskProcessor();
            }
        }

		return null;
	}
}

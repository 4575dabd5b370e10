/*
 * Swing panel that lists the packages in a repository and installs or uninstalls them. A toolbar
 * sits above a split pane: on the left, the package names; on the right, the selected package's
 * files above its directory entries. The static setPropertyLoader must run before init, because
 * init, each refresh and each installer read the repository and settings from that shared loader.
 * refreshPackages stores the repository's packages in pkgs and lists their names in the same
 * order. The selection handler and the tooltips both look packages up in pkgs. Install and
 * uninstall configure an installer from the loader, pass it to Installer's static methods, then
 * refresh.
 */
package com.lorvitec.administration.packaging;

import com.lorvitec.administration.UIUtil;
import com.lorvitec.util.IEMessage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UIPanel extends JPanel
{
    /**
     * Bundle name that every L10N lookup passes to IEMessage.
     */
    static String RESOURCE = "com.lorvitec.administration.packaging.PackageManagerResource";

    private static UI defaultUI;
    /**
     * Static, so one loader serves every panel; refreshPackages, init and initInstaller call it
     * directly and throw NullPointerException if it was never set.
     */
    private static PropertyLoader properties;
    private static JFrame frame;

    /**
     * Snapshot from the last refreshPackages; row i of PackageList shows pkgs[i], which the
     * tooltip relies on. Null when the repository returned null.
     */
    private com.lorvitec.administration.delegate.Package[] pkgs;

    /**
     * Created on first install and reused afterwards, so the chooser keeps the folder it last
     * showed.
     */
    private JFileChooser instChooser = null;

    private JLabel EntryLabel;
    private JList EntryList;
    private JPanel EntryPanel;
    private JScrollPane EntryScrollPane;
    private JLabel FileLabel;
    private JList FileList;
    private JPanel FilePanel;
    private JScrollPane FileScrollPane;
    private JButton InstallButton;
    private JSplitPane MainSplitPane;
    private JButton NewTaskPackButton;
    private JToolBar OptionToolBar;
    private JLabel PackageLabel;
    private JList PackageList;
    private JPanel PackagePanel;
    private JScrollPane PackageScrollPane;
    private JButton RefreshButton;
    private JSplitPane SecondarySplitPane;
    private JButton UninstallButton;

    public UIPanel()
    {
        initComponents();
        // Replaces the plain list built by initComponents, so selection mode and listener are set
        // again on this instance; the discarded list is no longer shown.
        PackageList = new JPackageList();//list that shows package descriptions as tool tips.
        PackageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        PackageList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                PackageListValueChanged(e);
            }
          });
        PackageScrollPane.setViewportView(PackageList);
        
        // half the screen, centered.
        Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
        // On a 1920x1080 screen: size 960x540, location (480,270), main divider at 320, and the
        // vertical divider at (540 minus toolbar height)/2.
        Dimension me = new Dimension(scr.width/2, scr.height/2);
        setSize(me);
        setLocation((scr.width - me.width)/2, (scr.height - me.height)/2);
        MainSplitPane.setDividerSize(5);
        SecondarySplitPane.setDividerSize(5);
        MainSplitPane.setDividerLocation(me.width/3);
        SecondarySplitPane.setDividerLocation((me.height - OptionToolBar.getHeight())/2);
        
        //set icons
        Class cls = getClass();
        // Text is cleared so these buttons show only their icon; the localized tooltip carries the
        // meaning.
        InstallButton.setText(null);
        InstallButton.setIcon(new ImageIcon(cls.getResource("inst_on.gif")));
        InstallButton.setToolTipText(L10N("21"));
        UninstallButton.setText(null);
        UninstallButton.setIcon(new ImageIcon(cls.getResource("uninst_on.gif")));
        // The disabled icon shows whenever no matching package is selected, since the selection
        // handler turns uninstall off then.
        UninstallButton.setDisabledIcon(new ImageIcon(cls.getResource("uninst_off.gif")));
        UninstallButton.setToolTipText(L10N("22"));
        
        NewTaskPackButton.setText(L10N("29"));
        NewTaskPackButton.setIcon(new ImageIcon(cls.getResource("new_on.gif")));
        NewTaskPackButton.setDisabledIcon(new ImageIcon(cls.getResource("new_off.gif")));
        NewTaskPackButton.setToolTipText(L10N("23"));
        FileLabel.setText(L10N("26"));
        EntryLabel.setText(L10N("27"));
        PackageLabel.setText(L10N("28"));
        RefreshButton.setText(null);
        RefreshButton.setIcon(new ImageIcon(cls.getResource("refresh_on.gif")));
        RefreshButton.setDisabledIcon(new ImageIcon(cls.getResource("refresh_off.gif")));
        RefreshButton.setToolTipText(L10N("39"));
    }

    public static void setPropertyLoader(PropertyLoader prop) { properties = prop; }

    public static PropertyLoader getPropertyLoader() { return properties; }

    public static void setFrame(JFrame f) { frame = f; }

    public static JFrame getFrame() { return frame; }

    /**
     * Call after setPropertyLoader. It fills the list and enables the buttons that initComponents
     * left disabled; new task package stays off unless a task root is configured.
     */
    public void init()
    {
                refreshPackages();
                InstallButton.setEnabled(true);
                RefreshButton.setEnabled(true);
                NewTaskPackButton.setEnabled((properties.getTaskRoot() != null));
    }

    /**
     * Reloads pkgs and rebuilds the name list, then runs the selection handler with no event so
     * the detail lists and uninstall button match the new, unselected list.
     */
    private void refreshPackages()
    {
        pkgs = properties.getRepository().listPackages();
        Vector items = new Vector(1);
        // A null array from the repository yields an empty list rather than an exception.
        for (int i = 0; pkgs != null && i < pkgs.length; ++i)
            items.addElement(pkgs[i].getPackageName());
        // setListData installs a new model, which clears the selection; the handler below then
        // sees nothing selected.
        PackageList.setListData(items);
        //not selected yet.
        PackageListValueChanged(null);
    }

    /**
     * Builds the layout: toolbar at NORTH; main split with packages on the left, and on the right
     * a vertical split with files on top and entries below. Every button starts disabled.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        OptionToolBar = new JToolBar();
        InstallButton = new JButton();
        UninstallButton = new JButton();
        NewTaskPackButton = new JButton();
        RefreshButton = new JButton();
        MainSplitPane = new JSplitPane();
        SecondarySplitPane = new JSplitPane();
        FilePanel = new JPanel();
        FileLabel = new JLabel();
        FileScrollPane = new JScrollPane();
        FileList = new JList();
        EntryPanel = new JPanel();
        EntryScrollPane = new JScrollPane();
        EntryList = new JList();
        EntryLabel = new JLabel();
        PackagePanel = new JPanel();
        PackageLabel = new JLabel();
        PackageScrollPane = new JScrollPane();
        PackageList = new JList();

        setLayout(new BorderLayout());

        InstallButton.setText("install");
        InstallButton.setEnabled(false);
        InstallButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                InstallButtonActionPerformed(e);
            }
});

        OptionToolBar.add(InstallButton);

        UninstallButton.setText("uninstall");
        UninstallButton.setEnabled(false);
        UninstallButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                UninstallButtonActionPerformed(e);
            }
});

        OptionToolBar.add(UninstallButton);

        NewTaskPackButton.setText("*task package");
        NewTaskPackButton.setEnabled(false);
        NewTaskPackButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                NewTaskPackButtonActionPerformed(e);
            }
});

        OptionToolBar.add(NewTaskPackButton);

        RefreshButton.setText("refresh");
        RefreshButton.setEnabled(false);
        RefreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RefreshButtonActionPerformed(e);
            }
});

        OptionToolBar.add(RefreshButton);

        add(OptionToolBar, BorderLayout.NORTH);

        // Overwritten by the constructor, which places the divider at a third of the panel width.
        MainSplitPane.setDividerLocation(500);
        SecondarySplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        FilePanel.setLayout(new BorderLayout());

        FileLabel.setText("files");
        FilePanel.add(FileLabel, BorderLayout.NORTH);

        // File and entry lists are display only; disabling them stops selection in them.
        FileList.setEnabled(false);
        FileScrollPane.setViewportView(FileList);

        FilePanel.add(FileScrollPane, BorderLayout.CENTER);

        SecondarySplitPane.setTopComponent(FilePanel);

        EntryPanel.setLayout(new BorderLayout());

        EntryList.setEnabled(false);
        EntryScrollPane.setViewportView(EntryList);

        EntryPanel.add(EntryScrollPane, BorderLayout.CENTER);

        EntryLabel.setText("entries");
        EntryPanel.add(EntryLabel, BorderLayout.NORTH);

        SecondarySplitPane.setBottomComponent(EntryPanel);

        MainSplitPane.setRightComponent(SecondarySplitPane);

        PackagePanel.setLayout(new BorderLayout());

        PackageLabel.setText("packages");
        PackagePanel.add(PackageLabel, BorderLayout.NORTH);

        PackageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        PackageList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                PackageListValueChanged(e);
            }
});

        PackageScrollPane.setViewportView(PackageList);

        PackagePanel.add(PackageScrollPane, BorderLayout.CENTER);

        MainSplitPane.setLeftComponent(PackagePanel);

        add(MainSplitPane, BorderLayout.CENTER);

    }//GEN-END:initComponents


    private void RefreshButtonActionPerformed(ActionEvent e)//GEN-FIRST:event_RefreshButtonActionPerformed
    {
        refreshPackages();
    }//GEN-LAST:event_RefreshButtonActionPerformed

    private void NewTaskPackButtonActionPerformed(ActionEvent e)//GEN-FIRST:event_NewTaskPackButtonActionPerformed
    {
        TaskPackageWizard.NewTaskPackage();
    }//GEN-LAST:event_NewTaskPackButtonActionPerformed

    /**
     * The event is never read, so refreshPackages can pass null. Works from PackageList's current
     * selection alone.
     */
    private void PackageListValueChanged(ListSelectionEvent e)//GEN-FIRST:event_PackageListValueChanged
    {
        // Cleared first so that a deselection, or a name with no match in pkgs, leaves both lists
        // empty and uninstall off.
        FileList.setListData(new Object[0]);
        EntryList.setListData(new Object[0]);
        UninstallButton.setEnabled(false);
        String sel = (String)PackageList.getSelectedValue();
        if (sel != null)
        {
            // Matches by name and stops at the first hit; duplicate names always show the earlier
            // package.
            for (int i = 0; pkgs != null && i < pkgs.length; ++i)
                if (sel.equals(pkgs[i].getPackageName()))
                {
                    String[] entries = pkgs[i].getDirectoryEntries();
                    // A null array from the package leaves that list empty instead of failing.
                    if (entries != null) EntryList.setListData(entries);
                    entries = pkgs[i].getFiles();
                    if (entries != null) FileList.setListData(entries);
                    UninstallButton.setEnabled(true);
                    break;
                }
        }
        // Refresh is re-enabled on every call, whatever the selection.
        RefreshButton.setEnabled(true);
        validate();
        repaint();
    }//GEN-LAST:event_PackageListValueChanged

    /**
     * Copies the shared VM name, NS name, repository display name and property file onto the
     * installer; callers add the package name or jar themselves.
     */
    private void initInstaller(com.lorvitec.administration.delegate.Installer inst)
    {
        inst.setVmName(properties.getVmName());
        inst.setNsName(properties.getNsName());
        inst.setDefaultRepository(properties.getRepository().getDisplayName());
        inst.setPropFile(properties.getPropertyFile());
    }

    private void UninstallButtonActionPerformed(ActionEvent e)//GEN-FIRST:event_UninstallButtonActionPerformed
    {
        String pkg = (String)PackageList.getSelectedValue();
        // Stops without asking when UIUtil.isEmpty judges the selected name empty.
        if (UIUtil.isEmpty(pkg)) return;
        String[] choices = new String[2];
        choices[0] = L10N("43");
        choices[1] = L10N("44");
        // only the first choice confirms; a closed dialog cancels too
        if (JOptionPane.showOptionDialog(this, L10N("42", new String[] {pkg}), L10N("22"),JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, choices, choices[0]) != 0)
            return;
        
        // Uninstall always uses the dca installer type, whatever kind of package was selected.
        com.lorvitec.administration.dca.Installer inst = new com.lorvitec.administration.dca.Installer();
        initInstaller(inst);
        inst.setPackageName(pkg);
        com.lorvitec.administration.packaging.Installer.uninstall(inst);
        // Reloads so the removed package leaves the list; the selection is cleared too.
        refreshPackages();
    }//GEN-LAST:event_UninstallButtonActionPerformed

    /**
     * Asks for one file and accepts only the three package extensions; any other choice returns
     * without a message.
     */
    private void InstallButtonActionPerformed(ActionEvent e)//GEN-FIRST:event_InstallButtonActionPerformed
    {
        if (instChooser == null)
        {
            instChooser = new JFileChooser();
            instChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            instChooser.setMultiSelectionEnabled(false);
        }
        int option = instChooser.showOpenDialog(this);
        // Cancel or a dialog error ends the install quietly.
        if (option != JFileChooser.APPROVE_OPTION)
            return;
        File selFile = instChooser.getSelectedFile();
        if (selFile == null || !selFile.exists())
            return;
        String jar = selFile.getPath();
        // For example, "a.ptcdar" or "a.dar" take the dca branch below, and "a.ptctar" the task
        // branch.
        if (!jar.endsWith(".ptctar") && !jar.endsWith(".ptcdar") && !jar.endsWith(".dar"))
            return;
        
        com.lorvitec.administration.delegate.Installer inst;
        com.lorvitec.administration.dca.Installer dcaInst = null;
        if (jar.endsWith(".ptctar"))
        {
            inst = new com.lorvitec.administration.delegate.Installer();
            inst.setTaskJar(jar);
        }
        else
        {
            // Both variables hold the same object: dcaInst exposes setJar, and inst is used for
            // the shared setup. The assignment compiles because dca.Installer is a subtype of
            // delegate.Installer.
            inst = dcaInst = new com.lorvitec.administration.dca.Installer();
            // A failure from setJar is reported to the user and the install is not run.
            try { dcaInst.setJar(jar); } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.toString(), L10N("21"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // Shared settings are applied after the jar is set, just before install runs.
        initInstaller(inst);
        com.lorvitec.administration.packaging.Installer.install(inst);
        refreshPackages();
    }//GEN-LAST:event_InstallButtonActionPerformed
    /**
     * Shorthand for a message with no arguments.
     */
    static String L10N(String id) { return L10N(id, null); }
    
    /**
     * Pattern values fill the message's placeholders; for example, id 42 receives the package name
     * in the uninstall prompt.
     */
    static String L10N(String id, Object[] pattern) {
      return IEMessage.getLocalizedMessage(RESOURCE, id, pattern);
    }    
    /**
     * Inner class, so its tooltips read the panel's current pkgs.
     */
    class JPackageList extends JList
    {
      
      public JPackageList() {
    	  super();
    	  // Registration makes Swing ask getToolTipText(MouseEvent) for this list, even though no
    	  // fixed tooltip text is set.
    	  ToolTipManager.sharedInstance().registerComponent(this);
      }
      
      public String getToolTipText(MouseEvent e) {
          // Gives -1 on an empty list and otherwise the nearest row, so hovering below the last
          // row shows the last package's description. An empty list stops at the first test,
          // before pkgs.length is read.
          int selected = locationToIndex( e.getPoint() );
          String tip = null;
          if (selected >= 0 && selected < pkgs.length)
           tip = pkgs[selected].getDescription();
          // A null result means no tooltip is shown for that row.
          if (tip != null)
        	  return tip;
          else
        	  return null;
      }

    }
}

package com.lorvitec.modeler.UI;

import com.lorvitec.exception.fatal.IEUnauthorizedException;
import com.lorvitec.modeler.AlertDialog;
import com.lorvitec.modeler.ConfirmDialog;
import com.lorvitec.modeler.ModelerButton;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.StackedLayout;
import com.lorvitec.modeler.TwoColumnLayout;
import com.lorvitec.modeler.io.IOManager;
import com.lorvitec.modeler.io.SourceTree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;

/**
 * Description: <br>
 * The IEChooser is used to obtain input and output resources. The exact meaning
 * of "source" depends on the <i>IOManager </i> supplied to
 * {@link #showOpenDialog(IOManager)} or {@link #showSaveDialog(IOManager)}.
 * <p>
 * The manager supplies the tree of entries shown in the chooser and performs
 * the create and delete actions. Folders are non-leaf nodes of that tree.
 * <p>
 * The dialog has the following features:
 * <ol>
 * <li>The combobox at the top lists the folders from the current one up to the
 * root; selecting one navigates to it.</li>
 * <li>The center panel lists the entries of the current folder. Double-clicking
 * a folder navigates into it; double-clicking any other entry selects it and
 * closes the dialog.</li>
 * <li>The up folder button moves to the next folder toward the root.</li>
 * <li>The new folder button shows an editable text field with "new". Pressing
 * <tt>Enter</tt> within it creates the folder; pressing <tt>Esc</tt> hides it
 * and returns the focus to the center panel.</li>
 * <li>Pressing <tt>Delete</tt> in the center panel removes the selected entry
 * after confirmation, if the manager supports deletion.</li>
 * <li>When a non-folder entry is selected, its name appears in the text field
 * at the bottom of the dialog and may be changed before the dialog is
 * closed.</li>
 * </ol>
 * </p>
 */

public class IEChooser extends JDialog {

    JPanel panel1 = new ModelerPanel();

    BorderLayout borderLayout1 = new BorderLayout();

    JScrollPane ListScrollPane = new JScrollPane();

    JList SourceList = new JList();

    JPanel BottomPanel = new ModelerPanel();

    BorderLayout borderLayout2 = new BorderLayout();

    JPanel SelectionPanel = new ModelerPanel();

    JPanel ButtonPanel = new ModelerPanel();

    StackedLayout buttonLayout = new StackedLayout();

    TwoColumnLayout selectLayout = new TwoColumnLayout();

    JButton CancelButton = new ModelerButton();

    JButton SelectButton = new ModelerButton();

    JTextField SelectionTextField = new JTextField();

    JLabel TaskLabel = new JLabel();

    JPanel TopPanel = new ModelerPanel();

    JPanel ScrollPanel = new JPanel();
    StackedLayout scrollLayout = new StackedLayout(0);

    JComboBox LookInComboBox = new JComboBox();

    JLabel LookInLabel = new JLabel();

    JButton UpFolderButton = new JButton();

    LookInListener lookInListener = new LookInListener();

    JButton CreateButton = new JButton();

    JTextField NewTextField = new JTextField();

    /** *******************************************************
     * <p>
     * Currently selected folder or entry within the IO substrate
     */
    private SourceTree selectedBase = null;

    /** *******************************************************
     * <p>
     * IOManager providing IO substrate definition and actions.
     */
    private IOManager manager = null;

    /** *******************************************************
     * <p>
     * Container for all entries in the current folder
     */
    private java.util.Vector entries = new java.util.Vector();

    /** *******************************************************
     * <p>
     * Last base location, listed again when the dialog is shown.
     */
    private String lastBase = null;

    /** *******************************************************
     * <p>
     * Activation mode: true = save; false = open
     */
    private boolean save = false;

    public IEChooser() {
        this(null, null, true);
    }

    /**
     * @param aFrame Parent frame. If null, will be assigned as the current frame
     *        from the preferences.
     * @param aTitle Dialog title.
     * @param modal True for modal; false for non-modal.
     */
    public IEChooser(Frame aFrame, String aTitle, boolean modal) {
        // A null frame falls back to the preferences frame, and a null title falls back to the
        // resource key TITLE_LDAPOPEN, which the Localize call below resolves along with the other
        // keys.
        super(aFrame == null ? ModelerPreferences.getFrame() : aFrame,
            aTitle == null ? "TITLE_LDAPOPEN" : aTitle, modal);
        // The scroll panel's layout has no insets and a white background, so the list and the
        // new-folder field fill the viewport with no visible seam.
        scrollLayout.setInsets(new Insets(0, 0, 0, 0));
        ScrollPanel.setBackground(Color.white);
        try {
            // A failure while building the UI is only printed, so a half-built dialog can still be
            // constructed and shown.
            jbInit();
            pack();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Load other init values and register listeners.
        SourceList.setCellRenderer(new SourceListRenderer());
        // One renderer class serves both the list and the combobox, so folders and entries look
        // the same in both places.
        LookInComboBox.setRenderer(new SourceListRenderer());

        LookInComboBox.addActionListener(lookInListener);

        // Set Graphics
        ImageIcon icon = new ImageIcon(IEChooser.class.getResource("upfolder.gif"));
        UpFolderButton.setIcon(icon);
        icon = new ImageIcon(IEChooser.class.getResource("newfolder.gif"));
        CreateButton.setIcon(icon);

        // Localize all object text as needed....
        ModelerUtil.Localize(this);
        // The dialog is packed again after localizing, because the translated texts can change the
        // preferred sizes.
        pack();

        // Center component on parent.
        Frame parent = aFrame == null ? ModelerPreferences.getFrame() : aFrame;
        // The parent is computed the same way as in the super call, so centering follows whichever
        // frame became the owner.
        if (parent != null) {
            this.setLocationRelativeTo(parent);
        }
    }

    /**
     * Initialize UI.
     * 
     * @exception Exception
     */
    void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        ScrollPanel.setLayout(scrollLayout);
        ButtonPanel.setLayout(buttonLayout);
        SelectionPanel.setLayout(selectLayout);
        BottomPanel.setLayout(borderLayout2);
        CancelButton.setText("BUTTON_CANCEL");
        CancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CancelButton_actionPerformed(e);
            }
        });
        SelectButton.setText("BUTTON_OPEN");
        SelectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SelectButton_actionPerformed(e);
            }
        });
        // The placeholder text is cleared on the next line; the field must start empty because an
        // empty field means "no selection" throughout the dialog.
        SelectionTextField.setText("jTextField1");
        SelectionTextField.setPreferredSize(new Dimension(400, 21));
        SelectionTextField.setText("");
        TaskLabel.setText("LABEL_TASK");
        SourceList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                SourceList_mouseClicked(e);
            }
        });
        SourceList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                SourceList_valueChanged(e);
            }
        });
        LookInLabel.setText("LABEL_LOOKIN");
        UpFolderButton.setBorder(BorderFactory.createEtchedBorder());
        UpFolderButton.setToolTipText("FLYOVER_UPONELEVEL");
        UpFolderButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                UpFolderButton_actionPerformed(e);
            }
        });
        CreateButton.setBorder(BorderFactory.createEtchedBorder());
        CreateButton.setToolTipText("FLYOVER_NEWFOLDER");
        CreateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CreateButton_actionPerformed(e);
            }
        });
        SourceList.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                SourceList_keyPressed(e);
            }
        });
        NewTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                NewTextField_keyPressed(e);
            }
        });
        SelectionTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                SelectionTextField_keyPressed(e);
            }
        });
        getContentPane().add(panel1);
        panel1.add(ListScrollPane, BorderLayout.CENTER);
        panel1.add(BottomPanel, BorderLayout.SOUTH);
        BottomPanel.add(SelectionPanel, BorderLayout.CENTER);
        SelectionPanel.add(TaskLabel, null);
        SelectionPanel.add(SelectionTextField, null);
        BottomPanel.add(ButtonPanel, BorderLayout.EAST);
        ButtonPanel.add(SelectButton, null);
        ButtonPanel.add(CancelButton, null);
        panel1.add(TopPanel, BorderLayout.NORTH);
        TopPanel.add(LookInLabel, null);
        TopPanel.add(LookInComboBox, null);
        TopPanel.add(UpFolderButton, null);
        TopPanel.add(CreateButton, null);
        ScrollPanel.add(SourceList);
        ScrollPanel.add(NewTextField);
        // The new-folder field shares the scroll panel with the list, and it stays hidden until
        // the create button is used.
        NewTextField.setVisible(false);
        ListScrollPane.getViewport().add(ScrollPanel, null);
    }

    /**
     * Sets the IEChooser height to a third of the screen height when shown.
     */
    public void setVisible(boolean b) {
        if (b) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            Dimension d = tk.getScreenSize();
            Dimension mine = getSize();
            // Only the height is forced, to a third of the screen; on a 1080-pixel screen that is
            // 360. The packed width is kept.
            mine.height = d.height / 3;
            setSize(mine);
        }
        super.setVisible(b);
    }

    /**
     * Supply an IEChooser source selection for output.
     * 
     * @param aManager IOManager appropriate for the output container.
     * @exception Exception
     */
    public void showSaveDialog(IOManager aManager) throws Exception {
        manager = aManager;
        // The manager is given this dialog as its AWT parent before any listing, so its own
        // dialogs open over the chooser.
        manager.setAwtParent(this);
        setTitle(ModelerUtil.getResource("TITLE_SAVE", new Object[] { manager.getType() + "@"
            + manager.getTaskProcessor() }));
        SelectButton.setText("BUTTON_SAVE");
        // Save mode changes what a selection means. getSelection may build a new entry, and
        // picking an existing entry asks before overwriting.
        save = true;
        showMe();
    }

    /**
     * Supply an IEChooser source selection for input.
     * 
     * @param aManager IOManager appropriate for the input source.
     * @exception Exception
     */
    public void showOpenDialog(IOManager aManager) throws Exception {
        manager = aManager;
        manager.setAwtParent(this);
        setTitle(ModelerUtil.getResource("TITLE_OPEN", new Object[] { manager.getType() + "@"
            + manager.getTaskProcessor() }));
        SelectButton.setText("BUTTON_OPEN");
        // The save flag is cleared here, so a dialog once used for saving opens in open mode when
        // it is later reused for opening.
        save = false;
        showMe();
    }

    /**
     * Common logic for opening the IEChooser dialog.
     * 
     * @exception Exception
     */
    private void showMe() throws Exception {
        // The create button is visible only when the manager supports creating folders.
        CreateButton.setVisible(manager.supportsCreate());

        try {
            // The dialog reopens at the last listed location; null asks the manager for its
            // default listing.
            listBase(lastBase);
        } catch (Exception exception) {
            // Unauthorized errors are rethrown without an alert; every other failure is alerted
            // here and then rethrown.
            if (!(exception instanceof IEUnauthorizedException)) {
                AlertDialog.alert(this, exception.getLocalizedMessage());
            }
            throw exception;
        }
        ModelerUtil.Localize(this);
        pack();
        setVisible(true);
    }

    /**
     * Get the selected entry. In save mode without a selected entry, a new one
     * is built from the selected base and the name in the text field.
     * 
     * @return IOManager file object specifier.
     */
    public SourceTree getSelection() {
        // An existing selection wins, except a folder in save mode. In open mode, no selection
        // yields null. In save mode, a new leaf is built from the base and the typed name, and
        // either part may be null.
        return selectedBase != null && (!save || !selectedBase.isFolder()) ? selectedBase : !save
            ? null : new SourceTree(getSelectedBase(),
            getSelectedRelative(), null, false);
    }

    public String getSelectedBase() {
        return selectedBase != null ? selectedBase.getAbsoluteName() : null;
    }

    public String getSelectedRelative() {
        String rtn = SelectionTextField.getText();
        return ModelerUtil.isEmpty(rtn) ? null : rtn;
    }

    /**
     * Close dialog without selection.
     * 
     * @param e ActionEvent
     */
    void CancelButton_actionPerformed(ActionEvent e) {
        // Clearing both the selection and the text field makes getSelection return null in open
        // mode after a cancel.
        selectedBase = null;
        SelectionTextField.setText("");
        setVisible(false);
    }

    /**
     * Cache the current selection and close.
     * 
     * @param e ActionEvent
     */
    void SelectButton_actionPerformed(ActionEvent e) {
        selectAndClose();
    }

    private SourceTree findSelected() {
        String sel = SelectionTextField.getText();
        if (ModelerUtil.isEmpty(sel)) {
            // An empty text field voids the selection before the child search, so sel can no
            // longer be null when it reaches equals.
            selectedBase = null;
        }
        SourceTree rtn = null;
        if (selectedBase != null) {
            // Matching is by exact relative name among the direct children of the selected base
            // only.
            for (int d = 0; d < selectedBase.getChildCount(); d++) {
                rtn = selectedBase.getChildAt(d);
                if (sel.equals(rtn.getRelativeName())) {
                    return rtn;
                }
            }
        }
        return null;
    }

    private void selectAndClose() {
        // An empty name clears the selection, so closing then reports nothing selected in open
        // mode.
        if (ModelerUtil.isEmpty(SelectionTextField.getText())) {
            selectedBase = null;
        }
        if (selectedBase != null) {
            SourceTree entry = findSelected();
            if (entry != null) {
                if (save) {
                    // In save mode, typing the name of an existing child asks before overwriting;
                    // declining leaves the dialog open.
                    if (!ConfirmDialog.confirm(this, ModelerUtil.getResource("SAVEAS_OVERWRITE",
                        new Object[] { entry.getRelativeName() }))) {
                        return;
                    }
                }
                // When no child matches, selectedBase stays the folder, and getSelection then
                // builds a new entry in it in save mode.
                selectedBase = entry;
            }
        }
        setVisible(false);
    }

    /**
     * Lists the given location, falling back to the previous one on failure.
     * 
     * @param a SourceTree absolute name
     */
    private void safeListBase(String a) {
        // The previous base is saved first, because listBase overwrites lastBase as soon as it is
        // called.
        String last = lastBase;
        try {
            listBase(a);
        } catch (Exception ex) {
            try {
                listBase(last);
            } catch (Exception ex2) {
                // If the fallback listing fails as well, the error is dropped; the listing may
                // then be empty.
                ;
            }
        }
    }

    /**
     * Lists the contents of the given location. Single-child folders are
     * followed down to the first level with several entries or to a leaf; the
     * path walked is shown in the combobox, nearest folder first.
     * 
     * @param name SourceTree absolute name, or null
     */
    private void listBase(String name) throws Exception {
        lastBase = name;
        entries = new Vector();
        SourceList.setListData(entries);
        // The listener is detached while the combobox is refilled, so adding items cannot fire
        // navigation and re-enter listBase.
        LookInComboBox.removeActionListener(lookInListener);
        LookInComboBox.removeAllItems();
        SelectionTextField.setText("");
        SelectButton.setEnabled(false);
        NewTextField.setVisible(false);
        Object add = null;

        SourceTree result = null;
        try {
            result = manager.list(name);
        } catch (Exception sse) {
            AlertDialog.alert(this, sse.getLocalizedMessage());
            // After a failed listing, lastBase is reset so the next showMe starts from the default
            // root.
            lastBase = null;
            throw sse;
        }
        Vector comboList = new Vector();
        SourceTree lastFolder = result;
        while (result != null) {
            add = result;
            comboList.add(add);
            // A node with zero or several children ends the walk. With several, they are listed
            // and the node becomes the base; with none, the last folder found becomes the base.
            if (result.getChildCount() != 1) {
                if (result.getChildCount() > 1) {
                    // get the entire set of children
                    for (int x = 0; x < result.getChildCount(); x++) {
                        add = result.getChildAt(x);
                        entries.add(add);
                    }
                    selectedBase = result;
                } else {
                    selectedBase = lastFolder;
                }
                break;
            }
            // Single child: follow it
            result = result.getChildAt(0);
            // A followed child that has children of its own counts as a folder and the walk
            // continues, so a chain like a/b/c with single children opens at the first branching
            // level.
            int grandKids = result.getChildCount();
            if (grandKids != 0) { // if there are children, it is a folder
                lastFolder = result;
                continue;
            }
            // leaf: is it the requested entry?
            if (lastBase != null && lastBase.equals(result.getAbsoluteName())) {
                selectedBase = result;
                comboList.add(result);
            } else {
                selectedBase = lastFolder;
                entries.add(result);
            }
            break;
        }

        SourceList.setListData(entries);
        // comboList runs from the root down, so it is added in reverse: the nearest folder comes
        // first and the root comes last.
        for (int x = comboList.size() - 1; comboList.size() > 0 && x >= 0; x--) {
            add = comboList.elementAt(x);
            LookInComboBox.addItem(add);
        }

        LookInComboBox.addActionListener(lookInListener);

    }

    /**
     * On double-click, open the selected folder or select the entry and close.
     * 
     * @param e MouseEvent
     */
    void SourceList_mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            int index = SourceList.getSelectedIndex();
            // Index checks guard against a selection left over from a list that has since been
            // replaced.
            if (index < 0 || index >= entries.size()) {
                return;
            }
            Object o = entries.get(index);
            if (o == null || !(o instanceof SourceTree)) {
                return;
            }
            SourceTree request = (SourceTree) o;
            if (request.isFolder()) {
                // A folder that cannot be listed falls back to the location shown before.
                safeListBase(request.getAbsoluteName());
            } else {
                selectAndClose();
            }
        }
    }

    /**
     * Reflect the selection in the text field so it can be changed if desired.
     * 
     * @param e ListSelectionEvent
     */
    void SourceList_valueChanged(ListSelectionEvent e) {
        // The select button is disabled first, so choosing a folder or clearing the selection
        // leaves it off.
        SelectButton.setEnabled(false);
        int index = SourceList.getSelectedIndex();
        if (index < 0 || index >= entries.size()) {
            return;
        }
        Object o = entries.get(index);
        if (o == null || !(o instanceof SourceTree)) {
            return;
        }
        SourceTree request = (SourceTree) o;
        if (!request.isFolder()) {
            SelectionTextField.setText(request.getRelativeName());
            SelectButton.setEnabled(true);
        }
    }

    /**
     * Renders entries in the list and the combobox with their icons and names.
     */
    class SourceListRenderer extends JLabel implements ListCellRenderer {
        public SourceListRenderer() {
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
            // A null value, for example for an empty combobox, renders as an empty label.
            if (value == null) {
                setText("");
                setIcon(null);
                return this;
            }
            if (value instanceof Component) {
                return (Component) value;
            }
            setText(value.toString());
            setBackground(isSelected ? Color.blue : Color.white);
            setForeground(isSelected ? Color.white : Color.black);
            // Any other value is assumed to be a SourceTree; any other type fails with a
            // ClassCastException.
            if (((SourceTree) value).isFolder()) {
                setIcon(new ImageIcon(IEChooser.class.getResource("folder.gif")));
            } else {
                setIcon(new ImageIcon(IEChooser.class.getResource("file.gif")));
            }

            return this;
        }
    }

    /**
     * Move up one level in the IO substrate tree. Update the selected base and
     * combobox.
     * 
     * @param e ActionEvent
     */
    void UpFolderButton_actionPerformed(ActionEvent e) {
        // Item 0 is the current folder, so going up needs at least two items; item 1 is the
        // parent.
        if (LookInComboBox.getItemCount() <= 1) {
            return;
        }
        SourceTree parent = (SourceTree) LookInComboBox.getItemAt(1);
        if (parent != null) {
            safeListBase(parent.getAbsoluteName());
        }

    }

    /**
     * Activate the folder selected by the reversed hierarchy in the combobox.
     */
    class LookInListener implements ActionListener {
        public void actionPerformed(ActionEvent a) {
            SourceTree nextBase = (SourceTree) LookInComboBox.getSelectedItem();
            if (nextBase != null) {
                safeListBase(nextBase.getAbsoluteName());
            }
        }
    }

    /**
     * Set defaults for a create, activate the text field, then expose it.
     * 
     * @param e ActionEvent
     */
    void CreateButton_actionPerformed(ActionEvent e) {
        NewTextField.setText("new");
        NewTextField.setVisible(true);
        NewTextField.requestFocus();
        NewTextField.setCaretPosition(0);
        // The default text "new" is preselected (characters 0 to 3), so typing replaces it.
        NewTextField.moveCaretPosition(3);
        ListScrollPane.getViewport().scrollRectToVisible(NewTextField.getBounds());
    }

    /**
     * Process a potential create action.
     * 
     * @param e KeyEvent
     */
    void NewTextField_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                // The folder is created under the current base, and that base is relisted even
                // after a failure, which also hides the field again.
                manager.create(selectedBase.getAbsoluteName(), NewTextField.getText());
            } catch (Exception ioe) {
                AlertDialog.alert(this, ioe.getLocalizedMessage());
            }
            safeListBase(selectedBase.getAbsoluteName());
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            NewTextField.setVisible(false);
            SourceList.requestFocus();
        }
    }

    /**
     * Manage the Select button state based upon a non-empty text field.
     * 
     * @param e KeyEvent
     */
    void SelectionTextField_keyPressed(KeyEvent e) {
        // This runs on key press, before the typed key reaches the text, so the button state lags
        // one keystroke behind.
        SelectButton.setEnabled(!ModelerUtil.isEmpty(SelectionTextField.getText()));
    }

    /**
     * If DELETE key pressed, delete the selected entry (if non-null) and display
     * the parent.
     * 
     * @param e KeyEvent
     */
    void SourceList_keyPressed(KeyEvent e) {
        // The check for delete support comes first, so any key does nothing when the manager
        // cannot delete.
        if (!manager.supportsDelete()) {
            return;
        }
        if (e.getKeyCode() != KeyEvent.VK_DELETE) {
            return;
        }
        int index = SourceList.getSelectedIndex();
        if (index < 0 || index >= entries.size()) {
            return;
        }
        Object o = entries.get(index);
        if (o == null || !(o instanceof SourceTree)) {
            return;
        }
        SourceTree request = (SourceTree) o;
        if (request == null) {
            return;
        }
        ConfirmDialog confirm = new ConfirmDialog(this, (String) null, true);
        confirm.setLocationRelativeTo(this);
        confirm.setConfirmText("LABEL_CONFIRMOBJECTREMOVE");
        confirm.setVisible(true);
        if (confirm.getConfirm()) {
            try {
                manager.delete(request.getAbsoluteName());
                SourceTree parent = request.getParent();
                // After a delete, the parent of the deleted entry is relisted; a null parent asks
                // for the default listing.
                safeListBase(parent != null ? parent.getAbsoluteName() : null);
            } catch (Exception ex) {
                AlertDialog.alert(this, ex.getLocalizedMessage());
            }
        }

    }
}

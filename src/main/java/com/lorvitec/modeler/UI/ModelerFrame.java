package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.ifc.SourceEditor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

/**
 * The task editor's window: the JFrame host that RootFrame builds its menus, tool bars and
 * editors on.  It is the application frame of ModelerPreferences and, as SourceEditor,
 * hands out the text of the selected editor.  Closing it exits through RootFrame, which
 * saves the layout and asks about unsaved editors.
 */
public class ModelerFrame extends JFrame implements RootFrame.FrameCommon, SourceEditor {

    private RootFrame root;

    public ModelerFrame() throws Exception {
        // Registered before RootFrame is built, so whatever it reaches through ModelerPreferences
        // already sees this frame.
        ModelerPreferences.setFrame(this);
        ModelerPreferences.setFrameCommon(this);
        root = new RootFrame(this);
        // The window does not close on its own. doExit decides, so declining the unsaved-changes
        // prompt keeps it open.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                root.doExit();
            }
        });
    }

    public RootFrame getRoot() {
        return root;
    }

    public JTextComponent getSourceTextComponent() {
        return root.getSourceTextComponent();
    }

    public String getCurrentTaskProcessor() {
        return root.getCurrentTaskProcessor();
    }

    public void setVisible(boolean visible) {
        // RootFrame is updated before the frame itself is shown or hidden.
        root.setVisible(visible);
        super.setVisible(visible);
    }

    /**
     * Reads the server settings (wt.properties and ie.properties on the class path, then
     * prefs.properties in the working directory); when they name no directory server the
     * setup dialog asks for it.
     */
    public static void main(String[] args) throws Exception {
        ModelerPreferences.autoConfigure();
        // The setup dialog appears only when autoConfigure leaves the provider empty; the frame is
        // built either way.
        if (ModelerUtil.isEmpty(ModelerPreferences.getProvider())) {
            new StartupDialog(null, null, true).setVisible(true);
        }
        ModelerFrame frame = new ModelerFrame();
        frame.setVisible(true);
    }
}

package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.ModelerButton;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.TwoColumnLayout;
import com.lorvitec.modeler.data.Parameter;
import com.lorvitec.util.TaskIntrospector;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Input fields for the parameters a task declares, as its introspector reports them: one
 * row per parameter, labelled with its name and (for a non-string type) the type, the
 * comment as tooltip.  A parameter of type javax.activation.DataSource is uploaded as a
 * file, so its row has a Browse button and its value is a file name.
 */
public class WSDLParameterScrollPane extends JScrollPane {

    /**
     * This is compared with getType, while the label shows getDisplayType.
     */
    private static final String FILE_TYPE = "javax.activation.DataSource";

    JPanel myPanel = new ModelerPanel();
    TwoColumnLayout myLayout = new TwoColumnLayout(1, 5);

    private String[] names;
    private JTextField[] fields;
    private String fileParamName = null;
    private JTextField fileField = null;

    public WSDLParameterScrollPane(TaskIntrospector ti) {
        super();
        myPanel.setLayout(myLayout);
        setBorder(null);
        getViewport().add(myPanel, null);

        TaskIntrospector.TaskParameter[] parameters = ti.getParameters();
        names = new String[parameters.length];
        fields = new JTextField[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            names[i] = parameters[i].getName();
            String type = parameters[i].getDisplayType();
            // For example, a parameter "count" of display type "int" is labelled "count (int)". An
            // empty type gives the bare name.
            JLabel label = new JLabel(names[i] + (ModelerUtil.isEmpty(type) ? "" : " (" + type + ")"));
            String comment = parameters[i].getCommentSansMeta();
            if (!ModelerUtil.isEmpty(comment)) label.setToolTipText(comment.trim());
            fields[i] = new JTextField();
            fields[i].setPreferredSize(new Dimension(200, 21));
            myPanel.add(label);
            // Only the first DataSource parameter gets the Browse row. Any later one is a plain
            // field and is returned by getParms like the rest.
            if (FILE_TYPE.equals(parameters[i].getType()) && fileField == null) {
                fileParamName = names[i];
                fileField = fields[i];
                JPanel row = new ModelerPanel();
                row.setLayout(new BorderLayout());
                row.add(fileField, BorderLayout.CENTER);
                JButton browse = new ModelerButton("BUTTON_BROWSE");
                browse.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        browse_actionPerformed(e);
                    }
                });
                row.add(browse, BorderLayout.EAST);
                myPanel.add(row);
            } else {
                myPanel.add(fields[i]);
            }
        }
    }

    void browse_actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        // The chooser opens at the file already typed in, if any.
        if (!ModelerUtil.isEmpty(fileField.getText())) chooser.setSelectedFile(new File(fileField.getText()));
        if (chooser.showOpenDialog(ModelerPreferences.getFrame()) == JFileChooser.APPROVE_OPTION
            && chooser.getSelectedFile() != null) {
            fileField.setText(chooser.getSelectedFile().getPath());
        }
    }

    /**
     * The parameters that have a value, in declaration order; the file parameter is not
     * among them (see getFileParam).
     */
    public Vector getParms() {
        Vector parms = new Vector();
        for (int i = 0; i < fields.length; i++) {
            // Compared by identity, so only the upload field is skipped.
            if (fields[i] == fileField) continue;
            String value = fields[i].getText();
            // Empty fields are left out, so a parameter left blank is not passed at all.
            if (!ModelerUtil.isEmpty(value)) parms.add(new Parameter(names[i], value));
        }
        return parms;
    }

    /**
     * The file chosen for the upload parameter, or null if there is none or it is empty.
     */
    public File getFileParam() {
        if (fileField == null || ModelerUtil.isEmpty(fileField.getText())) return null;
        return new File(fileField.getText());
    }

    public String getFileParamName() {
        return fileParamName;
    }

    /**
     * Carries the values typed into another pane over to the parameters of the same name.
     */
    public void setParms(WSDLParameterScrollPane other) {
        // Parameters are matched by name, and the first match wins. A parameter with no match in
        // the other pane keeps its own text, and the upload field's text is carried over too.
        for (int i = 0; i < names.length; i++) {
            for (int j = 0; j < other.names.length; j++) {
                if (names[i].equals(other.names[j])) {
                    fields[i].setText(other.fields[j].getText());
                    break;
                }
            }
        }
    }
}

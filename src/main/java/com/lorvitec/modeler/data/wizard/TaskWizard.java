package com.lorvitec.modeler.data.wizard;

import com.lorvitec.modeler.ModelerButton;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.TwoColumnLayout;
import com.lorvitec.modeler.data.JSPTag;
import com.lorvitec.modeler.data.Parameter;
import com.lorvitec.modeler.data.Service;
import com.lorvitec.modeler.data.Task;
import com.lorvitec.modeler.ifc.Dropable;
import com.lorvitec.modeler.ifc.TagWizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This class represents the actual JDialog that is dispplayed when editing Task
 * details.
 * <p>
 * Processor: the processor of the Task, chosen from the list of task processor
 * services or typed into the editable combo box.
 * <p>
 * URI: the URI of the Task.
 * <p>
 * Input Parameters: the existing parameters of the Task are displayed in the
 * parameter scroll pane on the bottom half of the wizard dialog.
 * 
 *  
 * @see com.lorvitec.modeler.data.Task
 * @see com.lorvitec.modeler.data.wizard.ParameterScrollPane
 * 
 **/
public class TaskWizard extends JDialog implements TagWizard, ParameterRemoveListener {
    Task task = null;
    JPanel ButtonPanel = new ModelerPanel();
    JButton okButton = new ModelerButton();
    JButton cancelButton = new ModelerButton();
    JPanel MainPanel = new ModelerPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel processorLabel = new JLabel();
    JTextField uriTextField = new JTextField();
    JPanel InputPanel = new ModelerPanel();
    TwoColumnLayout tcl = new TwoColumnLayout();
    JComboBox processorComboBox = new JComboBox();
    JLabel uriLabel = new JLabel();

    ParameterScrollPane myParameterScrollPane;

    // Parameters removed in the list; they are taken off the task only on OK.
    Vector removedParameters = new Vector();

    {
        myParameterScrollPane = new ParameterScrollPane(this);
    }

    /**
     * Create the class constructor.
     * <p>
     * 
     * @param owner
     *            the JFrame that owns this wizard
     * @param title
     *            the title of the task
     * @param modal
     *            the model indicator
     * @param task
     *            an instance of Task whose data will be edited by this wizard
     */
    public TaskWizard(Frame owner, String title, boolean modal, Task task) {
        // Unlike the other wizards, a null owner is passed through as is.
        super(owner, title, modal);
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Closing the window goes through cancel so task is cleared and callers see a cancelled
        // edit.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancelButton_actionPerformed(null);
            }
        });

        this.task = task;
        // The URI is set after jbInit, so the example URI placed by jbInit stays only when the
        // task has none.
        String s = task.getTaskUri();
        if (s != null) {
            uriTextField.setText(s);
        }
        setSize(300, 140);

        // build the processor list combo
        String curProcessor = task.getProcessor();
        processorComboBox.setEditable(true);
        int curSelIndex = -1;
        int itemCount = 0;
        // The combo is filled with known processor names plus one last extra item. For example,
        // with 3 services and an unknown processor "p", the items are the 3 names then "p", and
        // index 3 is selected.
        Vector v = getTaskProcessors();
        if (v != null) {
            itemCount = v.size();
            for (int i = 0; i < v.size(); i++) {
                String newProcessor = ((Service) v.elementAt(i)).getServiceName();
                processorComboBox.addItem(newProcessor);
                if (curProcessor != null && newProcessor.equals(curProcessor)) {
                    curSelIndex = i;
                }
            }
        }

        // the last item holds the current processor when it is not a known service
        if (curSelIndex == -1) {
            processorComboBox.addItem(curProcessor != null ? curProcessor : "");
        } else {
            processorComboBox.addItem("");
        }
        // itemCount is 0 when there are no services, so the only item, at index 0, is selected.
        processorComboBox.setSelectedIndex(curSelIndex != -1 ? curSelIndex : itemCount);

        // These clean up the selection of text when you open the wizard for a Task that is already setup
        String uri = uriTextField.getText();
        // The caret is set to 0 and then moved to the end, so the whole URI starts selected.
        uriTextField.setCaretPosition(0);
        if (!ModelerUtil.isEmpty(uri)) {
            uriTextField.moveCaretPosition(uri.length());
        }

        // load parameters
        Enumeration e = task.getParameters();
        Vector tmpVector = new Vector();
        while (e != null && e.hasMoreElements()) {
            tmpVector.add(e.nextElement());
        }

        // The pane receives a copy of the task's parameters; entries added there reach the task
        // only on OK.
        myParameterScrollPane.setParms(tmpVector);
        myParameterScrollPane.addParameterRemoveListener(this);
        ModelerUtil.Localize(this);
        pack();
        // The extra 20 pixels of width are added after pack, so any later pack undoes them.
        setSize(getWidth() + 20, getHeight());
    }

    /***********************************************************************************************
     * getTaskProcessors
     * 
     * @return Vector<Service>
     *         <p>
     *         Filter this list to only Services with serviceType equal to "Task Processor" or
     *         "Windchill Adapter"; null if there are none
     * 
     */
    private Vector getTaskProcessors() {
        // Returns null rather than an empty Vector when no service matches, so callers must check
        // for null.
        Vector v = Service.lookupServices();
        // get the appropriate subset
        Vector subV = new Vector();
        for (int i = 0; i < v.size(); i++) {
            Service service = (Service) v.elementAt(i);
            String serviceType = service.getServiceType();
            if (!ModelerUtil.isEmpty(serviceType)) {
                if (serviceType.equals("Task Processor") || serviceType.equals("Windchill Adapter")) {
                    subV.add(service);
                }
            }
        }

        return subV.size() > 0 ? subV : null;
    }

    /**
     * Utility routine containing GUI logic.
     * 
     * @throws Exception
     */

    void jbInit() throws Exception {
        uriLabel.setText("uri:");
        uriLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        processorComboBox.setPreferredSize(new Dimension(250, 21));
        InputPanel.setLayout(tcl);
        uriTextField.setPreferredSize(new Dimension(250, 21));
        // The URI field's preferred width is set twice; the later value of 220 is the one used.
        uriTextField.setText("/lorvitec/examples/task.xml");
        uriTextField.setPreferredSize(new Dimension(220, 21));
        processorLabel.setText("processor:");
        processorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        okButton.setText("BUTTON_OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        cancelButton.setText("BUTTON_CANCEL");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        MainPanel.setLayout(borderLayout1);
        myParameterScrollPane.setPreferredSize(new Dimension(250, 250));
        getContentPane().add(ButtonPanel, BorderLayout.SOUTH);
        ButtonPanel.add(okButton, null);
        ButtonPanel.add(cancelButton, null);
        getContentPane().add(MainPanel, BorderLayout.NORTH);
        MainPanel.add(InputPanel, BorderLayout.NORTH);
        InputPanel.add(uriLabel, null);
        InputPanel.add(uriTextField, null);
        InputPanel.add(processorLabel, null);
        InputPanel.add(processorComboBox, null);
        MainPanel.add(myParameterScrollPane, java.awt.BorderLayout.CENTER);
    }

    /**
     * Does nothing for this wizard.
     *
     */
    public void resetCursor() {

    }

    /**
     * <code>TagWizard</code> interface implementation
     *
     */
    public Dropable getSelectedDropable() {
        return task;
    }

    void cancelButton_actionPerformed(ActionEvent e) {
        // A null task marks the edit as cancelled for getSelectedDropable.
        task = null;
        setVisible(false);
    }

    /**
     * Stores the entered values in the task and closes the wizard.
     * 
     * @param e
     *            the action event
     */

    void okButton_actionPerformed(ActionEvent e) {
        // update task attributes
        task.setTaskUri(uriTextField.getText());

        String curProcessor = (String) processorComboBox.getSelectedItem();

        // A blank or whitespace-only processor is stored as null; the URI is stored as typed, even
        // when empty.
        task.setProcessor((curProcessor != null && !curProcessor.trim().equals("")) ? curProcessor : null);

        // remove the parameters removed in the list
        for (int i = 0; i < removedParameters.size(); i++) {
            task.removeContent((Parameter) removedParameters.elementAt(i));
        }

        // set up the parameters
        Vector parametersInTable = myParameterScrollPane.getParms();
        // Only parameters the task does not already have are added, so re-adding existing ones
        // creates no duplicates.
        for (int i = 0; parametersInTable != null && i < parametersInTable.size(); i++) {
            Parameter param = (Parameter) parametersInTable.elementAt(i);
            if (!task.hasParameter(param)) {
                task.addParameter(param);
            }
        }

        task.setNameSpaceIdentifier(JSPTag.getCoreNameSpace());

        setVisible(false);
    }

    /**
     * <code>parameterRemoved</code> handles the case where the user removes the parameter from this task.
     * <p>
     * The parameter is in the content set of the task so the remove will not work unless we call remove on the
     * task itself.
     * 
     * @param parameterRemoved
     *            the parameter removed from the list
     */
    public void parameterRemoved(Parameter parameterRemoved) {
        // Removal takes effect on the task only when OK is pressed.
        removedParameters.add(parameterRemoved);
    }

}

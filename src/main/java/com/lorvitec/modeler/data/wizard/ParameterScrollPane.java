/*
 * Builds a scrollable two-column grid of name and data editors for a vector of Parameter objects
 * and writes user edits back into those objects. With no descriptors set ("open" mode) names are
 * free-text fields and a bottom button appends blank rows; with descriptors ("closed" mode) each
 * descriptor gets a label row per matching parameter plus add buttons for multi-valued ones. The
 * private init rebuilds the whole panel from parms and parmDescs and runs after each setter and
 * after any change that alters the row set. Inner listeners share the parms vector: they add
 * placeholder parameters when they gain focus or fire, and remove parameters whose fields are
 * cleared, notifying ParameterRemoveListeners. A double-click on a name opens a ParameterWizard,
 * but only when a JFrame or JDialog parent was given.
 */
package com.lorvitec.modeler.data.wizard;

import com.lorvitec.modeler.ModelerButton;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.TwoColumnLayout;
import com.lorvitec.modeler.data.Parameter;
import com.lorvitec.modeler.data.ParameterDesc;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class ParameterScrollPane extends JScrollPane {

  private final static int HGAP = 1;
  private final static int VGAP = 5;
  /**
   * Components are added in pairs, name column then data column, so every row in init must
   * contribute exactly two components to keep the columns aligned.
   */
  JPanel myPanel = new ModelerPanel();
  TwoColumnLayout myLayout = new TwoColumnLayout(HGAP, VGAP);

  /**
   * Null selects open mode; otherwise it fixes row order and limits which parameters getParms
   * returns.
   */
  private Vector parmDescs = null;
  /**
   * setParms stores the caller's vector itself, so listener edits and additions appear directly in
   * that vector.
   */
  private Vector parms = null;
  private Dimension preferredSize = null;
  private Vector listeners = null;
  /**
   * Stays null when the no-argument constructor is used, which disables the double-click wizard on
   * name fields.
   */
  private Window parent = null;

  public ParameterScrollPane() {

    // init

    super();
    // Must be assigned before init runs, because init calls parms.size() and would fail on null.
    this.parms = new Vector();

    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // With no parameters and no descriptors this yields only the filler cell and the add-parameter
    // button.
    this.init();

  }

  /**
   * Constructor assigning a parent window.
   * @param parent The parent window for the parameter wizard.
   */
  public ParameterScrollPane(Window parent) {

    // init

    this();

    // assign

    this.parent = parent;

  }

  private void jbInit() throws Exception {
    this.myPanel.setLayout(myLayout);
    this.setBorder(null);
    this.getViewport().add(this.myPanel, null);
  }

  /**
   * The vector must not be null, since init reads its size immediately.
   */
  public void setParms(Vector parms) {
    this.parms = parms;
    this.init();
  }

  /**
   * With descriptors, parameters are regrouped in descriptor order and those matching no
   * descriptor name are dropped; e.g. descriptors [A, B] and parms [b1, x, a1] give [a1, b1]. An
   * empty result is returned as null in both modes.
   */
  public Vector getParms() {
    if (this.parmDescs == null) {
      return (this.parms.size() == 0 ? null : this.parms);
    }
    Vector ret = new Vector();

    for (int i = 0; i < this.parmDescs.size(); i++) {
      ParameterDesc pdesc = (ParameterDesc) this.parmDescs.elementAt(i);
      Vector v = findParms(pdesc.getName());
      for (int j = 0; v != null && j < v.size(); j++) {
        Parameter p = (Parameter) v.elementAt(j);
        ret.add(p);
      }
    }

    return (ret.size() == 0 ? null : ret);

  }

  public void setParmDescs(Vector parmDescs) {
    this.parmDescs = parmDescs;
    this.init();
  }

  /**
   * Set the preferred size for the this instance (overrides default).
   */
  public void setPreferredSize(Dimension d) {
    this.preferredSize = d;
  }

  /**
   * Get the preferred size for the this instance.
   * @return The preferred size or the size adjusted for the button, width, and
   * scroll bar.
   */
  public Dimension getPreferredSize() {

    // use explicit preferred size if assigned

    if (this.preferredSize != null) {
      return this.preferredSize;
    }

    // get panel preferred size

    Dimension preferredSize = this.myPanel.getPreferredSize();

    // get button preferred size (one row)

    ModelerButton button = new ModelerButton("BUTTON_ADD");
    // The width adds one add button, a 2-pixel gap and the vertical scroll bar so a field with its
    // button fits without horizontal scrolling; e.g. panel 300, button 40, scroll bar 15 gives
    // 357.
    Dimension buttonSize = button.getPreferredSize();

    // return size

    return new Dimension(preferredSize.width + buttonSize.width + 2 /* hgap */
        + this.getVerticalScrollBar().getPreferredSize().width, preferredSize.height);
  }

  /**
   * Adds a listener for parameter removal.
   * @param listener The parameter removal listener.
   */
  public void addParameterRemoveListener(ParameterRemoveListener listener) {

    // ignore null listeners

    if (listener == null) {
      return;
    }

    // create listeners vector if null

    if (this.listeners == null) {
      this.listeners = new Vector();
    }
    this.listeners.add(listener);
  }

  /**
   * Removes a parameter removal listener.
   * @param listener The parameter removal listener.
   */
  public void removeParameterRemoveListener(ParameterRemoveListener listener) {

    // ignore null listeners and a missing listeners vector

    if (listener == null || this.listeners == null) {
      return;
    }

    // Vector.remove drops only the first occurrence, and adding does not check for duplicates, so
    // a listener added twice must be removed twice.
    this.listeners.remove(listener);
  }

  /**
   * Adds a parameter to the parameter list.
   * @param parm The new parameter.
   */
  public void addParm(Parameter parm) {

    // check for null

    if (parm == null) {
      return;
    }

    // add if not already in list

    if (!this.parms.contains(parm)) {
      // The grid is not rebuilt here, so the new row only appears after a later init.
      this.parms.add(parm);
    }

  }

  /**
   * Removes a parameter from the parameter list.
   * @param parm The parameter to be removed.
   */
  public void removeParm(Parameter parm) {

    // check for null

    if (parm == null) {
      return;
    }

    // remove and signal listeners

    if (this.parms.remove(parm)) {
      // Listeners hear only about parameters that were actually in the list; a duplicate
      // registration is notified once per entry.
      for (int i = 0; this.listeners != null && i < this.listeners.size(); i++) {
        ParameterRemoveListener listener = (ParameterRemoveListener)
                                               this.listeners.elementAt(i);
        listener.parameterRemoved(parm);
      }
    }

  }

  private void init() {
    this.myPanel.removeAll();

    if (this.parmDescs == null) {
      // The header row appears only when there are parameters, so an empty open grid shows just
      // the add button.
      if (this.parms.size() > 0) {
        JLabel name = new JLabel(ModelerUtil.
                                 getResource("TITLE_NAME"));
        name.setPreferredSize(new Dimension(100, 21));
        this.myPanel.add(name);
        this.myPanel.add(new JLabel(ModelerUtil.
                                    getResource("TITLE_DATA")));
      }
      for (int i = 0; i < this.parms.size(); i++) {
        Parameter parm = (Parameter) this.parms.elementAt(i);
        this.myPanel.add(getNameField(parm, null));
        this.myPanel.add(getDataField(parm, null));
      }

      //Bottom Row....
      this.myPanel.add(new ModelerPanel());
      // The empty panel added before this button fills the name column, placing the button in the
      // data column.
      ModelerButton add = new ModelerButton(
          "BUTTON_ADDPARAM");
      // A fresh unnamed placeholder is created on every rebuild; clicking adds it to parms and
      // rebuilds, so each click yields a new, distinct blank row.
      add.addActionListener(new AddParamActionListener(new Parameter(null, null)));
      this.myPanel.add(add);

      // Index 0 is the header label when parameters exist, otherwise the filler panel.
      this.myPanel.getComponent(0).requestFocus(); //focus on the first component...
    } else {
      for (int i = 0; i < this.parmDescs.size(); i++) {
        ParameterDesc desc = (ParameterDesc) this.parmDescs.elementAt(i);
        Vector v = findParms(desc.getName());
        // No matching parameter: the row edits a placeholder that is not yet in parms; the data
        // listeners add it once the field gains focus or a combo fires.
        if (v == null || v.size() == 0) { //EMPTY
          this.myPanel.add(getNameField(null, desc));

          //passing new Param()...
          Component comp = getDataField(new Parameter(desc.getName(), null),
                                        desc);

          if (desc.isMultiValued() == false) {
            this.myPanel.add(comp);
          } else {
            // For an empty multi-valued descriptor the add button is shown without checking
            // getMaxParams.
            JPanel pan = new ModelerPanel(); //data field with an add button beside it
            TwoColumnLayout tcl = new TwoColumnLayout(HGAP, VGAP);
            tcl.setInsets(new Insets(0, 0, 0, 0));
            pan.setLayout(tcl);
            pan.add(comp);

            ModelerButton add = new ModelerButton("BUTTON_ADD");
            add.addActionListener(new AddParamActionListener(new Parameter(desc.
                getName(), null)));
            pan.add(add);

            this.myPanel.add(pan);
          }
        }
        else {
          for (int j = 0; j < v.size(); j++) {
            Parameter parm = (Parameter) v.elementAt(j);
            this.myPanel.add(getNameField(parm, desc));
            Component comp = getDataField(parm, desc);
            // The add button sits only beside the last value and only while the limit allows more:
            // negative means unlimited; e.g. max 3 with 2 values shows it, with 3 values hides it.
            if (desc.isMultiValued() && j == v.size() - 1
                && (desc.getMaxParams() < 0
                    || desc.getMaxParams() > v.size())) {
              JPanel pan = new ModelerPanel(); //data field with an add button beside it
              TwoColumnLayout tcl = new TwoColumnLayout(HGAP, VGAP);
              tcl.setInsets(new Insets(0, 0, 0, 0));
              pan.setLayout(tcl);
              pan.add(comp);

              ModelerButton add = new ModelerButton(
                  "BUTTON_ADD");
              add.addActionListener(new AddParamActionListener(new Parameter(
                  desc.getName(), null)));
              pan.add(add);
              this.myPanel.add(pan);
            }
            else {
              this.myPanel.add(comp);
            }
          }
        }
      }
    }

    this.myPanel.revalidate();
    this.myPanel.repaint(this.myPanel.getBounds());
  }

  /**
   * Names match case-insensitively; a null name or no match returns null rather than an empty
   * vector.
   */
  public Vector findParms(String parmName) {
    Vector ret = new Vector();
    for (int i = 0; parmName != null && i < this.parms.size(); i++) {
      Parameter p = (Parameter) this.parms.elementAt(i);
      String nameVal = p.getNameValue();
      if (nameVal != null && nameVal.equalsIgnoreCase(parmName)) {
        ret.add(p);
      }
    }
    return ret.size() == 0 ? null : ret;
  }

  private String getComponentData(Component comp) {
    if (comp == null) {
      return null;
    }
    String data = null;
    // Components other than combo boxes and text fields yield null, which the listeners treat as
    // empty data.
    if (comp instanceof JComboBox) {
      data = ( (JComboBox) comp).getSelectedItem().toString();
    }
    else if (comp instanceof JTextField) {
      data = ( (JTextField) comp).getText();
    }
    return data;
  }

  private JComponent getNameField(Parameter parm, ParameterDesc desc) {
    JComponent name = null;
    String sval = null;
    // The descriptor's name wins over the parameter's, so a placeholder row still shows its
    // descriptor name.
    sval = (desc != null ? desc.getName() : parm.getNameValue());

    // Open mode lets the user type the name; closed mode shows a fixed label because names come
    // from descriptors.
    if (this.parmDescs == null) { //Open - Edit Mode
      name = new JTextField(sval == null ? "" : sval);
      name.setPreferredSize(new Dimension(100, 21));
      name.addFocusListener(new NameFocusListener(parm, name));
    }
    else { //Closed - Select Only Mode
      name = new JLabel(sval);
    }

    if (parent != null) {
      ParameterWizardListener nameAdapter = new ParameterWizardListener(parm,
          desc);
      name.addMouseListener(nameAdapter);
    }

    return name;
  }

  private JComponent getDataField(Parameter parm, ParameterDesc desc) {
    JComponent data = null;

    // custom parameter handling

    if (desc != null && desc.getParameterEditor() != null) {
      try {
        Class clazz = Class.forName(desc.getParameterEditor());
        Object object = clazz.newInstance();
        com.lorvitec.modeler.data.wizard.ParameterEditor editor =
            (com.lorvitec.modeler.data.wizard.ParameterEditor) object;
        // Editors may read the value in setParameter, as OutOfProcessSelection does, so the
        // parameter is handed over before the component is requested.
        editor.setParameter(parm);
        editor.setParameterDesc(desc);
        editor.setWindow(this.parent);
        editor.setParameterScrollPane(this);
        data = editor.getComponent();
      } catch (Exception ex) {
        ex.printStackTrace(System.err);
      }
    }

    // determine from parm info

    if (data == null) {
      String sval = null;
      sval = (parm != null ? parm.getNameValue() : null);
      if (sval == null) {
        sval = (desc != null ? desc.getName() : null);
      }

      // special editor for GROUP_IN

      if (sval != null && sval.equals("GROUP_IN")) {

        // get value

        com.lorvitec.modeler.data.wizard.ParameterEditor editor =
            new GroupInSelection();
        editor.setParameter(parm);
        editor.setParameterDesc(desc);
        editor.setWindow(this.parent);
        editor.setParameterScrollPane(this);
        data = editor.getComponent();

      } else {

        // handle other cases

        String value = (parm == null ? "" : parm.getDataValue());

        // determine component from descriptor or build text box otherwise

        data = (desc == null ? (JComponent) new JTextField(value)
            : (JComponent) desc.getDataComponent(value));

      }

    }

    // Every data component is 200 pixels wide; text fields and combo boxes also get height 21,
    // others keep their own preferred height.
    if (data instanceof JTextField || data instanceof JComboBox) {
      data.setPreferredSize(new Dimension(200, 21));
    }
    else {
      Dimension size = data.getPreferredSize();
      data.setPreferredSize(new Dimension(200, size.height));
    }

    // Combo boxes commit on each selection action, every other component on permanent focus loss.
    if (data instanceof JComboBox) {
      ( (JComboBox) data).addActionListener(new DataActionListener(parm,
          (JComboBox) data));
    }
    else {
      data.addFocusListener(new DataFocusListener(parm, data));
    }

    return data;
  }

  class NameFocusListener implements FocusListener {
    private Parameter myParm;
    private Component myComponent;

    NameFocusListener(Parameter parm, Component comp) {
      this.myParm = parm;
      this.myComponent = comp;
    }

    public void focusGained(FocusEvent fe) {
    }

    public void focusLost(FocusEvent fe) {
      // Temporary focus loss, such as switching windows, is ignored so unfinished edits are not
      // committed.
      if (fe.isTemporary()) {
        return;
      }

      // get component data

      String data = getComponentData(this.myComponent);

      //Hack for OPEN Mode...
      if (parmDescs == null
          && ModelerUtil.isEmpty(data) == true
          && ModelerUtil.isEmpty(this.myParm.getDataValue()) == true) {
        // A row with both name and data empty is dropped and the grid rebuilt; otherwise the name
        // is stored even if blank.
        removeParm(this.myParm);
        init();
      }
      else {
        this.myParm.setNameValue(data);
      }
    }

  }

  class DataFocusListener implements FocusListener {
    private Parameter myParm;
    private Component myComponent;

    DataFocusListener(Parameter parm, Component comp) {
      this.myParm = parm;
      this.myComponent = comp;
    }

    public void focusGained(FocusEvent fe) {
      if (fe.isTemporary()) {
        return;
      }

      // position text field way to the left

      if (this.myComponent instanceof JTextComponent) {
        ( (JTextComponent) this.myComponent).setCaretPosition(0);
        String value = ( (JTextComponent) this.myComponent).getText();
        if (!ModelerUtil.isEmpty(value)) {
          ( (JTextComponent) this.myComponent)
              .moveCaretPosition(value.length());
        }
      }

      // hack for OPEN mode...

      if (parms.contains(this.myParm) == false) {
        // Adding on focus is what turns a blank placeholder row into a real parameter before its
        // value is committed.
        parms.add(this.myParm);
      }
    }

    public void focusLost(FocusEvent fe) {
      if (fe.isTemporary()) {
        return;
      }

      // get component data

      String data = getComponentData(this.myComponent);

      //Hack for OPEN Mode...
      if (ModelerUtil.isEmpty(data) == true) {
        // In open mode a named row with cleared data keeps its parameter with null data; otherwise
        // clearing removes it.
        if (parmDescs == null
            && ModelerUtil.isEmpty(this.myParm.getNameValue()) == false) {
          this.myParm.setDataValue(null);
          return;
        }
        removeParm(this.myParm);
        // Only open mode rebuilds after removal; closed mode keeps the row showing its placeholder
        // state.
        if (parmDescs == null) {
          init();
        }
      }
      else {
        this.myParm.setDataValue(data);
      }
    }

  }

  class DataActionListener implements ActionListener {
    private Parameter myParm;
    private JComboBox myComponent;

    DataActionListener(Parameter parm, JComboBox data) {
      this.myParm = parm;
      this.myComponent = data;
    }

    public void actionPerformed(ActionEvent ae) {
      //Hack for OPEN Mode...
      if (parms.contains(this.myParm) == false) {
        // The parameter is added before reading the selection, so an empty selection adds and then
        // immediately removes it, notifying listeners.
        parms.add(this.myParm);
      }

      // get component data

      String data = getComponentData(this.myComponent);

      //Hack for OPEN Mode...
      if (ModelerUtil.isEmpty(data) == true) {
        removeParm(this.myParm);
      }
      else {
        this.myParm.setDataValue(data);
      }
    }

  }

  class AddParamActionListener implements ActionListener {
    private Parameter myParm;

    AddParamActionListener(Parameter p) {
      this.myParm = p;
    }

    public void actionPerformed(ActionEvent ae) {
      // The membership check keeps a second click from adding the same placeholder twice.
      if (parms.contains(this.myParm) == false) {
        parms.add(this.myParm);
        init();
      }
    }

  }

  class ParameterWizardListener extends MouseAdapter {
    Parameter myParm;
    ParameterDesc myDesc;

    ParameterWizardListener(Parameter parm, ParameterDesc desc) {
      this.myParm = parm;
      this.myDesc = desc;
    }

    public void mouseClicked(MouseEvent e) {
      if (e.getClickCount() == 2 && parent != null) {
        Object source = e.getSource();
        if (source instanceof JComponent) {
          ( (JComponent) source).requestFocus();
        }
        // A name label built from a descriptor alone has no parameter, so one is created and added
        // to parms before the wizard opens.
        if (this.myParm == null && myDesc != null) {
          this.myParm = new Parameter(this.myDesc.getName(), null);
          parms.add(myParm);
        }
        if (this.myParm != null) {
          ParameterWizard wiz = null;
          if (parent instanceof JFrame) {
            wiz = new ParameterWizard( (JFrame) parent, null, true,
                this.myParm, this.myDesc);
          }
          else {
            if (parent instanceof JDialog) {
              wiz = new ParameterWizard( (JDialog) parent, null, true,
                  this.myParm, this.myDesc);
            }
            else {
              // Parents other than JFrame or JDialog open no wizard, though a parameter created
              // just above stays in parms.
              return;
            }
          }
          wiz.setLocationRelativeTo(parent);
          wiz.setVisible(true);
          // Rebuilding after the wizard returns shows any values it changed.
          init();
        }
      }
    }

  }

}

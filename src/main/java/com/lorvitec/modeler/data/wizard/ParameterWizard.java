/*
 * Edits one Parameter in place in a dialog. The constructors build the widgets with jbInit, then
 * init picks the name and data components based on whether a ParameterDesc is given, rebuilds the
 * panel and fills every field from the parameter. OK writes the field texts back into that same
 * Parameter object, turning empty text into null, and hides the dialog. Cancel only hides it.
 * Texts such as LABEL_NAME are set before ModelerUtil.Localize runs over the dialog.
 */
package com.lorvitec.modeler.data.wizard;

import com.lorvitec.modeler.ModelerButton;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.TwoColumnLayout;
import com.lorvitec.modeler.data.Parameter;
import com.lorvitec.modeler.data.ParameterDesc;
import com.lorvitec.modeler.ifc.Dropable;
import com.lorvitec.modeler.ifc.TagWizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class is the actual JDialog for editing and capturing the <code>com.lorvitec.modeler.data.Parameter</code> data.
 * 
 **/
public class ParameterWizard extends JDialog implements TagWizard {
  JPanel ParameterWizPanel = new ModelerPanel();
  JLabel ParmNameLabel = new JLabel();
  JLabel ParmDataLabel = new JLabel();
  JLabel ParmDelimLabel = new JLabel();
  JLabel ParmESepLabel = new JLabel();
  JLabel ParmVSepLabel = new JLabel();
  JTextField ParmDelimTextField = new JTextField();
  JTextField ParmESepTextField = new JTextField();
  JTextField ParmVSepTextField = new JTextField();
  /**
   * Declared as JComponent because init replaces it with either a JLabel or a JTextField.
   */
  JComponent ParmNameValueLabel = new JLabel();
  Parameter parameter;
  ParameterDesc parameterDesc;
  /**
   * This first JTextField is only laid out by the constructor's jbInit; init replaces it with the
   * component the description supplies, or with a new text field holding the data value.
   */
  JComponent DataComponent = new JTextField();
  JLabel ParmDefaultLabel = new JLabel();
  JTextField ParmDefaultTextField = new JTextField();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel ButtonPanel = new ModelerPanel();
  JButton OKButton = new ModelerButton();
  JButton CancelButton = new ModelerButton();

  TwoColumnLayout tcl = new TwoColumnLayout();

  /**
   * Create ParameterWizard Instance
   *
   * @param parent
   * @param title
   * @param modal
   * @param parameter
   * @param parameterDesc
   */
  public ParameterWizard(Frame parent, String title, boolean modal, Parameter parameter, ParameterDesc parameterDesc) {
    // A null parent falls back to ModelerPreferences.getFrame(), and a null title falls back to
    // "TITLE_PARAM".
    super(parent == null ? ModelerPreferences.getFrame() : parent, title == null ? "TITLE_PARAM" : title, modal);
    try {
      jbInit();
      pack();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
    // Runs after jbInit because init clears the panel and rebuilds it. A failing jbInit is only
    // printed, so construction still reaches init.
    init(parameter, parameterDesc);
  }

  /**
   * Create ParameterWizard Instance
   *
   * @param parent
   * @param title
   * @param modal
   * @param parameter
   * @param parameterDesc
   */
  public ParameterWizard(JDialog parent, String title, boolean modal, Parameter parameter, ParameterDesc parameterDesc) {
    // Unlike the Frame constructor, a null parent is passed on unchanged.
    super(parent, title == null ? "TITLE_PARAM" : title, modal);
    try {
      jbInit();
      pack();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
    init(parameter, parameterDesc);
  }

  /**
   * Create ParameterWizard Instance
   */
  public ParameterWizard() {
    // Edits a new Parameter("x", "x") with no description, so the name shows as an editable text
    // field.
    this( (Frame)null, null, true, new Parameter("x", "x"), null);
  }

  /**
   * Utility routine containing GUI logic
   *
   * @throws Exception
   */
  void jbInit() throws Exception {
    // Runs once from the constructor and again from init, so it lays out whichever name and data
    // components the fields hold at that moment.
    ParameterWizPanel.setLayout(tcl);
    getContentPane().setLayout(borderLayout1);
    ParmNameLabel.setText("LABEL_NAME");
    ParmDataLabel.setText("LABEL_DATA");
    ParmDelimLabel.setText("LABEL_DELIM");
    ParmESepLabel.setText("LABEL_ESEP");
    ParmVSepLabel.setText("LABEL_VSEP");
    ParmDefaultLabel.setText("LABEL_DEFAULT");
    OKButton.setText("BUTTON_OK");
    OKButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        OKButton_actionPerformed(e);
      }
    });
    CancelButton.setText("BUTTON_CANCEL");
    CancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CancelButton_actionPerformed(e);
      }
    });
    // On the second run this size applies to the replaced data component, including one taken from
    // the description.
    DataComponent.setPreferredSize(new Dimension(206, 21));
    ParmDefaultTextField.setPreferredSize(new Dimension(206, 21));
    ParmDelimTextField.setPreferredSize(new Dimension(92, 21));
    ParmESepTextField.setPreferredSize(new Dimension(105, 21));
    ParmVSepTextField.setPreferredSize(new Dimension(105, 21));
    getContentPane().add(ParameterWizPanel, BorderLayout.CENTER);
    // Components are added alternately as a label and then its field.
    ParameterWizPanel.add(ParmNameLabel);
    ParameterWizPanel.add(ParmNameValueLabel);
    ParameterWizPanel.add(ParmDataLabel);
    ParameterWizPanel.add(DataComponent);
    ParameterWizPanel.add(ParmDefaultLabel);
    ParameterWizPanel.add(ParmDefaultTextField);
    ParameterWizPanel.add(ParmDelimLabel);
    ParameterWizPanel.add(ParmDelimTextField);
    ParameterWizPanel.add(ParmESepLabel);
    ParameterWizPanel.add(ParmESepTextField);
    ParameterWizPanel.add(ParmVSepLabel);
    ParameterWizPanel.add(ParmVSepTextField);
    getContentPane().add(ButtonPanel, BorderLayout.SOUTH);
    ButtonPanel.add(CancelButton, null);
    ButtonPanel.add(OKButton, null);
  }

  /**
   * Initialize the Wizard to collect data for <code>parameter</code> based on <code>parameterDesc</code>;
   *
   * @param parameter
   * @param parameterDesc
   */
  private void init(Parameter parameter, ParameterDesc parameterDesc) {
    this.parameter = parameter;
    this.parameterDesc = parameterDesc;
    // Test if we have a ParameterDesc to tell use what kind of GUI component to 
    // use for the data component
    DataComponent = parameterDesc != null ? (JComponent)parameterDesc.getDataComponent(parameter.getDataValue()) : new JTextField(parameter.getDataValue());
    // With a parameter description the name is fixed; without one it can be edited.
    if(parameterDesc != null) {
      // With a description the name is only shown, and OK never writes it back.
      ParmNameValueLabel = new JLabel();
    } else {
      // Without a description the name becomes a text field, and OK reads it back.
      ParmNameValueLabel = new JTextField();
      ParmNameValueLabel.setPreferredSize(new Dimension(206, 21));
    }
    // sub in the new name and data components
    ParameterWizPanel.removeAll();
    // rebuild the gui
    try {
      // After removeAll, this re-adds the new name and data components together with the unchanged
      // fields.
      jbInit();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
    // preinitilize the component with the parameter info
    if(ParmNameValueLabel instanceof JLabel)((JLabel)ParmNameValueLabel).setText(parameter.getNameValue());
    else if(ParmNameValueLabel instanceof JTextField)((JTextField)ParmNameValueLabel).setText(parameter.getNameValue());
    // A null value leaves the field empty, and OK stores empty text as null again, so null values
    // round-trip unchanged.
    ParmDelimTextField.setText(parameter.getDelimValue());
    ParmDefaultTextField.setText(parameter.getDefaultValue());
    ParmESepTextField.setText(parameter.getElementSeparatorValue());
    ParmVSepTextField.setText(parameter.getValueSeparatorValue());
    // Localizes and packs only after the rebuild, so the replaced components are covered too.
    ModelerUtil.Localize(this);
    pack();
    ( (ModelerButton)OKButton).setDefaultOK(true, ParameterWizPanel);
    ( (ModelerButton)CancelButton).setDefaultCancel(true, ParameterWizPanel);
  }

  /**
   * Does nothing for this wizard.
   */
  public void resetCursor() {

  }

  /**
   * Returns the <code>Parameter</code> being edited by this wizard.
   *
   */
  public Dropable getSelectedDropable() {
    // Returns the same parameter whether OK or Cancel closed the dialog.
    return parameter;
  }

  /**
   * The field edits are dropped and the parameter keeps its earlier values.
   */
  void CancelButton_actionPerformed(ActionEvent e) {
    // Closes without changing the parameter
    setVisible(false);
  }

  void OKButton_actionPerformed(ActionEvent e) {
    // Reused for the name first and then the data value.
    String parmValue = null;
    /* Get the name first */
    if(ParmNameValueLabel instanceof JTextField) {
      parmValue = ( (JTextField)ParmNameValueLabel).getText();
      parameter.setNameValue(ModelerUtil.isEmpty(parmValue) ? null : parmValue);
    }
    /* Get the value second */
    if(DataComponent instanceof JTextField) {
      parmValue = ( (JTextField)DataComponent).getText();
    } else if(DataComponent instanceof JComboBox) {
      // The cast requires the combo box items to be Strings.
      parmValue = (String)( (JComboBox)DataComponent).getSelectedItem();
    }
    // When ModelerUtil.isEmpty reports the text empty, the data value is set to null.
    parameter.setDataValue(ModelerUtil.isEmpty(parmValue) ? null : parmValue);
    // Empty fields are stored as null
    String defaultValue = ParmDefaultTextField.getText();
    String delimValue = ParmDelimTextField.getText();
    String elementSeparator = ParmESepTextField.getText();
    String valueSeparator = ParmVSepTextField.getText();

    // Only an exactly empty field becomes null. For example, "" stores null, while " " is kept as
    // a single space because nothing is trimmed.
    parameter.setDefaultValue( (defaultValue == null || defaultValue.equals("")) ? null : defaultValue);
    parameter.setDelimValue( (delimValue == null || delimValue.equals("")) ? null : delimValue);
    parameter.setElementSeparatorValue( (elementSeparator == null || elementSeparator.equals("")) ? null : elementSeparator);
    parameter.setValueSeparatorValue( (valueSeparator == null || valueSeparator.equals("")) ? null : valueSeparator);
    // Hidden only after all values have been written, so a modal caller sees the updated parameter
    // once setVisible returns.
    setVisible(false);
  }
}

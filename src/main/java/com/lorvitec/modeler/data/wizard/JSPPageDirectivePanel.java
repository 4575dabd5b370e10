/*
 * Edits the attributes of a JSP page directive held in a JSPTag. initialize copies the tag's
 * language, session, errorPage, isErrorPage, contentType, import, extends, buffer, autoFlush,
 * isThreadSafe and info values into combo boxes and text fields, and each combo box gets a fixed
 * list of choices. getSelectedDropable writes the controls back into the same tag, turning empty
 * input into null, and returns that tag. The tag is edited in place, so whoever passed it in sees
 * the changes on their own object once getSelectedDropable runs.
 */
package com.lorvitec.modeler.data.wizard;

import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.TwoColumnLayout;
import com.lorvitec.modeler.data.JSPTag;
import com.lorvitec.modeler.ifc.ContainsDropable;
import com.lorvitec.modeler.ifc.Dropable;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class JSPPageDirectivePanel extends ModelerPanel implements ContainsDropable{
  /**
   * The tag being edited; the default constructor always creates a fresh one, and setTag may
   * replace it with any value, including null.
   */
  JSPTag pageD = null;
  JComboBox SessionComboBox = new JComboBox();
  JComboBox IsErrorPageComboBox = new JComboBox();
  JComboBox LanguageComboBox = new JComboBox();
  JTextField ErrorPageTextField = new JTextField();
  JComboBox ContentTypeComboBox = new JComboBox();
  JTextField ImportTextField = new JTextField();
  JTextField ExtendsTextField = new JTextField();
  JTextField BufferTextField = new JTextField();
  JComboBox AutoFlushComboBox = new JComboBox();
  JComboBox IsThreadSafeComboBox = new JComboBox();
  JTextField InfoTextField = new JTextField();
  JLabel LanguageLabel = new JLabel();
  JLabel IsThreadSafeLabel = new JLabel();
  JLabel SessionLabel = new JLabel();
  JLabel ErrorPageLabel = new JLabel();
  JLabel IsErrorPageLabel = new JLabel();
  JLabel ContentTypeLabel = new JLabel();
  JLabel ImportLabel = new JLabel();
  JLabel ExtendsLabel = new JLabel();
  JLabel BufferLabel = new JLabel();
  JLabel AutoFlushLabel = new JLabel();
  JLabel InfoLabel = new JLabel();
  TwoColumnLayout myLayout = new TwoColumnLayout(2,2);

  public JSPPageDirectivePanel()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    // The default tag has only language="java". Its DIRECTIVE type and the trailing space in "page " are
    // passed to JSPTag as they stand.
    pageD = new JSPTag();
    pageD.setType(JSPTag.DIRECTIVE);
    pageD.setName("page ");
    pageD.addAttribute("language", "java");
    initialize();
  }

  public JSPPageDirectivePanel(JSPTag pageD)
  {
    // this() first builds and shows the default tag. A non-null argument then replaces it and the
    // controls are filled again, while null keeps the default.
    this();
    if (pageD != null) this.pageD = pageD;
    initialize();
  }
  public void setTag(JSPTag pageD)
  {
     this.pageD = pageD;
     initialize();
  }

  /**
   * Returns without touching the controls when the tag is null, so the values shown earlier stay
   * visible. Each combo box gets the tag's current value along with its list of choices, and
   * ModelerUtil.initializeComboBox decides how a value outside that list is handled.
   */
  private void initialize()
  {
      if (pageD ==null) return;
      ModelerUtil.initializeComboBox(LanguageComboBox,    pageD.getAttributeData("language"),    new String[] {"java"});
      ModelerUtil.initializeComboBox(SessionComboBox,     pageD.getAttributeData("session"),     new String[] {"true", "false"});

      String temp = pageD.getAttributeData("errorPage");
      // A missing attribute shows as an empty field rather than as the text null.
      ErrorPageTextField.setText(temp == null ? "" : temp );

      ModelerUtil.initializeComboBox(IsErrorPageComboBox, pageD.getAttributeData("isErrorPage"), new String[] {"true", "false"});

      ModelerUtil.initializeComboBox(ContentTypeComboBox, pageD.getAttributeData("contentType"), new String[] {"text/html","text/xml","text/html; charset=UTF-8","text/xml; charset=UTF-8"});

      temp = pageD.getAttributeData("import");
      ImportTextField.setText(temp == null ? "" : temp );
      temp = pageD.getAttributeData("extends");
      ExtendsTextField.setText(temp == null ? "" : temp );
      temp = pageD.getAttributeData("buffer");
      BufferTextField.setText(temp == null ? "" : temp );

      ModelerUtil.initializeComboBox(AutoFlushComboBox, pageD.getAttributeData("autoFlush"), new String[] {"true", "false"});
      ModelerUtil.initializeComboBox(IsThreadSafeComboBox, pageD.getAttributeData("isThreadSafe"), new String[] {"true", "false"});
      temp = pageD.getAttributeData("info");
      InfoTextField.setText(temp == null ? "" : temp );
      this.repaint();
  }

  /**
   * Only the language and contentType combo boxes are made editable; the other combo boxes accept
   * only their listed choices.
   */
  void jbInit() throws Exception
  {
    this.setLayout(myLayout);
    LanguageComboBox.setEditable(true);
    ContentTypeComboBox.setEditable(true);
    LanguageLabel.setText("language:");
    IsThreadSafeLabel.setText("isThreadSafe:");
    SessionLabel.setText("session:");
    ErrorPageLabel.setText("errorPage:");
    IsErrorPageLabel.setText("isErrorPage:");
    ContentTypeLabel.setText("contentType:");
    ImportLabel.setText("import:");
    ExtendsLabel.setText("extends:");
    BufferLabel.setText("buffer:");
    AutoFlushLabel.setText("autoFlush:");
    InfoLabel.setText("info:");
    // Components are added in label-then-control order, following the attribute order used in
    // initialize.
    this.add(LanguageLabel);

    LanguageComboBox.setPreferredSize(new Dimension(125, 21));
    this.add(LanguageComboBox);
    this.add(SessionLabel);
    SessionComboBox.setPreferredSize(new Dimension(60, 21));
    this.add(SessionComboBox);
    this.add(ErrorPageLabel);
    ErrorPageTextField.setPreferredSize(new Dimension(206, 21));
    this.add(ErrorPageTextField);
    this.add(IsErrorPageLabel);
    IsErrorPageComboBox.setPreferredSize(new Dimension(60, 21));
    this.add(IsErrorPageComboBox);
    this.add(ContentTypeLabel);
    this.add(ContentTypeComboBox);
    ContentTypeComboBox.setPreferredSize(new Dimension(180, 21));
    this.add(ImportLabel);
    ImportTextField.setPreferredSize(new Dimension(233, 21));
    this.add(ImportTextField);
    this.add(ExtendsLabel);
    ExtendsTextField.setPreferredSize(new Dimension(233, 21));
    this.add(ExtendsTextField);
    this.add(BufferLabel);
    BufferTextField.setPreferredSize(new Dimension(63, 21));
    this.add(BufferTextField);
    this.add(AutoFlushLabel);
    AutoFlushComboBox.setPreferredSize(new Dimension(60, 21));
    this.add(AutoFlushComboBox);
    this.add(IsThreadSafeLabel);
    IsThreadSafeComboBox.setPreferredSize(new Dimension(60, 21));
    this.add(IsThreadSafeComboBox);
    this.add(InfoLabel);
    InfoTextField.setPreferredSize(new Dimension(233, 21));
    this.add(InfoTextField);
  }

  /**
   * This panel never changes the cursor, so there is nothing to reset.
   */
  public void resetCursor()
  {
  }

  /**
   * Reads every control, writes its value into the tag and returns the same tag. Text fields use
   * getText, and combo boxes use the selected item, which for the editable ones can be typed text.
   * An empty or missing value becomes null: for example, a blank buffer field stores buffer as
   * null.
   */
  public Dropable getSelectedDropable()
  {
    String temp = (String)LanguageComboBox.getSelectedItem();
    pageD.setAttributeData("language", temp == null || temp.equals("") ? null : temp );
    temp = (String)SessionComboBox.getSelectedItem();
    pageD.setAttributeData("session", temp == null || temp.equals("") ? null : temp );
    temp = ErrorPageTextField.getText();
    pageD.setAttributeData("errorPage", temp == null || temp.equals("") ? null : temp );
    temp = (String)IsErrorPageComboBox.getSelectedItem();
    pageD.setAttributeData("isErrorPage", temp == null || temp.equals("") ? null : temp );
    temp = (String)ContentTypeComboBox.getSelectedItem();
    pageD.setAttributeData("contentType", temp == null || temp.equals("") ? null : temp );
    temp = ImportTextField.getText();
    pageD.setAttributeData("import", temp == null || temp.equals("") ? null : temp );
    temp = ExtendsTextField.getText();
    pageD.setAttributeData("extends", temp == null || temp.equals("") ? null : temp );
    temp = BufferTextField.getText();
    pageD.setAttributeData("buffer", temp == null || temp.equals("") ? null : temp );
    temp = (String)AutoFlushComboBox.getSelectedItem();
    pageD.setAttributeData("autoFlush", temp == null || temp.equals("") ? null : temp );
    temp = (String)IsThreadSafeComboBox.getSelectedItem();
    pageD.setAttributeData("isThreadSafe", temp == null || temp.equals("") ? null : temp );
    temp = InfoTextField.getText();
    pageD.setAttributeData("info", temp == null || temp.equals("") ? null : temp );
    return pageD;
  }
}

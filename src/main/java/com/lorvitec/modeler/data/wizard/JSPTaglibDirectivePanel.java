/*
 * Edits the uri and prefix attributes of a JSP taglib directive held in a JSPTag. setTag stores
 * the tag and fills the controls, offering every tag insight URI from ModelerPreferences except
 * the one named JSP. getSelectedDropable writes the controls back into the same tag, storing empty
 * input as null, and returns that tag.
 */
package com.lorvitec.modeler.data.wizard;

import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.TwoColumnLayout;
import com.lorvitec.modeler.data.JSPTag;
import com.lorvitec.modeler.ifc.ContainsDropable;
import com.lorvitec.modeler.ifc.Dropable;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class JSPTaglibDirectivePanel extends ModelerPanel implements ContainsDropable
{
  JComboBox UriComboBox = new JComboBox();
  JTextField PrefixTextField = new JTextField();
  JLabel PrefixLabel = new JLabel();
  JLabel UriLabel = new JLabel();
  /**
   * Null until setTag supplies a tag. While it is null, initialize does nothing and
   * getSelectedDropable returns null without reading the controls.
   */
  JSPTag tag = null;
  TwoColumnLayout tcl = new TwoColumnLayout();

  public JSPTaglibDirectivePanel()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    ModelerUtil.Localize(this);
  }

  void jbInit() throws Exception
  {
    this.setLayout(tcl);
    UriComboBox.setPreferredSize(new Dimension(275, 21));
    UriComboBox.setEditable(true);
    PrefixLabel.setText("prefix:");
    UriLabel.setText("uri:");
    PrefixTextField.setPreferredSize(new Dimension(40, 21));
    this.add(UriLabel, null);
    this.add(UriComboBox, null);
    this.add(PrefixLabel, null);
    this.add(PrefixTextField, null);
  }

  public void setTag(JSPTag tag)
  {
     this.tag = tag;
     initialize();
  }

  private void initialize()
  {
      if (tag ==null) return;
      //Get all the tag insight URIs except JSP
      Enumeration em = ModelerPreferences.getTagInsightURIs();
      Vector v = new Vector();
      String uri;
      while(em.hasMoreElements())
      {
        uri = (String)em.nextElement();
        if (!uri.equals("JSP")) v.add(uri);
      }
      // Example: URIs JSP, x and y give the choices [x, y]. With no URIs left, the array is empty
      // and copyInto is skipped.
      String[] uriList = new String[v.size()];
      if (!v.isEmpty()) v.copyInto(uriList);
      ModelerUtil.initializeComboBox(UriComboBox, tag.getAttributeData("uri"), uriList);
      String temp = tag.getAttributeData("prefix");
      PrefixTextField.setText(temp == null || temp.equals("") ? "" : temp );
  }

  public void resetCursor() {}

  public Dropable getSelectedDropable()
  {
    if (tag != null)
    {
      String temp = (String)UriComboBox.getSelectedItem();
      tag.setAttributeData("uri", temp == null || temp.equals("") ? null : temp );
      temp = PrefixTextField.getText();
      tag.setAttributeData("prefix", temp == null || temp.equals("") ? null : temp );
    }
    return tag;
  }
}

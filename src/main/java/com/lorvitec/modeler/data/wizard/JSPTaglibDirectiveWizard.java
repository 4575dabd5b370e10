/*
 * Dialog that puts a JSPTaglibDirectivePanel and a Cancel/OK button row inside panel1. The
 * constructor passes its tag to the panel even when it is null. OK stores the panel's edited tag
 * and Cancel stores null, and both hide the dialog, after which getSelectedDropable returns the
 * stored result. A null frame falls back to ModelerPreferences.getFrame() and a null title falls
 * back to "taglib"; the no-argument constructor uses both defaults and a modal dialog.
 */
package com.lorvitec.modeler.data.wizard;

import com.lorvitec.modeler.ModelerButton;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.data.JSPTag;
import com.lorvitec.modeler.ifc.Dropable;
import com.lorvitec.modeler.ifc.TagWizard;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class JSPTaglibDirectiveWizard extends JDialog implements TagWizard
{
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JSPTaglibDirectivePanel myPanel = new JSPTaglibDirectivePanel();
  JPanel ButtonPanel = new ModelerPanel();
  JButton OKButton = new ModelerButton();
  JButton CancelButton = new ModelerButton();
  /**
   * Result for getSelectedDropable: null before OK, after Cancel, or when the panel holds no tag.
   */
  Dropable d = null;

  public JSPTaglibDirectiveWizard(Frame frame, String title, boolean modal, JSPTag tag)
  {
    super(frame == null ? ModelerPreferences.getFrame() : frame, title == null ? "taglib" : title, modal);
    try
    {
      jbInit();
      this.pack();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    // With a null tag the panel's controls stay unfilled, and OK yields null.
    myPanel.setTag(tag);
    //set localized labels
    ModelerUtil.Localize(this);
    // Repacked after the tag and localized labels are in place, then widened by 20 pixels.
    this.pack();
    this.setSize(this.getWidth()+20,this.getHeight());
    ((ModelerButton)OKButton).setDefaultOK(true, panel1);
    ((ModelerButton)CancelButton).setDefaultCancel(true, panel1);
  }

  public JSPTaglibDirectiveWizard()
  {
    this(null, null, true, null);
  }

  void jbInit() throws Exception
  {
    panel1.setLayout(borderLayout1);
    OKButton.setText("BUTTON_OK");
    OKButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        OKButton_actionPerformed(e);
      }
    });
    CancelButton.setText("BUTTON_CANCEL");
    CancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        CancelButton_actionPerformed(e);
      }
    });
    // panel1 holds both the directive panel and the button row, and it is the component passed to
    // setDefaultOK and setDefaultCancel.
    this.getContentPane().add(panel1);
    panel1.add(myPanel, BorderLayout.CENTER);
    panel1.add(ButtonPanel, BorderLayout.SOUTH);
    ButtonPanel.add(CancelButton, null);
    ButtonPanel.add(OKButton, null);
  }

  /**
   * Tells the implementor that if it has changed the cursor to reset it back to
   * the previous stage.
   */
  public void resetCursor()
  {
    myPanel.resetCursor();
  }

  /**
   * Returns whatever Dropable the user has configured
   * @return com.lorvitec.modeler.ifc.Dropable.
   */
  public Dropable getSelectedDropable()
  {
    return d;
  }

  void CancelButton_actionPerformed(ActionEvent e)
  {
    d = null;
    this.setVisible(false);
  }

  void OKButton_actionPerformed(ActionEvent e)
  {
    // The panel writes uri and prefix into its tag only at this point, so Cancel leaves the tag
    // unchanged.
    d = myPanel.getSelectedDropable();
    this.setVisible(false);
  }
}

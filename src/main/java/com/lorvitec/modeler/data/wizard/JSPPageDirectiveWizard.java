/*
 * Dialog that hosts a JSPPageDirectivePanel above a row with Cancel and OK buttons. OK asks the
 * panel for its edited tag and stores it, Cancel stores null, and both hide the dialog, after
 * which getSelectedDropable returns the stored result. A null frame falls back to
 * ModelerPreferences.getFrame() and a null title falls back to "page"; the no-argument constructor
 * uses both defaults and a modal dialog.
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

public class JSPPageDirectiveWizard extends JDialog implements TagWizard
{
  JSPPageDirectivePanel myPanel = new JSPPageDirectivePanel();
  /**
   * Result read by getSelectedDropable: null until OK is pressed, and set back to null by Cancel.
   */
  Dropable d = null;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel ButtonPanel = new ModelerPanel();
  JButton OKButton = new ModelerButton();
  JButton CancelButton = new ModelerButton();

  public JSPPageDirectiveWizard(Frame frame, String title, boolean modal, JSPTag tag)
  {
    super(frame == null ? ModelerPreferences.getFrame() : frame, title == null ? "page" : title, modal);
    try
    {
      jbInit();
      this.pack();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    // A null tag leaves the panel's default page tag in place.
    if (tag != null)
      myPanel.setTag(tag);
    //set localized labels
    ModelerUtil.Localize(this);
    // Packed again after the tag and localized labels are set, since both can change preferred
    // sizes; the width then gets 20 extra pixels.
    this.pack();
    this.setSize(this.getWidth()+20,this.getHeight());
    ((ModelerButton)OKButton).setDefaultOK(true, myPanel);
    ((ModelerButton)CancelButton).setDefaultCancel(true, myPanel);
  }

  public JSPPageDirectiveWizard()
  {
    this(null, null, true, null);
  }

  void jbInit() throws Exception
  {
    this.getContentPane().setLayout(borderLayout1);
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
    this.getContentPane().add(myPanel, BorderLayout.CENTER);
    this.getContentPane().add(ButtonPanel, BorderLayout.SOUTH);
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
    // The panel writes its controls into the tag only here, so OK commits the edits and Cancel
    // leaves the tag untouched.
    d = myPanel.getSelectedDropable();
    this.setVisible(false);
  }
}

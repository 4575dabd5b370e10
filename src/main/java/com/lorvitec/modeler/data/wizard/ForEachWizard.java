/*
 * A dialog that edits the groupIn and groupOut values of a ForEach tag. The constructor builds the
 * widgets, fills the two text fields from the tag and selects the groupIn text. OK writes both
 * fields back to the tag and hides the dialog, while Cancel or closing the window drops the tag
 * reference and hides it. Callers then read the result through getSelectedDropable, which returns
 * null after a cancel.
 */
package com.lorvitec.modeler.data.wizard;

import com.lorvitec.modeler.ModelerButton;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.TwoColumnLayout;
import com.lorvitec.modeler.data.ForEach;
import com.lorvitec.modeler.ifc.Dropable;
import com.lorvitec.modeler.ifc.TagWizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/*
    Implements a wizard for the ForEach tag
*/

public class ForEachWizard extends JDialog implements TagWizard
{
   JPanel panel1  = new ModelerPanel();
   /**
    * Set to null on cancel, so it also serves as the dialog's result.
    */
   ForEach forEach = null;
   JLabel grinLabel = new JLabel();
   JLabel groutLabel = new JLabel();
   JTextField grinTextField = new JTextField();
   JTextField groutTextField = new JTextField();
   BorderLayout borderLayout1 = new BorderLayout();
   JPanel ButtonPanel = new ModelerPanel();
   JButton okButton = new ModelerButton();
   JButton cancelButton = new ModelerButton();

   TwoColumnLayout tcl = new TwoColumnLayout();

   public ForEachWizard(Frame frame, String title, boolean modal, ForEach forEach)
   {
      // Falls back to the application frame from ModelerPreferences when no owner frame is given.
      super(frame == null ? ModelerPreferences.getFrame() : frame, title, modal);
      // A failure while building the widgets is printed, and construction goes on with whatever
      // was built.
      try {
         jbInit();
         pack();
      }
      catch(Exception ex) {
         ex.printStackTrace();
      }

      // Closing from the title bar goes through the cancel action, so it also clears the tag.
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      this.addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            cancelButton_actionPerformed(null);
         }
      });

      this.forEach = forEach;
      String txt = forEach.getGroupIn();

      // A null value leaves the field empty instead of setting null text.
      if (txt != null)
        grinTextField.setText(txt);

      txt = forEach.getGroupOut();

      if (txt != null)
        groutTextField.setText(txt);

      // Selecting the whole groupIn text lets typing replace it. An empty field is left with no
      // selection.
      grinTextField.requestFocus();
      txt = grinTextField.getText();

      if (!(txt == null || txt.equals("")))
      {
         grinTextField.setCaretPosition(0);
         grinTextField.moveCaretPosition(txt.length());
      }

      ModelerUtil.Localize(this);
      // Packed again after localization so the size follows the final label and button texts.
      pack();
      setResizable(false);
      ((ModelerButton) okButton).setDefaultOK(true,panel1);
      ((ModelerButton) cancelButton).setDefaultCancel(true,panel1);
   }

   /** build window contents */
   void jbInit() throws Exception
   {
      // Labels and fields are added in pairs to the two-column layout, and Cancel is added before
      // OK in the button row.
      panel1.setLayout(tcl);
      this.getContentPane().setLayout(borderLayout1);
      grinLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      grinLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      grinLabel.setText("groupIn:");
      groutLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      groutLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      groutLabel.setText("groupOut:");
      groutTextField.setPreferredSize(new Dimension(80, 21));
      okButton.setText("BUTTON_OK");
      okButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            okButton_actionPerformed(e);
         }
      });
      cancelButton.setText("BUTTON_CANCEL");
      cancelButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            cancelButton_actionPerformed(e);
         }
      });
      grinTextField.setPreferredSize(new Dimension(80, 21));
      this.getContentPane().add(panel1, BorderLayout.CENTER);
      panel1.add(grinLabel, null);
      panel1.add(grinTextField, null);
      panel1.add(groutLabel, null);
      panel1.add(groutTextField, null);
      this.getContentPane().add(ButtonPanel, BorderLayout.SOUTH);
      ButtonPanel.add(cancelButton, null);
      ButtonPanel.add(okButton, null);
   }

   public void resetCursor()
   {
   }

   /**
    * returns the ForEach tag for this wizard
    */
   public Dropable getSelectedDropable()
   {
      return (Dropable) forEach;
   }


   /** action for pressing Cancel */
   void cancelButton_actionPerformed(ActionEvent e)
   {
      // Only hides the dialog and does not dispose it, so the caller controls its lifetime.
      forEach = null;
      setVisible(false);
   }

   /** action for pressing OK */
   void okButton_actionPerformed(ActionEvent e)
   {
      // Text is written back exactly as typed, including empty strings.
      forEach.setGroupIn(grinTextField.getText());
      forEach.setGroupOut(groutTextField.getText());
      setVisible(false);
   }
}

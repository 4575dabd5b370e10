/*
 * An editable combo box listing the names of services that run in process. It is filled once from
 * Service.lookupServices when it is built, and it serves as its own editor component.
 */
package com.lorvitec.modeler.data.wizard;

import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.data.Parameter;
import com.lorvitec.modeler.data.ParameterDesc;
import com.lorvitec.modeler.data.Service;

import java.awt.Window;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/*
  A Selection Pane that contains combo boxes of any in process services
  */

public class InProcessSelection extends JComboBox implements ParameterEditor
{
  public InProcessSelection()
  {
    super();
    setEditable(true);
    Vector services = Service.lookupServices();
    Vector choices = new Vector();

    // A null service list gives an empty combo rather than an error.
    for (int i = 0; services != null && i < services.size(); ++i) {
      Service svc = (Service) services.elementAt(i);
      if (!svc.isOutOfProcess()) {
        choices.add(svc.getServiceName());
      }
    }

    String[] temp = new String[choices.size()];
    choices.copyInto(temp);
    ModelerUtil.initializeComboBox(this, null, temp);
  }

  public void setParameterDesc(ParameterDesc pd)
  {
  }

  public void setParameter(Parameter parm)
  {
    String parmValue = parm.getDataValue();
    int itemNo = -1;

    // A null value leaves the selection unchanged. An unknown value is appended and selected, so
    // for items [a, b] the value c selects index 2.
    if (parmValue != null) {
      for (int i = 0; i < getItemCount(); i++) {
        if (parmValue.equals((String) getItemAt(i))) {
          itemNo = i;
          break;
        }
      }

      if (itemNo != -1) {
        setSelectedIndex(itemNo);
      }
      else {
        // add to end of current list and select
        addItem(parmValue);
        setSelectedIndex(getItemCount()-1);
      }
    }
  }

 /**
  * sets my parent Window
  */
  public void setWindow(Window w) { }

  public void setParameterScrollPane(ParameterScrollPane ppsp) { }

  public JComponent getComponent() { return this; }
}

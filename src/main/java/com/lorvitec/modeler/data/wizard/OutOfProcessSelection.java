package com.lorvitec.modeler.data.wizard;

import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.data.Parameter;
import com.lorvitec.modeler.data.ParameterDesc;
import com.lorvitec.modeler.data.Service;

import java.awt.Window;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Editable combo box listing the names of all out-of-process services.
 */

public class OutOfProcessSelection extends JComboBox implements ParameterEditor {

  /**
   * The list is read once at construction, so services registered later do not appear until a new
   * instance is made.
   */
  public OutOfProcessSelection() {

    // init

    super();

    // set editable (which may be ignored by look and feel)

    setEditable(true);

    // collect the names of the out-of-process services

    Vector services = Service.lookupServices();
    Vector model = new Vector();

    // A null result from the lookup leaves the list empty rather than failing.
    for (int i = 0; services != null && i < services.size(); i++) {
      Service service = (Service) services.elementAt(i);
      if (service.isOutOfProcess()) {
        model.add(service.getServiceName());
      }
    }

    // build combo box model

    String[] data = new String[model.size()];
    // The services vector keeps only out-of-process names, so the array length matches the
    // filtered count, not the full service count.
    model.copyInto(data);

    // set combo box items and selected item

    ModelerUtil.initializeComboBox(this, null, data);

  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.lorvitec.modeler.data.wizard.ParameterEditor#setParameterDesc(com
   * .lorvitec.modeler.data.ParameterDesc)
   */
  public void setParameterDesc(ParameterDesc desc) {

    // ignore

  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.lorvitec.modeler.data.wizard.ParameterEditor#setParameter(com.
   * lorvitec.modeler.data.Parameter)
   */
  public void setParameter(Parameter parm) {

    // get parameter value (required for lookup and replace)

    String value = parm.getDataValue();

    // A null value leaves the selection as set up at construction; parm itself must not be null.
    if (value != null) {

      // find by value

      int selected = -1;
      for (int i = 0; i < this.getItemCount(); i++) {
        // Matching is exact and case sensitive, so a name differing only in case is appended as a
        // new item.
        if (!value.equals((String) this.getItemAt(i))) {
          continue;
        }

        // assign and break

        selected = i;
        break;
      }

      if (selected != -1) {

        // found dataValue

        this.setSelectedIndex(selected);

      } else {

        // not found

        this.addItem(value);
        // An unknown value is appended and selected, so a saved name survives even when that
        // service is no longer listed.
        this.setSelectedIndex(this.getItemCount() - 1);
      }

    }

  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.lorvitec.modeler.data.wizard.ParameterEditor#setWindow(java.awt.Window
   * )
   */
  public void setWindow(Window win) {

    // ignore

  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.lorvitec.modeler.data.wizard.ParameterEditor#setParameterScrollPane
   * (com.lorvitec.modeler.data.wizard.ParameterScrollPane)
   */
  public void setParameterScrollPane(ParameterScrollPane parent) {

    // ignore

  }

  /*
   * (non-Javadoc)
   *
   * @see com.lorvitec.modeler.data.wizard.ParameterEditor#getComponent()
   */
  public JComponent getComponent() {
    // The combo box is its own editor component, so the scroll pane adds and sizes this instance
    // directly.
    return this;
  }

}

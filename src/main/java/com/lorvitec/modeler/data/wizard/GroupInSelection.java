/*
 * Chooses its editing widget once, in the constructor, from the source text up to the caret.
 * setParameter then fills whichever widget was chosen, and the other setters do nothing.
 */
package com.lorvitec.modeler.data.wizard;

import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.data.Page;
import com.lorvitec.modeler.data.Parameter;
import com.lorvitec.modeler.data.ParameterDesc;

import java.awt.Window;
import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/*
  A parameter editor offering a text box, or a combo box of the group_out
  parameter values found in the source text before the current caret position
  */
public class GroupInSelection implements ParameterEditor {
	/**
	 * Either a JTextField or an editable JComboBox, and it is never replaced after construction.
	 */
	JComponent myComponent = null;

	public GroupInSelection() {
		JTextComponent currentComponent = ModelerUtil.getSourceTextComponent();

		// Without a source text component there is nothing to scan, so a plain text field is used.
		if (currentComponent == null) {
			myComponent = new JTextField();

			return;
		}

		try {
			// collect the group_out values
			JComboBox rc = new JComboBox();

			rc.setEditable(true);
			String text = currentComponent.getText();
			int pos = currentComponent.getCaretPosition();

			// A caret of -1 means the whole text is scanned. Example: with the caret at 40, only
			// the first 40 characters are parsed.
			if (pos != -1)
				text = text.substring(0, pos);

			Page page = Page.parse(text);
			Enumeration enum1 = page.flatten().elements();

			while (enum1.hasMoreElements()) {
				Object obj = enum1.nextElement();

				if (obj instanceof Parameter) {
					String parm = ((Parameter) obj).getNameValue();

					if (parm != null && parm.equalsIgnoreCase("group_out")) {
						String val = ((Parameter) obj).getDataValue();

						if (!ModelerUtil.isEmpty(val)) {
							rc.addItem(val);    // NOTE: may add duplicates
						}
					}
				}
			}
			// A text field is used when no non-empty group_out value was found, and any parse
			// failure also falls back to a text field.
			myComponent = (rc.getItemCount() > 0) ? (JComponent) rc
					: new JTextField();
		} catch (Exception e) {
			myComponent = new JTextField();
		}
	}

	public void setParameterDesc(ParameterDesc pd) {
	}

	public void setParameter(Parameter parm) {
		String dataValue = parm.getDataValue();

		if (myComponent instanceof JTextField) {
			((JTextField) myComponent).setText(dataValue);
		} else if (myComponent instanceof JComboBox) {
			JComboBox comp = (JComboBox) myComponent;
			int itemNo = -1;

			if (dataValue != null) {
				for (int i = 0; i < comp.getItemCount(); i++) {
					if (dataValue.equals((String) comp.getItemAt(i))) {
						itemNo = i;

						break;
					}
				}
			}

			// A value that is not in the list is appended and selected, with null treated as an
			// empty string. Example: for items [g1, g2], the value g3 is added and index 2 is
			// selected.
			if (itemNo != -1) {
				comp.setSelectedIndex(itemNo);
			} else {
				// add to end of current list and select
				dataValue = (dataValue != null) ? dataValue : "";
				comp.addItem(dataValue);
				comp.setSelectedIndex(comp.getItemCount() - 1);
			}
		}
	}

	/**
	 * sets my parent Window
	 */
	public void setWindow(Window w) {
	}

	public void setParameterScrollPane(ParameterScrollPane ppsp) {
	}

	public JComponent getComponent() {
		return myComponent;
	}
}

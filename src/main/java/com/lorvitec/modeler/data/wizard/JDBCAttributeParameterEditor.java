/*
 * Lets the user pick one or more attribute names from a list and stores the picks in a Parameter
 * as one delimited string. getComponent fills the list from the parameter's current value, split
 * by its delimiter, and selects every entry. On the first permanent focus gain, getAtts reads the
 * INSTANCE and CLASS parameters from the shared ParameterScrollPane and runs a DescribeAttributes
 * task on the current or default task processor. It then replaces the list with the returned
 * ATTRIBUTE values and keeps earlier entries selected. On permanent focus loss the selection is
 * joined back into the parameter, or the parameter is cleared and removed from the pane.
 */
package com.lorvitec.modeler.data.wizard;

import com.lorvitec.SAK.IeService;
import com.lorvitec.SAK.Task;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.data.Parameter;
import com.lorvitec.modeler.data.ParameterDesc;
import com.lorvitec.object.factory.Group;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JDBCAttributeParameterEditor extends JPanel implements ParameterEditor, FocusListener {

	private ParameterScrollPane pane = null;
	private Parameter parm = null;
	private ParameterDesc parmDesc = null;
	private String taskProc = null;
	/**
	 * Set only when the task completes; until then every permanent focus gain retries the lookup.
	 */
	private boolean gotAtts = false;

	private JScrollPane scrollP = new JScrollPane();
	private JList list = new JList();
	/**
	 * Holds the parsed parameter values until getAtts replaces it, and getAtts uses it to decide
	 * which fetched names to preselect.
	 */
	private Vector listData = new Vector();

	public JDBCAttributeParameterEditor() {
		list.addFocusListener(this);
		list.setVisibleRowCount(5);
		taskProc = ModelerUtil.getCurrentTaskProcessor();
		if (taskProc == null)
			taskProc = ModelerPreferences.getDefaultTaskProcessor();

		setLayout(new BorderLayout());

		scrollP.getViewport().add(list, null);

		this.add(scrollP, BorderLayout.CENTER);
	}

	public void setParameterScrollPane(ParameterScrollPane sp) {
		pane = sp;
	}

	public void setParameter(Parameter p) {
		parm = p;
	}

	public void setParameterDesc(ParameterDesc pd) {
		parmDesc = pd;
	}

	public void setWindow(Window w) {

	}

	public JComponent getComponent() {
		String value = parm != null ? parm.getDataValue() : null;
		if (value != null) {
			String delimValue = parm.getDelimValue();
			listData = new Vector(20);
			if (delimValue == null) {
				listData.add(value);
			}
			else {
				// Example: value "A,B" with delimiter "," gives entries A and B.
				StringTokenizer tokens = new StringTokenizer(value, delimValue);
				while (tokens.hasMoreTokens()) {
					listData.add(tokens.nextToken());
				}
			}
			list.setListData(listData);
			int[] indices = new int[listData.size()];
			for (int i = 0 ; i < indices.length; i++)
				indices[i] = i;
			list.setSelectedIndices(indices);
		}
		return this;
	}

	private void getAtts() {
		Cursor cursor = getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// Every early return still restores the cursor in the finally block and leaves gotAtts
			// false.
			if (taskProc == null) {
				return;
			}
	
			Vector dbAliases = pane.findParms("INSTANCE");
			if (dbAliases == null || dbAliases.size() == 0) {
				return;
			}
			Parameter dbAlias = (Parameter)dbAliases.elementAt(0);
			String dbAliasName = dbAlias.getDataValue();
	
			Vector owners = pane.findParms("CLASS");
			if (owners == null || owners.size() == 0) {
				return;
			}
			Parameter owner = (Parameter)owners.elementAt(0);
			String ownerName = owner.getDataValue();
	
			try {
				Task task = new Task("/com/lorvitec/modeler/wizard/jdbc/DescribeAttributes.xml", taskProc);
				IeService service = new IeService();
				task.setService(service);
				task.addParam("INSTANCE", dbAliasName);
				task.addParam("CLASS", ownerName);
				task.addParam("GROUP_OUT", "atts");
				task.invoke();
				Group group = service.getGroup("atts");
	
				Vector v = new Vector(group.getElementCount());
	
				// Filled from the front with indices of fetched names already in listData, and
				// unused slots stay -1, so the first -1 marks the end. Example: old list [B] and
				// fetched [A,B,C] give {1,-1,-1}, so only index 1 is selected.
				int[] selections = new int[group.getElementCount()];
				for (int i = 0; i < selections.length; i++)
					selections[i] = -1;
				int ix = 0;
				for (int i = 0; i < group.getElementCount(); i++) {
					String value = (String)group.getAttributeValue(i, "ATTRIBUTE");
					if (listData.contains(value))
						selections[ix++] = i;
					v.add(value);
				}
				listData = v;
				list.setListData(listData);
				int i = 0;
				while (i < selections.length && selections[i] != -1)
					i++;
				int[] selects = new int[i];
				for (int j = 0; j < selects.length; j++)
					selects[j] = selections[j];
				list.setSelectedIndices(selects);
	
				gotAtts = true;
			}
			catch (Exception x) {
				// A failure is only printed, and gotAtts stays false.
				x.printStackTrace(System.err);
			}
		}
		finally {
			setCursor(cursor);
		}
	}

	public void focusGained(FocusEvent evt) {
		if (evt.isTemporary())
			return;

		if (!gotAtts)
			getAtts();

		pane.addParm(parm);
	}

	public void focusLost(FocusEvent evt) {
		if (evt.isTemporary())
			return;

		Object[] objs = list.getSelectedValues();
		// With nothing selected, the value and delimiter are cleared and the parameter is dropped
		// from the pane.
		if (objs == null || objs.length == 0) {
			parm.setDataValue(null);
			parm.setDelimValue(null);
			pane.removeParm(parm);
			return;
		}
		String s = parm.getDelimValue();
		// Example: picks A and C with no stored delimiter give "A,C" with delimiter ",". A single
		// pick stores no delimiter, which matches the single-value path in getComponent.
		if (s == null)
			s = ",";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < objs.length; i++) {
			sb.append(i>0 && i<objs.length ? s : "");
			sb.append(objs[i]);
		}
		parm.setDelimValue(objs.length>1 ? s : null);
		parm.setDataValue(sb.toString());
		pane.addParm(parm);
	}
}

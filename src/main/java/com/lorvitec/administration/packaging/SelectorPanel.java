/*
 * Lets the user build a list of chosen entries from a map of directories to file lists. The top
 * left list shows the map's keys. Picking a key fills the lower list with that key's entries. The
 * >> button copies the picked entries into the right-hand selection list, or copies the key itself
 * when no entry is picked, and << removes the chosen selection entry. The selection lives in
 * SelectionModel, which callers read through getSelections and observe with the list-data listener
 * methods. setPossibilities must run before a key is picked, because the key handler reads the
 * stored map.
 */
package com.lorvitec.administration.packaging;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/**
 *  A select/unselect list combo for tasks.
 */
public class SelectorPanel extends    javax.swing.JPanel {

	/**
	 * Builds the Swing tree first, then gives each of the three lists an editable DefaultListModel
	 * so the handlers can add and remove entries; the lists from initComponents start with JList's
	 * read-only default model.
	 */
	public    SelectorPanel() {
		initComponents();
		DirPossibilitiesModel   = new DefaultListModel ();
		DirPossibilitiesList   .setModel(DirPossibilitiesModel );
		SelectionModel          = new DefaultListModel ();
		SelectionList          .setModel(SelectionModel         );
		FilePossibilitiesModel  = new DefaultListModel ();
		FilePossibilitiesList  .setModel(FilePossibilitiesModel );
	}

	/**
	 * Same as the no-argument form, then loads the map and the initial selection; either argument
	 * may be null, since both setters check for it.
	 */
	public SelectorPanel(Map           possibilities,
	                     File[]        selections
	                    ) {
		this();
		setPossibilities(possibilities);
		setSelections(selections);
	}

	/**
	 * Shows the map's keys in the directory list and keeps the map for the key handler.
	 * setListData installs a fresh model built from the key array, so the shown order follows the
	 * map's key set. A null map is stored, and the shown keys stay as they were.
	 */
	public void setPossibilities(Map           possibilities) {
		DirPossibilitiesList.removeAll();
		this.possibilities = possibilities;
		if(possibilities != null) {
			Set keys = possibilities.keySet();
			// Sizing the array to the key count lets toArray fill it in place; a null key set
			// yields an empty array.
			File[] array = new File[keys != null ? keys.size() : 0];
			if(keys != null) array = (File[]) keys.toArray(array);
			DirPossibilitiesList.setListData(array);
		}
	}

	/**
	 * A non-null array replaces the contents of SelectionModel, which stays the list's editable
	 * model, so the >> and << buttons and registered listeners keep working. A null argument
	 * leaves the current entries.
	 */
	public void setSelections(Object[]      selections) {
		SelectionList.removeAll();
		if(selections != null) {
			SelectionModel.clear();
			// Entries are added one at a time, so each add fires its own intervalAdded event to
			// the registered listeners.
			for(int i = 0; i < selections.length; i++) SelectionModel.addElement(selections[i]);
		}
	}

	/**
	 * Registers on the list's model, which setSelections keeps in place.
	 */
	public void addSelectionListDataListener   (ListDataListener l) {SelectionList.getModel().addListDataListener   (l);}
	/**
	 * Counterpart of the add method, acting on the same model.
	 */
	public void removeSelectionListDataListener(ListDataListener l) {SelectionList.getModel().removeListDataListener(l);}

	/**
	 * Reads through the ListModel interface, so it works on any list's model, and returns the
	 * entries in display order: a model holding a, b gives [a, b].
	 */
	private Vector getListVector(JList l) {
		final ListModel model = l      .getModel ();
		final int       s     = model  .getSize  ();
		final Vector    v     = new Vector(s); 
		for(int i = 0; i < s; i++) v.addElement(model.getElementAt(i));
		return v;
	}

	/**
	 * Returns a snapshot in display order, so later edits to the list do not change the returned
	 * array; copyInto needs every entry to be a File.
	 */
	public File[] getSelections() {
		File[] e = new File[SelectionList.getModel().getSize()];
		getListVector(SelectionList).copyInto(e);
		return e;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		LeftPanel                = new javax.swing.JPanel();
		DirPossibilitiesScrollPane         = new javax.swing.JScrollPane();
		DirPossibilitiesList   = new javax.swing.JList();
		FilePossibilitiesScrollePane         = new javax.swing.JScrollPane();
		FilePossibilitiesList   = new javax.swing.JList();
		ButtonPanel              = new javax.swing.JPanel();
		ToSelectionButton       = new javax.swing.JButton();
		ToPossibilitiesButton    = new javax.swing.JButton();
		RightPanel               = new javax.swing.JPanel();
		SelectionScrollPane        = new javax.swing.JScrollPane();
		SelectionList         = new javax.swing.JList();

		LeftPanel.setLayout(new java.awt.BorderLayout());

		// Directory list on top and file list below, each 250 by 200, so together they match the
		// 400-high selection pane beside them.
		DirPossibilitiesScrollPane.setPreferredSize(new java.awt.Dimension(250, 200));
		// One key at a time, because the handler shows the entries of a single key.
		DirPossibilitiesList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		DirPossibilitiesList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				DirPossibilitiesListValueChanged(evt);
			}
		});

		DirPossibilitiesScrollPane.setViewportView(DirPossibilitiesList);

		LeftPanel.add(DirPossibilitiesScrollPane, java.awt.BorderLayout.NORTH);

		FilePossibilitiesScrollePane.setPreferredSize(new java.awt.Dimension(250, 200));
		FilePossibilitiesScrollePane.setViewportView(FilePossibilitiesList);

		LeftPanel.add(FilePossibilitiesScrollePane, java.awt.BorderLayout.SOUTH);

		// The panel's default FlowLayout places the left column, the button panel and the
		// selection column side by side in the order added.
		add(LeftPanel);

		ButtonPanel.setLayout(new java.awt.BorderLayout());

		ToSelectionButton.setText(">>");
		ToSelectionButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ToSelectionButtonActionPerformed(evt);
			}
		});

		ButtonPanel.add(ToSelectionButton, java.awt.BorderLayout.SOUTH);

		ToPossibilitiesButton.setText("<<");
		ToPossibilitiesButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ToPossibilitiesButtonActionPerformed(evt);
			}
		});

		ButtonPanel.add(ToPossibilitiesButton, java.awt.BorderLayout.NORTH);

		add(ButtonPanel);

		SelectionScrollPane.setPreferredSize(new java.awt.Dimension(250, 400));
		// Single selection matches the << handler, which removes only getSelectedValue.
		SelectionList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		SelectionScrollPane.setViewportView(SelectionList);

		RightPanel.add(SelectionScrollPane);

		add(RightPanel);

	}//GEN-END:initComponents

	/**
	 * Rebuilds the file list for the chosen key. Clearing first means a deselected key, a key
	 * missing from the map or a key mapped to an empty list all leave the file list empty.
	 * Example: with the map {dirA -> [f1, f2]}, choosing dirA shows f1 and f2.
	 */
	private void DirPossibilitiesListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_DirPossibilitiesListValueChanged
		FilePossibilitiesModel.clear();
		Object val = DirPossibilitiesList.getSelectedValue();
		if(val == null) return;
		List list = (List) possibilities.get(val);
		if(list == null || list.size() == 0) return;
		for(int i = 0; i < list.size(); i++) FilePossibilitiesModel.addElement(list.get(i));
	}//GEN-LAST:event_DirPossibilitiesListValueChanged

	/**
	 * Copies each picked file entry into the selection, skipping any already present by equals;
	 * the file list keeps JList's default multiple selection, so several can move at once.
	 * Example: with dirA chosen and f2 picked, f2 is added; with nothing picked, dirA itself is
	 * added.
	 */
	private void ToSelectionButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ToSelectionButtonActionPerformed
		Object [] vals = FilePossibilitiesList.getSelectedValues();
		if(vals != null && vals.length > 0) {
			for(int i = 0; i < vals.length; i++) {
				if(SelectionModel.contains(vals[i])) continue;
				SelectionModel.addElement(vals[i]);
			}
		} else {
			Object val = DirPossibilitiesList.getSelectedValue();
			if(val != null) {
				if(SelectionModel.contains(val)) return;
				SelectionModel.addElement(val);
			}
		}
	}//GEN-LAST:event_ToSelectionButtonActionPerformed

	/**
	 * Removes the first entry equal to the chosen one; with nothing chosen it does nothing.
	 */
	private void ToPossibilitiesButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ToPossibilitiesButtonActionPerformed
		Object val = SelectionList.getSelectedValue();
		if(val != null) SelectionModel.removeElement(val);
	}//GEN-LAST:event_ToPossibilitiesButtonActionPerformed


	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JPanel ButtonPanel;
	private javax.swing.JList DirPossibilitiesList;
	private javax.swing.JScrollPane DirPossibilitiesScrollPane;
    private javax.swing.JList SelectionList;
	private javax.swing.JList FilePossibilitiesList;
	private javax.swing.JScrollPane FilePossibilitiesScrollePane;
	private javax.swing.JPanel LeftPanel;
	private javax.swing.JPanel RightPanel;
	private javax.swing.JScrollPane SelectionScrollPane;
	private javax.swing.JButton ToPossibilitiesButton;
	private javax.swing.JButton ToSelectionButton;
	// End of variables declaration//GEN-END:variables

	DefaultListModel DirPossibilitiesModel, SelectionModel, FilePossibilitiesModel;
	
	/**
	 * Key-to-list map from setPossibilities; the key handler casts each value to List.
	 */
	Map possibilities = null;	
}

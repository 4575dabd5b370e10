/*
 * Lets the user stack extra filter rows under the primary filter row and applies them all as one
 * filter. Added rows are kept in mFilterPanels and shown as child components. getFilter returns a
 * UICompoundTextFilter built from the primary filter followed by each added row's filter, in
 * insertion order. setFilter passes the result to mFilterUser. The set-filter command is enabled
 * when the primary row or any added row has unapplied input.
 */
package com.sm.javax.swingx;

import com.sm.javax.swingx.annotation.UIAnnotations;
import com.sm.javax.swingx.annotation.UICommandHandler;
import com.sm.javax.swingx.annotation.UICommandSpec;
import com.sm.javax.swingx.textx.UICompoundTextFilter;
import com.sm.javax.swingx.textx.UITextFilter;
import com.sm.javax.swingx.textx.UITextFilterHolder;

import java.awt.Component;
import java.util.ArrayList;

public class UITextComboFilterPanel  extends UITextFilterPanel
		implements ITextFilterPanelControl, UITextFilterHolder
{

	@UICommandSpec(label = "Add Filter", name = "add-filter", toolTip = "Add filter")
	@UICommandHandler(action = "addFilter")
	UIButtonCommand addFilterCommand;
	/**
	 * Added rows in display order; the combined filter appends their filters in this order.
	 */
	private ArrayList<UIAdditionalTextFilterPanel> mFilterPanels = new ArrayList<UIAdditionalTextFilterPanel>();
	
	public UITextComboFilterPanel(UITextFilterHolder filterUser)
	{
		super(filterUser);
	}

	@Override
	protected void onInit()
	{
		super.onInit(); 
		UIAnnotations.initialize(this, UITextComboFilterPanel.class);
	}

	@Override
	protected Component getNewFilterButton()
	{
		return addFilterCommand.newToolbarButton();
	}
 
	
	@Override
	public void addFilterPanel()
	{
		// Clearing mFilterApplied means a later delete of any row will not re-push the filter
		// until it is applied again.
		UIAdditionalTextFilterPanel newPanel = new UIAdditionalTextFilterPanel(this);
		mFilterPanels.add(newPanel);
		mFilterApplied = false; 
		add(newPanel);
	}

	@Override
	protected void clearFilter()
	{
		super.clearFilter();
		// Walks from the end, so each removal cannot shift an entry that has not been visited yet.
		for (int i = mFilterPanels.size() - 1; i >= 0; i--)
			deleteFilterPanel(mFilterPanels.get(i));
	}
	
	@Override
	public void deleteFilterPanel(UIAdditionalTextFilterPanel filter)
	{
		if (mFilterPanels.contains(filter))
		{
			// The row leaves the list before getFilter is rebuilt, so a filter that is already
			// applied is re-pushed without the deleted row.
			mFilterPanels.remove(filter);
			if (mFilterApplied)
				setFilter(getFilter());

			remove(filter);
		}
	}
 
	@Override
	public UITextFilter getFilter()
	{
		// With two added rows the compound holds three filters: the primary row's filter, then row
		// 0's, then row 1's.
		UICompoundTextFilter compFilter = new UICompoundTextFilter();
		compFilter.addFilter(super.getFilter());
		int size = mFilterPanels.size();
		for (int i = 0; i < size; i++)
			compFilter.addFilter(mFilterPanels.get(i).getFilter());

		return compFilter;
	}

	@Override
	public void setFilter(UITextFilter filter)
	{		
		UITextFilter filterToSet = null;
		int size = mFilterPanels.size();
		// With exactly one added row the argument is forwarded unchanged; any other count rebuilds
		// the compound from all rows.
		if (size == 1)
			filterToSet = filter;
		else
			filterToSet = getFilter();
		
		if (mFilterUser != null)
			mFilterUser.setFilter(filterToSet);
	} 

	@Override
	protected void filterTextChanged()
	{
		refreshCommands();
	}

	@Override
	public boolean isSetFilterCommandEnabled()
	{
		// The primary row's own test runs first; otherwise the first added row with changed input
		// enables the command.
		if (super.isSetFilterCommandEnabled())
			return true;
		
		int size = mFilterPanels.size();
		for (int i = 0; i < size; i++)
		{
			// Calls the per-panel test and not isSetFilterCommandEnabled, so an override of that
			// method on the row is not used.
			if (mFilterPanels.get(i).isPanelsSetFilterCommandEnabled())
				return true;
		}

		return false;
	}

	@Override
	public void filterTextChanged(UIAdditionalTextFilterPanel textFilterPanel)
	{
		refreshCommands();
	}

	protected void addFilter()
	{
		addFilterPanel();
	}
}

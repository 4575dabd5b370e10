/*
 * A filter panel with Set and Clear toolbar buttons that passes the filter it builds to the holder
 * given at construction and tracks whether a filter is in force. That applied flag is set by
 * showFilter and setFilter, cleared by clearFilter, and is the only input to whether Clear is
 * enabled. The constructor stores the holder and resets the flag before calling init, so anything
 * init runs already sees them.
 */
package com.sm.javax.swingx;

import com.sm.javax.swingx.annotation.UIAnnotations;
import com.sm.javax.swingx.annotation.UICommandHandler;
import com.sm.javax.swingx.annotation.UICommandSpec;
import com.sm.javax.swingx.textx.UITextFilter;
import com.sm.javax.swingx.textx.UITextFilterHolder;

import java.awt.Component;

public class UITextFilterPanel extends UITextFilterBasePanel
{
  /**
   * The action and enabled handlers are named by string, so renaming the methods they name must be
   * matched here.
   */
  @UICommandSpec(label = "Set Filter", name = "set-filter", toolTip = "Set filter")
  @UICommandHandler(action = "setFilter", enabled = "isSetFilterCommandEnabled")
  UIButtonCommand setFilterCommand;

  /**
   * The reset-filter command is wired to clearFilter and isClearFilterEnabled by name, in the same
   * way.
   */
  @UICommandSpec(label = "Clear Filter", name = "reset-filter", toolTip = "Clear filter")
  @UICommandHandler(action = "clearFilter", enabled = "isClearFilterEnabled")
  UIButtonCommand clearFilterCommand;

  protected UITextFilterHolder mFilterUser;
  /**
   * True while a filter is considered in force; isClearFilterEnabled returns it directly.
   */
  protected boolean mFilterApplied;

  public UITextFilterPanel(UITextFilterHolder filterUser)
  {
    mFilterUser = filterUser;
    mFilterApplied = false;
    init();
  }

  @Override
  protected void onInit()
  {
    // Passing this class binds the annotated command fields declared here to their handler
    // methods.
    UIAnnotations.initialize(this, UITextFilterPanel.class);
  }

  @Override
  public void showFilter(String filterText, boolean caseInsensitive, boolean regExpr,
      boolean negate)
  {
    super.showFilter(filterText, caseInsensitive, regExpr, negate);
    // Showing a filter counts as applying it, so Clear becomes enabled once the commands are
    // refreshed.
    mFilterApplied = true;
    refreshCommands();
  }

  @Override
  protected Component getSetFilterButton()
  {
    return setFilterCommand.newToolbarButton();
  }

  @Override
  protected Component getClearFilterButton()
  {
    return clearFilterCommand.newToolbarButton();
  }

  @Override
  protected Component getNewFilterButton()
  {
    // No new-filter button is offered by this panel.
    return null;
  }

  @Override
  protected void setFilter()
  {
    UITextFilter filter = getFilter();
    // A null filter from getFilter means nothing is applied, so Clear stays disabled after the
    // refresh below.
    mFilterApplied = filter != null;
    mFilterUser.setFilter(filter);
    refreshCommands();
  }

  protected void clearFilter()
  {
    mFilterText = null;
    mFilterField.setSelectedItem("");
    mFilterUser.setFilter(null);
    mFilterApplied = false;
  }

  protected boolean isClearFilterEnabled()
  {
    return mFilterApplied;
  }
}

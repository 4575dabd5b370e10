/*
 * Provides the toolbar row of one text filter: set and clear buttons from the subclass, an
 * editable history combo for the filter text, checkboxes for case, negation and regular
 * expression, and an optional add-filter button. Edits and checkbox changes update only the
 * pending state, which is filterInput plus the three selected flags. getFilter copies that pending
 * state into the applied fields, mFilterText and the m flags, and returns a filter.
 * isSetFilterCommandEnabled compares the pending state with the applied fields. init must be
 * called after construction to build the toolbar; it runs onInit first.
 */
package com.sm.javax.swingx;

import com.sm.javax.langx.Strings;
import com.sm.javax.langx.annotation.SetterFor;
import com.sm.javax.swingx.annotation.UIAnnotations;
import com.sm.javax.swingx.annotation.UICommandHandler;
import com.sm.javax.swingx.annotation.UICommandSpec;
import com.sm.javax.swingx.textx.ContainsSubstringTextFilter;
import com.sm.javax.swingx.textx.RegExprTextFilter;
import com.sm.javax.swingx.textx.TextSearchCriteria;
import com.sm.javax.swingx.textx.UIDocumentListenerAdapter;
import com.sm.javax.swingx.textx.UITextFilter;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.JToolBar;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public abstract class UITextFilterBasePanel  extends UIPanel  
{ 
	/**
	 * UIAnnotations.initialize binds these checkbox commands to the named setter and getter
	 * methods of this class.
	 */
	@UICommandSpec(label = "Case insensitive", name = "case-insensitive")
	@UICommandHandler(action = "setCaseInsensitive", checkboxState = "isCaseInsensitive")
	UICheckBoxCommand caseInsensitiveCommand;
	@UICommandSpec(label = "Negate Filter", name = "negate-filter")
	@UICommandHandler(action = "setNegateFilter", checkboxState = "isNegateFilter")
	UICheckBoxCommand negateFilterCommand;
	@UICommandSpec(label = "Regular Expression", name = "reg-expr-filter")
	@UICommandHandler(action = "setRegularExpression", checkboxState = "isRegularExpression")
	UICheckBoxCommand regularExpressionCommand;
	
	//local panels, button etc
	private JToolBar mFilterPanel ;
	/**
	 * The history combo; it exists only after init has run.
	 */
	protected FilterTextSelector  mFilterField ;
	
	//states
	private boolean caseInsensitiveSelected;
	private boolean negateFilterSelected;
	private boolean regularExpressionSelected;
	
	class FilterTextSelector extends UIComboBox<String>
	{
		public FilterTextSelector()
		{
			super((String) null);
			
			// Editable, so typed text reaches filterInput through textListener; the history keeps
			// at most 25 entries.
			setEditable(true);
			
			addItemEditingListener(textListener);
			
			setMaximumItemCount(25);
		}

		@Override
		protected void itemSelected( String value )
		{
			// Choosing a history entry replaces the pending text.
			filterInput = value;
			
			isSetFilterCommandEnabled();
		}
	};
	
	private class NewFilterTextSelector extends UIComboBox<FilterData>
	{
		public NewFilterTextSelector()
		{
			super((String) null);
			
			setEditable(true);
			
			addItemEditingListener(textListener);
			
			setMaximumItemCount(25);
		}

		@Override
		protected void itemSelected(FilterData value)
		{
			filterInput = value.searchString;
			caseInsensitiveSelected = !value.matchCase;
			negateFilterSelected = value.negateFilter;
			regularExpressionSelected = value.isRegularExpression;
		
			
			if (isSetFilterCommandEnabled()) 
				setFilter();
		}
		
		@Override
		protected FilterData toItem(Object entryValue)
		{
			return new FilterData(filterInput, regularExpressionSelected, !caseInsensitiveSelected, negateFilterSelected);
		}
	}
	
	/**
	 * Snapshot of the last filter built by getFilter, compared with the pending state to decide
	 * whether set-filter is enabled.
	 */
	protected String mFilterText = null;
	protected boolean mCaseInsensitive = false;
	protected boolean mNegateFilter = false;
	protected boolean mRegularExpression = false;
	
	/**
	 * Width of the horizontal struts placed between toolbar items.
	 */
	protected static final int GapSize = 5;
	protected static final int ButtonSize = 18;
	
	private static final String PROP_CASE_INSENSITIVE = "case-insensitive-filter";
	private static final String PROP_NEGATIVE         = "negative-filter";
	private static final String PROP_REG_EXPRESSION   = "reg-expression-filter";
	private static final String PROP_SAVED_FILTERS    = "saved-filters";

	public UITextFilterBasePanel()
	{
		super( UIPanel.Layout.BOX_TOP_TO_BOTTOM );  
		// Binds the command fields, which addToToolbar needs later.
		UIAnnotations.initialize(this, UITextFilterBasePanel.class);	
	}
	
	protected void init() 
	{
		// Runs before the toolbar is built; a subclass that binds its own commands here, such as
		// the combo panel's add-filter button, has them ready for addToToolbar.
		onInit();
		
		mFilterPanel = new JToolBar(); 
		mFilterPanel.setFloatable(false);
		 
		mFilterField = new FilterTextSelector();
		
		addToToolbar(mFilterPanel); 

		add(mFilterPanel, BorderLayout.CENTER); 
	}

	protected void onInit()
	{} 
	
	abstract protected Component getSetFilterButton();
	
	abstract protected Component getClearFilterButton(); 
	/**
	 * Button that adds an additional filter; may return null.
	 */
	abstract protected Component getNewFilterButton();
	
	public boolean isSetFilterCommandEnabled() 
	{
		boolean isEnabled = false;
		
		// Empty input enables the command only when an applied text exists, so that text can be
		// cleared. Otherwise any difference counts: applied "err" with case matching and pending
		// "err" case-insensitive gives true.
		if (Strings.isEmpty(filterInput))
			isEnabled = !Strings.isEmpty(mFilterText);
		else if (!filterInput.equals(mFilterText) ||
				mRegularExpression != isRegularExpression() ||
				mCaseInsensitive != isCaseInsensitive() ||
				mNegateFilter != isNegateFilter())
			isEnabled = true;
		
		return isEnabled;
	}
	
	protected void setFilter() {}
	 
	public void addToToolbar(JToolBar toolbar)
	{ 
		toolbar.add(getSetFilterButton());
		
		toolbar.add(getClearFilterButton());
		
		toolbar.add(Box.createHorizontalStrut(GapSize));
		
		toolbar.add(mFilterField);
		
		toolbar.add(Box.createHorizontalStrut(GapSize));
		
		toolbar.add(caseInsensitiveCommand.newCheckBox());
		
		toolbar.add(Box.createHorizontalStrut(GapSize));
		
		toolbar.add(negateFilterCommand.newCheckBox());
		
		toolbar.add(Box.createHorizontalStrut(GapSize));
		
		toolbar.add(regularExpressionCommand.newCheckBox());
		
		toolbar.add(Box.createHorizontalStrut(GapSize)); 
		
		Component newFilterComp = getNewFilterButton();
		
		if (newFilterComp != null)
			toolbar.add(newFilterComp);
	}

	public boolean isCaseInsensitive()
	{
		return caseInsensitiveSelected;
	}


	/**
	 * Each checkbox setter calls filterTextChanged, so command states refresh after the change.
	 */
	public void setCaseInsensitive(boolean caseInsensitive)
	{
		caseInsensitiveSelected = caseInsensitive;
		filterTextChanged();
	}
	
	public boolean isNegateFilter()
	{
		return negateFilterSelected;
	}


	public void setNegateFilter(boolean negateFilter)
	{ 
		negateFilterSelected = negateFilter;
		filterTextChanged();
	}

	public boolean isRegularExpression()
	{
		return regularExpressionSelected;
	}


	public void setRegularExpression(boolean regularExpressionSelected)
	{
		this.regularExpressionSelected = regularExpressionSelected;
		filterTextChanged();
	}
	
	@Override
	public void saveProperties(UIProperties properties)
	{
		super.saveProperties(properties);
		properties.setProperty(PROP_CASE_INSENSITIVE, isCaseInsensitive());
		properties.setProperty(PROP_NEGATIVE, isNegateFilter());
		properties.setProperty(PROP_REG_EXPRESSION, isRegularExpression());	
		// Saves the current history entries as a String array.
		properties.setProperty(PROP_SAVED_FILTERS, mFilterField.getItems().toArray(new String[0])); 
	}
	@Override
	public void loadProperties(UIProperties properties)
	{
		super.loadProperties(properties); 
		// Defaults are the current values, and the setters are used so that commands refresh after
		// loading.
		setCaseInsensitive(properties.getProperty(PROP_CASE_INSENSITIVE, isCaseInsensitive()));
		setNegateFilter(properties.getProperty(PROP_NEGATIVE, isNegateFilter()));
		setRegularExpression(properties.getProperty(PROP_REG_EXPRESSION, isRegularExpression()));	
		
		mFilterField.pushItems(properties.getProperty(PROP_SAVED_FILTERS, new String[0]));	
	}
	
	public void showFilter(String filterText, boolean caseInsensitive, boolean regExpr, boolean negate)
	{ 
		// Adds the text to the history before selecting it.
		mFilterField.pushItem( filterText );
		mFilterField.setSelectedItem( filterText );
		this.setCaseInsensitive( caseInsensitive ); 
		this.setNegateFilter(negate);
		this.setRegularExpression(regExpr);
	} 
	
	/**
	 * Pending text, updated by every edit in the combo's editor and by every selection of a
	 * history entry.
	 */
	protected String filterInput = "";
			
	/**
	 * Field initializers finish before the constructor body runs, so this listener already exists
	 * when init creates the selector that registers it.
	 */
	private DocumentListener textListener = new UIDocumentListenerAdapter() 
	{
		@Override
		public void onDocumentChanged(Document doc) 
		{
			try {
				// The full document text is copied on every change, so filterInput always matches
				// the editor.
				filterInput = doc.getText(0, doc.getLength());
				filterTextChanged();
			} catch (BadLocationException e) {
				System.err.println("This should not happen");
				e.printStackTrace();
			} 
		}
	};
	
	/**
	 * Filter criteria plus a negation flag. The XML annotations map each constructor parameter to
	 * its property.
	 */
	@XMLSerializable
	public static class FilterData extends TextSearchCriteria
	{
		public final boolean negateFilter;

		@XMLInstantiator
		public FilterData(
				@SetterFor("searchString") String searchString, 
				@SetterFor("isRegularExpression")boolean isRegularExpression,
				@SetterFor("matchCase")boolean matchCase,
				@SetterFor("negateFilter")boolean negateFilter)
		{
			super(searchString,isRegularExpression, matchCase);  
			this.negateFilter = negateFilter;
		}
		
		@Override
		public String toString()
		{ 
			// Returns only the search text, so a combo of these items shows the text alone.
			return searchString;
		}
	}

	/**
	 * Runs the same comparison as the base isSetFilterCommandEnabled. The combo panel calls it on
	 * each added row, so an override of isSetFilterCommandEnabled is not used there.
	 */
	public boolean isPanelsSetFilterCommandEnabled() 
	{
		boolean isEnabled = false;
		
		if (Strings.isEmpty(filterInput))
			isEnabled = !Strings.isEmpty(mFilterText);
		else if (!filterInput.equals(mFilterText) ||
				mRegularExpression != isRegularExpression() ||
				mCaseInsensitive != isCaseInsensitive() ||
				mNegateFilter != isNegateFilter())
			isEnabled = true;
		
		return isEnabled;
	}
	
	protected void filterTextChanged()
	{
		refreshCommands();
	}

	public UITextFilter getFilter()
	{
		// The snapshot is taken before the empty check, so applying empty text also records it;
		// after that, empty input leaves the command disabled.
		mCaseInsensitive = isCaseInsensitive();
		mNegateFilter = isNegateFilter();
		mRegularExpression = isRegularExpression();
		mFilterText = filterInput;
		
		if (Strings.isEmpty(mFilterText))
			return null;

		// An applied non-empty text is added to the history and shown as the selection.
		mFilterField.pushItem(mFilterText);
		mFilterField.setSelectedItem(mFilterText);
		
		// The regex flag chooses between a regular-expression filter and a substring filter; both
		// get the case and negation flags.
		if (mRegularExpression)
            return new RegExprTextFilter(mFilterText, mCaseInsensitive, mNegateFilter);
		
        return new ContainsSubstringTextFilter(mFilterText, mCaseInsensitive, mNegateFilter);
	}
}

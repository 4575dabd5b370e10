package com.lorvitec.object;

import com.lorlevik.core.meta.common.AnalogSet;
import com.lorlevik.core.meta.common.AssociationTypeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.DataSet;
import com.lorlevik.core.meta.common.RemoteWorkerHandler;
import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.container.common.AttributeContainerFunction;
import com.lorlevik.core.meta.container.common.AttributeTypeSummary;
import com.lorlevik.core.meta.descriptor.common.DefinitionDescriptor;

import java.awt.event.KeyListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import wt.log4j.LogR;
import wt.util.range.Range;

/**
   Information about a generic "attribute type", which might be a server attribute,
   an association, a counted association, an association domain, a context, or any
   other abstract container attribute.
 */
public class IeAttributeTypeSummary extends HashMap implements AttributeTypeSummary, Serializable {

	private static final String CLASSNAME = IeAttributeTypeSummary.class.getName();

	private static final Logger logger = LogR.getLogger(CLASSNAME);

	/**
	 * Cached value of the default value display mode preference.
	 */
	private static String pref_default_value_display_mode = null;

	private static final Map<String, Object> local = new HashMap<>();

	public Object put(Object key, Object value) {
		return super.put(key, value);
	}

	public IeAttributeTypeSummary() {
	}

	public String getLabel() {
		return (String) get("LABEL");
	}

	public String getContextualLabel() {
		return (String) get("CONTEXTUAL_LABEL");
	}

	public String getAbbreviatedLabel() {
		return (String) get("ABBREVIATED_LABEL");
	}

	public String getDescription() {
		return (String) get("DESCRIPTION");
	}

	public String getShortDescription() {
		return (String) get("SHORT_DESCRIPTION");
	}

	public String getIcon() {
		return (String) get("ICON");
	}

	public String getDataType() {
		return (String) get("DATA_TYPE");
	}

	public String[] getConstraints() {
		return (String[]) get("CONSTRAINTS");
	}

	public Object[] getDefaultContent() {
		return (Object[]) get("DEFAULT_CONTENT");
	}

	public DataSet getCardinalitySet() {
		return (DataSet) get("CARDINALITY_SET");
	}

	/**
	 * Minimum cardinality taken from the lower bound of the cardinality set; -1 when there is no
	 * set or no lower bound. An exclusive bound is moved in by one, so an open lower bound of 0
	 * yields 1.
	 */
	public int getMinCardinality() {
		AnalogSet aset = (AnalogSet) getCardinalitySet();

		if (aset == null)
			return -1;
		else {
			final Range range = aset.getBoundingRange();
			// The bound is cast to Integer, so the cardinality set must hold Integer bounds; any
			// other bound type throws ClassCastException here.
			final Integer intCardValue = (Integer) range.getLowerBoundValue();
			if (intCardValue == null)
				return -1;
			else if (range.isLowerBoundInclusive())
				return intCardValue.intValue();
			else
				return intCardValue.intValue() + 1;
		}
	}

	/**
	 * Maximum cardinality taken from the upper bound of the cardinality set; -1 when there is no
	 * set or no upper bound. An exclusive upper bound of 5 yields 4.
	 */
	public int getMaxCardinality() {
		AnalogSet aset = (AnalogSet) getCardinalitySet();

		if (aset == null)
			return -1;
		else {
			final Range range = aset.getBoundingRange();
			final Integer intCardValue = (Integer) range.getUpperBoundValue();
			if (intCardValue == null)
				return -1;
			else if (range.isUpperBoundInclusive())
				return intCardValue.intValue();
			else
				return intCardValue.intValue() - 1;
		}
	}

	public DataSet getLegalValueSet() {
		return (DataSet) get("LEGAL_VALUE_SET");
	}

	public DataSet getSuggestedValueSet() {
		return (DataSet) get("SUGGESTED_VALUE_SET");
	}

	/**
	 * An attribute counts as required only when its minimum cardinality is at least 1; a missing
	 * set gives -1 and so is never required.
	 */
	public boolean isRequired() {
		return (getMinCardinality() > 0);
	}

	public boolean isEditable() {
		Object obj = get("EDITABLE");
		if (obj instanceof Boolean)
			return ((Boolean) obj).booleanValue();
		else
			return true; // Default is TRUE (editable)
	}

	public DataSet getLegacyValueSet() {
		return (DataSet) get("LEGACY_VALUE_SET");
	}

	/**
	 * An Integer stored under FORMAT_PATTERN is the conflict marker written by
	 * constrainFormatPattern, so it is reported as no pattern.
	 */
	public String getFormatPattern() {
		Object obj = get("FORMAT_PATTERN");
		if ((obj == null) || (obj instanceof Integer))
			return null;
		else
			return (String) obj;
	}

	public KeyListener[] getKeyListeners() {
		return (KeyListener[]) get("KEY_LISTENERS");
	}

	/**
	 * An Integer under RENDERER is the conflict marker written by constrainRenderer and reads as
	 * no renderer.
	 */
	public String getRenderer() {
		Object obj = get("RENDERER");
		if ((obj == null) || (obj instanceof Integer))
			return null;
		else
			return (String) obj;
	}

	public AttributeContainerFunction getFunction() {
		return (AttributeContainerFunction) get("FUNCTION");
	}

	/**
	 * The key is stored exactly as given, while getDisplayUnits reads "units." + key, so callers
	 * must pass the prefixed key here for the lookup to match.
	 */
	public void addDisplayUnits(String key, String value) {
		put(key, value);
	}

	public String getDisplayUnits(String key) {
		return (String) get("units." + key);
	}

	public DataSet getStringLengthSet() {
		return (DataSet) get("STRING_LENGTH_SET");
	}

	/**
	 * Minimum string length from the string length set, or 0 when there is no set or no lower
	 * bound. An exclusive lower bound of 3 yields 4.
	 */
	public int getMinStringLength() {
		AnalogSet aset = (AnalogSet) getStringLengthSet();

		if (aset == null)
			return 0;
		else {
			final Range range = aset.getBoundingRange();
			// String length bounds are cast to Long and then narrowed with intValue(), so a bound
			// above Integer.MAX_VALUE wraps around.
			final Long longValue = (Long) range.getLowerBoundValue();
			if (longValue == null)
				return 0;
			else if (range.isLowerBoundInclusive())
				return longValue.intValue();
			else
				return longValue.intValue() + 1;
		}
	}

	/**
	 * Maximum string length from the string length set, or 0 when there is no set or no upper
	 * bound, so 0 cannot be told apart from "unbounded". An exclusive upper bound of 100 yields
	 * 99.
	 */
	public int getMaxStringLength() {
		AnalogSet aset = (AnalogSet) getStringLengthSet();

		if (aset == null)
			return 0;
		else {
			final Range range = aset.getBoundingRange();
			final Long longValue = (Long) range.getUpperBoundValue();
			if (longValue == null)
				return 0;
			else if (range.isUpperBoundInclusive())
				return longValue.intValue();
			else
				return longValue.intValue() - 1;
		}
	}

	public DataSet getStringByteLengthSet() {
		return (DataSet) get("STRING_BYTE_LENGTH_SET");
	}

	/**
	 * Same bound rules as getMinStringLength, applied to the byte length set.
	 */
	public int getMinStringByteLength() {
		AnalogSet aset = (AnalogSet) getStringByteLengthSet();

		if (aset == null)
			return 0;
		else {
			final Range range = aset.getBoundingRange();
			final Long longValue = (Long) range.getLowerBoundValue();
			if (longValue == null)
				return 0;
			else if (range.isLowerBoundInclusive())
				return longValue.intValue();
			else
				return longValue.intValue() + 1;
		}
	}

	/**
	 * Same bound rules as getMaxStringLength, applied to the byte length set; 0 also stands for
	 * "no upper bound".
	 */
	public int getMaxStringByteLength() {
		AnalogSet aset = (AnalogSet) getStringByteLengthSet();

		if (aset == null)
			return 0;
		else {
			final Range range = aset.getBoundingRange();
			final Long longValue = (Long) range.getUpperBoundValue();
			if (longValue == null)
				return 0;
			else if (range.isUpperBoundInclusive())
				return longValue.intValue();
			else
				return longValue.intValue() - 1;
		}
	}

	/**
	 * Each call narrows the stored cardinality set to its intersection with the new one; the first
	 * call simply stores the given set.
	 */
	public void constrainCardinality(DataSet cardinalitySet) {
		DataSet previousCard = (DataSet) get("CARDINALITY_SET");
		if (previousCard == null)
			put("CARDINALITY_SET", cardinalitySet);
		else
			put("CARDINALITY_SET", previousCard.getIntersection(cardinalitySet));
	}

	public void constrainLegalValueSet(DataSet valueSet) {
		DataSet previousValueSet = (DataSet) get("LEGAL_VALUE_SET");
		if (previousValueSet == null)
			put("LEGAL_VALUE_SET", valueSet);
		else
			put("LEGAL_VALUE_SET", previousValueSet.getIntersection(valueSet));
	}

	public void constrainSuggestedValueSet(DataSet valueSet) {
		DataSet previousValueSet = (DataSet) get("SUGGESTED_VALUE_SET");
		if (previousValueSet == null)
			put("SUGGESTED_VALUE_SET", valueSet);
		else
			put("SUGGESTED_VALUE_SET", previousValueSet.getIntersection(valueSet));
	}

	/**
	 * The first pattern is stored as given. A second pattern replaces it with the Integer -1
	 * marker, and once the marker is set, later calls leave it in place, so two differing sources
	 * end up with no pattern.
	 */
	public void constrainFormatPattern(String formatPattern) {
		Object previousPattern = get("FORMAT_PATTERN");
		if (previousPattern == null)
			put("FORMAT_PATTERN", formatPattern);
		// Flag conflicts with negative integers
		else if (previousPattern instanceof Integer)
			return;
		else
			put("FORMAT_PATTERN", new Integer(-1));
	}

	public void constrainEditability() {
		put("EDITABLE", new Boolean(false));
	}

	/**
	 * Same conflict rule as constrainFormatPattern: one renderer is kept, and a second one turns
	 * the entry into the -1 marker for good.
	 */
	public void constrainRenderer(String renderer) {
		Object previousRenderer = get("RENDERER");
		if (previousRenderer == null)
			put("RENDERER", renderer);
		// Flag conflicts with negative integers
		else if (previousRenderer instanceof Integer)
			return;
		else
			put("RENDERER", new Integer(-1));
	}

	public void constrainStringLength(DataSet stringLengthSet) {
		DataSet previousAsgmnt = (DataSet) get("STRING_LENGTH_SET");
		if (previousAsgmnt == null)
			put("STRING_LENGTH_SET", stringLengthSet);
		else
			put("STRING_LENGTH_SET", previousAsgmnt.getIntersection(stringLengthSet));
	}

	public void constrainStringByteLength(DataSet stringByteLengthSet) {
		DataSet previousAsgmnt = (DataSet) get("STRING_BYTE_LENGTH_SET");
		if (previousAsgmnt == null)
			put("STRING_BYTE_LENGTH_SET", stringByteLengthSet);
		else
			put("STRING_BYTE_LENGTH_SET", previousAsgmnt.getIntersection(stringByteLengthSet));
	}

	/**
	 * Unlike the constrain methods, legacy sets widen by union, so values from every source are
	 * kept.
	 */
	public void addLegacyValueSet(DataSet valueSet) {
		DataSet previousValueSet = (DataSet) get("LEGACY_VALUE_SET");
		if (previousValueSet == null)
			put("LEGACY_VALUE_SET", valueSet);
		else
			put("LEGACY_VALUE_SET", previousValueSet.getUnion(valueSet));
	}

	// AbstractionSpecificOperations
	public void addKeyListener(KeyListener listener) {
		// NOT YET IMPLEMENTED
	}

	// ErsatzServerAttribute Operations

	public boolean isHidden() {
		Object obj = get("HIDDEN");
		if (obj instanceof Boolean)
			return ((Boolean) obj).booleanValue();
		else
			return false; // Default is NOT HIDDEN
	}

	public boolean isValueHidden() {
		Object obj = get("VALUE_HIDDEN");
		if (obj instanceof Boolean)
			return ((Boolean) obj).booleanValue();
		else
			return false; // Default is NOT VALUE HIDDEN
	}

	public boolean isServerAssigned() {
		Object obj = get("SERVER_ASSIGNED");
		if (obj instanceof Boolean)
			return ((Boolean) obj).booleanValue();
		else
			return false; // Default is NOT SERVER ASSIGNED
	}

	public void constrainVisibility() {
		put("HIDDEN", new Boolean(true));
	}

	public void constrainValueVisibility() {
		put("VALUE_HIDDEN", new Boolean(true));
	}

	public void constrainServerAssigned() {
		put("SERVER_ASSIGNED", new Boolean(true));
	}

	public String getProperty(String propertyName) {
		String value = null;
		DefinitionDescriptor descriptor = (DefinitionDescriptor) get("DESCRIPTOR");
		if (descriptor != null) {
			value = descriptor.getProperty(propertyName);
		}
		return value;
	}

	/**
	 * Asks DefaultAttributeTypeSummary through reflection; any failure in the lookup or the call
	 * falls back to the SHOW_DEFAULT_VALUES entry, which defaults to false.
	 */
	public boolean showDefaultValues() {
		try {
			// DefaultAttributeTypeSummary is invoked reflectively; falls back to the summary property if unavailable
			return ((Boolean) Class.forName("com.lorlevik.core.meta.container.common.impl.DefaultAttributeTypeSummary")
					.getMethod("showDefaultValuesHelper",
							new Class[] { Class.forName("com.lorlevik.core.meta.common.AttributeTypeIdentifier"), Class.forName("java.lang.Object") })
					.invoke(null, new Object[] { this.getAttributeTypeIdentifier(), "" })).booleanValue();
		} catch (Exception e) {
			Object obj = get("SHOW_DEFAULT_VALUES");
			if ((obj != null) && (obj instanceof Boolean))
				return ((Boolean) obj).booleanValue();
			else
				return false; // Default is NOT showing default values
		}
	}

	public boolean useMultilineInputField() {
		// getDataType() is not null-checked, so a summary without DATA_TYPE throws
		// NullPointerException here.
		if (!getDataType().equals("java.lang.String")) {// if it's not a String - MULTI_LINE is automatically false
			return false;
		}

		// The helper is given the maximum string length, which is 0 when no upper bound exists.
		try {
			// DefaultAttributeTypeSummary is invoked reflectively; falls back to the summary property if unavailable
			return ((Boolean) Class.forName("com.lorlevik.core.meta.container.common.impl.DefaultAttributeTypeSummary")
					.getMethod("useMultilineInputFieldHelper",
							new Class[] { Class.forName("com.lorlevik.core.meta.common.AttributeTypeIdentifier"), Class.forName("java.lang.Integer"),
									Class.forName("java.lang.Object") })
					.invoke(null, new Object[] { this.getAttributeTypeIdentifier(), new Integer(this.getMaxStringLength()), "" })).booleanValue();
		} catch (Exception e) {
			// Fallback applies only when the reflective call fails; only the MULTI_LINE string
			// value turns multiline on.
			Object obj = get("INPUT_FIELD_TYPE");
			if ((obj != null) && (obj instanceof String))
				if (AttributeTypeSummary.InputFieldType.MULTI_LINE.stringVal().equals(obj))
					return true;
				else
					return false;
			else
				return false; // Default is SINGLELINE
		}
	}

	public AttributeTypeIdentifier getAttributeTypeIdentifier() {
		return (AttributeTypeIdentifier) get("ATTRIBUTE_TYPE_IDENTIFIER");
	}

	public void setAttributeTypeIdentifier(AttributeTypeIdentifier id) {
		put("ATTRIBUTE_TYPE_IDENTIFIER", id);
	}

	// **CONTEXTUAL** ATTRIBUTE INFORMATION

	public boolean isContextual() {
		return false;
	}

	public AssociationTypeIdentifier getContextualAssociation() {
		return null;
	}

	public AttributeTypeIdentifier getDisplayableAttribute() {
		return null;
	}

	public TypeIdentifier getSource() {
		return (TypeIdentifier) get("SOURCE");
	}

	public void setSource(TypeIdentifier source) {
		put("SOURCE", source);
	}

	// INTERNAL HELPER

	public boolean isSourceSurface() {
		TypeIdentifier source = getSource();
		// Early Exit No Source
		if (source == null)
			return false;
		// No attribute type identifier
		AttributeTypeIdentifier id = getAttributeTypeIdentifier();
		if (id == null)
			return false;
		// Source on Association ?
		TypeIdentifier context = id.getContext();
		// A null context is not an AssociationTypeIdentifier, so it reaches equals below and
		// throws NullPointerException.
		if (context instanceof AssociationTypeIdentifier)
			return false;
		return context.equals(source);
	}

	public boolean isCreateRuleConstrained() {
		Boolean isCreateRuled = (Boolean) get("CREATE_RULE_CONSTRAINED");
		return (isCreateRuled == null) ? false : isCreateRuled.booleanValue();
	}

	/**
	 * Returns the date input field type.
	 * If the field type doesn't exist as a property in the summary
	 * Object, this will return null.
	 * 
	 * @return the type of date input field to render for this attribute or null if the container entry should determine the field type.
	 */
	public AttributeTypeSummary.DateFieldType getDateFieldType() {
		Object obj = get("DATE_INPUT_FIELD_TYPE");
		AttributeTypeSummary.DateFieldType datType = null;

		if (obj instanceof String) {
			String s = (String) obj;

			if (AttributeTypeSummary.DateFieldType.DATE_ONLY.stringVal().equals(s)) {
				datType = AttributeTypeSummary.DateFieldType.DATE_ONLY;
			} else if (AttributeTypeSummary.DateFieldType.DATE_TIME.stringVal().equals(s)) {
				datType = AttributeTypeSummary.DateFieldType.DATE_TIME;
			}
		}

		return datType;
	}

	/**
	 * Returns the format to be used for the date.
	 * If the format doesn't exist as a property in the summary
	 * Object, this will return null.
	 * 
	 * @return the format to be used for the date or null if the container entry should determine the date format.
	 */
	public String getDateDisplayFormat() {
		Object obj = get("DATE_DISPLAY_FORMAT");
		if (obj instanceof String) {
			return (String) obj;
		} else {
			return null;
		}
	}

	/**
	 * Returns the default value display mode. If the property doesn't exist in the summary Object, then the default display mode preference value is
	 * returned.
	 * 
	 * @return the default value display mode
	 */
	public DefaultValueDisplayMode getDefaultValueDisplayMode() {

		// Starts from the interface default so that a missing or unrecognised string still returns
		// a valid mode.
		AttributeTypeSummary.DefaultValueDisplayMode defaultValueDisplayMode = DEFAULT_VALUE_DISPLAY_MODE_PREF_DEFAULT;
		String defaultValueDisplayModeStr = null;
		Object obj = get("DEFAULT_VALUE_DISPLAY_MODE");

		/*
		 * look for property in summary object
		 */
		if (obj instanceof String) {
			defaultValueDisplayModeStr = (String) obj;

		} else { // else check cache
			// The preference is cached in a static field shared by every instance; a lookup that
			// fails or returns null leaves the cache empty, so the next call asks again.
			if (pref_default_value_display_mode != null) {
				defaultValueDisplayModeStr = pref_default_value_display_mode;
			} else { // else look up preference
				logger.debug("looking up defaultValueDisplayMode preference");
				ArrayList<String> list = new ArrayList<String>(1);
				list.add("/com/lorlevik/core/components/rendering/defaultValueDisplayMode");
				Map map = null;
				try {
					map = (Map) RemoteWorkerHandler.handleRemoteWorker("com.lorlevik.core.foundation.util.common.impl.GetPreferenceRemoteWorker", list);
					defaultValueDisplayModeStr = (String) map.get("/com/lorlevik/core/components/rendering/defaultValueDisplayMode");
					pref_default_value_display_mode = defaultValueDisplayModeStr;
				} catch (Exception e) {
					logger.debug(e.getLocalizedMessage(), e);
				}
			}

		}

		/*
		 * coerce property value string to DefaultValueDisplayMode enum
		 */
		if (AttributeTypeSummary.DefaultValueDisplayMode.NONE.stringVal().equals(defaultValueDisplayModeStr)) {
			defaultValueDisplayMode = AttributeTypeSummary.DefaultValueDisplayMode.NONE;

		} else if (AttributeTypeSummary.DefaultValueDisplayMode.PREPOPULATE.stringVal().equals(defaultValueDisplayModeStr)) {
			defaultValueDisplayMode = AttributeTypeSummary.DefaultValueDisplayMode.PREPOPULATE;

		} else if (AttributeTypeSummary.DefaultValueDisplayMode.BUTTON.stringVal().equals(defaultValueDisplayModeStr)) {
			defaultValueDisplayMode = AttributeTypeSummary.DefaultValueDisplayMode.BUTTON;
		}

		return defaultValueDisplayMode;
	}

	/**
	 * Returns the length that should be used to display attribute values in info pages. If no value can be found, <code>30</code> will be returned.
	 * 
	 * @return the length that should be used to display attribute values in info pages, or <code>30</code> if no value can be found.
	 */
	public int getDisplayLengthInInfoPage() {
		// look for property in summary object
		Object obj = get("DISPLAY_LENGTH_IN_INFOPAGE");
		if (obj instanceof Integer) {
			return ((Integer) obj).intValue();
		}

		// look up preference
		int displayLength = 30; // default
		logger.debug("looking up Display Length In Info Page preference");
		ArrayList<String> list = new ArrayList<String>(3);
		list.add("/com/lorlevik/core/components/rendering/valueDisplayLengthInInfopage");
		Map map = null;
		try {
			map = (Map) RemoteWorkerHandler.handleRemoteWorker("com.lorlevik.core.foundation.util.common.impl.GetPreferenceRemoteWorker", list);
			String displayLengthStr = (String) map.get("/com/lorlevik/core/components/rendering/valueDisplayLengthInInfopage");
			// A missing or non-numeric preference throws inside the try and keeps the default of
			// 30.
			displayLength = Integer.parseInt(displayLengthStr);
		} catch (Exception e) {
			logger.debug(e.getLocalizedMessage(), e);
		}

		return displayLength;
	}

	/**
	 * Returns the length that should be used to display attribute values in tables. If no value can be found, <code>30</code> will be returned.
	 * 
	 * @return the length that should be used to display attribute values in tables, or <code>30</code> if no value can be found.
	 */
	public int getDisplayLengthInTables() {
		// look for property in summary object
		Object obj = get("DISPLAY_LENGTH_IN_TABLES");
		if (obj instanceof Integer) {
			return ((Integer) obj).intValue();
		}

		// coop or no change in summary object
		obj = local.get("DISPLAY_LENGTH_IN_TABLES"); // use local cache
		if (obj != null) {
			return ((Integer) obj).intValue();
		}

		// look up preference
		Integer displayLength = new Integer(30);// default
		logger.debug("looking up Display Length In Tables preference");
		ArrayList<String> list = new ArrayList<String>(3);
		list.add("/com/lorlevik/core/components/rendering/valueDisplayLengthInTables");
		Map map = null;
		try {
			map = (Map) RemoteWorkerHandler.handleRemoteWorker("com.lorlevik.core.foundation.util.common.impl.GetPreferenceRemoteWorker", list);
			String displayLengthStr = (String) map.get("/com/lorlevik/core/components/rendering/valueDisplayLengthInTables");
			displayLength = new Integer(Integer.parseInt(displayLengthStr));
		} catch (Exception e) {
			logger.debug(e.getLocalizedMessage(), e);
		}

		// coop or no change in summary object, so left to local cache
		local.put("DISPLAY_LENGTH_IN_TABLES", displayLength);

		return displayLength.intValue();
	}

	/**
	 * Returns true if attribute values should be displayed as hyperlinks, or false if not. If no value can be found, <code>true</code> will be returned.
	 * 
	 * @return true if attribute values should be displayed as hyperlinks, or false if not, or true if no value can be found.
	 */
	public boolean isCreateHyperlinks() {
		// look for property in summary object
		Object obj = get("CREATE_HYPERLINKS");
		// The summary value is read as a String and parsed, so any text other than "true",
		// ignoring case, means false.
		if (obj instanceof String) {
			return Boolean.valueOf((String) obj).booleanValue();
		}

		// coop or no change in summary object
		obj = local.get("CREATE_HYPERLINKS"); // use local cache
		if (obj != null) {
			return ((Boolean) obj).booleanValue();
		}

		// look up preference
		Boolean createHyperlinks = Boolean.valueOf(true);// default
		logger.debug("looking up Create Hyperlinks preference");
		ArrayList<String> list = new ArrayList<String>(3);
		list.add("/com/lorlevik/core/components/rendering/createHyperlinks");
		Map map = null;
		try {
			map = (Map) RemoteWorkerHandler.handleRemoteWorker("com.lorlevik.core.foundation.util.common.impl.GetPreferenceRemoteWorker", list);
			// The preference is expected as a Boolean; a missing value unboxes null, throws, and
			// keeps the default of true, which is then cached.
			createHyperlinks = ((Boolean) map.get("/com/lorlevik/core/components/rendering/createHyperlinks")).booleanValue();
		} catch (Exception e) {
			logger.debug(e.getLocalizedMessage(), e);
		}

		// coop or no change in summary object, so left to local cache
		local.put("CREATE_HYPERLINKS", createHyperlinks);
		return createHyperlinks.booleanValue();
	}

	/**
	 * Returns true if attribute values should be formatted using a NumberFormat Currency instance. If no value can be found, <code>false</code> will be returned.
	 * 
	 * @return true if attribute values should be formatted using a NumberFormat Currency instance.
	 */
	public boolean isCurrencyFormat() {
		Object obj = get("CURRENCY");
		if (obj instanceof Boolean)
			return ((Boolean) obj).booleanValue();
		else
			return false; // Default is NOT currency format
	}

	/**
	 * Returns true if attribute values should be formatted using a NumberFormat Percent instance. If no value can be found, <code>false</code> will be returned.
	 * 
	 * @return true if attribute values should be formatted using a NumberFormat Percent instance.
	 */
	public boolean isPercentFormat() {
		Object obj = get("PERCENT");
		if (obj instanceof Boolean)
			return ((Boolean) obj).booleanValue();
		else
			return false; // Default is NOT percent format
	}

	/**
	 * Returns the selection list style. If the property doesn't exist in the summary Object, then the default selection list preference value is returned.
	 * 
	 * @return the display style for the options in the selection list
	 */
	public SelectionListStyle getSelectionListStyle() {
		// Any string other than BUTTONS or DROPDOWNLIST keeps the preference default.
		SelectionListStyle displayStyle = SELECTION_LIST_STYLE_PREF_DEFAULT;
		String displayStyleStr = null;
		Object obj = get("SELECTION_LIST_STYLE");

		// look for property in summary object
		if (obj instanceof String) {
			displayStyleStr = (String) obj;
		} else {
			// look up preference
			logger.debug("looking up selectionListStyle preference");
			ArrayList<String> list = new ArrayList<String>(3);
			list.add("/com/lorlevik/core/components/rendering/selectionListStyle");
			Map map = null;
			try {
				map = (Map) RemoteWorkerHandler.handleRemoteWorker("com.lorlevik.core.foundation.util.common.impl.GetPreferenceRemoteWorker", list);
				displayStyleStr = (String) map.get("/com/lorlevik/core/components/rendering/selectionListStyle");
			} catch (Exception e) {
				logger.debug(e.getLocalizedMessage(), e);
			}
		}

		// coerce property value string to SelectionListStyle enum
		if (AttributeTypeSummary.SelectionListStyle.BUTTONS.stringVal().equals(displayStyleStr)) {
			displayStyle = AttributeTypeSummary.SelectionListStyle.BUTTONS;
		} else if (AttributeTypeSummary.SelectionListStyle.DROPDOWNLIST.stringVal().equals(displayStyleStr)) {
			displayStyle = AttributeTypeSummary.SelectionListStyle.DROPDOWNLIST;
		}

		return displayStyle;
	}

	/**
	 * Returns the selection list style. If the property doesn't exist in the summary Object, then the default boolean display preference value is returned.
	 * 
	 * @return the display style for the options in the boolean selection list
	 */
	public SelectionListStyle getBooleanStyle() {
		SelectionListStyle displayStyle = BOOLEAN_STYLE_PREF_DEFAULT;
		String displayStyleStr = null;
		// The summary entry is read from the same SELECTION_LIST_STYLE key as
		// getSelectionListStyle, so one summary value sets both styles; only the preference
		// fallback differs.
		Object obj = get("SELECTION_LIST_STYLE");

		// look for property in summary object
		if (obj instanceof String) {
			displayStyleStr = (String) obj;
		} else {
			// look up preference
			logger.debug("looking up booleanStyle preference");
			ArrayList<String> list = new ArrayList<String>(3);
			list.add("/com/lorlevik/core/components/rendering/booleanStyle");
			Map map = null;
			try {
				map = (Map) RemoteWorkerHandler.handleRemoteWorker("com.lorlevik.core.foundation.util.common.impl.GetPreferenceRemoteWorker", list);
				displayStyleStr = (String) map.get("/com/lorlevik/core/components/rendering/booleanStyle");
			} catch (Exception e) {
				logger.debug(e.getLocalizedMessage(), e);
			}
		}

		// coerce property value string to SelectionListStyle enum
		if (AttributeTypeSummary.SelectionListStyle.BUTTONS.stringVal().equals(displayStyleStr)) {
			displayStyle = AttributeTypeSummary.SelectionListStyle.BUTTONS;
		} else if (AttributeTypeSummary.SelectionListStyle.DROPDOWNLIST.stringVal().equals(displayStyleStr)) {
			displayStyle = AttributeTypeSummary.SelectionListStyle.DROPDOWNLIST;
		}

		return displayStyle;
	}

	/**
	 * Returns the String Length Threshhold For Multiline Input. If the property doesn't exist in the summary Object, then the preference (or the default
	 * value) is returned.
	 * 
	 * @return the string lenght threshhold for multiline input
	 */
	public int getStringLengthThreshholdForMultilineInput() {

		// look for property in summary object
		Object obj = get("STRING_LENGTH_THRESHHOLD_FOR_MULTILINE_INPUT");

		// look up preference if summary object does not have a value
		String prefName = "/com/lorlevik/core/ui/StringLengthThresholdForMultilineInput";
		// Only a missing entry triggers the preference lookup; a present value of any type is used
		// as is below.
		if (obj == null) {
			logger.debug("looking up String Length Threshhold for MultiLine Input preference");
			ArrayList<String> list = new ArrayList<String>(3);
			list.add(prefName);
			Map map = null;
			try {
				map = (Map) RemoteWorkerHandler.handleRemoteWorker("com.lorlevik.core.foundation.util.common.impl.GetPreferenceRemoteWorker", list);
				obj = map.get(prefName);
			} catch (Exception e) {
				logger.debug(e.getLocalizedMessage(), e);
			}
		}

		final String DEFAULT_STRING_LENGTH_THRESHHOLD_FOR_MULTILINE_INPUT_STR = "60"; // 60 is the stringlength default value
		int h = Integer.parseInt(DEFAULT_STRING_LENGTH_THRESHHOLD_FOR_MULTILINE_INPUT_STR);

		// coerce property value to int
		try {
			// Integer and String values are accepted; any other type, or a null from a failed
			// lookup, keeps the default of 60.
			if (obj instanceof Integer) {
				h = ((Integer) obj).intValue();
			} else if (obj instanceof String) {
				// Non-numeric text throws NumberFormatException, which resets the value to 60;
				// negative numbers pass through unchanged.
				h = Integer.parseInt((String) obj);
			}
			if (logger.isDebugEnabled())
				logger.debug("preference value = " + h);
		} catch (NumberFormatException nfe) {
			h = Integer.parseInt(DEFAULT_STRING_LENGTH_THRESHHOLD_FOR_MULTILINE_INPUT_STR); // defaulting to 60 on exception
			logger.debug("DefaultAttributeTypeSummary.useMultilineInputField():The value for preference com/lorlevik/core/ui/StringLengthThresholdForMultilineInput"
					+ " must be a positive integer.", nfe);
		}

		return h;
	}

}

package com.lorlevik.core.meta.container.common;

import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.TypeIdentifier;

/**
 * What is known about an attribute type for showing and editing its values (labels, value sets,
 * display options), gathered from its descriptor and narrowed by the constraints that apply.
 */
public interface AttributeTypeSummary extends Constrainable {

    /** Kind of input field for string values. */
    enum InputFieldType {
        /**
         * Each stringVal is the constant's own name, so valueOf(stringVal()) returns the same
         * constant. Keep the two equal when adding constants.
         */
        SINGLE_LINE("SINGLE_LINE"), MULTI_LINE("MULTI_LINE");

        private final String stringVal;

        InputFieldType(String stringVal) {
            this.stringVal = stringVal;
        }

        public String stringVal() {
            return stringVal;
        }
    }

    /** Kind of input field for date values. */
    enum DateFieldType {
        /**
         * Same rule as InputFieldType: stringVal must match the constant name.
         */
        DATE_ONLY("DATE_ONLY"), DATE_TIME("DATE_TIME");

        private final String stringVal;

        DateFieldType(String stringVal) {
            this.stringVal = stringVal;
        }

        public String stringVal() {
            return stringVal;
        }
    }

    /** How a default value is offered when a value is entered. */
    enum DefaultValueDisplayMode {
        /**
         * Same rule. When nothing else gives a mode, PREPOPULATE applies through
         * DEFAULT_VALUE_DISPLAY_MODE_PREF_DEFAULT.
         */
        NONE("NONE"), PREPOPULATE("PREPOPULATE"), BUTTON("BUTTON");

        private final String stringVal;

        DefaultValueDisplayMode(String stringVal) {
            this.stringVal = stringVal;
        }

        public String stringVal() {
            return stringVal;
        }
    }

    /** How the choices of a selection list are shown. */
    enum SelectionListStyle {
        /**
         * Same rule. Lists fall back to DROPDOWNLIST, and boolean choices fall back to BUTTONS.
         */
        DROPDOWNLIST("DROPDOWNLIST"), BUTTONS("BUTTONS");

        private final String stringVal;

        SelectionListStyle(String stringVal) {
            this.stringVal = stringVal;
        }

        public String stringVal() {
            return stringVal;
        }
    }

    /** Default value display mode when neither the summary nor the preference gives one. */
    DefaultValueDisplayMode DEFAULT_VALUE_DISPLAY_MODE_PREF_DEFAULT = DefaultValueDisplayMode.PREPOPULATE;

    /** Selection list style when neither the summary nor the preference gives one. */
    SelectionListStyle SELECTION_LIST_STYLE_PREF_DEFAULT = SelectionListStyle.DROPDOWNLIST;

    /** Style of boolean choices when neither the summary nor the preference gives one. */
    SelectionListStyle BOOLEAN_STYLE_PREF_DEFAULT = SelectionListStyle.BUTTONS;

    Object put(Object key, Object value);

    void setAttributeTypeIdentifier(AttributeTypeIdentifier attributeTypeIdentifier);

    /**
     * Sets the type the attribute type comes from.
     */
    void setSource(TypeIdentifier source);
}

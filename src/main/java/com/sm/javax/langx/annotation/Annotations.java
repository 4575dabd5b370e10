package com.sm.javax.langx.annotation;

import com.sm.javax.langx.Strings;

/**
 * Helpers for string members of annotations, whose values can never be null.
 */
public class Annotations {

    /** Marker value for string-members of annotations like {@link SettingProperty}, signalling an omitted value. */
    public static final String OMITTED_STRING_VALUE = "$OMITTED$";

    /**
     * Checks a string for being the {@link #OMITTED_STRING_VALUE}.
     */
    public static boolean isOmitted (String s) { return OMITTED_STRING_VALUE.equals(s); }

    /**
     * Checks a string for being empty, using {@link Strings#isEmpty(String)},
     * or for being the {@link #OMITTED_STRING_VALUE}.
     */
    public static boolean isOmittedOrEmpty(String val) {
        // An empty string counts as omitted too, so SettingProperty members defaulting to "" are
        // treated as unset.
        return (Strings.isEmpty(val)||isOmitted(val));
    }

}

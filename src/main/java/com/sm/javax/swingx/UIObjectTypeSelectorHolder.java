/*
 * Returns the type selector to use for a given value.
 */
package com.sm.javax.swingx;

interface UIObjectTypeSelectorHolder {
    UIObjectTypeSelector getNodeTypeSelector(Object value);
}

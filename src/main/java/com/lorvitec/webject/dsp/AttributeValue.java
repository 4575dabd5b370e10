/*
 * Subclass of DisplayValue that adds no members of its own.
 */
package com.lorvitec.webject.dsp;

public class AttributeValue extends DisplayValue
{
}

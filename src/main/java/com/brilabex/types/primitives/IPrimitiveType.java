package com.brilabex.types.primitives;

import com.brilabex.common.utils.EnhancedDataOutputStream;
import com.brilabex.types.BaseTypes;

import com.fasterxml.jackson.core.JsonGenerator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A typed value: T is the primitive class itself, V the Java type of the value it holds.
 */
public interface IPrimitiveType<T, V> {

	BaseTypes getBaseType();

	V getValue();

	void setValue(V value);

	String getStringValue();

	Object getSerializedValue();

	Object getJSONSerializedValue();

	void writeToGenerator(JsonGenerator generator) throws Exception;

	/**
	 * In the primitives here, compareTo takes the held value (V) or another object, while compare
	 * takes two primitives (T).
	 */
	int compareTo(Object value);

	int compare(T v1, T v2);

	IPrimitiveType<T, V> clone();

	Node convertToXML(Element parent);

	void writeToStream(EnhancedDataOutputStream dos) throws Exception;
}

package com.lorvitec.schema;

import com.lorvitec.procunit.IELocaleFinder;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Reads the schema stored with a type id: the document is a SchemaObject in the XML form of
 * java.beans (XMLEncoder).
 */
public class XMLUtils {

	/**
	 * The schema object of the document, or null when the document holds none.
	 */
	public static SchemaObject document2schema(String document) {
		if (document == null)
			return null;
		try {
			// The exception listener drops decoder errors, so a malformed document gives null
			// instead of an error.
			XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(document.getBytes("UTF-8")), null, e -> {});
			try {
				Object o = decoder.readObject();
				// A document whose first object is of another type also gives null.
				return (o instanceof SchemaObject) ? (SchemaObject) o : null;
			} finally {
				decoder.close();
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available in Java, so this cannot be reached.
			throw new IllegalStateException(e);
		} catch (RuntimeException e) {
			// not a bean document (or no object in it)
			return null;
		}
	}

	/**
	 * Marks the schema object with the locale of the current request.
	 */
	public static void localize(SchemaObject schemaObject) {
		Locale locale = IELocaleFinder.getLocale();
		// With no locale for the request, the schema object is left unchanged.
		if (schemaObject != null && locale != null)
			schemaObject.setLocale(locale.toString());
	}
}

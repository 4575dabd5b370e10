package com.brilabex.types;

import com.brilabex.types.primitives.BlobPrimitive;
import com.brilabex.types.primitives.BooleanPrimitive;
import com.brilabex.types.primitives.DatetimePrimitive;
import com.brilabex.types.primitives.IPrimitiveType;
import com.brilabex.types.primitives.InfoTablePrimitive;
import com.brilabex.types.primitives.IntegerPrimitive;
import com.brilabex.types.primitives.JSONPrimitive;
import com.brilabex.types.primitives.LongPrimitive;
import com.brilabex.types.primitives.NumberPrimitive;
import com.brilabex.types.primitives.StringPrimitive;
import com.brilabex.types.primitives.VariantPrimitive;

import org.w3c.dom.Element;

/**
 * The base types a value, field or property can have, with the conversions of plain Java values
 * (and XML content) into the matching primitive.
 */
public enum BaseTypes {
	/**
	 * Annotated base types are looked up by these exact constant names, so renaming one breaks
	 * methods that use it.
	 */
	NOTHING,
	STRING,
	NUMBER,
	INTEGER,
	LONG,
	BOOLEAN,
	DATETIME,
	INFOTABLE,
	LOCATION,
	XML,
	JSON,
	IMAGE,
	HYPERLINK,
	IMAGELINK,
	HTML,
	TEXT,
	TAGS,
	GUID,
	BLOB,
	VARIANT,
	DATASHAPENAME,
	THINGNAME,
	THINGSHAPENAME,
	THINGTEMPLATENAME,
	DASHBOARDNAME,
	MASHUPNAME;

	/**
	 * Converts a value to the primitive of the given base type. A primitive of that type is
	 * returned as is; another primitive is converted through its plain value. Null gives null.
	 */
	public static IPrimitiveType ConvertToPrimitive(Object value, BaseTypes baseType) throws Exception {
		// Null, and a primitive holding null, both give null rather than a default; GetDefault is
		// what supplies defaults.
		if (value == null) {
			return null;
		}
		if (value instanceof IPrimitiveType) {
			IPrimitiveType primitive = (IPrimitiveType) value;
			// A primitive of the same type is returned without copying, so the caller shares it.
			if (primitive.getBaseType() == baseType) {
				return primitive;
			}
			// A primitive of another type is unwrapped and its plain value converted below. For
			// example, an IntegerPrimitive holding 5 asked for as STRING goes through
			// StringPrimitive.convertFromObject(5).
			value = primitive.getValue();
			if (value == null) {
				return null;
			}
		}
		switch (baseType) {
		// All text and name types convert to a StringPrimitive.
		case STRING:
		case TEXT:
		case HTML:
		case HYPERLINK:
		case IMAGELINK:
		case GUID:
		case DATASHAPENAME:
		case THINGNAME:
		case THINGSHAPENAME:
		case THINGTEMPLATENAME:
		case DASHBOARDNAME:
		case MASHUPNAME:
			return StringPrimitive.convertFromObject(value);
		case NUMBER:
			return NumberPrimitive.convertFromObject(value);
		case INTEGER:
			return IntegerPrimitive.convertFromObject(value);
		case LONG:
			return LongPrimitive.convertFromObject(value);
		case BOOLEAN:
			return BooleanPrimitive.convertFromObject(value);
		case DATETIME:
			return DatetimePrimitive.convertFromObject(value);
		case INFOTABLE:
			return InfoTablePrimitive.convertFromObject(value);
		case JSON:
			return JSONPrimitive.convertFromObject(value);
		case BLOB:
			return BlobPrimitive.convertFromObject(value);
		case VARIANT:
			return VariantPrimitive.convertFromObject(value);
		// LOCATION, XML, IMAGE, TAGS and NOTHING land here and always throw; the return only
		// satisfies the compiler.
		default:
			generateConversionException(value, baseType);
			return null;
		}
	}

	/**
	 * Converts the content of an XML element to the primitive of the given base type.
	 */
	public static IPrimitiveType ConvertXMLToPrimitive(Element content, BaseTypes baseType) throws Exception {
		// Only these four read their own XML structure. The rest take the element text as a string
		// and convert it, so a BOOLEAN is parsed from text such as "true".
		switch (baseType) {
		case NUMBER:
			return NumberPrimitive.convertFromXML(content);
		case INTEGER:
			return IntegerPrimitive.convertFromXML(content);
		case LONG:
			return LongPrimitive.convertFromXML(content);
		case INFOTABLE:
			return InfoTablePrimitive.convertFromXML(content);
		default:
			return ConvertToPrimitive(StringPrimitive.convertFromXML(content).getValue(), baseType);
		}
	}

	public static void generateConversionException(Object data, BaseTypes baseType) throws Exception {
		String sourceType = data == null ? "null" : data.getClass().getSimpleName();
		throw new Exception("Unable to convert from " + sourceType + " to " + baseType.name());
	}

	/**
	 * The default value of a non-nullable field of the given type.
	 */
	public static IPrimitiveType GetDefault(BaseTypes baseType) {
		// Types without a case, STRING and LOCATION among them, get a StringPrimitive from its
		// no-argument constructor.
		switch (baseType) {
		case NUMBER:
			return new NumberPrimitive(0.0);
		case INTEGER:
			return new IntegerPrimitive(0);
		case LONG:
			return new LongPrimitive(0L);
		case BOOLEAN:
			return new BooleanPrimitive(false);
		case DATETIME:
			return new DatetimePrimitive();
		case INFOTABLE:
			return new InfoTablePrimitive(new InfoTable());
		case JSON:
			return new JSONPrimitive();
		default:
			return new StringPrimitive();
		}
	}

	/**
	 * True for a true BooleanPrimitive or Boolean, a non-zero number, or the text "true".
	 */
	public static boolean isTrue(Object value) {
		// A primitive is unwrapped first, so an IntegerPrimitive of 0 is false and one of 2 is
		// true.
		if (value instanceof IPrimitiveType) {
			value = ((IPrimitiveType) value).getValue();
		}
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			// NaN is not equal to 0, so NaN counts as true.
			return ((Number) value).doubleValue() != 0;
		}
		if (value instanceof String) {
			// Only "true", in any case, is true; "yes" and "1" are false. Null and all other types
			// fall through to false.
			return Boolean.parseBoolean((String) value);
		}
		return false;
	}
}

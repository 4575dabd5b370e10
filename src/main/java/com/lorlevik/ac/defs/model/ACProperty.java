/*
 * Converts loosely typed property values into the Java types of seven property kinds, and parses
 * text into them. Each Type constant pairs a Java class with one of the static to* converters:
 * convert runs that converter and casts the result, and valueFor maps a class back to its
 * constant. The converters mostly pass the exact type through, parse strings, and map null or
 * empty text to null. The separate parse method is stricter: it picks a branch from getType() and
 * reports bad text as ParseException.
 */
package com.lorlevik.ac.defs.model;

import com.sm.javax.langx.Strings;
import com.sm.javax.langx.reflect.Classes;

import java.io.File;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface ACProperty extends ACDefinition {
	public enum Type {
		INTEGER(Integer.class, ACProperty::toInteger),
		BOOLEAN(Boolean.class, ACProperty::toBoolean),
		DOUBLE(Double.class, ACProperty::toDouble),
		STRING(String.class, ACProperty::toString),
		STRUCT(Map.class, ACProperty::toStruct),
		ARRAY(List.class, ACProperty::toArray),
		FILE(File.class, ACProperty::toFile);
		
		private final Class<?> cls;
		private final Function<Object, ?> converter;

		Type(Class<?> cls, Function<Object, ?> converter) {
			this.cls = cls;
			this.converter = converter;
		}
		
		public Class<?> getJavaClass() {
			return this.cls;
		}

		/**
		 * The cast to T is unchecked, so a wrong target type fails with ClassCastException where
		 * the caller assigns the result.
		 */
		@SuppressWarnings("unchecked")
		public <T> T convert(Object sourceValue) throws ClassCastException {
			return (T) this.converter.apply(sourceValue);
		}

		/**
		 * Scans constants in declaration order and returns the first whose class Classes.equals
		 * reports equal to cls, or null when none matches.
		 */
		public static<T> Type valueFor(Class<T> cls) {
			for(Type type : Type.values()) {
				if (Classes.equals(cls, type.getJavaClass())) {
					return type;
				}
			}
			return null;
		}
	}
	
	/**
	 * Numbers count as true when non-zero, so Integer 0 gives false and Double 2.5 gives true.
	 * Non-empty text is true only for "true" in any case, so "yes" gives false. Any other non-null
	 * type gives true.
	 */
	static Boolean toBoolean(Object sourceValue) throws ClassCastException, NumberFormatException {
		if (sourceValue == null) {
			return null;
		} else if (sourceValue instanceof Boolean) {
			return (Boolean) sourceValue;
		} else if (sourceValue instanceof Integer) {
			return (((Integer) sourceValue) != 0);
		} else if (sourceValue instanceof Long) {
			return (((Long) sourceValue) != 0L);
		} else if (sourceValue instanceof Double) {
			return (((Double) sourceValue) != 0.0);
		} else if (sourceValue instanceof String) {
			String value = (String) sourceValue;
			if (Strings.isEmpty(value)) {
				return null;
			} else {
				return Boolean.parseBoolean(value);
			}
		} else {
			return true;
		}
	}

	/**
	 * Only Integer and string input is accepted. A Long or Double is rejected with
	 * ClassCastException rather than narrowed, and text like "12.0" throws NumberFormatException.
	 */
	static Integer toInteger(Object sourceValue) throws ClassCastException, NumberFormatException {
		if (sourceValue == null) {
			return null;
		} else if (sourceValue instanceof Integer) {
			return (Integer) sourceValue;
		} else if (sourceValue instanceof String) {
			String value = (String) sourceValue;
			if (Strings.isEmpty(value)) {
				return null;
			} else {
				return Integer.parseInt(value);
			}
		} else {
			throw new ClassCastException("Cannot cast to Integer");
		}
	}

	/**
	 * Widens an Integer, so Integer 7 becomes 7L.
	 */
	static Long toLong(Object sourceValue) throws ClassCastException, NumberFormatException {
		if (sourceValue == null) {
			return null;
		} else if (sourceValue instanceof Long) {
			return (Long) sourceValue;
		} else if (sourceValue instanceof Integer) {
			return new Long((int) sourceValue);
		} else if (sourceValue instanceof String) {
			String value = (String) sourceValue;
			if (Strings.isEmpty(value)) {
				return null;
			} else {
				return Long.parseLong(value);
			}
		} else {
			throw new ClassCastException("Cannot cast to Long");
		}
	}

	/**
	 * Accepts Double, and widens Long and Integer, so Integer 3 becomes 3.0; empty text gives
	 * null.
	 */
	static Double toDouble(Object sourceValue) throws ClassCastException, NumberFormatException {
		if (sourceValue == null) {
			return null;
		} else if (sourceValue instanceof Double) {
			return (Double) sourceValue;
		} else if (sourceValue instanceof Long) {
			return new Double((long) sourceValue);
		} else if (sourceValue instanceof Integer) {
			return new Double((int) sourceValue);
		} else if (sourceValue instanceof String) {
			String value = (String) sourceValue;
			if (Strings.isEmpty(value)) {
				return null;
			} else {
				return Double.parseDouble(value);
			}
		} else {
			throw new ClassCastException("Cannot cast to Double");
		}
	}

	static String toString(Object sourceValue) {
		return Strings.toString(sourceValue);
	}

	static Map<String, Object> toStruct(Object sourceValue) throws ClassCastException {
		if (sourceValue == null) {
			return null;
		} if (sourceValue instanceof Map) {
			return (Map<String, Object>) sourceValue;
		} else {
			throw new ClassCastException("Cannot cast to Struct");
		}
	}

	/**
	 * Lists pass through. An object array is wrapped as a fixed-size list backed by that array, so
	 * add throws. A primitive array such as int[] passes isArray but fails the Object[] cast.
	 */
	@SuppressWarnings("unchecked")
	static List<Object> toArray(Object sourceValue) throws ClassCastException {
		if (sourceValue == null) {
			return null;
		} else if (sourceValue instanceof List<?>) {
			return (List<Object>) sourceValue;
		} else if (sourceValue.getClass().isArray()) {
			return Arrays.asList((Object[])sourceValue);
		} else {
			throw new ClassCastException("Cannot cast to Array");
		}
	}

	
	/**
	 * Empty text gives null rather than a File for the empty path.
	 */
	static File toFile(Object sourceValue) throws ClassCastException {
		if (sourceValue == null) {
			return null;
		} else if (sourceValue instanceof File) {
			return (File) sourceValue;
		} else if (sourceValue instanceof String) {
			String value = (String) sourceValue;
			if (Strings.isEmpty(value)) {
				return null;
			} else {
				return new File(value);
			}
		} else {
			throw new ClassCastException("Cannot cast to File");
		}
	}
	
	public Type getType();

	public Object getDefaultValue();
	
	public String getUnit();

	public Boolean getIsSeriesParameter();
	
	// Convenience functions
	default Object parse(String stringValue) throws ParseException {
		// Unlike the Type converters, empty text is not mapped to null: INTEGER and DOUBLE throw
		// ParseException with offset 0, and FILE yields a File for the empty path.
		if (stringValue == null) {
			return null;
		}
		
		switch(getType()) {
		case INTEGER:
			try {
				return Integer.parseInt(stringValue);
			} catch (NumberFormatException e) {
				throw new ParseException(stringValue, 0);
			}
		// Boolean.parseBoolean turns every string other than "true" in any case into false.
		case BOOLEAN:
			try {
				return Boolean.parseBoolean(stringValue);
			} catch (NumberFormatException e) {
				throw new ParseException(stringValue, 0);
			}
		case DOUBLE:
			try {
				return Double.parseDouble(stringValue);
			} catch (NumberFormatException e) {
				throw new ParseException(stringValue, 0);
			}
		case STRING:
			return stringValue;
		// Structured kinds have no text form here and always fail.
		case STRUCT:
			throw new ParseException(stringValue, 0);
		case ARRAY:
			throw new ParseException(stringValue, 0);
		case FILE:
			return new File(stringValue);
		default: 
			throw new ParseException(stringValue, 0);
		}
	}
}

package com.brilabex.types.collections;

import com.brilabex.types.primitives.BooleanPrimitive;
import com.brilabex.types.primitives.IPrimitiveType;
import com.brilabex.types.primitives.NumberPrimitive;
import com.brilabex.types.primitives.StringPrimitive;

import java.util.Map;

/**
 * The aspects of a field, property, service or event: named values such as isRequired,
 * defaultValue or dataShape.
 */
public class AspectCollection extends ValueCollection {
	private static final long serialVersionUID = 1L;

	public IPrimitiveType getAspect(String name) {
		return this.get(name);
	}

	/**
	 * The aspect as a Boolean, or null when it is not set.
	 */
	public Boolean getBooleanAspect(String name) {
		// Gives null whenever getValue gives null, so callers can tell an unset aspect from false.
		Object value = this.getValue(name);
		if (value == null) {
			return null;
		}
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		// Other values go through their text: "true" in any case is true, and anything else, 1
		// included, is false.
		return Boolean.valueOf(value.toString());
	}

	public boolean getBooleanAspect(String name, Boolean defaultValue) {
		Boolean value = getBooleanAspect(name);
		// The default applies only when the aspect has no value.
		return value != null ? value : defaultValue;
	}

	public String getStringAspect(String name) {
		return this.getStringValue(name);
	}

	public void setStringAspect(String name, String value) {
		this.put(name, new StringPrimitive(value));
	}

	@Override
	public AspectCollection clone() {
		AspectCollection copy = new AspectCollection();
		for (Map.Entry<String, IPrimitiveType> entry : this.entrySet()) {
			IPrimitiveType value = entry.getValue();
			// Each value is cloned, so changing an aspect in the copy leaves the original alone;
			// null values stay null.
			copy.put(entry.getKey(), value != null ? value.clone() : null);
		}
		return copy;
	}

	/**
	 * Reads aspects written as "name: value" pairs separated by commas. true/false become
	 * booleans, numbers become numbers, anything else a string.
	 */
	public static AspectCollection fromString(String value) throws Exception {
		AspectCollection aspects = new AspectCollection();
		// For example, "isRequired: true, maxLength: 10, units: kg" gives a boolean, a
		// NumberPrimitive of 10.0 and a string. Values cannot contain commas, and blank pairs such
		// as a trailing comma are skipped.
		for (String pair : value.split(",")) {
			if (pair.trim().isEmpty()) {
				continue;
			}
			// Splits at the first colon only, so "a: b:c" gives name "a" and value "b:c".
			int colon = pair.indexOf(':');
			if (colon < 0) {
				throw new Exception("Invalid aspect [" + pair.trim() + "]");
			}
			String name = pair.substring(0, colon).trim();
			String text = pair.substring(colon + 1).trim();
			if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
				aspects.put(name, new BooleanPrimitive(Boolean.parseBoolean(text)));
			} else {
				try {
					// parseDouble also accepts "NaN", "Infinity" and forms such as "1e3", which
					// all become numbers.
					aspects.put(name, new NumberPrimitive(Double.parseDouble(text)));
				} catch (NumberFormatException e) {
					aspects.put(name, new StringPrimitive(text));
				}
			}
		}
		return aspects;
	}
}

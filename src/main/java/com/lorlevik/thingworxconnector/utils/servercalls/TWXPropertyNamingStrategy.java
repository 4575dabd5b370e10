package com.lorlevik.thingworxconnector.utils.servercalls;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.AnnotatedField;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;

/**
 * Names JSON properties as the server's data shape JSON expects them: exactly as the bean's
 * accessor names them after get/set/is (getIDField gives "IDField", getBaseType "BaseType"),
 * not in Jackson's lower-camel form.
 */
public class TWXPropertyNamingStrategy extends PropertyNamingStrategy {
	private static final long serialVersionUID = 1L;

	@Override
	public String nameForField(MapperConfig<?> config, AnnotatedField field, String defaultName) {
		// Fields keep their declared name exactly, with no change of case.
		return field.getName();
	}

	@Override
	public String nameForGetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {
		return accessorName(method.getName(), defaultName);
	}

	@Override
	public String nameForSetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {
		return accessorName(method.getName(), defaultName);
	}

	private static String accessorName(String methodName, String defaultName) {
		// Prefixes are tried in this order, so getIDField gives "IDField" and isActive gives
		// "Active".
		for (String prefix : new String[] { "get", "set", "is" }) {
			// The length check keeps a bare "get", "set" or "is" from becoming an empty name; such
			// a method keeps Jackson's default name.
			if (methodName.startsWith(prefix) && methodName.length() > prefix.length()) {
				return methodName.substring(prefix.length());
			}
		}
		return defaultName;
	}
}

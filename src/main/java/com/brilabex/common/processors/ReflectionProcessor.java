/*
 * Binds one service definition to the public method of a thing class that carries the matching
 * service annotation, then calls that method by reflection. getInstance finds the method once, and
 * processService is called per request. For each request, processService matches every annotated
 * parameter to a request value by name, converts it to the declared base type, invokes the method
 * and wraps the return value in a result table named and typed by the definition. The method and
 * definition are fixed at construction.
 */
package com.brilabex.common.processors;

import com.brilabex.metadata.FieldDefinition;
import com.brilabex.metadata.ServiceDefinition;
import com.brilabex.metadata.annotations.BrilabexServiceDefinition;
import com.brilabex.metadata.annotations.BrilabexServiceParameter;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.IPrimitiveType;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Carries out a service on a thing by calling the method annotated for it: the parameters are
 * taken from the request by their annotated names in their declared base types, the return value becomes the one-row result.
 */
public class ReflectionProcessor {

	private final Method _method;
	private final ServiceDefinition _serviceDefinition;

	private ReflectionProcessor(Method method, ServiceDefinition serviceDefinition) {
		_method = method;
		_serviceDefinition = serviceDefinition;
	}

	/**
	 * Scans public methods, inherited ones included, in the order reflection returns them; the
	 * first whose annotation name equals the service name is used, and none matching throws.
	 */
	public static ReflectionProcessor getInstance(Class<?> thingClass, ServiceDefinition serviceDefinition) throws Exception {
		for (Method method : thingClass.getMethods()) {
			BrilabexServiceDefinition definition = method.getAnnotation(BrilabexServiceDefinition.class);
			if (definition != null && definition.name().equals(serviceDefinition.getName())) {
				return new ReflectionProcessor(method, serviceDefinition);
			}
		}
		throw new Exception("No method implements service [" + serviceDefinition.getName() + "] on " + thingClass.getName());
	}

	public InfoTable processService(Object thing, ValueCollection parameters) throws Exception {
		Annotation[][] parameterAnnotations = _method.getParameterAnnotations();
		Class<?>[] parameterTypes = _method.getParameterTypes();
		// A slot stays null when its parameter has no service annotation or when the request holds
		// no value under the annotated name.
		Object[] arguments = new Object[parameterTypes.length];
		for (int i = 0; i < parameterTypes.length; i++) {
			for (Annotation annotation : parameterAnnotations[i]) {
				if (annotation instanceof BrilabexServiceParameter) {
					BrilabexServiceParameter parameter = (BrilabexServiceParameter) annotation;
					IPrimitiveType value = parameters.getPrimitive(parameter.name());
					FieldDefinition declared = _serviceDefinition.getParameters().get(parameter.name());
					if (value != null && declared != null) {
						// A value sent in another type (an integer for a NUMBER) takes the declared type.
						value = BaseTypes.ConvertToPrimitive(value, declared.getBaseType());
					}
					if (value != null) {
						// A parameter typed as a primitive wrapper receives the wrapper itself;
						// any other parameter type receives the unwrapped Java value.
						arguments[i] = IPrimitiveType.class.isAssignableFrom(parameterTypes[i]) ? value : value.getValue();
					}
				}
			}
		}
		Object result;
		try {
			result = _method.invoke(thing, arguments);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Exception) {
				throw (Exception) e.getCause();
			}
			throw e;
		}
		FieldDefinition resultType = _serviceDefinition.getResultType();
		// No result type, or NOTHING, gives null rather than an empty table.
		if (resultType == null || resultType.getBaseType() == BaseTypes.NOTHING) {
			return null;
		}
		// A method that already returns a table for an INFOTABLE result is handed back as is.
		if (result instanceof InfoTable && resultType.getBaseType() == BaseTypes.INFOTABLE) {
			return (InfoTable) result;
		}
		// Otherwise the table has one field named and typed by the result definition and exactly
		// one row; a null return leaves that row empty rather than omitting it.
		InfoTable table = new InfoTable();
		table.addField(new FieldDefinition(resultType.getName(), resultType.getBaseType()));
		ValueCollection row = new ValueCollection();
		if (result != null) {
			row.put(resultType.getName(), BaseTypes.ConvertToPrimitive(result, resultType.getBaseType()));
		}
		table.addRow(row);
		return table;
	}
}

/*
 * Builds a thing shape by reflection. Each method carrying BrilabexServiceDefinition becomes a
 * ServiceDefinition stored under its name. Its parameters come from BrilabexServiceParameter
 * annotations on the method's parameters, and its result from BrilabexServiceResult.
 */
package com.brilabex.metadata.annotations;

import com.brilabex.metadata.FieldDefinition;
import com.brilabex.metadata.ServiceDefinition;
import com.brilabex.metadata.ThingShapeDefinitionBase;
import com.brilabex.metadata.collections.FieldDefinitionCollection;
import com.brilabex.types.BaseTypes;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Builds the shape of a thing class from its service annotations.
 */
public final class MetadataAnnotationParser {

	/**
	 * Only static use is intended, so no instances can be made.
	 */
	private MetadataAnnotationParser() {
	}

	/**
	 * Collects a service definition for every method annotated with BrilabexServiceDefinition,
	 * with its parameters and result; with inherited, the public methods of the superclasses too.
	 */
	public static ThingShapeDefinitionBase createInternalShape(Class<?> thingClass, boolean inherited) throws Exception {
		ThingShapeDefinitionBase shape = new ThingShapeDefinitionBase();
		// getMethods gives public methods, including inherited ones; getDeclaredMethods gives this
		// class's own methods of any access, without inherited ones.
		Method[] methods = inherited ? thingClass.getMethods() : thingClass.getDeclaredMethods();
		for (Method method : methods) {
			BrilabexServiceDefinition definition = method.getAnnotation(BrilabexServiceDefinition.class);
			if (definition == null) {
				continue;
			}
			ServiceDefinition service = new ServiceDefinition(definition.name(), definition.description());
			service.setCategory(definition.category());

			FieldDefinitionCollection parameters = new FieldDefinitionCollection();
			Annotation[][] parameterAnnotations = method.getParameterAnnotations();
			// i is the position of the Java parameter and becomes the ordinal, so unannotated
			// parameters leave gaps: annotated parameters at positions 0 and 2 get ordinals 0 and
			// 2.
			for (int i = 0; i < parameterAnnotations.length; i++) {
				for (Annotation annotation : parameterAnnotations[i]) {
					if (annotation instanceof BrilabexServiceParameter) {
						BrilabexServiceParameter parameter = (BrilabexServiceParameter) annotation;
						// BaseTypes.valueOf needs an exact constant name: "STRING" works, while
						// "string" throws IllegalArgumentException and aborts the whole parse.
						FieldDefinition field = new FieldDefinition(parameter.name(), parameter.description(), BaseTypes.valueOf(parameter.baseType()));
						field.setOrdinal(i);
						parameters.put(field.getName(), field);
					}
				}
			}
			service.setParameters(parameters);

			BrilabexServiceResult result = method.getAnnotation(BrilabexServiceResult.class);
			// Without BrilabexServiceResult the default "result" field of type NOTHING from
			// ServiceDefinition stays.
			if (result != null) {
				service.setResultType(new FieldDefinition(result.name(), result.description(), BaseTypes.valueOf(result.baseType())));
			}
			shape.getServiceDefinitions().put(service.getName(), service);
		}
		return shape;
	}
}

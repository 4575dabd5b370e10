package com.brilabex.metadata.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a virtual thing as a service the server can invoke.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BrilabexServiceDefinition {

	/**
	 * Becomes both the service name and its key among the shape's service definitions.
	 */
	String name();

	String description() default "";

	/**
	 * Copied as is into the service's category.
	 */
	String category() default "";

	boolean isAllowOverride() default false;
}

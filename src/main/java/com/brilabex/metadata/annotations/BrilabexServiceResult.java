package com.brilabex.metadata.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the result of a service method and gives its base type (a BaseTypes name; NOTHING for
 * none).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BrilabexServiceResult {

	String name();

	String description() default "";

	/**
	 * Follows the same rule as a parameter base type: an exact BaseTypes name, with NOTHING for no
	 * result.
	 */
	String baseType();
}

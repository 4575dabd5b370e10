package com.brilabex.metadata.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a service method parameter and gives its base type (a BaseTypes name).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BrilabexServiceParameter {

	String name();

	String description() default "";

	/**
	 * Must be a BaseTypes constant name exactly, such as "STRING", or parsing fails.
	 */
	String baseType();
}

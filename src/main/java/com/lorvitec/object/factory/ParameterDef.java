package com.lorvitec.object.factory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Metadata for an individual parameter.
 */
@Retention(value=RetentionPolicy.RUNTIME)
public @interface ParameterDef {

	/**
	 * @return name by which the factory may identify this parameter
	 */
	String name();

	/**
	 * @return class of object(s) representing values
	 */
	Class type() default String.class;

	
	/**
	 * @return description
	 */
	String description() default "";

	/**
	 * @return minimum occurrences
	 */
	int minValues() default 0;

	/**
	 * @return maximum occurrences
	 */
	int maxValues() default 1;

	/**
	 * @return parameters this parameter depends on, if any
	 */
	String[] interdependant() default {};

	/**
	 * @return allowable (dynamic) selections
	 */
	String[] select() default {};

	/**
	 * @return default value
	 */
	String defaultValue() default "";

	/**
	 * @return an example value
	 */
	String exampleValue() default "";

}

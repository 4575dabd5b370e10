package com.brilabex.entities.annotations;

import com.brilabex.types.BaseTypes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field stored with the model: the key it is stored under and its stored base type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ModelProperty {

	/**
	 * Neither member has a default, so every use must give both key and dbtype.
	 */
	String key();

	BaseTypes dbtype();
}

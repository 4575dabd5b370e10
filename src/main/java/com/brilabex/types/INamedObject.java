package com.brilabex.types;

/**
 * An object known by a name and a description.
 */
public interface INamedObject {

	/**
	 * NamedObject starts both the name and the description as empty strings.
	 */
	String getName();

	String getDescription();
}

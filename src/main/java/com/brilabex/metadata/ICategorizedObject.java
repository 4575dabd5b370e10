package com.brilabex.metadata;

/**
 * A metadata object that belongs to a category.
 */
public interface ICategorizedObject {

	/**
	 * PropertyDefinition returns "" when no category has been set.
	 */
	String getCategory();

	void setCategory(String category);
}

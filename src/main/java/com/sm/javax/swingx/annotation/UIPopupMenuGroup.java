package com.sm.javax.swingx.annotation;

/**
 * Named group of popup menu items.
 */
public @interface UIPopupMenuGroup
{
	/**
	 * Group name
	 * 
	 * @return group name
	 */
	String name();
	
	/**
	 * Items list
	 * 
	 * @return list of items
	 */
	String[] items();
}

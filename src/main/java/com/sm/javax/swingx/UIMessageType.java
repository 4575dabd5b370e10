/*
 * Message categories; the tree panel gives ERROR, INFO and WARNING their own icon, color and
 * filter.
 */
package com.sm.javax.swingx;

public enum UIMessageType {
	ERROR,
	INFO,
	WARNING,
	TODO,
	OTHER
}

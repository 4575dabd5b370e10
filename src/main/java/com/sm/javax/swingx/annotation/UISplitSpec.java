/*
 * Annotation naming left and right panels, plus orientation, divider location and id.
 */
package com.sm.javax.swingx.annotation;

public @interface UISplitSpec {
	int orientation() default 0;
	String leftPanel();
	String rightPanel();
	double dividerLocation() default 0.5;
	String id();
}

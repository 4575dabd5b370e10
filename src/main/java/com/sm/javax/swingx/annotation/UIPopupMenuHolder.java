/*
 * Runtime-retained annotation for types that declare popup menu groups, with an extend flag
 * defaulting to true.
 */
package com.sm.javax.swingx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface UIPopupMenuHolder
{
	boolean extend() default true;
	UIPopupMenuGroup[] groups();
}

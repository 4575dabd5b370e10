/*
 * Runtime-visible field annotation describing a command. Name and label are required, and every
 * other text defaults to the $OMITTED$ marker, which the spec reader treats as not given.
 */
package com.sm.javax.swingx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface UICommandSpec {
    String name();
    String label();
    String icon() default "$OMITTED$";

    String toolTip() default "$OMITTED$";
    String menuIcon() default "$OMITTED$";
    String toolbarIcon() default "$OMITTED$";

    String hotkey() default "$OMITTED$";

    String onEnable() default "$OMITTED$";
}

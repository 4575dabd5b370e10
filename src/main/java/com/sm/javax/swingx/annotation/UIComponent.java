/*
 * Annotation giving a component an optional name, defaulting to the omitted marker.
 */
package com.sm.javax.swingx.annotation;

public @interface UIComponent {
    String name() default "$OMITTED$";
}

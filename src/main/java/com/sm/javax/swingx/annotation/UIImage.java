/*
 * Runtime field annotation naming an image, with optional background and group that default to
 * SKIPPED, and a root class that defaults to UIImage itself.
 */
package com.sm.javax.swingx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface UIImage {
    public static final String SKIPPED = "$OMITTED$";

    String name();
    String background() default SKIPPED;
    String group() default SKIPPED;
    Class<?> root() default UIImage.class;
}

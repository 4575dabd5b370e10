package com.sm.javax.langx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method-parameter-annotation for internal builder-calls.
 * Names the setter of the builder's value/state-object, the annotated parameter is meant for.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface SetterFor {
    /** The name of the field within the builder-instance being set by the annotated parameter. */
    String value();
}

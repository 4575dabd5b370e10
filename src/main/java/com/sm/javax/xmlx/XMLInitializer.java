/*
 * Runtime-visible marker for methods; it has no elements, so any meaning comes from code that
 * reads it reflectively.
 */
package com.sm.javax.xmlx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
/**
 * Used for initialization of deserialized object
 */
public @interface XMLInitializer {

}

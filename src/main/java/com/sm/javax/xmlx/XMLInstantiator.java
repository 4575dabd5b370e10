/*
 * Runtime-visible marker annotation for constructors, with no elements.
 */
package com.sm.javax.xmlx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.CONSTRUCTOR)
public @interface XMLInstantiator {

}

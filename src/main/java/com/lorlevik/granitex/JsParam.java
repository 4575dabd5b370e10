/*
 * Runtime-retained annotation placing a required name string on a method parameter.
 */
package com.lorlevik.granitex;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface JsParam
{
    public String name();
}

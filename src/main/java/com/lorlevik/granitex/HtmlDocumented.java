package com.lorlevik.granitex;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that identifies an interface (class or enum) as being
 * documented in the HTML documentaion.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HtmlDocumented
{
    /**
     * The model interface name (as it appears in the HTML).
     */
    public String modelInterfaceName();

    /**
     * Does the class or enum contain static functions?
     * @return {@code true} if the class contains static functions that need to be published
     * to Granite Server.
     */
    public boolean containsStaticFunctions() default false;
}

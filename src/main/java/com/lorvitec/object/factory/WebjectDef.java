package com.lorvitec.object.factory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Annotation for testing the existence of (and converting to the given type) the URL parameters for a Webject Controller.
 * @see  ParameterDef
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( ElementType.TYPE )
public @interface WebjectDef
{
    /** the name of the webject.
     */
    public String name() default "";

    /**
     * Like name and description, an empty default means the value was not given.
     */
    public String type() default "";

    public String description() default "";

    /** all the parameters in this webject.
     * Parameters defined in a subclass take precedence over inherited parameters of the same name.
     */
    public ParameterDef[] parameters() default {};

    /** all parameters that are unsupported in this webject.
     */
    public String[] unsupported() default {};
}

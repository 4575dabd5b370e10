package com.sm.javax.langx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for fields, declaring them to needing to be read from settings (as commandline-parameters,
 * environment-variables or other external sources).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SettingProperty {
    /** Declares a custom name (if not provided, the fieldname will be used). */
    String envVariableName() default "";
    /** Declares a custom name (if not provided, the fieldname will be used). */
    String cmdLineName() default "";
    /** Declares the default-value, if the property was neither found as environment-variable nor as commandline-parameter.
     *  If annotated fields need to be empty, specify {@link Annotations#OMITTED_STRING_VALUE}. */
    String defaultValue();
    /** Specifies additional documentation. */
    String documentation() default "";
}

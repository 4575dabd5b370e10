package com.sm.javax.swingx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by reflection at run time on fields of classes that implement UICommand.Holder; each
 * attribute names a handler, and SKIPPED means that handler is not used.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface UICommandHandler {
    /** Name of action command handler. Default: Omit */
    String action() default UIAnnotations.SKIPPED;
    /** Name of selection command handler. Default: Omit */
    String selection() default UIAnnotations.SKIPPED;
    /** Name of checkbox state handler. Default: Omit */
    String checkboxState() default UIAnnotations.SKIPPED;
    /** Name of command enabled query. Default: Omit */
    String enabled() default UIAnnotations.SKIPPED; 
    /** Name of get icon. Default: Omit */
    String icon() default UIAnnotations.SKIPPED;
    /** Name of get tool tip. Default: Omit */
    String toolTip() default UIAnnotations.SKIPPED;
    /** Name of get menu icon. Default: Omit */
    String menuIcon() default UIAnnotations.SKIPPED;
    /** Name of get tool bar icon. Default: Omit */
    String toolBarIcon() default UIAnnotations.SKIPPED;
}

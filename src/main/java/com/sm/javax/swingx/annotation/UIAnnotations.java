/*
 * Entry points that build or fetch the cached annotation metadata for a class and apply it to an
 * object, reporting reflection errors instead of throwing them. Also provides helpers that
 * recognise the omitted marker used as the default for annotation attributes.
 */
package com.sm.javax.swingx.annotation;

import com.sm.javax.langx.Strings;
import com.sm.javax.langx.reflect.ReflectionException;

public class UIAnnotations {
    static final String SKIPPED = "$OMITTED$";
    
    public static void initialize(Class<?> annotatedClass) {
        try {
            UIAnnotatedClass.get(annotatedClass);
        } catch (ReflectionException e) {
            ReflectionException.reportException(annotatedClass, e,
                "Cannot initialize UI annotations of "+annotatedClass.getCanonicalName());
        }
    }
    
    public static void initialize(Object annotatedObj) {
        initialize(annotatedObj, annotatedObj.getClass());
    }
    
    /**
     * The explicit class lets a subclass instance be set up from the annotations of a chosen
     * ancestor class.
     */
    public static void initialize(Object annotatedObj, Class<?> annotatedClass) {
        try {
            UIAnnotatedClass.get(annotatedClass).initialize(annotatedObj);
        } catch (ReflectionException e) {
            e.reportException(annotatedClass);
        }
    }
    
    public static boolean isOmitted(String spec) {
        return Strings.isEmpty(spec)||spec.equals(SKIPPED);
    }
    
    public static boolean isOmitted(Class<?> spec) {
        return spec==null||spec.equals(UIAnnotations.class);
    }
}

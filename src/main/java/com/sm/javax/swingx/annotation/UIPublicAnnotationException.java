/*
 * Package-private subtype of ReflectionException. Each of its five constructors passes its
 * arguments unchanged to the matching superclass constructor, including the two that take a Field
 * or a Class between two message parts.
 */
package com.sm.javax.swingx.annotation;

import com.sm.javax.langx.reflect.ReflectionException;

import java.lang.reflect.Field;

class UIPublicAnnotationException extends ReflectionException {
    
    UIPublicAnnotationException(String msg) {
        super(msg);
    }
    
    UIPublicAnnotationException(ReflectionException re) {
        super(re);
    }

    UIPublicAnnotationException(String message, Exception cause) {
		super(message, cause);
	}
	
    UIPublicAnnotationException(String message, Field field, String message2) {
		super(message, field, message2);
	}
	
    UIPublicAnnotationException(String message, Class<?> clazz, String message2) {
		super(message, clazz, message2);
	}
}

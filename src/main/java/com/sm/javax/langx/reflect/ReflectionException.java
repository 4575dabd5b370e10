package com.sm.javax.langx.reflect;

import java.lang.reflect.Field;

/**
 * A class does not offer the members (methods, fields) that reflective wiring asks for.
 */
public class ReflectionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ReflectionException(String message) {
        super(message);
    }

    public ReflectionException(ReflectionException cause) {
        // Takes over the cause's message so the wrapper reads the same.
        super(cause.getMessage(), cause);
    }

    public ReflectionException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Message naming the field the problem was found at: "message field[ message2]".
     */
    public ReflectionException(String message, Field field, String message2) {
        // The field is named by its declaring class and name, such as "Wrong type A.f, expected
        // int".
        super(compose(message, field == null ? null : field.getDeclaringClass().getName() + "." + field.getName(), message2));
    }

    public ReflectionException(String message, Class<?> clazz, String message2) {
        super(compose(message, clazz == null ? null : clazz.getName(), message2));
    }

    private static String compose(String message, String where, String message2) {
        // Null parts are left out; with a null message the text starts with a space.
        StringBuilder sb = new StringBuilder(message == null ? "" : message);
        if (where != null) {
            sb.append(' ').append(where);
        }
        if (message2 != null) {
            sb.append(' ').append(message2);
        }
        return sb.toString();
    }

    /**
     * Prints the problem met while processing clazz to System.err.
     */
    public void reportException(Class<?> clazz) {
        reportException(clazz, this, null);
    }

    public static void reportException(Class<?> clazz, ReflectionException e, String message) {
        // Without a message, a default names the class, shown as "null" when clazz is null.
        System.err.println((message != null ? message : "Reflection problem in " + (clazz == null ? null : clazz.getName())) + ": " + e.getMessage());
        // The stack trace goes to System.err as well, after the message line.
        e.printStackTrace();
    }

}

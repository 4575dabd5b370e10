package wt.meta;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import wt.util.WTInvalidParameterException;

/**
 * Finds enumerated type values from their text forms.
 */
public final class EnumeratedTypeUtil {

    private EnumeratedTypeUtil() {
    }

    /**
     * The value of the external form "&lt;type class name&gt;.&lt;value&gt;".
     *
     * @throws WTInvalidParameterException when the text names no value of an enumerated type
     */
    public static EnumeratedType toEnumeratedType(String externalForm) {
        // Splits at the last dot, so the class name may contain dots. Example: "a.b.State.OPEN"
        // gives class "a.b.State" and value "OPEN". Text without a dot, or starting with one,
        // fails.
        int dot = (externalForm == null) ? -1 : externalForm.lastIndexOf('.');
        if (dot <= 0) {
            throw new WTInvalidParameterException("Not an enumerated type value: " + externalForm);
        }
        return toEnumeratedType(externalForm.substring(0, dot), externalForm.substring(dot + 1));
    }

    /**
     * The value of the given enumerated type class: a Java enum constant of that name, or what the
     * class's static toEnumeratedType(String) or valueOf(String) returns for it.
     *
     * @throws WTInvalidParameterException when the class or the value can't be found
     */
    public static EnumeratedType toEnumeratedType(String className, String value) {
        try {
            Class<?> c = Class.forName(className);
            // Classes of another kind are rejected here instead of failing on a cast further on.
            if (!EnumeratedType.class.isAssignableFrom(c)) {
                throw new WTInvalidParameterException(className + " is not an enumerated type");
            }
            if (c.isEnum()) {
                for (Object constant : c.getEnumConstants()) {
                    // Constants are matched by getStringValue, not by their Java name.
                    if (((EnumeratedType) constant).getStringValue().equals(value)) {
                        return (EnumeratedType) constant;
                    }
                }
            } else {
                // toEnumeratedType is tried before valueOf. A null or non-enumerated result falls
                // through to the next method, then to the "No value" error.
                for (String name : new String[] { "toEnumeratedType", "valueOf" }) {
                    try {
                        Method m = c.getMethod(name, String.class);
                        if (Modifier.isStatic(m.getModifiers())) {
                            Object result = m.invoke(null, value);
                            if (result instanceof EnumeratedType) {
                                return (EnumeratedType) result;
                            }
                        }
                    } catch (NoSuchMethodException e) {
                        // try the next factory method
                    }
                }
            }
        } catch (WTInvalidParameterException e) {
            // Rethrown as is, so the messages above aren't wrapped again by the handler below.
            throw e;
        } catch (Exception e) {
            // Class-not-found, access and invocation failures all become
            // WTInvalidParameterException.
            throw new WTInvalidParameterException(className + "." + value + ": " + e);
        }
        throw new WTInvalidParameterException("No value " + value + " in " + className);
    }
}

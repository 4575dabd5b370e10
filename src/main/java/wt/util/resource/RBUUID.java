package wt.util.resource;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The identity of a {@link WTListResourceBundle} class, required on every base (non-locale) bundle.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RBUUID {
    /**
     * Retained at run time, where it is read from the bundle class.
     */
    String value();
}

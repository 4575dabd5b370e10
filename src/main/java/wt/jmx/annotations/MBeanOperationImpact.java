package wt.jmx.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The impact of an MBean operation, one of the javax.management.MBeanOperationInfo constants
 * (INFO, ACTION, ACTION_INFO, UNKNOWN); read by {@link wt.jmx.core.StandardMBean}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MBeanOperationImpact {
    /**
     * Retained at run time so that StandardMBean can read it by reflection. Nothing limits the int
     * to the four constants.
     */
    int value();
}

/*
 * Gives each MBean operation the impact declared by an annotation on the matching interface
 * method, and falls back to the platform's default when none is declared.
 */
package wt.jmx.core;

import java.lang.reflect.Method;

import javax.management.MBeanOperationInfo;
import javax.management.NotCompliantMBeanException;

import wt.jmx.annotations.MBeanOperationImpact;

/**
 * A standard MBean whose operations take their impact from the {@link MBeanOperationImpact}
 * annotation of the MBean interface's methods.
 */
public class StandardMBean extends javax.management.StandardMBean {

    public StandardMBean(Class mbeanInterface) throws NotCompliantMBeanException {
        super(mbeanInterface);
    }

    @Override
    protected int getImpact(MBeanOperationInfo info) {
        Class itf = getMBeanInterface();
        for (Method m : itf.getMethods()) {
            // Matches on name and parameter count only, so among same-named overloads of equal
            // arity the first annotated one in getMethods order decides.
            if (m.getName().equals(info.getName()) && m.getParameterCount() == info.getSignature().length) {
                MBeanOperationImpact impact = m.getAnnotation(MBeanOperationImpact.class);
                if (impact != null) {
                    return impact.value();
                }
            }
        }
        return super.getImpact(info);
    }
}

package com.lorlevik.prowt.impl.nd.pdmtrail_proe_l03;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Per-package hook for the base SOAP accessor: objects are built and methods called reflectively
 * from inside this package.
 */
public final class MethodAccessHelper extends CIPSoapMethodAccessHelper {
    @Override
    protected Object createObject(Constructor c, Object... args)
            throws Exception {
        return c.newInstance(args);
    }
    @Override
    protected Object callMethod(Method m, Object receiver, Object... args)
            throws Exception {
        return m.invoke(receiver, args);
    }
}

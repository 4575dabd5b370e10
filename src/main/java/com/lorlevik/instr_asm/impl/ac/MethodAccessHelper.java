/*
 * Implements callMethod and createObject of CIPSoapMethodAccessHelper with plain Java reflection;
 * an exception thrown by the target method or constructor arrives wrapped in
 * InvocationTargetException.
 */
package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
{
    protected Object callMethod(Method m, Object object, Object... args) throws Exception
    {
        return m.invoke(object, args);
    }

    protected Object createObject(Constructor c, Object... args) throws Exception
    {
        return c.newInstance(args);
    }
}

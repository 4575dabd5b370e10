/*
 * Carries out the object creation and method calls of the inherited CIPSoapMethodAccessHelper
 * hooks by plain Java reflection.
 */
package com.lorlevik.prowt.impl.nd.nd_simprep_l01;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 *  MethodAccessHelper for com::ptc::prowt::nd::nd_simprep_l01 package.
 */
public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
    {

    /**
     *  Overrides CIPSoapMethodAccessHelper.createObject()
     */
    protected Object createObject(Constructor constructor,
								  Object... args)
        throws Exception
        {
        return constructor.newInstance(args);
        }

    /**
     *  Overrides CIPSoapMethodAccessHelper.callMethod()
     */
    protected Object callMethod(Method method,
								Object instance,
								Object... args)
        throws Exception
        {
        // Method.invoke wraps any exception thrown by the target in an InvocationTargetException,
        // and a null instance is accepted only for static methods.
        return method.invoke(instance, args);
        }

    }

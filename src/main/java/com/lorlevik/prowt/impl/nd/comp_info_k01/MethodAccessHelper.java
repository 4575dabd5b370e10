/*
 * Creates objects and calls methods by reflection for this package: createObject hands its
 * arguments to Constructor.newInstance, and callMethod hands its target and arguments to
 * Method.invoke.
 */
package com.lorlevik.prowt.impl.nd.comp_info_k01;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
{

    protected Object createObject(Constructor constructor, Object... args) throws Exception {
        return constructor.newInstance(args);
    }

    protected Object callMethod(Method method, Object object, Object... args) throws Exception {
        return method.invoke(object, args);
    }
}

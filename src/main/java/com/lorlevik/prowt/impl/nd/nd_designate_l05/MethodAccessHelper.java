package com.lorlevik.prowt.impl.nd.nd_designate_l05;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Class that helps calling methods from model classes.
 *
 * @generated
 *
 */
public final class MethodAccessHelper extends CIPSoapMethodAccessHelper  {

    protected Object createObject(final Constructor pConstructor,
        final Object... pParameters) throws Exception {
        return pConstructor.newInstance(pParameters);
    }

    protected Object callMethod(final Method pMethod, final Object pObject,
        final Object... pParameters) throws Exception {
        return pMethod.invoke(pObject, pParameters);
    }

}

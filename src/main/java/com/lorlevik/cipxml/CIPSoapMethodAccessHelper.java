package com.lorlevik.cipxml;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Access to methods of classes in a package can be
 * either public, protected or default. Depending on visibility,
 * a helper located in the package is neccessary to
 *
 * 1. Instantiate class objects
 * 2. Call methods on an instance.
 * 3. Call static methods.
 *
 * An access helper implementation placed in each type package
 * gives access to the public, protected or default members of that package.
 */
public abstract class CIPSoapMethodAccessHelper {

    /**
     * Calls a static method of a class in the type package.
     *
     * @param method the method to call.
     * @param args the params for invocation of the method.
     * @return the result of the invocation, with primitive results wrapped as Java objects.
     * @throws Exception if the invocation fails.
     */
    protected Object callStaticMethod(Method method, java.lang.Object... args) throws Exception {
        // A static method is called with a null target, reusing the package helper's instance
        // call.
        return callMethod(method, null, args);
    }

    /**
     * Creates an object using a constructor which is accessible within the type package.
     *
     * @param constructor the constructor to invoke.
     * @param args        the params for invocation of the constructor.
     * @return the newly created object.
     * @throws Exception if the instantiation fails.
     */
    protected abstract Object createObject(Constructor constructor, java.lang.Object... args) throws Exception;


    /**
     * Calls a method on an instance using a method which is only accessible within the
     * type package.
     *
     * @param method the method to call.
     * @param object the instance to call the method on.
     * @param args   the params for invocation of the method.
     * @return the result of the invocation, with primitive results wrapped as Java objects.
     * @throws Exception if the invocation fails.
     */
    protected abstract Object callMethod(Method method, Object object, java.lang.Object... args) throws Exception;
}

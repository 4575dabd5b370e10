/*
 * Forwards reflective construction and method calls unchanged to Constructor.newInstance and
 * Method.invoke. Any reflection exception, including an InvocationTargetException wrapping a
 * thrown error, passes straight to the caller.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_l03;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper {

     public MethodAccessHelper() {
     }

     protected Object createObject ( java.lang.reflect.Constructor constructor, Object... parameters) throws Exception {
          return constructor.newInstance (parameters);
     }

     protected Object callMethod ( java.lang.reflect.Method method, Object object, Object... parameters) throws Exception {
          return method.invoke (object, parameters);
     }
}

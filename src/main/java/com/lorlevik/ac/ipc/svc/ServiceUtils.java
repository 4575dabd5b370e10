/*
 * Turns a collection of IoT properties into an anydict, using each property's name as the key and
 * its value as the value, through CIP.toAnyDict.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.cloud.base.CIP;
import com.lorlevik.ac.iot.IotProperty;
import com.lorlevik.cipjava.anydict;

import java.util.Collection;

public class ServiceUtils {

  public static anydict toAnyDict(Collection<IotProperty> properties) {
    return CIP.toAnyDict(properties, IotProperty::getName, IotProperty::getValue);
  }
}

/*
 * Entry point that registers every interface package of the model into one registry table and
 * lists the model's package and statics class names. registerAllInterfaces first stamps the table
 * with the model signature, then calls each package's registration in a fixed order starting with
 * base and defs. Both name lists are built on first call and the same cached list is returned
 * afterwards.
 */
package com.lorlevik.ac.ipc;

import com.lorlevik.ac.ipc.aca.acaRegistration;
import com.lorlevik.ac.ipc.acm.acmRegistration;
import com.lorlevik.ac.ipc.acs.acsRegistration;
import com.lorlevik.ac.ipc.base.baseRegistration;
import com.lorlevik.ac.ipc.cm.cmRegistration;
import com.lorlevik.ac.ipc.defs.defsRegistration;
import com.lorlevik.ac.ipc.iot.iotRegistration;
import com.lorlevik.ac.ipc.svc.svcRegistration;
import com.lorlevik.ac.ipc.swr.swrRegistration;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.base.GeneratedInterfacesRegistration;

import java.util.ArrayList;
import java.util.List;

public class ipc_InterfaceRegistration implements GeneratedInterfacesRegistration {

  /**
   * The same signature text is also passed as a literal to setModelSignature below, so a change
   * has to be made in both places.
   */
  public final static String ModelSignature = "JAVA-342729220cf3ca4dd705611ab65b493994f25fc6d5d3b701c09d3d8f9b647875";

  public static void registerAllInterfaces(UsInterfaceRegistryTable regTable)
          throws NoSuchMethodException, SecurityException {
    // The table gets the signature before any interface is added.
    regTable.setModelSignature("JAVA-342729220cf3ca4dd705611ab65b493994f25fc6d5d3b701c09d3d8f9b647875");
    // base comes first, which matters at least for the listener interface, whose registration adds
    // IPCStateListener_rw's interface as its parent. The order matches the order of
    // getPackageNames.
    baseRegistration.registerAllInterfaces(regTable);
    defsRegistration.registerAllInterfaces(regTable);
    cmRegistration.registerAllInterfaces(regTable);
    svcRegistration.registerAllInterfaces(regTable);
    acmRegistration.registerAllInterfaces(regTable);
    acaRegistration.registerAllInterfaces(regTable);
    iotRegistration.registerAllInterfaces(regTable);
    swrRegistration.registerAllInterfaces(regTable);
    acsRegistration.registerAllInterfaces(regTable);
  }

  private static ArrayList<String> packageList = null;

  /**
   * Built lazily without synchronization. The cached list itself is returned, so a caller that
   * modifies it changes what later calls see.
   */
  public static List<String> getPackageNames() {
    if (packageList == null) {
      packageList = new ArrayList<String>();
      packageList.add("com.lorlevik.ac.ipc.base");
      packageList.add("com.lorlevik.ac.ipc.defs");
      packageList.add("com.lorlevik.ac.ipc.cm");
      packageList.add("com.lorlevik.ac.ipc.svc");
      packageList.add("com.lorlevik.ac.ipc.acm");
      packageList.add("com.lorlevik.ac.ipc.aca");
      packageList.add("com.lorlevik.ac.ipc.iot");
      packageList.add("com.lorlevik.ac.ipc.swr");
      packageList.add("com.lorlevik.ac.ipc.acs");
    }
    return (packageList);
  }

  private static ArrayList<String> staticClassList = null;

  /**
   * Lists statics classes for seven of the nine packages; base and defs have none here. The cached
   * list is returned as is, like getPackageNames.
   */
  public static List<String> getStaticClassNames() {
    if (staticClassList == null) {
      staticClassList = new ArrayList<String>();
      staticClassList.add("com.lorlevik.ac.ipc.cm.cm_STATICS");
      staticClassList.add("com.lorlevik.ac.ipc.svc.svc_STATICS");
      staticClassList.add("com.lorlevik.ac.ipc.acm.acm_STATICS");
      staticClassList.add("com.lorlevik.ac.ipc.aca.aca_STATICS");
      staticClassList.add("com.lorlevik.ac.ipc.iot.iot_STATICS");
      staticClassList.add("com.lorlevik.ac.ipc.swr.swr_STATICS");
      staticClassList.add("com.lorlevik.ac.ipc.acs.acs_STATICS");
    }
    return (staticClassList);
  }


}

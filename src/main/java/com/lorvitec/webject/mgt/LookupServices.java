/*
 * Queries the directory under the naming service's search base for entries matching FILTER, asking
 * for a fixed list of service attributes. Matching entries whose objectClass includes
 * ptcApplicationService are returned, with objectClass removed, in one output group.
 */
package com.lorvitec.webject.mgt;

import com.lorvitec.au.DirectoryService;
import com.lorvitec.au.NamingService;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.Url;

import java.util.Vector;

/** 
 * Looks up service information.     
 */

public class LookupServices extends com.lorvitec.webject.Webject {

  public com.lorvitec.object.factory.Task invoke(com.lorvitec.object.factory.Task task) throws com.lorvitec.util.IEException {
    com.lorvitec.object.factory.Webject webject = task.getWebject();
    
    Url url;
    url = new Url(NamingService.getDirectoryProvider());

    url.setDn(NamingService.getSearchBase());
    url.setScope("sub");
    // A FILTER parameter replaces the default object class filter entirely.
    url.setFilter(webject.paramValue("FILTER","(objectclass=ptcApplicationService)"));
    url.setAttributes("objectClass,ptcRuntimeServiceName,ptcServiceName,ptcServiceClassName,ptcMetaType,ptcServiceAddress,description,ptcCoresidentService,ptcObjectSerializationType");
    
    DirectoryService enumerator = new DirectoryService();
    Group result = enumerator.queryObjects(url.toString());

    // Take out all the entries that aren't service entries.
    com.lorvitec.object.factory.Group services = new com.lorvitec.object.factory.Group(webject.paramValue("GROUP_OUT","SERVICES"));
    // A custom FILTER may match other entries, so only elements with ptcApplicationService among
    // their objectClass values, compared ignoring case, are kept; a null result gives an empty
    // group.
    for (int e = 0; result != null && e < result.getElementCount(); e++) {
      com.lorvitec.object.factory.Element element = result.getElementAt(e);
      Vector values = element.getValues("objectClass");
      for (int v = 0; values != null && v < values.size(); ++v) {
        if (((String)values.elementAt(v)).equalsIgnoreCase("ptcApplicationService")) {
          // The queried element is changed in place and then reused as the output element.
          element.removeAtt("objectClass");
          services.addElement(element);
          break;
        }
      }
    }

    // Set the output class.
    java.lang.String className = webject.paramValue("CLASS",null);
    // Without CLASS, the group keeps whatever class name the Group constructor gives it.
    if (className != null) services.setClassName(className);                                             
    com.lorvitec.object.factory.Task outputTask = new com.lorvitec.object.factory.Task();
    outputTask.addVdb(services);

    return outputTask;
  }
}

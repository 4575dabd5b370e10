/*
 * Turns a throwable into a Group: a STATUS group holding HTML from ExceptionToHtml, or an
 * exception group.
 */
package com.lorvitec.object.factory;

import com.lorvitec.procunit.ExceptionToHtml;

public class ExceptionToGroup 
{
  public static Group getGroupHtml(Throwable ex, String cmd)
  {
    return Group.newStatusGroup("STATUS", ExceptionToHtml.render(ex, cmd), 1);
  }
  
  public static Group getGroupXml(Throwable e)
  {
    return Group.newExceptionGroup("exception", e);
  }  
}

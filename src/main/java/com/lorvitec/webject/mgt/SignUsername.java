/*
 * Signs the authenticated user name with the signer given in SIGNER. It checks that SIGNER is set
 * and that the first element of the SERVER context group holds auth-user. It then passes the
 * incoming task and signer to com.lorvitec.SAK.Task.signUsername and returns an empty task.
 */
package com.lorvitec.webject.mgt;

import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.procunit.webject.GroupWebjectException;
import com.lorvitec.util.IEException;
import com.lorvitec.webject.Webject;

public class SignUsername extends Webject {
    private static final String RESOURCE = "com.lorvitec.util.IEResource";

    public Task invoke(Task task) throws IEException {
        com.lorvitec.object.factory.Webject webject = task.getWebject();

        String signer = webject.paramValue("SIGNER", null);
        if (signer == null) {
            throw new GroupWebjectException(webject,
                                            RESOURCE,
                                            "116",
                                            new Object[]
                                            { webject.getName(), "SIGNER" });
        }
        
        Group serverContext = task.getContextGroup("SERVER");
        // A missing SERVER group and a missing auth-user value both give message 175, so
        // signUsername is reached only when a user is present.
        if (serverContext == null ||
            serverContext.getAttributeValue(0, "auth-user") == null) {
            throw new GroupWebjectException(webject,
                                            RESOURCE,
                                            "175",
                                            new Object[] {"@SERVER", "auth-user"});
        }
        
        com.lorvitec.SAK.Task.signUsername(task, signer);
        return new Task();
    }
}

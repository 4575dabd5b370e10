/*
 * Checks a signed user name and throws IEUnauthorizedException on each failure; an empty task is
 * returned on success.
 */
package com.lorvitec.webject.mgt;

import com.lorvitec.exception.fatal.IEUnauthorizedException;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.util.IEException;
import com.lorvitec.webject.Webject;

public class VerifyUsername extends Webject {
    private static final String RESOURCE = "com.lorvitec.util.IEResource";

    public Task invoke(Task task) throws IEException {
        task.getWebject();
        
        Group serverContext = task.getContextGroup("SERVER");
        // The first element of the SERVER context group must hold auth-user, and it is checked
        // before auth-signer, so a request missing both reports auth-user; both checks use message
        // 175.
        if (serverContext == null ||
            serverContext.getAttributeValue(0, "auth-user") == null) {
            throw new IEUnauthorizedException(RESOURCE,
                                              "175",
                                              new Object[] {"@SERVER", "auth-user"});
        }
        if (serverContext.getAttributeValue(0, "auth-signer") == null) {
            throw new IEUnauthorizedException(RESOURCE,
                                             "175",
                                             new Object[] {"@SERVER", "auth-signer"});
        }

        // With both values present, a false result from verifyUsername is reported with message
        // 184 and no arguments.
        if (!com.lorvitec.SAK.Task.verifyUsername(task)) {
            throw new IEUnauthorizedException(RESOURCE, "184", null);
        }
        return new Task();
    }
}

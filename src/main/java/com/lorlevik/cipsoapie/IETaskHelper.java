package com.lorlevik.cipsoapie;

import com.lorvitec.object.factory.Task;
import com.lorvitec.soap.SOAPElementHandler;
import com.lorlevik.cipxml.CIPIESoapS11nHelper;
import com.lorlevik.cipxmlinit.S11nStaticInitializer;

import javax.xml.soap.SOAPException;

/**
 * This class deals with Windchill/IE specific Tasks and Contexts only.
 *
 */

public class IETaskHelper  {

    static {
        // Runs once when the class is first loaded, so serialization setup is in place before any
        // helper below builds or reads a SOAP element.
        S11nStaticInitializer.initialize();
    }

    /**
     * Retrieves a named parameter from a given task/request.
     * 
     * @param  request     Input task object
     * 
     * @param  parameter   Name of parameter to be retrieved
     * 
     * @param  isOptional  Whether the given parameter is optional (actual
     *                     parameter may be missing in the request)
     * 
     * @return             The value of the formal parameter
     * 
     */
    public static Object getParameter (Task request, String parameter,
        boolean isOptional) throws SOAPException {

        // Only the first value (index 0) of the FORM context group is read; any further values
        // under the same name are ignored.
        Object value = request.getContextGroup("FORM")
            .getAttributeValue (0, parameter);

        // A present but optional parameter and a missing optional one both come back as null, so
        // callers cannot tell them apart.
        if (value == null  &&  !isOptional)
            throw new SOAPException 
                ("Missing non-optional task parameter \"" + parameter + "\"");

        return value;
    }

    /**
     * Create a new response task with given value.
     * 
     * Wraps the given value in a SOAP element handler and sets it as the
     * SOAP return value of the new task's VDB.
     * 
     * @param value       Return value of a Web service that isn't based on
     *                    CIP-IE task objects.
     * 
     * @param isOptional  Whether the return value is optional (i.e. may be
     *                    null).
     * 
     */
    public static Task createResponse (Object value, boolean isOptional)
        throws SOAPException {

        if (value == null  &&  !isOptional)
            throw new SOAPException 
                ("Attempt to set a non-optional return value to null");

        // A null handler is still set as the SOAP return, so an optional null value gives a
        // response with an empty return rather than no response.
        SOAPElementHandler handler = null;
        if (value != null) {

            // Create a CIP object from the given value
            handler = CIPIESoapS11nHelper.createElementHandler (value);
        }

        // Set the created value as the return object of the current task

        Task response = new Task ();
        // The response is always a fresh Task; nothing is carried over from the request.
        response.getVdb().setSOAPReturn (handler);

        return response;
    }

    /**
     * Converts a Java exception into a SOAP exception so that it may be
     * transmitted to the client-side.
     * 
     * @param        exc  Java exception
     * 
     * @exception SOAPException  Any server-side exception that is caught
     */
    public static void handleException (Exception exc) throws SOAPException {

        // Always throws; the original exception becomes the cause, so its message and trace reach
        // the client wrapped.
        throw new SOAPException (exc);
    }
}

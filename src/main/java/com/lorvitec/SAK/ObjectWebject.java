package com.lorvitec.SAK;

import com.lorvitec.procunit.adapter.Adapter;
import com.lorvitec.util.IEException;

import java.io.IOException;

/**
 * Object webject: sent with the task's request to the adapter of the service its INSTANCE
 * parameter names. An interruptable one marks the request so the adapter reads the response
 * on a pool thread and can be interrupted.
 */
public class ObjectWebject
    extends Webject
{
    private boolean interruptable = false;

    public ObjectWebject()
    {
        super ();
        setType ("OBJ");
    }

    public ObjectWebject (String name)
    {
        this ();
        setName (name);
    }

    public void setInterruptable (boolean interruptable)
    {
        this.interruptable = interruptable;
    }

    protected void initialize (com.lorvitec.object.factory.Task task)
        throws IEException, IOException
    {
        // The base initialization runs first; then the flag is set on the task's request for the
        // adapter. A false setting leaves any value already on the request untouched.
        super.initialize (task);
        if (interruptable)
            task.getRequest ().setMetaValue (Adapter.INTERRUPTABLE, Boolean.TRUE);
    }
}

package com.lorvitec.SAK;

/**
 * @exclude Provides the action webject for the Lorvitec SAK.
 */
public class ActionWebject
    extends ObjectWebject
{
    public ActionWebject()
    {
        super ();
        // Sets the action type code before any name is assigned.
        setType ("ACT");
    }

    public ActionWebject (String name)
    {
        // Runs the no-argument constructor first so the type is set before the name.
        this ();
        setName (name);
    }
}

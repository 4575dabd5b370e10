package com.lorvitec.SAK;

/**
 * Display webject: runs here through its implementation class in com.lorvitec.webject.dsp,
 * rendering the task's groups.
 */
public class DisplayWebject
    extends Webject
{
    public DisplayWebject()
    {
        super ();
        setType ("DSP");
    }

    public DisplayWebject (String name)
    {
        this ();
        setName (name);
    }
}

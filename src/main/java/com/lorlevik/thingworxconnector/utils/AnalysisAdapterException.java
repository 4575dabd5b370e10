/*
 * Checked exception for analysis adapter failures, built from a message or from a wrapped
 * exception or throwable kept as its cause.
 */
package com.lorlevik.thingworxconnector.utils;

public class AnalysisAdapterException extends Exception
{
    public AnalysisAdapterException(String message)
    {
        super(message);
    }

    public AnalysisAdapterException(Exception e)
    {
        super(e);
    }

    public AnalysisAdapterException(Throwable e)
    {
        super(e);
    }

}

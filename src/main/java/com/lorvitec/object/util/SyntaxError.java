package com.lorvitec.object.util;

public class SyntaxError extends java.lang.Exception
{
    /**
     * Creates a syntax error with the given message.
     */
    public SyntaxError(String msg)
    {
        super(msg);
    }

    /**
     * Prints the message and stack trace to standard error, then ends the whole JVM with status
     * -1. It does not return to the caller.
     */
    public void crash()
    {
        System.err.println("Fatal Syntax Error Detected");
        System.err.println(getMessage());
        printStackTrace();
        System.exit(-1);
    }
}

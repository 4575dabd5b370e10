package com.lorlevik.cipsoaputil;

import java.util.Properties;

/**
 * Provides access to the run-time flags for the SOAP infrastructure.
 *
 */

public class CIPIESoapVerbose {


    /** Print no messages, not even warnings */
    private static final int NONE  = 0;

    /** Print only error messages */
    private static final int ERROR = 1;

    /** Print out informational messages, warnings, and errors */
    private static final int INFO  = 2;

    /** Print out debug messages, information, warnings, and errors */
    private static final int DEBUG = 3;



    /** The level of verbosity */
    private static int mLevel = NONE;



    /**
     * Whether verbose messages should be printed out.
     * The default is false (verbosity disabled).
     */
    private static boolean mVerbose = false;

    static {

        // Any failure here turns into ExceptionInInitializerError, after which every later use of
        // this class fails with NoClassDefFoundError.
        try {

            // Initialize the level by reading the value of the Java
            // property com.lorlevik.cipsoaputil.verbose

            Properties    props   = System.getProperties();
            // Matching is exact and case-sensitive; "debug", "NONE" or any unknown value leaves
            // the level at NONE.
            String        policy  = props.getProperty (
                "com.lorlevik.cipsoaputil.verbose", "NONE" );

            if ( policy.equals("ERROR") )
                mLevel = ERROR;
            else
            if ( policy.equals("INFO") )
                mLevel = INFO;
            else
            if ( policy.equals( "DEBUG") )
                mLevel = DEBUG;
        }
        catch ( Throwable exc )
        {
            exc.printStackTrace ( System.err );
            throw new ExceptionInInitializerError ( exc );
        }
    }



    /**
     * The levels are cumulative: DEBUG (3) also passes the INFO and ERROR checks, and NONE (0)
     * passes none of them.
     */
    public static boolean isLevelError()
    {
        return mLevel >= ERROR;
    }

    public static boolean isLevelInfo()
    {
        return mLevel >= INFO;
    }

    public static boolean isLevelDebug()
    {
        return mLevel >= DEBUG;
    }
}

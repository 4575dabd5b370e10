/*
 * Records one request as a Statistic holding the timestamp followed by client, duration,
 * redirects, active count, invoked, result, detail and user, in that order. A negative active
 * count is replaced by a value fetched through reflection, using a method looked up once per
 * class; the value is -1 when that lookup or call fails.
 */
package com.lorvitec.log;

import java.lang.reflect.Method;

/**
 *
 *   A class representing statistics for a request.
 *   
 */
public class RequestStatistic extends Statistic {

    public static final String CLIENT = "client";
    public static final String DURATION = "duration";
    public static final String REDIRECTS = "redirects";
    public static final String ACTIVE = "active";
    public static final String INVOKED = "invoked";
    public static final String RESULT = "result";
    public static final String DETAIL = "detail";
    public static final String USER = "user";
    
    private static boolean INIT_CALLED = false;
    private static Method GET_ACTIVE = null;
    
    /**
     * INIT_CALLED is set in finally, so a failed lookup is not retried and GET_ACTIVE stays null.
     */
    private void init() {
        try { GET_ACTIVE = Class.forName("wt.method.MethodContext").getMethod("getActiveCount", (Class[])null); }
        catch(Exception _ignore) { GET_ACTIVE = null; }
        finally { INIT_CALLED = true; }
    }
    
    
    /**
     * Leaves only the timestamp entry.
     */
    RequestStatistic() {};
    
    public RequestStatistic(String client, long duration,
                            int redirects, int active, String invoked,
                            String result, Object detail, String user) {
        putStatistic(CLIENT, client);
        putStatistic(DURATION, new Long(duration));
        // Negative redirect counts are stored as 0.
        putStatistic(REDIRECTS, new Integer((redirects < 0) ? 0 : redirects));
        putStatistic(ACTIVE, new Integer((active < 0) ? _getActive() : active ));
        putStatistic(INVOKED, invoked);
        putStatistic(RESULT, result);
        putStatistic(DETAIL, detail);
        putStatistic(USER, user);
    }
    
    /**
     * Invokes the looked-up static no-argument method; returns -1 if the method is missing,
     * throws, or returns a null or non-Integer result.
     */
    private int _getActive() {
        if( ! INIT_CALLED ) { init(); }
        
        if( GET_ACTIVE == null ) {
            return -1;
        }
        try { return ((Integer)GET_ACTIVE.invoke(null, (Object[])null)).intValue(); }
        catch(Exception _ignore) { return -1; }
    }

}

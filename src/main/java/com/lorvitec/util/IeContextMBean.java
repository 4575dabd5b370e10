/*
 * Read-only management interface: under JMX standard MBean rules each get and is method here
 * becomes an attribute, and the other two methods become operations.
 */
package com.lorvitec.util;

import java.io.IOException;
import java.sql.Timestamp;

import org.xml.sax.SAXException;

/**
 * Management view of one request being processed (an IeContext).
 */
public interface IeContextMBean
{
    public String getId();
    public long getThreadId();
    public String getThreadName();
    public String getUserName();
    public String[] getArgTypes();
    public String[] getArgNames();
    public String[] getArgs();
    public String getServletRequestId();
    public String getClient();
    public Timestamp getStartTime();
    public boolean isCompleted();
    public String getExecutionPhase();
    /**
     * Elapsed time is given per phase (unmarshal, execution, marshal) next to the totals, in
     * seconds as a double.
     */
    public double getElapsedUnmarshalSeconds();
    public double getElapsedExecutionSeconds();
    public double getElapsedMarshalSeconds();
    public double getElapsedTotalSeconds();
    public double getElapsedTotalCpuSeconds();
    public double getElapsedTotalUserSeconds();
    public double getPercentageOfTotalCpuTime();
    public boolean isError();
    public String getExceptionMessage();
    public String getResultClass();
    public String getAction();
    public boolean isSoapRequest();
    public String[] getExceptionStackTrace();
    public long getJNDICalls();
    public double getElapsedJNDISeconds();
    public double getPercentageOfElapsedTimeInJNDI();
    /**
     * These two are operations rather than attributes, since they do not follow the getter naming
     * pattern.
     */
    public String[] dumpStackTrace();
    public void emailStackTrace(String addressesOrEmailList, String subject) throws IOException, SAXException;
}

package com.lorlevik.analysis.client.obj;

import com.brilabex.common.utils.StringUtilities;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Holds a job's error code, message and stack trace text; setters are protected so only subclasses
 * in this package record errors.
 */
public class ErrorInfo {

    
	/**
     * @return the jobErrorCode
     */
    public String getJobErrorCode() {
        return jobErrorCode;
    }

    /**
     * @param jobErrorCode the jobErrorCode to set
     */
    protected void setJobErrorCode(String jobErrorCode) {
    	// Null or empty codes are ignored, so an earlier non-empty code is never cleared by a
    	// later blank one.
    	if (StringUtilities.isNonEmpty(jobErrorCode))
    		this.jobErrorCode = jobErrorCode;
    }

    /**
     * @return the jobErrorMessage
     */
    public String getJobErrorMessage() {
        return jobErrorMessage;
    }

    /**
     * @param jobErrorMessage the jobErrorMessage to set
     */
    protected void setJobErrorMessage(String jobErrorMessage) {
    	if (StringUtilities.isNonEmpty(jobErrorMessage))
    		this.jobErrorMessage = jobErrorMessage;
    }

    /**
     * @return the jobExceptionDetails
     */
    public String getJobExceptionDetails() {
        return jobExceptionDetails;
    }

    /**
     * @param jobException the exception whose stack trace is stored as jobExceptionDetails
     */
    protected void setJobExceptionDetails(Throwable jobException) {
    	// A null throwable leaves any previously stored stack trace in place.
    	if (jobException != null) {
    		StringWriter sw = new StringWriter();
    		jobException.printStackTrace(new PrintWriter(sw));
    		this.jobExceptionDetails = sw.toString();
    	}
    }

    //Error Info
    private String jobErrorCode;
    private String jobErrorMessage;
    private String jobExceptionDetails;

}

package com.lorvitec.procunit;

import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Request;
import com.lorvitec.util.IEException;

/**
 * The base interface for an Info*Engine processing unit.
 */
public interface IeProcessor {

    /**
     * Initializes processing unit.
     * @param prefix the Info*Engine property prefix
     * @param lw the service's LogWriter
     */
    public void initialize(String prefix, LogWriter lw);

    /**
     * The processor method invoked to process a request.
     * @param request the Info*Engine Request data object
     * @return an Info*Engine IeRequest data object
     */
    public IeRequest processRequest(Request request) throws IEException;
}

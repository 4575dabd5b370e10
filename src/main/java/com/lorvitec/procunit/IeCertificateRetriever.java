package com.lorvitec.procunit;

import com.lorvitec.util.IEException;

import java.security.cert.Certificate;

/**
 * Implementations look up a certificate by alias and report lookup failures as IEException.
 */
public interface IeCertificateRetriever {

    /**
     * Retrieves a certificate for a given alias.
     *
     * @param alias name used to identify a certificate
     * @return the requested certificate
     */
    public Certificate retrieveCertificate(String alias) throws IEException;
}

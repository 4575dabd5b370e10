package com.lorvitec.au;

/**
 * Decides whether requests from a remote host are trusted.
 */
public interface TrustedHostValidator
{
    /**
     * Returns true only when requests from remoteHost are to be accepted.
     */
    public boolean checkAccess(String remoteHost);
}

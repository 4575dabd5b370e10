/*
 * Base class for transport-specific connections. Package setters hold the managed connection,
 * subject, request info and log, which subclasses read in init, invoke and destroy. match decides
 * whether this connection can serve a new request by comparing subject and request info. The
 * helpers unwrap SOAPException chains and read a PasswordCredential from the subject inside
 * privileged blocks.
 */
package com.lorvitec.connector;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Iterator;

import javax.resource.ResourceException;
import javax.resource.cci.Interaction;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

abstract class PhysicalConnection
{
    protected IeManagedConnection           managedCx   = null;
    protected Subject                       subject     = null;
    protected IeConnectionRequestInfo       cxRequestInfo   = null;
    protected Log                           log         = null;

    // parent and other package access methods
    void setManagedConnection(IeManagedConnection managedCx)
    {
        this.managedCx = managedCx;
    }

    void setSubject(Subject subject)
    {
        this.subject = subject;
    }

    void setLog(Log log)
    {
        this.log = log;
    }

    void setRequestInfo(IeConnectionRequestInfo cxRequestInfo)
    {
        this.cxRequestInfo = cxRequestInfo;
    }

    IeConnectionRequestInfo getRequestInfo()
    {
        return cxRequestInfo;
    }
    
    // children must implement abstract methods
    abstract void init() throws ResourceException;

    abstract SOAPMessage invoke(SOAPMessage soap) throws Exception;

    abstract void destroy() throws Exception;


    // methods that children can override (Internal)
    boolean match(Subject subject, ConnectionRequestInfo cxRequestInfo) throws PrivilegedActionException
    {
        // subject and request info must be present on both sides or on neither
        if  (
                (this.subject != null && subject == null) ||
                (this.subject == null && subject != null) ||
                (this.cxRequestInfo != null && cxRequestInfo == null) ||
                (this.cxRequestInfo == null && cxRequestInfo != null)
            )
        {
            return false;
        }
        // check subject content
        final boolean eqSubject;
        final Subject s1 = this.subject;
        final Subject s2 = subject;
        // After the check above, one side being null means both are null.
        if(this.subject == null || subject == null)
        {
            eqSubject = true;
        }
        else
        {
            // Subject.equals also compares private credentials, which can need permission, so it
            // runs inside a privileged block.
            eqSubject = ((Boolean)AccessController.doPrivileged
            (
                new PrivilegedExceptionAction()
                {
                    public Object run() throws Exception
                    {
                        return new Boolean(s1.equals(s2));
                    }
                }
            )).booleanValue();
        }
        // check ConnectionRequestInfo content
        final boolean eqCRI =
            (this.cxRequestInfo != null && cxRequestInfo != null && this.cxRequestInfo.equals(cxRequestInfo)) ||
            (this.cxRequestInfo == null && cxRequestInfo == null);

        return eqSubject && eqCRI;
    }

    Interaction createInteraction(IeConnection connection, Log log)
    {
        // Default interaction; InternalConnection overrides this to return an InternalInteraction.
        return new IeInteraction(connection, log);
    }

    // convenience methods
    protected Throwable unwrapSOAPException(SOAPException e)
    {
        // Walks getCause of SOAPExceptions and getException of PrivilegedActionExceptions down to
        // the first cause of another type. A SOAPException with no cause is returned as it is.
        Throwable cause = e;
        Throwable next;
        do
        {
            next = null;
            if(cause instanceof SOAPException)
            {
                next = ((SOAPException) cause).getCause();
            }
            else if(cause instanceof PrivilegedActionException)
            {
                next = ((PrivilegedActionException) cause).getException();
            }
            if(next != null)
            {
                cause = next;
            }
        }while(next != null);
        return cause;
    }
    
    protected String[] extractCredentials() throws PrivilegedActionException
    {
        // Returns null when there is no subject or it holds no PasswordCredential. Otherwise the
        // first PasswordCredential found wins, and its char[] password is copied into a String.
        if(subject == null) return null;
        final Subject s = subject;
        // run as privileged block
        return (String[]) AccessController.doPrivileged(new PrivilegedExceptionAction()
        {
            public Object run() throws Exception
            {
                // get user and password from the subject's private credentials
                for(Iterator it = s.getPrivateCredentials().iterator(); it.hasNext();)
                {
                    Object o = it.next();
                    if(o instanceof PasswordCredential)
                    {
                        return new String[]{((PasswordCredential) o).getUserName(), new String(((PasswordCredential) o).getPassword())};
                    }
                }
                return null;
            }
        }
        );
    }    

}

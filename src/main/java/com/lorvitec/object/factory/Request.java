/*
 * Wraps a Task built from a name or an IeRequest, and forwards the request's name, type,
 * credentials, source text, output values and context groups to it. On top of that it adds keyed
 * digest signing. The two keys and the digest algorithm are read from system properties at
 * construction, and a per-application lookup can override them before signing or checking. sign
 * stores up to two hex digests as meta on the request, and validateSignature recomputes one of
 * them and compares it with that meta, throwing IEUnauthorizedException when the meta is absent or
 * differs. The second digest covers the webject parameters, context and VDB, so all content must
 * be in place before sign is called.
 */
package com.lorvitec.object.factory;

import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.exception.fatal.IEUnauthorizedException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeDatum;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.IeMeta;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.util.Structure;
import com.lorvitec.util.IEException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

/**
 * A Request is an IeRequest and the various other objects (VDB, Context, etc.)
 * required to execute it.
 */

public class Request implements Serializable
{
    /**
     * Shared by every instance; nextSeqNo hands out 0, 1, 2 and so on under the class lock.
     */
    private static int counter = 0;

    private static final String    SOURCE               = "Source";
    private static final String    OUTPUT               = "Output";
    /**
     * Meta names under which sign stores the two digests and validateSignature reads them back, so
     * both sides must use the same names.
     */
    private static final String    SECRET_META          = "info-secret";
    private static final String    SUPER_SECRET_META    = "info-secret2";
    /**
     * Property names for the keys and algorithm; the appName overloads look them up with the
     * application name and a dot prefixed, e.g. myapp.secret.text.
     */
    private static final String    SECRET_TEXT_PROP     = "secret.text";
    private static final String    SUPER_SECRET_TEXT_PROP= "secret.text2";
    private static final String    SECRET_ALG_PROP      = "secret.algorithm";
    /**
     * Resource name passed with a message code to IEUnauthorizedException when a signature check
     * fails.
     */
    private static final String    RESOURCE             = "com.lorvitec.util.IEResource";

    private              Task      myTask               = null;
    private              String    secret               = null;
    private              String    superSecret          = null;
    private              String    signatureAlgorithm   = null;
    /**
     * Read once per instance; only the exact text true turns on logging of the canonical string
     * that feeds the second digest.
     */
    private              boolean   SECRET_DEBUG         = "true".equals(System.getProperty("secret.debug", "false"));

    /*******************************************************************
     * Object Constructors
     *******************************************************************/
    public Request(String name)
    {
        myTask = new Task(name);
        
        // Either key stays null when its property is unset, and sign then skips that digest; the
        // algorithm falls back to SHA-1.
        setSecret( System.getProperty(SECRET_TEXT_PROP) );
        setSuperSecret( System.getProperty(SUPER_SECRET_TEXT_PROP) );
        setSignatureAlgorithm( System.getProperty(SECRET_ALG_PROP, "SHA-1") );
    }

    public Request(IeRequest request)
    {
        myTask = new Task(request);
        
        // Same key and algorithm setup as the name-based constructor.
        setSecret( System.getProperty(SECRET_TEXT_PROP) );
        setSuperSecret( System.getProperty(SUPER_SECRET_TEXT_PROP) );
        setSignatureAlgorithm( System.getProperty(SECRET_ALG_PROP, "SHA-1") );
    }

    /*******************************************************************
     * Factory Methods
     *******************************************************************/
    public IeRequest getRequest() { return myTask.getRequest(); }
    public Task      getTask()    { return myTask;               }

    /*******************************************************************
    * Set/Get
    *******************************************************************/
    public String getName()
    {
        return myTask.getRequest().getName();
    }

    public void setName(String name)
    {
        myTask.getRequest().setName(name);
    }

    public String getType()
    {
        return myTask.getRequest().getType();
    }

    public void setType(String type)
    {
        // The type is stored in upper case, so setType("query") is read back as QUERY; a null type
        // throws NullPointerException here.
        myTask.getRequest().setType(type.toUpperCase());
    }

    public void setPassword(String password)
    {
        // A null password is ignored, so any earlier value is kept.
        if (password != null) {
            myTask.setPassword(password);
        }
    }

    public String getPassword()
    {
        return myTask.getPassword();
    }

    public void setUserName(String userName)
    {
        // As with the password, null leaves the current user name in place.
        if (userName != null) {
            myTask.setUserName(userName);
        }
    }

    public String getUserName()
    {
        return myTask.getUserName();
    }

    /*******************************************************************
     * VDB Methods
     *******************************************************************/
    public void clearSource()
    {
        // Drops the Source meta from the task's VDB collection.
        myTask.getVdb().removeMeta(SOURCE);
    }

    public void setSource(String source)
    {
        myTask.setSource(source);
    }

    /**
     * Reads the file line by line and appends '\n' after each line, so CRLF endings become LF and
     * a last line without a newline gains one. A missing, unreadable or failing file is only
     * reported on stderr, and the current source is left unchanged.
     */
    public void setSource(File source)
    {
        if (source.exists() && source.isFile() && source.canRead()) {

            try {
                FileReader fileReader = new FileReader(source);

                if (fileReader != null) {
                    BufferedReader bufferedReader = new BufferedReader(fileReader);
                    String  line   = null;
                    StringBuffer   buf    = new StringBuffer();

                    while ((line = bufferedReader.readLine()) != null) {
                        buf.append(line);
                        buf.append('\n');
                    }
                    bufferedReader.close();

                    // Hands the whole text to the String overload, so both paths store the source
                    // the same way.
                    setSource(buf.toString());
                }

            } catch (IOException e) {
                System.err.println("Error reading template file: " + source.getPath());
                e.printStackTrace();
            }
        } else {
            System.err.println("Template not found or not readable: " + source.getPath());
        }
    }

    public String getSource()
    {
        return myTask.getSource();
    }

    public void clearOutput()
    {
        // Output values live under the VirtualDataBase meta of the VDB, which getOutput and the
        // byte[] overload also use.
        myTask.getVdb().removeMeta("VirtualDataBase");
    }

    public void addOutput(String value)
    {
        myTask.addVdb(value);
    }

    public void addOutput(byte[] value)
    {
        // Binary output goes straight onto the VDB meta, while the String overload goes through
        // the task's addVdb.
        myTask.getVdb().addMetaValue("VirtualDataBase", value);
    }

    public Enumeration getOutput()
    {
        return myTask.getVdb().getMetaValues("VirtualDataBase");
    }

    /*******************************************************************
     * Context Methods
     *******************************************************************/
    public void addContext(String group, String attribute, String value)
    {
        // Finds the named context group or creates and registers it, then adds the attribute to
        // the group's first element, creating that element if there is none. Repeated calls for
        // one group therefore add their attributes to the same element.
        Group myGroup   = getContextGroup(group);
        Att   myAtt     = null;
        Element        myElement = null;

        if (myGroup == null) {
            myGroup = new Group(group);
            this.setContext(myGroup);
        }
        myElement = myGroup.getElementAt(0);
        if (myElement == null) {
            myElement = new Element();
            myGroup.addElement(myElement);
        }
        myAtt = new Att(attribute, value);
        myElement.addAtt(myAtt);
    }

    public void setContext(Group group)
    {
        // A null group is ignored and nothing is added to the context.
        if (group != null) {
            myTask.getContext().addGroup(group.getGroup());
        }
    }

    public Group getContextGroup(String group)
    {
        return myTask.getContextGroup(group);
    }

    private static synchronized int nextSeqNo()
    {
        return counter++;
    }

    private IeGroup getContext(String group)
    {
        return myTask.getContext(group);
    }

    /*******************************************************************
     * Public Methods
     *******************************************************************/
    public boolean validate()
    {
        // Only checks that a request object exists; its contents are not examined.
        return ((getRequest() != null) ? true : false);
    }

    public void printTree()
    {
        Structure.printTree(getRequest());
    }

    /*******************************************************************
     * SECRET Methods
     *******************************************************************/
    public void setSecret(String secret)
    {
        this.secret = secret;
    }

    public String getSecret()
    {
        return this.secret;
    }

    public void setSuperSecret(String secret)
    {
        this.superSecret = secret;
    }

    public String getSuperSecret()
    {
        return this.superSecret;
    }

    public void setSignatureAlgorithm(String alg)
    {
        signatureAlgorithm = alg;
    }

    public String getSignatureAlgorithm()
    {
        return signatureAlgorithm;
    }

    /**
     * Returns null without a super key. Otherwise it builds a canonical string: "[name]" of the
     * webject, then "[param:value]" for every value of every parameter in enumeration order, then
     * the canonical forms of context and VDB. For example, a webject Query with param type=A gives
     * "[Query][type:A]". The digest input is the key, a colon, the task name and that string, so
     * signer and checker must produce these parts in the same order.
     */
    private String generateSuperHash()
        throws IEException
    {
        String hash = null;

        if (superSecret == null) {
            hash = null;
        } else {
            StringBuffer sb = new StringBuffer();
            
            Webject webject = getTask().getWebject();
            if (webject != null) {
                sb.append("[").append(webject.getName()).append("]");
                for (Enumeration names=webject.getParamNames(); names != null && names.hasMoreElements();) {
                    String name = (String) names.nextElement();
                    for (Enumeration values=webject.paramValues(name); values != null && values.hasMoreElements();) {
                        String value = (String) values.nextElement();
                        
                        sb.append("[").append(name).append(":").append(value).append("]");
                    }
                }
            }
            IeCollection context = getTask().getContext();
            if (context != null) {
                context.canonicalize(sb);
            }
            IeCollection vdb = getTask().getVdb();
            if (vdb != null) {
                vdb.canonicalize(sb);
            }
            
            // Logs the task name and canonical string but not the key, and only when both the
            // instance flag and verbose debug are on.
            if (SECRET_DEBUG) {
                if (LogWriter.log.verboseDebug) {
                    LogWriter.log.println("debug", "super c14n '" + getTask().getName() + sb.toString() + "'");
                }
            }
            hash = hash(superSecret + ':' + getTask().getName() + sb.toString());
        }
        return hash;
    }

    /**
     * The plain digest covers only the key and task name: key k and name t hash the text "k:t", so
     * request content does not affect it.
     */
    private String generateHash()
        throws IEException
    {
        String hash = null;

        if (secret == null) {
            hash = null;
        } else {
            hash = hash(secret + ':' + getTask().getName());
        }
        return hash;
    }

    /**
     * Encodes the text as UTF-8, digests it with the configured algorithm and renders each byte as
     * two lowercase hex digits joined by colons. SHA-1's 20 bytes give 40 hex digits and 19
     * colons, 59 characters in all. An encoding or algorithm failure is logged and rethrown as
     * IEFatalException.
     */
    private String hash(String text)
        throws IEException
    {
        byte[]            textBytes = null;
        byte[]            digest    = null;
        MessageDigest     digester  = null;
        StringBuffer      digestRet = new StringBuffer("");
        String            tmp       = null;
        
        try {
            textBytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            if (LogWriter.log.verboseError) {
                LogWriter.log.println("error", e);
            }
            throw new IEFatalException(e);
        }

        try {
            digester = MessageDigest.getInstance(signatureAlgorithm);
        } catch(NoSuchAlgorithmException e) {
            if (LogWriter.log.verboseError) {
                LogWriter.log.println("error", e);
            }
            throw new IEFatalException(e);
        }

        digester.update(textBytes);
        digest = digester.digest();

        for (int i=0; i<digest.length; i++) {
            // Masking turns a negative byte into 0 to 255, e.g. -1 becomes 255 and then "ff";
            // values under 16 get a leading zero, so 10 becomes "0a".
            tmp = Integer.toHexString(digest[i] & 0xFF);
            if (tmp.length() == 1) {
                tmp = "0" + tmp;
            }
            // A colon follows every byte except the last, so the result neither starts nor ends
            // with a colon.
            if (i != digest.length - 1) {
                tmp = tmp + ":";
            }
            digestRet.append(tmp);
        }
        return digestRet.toString();
    }

    /**
     * Adds each digest only when its key is set, so with neither key the request is left
     * unchanged.
     */
    public void sign()
        throws IEException
    {
        String hash = generateHash();
        
        if (hash != null) {
            getRequest().addMeta(SECRET_META, hash);
        }

        hash = generateSuperHash();
        
        if (hash != null) {
            getRequest().addMeta(SUPER_SECRET_META, hash);
        }
    }

    /**
     * Only properties set for this application replace the current key or algorithm, and the
     * replacement stays on this instance for later calls.
     */
    public void sign(String appName)
        throws IEException
    {
        String prop = null;

        if ((prop = System.getProperty(appName + '.' + SECRET_TEXT_PROP)) != null) {
            setSecret(prop);
        }
        if ((prop = System.getProperty(appName + '.' + SUPER_SECRET_TEXT_PROP)) != null) {
            setSuperSecret(prop);
        }
        if ((prop = System.getProperty(appName + '.' + SECRET_ALG_PROP)) != null) {
            setSignatureAlgorithm(prop);
        }
        sign();
    }

    /**
     * When the super key is set, only the super digest is checked and the plain one is ignored;
     * with neither key set the method returns without checking anything.
     */
    public void validateSignature()
        throws IEException
    {
        String localFingerprint   = null;
        String requestFingerprint = null;

        if (getSuperSecret() != null) {
            // if the super signature does not match the request fingerprint is invalid
            localFingerprint   = generateSuperHash();
            // Only the first datum of the meta is compared; an absent meta or datum counts as
            // missing.
            IeMeta fingerprint = getRequest().getMeta(SUPER_SECRET_META);
            
            if (fingerprint != null) {
                IeDatum datum = fingerprint.firstDatum();
                
                if (datum != null) {
                    requestFingerprint = datum.getNodeValue();
                }
            }
            if (requestFingerprint == null) {
                if (LogWriter.log.verboseInfo) {
                    LogWriter.log.println("info", "Request.validateSignature: validation information not sent with request (super)");
                    LogWriter.log.println("info", "Request.validateSignature: request is not trusted");
                }
                // Code 68 is used when the signature is missing and 67 when it differs.
                throw new IEUnauthorizedException(RESOURCE, "68", null);
            } else if (! requestFingerprint.equals(localFingerprint)) {
                if (LogWriter.log.verboseInfo) {
                    LogWriter.log.println("info", "Request.validateSignature: request fingerprint does not match local fingerprint (super)");
                    LogWriter.log.println("info", "Request.validateSignature: request - " + requestFingerprint);
                    LogWriter.log.println("info", "Request.validateSignature: request is not trusted");
                }
                throw new IEUnauthorizedException(RESOURCE, "67", null);
            } else {
                if (LogWriter.log.verboseInfo) {
                    LogWriter.log.println("info", "Request.validateSignature: request is trusted (super)");
                }
            }
        } else if (getSecret() != null) {
            // if the signature does not match the request fingerprint is invalid
            localFingerprint   = generateHash();
            IeMeta fingerprint = getRequest().getMeta(SECRET_META);
            
            if (fingerprint != null) {
                IeDatum datum = fingerprint.firstDatum();
                
                if (datum != null) {
                    requestFingerprint = datum.getNodeValue();
                }
            }
            if (requestFingerprint == null) {
                if (LogWriter.log.verboseInfo) {
                    LogWriter.log.println("info", "Request.validateSignature: validation information not sent with request");
                    LogWriter.log.println("info", "Request.validateSignature: request is not trusted");
                }
                throw new IEUnauthorizedException(RESOURCE, "68", null);
            } else if (! requestFingerprint.equals(localFingerprint)) {
                if (LogWriter.log.verboseInfo) {
                    LogWriter.log.println("info", "Request.validateSignature: request fingerprint does not match local fingerprint");
                    LogWriter.log.println("info", "Request.validateSignature: request - " + requestFingerprint);
                    LogWriter.log.println("info", "Request.validateSignature: request is not trusted");
                }
                throw new IEUnauthorizedException(RESOURCE, "67", null);
            } else {
                if (LogWriter.log.verboseInfo) {
                    LogWriter.log.println("info", "Request.validateSignature: request is trusted");
                }
            }
        }
    }

    /**
     * Applies the same per-application overrides as sign(String) before checking, so the same
     * appName must be used on both sides for the keys to agree.
     */
    public void validateSignature(String appName)
        throws IEException
    {
        String prop = null;

        if ((prop = System.getProperty(appName + '.' + SECRET_TEXT_PROP)) != null) {
            setSecret(prop);
        }
        if ((prop = System.getProperty(appName + '.' + SUPER_SECRET_TEXT_PROP)) != null) {
            setSuperSecret(prop);
        }
        if ((prop = System.getProperty(appName + '.' + SECRET_ALG_PROP)) != null) {
            setSignatureAlgorithm(prop);
        }
        validateSignature();
    }
}

/*
 * Holds connection settings as string properties together with a locale and an authenticated
 * principal, and reduces all three to one identity string that drives equals and hashCode. The
 * setters, merge, load and clone rebuild that string, while properties set directly through the
 * inherited setProperty do not change it until one of those methods runs. Keystore material for
 * signing is read lazily on the first getCertificate or getPrivateKey call and cached in the
 * instance. A clone starts without that cache and loads the keystore again on its own first use.
 */
package com.lorvitec.connector;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.AccessController;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeMap;

/**
This class subclasses the ConnectionRequestInfo and adds a few useful fields like
the username and password of the credentials to use. Note that security information is only used in:<p>
<ul>
<li>ManagedConnection - it contains the authorization information
<li>PhysicalConnection - it uses the authorization information to construct an HTTP call to the IeApplication Server
</ul><p>
Normally, these are the only two classes concerned with security.
*/
public class IeConnectionRequestInfo extends Properties implements javax.resource.spi.ConnectionRequestInfo {
    /**
     * Credentials live as ordinary properties, so they become part of the identity string and of
     * the reference entries built from the property keys.
     */
    public final static String  USERNAME           = "userName"; //$NON-NLS-1$
    public final static String  PASSWORD           = "password"; //$NON-NLS-1$
    public final static String  CONNECTION_IMPL    = "ConnectionImplementation"; //$NON-NLS-1$
    /**
     * Used by getConnectionImplementation whenever the ConnectionImplementation property is
     * absent.
     */
    public final static String  DEFAULT_CONNECTION_IMPL = "com.lorvitec.connector.HTTPConnection"; //$NON-NLS-1$
    public final static String  SIGN_REQUESTS      = "signRequests"; //$NON-NLS-1$
    /* for signing requests*/
    public final static String  KEYSTORE_TYPE      = "keyStoreType"; //$NON-NLS-1$
    /**
     * Read only by initSecurity, where each missing key falls back to a default.
     */
    public final static String  KEYSTORE_PACKAGE_PROVIDER = "keyStorePackageProvider"; //$NON-NLS-1$
    public final static String  KEYSTORE_FILENAME  = "keyStoreFilename"; //$NON-NLS-1$
    public final static String  KEYSTORE_PASS      = "keyStorePassword"; //$NON-NLS-1$
    public final static String  PRIVATEKEY_ALIAS   = "privateKeyAlias"; //$NON-NLS-1$
    public final static String  PRIVATEKEY_PASS    = "privateKeyPassword"; //$NON-NLS-1$
    public final static String  CERTIFICATE_ALIAS  = "certificateAlias"; //$NON-NLS-1$

    /**
     * Cache for initSecurity, which counts it as filled only when both fields are non-null.
     */
    private X509Certificate     x509certificate    = null;
    private PrivateKey          privateKey         = null;

    private Locale              locale             = null;

    private Principal           authUser;
    /**
     * Stays empty until the first rehash, so two freshly constructed instances compare equal.
     */
    private String              hash               = "";

    IeConnectionRequestInfo () {        
    }

    /**
     * The spec's properties overwrite matching keys, then the four important values are reset from
     * the spec; a null user name or password in the spec removes the key even if it was present
     * before.
     */
    void merge (IeConnectionSpec spec) {
        if (spec != null) {
            putAll (spec); // these are really set
            // now these are important ones
            setUserName (spec.getUserName ());
            setPassword (spec.getPassword ());
            setAuthUser (spec.getAuthUser ());
            // Assigned directly instead of through setLocale, since the single rehash below
            // already covers it.
            this.locale = spec.getLocale ();
            _rehash ();
        }
    }

    public void setConnectionImplementation (String connImpl) {
        if (connImpl == null) {
            remove (IeConnectionRequestInfo.CONNECTION_IMPL);
        }
        else {
            setProperty (IeConnectionRequestInfo.CONNECTION_IMPL, connImpl);
        }
    }

    public String getConnectionImplementation () {
        return getProperty (IeConnectionRequestInfo.CONNECTION_IMPL,
            IeConnectionRequestInfo.DEFAULT_CONNECTION_IMPL);
    }

    /**
     * Returns null when the named class cannot be loaded, so callers must check before
     * instantiating.
     */
    public Class getConnectionImplementationClass () {
        try {
            return Class.forName (this.getConnectionImplementation ());
        }
        catch (ClassNotFoundException ex) {
            return null;
        }
    }

    /**
     * A null removes the key instead of storing a value, so getUserName then returns null.
     */
    public void setUserName (String userName) {
        if (userName == null) { remove (IeConnectionRequestInfo.USERNAME);
        } else { setProperty (IeConnectionRequestInfo.USERNAME, userName); }
        _rehash ();
    }

    public String getUserName () { return getProperty (USERNAME); }

    public void setPassword (String password) {
        if (password == null) remove (IeConnectionRequestInfo.PASSWORD);
        else setProperty (PASSWORD, password);
        _rehash ();
    }

    public String getPassword () { return getProperty (PASSWORD);  }

    public void setLocale (Locale locale) {
        this.locale = locale;
        _rehash();
    }

    public Locale getLocale () { return this.locale; }

    public void setAuthUser (Principal authUser) {
        this.authUser = authUser;
        _rehash();
    }

    public Principal getAuthUser () { return this.authUser; }

    /**
     * Only a value equal to "true", ignoring case, enables signing; "yes", "1" or a missing key
     * all give false.
     */
    public boolean signRequests () {        
        String signRequests = getProperty (IeConnectionRequestInfo.SIGN_REQUESTS, null);
        if (null == signRequests)
            return false;

        return Boolean.valueOf (signRequests).booleanValue ();
    }
/*
* init the security key data if not done already.
*
*/
    private void initSecurity () throws GeneralSecurityException, PrivilegedActionException {
        // Both values must already be cached to skip loading; a partly filled cache triggers a
        // full reload.
        if (x509certificate != null && privateKey != null) return;

        final String keyStoreType = getProperty (IeConnectionRequestInfo.KEYSTORE_TYPE, "JKS"); //$NON-NLS-1$
        final String keyStorePackageProvider = getProperty (IeConnectionRequestInfo.KEYSTORE_PACKAGE_PROVIDER, null);
        String keyStoreFilename = getProperty (IeConnectionRequestInfo.KEYSTORE_FILENAME, null);
        if (null == keyStoreFilename) {
            // Without a configured file, the .keystore file in the user's home directory is used.
            keyStoreFilename = System.getProperty ("user.home") + File.separatorChar +  ".keystore";
        }

        final String keyFN = keyStoreFilename;

        // The private key alias defaults to the certificate alias, so a single alias entry can
        // supply both.
        String certificateAlias = getProperty (IeConnectionRequestInfo.CERTIFICATE_ALIAS, "iesoap"); //$NON-NLS-1$
        String privateKeyAlias = getProperty (IeConnectionRequestInfo.PRIVATEKEY_ALIAS, certificateAlias);

        final String ksPassProperty = getProperty (IeConnectionRequestInfo.KEYSTORE_PASS, null);
        // an empty keystore password counts as none
        final String ksPass = ((null != ksPassProperty) && "".equals (ksPassProperty)) ? null : ksPassProperty; //$NON-NLS-1$
        // The private key password falls back to the keystore password, after an empty keystore
        // password has already become null.
        String pkPass = getProperty (IeConnectionRequestInfo.PRIVATEKEY_PASS, ksPass);


        final KeyStore ks;

        if (null == keyStorePackageProvider) ks = KeyStore.getInstance (keyStoreType);
        else ks = KeyStore.getInstance (keyStoreType, keyStorePackageProvider);

        // load the keystore
        AccessController.doPrivileged (new PrivilegedExceptionAction () {
           // Any exception thrown here reaches the caller wrapped in a PrivilegedActionException.
           public Object run () throws Exception {
               FileInputStream fis = new FileInputStream (keyFN);
               // A null password still loads the keystore, but KeyStore then skips its integrity
               // check.
               ks.load (fis, (ksPass != null ? ksPass.toCharArray () : null));
               fis.close ();
               return null;
           }
        });

        // get the private key
        privateKey = (PrivateKey) ks.getKey (privateKeyAlias, (pkPass != null ? pkPass.toCharArray () : null));
        // The key is stored before the certificate lookup, so if the certificate is missing the
        // next call finds an incomplete cache and reloads everything.
        if (null == privateKey) throw new GeneralSecurityException ("no such private key "+privateKeyAlias); //$NON-NLS-1$

        // get the cert
        x509certificate = (X509Certificate) ks.getCertificate (certificateAlias);
        if (null == x509certificate) throw new GeneralSecurityException ("no such certificate "+certificateAlias); //$NON-NLS-1$

    }

    public X509Certificate getCertificate () throws GeneralSecurityException, PrivilegedActionException {
        initSecurity ();
        return x509certificate;
    }

    public PrivateKey getPrivateKey () throws GeneralSecurityException, PrivilegedActionException {
        initSecurity ();
        return privateKey;
    }

    /**
     * The TreeMap sorts keys, so insertion order never changes the result; properties {b=2, a=1}
     * with locale en_US give "{a=1, b=2}en_US", followed by the principal's text when one is set.
     */
    private void _rehash () {
        StringBuffer sb = new StringBuffer ();
        StringWriter sw = new StringWriter ();
        sw.write (new TreeMap (this).toString ());
        this.hash = sw.toString () + (this.locale != null ? this.locale.toString () : "") + (this.authUser != null ? this.authUser.toString () : ""); //$NON-NLS-1$
    }

    /**
     * Derived from the same identity string as equals, so equal requests always share a hash code.
     */
    public int hashCode () { return this.hash.hashCode (); }

    public boolean equals (Object obj) {
        if ( obj != null && obj instanceof IeConnectionRequestInfo ) {
            // Equality compares the full identity strings of both requests.
            return this.hash.equals (((IeConnectionRequestInfo) obj).hash);
        }
        else return false;
    }

    /**
    IeConnectionRequestInfo must be cloneable. If you add additional members dont
    forget to copy them.
    */
    public Object clone () {
        // Copies keys through setProperty, and the cached certificate and private key are not
        // carried over.
        IeConnectionRequestInfo cxInfo = new IeConnectionRequestInfo ();
        for (Enumeration keys = this.keys () ; keys.hasMoreElements () ;) {
            String key = (String) keys.nextElement ();
            cxInfo.setProperty (key, this.getProperty (key));
        }
        // These setters rehash, so after them the clone's identity string matches the source's as
        // long as the source was rehashed after its last change.
        cxInfo.setLocale (this.locale);
        cxInfo.setAuthUser (this.authUser);
        return cxInfo;
    }

    public void load (String str) {
        // The string is read as characters, and a failed load only prints a stack trace.
        try { load (new StringReader (str)); }
        catch (IOException ex) { ex.printStackTrace (System.err); }
        _rehash ();
    }

    /**
     * A principal takes precedence over the user name; otherwise the password is masked, so a
     * request with neither user name nor password prints "null:NULL".
     */
    public String toString () {
        if (null != authUser)
            return "AUTH-USER:" + authUser; //$NON-NLS-1$
        String name=getUserName ();
        String password=getPassword ();
        return name+':'+(password == null ? "NULL" : "*****"); //$NON-NLS-1$ //$NON-NLS-2$

    }
}

package com.lorvitec.util;

import com.lorvitec.au.IEProperties;
import com.lorlevik.windchill.keystore.WTKeyStore;

import java.io.IOException;
import java.io.Serializable;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Url parse and format support.  Supports at least <URL> style urls
 * in iScript.
 *
 * E.g. ldap://localhost:389
 *      ldap://localhost/dc=lorvitec,dc=com?*
 *      ldap://localhost/dc=lorvitec,dc=com??sub?objectclass=user
 *
 * URL structure is:
 *
 *   scheme://[[principal][:secret]@][host][:port]/dn[?attributes[?scope[?filter[?extensions]]]]
 *
 */
public class Url implements Serializable {

  // URL components
  private String scheme = "ldap";         // URL access scheme
  private String principal = null;        // URL principal (e.g. user name)
  private String secret = null;           // URL secret (e.g. password)
  private String attributes = null;       // URL attributes (case-ignore)
  private String host = "localhost";      // URL host name
  private int port = 389;                 // URL port number
  private String scope = null;            // URL scope (case-ignore)
  private String filter = null;           // URL filter
  private String extensions = null;       // URL extensions
  private String dn = null;               // URL distinqish name

  private String schemes[] = {"ldap", "ftp", "http", "file"};
  private int defaultPorts[] = {389,  21,    80,     0};


  /**
   * Return the string representation of a URL.
   * The secret is decrypted with the default keystore.
   * @see #toString(String)
   */
  public String toString() {
    return toString(null);
  }


  /**
   * Return the string representation of a URL.
   */
  public String toString(String secretKey) {
    StringBuffer sb = new StringBuffer();

    // Scheme
    sb.append(scheme + "://");

    // Principal and Secret
    if (principal != null) {
      sb.append(principal);
    }
    if (secret != null) {

      if (secretKey != null) {
        sb.append(":" + getSecret(secretKey));
      } else {
        sb.append(":" + getSecret());
      }

    }
    if (principal != null || secret != null) {
      sb.append("@");
    }

    // Host and Port
    sb.append(host);
    // A port equal to the scheme's default is left out, e.g. ldap with 389 prints no port; an
    // unknown scheme always prints its port.
    if(!isDefaultPort())
      sb.append(":" + port);
    sb.append("/");


    // DN
    if (dn != null)
      sb.append(dn);

    // Attributes, Scope, Filter and Exts
    if (attributes != null || scope != null || filter != null || extensions != null) {
      sb.append("?");
      if (attributes != null)
        sb.append(attributes);

      if (scope != null || filter != null || extensions != null) {
        sb.append("?");
        if (scope != null)
          sb.append(scope);

        if (filter != null || extensions != null) {
          sb.append("?");
          if (filter != null)
            sb.append(filter);

          if (extensions != null)
            sb.append("?" + extensions);
        }
      }
    }

    // Return a URL string
    return sb.toString();
  }


  /**
   * Return the string representation of a URL.
   * The returned value includes the encrypted hidden field value.
   */
  public String toStringEncrypted() {
    StringBuffer sb = new StringBuffer();

    // Scheme
    sb.append(scheme + "://");

    // Principal and Secret
    if (principal != null) sb.append(principal);
    // The stored secret is written as is, so an encrypted value stays encrypted in the result.
    if (secret != null) sb.append(":" + secret);
    if (principal != null || secret != null) sb.append("@");

    // Host and Port
    sb.append(host);
    if(!isDefaultPort())
      sb.append(":" + port);
    sb.append("/");

    // DN
    if (dn != null) sb.append(dn);

    // Attributes, Scope, Filter and Exts
    if (attributes != null || scope != null || filter != null || extensions != null) {
      sb.append("?");
      if (attributes != null) sb.append(attributes);
      if (scope != null || filter != null || extensions != null) {
        sb.append("?");
        if (scope != null) sb.append(scope);
        if (filter != null || extensions != null) {
          sb.append("?");
          if (filter != null) sb.append(filter);
          if (extensions != null) sb.append("?" + extensions);
        }
      }
    }

    // Return a URL string
    return sb.toString();
  }


  /**
   * return the string representation of a URL.
   * The principal and secret are not returned.  This is
   * used on user interfaces.
   */
  public String toDisplayString() {
    // Clearing principal and secret on a copy keeps this object's credentials intact; the copy's
    // secret is already decrypted but then removed.
    Url obj = (Url) clone();
    obj.setPrincipal(null);
    obj.setSecret(null);
    return obj.toString();
  }



  /**
   * Clone a URL object, decrypting the secret with the given keystore location.
   */
  public Object clone(String secretKey) {
    Url obj = new Url();
    obj.setAttributes(getAttributes());
    obj.setDn(getDn());
    obj.setExtensions(getExtensions());
    obj.setFilter(getFilter());
    obj.setHost(getHost());
    obj.setPort(getPort());
    obj.setPrincipal(getPrincipal());
    obj.setScheme(getScheme());
    obj.setScope(getScope());
    // The clone holds the decrypted secret, so it no longer needs the keystore.
    obj.setSecret(getSecret(secretKey));
    return obj;
  }

  /**
   * Clone a URL object, decrypting the secret with the default keystore.
   */
  public Object clone() {
    Url  obj = new Url();
    obj.setAttributes(getAttributes());
    obj.setDn(getDn());
    obj.setExtensions(getExtensions());
    obj.setFilter(getFilter());
    obj.setHost(getHost());
    obj.setPort(getPort());
    obj.setPrincipal(getPrincipal());
    obj.setScheme(getScheme());
    obj.setScope(getScope());
    obj.setSecret(getSecret());
    return obj;
  }


  /**
   * Set URL scheme (e.g. ldap, http, ftp)
   */
  public void setScheme(String in) {
    scheme = in;
  }

  /**
   * Get URL scheme (e.g. ldap, http, ftp)
   */
  public String getScheme() {
    return scheme;
  }

  /**
   * Set URL principal (e.g. user name)
   */
  public void setPrincipal(String in) {
    principal = in;
  }

  /**
   * Get URL principal (e.g. user name).
   */
  public String getPrincipal() {
    return principal;
  }

  /**
   * Set URL secret (e.g. password)
   */
  public void setSecret(String in) {
    secret = in;
  }

  public String getSecret(String secretKey) {
    String s = secret;
    // Only secrets that start with "encrypted." are looked up; a keystore that cannot be opened or
    // has no entry leaves the stored value returned unchanged.
    if (s != null && s.indexOf("encrypted.") == 0) {
      WTKeyStore wtKeyStore = null;
      try {
        wtKeyStore = new WTKeyStore(secretKey);
      }
      catch (IOException ioexception) {
        // we will just return encoded value
      }
      String text = wtKeyStore != null ? wtKeyStore.get(s) : null;
      if(text != null) s = text;
    }
    return s;
  }


  /**
   * Get URL secret (e.g. password).
   * Encrypted values are decrypted with the keystore under the product root.
   */
  public String getSecret() {
    String s = secret;

    // Is the secret encrypted?
    if(s != null && s.indexOf("encrypted.") != -1) {
      // Get key from keystore
      String secretKey = IEProperties.getProductRoot();
      s = getSecret(secretKey);
    }

    return s;
  }

  /**
   * Set URL attributes.
   */
  public void setAttributes(String in) {
    attributes = in;
  }

  /**
   * Get URL attributes.
   */
  public String getAttributes() {
    return attributes;
  }

  /**
   * Set URL host.
   */
  public void setHost(String in) {
    host = in;
  }

  /**
   * Get URL host.
   */
  public String getHost() {
    return host;
  }

  /**
   * Set URL port.
   * Only values from 0 to 65535 are accepted
   */
  public void setPort(int in) {
    // Out-of-range values are ignored and the previous port is kept, so a bad parse never changes
    // the port.
    if(in < 0 || in > 65535)
      return;
    port = in;
  }

  /**
   * Get URL port.
   */
  public int getPort() {
    return port;
  }


  /**
   * Set URL scope.
   */
  public void setScope(String in) {
    // Blank values are stored as null so toString omits the part instead of writing an empty one;
    // setAttributes has no such rule.
    if (in!= null && in.trim().equals("")) {
      scope = null;
    } else {
      scope = in;
    }
  }

  /**
   * Get URL scope.
   */
  public String getScope() {
    return scope;
  }

  /**
   * Set URL filter.
   */
  public void setFilter(String in) {
    if (in!= null && in.trim().equals("")) {
      filter = null;
    } else {
      filter = in;
    }
  }

  /**
   * Get URL filter.
   */
  public String getFilter() {
    return filter;
  }

  /**
   * Set URL extensions.
   */
  public void setExtensions(String in) {
    if (in!= null && in.trim().equals("")) {
      extensions = null;
    } else {
      extensions = in;
    }
  }

  /**
   * Get URL extensions.
   */
  public String getExtensions() {
    return extensions;
  }

  /**
   * Set URL distinqished name.
   */
  public void setDn(String in) {
    if (in!= null && in.trim().equals("")) {
      dn = null;
    } else {
      dn = in;
    }
  }

  /**
   * Get URL distinqished name.
   */
  public String getDn() {
    return dn;
  }

  public boolean isDefaultPort() {
    // Scheme match ignores case, so "LDAP" also uses port 389.
    for(int q = 0; q < schemes.length; q++) {
      if (scheme.equalsIgnoreCase(schemes[q]))
        return port == defaultPorts[q];
    }
    return false;
  }

  /**
   * determine proper JNDI PROVIDER_URL for LDAP - without any parameters
   */
  public String getProviderUrl() {
    return scheme + "://" + host + (isDefaultPort()?"":":" + port);
  }


  /**
   * Url default constructor.
   */
  public Url() {}


  /**
   * Url constructor.
   *
   * @param  inUrl  String URL.
   */
  public Url(String inUrl) {

    int schemeEndIdx = inUrl.indexOf("://");
    int startIdx;

    // Without "://" the whole string is read as dn and query parts, and scheme, host and port keep
    // their defaults.
    if (schemeEndIdx  == -1) {
      startIdx = 0;
    } else {
      setScheme(inUrl.substring(0, schemeEndIdx));
      for (int q = 0; q < schemes.length; q++) {
        if (scheme.equalsIgnoreCase(schemes[q]))
          setPort(defaultPorts[q]);
      }
      startIdx = schemeEndIdx + "://".length();
      int fwdSlashIdx = inUrl.indexOf('/', startIdx);
      String hostPort;
      if (fwdSlashIdx == -1) {
        hostPort = inUrl.substring(startIdx);
        startIdx = inUrl.length();
      } else {
        hostPort = inUrl.substring(startIdx, fwdSlashIdx);
        startIdx = fwdSlashIdx + 1;
      }
      // Credentials are split off at the first '@', and the secret at the last ':' of what
      // precedes it, so a principal may contain ':' only if no secret follows.
      int atSignIdx = hostPort.indexOf('@');
      if (atSignIdx == -1) {
        int colonIdx = hostPort.indexOf(':');
        if (colonIdx == -1) {
          setHost(decodeUrl(hostPort));
        } else {
          setHost(decodeUrl(hostPort.substring(0, colonIdx)));
          try {
            // A non-numeric port keeps the scheme's default port (389 for an unknown scheme); the
            // error is only printed.
            setPort(Integer.parseInt(hostPort.substring(colonIdx+1)));
          } catch (NumberFormatException nfe) {
            nfe.printStackTrace(System.err);
          }
        }
      } else {
        String hostPortServer = hostPort.substring(atSignIdx+1);
        int colonIdx = hostPortServer.indexOf(':');
        if (colonIdx == -1) {
          setHost(decodeUrl(hostPortServer));
        } else {
          setHost(decodeUrl(hostPortServer.substring(0, colonIdx)));
          try {
            setPort(Integer.parseInt(hostPortServer.substring(colonIdx+1)));
          } catch (NumberFormatException nfe) {
            nfe.printStackTrace(System.err);
          }
        }
        String userPass = hostPort.substring(0, atSignIdx);
        colonIdx = userPass.lastIndexOf(':');
        if (colonIdx == -1) {
          setPrincipal(decodeUrl(userPass));
        } else {
          setPrincipal(decodeUrl(userPass.substring(0, colonIdx)));
          setSecret(decodeUrl(userPass.substring(colonIdx+1)));
        }
      }
    }
    int questionMarkIdx = inUrl.indexOf('?', startIdx);
    if (questionMarkIdx ==  -1) {
      setDn(decodeUrl(inUrl.substring(startIdx)));
    } else {
      setDn(decodeUrl(inUrl.substring(startIdx, questionMarkIdx)));
      startIdx = questionMarkIdx + 1;
      questionMarkIdx = inUrl.indexOf('?', startIdx);
      if (questionMarkIdx == -1) {
        setAttributes(decodeUrl(inUrl.substring(startIdx)));
      } else {
        setAttributes(decodeUrl(inUrl.substring(startIdx, questionMarkIdx)));
        startIdx = questionMarkIdx + 1;
        questionMarkIdx = inUrl.indexOf('?', startIdx);
        if (questionMarkIdx == -1) {
          // Scope is the only part not URL-decoded.
          setScope(inUrl.substring(startIdx));
        } else {
          setScope(inUrl.substring(startIdx, questionMarkIdx));
          startIdx = questionMarkIdx + 1;
          questionMarkIdx = inUrl.indexOf('?', startIdx);
          if (questionMarkIdx == -1) {
            setFilter(decodeUrl(inUrl.substring(startIdx)));
          } else {
            setFilter(decodeUrl(inUrl.substring(startIdx, questionMarkIdx)));
            startIdx = questionMarkIdx + 1;
            questionMarkIdx = inUrl.indexOf('?', startIdx);
            if (questionMarkIdx == -1) {
              setExtensions(decodeUrl(inUrl.substring(startIdx)));
            } else {
              // Text after a fifth '?' is dropped.
              setExtensions(decodeUrl(inUrl.substring(startIdx, questionMarkIdx)));
            }
          }
        }
      }
    }
  }

  /**
   * decodeUrl translates a String from application/x-www-form-urlencoded format to
   * text/plain. Substrings of the format "%xy"
   * (where x and y are hexedecimal digits) are converted to the
   * character whose code in the range 0x0 to 0xff
   * is represented by the number. %20 is the familiar
   * space character ' ' from URL. Unencoded space characters '+' are
   * also converted to ' '.
   *
   * @param s The String to translate.
   *
   * @return  Translated value.
   */
  public static String decodeUrl(String s) {

    if (s == null) {
      return null;
    } else {
      StringBuffer buffer = new StringBuffer();
      int i = 0;
      int slen = s.length();
      while (i < slen) {
        char c = s.charAt(i++);
        // A '%' with fewer than two characters after it, or with non-hex digits, is kept
        // literally; e.g. "%41" gives 'A' and "%4" stays "%4".
        if ((c == '%') && ((i + 1) < slen)) {
          int first = Character.digit(s.charAt(i), 16);
          int second = Character.digit(s.charAt(i + 1), 16);
          if ((first != -1) && (second != -1)) {
            // Each escape yields one char from 0 to 255, so multi-byte UTF-8 sequences come out as
            // separate chars rather than one character.
            buffer.append((char)(first * 16 + second));
            i += 2;
          } else {
            buffer.append('%');
          }
        } else if (c == '+') {
          buffer.append(' ');
        } else {
          buffer.append(c);
        }
      }
      return buffer.toString();
    }
  }


  /**
   * Ant task wrapper support.
   */
  public static class AntImpl extends Task {

    protected Url url = null;
    protected String prefix = "url";
    protected Project proj = null;


    /**
     * Ant task constructor.
     */
    public AntImpl() {
      // Starts from a parsed default so the override setters always have an object to change even
      // when no url attribute is given.
      url = new Url("ldap://localhost/");
    }


    /**
     * Set the url to parse.
     */
    public void setUrl(String in) {
      url = new Url(in);
    }


    /**
     * Set prefix value.
     */
    public void setPrefix(String in) {
      prefix = in;
    }


    /**
     * Set dn override value.
     */
    public void setDn(String in) {
      url.setDn(_antAttValue(in));
    }


    /**
     * Set attributes override value.
     */
    public void setAttributes(String in) {
      url.setAttributes(_antAttValue(in));
    }


    /**
     * Set extensions override value.
     */
    public void setExtensions(String in) {
      url.setExtensions(_antAttValue(in));
    }


    /**
     * Set filter override value.
     */
    public void setFilter(String in) {
      url.setFilter(_antAttValue(in));
    }


    /**
     * Set host override value.
     */
    public void setHost(String in) {
      url.setHost(_antAttValue(in));
    }


    /**
     * Set port override value.
     */
    public void setPort(String in) {
      in = _antAttValue(in);
      // A missing, unresolved or non-numeric port sets 389, overwriting any port from the url
      // attribute.
      int i = 389;
      if (in != null) {
        try {
          i = Integer.parseInt(in);
        }
        catch(NumberFormatException nfe) {
          // do nothing
        }
      }
      url.setPort(i);
    }


    /**
     * Set principal override value.
     */
    public void setPrincipal(String in) {
      url.setPrincipal(_antAttValue(in));
    }


    /**
     * Set secret override value.
     */
    public void setSecret(String in) {
      url.setSecret(_antAttValue(in));
    }


    /**
     * Set scope override value.
     */
    public void setScope(String in) {
      url.setScope(_antAttValue(in));
    }

    /**
     * Ant builtin callable.
     *
     * Must be a public void execute()
     */
    public void execute() throws BuildException {

      if(prefix == null)
        throw new BuildException("missing prefix.");

      proj = getOwningTarget().getProject();

      //  set ant properties
      setProperty(prefix + ".url", url.toString());
      setProperty(prefix + ".scheme", url.getScheme());
      setProperty(prefix + ".attributes", url.getAttributes());
      setProperty(prefix + ".dn", url.getDn());
      setProperty(prefix + ".extensions", url.getExtensions());
      setProperty(prefix + ".filter", url.getFilter());
      setProperty(prefix + ".host", url.getHost());
      setProperty(prefix + ".port", ""+url.getPort());
      setProperty(prefix + ".principal", url.getPrincipal());
      setProperty(prefix + ".scope", url.getScope());
      setProperty(prefix + ".secret", url.getSecret());
      setProperty(prefix + ".providerUrl", url.getProviderUrl());
    }


    private void setProperty(String name, String value) {
      if(value == null)
        return;
      proj.setProperty(name, value);
    }

    /**
     * Return an ant attribute value
     */
    private String _antAttValue(String in) {
            /*
             * a task cannot determine if an attribute is an unresolved
             * property, so values that look like one are ignored
             */
      if(in == null)
        return null;
      // A value like "${x}" is treated as not set, so the parsed URL value stays.
      if(in.startsWith("${") && in.endsWith("}"))
        return null;
      if("".equals(in))
        return null;
      return in;
    }
  }
}

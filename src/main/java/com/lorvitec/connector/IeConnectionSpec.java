package com.lorvitec.connector;

import java.security.Principal;
import java.util.Locale;
import java.util.Properties;

/**
 * Connection properties an application passes to IeConnectionFactory.getConnection: the
 * credentials (kept as properties under the IeConnectionRequestInfo names, so that they merge into
 * the request info), the locale and the user the request is made for. Any other property is copied
 * into the request info as it is.
 */
public class IeConnectionSpec extends Properties implements javax.resource.cci.ConnectionSpec {

    /**
     * These two are fields, not properties, so they never appear among the stored properties.
     */
    private Locale locale = null;
    private Principal authUser = null;

    public IeConnectionSpec() {
    }

    public void setUserName(String userName) {
        // Properties cannot hold a null value, so null removes the entry and getUserName returns
        // null again.
        if (userName == null) remove(IeConnectionRequestInfo.USERNAME);
        else setProperty(IeConnectionRequestInfo.USERNAME, userName);
    }

    public String getUserName() {
        return getProperty(IeConnectionRequestInfo.USERNAME);
    }

    public void setPassword(String password) {
        if (password == null) remove(IeConnectionRequestInfo.PASSWORD);
        else setProperty(IeConnectionRequestInfo.PASSWORD, password);
    }

    public String getPassword() {
        return getProperty(IeConnectionRequestInfo.PASSWORD);
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setAuthUser(Principal authUser) {
        this.authUser = authUser;
    }

    public Principal getAuthUser() {
        return authUser;
    }
}

/*
 * Converts a servlet request into a Request that carries up to three context groups. newRequest
 * builds SERVER from headers and connection details, then FORM from request parameters and the
 * optional multipart stream, then COOKIE. It must create the Request first, because multipart
 * extra groups are attached as vdbs to that Request's task. A ".jsp" URI gets no FORM group, and a
 * request without cookies yields a null COOKIE group.
 */
package com.lorvitec.procunit;

import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Task;
import com.lorvitec.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class IeServletRequest {

    /**
     * Names of the context groups; extractLocale in IELocaleFinder reads the "SERVER" group built
     * here.
     */
    public static final String SERVERDATA = "SERVER";
    public static final String CLIENTDATA = "CLIENT";
    public static final String COOKIEDATA = "COOKIE";
    public static final String FORMDATA = "FORM";
    public static final String FILEDATA = "FILE";

    /**
     * Build a Request object from the servlet request and optional multipart data.
     */
    public static Request newRequest(HttpServletRequest req, 
                                    IeMultipartInputStream min)
                                    throws IOException {
        // Any failure below, including from form or multipart handling, is logged when verbose
        // logging is on and rethrown as an IOException carrying only the original message.
        try {
            Request request = new Request(req.getRequestedSessionId());
            request.setContext(getServerData(req));
            Group g =null;
            // getFormData returns null for URIs ending in ".jsp", and then no FORM context is set.
            if((g=getFormData(req, min, request))!=null)
                request.setContext(g);//from multipart
            
            // getCookieData returns null when there are no cookies, and that value is passed on
            // unchanged.
            request.setContext(getCookieData(req));

            return request;
        } catch (Exception e) {
            if(LogWriter.log.verboseError)
                LogWriter.log.println("error", e);
            throw new IOException(e.getMessage());
        }
    }
    /**
     * Get SERVER data.
     */
    public static Group getServerData(HttpServletRequest req) {
        // Every header and derived attribute goes onto this single element.
        Group g = new Group(SERVERDATA);
        Element el = new Element();
        g.addElement(el);
        
        for(Enumeration e = req.getHeaderNames();e.hasMoreElements();) {
            String n = (String)e.nextElement();
            
            // do not propogate auth user/password into server data
            if(n.toLowerCase().startsWith("auth-"))continue;
            
            // Names are lowercased, so "Accept-Language" becomes "accept-language", the name
            // extractLocale looks for; names starting with "auth-" were skipped above.
            String v = req.getHeader(n);
            // Null and empty header values are dropped.
            if(v!=null && !v.equals(""))el.addAtt(new Att(n.toLowerCase(),v));
        }

        //system generated date-time (user acessible)
        Date t = new Date();
        // The pattern gives a 19-character local time with no zone, in the JVM default time zone.
        SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        String date_str = df.format(t);
        el.addAtt(new Att("sysdate",date_str));

        //protocol
        el.addAtt(new Att("protocol",req.getProtocol()));

        //method
        el.addAtt(new Att("method",req.getMethod()));

        //uri
        el.addAtt(new Att("uri",req.getRequestURI()));

        //path_info
        el.addAtt(new Att("path-info",req.getPathInfo()));
       
        //remote ip addr
        String vStr= req.getRemoteAddr();
        el.addAtt(new Att("ip",vStr));

        //remote dns name
        boolean getDns = System.getProperty("com.lorvitec.getRemoteHost", "true").equalsIgnoreCase("true"); 

        // Unless the property is "true" (the default, compared case-insensitively), "dns" repeats
        // the IP, so no reverse lookup is made.
        vStr= getDns ? req.getRemoteHost() : vStr;
        el.addAtt(new Att("dns",vStr));
        
        //user-agent
        vStr=req.getHeader("USER-AGENT");
        // getHeader is case-insensitive, so this can repeat the "user-agent" attribute already
        // added by the header loop.
        if(vStr !=null) el.addAtt(new Att("user-agent",vStr));

        //query-string
        vStr = req.getQueryString();
        if(vStr != null && !vStr.equals(""))el.addAtt(new Att("query-string", vStr));

        //get auth-user - either from the container or from basic auth
        //if basic auth is being used Authorization header will be present
        String auth_user = req.getRemoteUser();
        // A container-authenticated user takes precedence; otherwise a Basic header is decoded,
        // and "user:pw" yields auth-user "user", with the password never stored.
        if(auth_user == null) {
            //get authorization header
            vStr=req.getHeader("Authorization");

            //parse for basic auth
            if((vStr != null) && (vStr.regionMatches(true,0,"Basic ",0,6))) {
                //decode
                String userpass = Base64.decode(vStr.substring(6).trim());

                if(userpass !=null) {
                    int colon_idx = userpass.indexOf(":");
                    // A decoded value without a colon leaves auth_user null, so no attribute is
                    // added.
                    if(colon_idx != -1) auth_user=userpass.substring(0,colon_idx);
                }
            }
        }

        if((auth_user != null) && !auth_user.equals("")) el.addAtt(new Att("auth-user",auth_user));

        return g;
    }
    /**
     * Get FORM data.
     */		
    private static Group getFormData(HttpServletRequest req, IeMultipartInputStream min, Request request)
                                throws Exception,IOException {
        // no FORM data for jsp requests
        if (req.getRequestURI().endsWith(".jsp"))
            return null;

        Group g = new Group(FORMDATA);
        Element el = new Element();
        g.addElement(el);
        
        //check encoding 
        if(req.getCharacterEncoding() == null) {
            try {
                // The encoding must be set before parameters are first read, because they are
                // decoded only once.
                req.setCharacterEncoding("UTF-8");
            } catch (java.io.UnsupportedEncodingException uee) {
                if(LogWriter.log.verboseError)
                    LogWriter.log.println("error", uee);
            }
        }
        Enumeration names = req.getParameterNames();
        if (names != null) {
            for (; names.hasMoreElements(); ) {
                String n = (String)names.nextElement();
                // Each parameter becomes one multi-valued Att; for example, "?a=1&a=2" gives Att
                // "a" with the values 1 and 2.
                String []v = req.getParameterValues(n);
                if(v== null) continue;
    
                Att att = new Att(n);
                for (int i = 0; i < v.length; i++) {
                    att.addValue(v[i]);
                } 
                el.addAtt(att);
            }
        }
        // Multipart parameters are added after the regular ones, so a name present in both appears
        // as two separate Atts.
        if(min!=null) {
            // regular (encoded) form attributes
            for(Enumeration e=min.getParameterNames();e.hasMoreElements();) {
                String n= (String)e.nextElement();
                Vector v = min.getParameterValues(n);
                Att att = new Att(n);
                for(int i=0;v!=null && i< v.size();i++)
                    att.addValue(v.elementAt(i));
            el.addAtt(att);
            }
            Enumeration e = min.getXGroups();
            if(e.hasMoreElements()) {
                //all xgroups are stored as vdb's
                Task t = request.getTask();
                while(e.hasMoreElements())
                t.addVdb(new Group((IeGroup)e.nextElement()));
            }
        }
        return g;
    }
    /**
     * Get COOKIE data; cookie values separated by "|" become separate attributes.
     */
    private static Group getCookieData(HttpServletRequest req) throws IOException{
        Group g = null;
        Cookie cookies[] = req.getCookies();
        if (cookies != null && cookies.length > 0) {
            Element el = new Element();
            g = new Group(COOKIEDATA);
            g.addElement(el);

            for (int i = 0; i < cookies.length; i++) {
                String n = cookies[i].getName();
                String v = cookies[i].getValue();
                int idx;
                // Splitting stops at a "|" in position 0: "a|b|c" gives three Atts a, b and c, but
                // "a||b" gives "a" and then "|b" whole.
                while((idx =v.indexOf("|"))>0) {
                el.addAtt(new Att(n, v.substring(0,idx)));
                v = v.substring(idx+1);
            }
                el.addAtt(new Att(n,v));
            }
        }
        return g;
    }
}

package com.lorvitec.procunit;

import com.lorvitec.au.NamingService;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Request;
import com.lorvitec.util.IEException;
import com.lorvitec.util.LanguagePreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each thread is correlated to one Locale.
 */
public class IELocaleFinder {

    /**
     * Maps each Thread object to its Locale. Entries for finished threads are pruned only when
     * setLocale(Locale) runs.
     */
    private static Map localeTable;

    static {
        // This is only the map's initial capacity, not a limit. It can be overridden by
        // "<service>.socketAccess.maxThreadCount"; a non-numeric value is ignored and 100 is kept.
        int maxThreadCount = 100;

        String serviceName = NamingService.getIEProperties().getCurrentServiceName();
        if (serviceName != null) {
            String count = System.getProperty(serviceName +
                                              ".socketAccess.maxThreadCount");
            if (count != null) {
                try {
                    maxThreadCount = Integer.parseInt(count);
                } catch(NumberFormatException nfe) {
                    ;
                }
            }
        }
        localeTable = Collections.synchronizedMap(new HashMap(maxThreadCount));
    }

    /**
     * Retrieve the locale associated with this thread
     * @return the locale
     */
    public synchronized static Locale getLocale() {
        Locale locale = (Locale)localeTable.get(Thread.currentThread());
        // Falls back to the JVM default locale without storing it for the thread.
        return locale != null ? locale : Locale.getDefault();
    }

    /**
     * Returns the locale associated with this thread, or extracts it from the
     * given request and associates it with this thread.
     * @param request the request containing the locale information
     * @return the locale
     */
    public static Locale getLocale(Request request) {
        Locale locale = (Locale)localeTable.get(Thread.currentThread());
        // An existing entry wins, so a reused thread keeps its earlier locale regardless of this
        // request's Accept-Language.
        if (locale != null) return locale;

        locale = extractLocale(request);
        setLocale(locale);
        return locale;
    }

    /**
     * Associate this thread with the given locale.
     * @param locale the locale
     */
    public static synchronized void setLocale(Locale locale) {
        Thread thread = Thread.currentThread();

        // remove dead threads
        List deadThreads = new ArrayList(10);

        // Dead threads are collected first and removed after the loop, because removing keys
        // during iteration would throw ConcurrentModificationException.
        for (Iterator iter = localeTable.keySet().iterator(); iter.hasNext(); ) {
            Thread t = (Thread) iter.next();
            if (!t.isAlive()) 
                deadThreads.add(t);
        }
        if (! deadThreads.isEmpty()) {
            int size = deadThreads.size();
            for (int i=0; i<size; i++)
                localeTable.remove(deadThreads.get(i));
        }
        localeTable.put(thread, locale);
    }

    /**
     * Associate this thread with a locale for the given language.
     * @param language the language
     */
    public static void setLocale(String language) {
        Locale locale;
        try {
            // The argument is read as an Accept-Language value. A parse failure or a null result
            // falls back to the default locale, so a non-null locale is always stored.
            locale = LanguagePreference.getLocale(
                         LanguagePreference.getAcceptLanguagePreferences(language));
        } catch(IEException ex) {
            locale = null;
        }
        if (locale == null) locale = Locale.getDefault();
        setLocale(locale);
    }

    /**
     * Associate this thread with a locale found in the given request.
     * @param request  the request
     */
    public static void setLocale(Request request) {
        Locale locale = extractLocale(request);
        setLocale(locale);
    }

    /**
     * Extracts the locale from the given request.
     * @param request the request
     * @return the locale
     */
    public static Locale extractLocale(Request request) {
        Locale locale = null;
        Group g = request.getContextGroup("SERVER");
        if (g != null) {
            String language = null;
            // The first element of the SERVER group that carries accept-language wins. If no
            // element has one, language stays null and is still passed to the parser.
            for (Enumeration e1=g.getElements(); e1.hasMoreElements(); ) {
                Element e = (Element)e1.nextElement();
                Att att = e.getAtt("accept-language");
                if (att != null) {
                    language = att.getValue().toString();
                    break;
                }
            }

            try {
                locale = LanguagePreference.getLocale(
                             LanguagePreference.getAcceptLanguagePreferences(language));
            } catch(IEException e) {
                locale = null;
            }
        }
        // The result is never null: with no SERVER group, or no match, the JVM default is
        // returned.
        if (locale == null) locale = Locale.getDefault();
        return locale;
    }
}

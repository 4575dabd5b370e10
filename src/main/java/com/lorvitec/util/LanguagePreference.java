package com.lorvitec.util;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* A client's preferred languages, specified in a HTTP header Accept-language.
*/
public class LanguagePreference
{
    private static final String RESOURCE = "com.lorvitec.util.IEResource";

    // map of language to encoding for default encodings
    private static Hashtable defaultLanguageEncoding = new Hashtable(10);

    /**
     * Fallback encodings, consulted only after no languageEncoding.* system property matches.
     */
    static
    {
        defaultLanguageEncoding.put("zh_CN", "gb2312");
        defaultLanguageEncoding.put("zh_TW", "Big5");
        // A bare "zh" maps to Big5, so Chinese without a country falls back to the zh_TW encoding,
        // not gb2312.
        defaultLanguageEncoding.put("zh", "Big5");
        defaultLanguageEncoding.put("ko", "EUC-KR");
        defaultLanguageEncoding.put("ja", "SJIS");
    }


    private String lang;
    private double qualityValue;

    public LanguagePreference()
    {
    }

    public LanguagePreference(String lang, double qualityValue)
    {
        this.lang = lang;
        this.qualityValue = qualityValue;
    }

    public double getQualityValue()
    {
        return qualityValue;
    }

    public String getLanguage()
    {
        return lang;
    }

    /**
    * Find language preferences and order them so the highest preference is first.
    *
    * Standard format: Qvalue is optional and goes from 1.0 down to 0.0 <br>
    * example: fr; q=1, en; q=0.66, en-uk;q=0.0
    * Shortcut format: if no Qvalue is provided, it is set to 1 <br>
    * example: de;q=7, en-ca,en-uk,fr
    */
    public static Vector getAcceptLanguagePreferences(String acceptLanguageHeader) throws IEException
    {
        int qindex, delimiter, lastdelimiter = 0;
        String languageWithPriority="", lang="";

        Vector preferences = new Vector();
        Vector languages   = new Vector();
        double qvalue;
        LanguagePreference languagePreference = null;

        try
        {
            // Each pass consumes one comma-separated item from the front of the header; the loop
            // ends when nothing is left after the last comma.
            while (acceptLanguageHeader != null && acceptLanguageHeader.length()>0)
            {
                delimiter = acceptLanguageHeader.indexOf(',');
                if (delimiter<0)
                {
                    delimiter = acceptLanguageHeader.length();
                }

                // ex. fr; q=0.66, with '-' changed to '_'
                languageWithPriority = acceptLanguageHeader.substring (lastdelimiter, delimiter).replace('-', '_');

                qindex = languageWithPriority.indexOf(';');	    // must appear before comma
                if (qindex < 0)
                {
                    // no priority info, default to 1
                    qvalue=1;
                    lang = languageWithPriority.trim();
                    languagePreference = new LanguagePreference(lang, qvalue);
                } else
                {
                    // lastdelimiter is always 0 here, so these offsets are relative to the current
                    // item. Because the item was cut at delimiter, its length equals delimiter and
                    // this substring reaches its end.
                    String language = languageWithPriority.substring(lastdelimiter, qindex);
                    String priority = languageWithPriority.substring(qindex+1, delimiter);	//position at q=0.66
                    qindex = priority.indexOf('=');
                    // A ";" without "=" is rejected with resource message 45. The exception is
                    // built by reflection; if that fails, a plain IEException with the same
                    // message is thrown.
                    if (qindex < 0)
                    {
                        // again, no q value provided.
                        try {
                           Class excepClass = Class.forName("com.lorvitec.exception.fatal.IEInternalServiceException");
                           Class objarrClass = Class.forName("[Ljava.lang.Object;");
                           Class stringClass = Class.forName("java.lang.String");
                           Class[] parameterTypes  = { stringClass, stringClass, objarrClass };
                           Constructor cons = excepClass.getConstructor( parameterTypes );
                           Object[] arglist  = { RESOURCE, "45", null };
                           throw (IEException)cons.newInstance(arglist);
                        } catch ( Exception e ) {
                           e.printStackTrace(System.err);
                           throw new IEException( RESOURCE, "45", null);
                        }
                    }
                    // The text after "=" must parse as a double, so "q=abc" ends in
                    // NumberFormatException, wrapped below. Values above 1, as in "de;q=7", are
                    // accepted unchanged.
                    qvalue = (new Double(priority.substring(qindex+1))).doubleValue();
                    lang = language.trim();
                    languagePreference = new LanguagePreference(lang, qvalue);
                }

                // order the languages in our preferences based on qvalue - not real efficient,
                // but it works.  Also, doesn't deal with duplicates, not that they would exist
                int i;
                // Insert before the first entry with a strictly lower q, so equal q values keep
                // header order. "fr;q=0.5,en" gives [en, fr]; "en,fr" gives [en, fr].
                for (i=0; i < preferences.size(); i++)
                {
                    if (((LanguagePreference)preferences.elementAt(i)).getQualityValue() < qvalue)
                    {
                        preferences.insertElementAt(languagePreference, i);
                        languages.insertElementAt(lang, i);

                        break;
                    }
                }
                if (i >= preferences.size())
                {
                    // none smaller, place it at the end of the list
                    preferences.addElement(languagePreference);
                    languages.addElement(lang);
                }


                // The processed item is cut off the header, so positions start again at 0 for the
                // next item.
                lastdelimiter = 0;
                // A trailing comma, as in "en,", ends parsing instead of producing an empty last
                // item.
                if(acceptLanguageHeader.length()>delimiter+1)
                {
                    acceptLanguageHeader = acceptLanguageHeader.substring(delimiter+1);
                }
                else
                {
                    acceptLanguageHeader = null;
                }

            }

            // get an array of just the order of the languages, not the associated qvalues //
            return languages;
        } catch (Exception e) {
            // IEExceptions raised above, such as the missing q value, pass through unwrapped;
            // anything else is wrapped as IEInternalServiceException by reflection, or as a plain
            // IEException if that fails.
            if (e instanceof IEException)
                throw (IEException)e;
            try {
                Class excepClass = Class.forName("com.lorvitec.exception.fatal.IEInternalServiceException");
                Class theClass = Class.forName("java.lang.Throwable");
                Class[] parameterTypes  = { theClass };
                Constructor cons = excepClass.getConstructor( parameterTypes );
                Object[] arglist = { e };
                throw (IEException)cons.newInstance(arglist);
            } catch ( Exception ex ) {
                ex.printStackTrace(System.err);
                throw new IEException(e);
            }
        }
    }

    /**
     * Create a locale from the highest language preference.
     * If the preference list is empty, use the system's default locale.
     * @param languages vector of language preferences highest first
     */
    public static Locale getLocale(Vector languages)
    {
        // The caller must pass a non-null vector; an empty one means no header preference.
        if (languages.size() == 0) {
            return Locale.getDefault();
        }

        String language = "";
        String country = "";
        String variant = "";

        String lang = (String) languages.elementAt(0);
        // "en_ca" gives Locale("en","ca",""). An entry of only underscores, or empty, has no
        // token, so nextToken throws NoSuchElementException.
        StringTokenizer languageTokens = new StringTokenizer(lang, "_");
        language = languageTokens.nextToken();
        if (languageTokens.hasMoreTokens()) {
            country = languageTokens.nextToken();
        }
        if (languageTokens.hasMoreTokens()) {
            variant = languageTokens.nextToken();
        }
        return new Locale(language, country, variant);
    }

    /**
     * Get the encoding for a specific language.
     * @param locale Locale having the language of interest
     * @returns java name for an encoding. Use 8859_1 as default if no other
     *     encoding can be found.
     */
    public static String getEncoding(Locale locale)
    {
        String encoding = null;

        try {
            // First, search in runtime properties for encodings
            Properties properties = System.getProperties();
            // Lookup goes from most to least specific: "zh_TW" tries languageEncoding.zh_TW, then
            // lowercase, then zh.
            String localeString = locale.toString();  // start with language and country

            while (true) {
                // look for locale string as is
                encoding = properties.getProperty("languageEncoding."+localeString);

                // try again, lower case
                if (encoding == null) {
                    encoding = properties.getProperty("languageEncoding."+localeString.toLowerCase());
                }

                if (encoding != null) {
                    break;
                }

                // still not found, save just the language and check again
                int underscore = localeString.lastIndexOf('_');
                if (underscore < 0) {
                    break;
                }

                // Dropping the last "_" segment each pass means a variant locale falls back to
                // language_country, then to the language.
                localeString = localeString.substring(0, underscore);
            }

            // still not found, check for defaults based on language
            if (encoding == null) {
                localeString = locale.toString();
                while (true) {
                    encoding = (String) defaultLanguageEncoding.get(localeString);

                    if (encoding == null) {
                        // Lowercase retry because the built-in keys mix case, as in "zh_CN" and
                        // "ko".
                        encoding = (String) defaultLanguageEncoding.get(localeString.toLowerCase());
                    }

                    if (encoding != null) {
                        break;
                    }

                    // still not found, save just the language and check again
                    int underscore = localeString.lastIndexOf('_');
                    if (underscore < 0) {
                        break;
                    }

                    localeString = localeString.substring(0, underscore);
                }
            }

            // if still not found, look for the default
            // encoding in the runtime system properties
            if (encoding == null) {
                encoding = properties.getProperty("languageEncoding");
            }

            // if still not found, use ISO-8859-1 as a last resort
            if (encoding == null) {
                encoding = "8859_1";
            }

        } catch( Exception e) {
            // An exception here is only printed, and the method returns whatever encoding held at
            // that moment, which may be null.
            e.printStackTrace();
        }

        return encoding;
    }


    /*
    Test program
    */
    static public void main(String [] args) {
        try {
            if( args.length != 1 ) {
                System.out.println("Usage: LanguagePreference HTTPAcceptLanaguageString");
                return;
            }
            Vector vec = getAcceptLanguagePreferences(args[0]);
            String value;
            for( int d=0; d<vec.size(); d++ ) {
                value = (String)vec.elementAt(d);
                System.out.println( d+ ":" + value);
            }
            if( vec.size() > 0 ) {
               System.out.println( "Locale of highest preference = " + getLocale(vec));
               String encoding = getEncoding(getLocale(vec));
               System.out.println( "Encoding = " + encoding );
            }
            LanguagePreference lp = new LanguagePreference();
        } catch ( IEException e ) {
            e.printStackTrace();
        }

    }
}

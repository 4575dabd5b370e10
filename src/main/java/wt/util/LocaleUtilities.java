package wt.util;

import java.util.Locale;

/**
 * Helpers to make locales from text and to choose the encoding of localized files.
 */
public final class LocaleUtilities {

    private LocaleUtilities() {
    }

    /**
     * The locale of a suffix such as "de", "_de_DE" or "" (the root locale).
     */
    public static Locale makeLocale(String suffix) {
        // One leading underscore is dropped, so "_de_DE" and "de_DE" give the same locale.
        String s = suffix.startsWith("_") ? suffix.substring(1) : suffix;
        // At most three parts are kept, so "de_CH_A_B" gives variant "A_B". An empty suffix gives
        // the root locale.
        return makeLocale(s.isEmpty() ? new String[0] : s.split("_", 3), 0);
    }

    /**
     * The locale of the language, country and variant found in args from index start on (missing
     * parts are empty).
     */
    public static Locale makeLocale(String[] args, int start) {
        String language = args.length > start ? args[start] : "";
        String country = args.length > start + 1 ? args[start + 1] : "";
        String variant = args.length > start + 2 ? args[start + 2] : "";
        return new Locale(language, country, variant);
    }

    /**
     * The encoding of files written for the locale: UTF-8, which holds every language.
     */
    public static String getEncoding(Locale locale) {
        // The locale is not consulted: every locale gets UTF-8.
        return "UTF-8";
    }
}

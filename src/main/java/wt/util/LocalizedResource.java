package wt.util;

import java.io.InputStream;
import java.util.Locale;

/**
 * A resource of the class path that has one file per locale: "a/b/name.ext" for the root locale,
 * "a/b/name_de.ext", "a/b/name_de_CH.ext"... for the others.
 */
public class LocalizedResource {

    private final String path;

    public LocalizedResource(String path) {
        this.path = path;
    }

    /**
     * Opens the file of exactly the given locale, or returns null when there is none.
     */
    public InputStream openResource(Locale locale) {
        return WTContext.getContext().getResourceAsStream(getPath(locale));
    }

    /**
     * The path of the file of the locale: the locale suffix goes before the extension, which begins
     * at the first '.' of the file name.
     */
    String getPath(Locale locale) {
        String suffix = (locale == null || locale.toString().isEmpty()) ? "" : "_" + locale;
        int slash = path.lastIndexOf('/');
        int dot = path.indexOf('.', slash + 1);
        return (dot < 0) ? path + suffix : path.substring(0, dot) + suffix + path.substring(dot);
    }
}

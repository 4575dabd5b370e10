package wt.util;

import java.io.FileNotFoundException;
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
     * Opens the file of the locale, else that of the next less specific locale (de_CH, de, then
     * the root file); fails when there is none.
     */
    public InputStream openResource(Locale locale) throws FileNotFoundException {
        // Example: de_CH tries name_de_CH.ext, then name_de.ext, then name.ext. A null locale
        // tries the root file only.
        String suffix = (locale == null) ? "" : locale.toString();
        while (true) {
            InputStream in = WTContext.getContext().getResourceAsStream(getPath(suffix));
            if (in != null)
                return in;
            if (suffix.isEmpty())
                throw new FileNotFoundException(getPath(locale == null ? "" : locale.toString()) + " not found");
            int underscore = suffix.lastIndexOf('_');
            suffix = (underscore < 0) ? "" : suffix.substring(0, underscore);
        }
    }

    /**
     * The path of the file of the locale ("de_CH", "" for the root file): the locale suffix goes
     * before the extension, which begins at the first '.' of the file name.
     */
    String getPath(String locale) {
        String suffix = locale.isEmpty() ? "" : "_" + locale;
        int slash = path.lastIndexOf('/');
        // The dot is searched for only after the last slash, so dots in directory names don't
        // count. Example: "a/b.c/name.x.y" with "de" gives "a/b.c/name_de.x.y".
        int dot = path.indexOf('.', slash + 1);
        // A file name without a dot gets the suffix at its end.
        return (dot < 0) ? path + suffix : path.substring(0, dot) + suffix + path.substring(dot);
    }
}

package wt.util;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

/**
 * Makes collation keys of strings for sorting them in the order of a locale.
 */
public class CollationKeyFactory {

    private final Collator collator;

    public CollationKeyFactory(Locale locale) {
        // A null locale means the default locale at construction time. Keys compare meaningfully
        // only with keys from the same collator.
        collator = Collator.getInstance(locale == null ? Locale.getDefault() : locale);
    }

    public CollationKey getCollationKey(String s) {
        return collator.getCollationKey(s);
    }
}

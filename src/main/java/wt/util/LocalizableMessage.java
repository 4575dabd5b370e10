package wt.util;

import java.util.Locale;

/**
 * A message whose text is resolved for a locale when it is shown.
 */
public interface LocalizableMessage {

    /**
     * Returns the text of this message in the given locale (the context's locale when null).
     */
    String getLocalizedMessage(Locale locale);
}

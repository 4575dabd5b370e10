/*
 * Holds either a plain message or, from the bundle constructors, a WTMessage built from bundle,
 * key and inserts. Every message getter goes through WTException.localize. That gives the plain
 * text when no localizable message is set, and the message identifier when resolving it throws.
 */
package wt.util;

import java.util.Locale;

/**
 * Unchecked counterpart of {@link WTException}: a plain or localizable message, and the exception
 * it wraps.
 */
public class WTRuntimeException extends RuntimeException implements LocalizableMessage {

    static final long serialVersionUID = 1L;

    private LocalizableMessage message;

    public WTRuntimeException(String message) {
        super(message);
    }

    public WTRuntimeException(Throwable throwable) {
        // The cause's toString becomes the plain message, and a null cause leaves both message and
        // cause null.
        super(throwable == null ? null : throwable.toString(), throwable);
    }

    public WTRuntimeException(Throwable throwable, String message) {
        super(message, throwable);
    }

    public WTRuntimeException(String resourceBundle, String messageKey, Object[] textInserts) {
        // The key is also the plain message, which localize uses when no WTMessage is set.
        super(messageKey);
        this.message = new WTMessage(resourceBundle, messageKey, textInserts);
    }

    public WTRuntimeException(Throwable throwable, String resourceBundle, String messageKey, Object[] textInserts) {
        super(messageKey, throwable);
        this.message = new WTMessage(resourceBundle, messageKey, textInserts);
    }

    /**
     * Returns the exception this one wraps, or null.
     */
    public Throwable getNestedThrowable() {
        return getCause();
    }

    @Override
    public String getMessage() {
        // Resolves in the default locale instead of returning the stored text.
        return getLocalizedMessage(Locale.getDefault());
    }

    @Override
    public String getLocalizedMessage() {
        // Passes a null locale on to the localizable message.
        return getLocalizedMessage(null);
    }

    @Override
    public String getLocalizedMessage(Locale locale) {
        return WTException.localize(message, super.getMessage(), locale);
    }
}

package wt.util;

import java.util.Locale;

/**
 * Checked exception whose message is either a plain text or a localizable message (resource bundle,
 * key and inserts) resolved in the reader's locale; it may wrap the exception that caused it.
 */
public class WTException extends Exception implements LocalizableMessage {

    static final long serialVersionUID = 1L;

    private LocalizableMessage message;

    public WTException() {
        super();
    }

    public WTException(String message) {
        super(message);
    }

    public WTException(Throwable throwable) {
        // The message is the cause's toString; a null cause gives no message.
        super(throwable == null ? null : throwable.toString(), throwable);
    }

    public WTException(Throwable throwable, String message) {
        super(message, throwable);
    }

    public WTException(String resourceBundle, String messageKey, Object[] textInserts) {
        super(messageKey);
        this.message = new WTMessage(resourceBundle, messageKey, textInserts);
    }

    public WTException(Throwable throwable, String resourceBundle, String messageKey, Object[] textInserts) {
        super(messageKey, throwable);
        this.message = new WTMessage(resourceBundle, messageKey, textInserts);
    }

    public WTException(Throwable throwable, LocalizableMessage message) {
        // No plain text: if the message fails to resolve and is not a WTMessage, the text is null.
        super(null, throwable);
        this.message = message;
    }

    /**
     * Returns the exception this one wraps, or null.
     */
    public Throwable getNestedThrowable() {
        return getCause();
    }

    @Override
    public String getMessage() {
        // getMessage names the default locale, while getLocalizedMessage() passes null and leaves
        // the choice to the message.
        return getLocalizedMessage(Locale.getDefault());
    }

    @Override
    public String getLocalizedMessage() {
        return getLocalizedMessage(null);
    }

    @Override
    public String getLocalizedMessage(Locale locale) {
        return localize(message, super.getMessage(), locale);
    }

    static String localize(LocalizableMessage message, String plain, Locale locale) {
        // Without a localizable message, the plain text is returned as it is, even when null.
        if (message == null) {
            return plain;
        }
        try {
            return message.getLocalizedMessage(locale);
        } catch (RuntimeException e) {
            // no bundle or key: show what identifies the message
            return (message instanceof WTMessage) ? ((WTMessage) message).getMessageIdentifier() : plain;
        }
    }
}

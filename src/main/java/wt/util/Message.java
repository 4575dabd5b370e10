package wt.util;

import java.io.Serializable;

/**
 * A message given to the user as feedback.
 */
public interface Message extends LocalizableMessage, Serializable {
}

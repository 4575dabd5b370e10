package com.lorlevik.core.meta.container.common;

import java.util.EventListener;

/**
 * Told when the content of a container is modified or removed.
 */
public interface ContentChangedListener extends EventListener {

    /**
     * Gets an event that names the attribute whose content was modified.
     */
    void contentModified(ContentChangedEvent event);

    void contentRemoved(ContentChangedEvent event);
}

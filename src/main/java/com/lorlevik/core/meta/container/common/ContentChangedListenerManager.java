/*
 * Keeps the content listeners of one container and delivers modified and removed events to them.
 * Adding, removing and hasListeners all lock the manager. The fire methods take a copy of the list
 * under that lock, then call the listeners outside it. A listener that adds or removes listeners
 * during delivery therefore affects only later events, and the list is never changed while it is
 * being iterated. The list is transient, so it is never serialized.
 */
package com.lorlevik.core.meta.container.common;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the content listeners of a container and tells them of changes.
 */
public class ContentChangedListenerManager implements Serializable {

    static final long serialVersionUID = 1L;

    private transient List<ContentChangedListener> listeners = new ArrayList<ContentChangedListener>();

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Field initializers do not run when a Serializable object is deserialized. Without this
        // line, the list would be null afterwards and every method would throw
        // NullPointerException.
        listeners = new ArrayList<ContentChangedListener>();
    }

    public synchronized void addContentChangedListener(ContentChangedListener listener) {
        // Null is ignored, and a listener equal to one already registered is skipped, so each
        // listener gets a given event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeContentChangedListener(ContentChangedListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean hasListeners() {
        return !listeners.isEmpty();
    }

    public void fireContentModifiedEvent(ContentChangedEvent event) {
        // Iterates the copy from snapshot, not the live list. An exception thrown by one listener
        // stops delivery to the listeners after it.
        for (ContentChangedListener l : snapshot()) {
            l.contentModified(event);
        }
    }

    public void fireContentRemovedEvent(ContentChangedEvent event) {
        for (ContentChangedListener l : snapshot()) {
            l.contentRemoved(event);
        }
    }

    private synchronized List<ContentChangedListener> snapshot() {
        return new ArrayList<ContentChangedListener>(listeners);
    }
}

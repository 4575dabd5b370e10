/*
 * Abstract content source that keeps an id and opens content for it through the subclass's
 * openContent; a null id makes getContent return null without calling openContent. Subclasses call
 * reportChanged to notify registered listeners in the order they were added. toString shows the id
 * through contentIdToString, which subclasses may override.
 */
package com.sm.javax.swingx;

import java.util.ArrayList;

public abstract class UIInputDataSource<ContentId, Content> {
    public UIInputDataSource(ContentId contentId) {
        this.contentId = contentId;
    }

    public Content getContent() throws Exception {
        return contentId == null ? null : openContent(contentId);
    }

    public abstract Content openContent(ContentId contentId) throws Exception;

    public ContentId getContentId() {
        return contentId;
    }

    private ContentId contentId;

    /**
     * Created on the first addChangeListener; until then reportChanged does nothing.
     */
    private ArrayList<ChangeListener> listeners = null;

    public static interface ChangeListener {
        public void changed();
    }

    protected void reportChanged() {
        if (listeners != null) {
            for (ChangeListener l : listeners) l.changed();
        }
    }

    /**
     * Null listeners are ignored; duplicates are not checked, so a listener added twice is
     * notified twice.
     */
    public final void addChangeListener(ChangeListener l) {
        if (l != null) {
            if (listeners == null) listeners = new ArrayList<>();
            listeners.add(l);
        }
    }

    /**
     * ArrayList.remove drops only the first equal entry.
     */
    public final void removeChangeListener(ChangeListener l) {
        if (l != null) {
            if (listeners != null) listeners.remove(l);
        }
    }

    @Override
    public String toString() {
        return contentId == null ? null : contentIdToString(contentId);
    }

    protected String contentIdToString(ContentId contentId) {
        return contentId.toString();
    }
}

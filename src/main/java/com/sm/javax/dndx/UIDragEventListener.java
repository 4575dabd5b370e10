/*
 * Callbacks for the enter, over and exit stages of a drag, carrying no event data.
 */
package com.sm.javax.dndx;

public interface UIDragEventListener {
    public void onDragEnter();
    public void onDragOver();
    public void onDragExit();
}

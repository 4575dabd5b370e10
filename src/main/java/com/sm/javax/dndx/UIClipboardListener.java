/*
 * Tracks which of a fixed set of flavors are available on one UIClipboard and reports them through
 * the flavorAdded and flavorRemoved hooks. Attaching registers this object as an AWT
 * FlavorListener. Each change event re-checks every flavor. If a tracked flavor is available and
 * the wrapper does not already own the content, the listener asks the wrapper to take ownership.
 * availableFlavors[i] holds the last result for dataFlavors[i].
 */
package com.sm.javax.dndx;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.EventListener;

public class UIClipboardListener implements EventListener, FlavorListener {
    private final DataFlavor[] dataFlavors;
    private final boolean[] availableFlavors;
    private UIClipboard clipboard = null;

    public UIClipboardListener(UIClipboard clipboard, DataFlavor... dataFlavors) {
        // Copied so later changes to the caller's array cannot shift the indexes shared with
        // availableFlavors.
        this.dataFlavors = dataFlavors.clone();
        availableFlavors = new boolean[dataFlavors.length];
        Arrays.fill(availableFlavors, false);
        // A null clipboard leaves the listener detached until addToClipboard is called.
        addToClipboard(clipboard);
    }

    public UIClipboardListener(DataFlavor... dataFlavors) {
        this(null, dataFlavors);
    }

    public DataFlavor[] getDataFlavors() {
        return dataFlavors;
    }

    public void addToClipboard() { addToClipboard(UIClipboard.getSystemClipboard()); }

    public void addToClipboard(UIClipboard clipboard) {
        // Detaching first keeps the listener registered on at most one clipboard, and never twice
        // on the same one.
        removeFromClipboard();
        if (clipboard != null) {
            this.clipboard = clipboard;
            // Checked before registering, so the hooks fire for flavors already present when the
            // listener attaches.
            updateAvailableFlavors();
            clipboard.getClipboard().addFlavorListener(this);
        }
    }

    public void removeFromClipboard() {
        if (clipboard != null) {
            clipboard.getClipboard().removeFlavorListener(this);
            clipboard = null;
            // With no clipboard every flavor reads as unavailable, so each flavor that was
            // available gets flavorRemoved.
            updateAvailableFlavors();
        }
    }

    public UIClipboard getClipboard() { return clipboard; }

    private boolean updateAvailableFlavors() {
        int nChanges = 0;
        Clipboard clipboard = (this.clipboard == null) ? null : this.clipboard.getClipboard();
        try {
            for (int i=0; i<dataFlavors.length; i++) {
                DataFlavor flavor = dataFlavors[i];
                boolean wasAvailable = availableFlavors[i];
                // Assigns and tests at once. flavorAdded fires for every available flavor on each
                // update, not only for new ones. The result is true when at least one tracked
                // flavor is available. Example: tracking string and URL while only text is present
                // gives flavorAdded(string), nChanges 1, and true.
                if (availableFlavors[i] = clipboard == null ? false : clipboard.isDataFlavorAvailable(flavor)) {
                    flavorAdded(flavor);
                    nChanges += 1;
                } else if (wasAvailable) {
                    flavorRemoved(flavor);
                }
            }
        } catch (IllegalStateException e) {
        }
        return (nChanges > 0) ? true : false;
    }

    private boolean blockUpdateChanges() {
        if (clipboard != null && clipboard.ownsClipboard()) {
            // ownership is not taken again while this clipboard owns the current content
            return true;
        }
        return false;
    }

    /**
     * Every listener updates its flavors; when a tracked flavor is available, the first one takes
     * ownership so the re-put content does not loop through further ownership changes.
     */
    @Override
    public final void flavorsChanged(FlavorEvent event) {
        if (updateAvailableFlavors() && clipboard != null) {
            if (!blockUpdateChanges()) {
                clipboard.gainOwnershipOfCurrentContent();
            }
        }
    }

    protected Object getData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // Throws NullPointerException while detached.
        return clipboard.getClipboard().getData(flavor);
    }

    protected void flavorAdded(DataFlavor flavor) {
    }

    protected void flavorRemoved(DataFlavor flavor) {
    }
}

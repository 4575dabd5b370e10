/*
 * Wraps one AWT clipboard: the platform clipboard, the platform selection, or a private named one.
 * It lazily creates shared wrappers for the first two. Listeners attach through addListeners or
 * the static helpers. When a listener sees tracked flavors, it calls
 * gainOwnershipOfCurrentContent, which sets the ownership flag that those listeners check. AWT
 * clears the flag through lostOwnership.
 */
package com.sm.javax.dndx;

import com.sm.javax.langx.Strings;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

/**
 * Wraps an AWT clipboard and records whether this wrapper currently owns its contents, so
 * listeners do not take ownership again on the change events it causes itself.
 */
public class UIClipboard implements ClipboardOwner {
    /**
     * Shared wrappers, created on first use by the getters below; while systemClipboard is null,
     * updateSystemListeners does nothing.
     */
    public static UIClipboard systemClipboard = null;
    public static UIClipboard systemSelection = null;

    private final java.awt.datatransfer.Clipboard clipboard;
    public java.awt.datatransfer.Clipboard getClipboard() { return clipboard; }

    private boolean ownClipboard = false;

    public UIClipboard() { this(Toolkit.getDefaultToolkit().getSystemClipboard()); }
    /**
     * A clipboard local to this process and not connected to the platform.
     */
    public UIClipboard(String name) { this(new Clipboard(name)); }
    public UIClipboard(Clipboard cb) { clipboard = cb; }

    public static final UIClipboard getSystemSelectionClipboard() {
        if (systemSelection == null) {
            // Wraps whatever Toolkit returns, which is null on platforms without a selection
            // clipboard; attaching listeners to such a wrapper then throws NullPointerException.
            systemSelection = new UIClipboard(Toolkit.getDefaultToolkit().getSystemSelection());
        }
        return systemSelection;
    }

    public static final UIClipboard getSystemClipboard() {
        if (systemClipboard == null) {
            systemClipboard = new UIClipboard();
        }
        return systemClipboard;
    }

    public static final void copyToSystemClipboard(String s) {
        // Goes to the platform clipboard directly with no owner, so no wrapper's ownership flag
        // changes; text that Strings.isEmpty rejects leaves the clipboard as it is.
        if (!Strings.isEmpty(s))
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(s), null);
    }


    public void addListeners(UIClipboardListener... listeners) {
        for (UIClipboardListener listener : listeners) {
            listener.addToClipboard(this);
        }
    }

    /**
     * Only listeners currently attached to this wrapper are detached; the others keep their
     * clipboard.
     */
    public void removeListeners(UIClipboardListener... listeners) {
        for (UIClipboardListener listener : listeners) {
            if (this == listener.getClipboard())
                listener.removeFromClipboard();
        }
    }

    /**
     * Unlike removeListeners, detaches each listener from whichever clipboard it is on.
     */
    public static void removeFromClipboard(UIClipboardListener... listeners) {
        for (UIClipboardListener listener : listeners) {
            listener.removeFromClipboard();
        }
    }

    /**
     * Attaches each listener to the shared system clipboard wrapper, creating it if needed.
     */
    public static void addToClipboard(UIClipboardListener... listeners) {
        for (UIClipboardListener listener : listeners) {
            listener.addToClipboard();
        }
    }

    public void updateListeners() {
        // Sends a synthetic change event to every flavor listener on the wrapped clipboard, so
        // they re-check availability without a real clipboard change.
        FlavorEvent fev = new FlavorEvent(clipboard);
        for (FlavorListener listener : clipboard.getFlavorListeners()) {
            listener.flavorsChanged(fev);
        }
    }

    public static void updateSystemListeners() {
        if (systemClipboard != null)
            systemClipboard.updateListeners();
    }

    public void gainOwnershipOfCurrentContent() {
        try {
            // Waits 200 ms, reads the current contents and puts the same Transferable back with
            // this wrapper as owner, so AWT calls lostOwnership when other content replaces it.
            Thread.sleep(200);
            Transferable trans = clipboard.getContents(this);
            int flavorIndex = 0;
            for (DataFlavor f : trans.getTransferDataFlavors()) {
                System.out.println("falvor ["+(flavorIndex++)+
                        (f.isFlavorRemoteObjectType() ? "R" : "")+
                        (f.isFlavorTextType() ? "T" : "")+
                        "]="+f);
            }
            clipboard.setContents(trans, this);
            System.out.println("gainOwnershipOfCurrentContent: "+trans);
            // Set only after setContents returns; any exception on the way, such as a null
            // Transferable or an unavailable clipboard, is swallowed and leaves the flag
            // unchanged.
            ownClipboard = true;
        } catch (Exception e) {
        }
    }

    /**
     * Called by AWT when another owner replaces the contents; this lets listeners take ownership
     * again.
     */
    @Override
    public void lostOwnership(Clipboard clip, Transferable contents) {
        ownClipboard = false;
    }

    public boolean ownsClipboard() {
        return ownClipboard;
    }
    
}

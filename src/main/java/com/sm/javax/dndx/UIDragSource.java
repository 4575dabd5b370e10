/*
 * Turns drag gestures on one component into AWT drags supplied by a list of providers. The
 * constructor creates a gesture recognizer for copy and move. On a gesture, the inner listener
 * picks a provider, starts the drag with that provider's Transferable and remembers both.
 * dragDropEnd can then tell the same provider to remove that data after a successful move.
 */
package com.sm.javax.dndx;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.ArrayList;

public class UIDragSource {
    private final ArrayList<UIDragSourceProvider> providers = new ArrayList<UIDragSourceProvider>();

    public final DragSource source = new DragSource();
    private final Listener listener = new Listener();

    private class Listener implements DragGestureListener, DragSourceListener {
        private UIDragSourceProvider provider = null;
        private Transferable data = null;

        @Override
        public void dragGestureRecognized(DragGestureEvent dge) {
            for (UIDragSourceProvider provider : providers) {
                // Providers are tried in the order added, and the first whose actions overlap the
                // gesture wins. A move (2) against copy-or-move (3) gives 2 and matches, while
                // ACTION_NONE (0) never matches.
                if ((dge.getDragAction() & provider.getSourceActions()) != 0) {
                    this.provider = provider;
                    this.data = provider.createTransferable();
                    source.startDrag(dge, provider.getCursor(), data, this);
                    break;
                }
            }
        }

        @Override
        public void dragEnter(DragSourceDragEvent dsde) {
        }

        @Override
        public void dragOver(DragSourceDragEvent dsde) {
        }

        @Override
        public void dropActionChanged(DragSourceDragEvent dsde) {
        }

        @Override
        public void dragDropEnd(DragSourceDropEvent dsde) {
            if (provider != null) {
                // Only a successful move removes the source data; a copy leaves it in place.
                if (dsde.getDropSuccess() && (dsde.getDropAction() & DnDConstants.ACTION_MOVE) != 0) {
                    provider.removeExportData(data);
                }
            }
        }

        @Override
        public void dragExit(DragSourceEvent dse) {
        }
    }

    public UIDragSource(Component com, UIDragSourceProvider... providers) {
        source.createDefaultDragGestureRecognizer(com, DnDConstants.ACTION_COPY_OR_MOVE, listener);
        provider(providers);
    }

    public UIDragSource provider(UIDragSourceProvider... providers) {
        for (UIDragSourceProvider provider : providers) {
            this.providers.add(provider);
        }
        return this;
    }
}

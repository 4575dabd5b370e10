/*
 * Contract a drag source consults: allowed actions, the data to drag, clean-up after a move, and
 * the cursor.
 */
package com.sm.javax.dndx;

import java.awt.Cursor;
import java.awt.datatransfer.Transferable;

public interface UIDragSourceProvider {
    public int getSourceActions();

    public Transferable createTransferable();

    public void removeExportData(Transferable trans);

    public Cursor getCursor();
}

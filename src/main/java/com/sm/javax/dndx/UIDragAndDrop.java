/*
 * Holds the flavors shared by the listeners in this package, plus short factory methods for drag
 * sources and drop targets.
 */
package com.sm.javax.dndx;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;

public class UIDragAndDrop {
    public static final DataFlavor FILE_LIST_DATA_FLAVOR = java.awt.datatransfer.DataFlavor.javaFileListFlavor;
    public static final DataFlavor STRING_DATA_FLAVOR = java.awt.datatransfer.DataFlavor.stringFlavor;
    /**
     * Text exposed as a Reader; the reader listener passes it to DataFlavor.getReaderForText on
     * drop.
     */
    public static final DataFlavor READER_DATA_FLAVOR = createDataFlavorOrFail("text/plain; class=java.io.Reader");
    public static final DataFlavor URL_DATA_FLAVOR = createDataFlavorOrFail("application/x-java-url; class=java.net.URL");

    /**
     * A missing representation class gives a default-constructed flavor instead of an exception,
     * so static initialization of this class goes on.
     */
    static DataFlavor createDataFlavorOrFail(String mimeType) {
        try {
            return new DataFlavor(mimeType);
        } catch (ClassNotFoundException e) {
            return new DataFlavor();
        }
    }

    public static UIDragSource source(Component com, UIDragSourceProvider provider) {
        return new UIDragSource(com, provider);
    }

    public static UIDropTarget target(Component com, UIDropTarget.ACTION action, UIDropTargetListener... listeners) {
        return new UIDropTarget(com, action, listeners);
    }

    public static UIDropTarget target(Component com, UIDropTargetListener... listeners) {
        return new UIDropTarget(com, listeners);
    }
}

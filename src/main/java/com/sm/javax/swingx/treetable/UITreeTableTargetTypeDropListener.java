package com.sm.javax.swingx.treetable;

import com.sm.javax.dndx.UILocalTypeDataFlavor;
import com.sm.javax.swingx.UITreeTable;

/**
 * Used to provide automatic data transfers of the specified type between compatible components
 * @param <NodeType> Type of source data handled by this drop listener
 * @param <DataType> Type of target data handled by this drop listener
 */
public class UITreeTableTargetTypeDropListener<NodeType, DataType> extends UITreeTableSimpleDropListener<NodeType, DataType> {
    /**
     * Builds the local flavor for cls and then uses the flavor constructor.
     */
    public UITreeTableTargetTypeDropListener(final UITreeTable tree, final Class<DataType> cls) {
        this(tree, UILocalTypeDataFlavor.getFlavor(cls));
    }
    
    /**
     * The flavor decides which transferred data this listener accepts.
     */
    public UITreeTableTargetTypeDropListener(final UITreeTable tree, final UILocalTypeDataFlavor<DataType> flavor) {
        super(tree, flavor);
    }
}

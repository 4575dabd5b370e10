package com.sm.javax.swingx.tree;

import com.sm.javax.dndx.UILocalTypeDataFlavor;

/**
 * Used to provide automatic data transfers of the specified type between compatible components
 * 
 * @param <SourceType> Type of the source data encapsulated within this transfer object
 * @param <TargetType> Type of target data
 */
public class UITreeSourceTypeDropListener<SourceType, TargetType> extends UITreeSimpleDropListener<SourceType, TargetType> {
    /**
     * Builds the flavor for sourceClass and passes it to the flavor-based constructor.
     */
    public UITreeSourceTypeDropListener(Class<SourceType> sourceClass) {
        this(UILocalTypeDataFlavor.getFlavor(sourceClass));
    }
    
    /**
     * Only data offered in this flavor is handled by the inherited drop logic.
     */
    public UITreeSourceTypeDropListener(UILocalTypeDataFlavor<SourceType> flavor) {
        super(flavor);         
    }
}

/*
 * Drop handler for a single flavor tied to the source type, built either from a class or from a
 * ready flavor.
 */
package com.sm.javax.dndx;

public class UIComponentTargetTypeDropListener<SourceType, TargetType> extends UIComponentSimpleDropListener<SourceType, TargetType> {
    public UIComponentTargetTypeDropListener(Class<SourceType> cls) { this(UILocalTypeDataFlavor.getFlavor(cls)); }
    public UIComponentTargetTypeDropListener(UILocalTypeDataFlavor<SourceType> flavor) {
        super(flavor);
    }
}

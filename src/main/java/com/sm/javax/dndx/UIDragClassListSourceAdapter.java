/*
 * Offers the current drag selection only when it is an instance of one of the given classes,
 * subclasses included.
 */
package com.sm.javax.dndx;

public class UIDragClassListSourceAdapter extends UIDragSourceAdapter {
    private final Class<?>[] classes;
    
    public UIDragClassListSourceAdapter(Class<?>... classes) {
        this.classes = classes.clone();
    }
    
    public UIDragClassListSourceAdapter(int defaultActions, Class<?>... classes) {
        super(defaultActions);
        this.classes = classes.clone();
    }
    
    @Override
    public Object getSourceObject() {
        Object selected = getDragSelection();
        if (selected != null) {
            // Example: classes {String} with an Integer selection give null, which makes
            // getSourceActions report no actions. An empty class list never offers anything.
            for (Class<?> cls : classes) {
                if (cls.isInstance(selected)) {
                    return selected;
                }
            }
            return null;
        } else {
            return null;
        }
    }
    
    protected Object getDragSelection() {
        return null;
    }
}

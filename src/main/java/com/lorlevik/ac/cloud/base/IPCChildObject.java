/*
 * Gives an asynchronous object a typed reference to its parent and runs it on the parent's
 * executor, so parent and children share one scheduled pool; every constructor needs a non-null
 * parent because it calls parent.getExecutor() first.
 */
package com.lorlevik.ac.cloud.base;

public class IPCChildObject<PARENT extends IPCAsynchronousObject>  extends IPCAsynchronousObject {
    public final PARENT parent;

    public IPCChildObject(final PARENT parent, final UuidType idType) {
        super(parent.getExecutor(), idType);
        this.parent = parent;
    }

    public IPCChildObject(final PARENT parent, final String uuid) {
        super(parent.getExecutor(), uuid);
        this.parent = parent;
    }

    public IPCChildObject(final PARENT parent, 
            final String prefix, final UuidType idType) {
        super(parent.getExecutor(), prefix, idType);
        this.parent = parent;
    }

    public IPCChildObject(final PARENT parent) {
        super(parent.getExecutor());
        this.parent = parent;
    }
    
}

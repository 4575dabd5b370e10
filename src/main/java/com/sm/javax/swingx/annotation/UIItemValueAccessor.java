/*
 * Wraps a value accessor that was resolved either on a holder class or on an item class, and calls
 * it the matching way. getAccessor tries the holder signatures first and then the item signatures.
 * getValue then either calls the holder's method with the item prepended to the arguments, or
 * calls the item's own method with the arguments as given.
 */
package com.sm.javax.swingx.annotation;

import com.sm.javax.langx.reflect.MethodAmbiguityException;
import com.sm.javax.langx.reflect.MethodVariants;
import com.sm.javax.langx.reflect.ValueAccessor;

public class UIItemValueAccessor<T> {
    private final ValueAccessor<T> accessor;
    private final boolean useHolder;

    public UIItemValueAccessor(ValueAccessor<T> accessor, boolean useHolder){
        this.accessor = accessor;
        this.useHolder = useHolder;
    }

    /**
     * Example: holder mode with itemArgs a, b passes item, a, b; with no itemArgs only the item is
     * passed and nothing is copied. A holder accessor that uses no args is called with just the
     * holder.
     */
    public T getValue(Object holder, Object item, Object ...itemArgs){
        if (useHolder){
            if (accessor.usesArgs()){
                int argsSize = itemArgs.length+1;
                Object[] args = new Object[argsSize];
                args[0] = item;
                if (argsSize > 1){
                    System.arraycopy(itemArgs, 0, args, 1, argsSize-1);
                }
                return accessor.getValue(holder, args);
            } else{
                return accessor.getValue(holder);
            }
        } else{
            return accessor.getValue(item, itemArgs);
        }
    }

    public Class<?> getType(){
        return accessor.getType();
    }

    public static <T> UIItemValueAccessor<T> getAccessor(Class<?> holderClass, MethodVariants<T> holderSignatures, Class<?> ItemClass, MethodVariants<T> itemSignatures, String spec) throws UIPublicAnnotationException, MethodAmbiguityException {
        if (!UIAnnotations.isOmitted(spec)){
            ValueAccessor<T> accessor = ValueAccessor.getAccessor(holderClass, true, spec, holderSignatures);
            if (accessor != null){
                return new UIItemValueAccessor<T>(accessor, true);
            }
            accessor = ValueAccessor.getAccessor(ItemClass, false, spec, itemSignatures);
            if (accessor != null){
                return new UIItemValueAccessor<T>(accessor, false);
            }
            throw new UIPublicAnnotationException(new StringBuilder("cannot find accessor for ").append(spec).toString());
        }
        return null;
    }

    @Override
    public String toString(){
        return accessor.toString();
    }
}

/*
 * Null-tolerant object helpers: default substitution, instance and equality checks,
 * collection-to-array conversion, and a timed wait on a monitor until a condition holds.
 */
package com.sm.javax.langx;

import com.sm.javax.langx.reflect.Classes;
import com.sm.javax.utilx.TimeUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.function.Supplier;

public class Objects {

    public static final Object[] EMPTY_ARRAY = new Object[0];

    /**
     * D extends T lets the default be a subtype of the declared type; noNull(null, 0) returns 0.
     */
    public static <T,D extends T> T noNull(T obj, D defaultObj) {
        return (obj==null)?defaultObj : obj;
    }

    public static boolean isInstanceOfAny(Object obj, Class<?> ...classes) {
        // A null object matches no class, and an empty class list also gives false.
        if (obj!=null) {
            for(Class<?> cls:classes) {
                if (cls.isInstance(obj))
                    return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isInstanceOfSameClass(Object obj, Object obj2) {
        if (obj==obj2)
            return true;
        if ((obj==null)||(obj2==null))
            return false;
        return (obj.getClass()==obj2.getClass());
    }

    public static boolean equals(Object obj, Object obj2) {
        // Null equals only null. Otherwise obj.equals(obj2) decides, so the result follows the
        // first argument's equals.
        return (obj==obj2 || (obj!=null && obj.equals(obj2)));
    }

    public static boolean equalsToAny(Object obj, Object ...objects) {
        for(Object o: objects) {
            if (equals(obj,o))
                return true;
        }
        return false;
    }

    @FunctionalInterface
    public static interface Convert<T,V> {
        public V to(T t);
    }

    public static <T,U extends T,V> V[] toArray(Collection<U> collection, Convert<T,V> convert, V[] array) {
        // The given array is reused only when its length equals the collection size; otherwise a
        // new array of the same component type is made. For example, 3 items with new String[0]
        // yield a new String[3], and a null collection yields an empty array.
        if (array==null)
            throw new IllegalArgumentException("null array");
        int size = (collection==null)?0:collection.size();
        if (array.length!=size) {
            Class<?> clazz = array.getClass().getComponentType();
            array = (V[])Array.newInstance(clazz,size);
        }
        if (size>0) {
            int i = 0;
            for(T obj: collection) {
                array[i++] = convert.to(obj);
            }
        }
        return array;
    }

    public static boolean isBoolean(Object obj) {
        return (obj!=null && Classes.isBoolean(obj.getClass()));
    }

    /**
     * The caller must hold target's monitor, as Object.wait requires. The condition is tested
     * before each wait, and the remaining time shrinks after each wake-up. A timeout of 0 reaches
     * wait(0), which blocks until notified, while a negative timeout makes wait throw
     * IllegalArgumentException.
     */
    public static void wait(Object target, Supplier<Boolean> condition, long timeoutMilliseconds) throws InterruptedException {
        long startTime = TimeUtils.getNow().getTime();
        final long endTime = startTime + timeoutMilliseconds;
        long now;
        do {
            if(condition.get()) {
                return;
            }
            target.wait(timeoutMilliseconds);
            now = TimeUtils.getNow().getTime();
            // For a 1000 ms timeout woken after 300 ms, the next wait is for the remaining 700 ms.
            timeoutMilliseconds = endTime-now;
        } while (timeoutMilliseconds>0);
        // Expiry is reported as InterruptedException, with the start and end times in the message.
        throw new InterruptedException("Timeout expired (waited from " + startTime + " till " + now +")");
    }

}

package wt.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads classes by name and keeps them, so repeated look-ups of the same name are cheap.
 */
public final class ClassCache {

    private static final ConcurrentHashMap<String, Class<?>> CLASSES = new ConcurrentHashMap<String, Class<?>>();

    private ClassCache() {
    }

    public static Class getClass(String className) throws ClassNotFoundException {
        Class<?> c = CLASSES.get(className);
        if (c == null) {
            // The context loader is preferred so that the caller's application classes are found.
            // Without one, this class's loader is used.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            c = Class.forName(className, true, loader != null ? loader : ClassCache.class.getClassLoader());
            // Cached by name only, so the class first loaded for a name is returned to every later
            // caller, whatever its context loader.
            CLASSES.put(className, c);
        }
        return c;
    }
}

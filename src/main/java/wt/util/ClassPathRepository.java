package wt.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads objects serialized in resources of the class path, named after a class
 * ("a/b/C" + extension for class a.b.C).
 */
public final class ClassPathRepository {

    private ClassPathRepository() {
    }

    /**
     * Returns the object serialized in the resource of the class with the given extension, or null
     * when there is no such resource.
     */
    public static Object getSerializedObject(String className, String extension)
            throws IOException, ClassNotFoundException {
        // The extension may be given with or without its dot. Example: "a.b.C" with "ser" or
        // ".ser" both give "a/b/C.ser".
        String path = className.replace('.', '/') + (extension.startsWith(".") ? "" : ".") + extension;
        InputStream in = WTContext.getContext().getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        // Closing the object stream also closes the resource stream. A resource that holds no
        // serialized object makes this throw.
        try (ObjectInputStream ois = new ObjectInputStream(in)) {
            return ois.readObject();
        }
    }
}

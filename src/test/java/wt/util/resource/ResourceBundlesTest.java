package wt.util.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Annotated list bundles (their rules), serialized .RB.ser bundles with their locale parents, and
 * the listing tool.
 */
public class ResourceBundlesTest {

    /** A bundle without @RBUUID is refused. */
    public static class NoUuidResource extends WTListResourceBundle {
        @RBEntry("x")
        public static final String X = "1";
    }

    @RBUUID("wt.util.resource.ResourceBundlesTest$DuplicateResource")
    public static class DuplicateResource extends WTListResourceBundle {
        @RBEntry("a")
        public static final String A = "1";
        @RBEntry("b")
        public static final String B = "1";
    }

    @Test
    void listBundleRules() {
        ResourceBundle rb = ResourceBundle.getBundle("com.lorlevik.windchill.instassm.instassmResource", Locale.ROOT);
        assertEquals("The installation registry file \"{0}\" does not exist.", rb.getString("21"));
        assertThrows(RuntimeException.class, NoUuidResource::new);
        RuntimeException dup = assertThrows(RuntimeException.class, DuplicateResource::new);
        assertEquals("Duplicate key \"1\"", dup.getMessage());
    }

    private static void write(File file, Map<String, Object> values) throws Exception {
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new SerializedResourceBundle(values));
        }
    }

    @Test
    void serializedBundlesWithParents(@TempDir Path dir) throws Exception {
        Map<String, Object> root = new HashMap<>();
        root.put("save", "Save");
        root.put("open", "Open");
        write(dir.resolve("t/b/testRB.RB.ser").toFile(), root);
        write(dir.resolve("t/b/testRB_de.RB.ser").toFile(), new HashMap<>(Collections.singletonMap("save", "Speichern")));

        Thread thread = Thread.currentThread();
        ClassLoader saved = thread.getContextClassLoader();
        thread.setContextClassLoader(new URLClassLoader(new URL[] { dir.toUri().toURL() }, saved));
        try {
            ResourceBundle de = ResourceBundleUtil.getBundle("t.b.testRB", Locale.GERMAN);
            assertEquals("Speichern", de.getString("save"));
            // keys missing in the German bundle come from its parent
            assertEquals("Open", de.getString("open"));
            assertTrue(((SerializedResourceBundle) de).containsKey("open"));
            assertEquals("t.b.testRB_de", de.toString());
            // loaded once, then cached
            assertSame(de, SerializedResourceBundle.getSerializedBundle("t.b.testRB", Locale.GERMAN));
            assertNull(SerializedResourceBundle.getSerializedBundle("t.b.otherRB", Locale.GERMAN));

            System.setProperty("wt.temp", dir.toString());
            ResourceBundleUtil.listToFile("t.b.testRB", Locale.GERMAN);
            String listing = new String(Files.readAllBytes(dir.resolve("b.testRB_de.RB.lst")), "UTF-8");
            assertTrue(listing.contains("open=Open"), listing);
            assertTrue(listing.indexOf("open=Open") < listing.indexOf("save=Speichern"), listing);
        } finally {
            thread.setContextClassLoader(saved);
            System.clearProperty("wt.temp");
        }
    }
}

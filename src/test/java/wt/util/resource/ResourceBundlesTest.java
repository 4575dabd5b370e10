/*
 * Covers three kinds of bundle handling. Annotated WTListResourceBundle classes are checked for
 * @RBUUID and for duplicate keys, where the key is each constant's value. Serialized .RB.ser
 * bundles are loaded through a temporary context class loader, chained to less specific locales
 * and cached. ResourceBundleUtil's listing writes key=value files under the directory named by the
 * wt.temp system property. The tests change global state (the context class loader and wt.temp)
 * and restore it in finally blocks.
 */
package wt.util.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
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

    /**
     * Both constants have the value 1, so the key 1 occurs twice.
     */
    @RBUUID("wt.util.resource.ResourceBundlesTest$DuplicateResource")
    public static class DuplicateResource extends WTListResourceBundle {
        @RBEntry("a")
        public static final String A = "1";
        @RBEntry("b")
        public static final String B = "1";
    }

    /**
     * The project bundle returns the raw pattern with {0} left unformatted, while the two
     * annotated classes fail already in their constructors.
     */
    @Test
    void listBundleRules() {
        ResourceBundle rb = ResourceBundle.getBundle("com.lorlevik.windchill.instassm.instassmResource", Locale.ROOT);
        assertEquals("The installation registry file \"{0}\" does not exist.", rb.getString("21"));
        assertThrows(RuntimeException.class, NoUuidResource::new);
        RuntimeException dup = assertThrows(RuntimeException.class, DuplicateResource::new);
        assertEquals("Duplicate key \"1\"", dup.getMessage());
    }

    /**
     * Files are named after the base name, with package segments as directories and a .RB.ser
     * suffix; mkdirs creates those directories before the serialized map is written.
     */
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
        // The bundle lookup finds the .RB.ser files through the context class loader. Rooting a
        // loader at dir, with the saved loader as parent, makes t/b visible while still resolving
        // every other class.
        thread.setContextClassLoader(new URLClassLoader(new URL[] { dir.toUri().toURL() }, saved));
        try {
            ResourceBundle de = ResourceBundleUtil.getBundle("t.b.testRB", Locale.GERMAN);
            assertEquals("Speichern", de.getString("save"));
            // keys missing in the German bundle come from its parent
            assertEquals("Open", de.getString("open"));
            assertTrue(((SerializedResourceBundle) de).containsKey("open"));
            // toString names the base name together with the locale suffix of the file actually
            // loaded.
            assertEquals("t.b.testRB_de", de.toString());
            // loaded once, then cached
            assertSame(de, SerializedResourceBundle.getSerializedBundle("t.b.testRB", Locale.GERMAN));
            // a locale without a file of its own reads that of the next less specific locale
            assertEquals("Speichern", ResourceBundleUtil.getBundle("t.b.testRB", new Locale("de", "CH")).getString("save"));
            // no file at all: missing, so that ResourceBundleUtil.getBundle falls back
            assertThrows(MissingResourceException.class,
                () -> SerializedResourceBundle.getSerializedBundle("t.b.otherRB", Locale.GERMAN));

            // a bundle of a German file alone has no parent, and lists
            write(dir.resolve("t/b/germanRB_de.RB.ser").toFile(), new HashMap<>(Collections.singletonMap("file", "Datei")));
            // wt.temp decides where the listing file is written.
            System.setProperty("wt.temp", dir.toString());
            ResourceBundleUtil.listToFile("t.b.germanRB", Locale.GERMAN);
            // The listing file name keeps only the last package segment: t.b.germanRB with de
            // becomes b.germanRB_de.RB.lst.
            assertTrue(Files.readAllLines(dir.resolve("b.germanRB_de.RB.lst")).contains("file=Datei"));
        } finally {
            // Restoring the loader and property keeps later tests from seeing the temporary
            // directory.
            thread.setContextClassLoader(saved);
            System.clearProperty("wt.temp");
        }
    }

    /** The listing tool as the README runs it, on bundles of the project. */
    @Test
    void listsBundlesOfTheProject(@TempDir Path dir) throws Exception {
        System.setProperty("wt.temp", dir.toString());
        // Each run gives a base name, a language and an optional country. The expected names
        // follow the same rule as above: wt.util.utilResource becomes util.utilResource_de.RB.lst.
        String[][] runs = { { "wt.util.utilResource", "de" }, { "com.lorvitec.util.IEResource", "en", "US" } };
        String[] files = { "util.utilResource_de.RB.lst", "util.IEResource_en_US.RB.lst" };
        for (int i = 0; i < runs.length; i++) {
            ResourceBundleUtil.main(runs[i]);
            List<String> listing = Files.readAllLines(dir.resolve(files[i]), StandardCharsets.UTF_8);
            ResourceBundle bundle = ResourceBundle.getBundle(runs[i][0]);
            // A listing has two lines beyond one key=value line per key in the bundle.
            assertEquals(Collections.list(bundle.getKeys()).size() + 2, listing.size(), String.join("\n", listing));
            for (String key : Collections.list(bundle.getKeys()))
                assertTrue(listing.contains(key + "=" + bundle.getString(key)), key);
        }

        PrintStream err = System.err;
        ByteArrayOutputStream report = new ByteArrayOutputStream();
        // A missing bundle is reported on System.err instead of being thrown, so stderr is
        // captured to check the message.
        System.setErr(new PrintStream(report, true));
        try {
            ResourceBundleUtil.main(new String[] { "no.such.Resource", "de" });
        } finally {
            System.setErr(err);
        }
        assertTrue(report.toString().contains("MissingResourceException: Can't find bundle for base name no.such.Resource"), report.toString());
        // A failed lookup writes no listing file.
        assertFalse(Files.exists(dir.resolve("such.Resource_de.RB.lst")));
    }
}

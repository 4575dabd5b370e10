package wt.introspection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Display names of classes and properties without introspection information fall back to the
 * names themselves; the missing information is reported as not found. With a model registry, a
 * class's display name comes from its package's display bundle.
 */
public class ClassDisplayNameTest {

    @Test
    void fallbackWithoutClassInfo() {
        assertEquals("x.y.NoSuchClass", new ClassDisplayName("x.y.NoSuchClass").getLocalizedMessage(Locale.ENGLISH));
        assertEquals("prefix", new PropertyDisplayName("x.y.NoSuchClass", "prefix").toString());
        InfoNotFoundException e = assertThrows(InfoNotFoundException.class, () -> WTIntrospector.getClassInfo("x.y.Other"));
        assertEquals("x.y.Other is not registered in the model registry.", e.getLocalizedMessage(Locale.ENGLISH));
    }

    @Test
    void classInfoByAttributeTriesTheWholeName() {
        // a plain class name is looked up as that class, which the model registry doesn't list
        InfoNotFoundException e = assertThrows(InfoNotFoundException.class,
                () -> WTIntrospector.getClassInfoByAttribute("wt.introspection.ClassDisplayName"));
        assertEquals("wt.introspection.ClassDisplayName is not registered in the model registry.",
                e.getLocalizedMessage(Locale.ENGLISH));
    }

    /** ClassDisplayName's main, in a VM of its own whose class path begins with the registry. */
    private static String run(Path registry, String className, String language) throws Exception {
        String classPath = registry + File.pathSeparator
                + System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.language=en",
                "-cp", classPath, ClassDisplayName.class.getName(), className, language).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        return out;
    }

    @Test
    void displayNamesFromTheModelRegistry(@TempDir Path registry) throws Exception {
        Files.write(registry.resolve("modelRegistry.properties"), "wt.introspection.sample=Widget\nwt.introspection=Gizmo\n".getBytes(StandardCharsets.UTF_8));
        for (String name : new String[] { "wt.introspection.sample.Widget", "wt.introspection.Gizmo" }) {
            Path info = registry.resolve(name.replace('.', '/') + "." + WTIntrospector.INFO_EXTENSION);
            Files.createDirectories(info.getParent());
            try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(info))) {
                out.writeObject(new ClassInfo(null, null, name, null, null, false, null, null, null, false, null, null, false, null));
            }
        }
        String out = run(registry, "wt.introspection.sample.Widget", "fr");
        assertTrue(out.contains("Failed to load the introspection information Objet d'exemple."), out);
        out = run(registry, "wt.introspection.sample.Widget", "en");
        assertTrue(out.contains("Failed to load the introspection information Sample widget."), out);
        // no display bundle for the package: the class's own name
        out = run(registry, "wt.introspection.Gizmo", "fr");
        assertTrue(out.contains("Failed to load the introspection information Gizmo."), out);
    }
}

/*
 * Runs TagLibrary's main and its lookup against a tag library written into a temporary task root,
 * capturing what main prints. One test instead starts a separate java process with no template
 * root property, so the file path given is used as it stands. Another lists the tasks of a
 * directory class as tags, which needs the echo task copied into the root and the settings
 * installed through WebServiceHost before main runs.
 */
package com.lorvitec.SAK.tagext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;
import com.lorvitec.exception.fatal.IESyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * TagLibrary as its main starts it, in a VM without a naming service: the library file
 * resolves against the task root (without one, the working directory) and its tags are listed.
 * A library that is no file is a class of the directory (the shipped one, at a free port, that
 * the shipped settings name), whose tasks are its tags; a class the directory lacks is a syntax
 * error.
 */
class TagLibraryTest {

    @TempDir
    static Path root;

    @BeforeAll
    static void library() throws Exception {
        // Template for one tag: both tags use DynamicParameter as their class and differ only in
        // name and attributes.
        String tag = "<tag><name>%s</name><tag-class>com.lorvitec.task.dynamic.DynamicParameter</tag-class>%s</tag>";
        // greet gets one required attribute, name, and part gets none.
        Files.writeString(root.resolve("lib.xml"), "<taglib><description>two tags</description>"
            + String.format(tag, "greet", "<attribute><name>name</name><required>true</required></attribute>")
            + String.format(tag, "part", "") + "</taglib>");
        // Relative library names such as lib.xml resolve against this root.
        System.setProperty("com.lorvitec.taskProcessor.templateRoot", root.toString());
        // The echo task copied here is the one the class listing test expects to see as a tag.
        Files.copy(Path.of("src/main/webapp/WEB-INF/tasks/rpc/echo.xml"),
            Files.createDirectories(root.resolve("rpc")).resolve("echo.xml"));
        // Starts the directory and puts settings naming it first on the context class path, for
        // the test that looks up a class in the directory.
        WebServiceHost.installSettings(Files.createDirectories(root.resolve("settings")));
    }

    private static String listing(String uri) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream saved = System.out;
        // main prints to System.out, so the output is redirected here and restored in finally even
        // if main throws.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            TagLibrary.main(new String[] { uri });
        } finally {
            System.setOut(saved);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void mainListsTheTagsOfTheLibrary() throws Exception {
        String text = listing("lib.xml");
        assertTrue(text.contains("description: two tags"), text);
        assertTrue(text.contains("tag greet") && text.contains("tag part"), text);
        assertTrue(text.contains("name (java.lang.String, required)"), text);
    }

    @Test
    void withoutATaskRootTheFileResolvesAgainstTheWorkingDirectory() throws Exception {
        // Created under target so that the child process can read the file by its path.
        Path lib = Files.createTempDirectory(Path.of("target"), "taglib").resolve("lib.xml");
        Files.copy(root.resolve("lib.xml"), lib);
        // The new VM has no template root property, so the absolute path is used as given, and
        // error output is merged into the text checked below.
        Process java = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
            TagLibrary.class.getName(), lib.toString()).redirectErrorStream(true).start();
        String text = new String(java.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Exit code 0 means main listed the library without failing.
        assertEquals(0, java.waitFor(), text);
        assertTrue(text.contains("description: two tags"), text);
    }

    @Test
    void mainListsTheTasksOfAClassAsTags() throws Exception {
        // A name that is not a file is read as a class of the directory, and its tasks are listed
        // as tags.
        String text = listing("com/lorvitec/Example");
        assertTrue(text.contains("tag echo (com.lorvitec.task.dynamic.DynamicTask): Answers its two parameters"), text);
        // echo's two parameters are listed as optional Objects that take expressions.
        assertTrue(text.contains("optional: [first (java.lang.Object, expressions), second (java.lang.Object, expressions)]"), text);
    }

    @Test
    void anUnknownTagOrLibraryIsASyntaxError() throws Exception {
        TagLibrary lib = TagLibrary.getTagLibrary("lib.xml");
        assertEquals("greet", lib.getTag("greet").getName());
        // An unknown tag in a known library and an unknown library both raise IESyntaxException.
        assertThrows(IESyntaxException.class, () -> lib.getTag("nosuch"));
        assertThrows(IESyntaxException.class, () -> TagLibrary.getTagLibrary("nothere.xml"));
    }
}

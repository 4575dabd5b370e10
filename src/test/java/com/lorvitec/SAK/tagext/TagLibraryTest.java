package com.lorvitec.SAK.tagext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
 * resolves against the task root and its tags are listed.
 */
class TagLibraryTest {

    @TempDir
    static Path root;

    @BeforeAll
    static void library() throws Exception {
        String tag = "<tag><name>%s</name><tag-class>com.lorvitec.task.dynamic.DynamicParameter</tag-class>%s</tag>";
        Files.writeString(root.resolve("lib.xml"), "<taglib><description>two tags</description>"
            + String.format(tag, "greet", "<attribute><name>name</name><required>true</required></attribute>")
            + String.format(tag, "part", "") + "</taglib>");
        System.setProperty("com.lorvitec.taskProcessor.templateRoot", root.toString());
    }

    @Test
    void mainListsTheTagsOfTheLibrary() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream saved = System.out;
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            TagLibrary.main(new String[] { "lib.xml" });
        } finally {
            System.setOut(saved);
        }
        String text = out.toString(StandardCharsets.UTF_8);
        assertTrue(text.contains("description: two tags"), text);
        assertTrue(text.contains("tag greet") && text.contains("tag part"), text);
        assertTrue(text.contains("name (java.lang.String, required)"), text);
    }

    @Test
    void anUnknownTagOrLibraryIsASyntaxError() throws Exception {
        TagLibrary lib = TagLibrary.getTagLibrary("lib.xml");
        assertEquals("greet", lib.getTag("greet").getName());
        assertThrows(IESyntaxException.class, () -> lib.getTag("nosuch"));
        assertThrows(IESyntaxException.class, () -> TagLibrary.getTagLibrary("nothere.xml"));
    }
}

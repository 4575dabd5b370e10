/*
 * Checks that Args splits a command line into its command and named options, read through typed
 * Vars keys, and that Environment puts a new directory in front of the Java library path.
 */
package com.sm.javax.langx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Typed access (Vars) to the options of a command line; the library path set through Environment.
 */
class ArgsTest {

    @Test
    void optionsAreReadTypedFromTheCommandLine() throws Exception {
        // The quoted first token keeps its inner space and becomes the command; options appear as
        // "-key value", "-key=value" with quotes, and a bare "-flag".
        Args args = Args.parseCommandLine("\"/opt/my java/bin/java\" -port 8080 -name=\"two words\" -verbose -ratio 0.5");
        assertEquals("/opt/my java/bin/java", args.getCommand());
        assertEquals(Integer.valueOf(8080), args.get(Vars.Integer("port")));
        // The same text "8080" is read once as Integer and once as Long.
        assertEquals(Long.valueOf(8080), args.get(Vars.Long("port")));
        assertEquals("two words", args.getString("name"));
        // A bare option with no value reads as TRUE.
        assertEquals(Boolean.TRUE, args.get(Vars.Boolean("verbose")));
        assertEquals(Double.valueOf(0.5), args.get(Vars.Double("ratio")));
        assertTrue(args.has(Vars.String("port")));
        assertFalse(args.has("missing"));
        assertNull(args.get(Vars.Integer("missing")));
        // For an absent option, must throws MissingException while get returns null; a value that
        // cannot be converted throws ValueCastException.
        assertThrows(Vars.MissingException.class, () -> args.must(Vars.Integer("missing")));
        assertThrows(ValueCastException.class, () -> args.get(Vars.Integer("name")));
        assertNull(Args.parseCommandLine(null).getCommand());
    }

    @Test
    void javaLibraryPathCanBeSetOnThisRuntime() {
        String before = Environment.getJavaLibraryPath();
        try {
            Environment.addToJavaLibraryPath("/opt/native");
            // The new entry is expected first, joined to the old path by the platform path
            // separator.
            assertEquals("/opt/native" + java.io.File.pathSeparator + before, Environment.getJavaLibraryPath());
        } finally {
            // Restoring the property in finally stops the changed path from leaking into later
            // tests.
            System.setProperty(Environment.JAVA_LIBRARY_PATH_PROPERTY, before);
        }
    }
}

package com.lorvitec.SAK;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import ldapstub.LdapLauncher;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The task compiler with the shipped wt.properties and the settings file it names, whose directory
 * (the shipped one) runs on a free port of this test (both files, so changed, come first on the
 * context class path): it compiles the shipped task root, or the one task it is given, into the
 * codebase that wt.properties names.
 */
class TaskcTest {

    @TempDir
    static Path settings;

    static InMemoryDirectoryServer ldap;

    @BeforeAll
    static void start() throws Exception {
        // The directory runs on a free port, and the settings below are rewritten to point at it.
        ldap = LdapLauncher.start(0);
        Path ie = settings.resolve("ie.properties");
        // The shipped ie.properties names port 10389. That port is replaced with the port of this
        // test's directory.
        Files.writeString(ie, shipped("/WEB-INF/ie.properties").replace(":10389", ":" + ldap.getListenPort()));
        Files.writeString(settings.resolve("wt.properties"),
            shipped("/wt.properties").replace("src/main/resources/WEB-INF/ie.properties", ie.toString()));
    }

    @AfterAll
    static void stop() {
        ldap.shutDown(true);
    }

    private static String shipped(String name) throws IOException {
        try (InputStream in = TaskcTest.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** Runs the compiler with the settings of this test ahead of the shipped ones. */
    private static boolean compile(String... args) throws Exception {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        // findResource is tried before the parent, so the rewritten files in the settings
        // directory shadow the shipped ones. The previous context loader is restored in finally.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { settings.toUri().toURL() }, context) {
            @Override
            public URL getResource(String name) {
                URL url = findResource(name);
                return url != null ? url : super.getResource(name);
            }
        });
        try {
            return new Taskc().compile(args);
        } finally {
            Thread.currentThread().setContextClassLoader(context);
        }
    }

    /**
     * Counts the .class files under the codebase whose names contain the given text, ignoring
     * case. The count is 0 when the codebase does not exist.
     */
    private static long compiled(String name) throws IOException {
        Path codebase = Path.of("target/ieDynamicClasses");
        if (!Files.isDirectory(codebase))
            return 0;
        try (Stream<Path> s = Files.walk(codebase)) {
            return s.filter(p -> p.getFileName().toString().toLowerCase().contains(name.toLowerCase()) && p.toString().endsWith(".class")).count();
        }
    }

    @Test
    void compilesTheShippedTaskRoot() throws Exception {
        Path codebase = Path.of("target/ieDynamicClasses");
        if (Files.isDirectory(codebase)) {
            try (Stream<Path> s = Files.walk(codebase)) {
                // Reverse order deletes files before their directories. Emptying the codebase
                // means the counts below come only from this run.
                s.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        // The tests expect false from a run that compiles.
        assertFalse(compile());
        assertTrue(compiled("hello") > 0);
        assertTrue(compiled("ieServer") > 0);
        assertTrue(compiled("sort") > 0);
    }

    @Test
    void compilesTheOneTaskItIsGiven() throws Exception {
        assertFalse(compile("/group/sort.xml"));
        assertTrue(compiled("sort") > 0);
    }
}

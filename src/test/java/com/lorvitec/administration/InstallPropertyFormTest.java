/*
 * Runs InstallPropertyForm.main against an in-memory LDAP server that is started on a free port
 * before each test and shut down after it. install loads the form class anew through a class
 * loader of its own, so each run starts with fresh static state and reads a copy of the shipped
 * ie.properties rewritten to this server's port. The LDIF files give a dn ending in a <base>
 * marker, and the tests find the entries under o=ie. The tests cover create, then update, folded
 * lines, a version line and base64 values.
 */
package com.lorvitec.administration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.SearchResultEntry;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import ldapstub.LdapLauncher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * InstallPropertyForm's main with the shipped /WEB-INF/ie.properties against the shipped
 * directory (ie.ldif) on a free port of 127.0.0.1: the LDIF's entries are created under the
 * naming service's base DN, and a second run updates them.
 */
class InstallPropertyFormTest {

    @TempDir
    Path work;

    InMemoryDirectoryServer ldap;

    @BeforeEach
    void start() throws Exception {
        // Port 0 asks for a free port; getListenPort later gives the one chosen.
        ldap = LdapLauncher.start(0);
    }

    @AfterEach
    void stop() {
        // true also closes any connections still open, so the next test starts on an idle server.
        ldap.shutDown(true);
    }

    /** Loads InstallPropertyForm anew, its /WEB-INF/ie.properties naming this test's port. */
    private void install(Path ldif) throws Exception {
        ClassLoader parent = InstallPropertyForm.class.getClassLoader();
        String shipped;
        try (InputStream in = parent.getResourceAsStream("WEB-INF/ie.properties")) {
            // ISO-8859-1 maps each byte to one char and back, so reading and writing with it
            // leaves every byte except the replaced port unchanged.
            shipped = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        // Only the text ":10389" is rewritten, so the shipped file must name that port for the
        // form to reach this test's server.
        byte[] props = shipped.replace(":10389", ":" + ldap.getListenPort())
            .getBytes(StandardCharsets.ISO_8859_1);
        // Only InstallPropertyForm and its nested classes (names with $) are defined here; every
        // other class comes from the parent, so they are shared with the test.
        ClassLoader loader = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                String form = InstallPropertyForm.class.getName();
                if (!name.equals(form) && !name.startsWith(form + "$"))
                    return super.loadClass(name, resolve);
                // The per-name lock and findLoadedClass ensure each class is defined once, since
                // defining the same name twice in one loader throws a LinkageError.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    if (c == null) {
                        try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                            byte[] b = in.readAllBytes();
                            c = defineClass(name, b, 0, b.length);
                        } catch (IOException e) {
                            // A read failure is reported as a missing class, the error loadClass
                            // is declared to throw.
                            throw new ClassNotFoundException(name, e);
                        }
                    }
                    return c;
                }
            }

            @Override
            public InputStream getResourceAsStream(String name) {
                // Only the exact name WEB-INF/ie.properties gets the rewritten bytes; every other
                // resource goes through the normal lookup.
                return name.equals("WEB-INF/ie.properties") ? new ByteArrayInputStream(props)
                    : super.getResourceAsStream(name);
            }
        };
        // main is called by reflection because this Class is not the one the test was compiled
        // against; the cast to Object passes the array as the single argument instead of spreading
        // it.
        loader.loadClass(InstallPropertyForm.class.getName())
            .getMethod("main", String[].class)
            .invoke(null, (Object) new String[] { ldif.toString() });
    }

    @Test
    void createsTheEntriesUnderTheNamingServiceBaseThenUpdatesThem() throws Exception {
        Path ldif = work.resolve("form.ldif");
        Files.writeString(ldif, "dn: ptcServiceName=formDemo,<base>\n"
            + "objectClass: ptcApplicationProperties\n"
            + "objectClass: ptcApplicationService\n"
            + "ptcServiceName: formDemo\n"
            + "ptcMetaType: Demo Form\n");
        install(ldif);
        // An entry found at o=ie shows that the <base> marker was replaced by that suffix.
        SearchResultEntry e = ldap.getEntry("ptcServiceName=formDemo,o=ie");
        assertNotNull(e);
        assertArrayEquals(new String[] { "Demo Form" }, e.getAttributeValues("ptcMetaType"));

        Files.writeString(ldif, Files.readString(ldif).replace("Demo Form", "Other Form"));
        // Running the same dn again must replace the value, leaving Other Form as the only
        // ptcMetaType value.
        install(ldif);
        assertArrayEquals(new String[] { "Other Form" },
            ldap.getEntry("ptcServiceName=formDemo,o=ie").getAttributeValues("ptcMetaType"));
    }

    @Test
    void readsAVersionLineAndAValueFoldedOverSeveralLines() throws Exception {
        Path ldif = work.resolve("form.ldif");
        // Each continuation line starts with one space, which is dropped when the lines are
        // joined: Demo, Folded and Form become DemoFoldedForm.
        Files.writeString(ldif, "version: 1\n"
            + "dn: ptcServiceName=formDemo,<base>\n"
            + "objectClass: ptcApplicationProperties\n"
            + "objectClass: ptcApplicationService\n"
            + "ptcServiceName: formDemo\n"
            + "ptcMetaType: Demo\n"
            + " Folded\n"
            + " Form\n");
        install(ldif);
        assertArrayEquals(new String[] { "DemoFoldedForm" },
            ldap.getEntry("ptcServiceName=formDemo,o=ie").getAttributeValues("ptcMetaType"));
    }

    @Test
    void readsABase64ValueAsUtf8() throws Exception {
        Path ldif = work.resolve("form.ldif");
        // The double colon marks a base64 value; the bytes are UTF-8 and must decode back to the
        // accented text.
        Files.writeString(ldif, "dn: ptcServiceName=formDemo,<base>\n"
            + "objectClass: ptcApplicationProperties\n"
            + "objectClass: ptcApplicationService\n"
            + "ptcServiceName: formDemo\n"
            + "ptcMetaType:: " + Base64.getEncoder().encodeToString("Démo Förm".getBytes(StandardCharsets.UTF_8)) + "\n");
        install(ldif);
        assertArrayEquals(new String[] { "Démo Förm" },
            ldap.getEntry("ptcServiceName=formDemo,o=ie").getAttributeValues("ptcMetaType"));
    }
}

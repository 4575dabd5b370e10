/*
 * Runs the archive installer end to end against an in-memory directory that is started fresh for
 * each test. A settings file is rewritten to point at that server's port and at temporary folders,
 * and it feeds Installer.main. The test then checks the files and directory entries the install
 * produced. Each test gets its own server and temp folder, so no state crosses tests. settings()
 * reads the port from the server, so the server must already be running when it is called.
 */
package com.lorvitec.administration.dca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.administration.delegate.DelegateDirectory;
import com.lorvitec.administration.delegate.Repository;
import com.lorvitec.util.IEException;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import ldapstub.LdapLauncher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * dca.Installer's main with the shipped admin settings against the shipped directory on a free
 * port: a .ptcdar of two tasks (tasks.jar) and two config specs (configspecs.jar) is installed
 * into the task root, the directory and wt.home's conf/dca; a missing archive is refused.
 */
class DcaInstallerTest {

    /**
     * Distinguished name the test expects for the Gizmo type id under the acme.com repository.
     * Delegate entries are looked up as its children, as in ptcCommandDelegateName=Create plus
     * this name.
     */
    static final String TYPE_ID = "ptcWindchillTypeId=com.acme.Gizmo,ptcRepositoryType=Store,dc=acme,dc=com,o=ie";

    @TempDir
    Path work;

    InMemoryDirectoryServer ldap;

    @BeforeEach
    void start() throws Exception {
        // Port 0 makes the launcher take a free port. The repository URL and the rewritten
        // settings both read that port back through getListenPort.
        ldap = LdapLauncher.start(0);
    }

    @AfterEach
    void stop() {
        // Passing true also closes client connections still open, so a test that leaves one behind
        // does not hold the server up.
        ldap.shutDown(true);
    }

    /**
     * Builds an in-memory jar from alternating name and text arguments, so the count must be even.
     * An odd count throws ArrayIndexOutOfBoundsException on the missing text. For example,
     * jar("a.xml", "<a/>") yields one entry a.xml holding those four UTF-8 bytes.
     */
    private static byte[] jar(String... namesAndTexts) throws Exception {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        try (JarOutputStream out = new JarOutputStream(b)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new JarEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        // The bytes are taken only after try-with-resources has closed the jar stream, which
        // writes the archive's central directory. Bytes taken earlier would be an incomplete
        // archive.
        return b.toByteArray();
    }

    /**
     * Copies the shipped admin settings into the temp folder with three plain text substitutions.
     * Port 10389 becomes the live port, the shipped task root becomes work/root, and
     * wt.home=target becomes the temp folder, which is why config specs are expected under
     * work/conf/dca. If the shipped file stops containing those exact texts, a replacement
     * silently does nothing.
     */
    private Path settings() throws Exception {
        String shipped;
        try (InputStream in = getClass().getResourceAsStream("/WEB-INF/admin.properties")) {
            // ISO-8859-1 is the encoding of properties files, and it decodes any byte without
            // error.
            shipped = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        // Created up front so the rewritten task root names a directory that exists.
        Files.createDirectories(work.resolve("root"));
        Path p = work.resolve("admin.properties");
        Files.writeString(p, shipped.replace(":10389", ":" + ldap.getListenPort())
            .replace("=src/main/webapp/WEB-INF/tasks", "=" + work.resolve("root"))
            .replace("wt.home=target", "wt.home=" + work));
        return p;
    }

    @Test
    void installsTasksAndConfigSpecsOfAnArchive() throws Exception {
        // The installer is given defaultRepository=acme.com, so that repository entry is created
        // first. It gets the same type, com.acme.Store, that the archive's .delegateInfo names.
        Repository repository = new DelegateDirectory("ldap://127.0.0.1:" + ldap.getListenPort() + "/o=ie")
            .newRepository("acme.com");
        repository.setRepositoryType("com.acme.Store");
        repository.createDn();
        byte[] tasks = jar("com/acme/Gizmo/.delegateInfo", "repositoryType=com.acme.Store\ntypeId=com.acme.Gizmo\n",
            "com/acme/Gizmo/Create.xml", "<%@page language=\"java\"%>\n",
            "com/acme/Gizmo/Query.xml", "<%@page language=\"java\"%>\n");
        byte[] specs = jar("specs/latest.xml", "<configSpec name=\"latest\"/>\n",
            "specs/baseline.xml", "<configSpec name=\"baseline\"/>\n");
        // The .ptcdar is itself a jar whose two entries are the inner jars, written as raw bytes
        // under the names tasks.jar and configspecs.jar.
        Path dar = work.resolve("gizmo.ptcdar");
        try (OutputStream out = Files.newOutputStream(dar);
             JarOutputStream j = new JarOutputStream(out)) {
            j.putNextEntry(new JarEntry("tasks.jar"));
            j.write(tasks);
            j.putNextEntry(new JarEntry("configspecs.jar"));
            j.write(specs);
        }

        Installer.main(new String[] { "propFile=" + settings(), "jar=" + dar, "defaultRepository=acme.com", "q" });

        // Tasks land under the task root by their jar path, and delegates sit under the type id
        // entry, named by file name without .xml. Config specs go under wt.home/conf/dca and keep
        // their specs/ prefix.
        assertTrue(Files.isRegularFile(work.resolve("root/com/acme/Gizmo/Query.xml")));
        assertNotNull(ldap.getEntry("ptcCommandDelegateName=Create," + TYPE_ID));
        assertNotNull(ldap.getEntry("ptcCommandDelegateName=Query," + TYPE_ID));
        assertEquals("<configSpec name=\"baseline\"/>\n", Files.readString(work.resolve("conf/dca/specs/baseline.xml")));
        assertTrue(Files.isRegularFile(work.resolve("conf/dca/specs/latest.xml")));
        // The repository records the archive as a package under its file name, and that package's
        // file list must include the config spec files too.
        String[] files = repository.getPackage("gizmo.ptcdar").getFiles();
        assertNotNull(files);
        assertTrue(String.join("\n", files).contains("baseline.xml"), String.join("\n", files));
    }

    @Test
    void refusesAMissingArchive() throws Exception {
        // setJar checks the file at once, so a missing archive fails before any install starts,
        // and the message must name the file.
        Installer installer = new Installer();
        IEException e = assertThrows(IEException.class, () -> installer.setJar(work.resolve("none.ptcdar").toString()));
        assertTrue(e.getLocalizedMessage().contains("none.ptcdar"), e.getLocalizedMessage());
    }
}

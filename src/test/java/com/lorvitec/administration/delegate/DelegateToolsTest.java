/*
 * Exercises the command line delegate tools against an in-memory directory started per test on a
 * free port. DelegateCreator is run through main with System.err captured, and its textual report
 * is checked next to the directory entries it made. The Installer is driven both through main with
 * key=value arguments and through its setters. The settings it reads are the shipped file
 * rewritten so the port, task root and wt.home point at this test's server and temp folder. Each
 * test builds its own task files with the tasks and write helpers before calling a tool.
 */
package com.lorvitec.administration.delegate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.util.IEException;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import ldapstub.LdapLauncher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The delegate tools' mains against the shipped directory (ie.ldif) on a free port: DelegateCreator
 * creates a repository, its type, a type id and a delegate per task; the Installer, with the shipped
 * admin settings (WEB-INF/admin.properties), installs a task tree with its .delegateInfo and
 * uninstalls it again. A repository that doesn't exist is reported as such.
 */
class DelegateToolsTest {

    /**
     * Type id entry the tests expect for com.acme.Widget under acme.com. Delegates are its
     * children, and uninstall must remove it.
     */
    static final String TYPE_ID = "ptcWindchillTypeId=com.acme.Widget,ptcRepositoryType=Store,dc=acme,dc=com,o=ie";

    @TempDir
    Path work;

    InMemoryDirectoryServer ldap;
    /**
     * LDAP URL with base o=ie. It is shared by the creator's -providerURL argument and by the
     * DelegateDirectory checks.
     */
    String provider;

    @BeforeEach
    void start() throws Exception {
        ldap = LdapLauncher.start(0);
        provider = "ldap://127.0.0.1:" + ldap.getListenPort() + "/o=ie";
    }

    @AfterEach
    void stop() {
        ldap.shutDown(true);
    }

    /**
     * Writes text under the temp folder, creating missing parent directories. It returns the path
     * so settings() can hand the file on.
     */
    private Path write(String path, String text) throws Exception {
        Path p = work.resolve(path);
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
        return p;
    }

    /**
     * Creates Create.xml and Query.xml under dir/com/acme/Widget, each holding a page directive
     * and a JSP comment such as "Creates widgets.". Their file names become the delegate names
     * Create and Query.
     */
    private void tasks(String dir) throws Exception {
        for (String t : new String[] { "Create", "Query" })
            write(dir + "/com/acme/Widget/" + t + ".xml",
                "<%@page language=\"java\"%>\n<%-- " + t + "s widgets. --%>\n");
    }

    /** The shipped admin settings, naming this test's directory and task root. */
    private Path settings() throws Exception {
        String shipped;
        try (InputStream in = getClass().getResourceAsStream("/WEB-INF/admin.properties")) {
            shipped = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        Files.createDirectories(work.resolve("root"));
        // Replaces port 10389, the shipped task root and wt.home=target by plain text match. The
        // task root becomes work/root, which the install and uninstall tests then inspect.
        return write("admin.properties", shipped.replace(":10389", ":" + ldap.getListenPort())
            .replace("=src/main/webapp/WEB-INF/tasks", "=" + work.resolve("root"))
            .replace("wt.home=target", "wt.home=" + work));
    }

    /**
     * Runs DelegateCreator.main while capturing System.err, where its report is written. The
     * original stream is restored in finally, so a failing main does not leave the test JVM's
     * stderr redirected. The PrintStream flushes automatically, so the buffer is complete when
     * main returns.
     */
    private String creator(String... args) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true, "UTF-8"));
        try {
            DelegateCreator.main(args);
        } finally {
            System.setErr(err);
        }
        return out.toString("UTF-8");
    }

    @Test
    void creatorMakesRepositoryTypeTypeIdAndDelegatesThenFindsThem() throws Exception {
        tasks("src");
        // -tasks names a directory relative to -taskRoot, and each task file below it should get a
        // delegate under the given type id.
        String[] args = { "-providerURL=" + provider, "-taskRoot=" + work.resolve("src"),
            "-repository=acme.com", "-repositoryType=com.acme.Store", "-typeId=com.acme.Widget",
            "-tasks=/com/acme/Widget" };
        String report = creator(args);
        assertTrue(report.contains("Repository 'acme.com' does not exist....created."), report);
        assertTrue(report.contains("Delegate 'Query' does not exist....created."), report);
        // The repository entry dc=acme,dc=com,o=ie is derived from the name acme.com, and it
        // carries the full repository type as an attribute.
        assertEquals("com.acme.Store",
            ldap.getEntry("dc=acme,dc=com,o=ie").getAttributeValue("ptcRepositoryType"));
        // The source code URL is the task's path relative to the task root, with a leading slash.
        assertEquals("/com/acme/Widget/Create.xml", ldap.getEntry("ptcCommandDelegateName=Create," + TYPE_ID)
            .getAttributeValue("ptcCommandSourceCodeURL"));
        assertNotNull(ldap.getEntry("ptcCommandDelegateName=Query," + TYPE_ID));

        // A second run with the same arguments must report every entry as existing, so running the
        // creator again creates nothing new.
        report = creator(args);
        assertTrue(report.contains("Repository 'acme.com' exists.\nRepositoryType 'com.acme.Store' exists.\n"
            + "TypeId 'com.acme.Widget' exists.\nDelegate 'Create' exists."), report);
    }

    @Test
    void creatorMakesTheDelegateOfASingleTask() throws Exception {
        tasks("src");
        // -task names a single file, so only Create gets a delegate, although Query.xml sits in
        // the same directory.
        String report = creator("-providerURL=" + provider, "-taskRoot=" + work.resolve("src"),
            "-repository=acme.com", "-repositoryType=com.acme.Store", "-typeId=com.acme.Widget",
            "-task=/com/acme/Widget/Create.xml");
        assertNotNull(ldap.getEntry("ptcCommandDelegateName=Create," + TYPE_ID), report);
        assertNull(ldap.getEntry("ptcCommandDelegateName=Query," + TYPE_ID));
    }

    @Test
    void creatorVerifyReportsARepositoryThatDoesNotExist() throws Exception {
        tasks("src");
        // -verify with no -repositoryType. The creator must report the missing repository and not
        // create it. This is checked both on the raw entry and through DelegateDirectory, whose
        // getRepository returns null here.
        String report = creator("-providerURL=" + provider, "-taskRoot=" + work.resolve("src"),
            "-repository=nothere.com", "-typeId=com.acme.Widget", "-tasks=/com/acme/Widget", "-verify");
        assertTrue(report.contains("Repository 'nothere.com' does not exist."), report);
        assertNull(ldap.getEntry("dc=nothere,dc=com,o=ie"));
        assertNull(new DelegateDirectory(provider).getRepository("nothere.com"));
    }

    @Test
    void installerInstallsATaskTreeAndUninstallsIt() throws Exception {
        Repository repository = new DelegateDirectory(provider).newRepository("acme.com");
        repository.setRepositoryType("com.acme.Store");
        repository.createDn();
        tasks("pkg");
        // .delegateInfo in the Widget directory gives its tasks their repository type and type id.
        // The install copies it along with the tasks.
        write("pkg/com/acme/Widget/.delegateInfo", "repositoryType=com.acme.Store\ntypeId=com.acme.Widget\n");
        String props = settings().toString();

        // packageName records the install as package widgets, and uninstall later removes it by
        // that same name.
        Installer.main(new String[] { "propFile=" + props, "tasks=" + work.resolve("pkg"),
            "packageName=widgets", "defaultRepository=acme.com", "q" });
        Path installed = work.resolve("root/com/acme/Widget");
        assertTrue(Files.isRegularFile(installed.resolve("Create.xml")));
        assertTrue(Files.isRegularFile(installed.resolve(".delegateInfo")));
        assertEquals("/com/acme/Widget/Query.xml", ldap.getEntry("ptcCommandDelegateName=Query," + TYPE_ID)
            .getAttributeValue("ptcCommandSourceCodeURL"));
        // Exactly one package is recorded in the repository after this install.
        assertEquals(1, new DelegateDirectory(provider).getRepository("acme.com").listPackages().length);

        // Uninstall by package name removes the copied tree down to root/com and the type id
        // entry, but the repository entry itself stays.
        Installer.main(new String[] { "propFile=" + props, "uninstall", "packageName=widgets",
            "defaultRepository=acme.com", "q" });
        assertFalse(Files.exists(work.resolve("root/com")));
        assertNull(ldap.getEntry(TYPE_ID));
        assertNotNull(ldap.getEntry("dc=acme,dc=com,o=ie"));
    }

    @Test
    void installerLeavesOutASiblingOfTheLoadPoint() throws Exception {
        Repository repository = new DelegateDirectory(provider).newRepository("acme.com");
        repository.setRepositoryType("com.acme.Store");
        repository.createDn();
        tasks("pkg");
        write("pkg/com/acme/Widget2/Other.xml", "<%@page language=\"java\"%>\n");
        // .delegateInfo sits one level up at com/acme, so both Widget and Widget2 are covered by
        // it. Only loadPoint keeps Widget2 and its Other delegate out.
        write("pkg/com/acme/.delegateInfo", "repositoryType=com.acme.Store\ntypeId=com.acme.Widget\n");
        Installer.main(new String[] { "propFile=" + settings(), "tasks=" + work.resolve("pkg"),
            "packageName=widgets", "defaultRepository=acme.com", "loadPoint=com/acme/Widget", "q" });
        assertTrue(Files.isRegularFile(work.resolve("root/com/acme/Widget/Create.xml")));
        assertFalse(Files.exists(work.resolve("root/com/acme/Widget2/Other.xml")));
        assertNull(ldap.getEntry("ptcCommandDelegateName=Other," + TYPE_ID));
    }

    @Test
    void installerRefusesARepositoryThatDoesNotExist() throws Exception {
        tasks("pkg");
        // Driving the Installer through its setters and install() lets assertThrows see the
        // IEException directly.
        Installer installer = new Installer();
        installer.setPropFile(settings().toString());
        installer.setTasks(work.resolve("pkg").toString());
        installer.setPackageName("widgets");
        installer.setDefaultRepository("nothere.com");
        IEException e = assertThrows(IEException.class, installer::install);
        assertTrue(e.getLocalizedMessage().contains("nothere.com"), e.getLocalizedMessage());
        // The refusal comes before anything is copied into the task root.
        assertFalse(Files.exists(work.resolve("root/com")));
    }
}

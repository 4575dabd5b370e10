/*
 * Drives the package manager the way a user would, and also runs the task packager and the
 * README's build file, all against an in-memory directory started per test. Helpers search the
 * live component tree by type and poll Window.getWindows until a window shows. Clicks and edits go
 * to the event dispatch thread through invokeLater or invokeAndWait. The GUI test is skipped on
 * headless machines. The build file test runs Ant in a separate JVM inside the temp folder and
 * checks its exit code and output.
 */
package com.lorvitec.administration.packaging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.lorvitec.administration.delegate.DelegateDirectory;
import com.lorvitec.administration.delegate.Repository;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ldapstub.LdapLauncher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The package manager (packaging.UI's main, propFile = the shipped admin settings) against the
 * shipped directory on a free port, after delegate.Installer installed a package: its settings
 * dialog takes the naming service and the VM name (ieServer) from the settings, turns a repository
 * that doesn't exist red and asks again, and the window then lists the package installed in the
 * repository given; its New wizard packages a task tree of the (relative) task root, which Install
 * puts back. The README's Ant build file packages, installs and uninstalls a package the same way.
 */
class PackageManagerTest {

    @TempDir
    Path work;

    InMemoryDirectoryServer ldap;

    @BeforeEach
    void start() throws Exception {
        ldap = LdapLauncher.start(0);
    }

    @AfterEach
    void stop() {
        ldap.shutDown(true);
        // (closing a settings dialog that still asks would end the VM: the dialog's Cancel exits)
        for (Window w : Window.getWindows())
            if (w instanceof UI)
                w.dispose();
    }

    /**
     * Depth-first search that adds every component of the given type to found and returns that
     * list. A matching container is both collected and searched, so nested matches come after
     * their parent.
     */
    private static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                find((Container) child, type, found);
        }
        return found;
    }

    /**
     * Polls up to 200 times, 100 ms apart (about 20 s), for a showing window of the type that is
     * not the one given. Passing the previous dialog lets the caller wait for the next one. fail
     * throws, so the null return is never reached.
     */
    private static <T extends Window> T showing(Class<T> type, Window not) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && w != not)
                    return type.cast(w);
            Thread.sleep(100);
        }
        fail("no " + type.getSimpleName() + " shows");
        return null;
    }

    /** Fills the repository field of the settings dialog and presses its first button (OK). */
    private static List<JTextField> answer(JDialog dialog, String repository) throws Exception {
        // The test reads these fields by position in layout order. Index 1 is taken as the naming
        // service, 2 as the VM name and 3 as the repository.
        List<JTextField> fields = find(dialog.getContentPane(), JTextField.class, new ArrayList<>());
        List<AbstractButton> buttons = find(dialog.getContentPane(), AbstractButton.class, new ArrayList<>());
        // the option pane clears its value when its dialog's shown event comes: answer after it
        Thread.sleep(500);
        // An empty invokeAndWait lets events already queued, including the shown event, run first,
        // so the text set next is not cleared.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> {
            fields.get(3).setText(repository);
            // The button is picked by its text OK rather than its position, and get() throws if
            // the dialog has none.
            buttons.stream().filter(b -> "OK".equals(b.getText())).findFirst().get().doClick();
        });
        // The fields are returned so the caller can inspect them after the dialog reacts, such as
        // the foreground of the repository field.
        return fields;
    }

    /** Answers the file chooser that the button's action shows with the file given. */
    private static void choose(AbstractButton button, Path file) throws Exception {
        // invokeLater, because the click opens a modal chooser and doClick returns only after it
        // closes. Waiting here with invokeAndWait would block until the chooser closed, so this
        // thread could never answer it.
        SwingUtilities.invokeLater(button::doClick);
        // Polls about 20 s for any showing dialog that contains a JFileChooser, then sets the file
        // and approves it on the event thread.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    for (JFileChooser chooser : find(((JDialog) w).getContentPane(), JFileChooser.class, new ArrayList<>())) {
                        SwingUtilities.invokeAndWait(() -> {
                            chooser.setSelectedFile(file.toFile());
                            chooser.approveSelection();
                        });
                        return;
                    }
            Thread.sleep(100);
        }
        fail("no file chooser shows");
    }

    private static AbstractButton button(Container c, java.util.function.Predicate<AbstractButton> which) {
        // Returns the first button anywhere under c that matches. get() throws
        // NoSuchElementException if there is none.
        return find(c, AbstractButton.class, new ArrayList<>()).stream().filter(which).findFirst().get();
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        // Polls up to 300 times at 100 ms (about 30 s), then asserts the condition once more, so a
        // timeout shows up as an assertion failure.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void listsTheRepositorysPackagesAndTheWizardPackagesTasksOfTheTaskRootForTheInstall() throws Exception {
        // Skipped when no display is available, since real windows must show.
        assumeFalse(GraphicsEnvironment.isHeadless());
        String provider = "ldap://127.0.0.1:" + ldap.getListenPort() + "/o=ie";
        Repository repository = new DelegateDirectory(provider).newRepository("acme.com");
        repository.setRepositoryType("com.acme.Store");
        repository.createDn();

        // the task root relative to the working directory, as the shipped settings give it
        Path root = Files.createTempDirectory(Path.of("target"), "tasks");
        try {
            String shipped;
            try (InputStream in = getClass().getResourceAsStream("/WEB-INF/admin.properties")) {
                shipped = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            }
            Path props = work.resolve("admin.properties");
            // Only the port and task root are replaced here, and wt.home is left as shipped.
            Files.writeString(props, shipped.replace(":10389", ":" + ldap.getListenPort())
                .replace("=src/main/webapp/WEB-INF/tasks", "=" + root));
            Path task = work.resolve("pkg/com/acme/Widget/Query.xml");
            Files.createDirectories(task.getParent());
            Files.writeString(task, "<%@page language=\"java\"%>\n");
            Files.writeString(task.resolveSibling(".delegateInfo"), "repositoryType=com.acme.Store\ntypeId=com.acme.Widget\n");
            // Fully qualified because packaging.Installer, the install log window used further on,
            // has the same simple name.
            com.lorvitec.administration.delegate.Installer installer = new com.lorvitec.administration.delegate.Installer();
            installer.setPropFile(props.toString());
            installer.setTasks(work.resolve("pkg").toString());
            installer.setPackageName("widgets");
            installer.setDefaultRepository("acme.com");
            // This install puts the package widgets into acme.com, the one package the window must
            // list first.
            installer.install();
            // a task tree of two tasks in the task root
            Path tools = root.resolve("com/acme/tools");
            Files.createDirectories(tools);
            for (String t : new String[] { "Create", "Query" })
                Files.writeString(tools.resolve(t + ".xml"), "<%@page language=\"java\"%>\n<%-- " + t + "s tools. --%>\n");
            // A second tree with its own type id, com.acme.Tool, left in the task root for the
            // wizard to package.
            Files.writeString(tools.resolve(".delegateInfo"), "repositoryType=com.acme.Store\ntypeId=com.acme.Tool\n");

            // UI.main is handed the settings path through the propFile system property, with no
            // arguments.
            System.setProperty("propFile", props.toString());
            // UI.main runs on a daemon thread because its modal settings dialog blocks it. The
            // daemon flag keeps a thread that never returns from holding the JVM open.
            Thread main = new Thread(() -> UI.main(new String[0]));
            main.setDaemon(true);
            main.start();

            JDialog first = showing(JDialog.class, null);
            // The first answer names a missing repository, so the dialog must show again. The red
            // foreground is checked on the field list taken from the first dialog.
            List<JTextField> fields = answer(first, "nothere.com");
            assertEquals("namingService", fields.get(1).getText());
            assertEquals("ieServer", fields.get(2).getText());
            JDialog again = showing(JDialog.class, first);
            assertEquals(Color.red, fields.get(3).getForeground());
            answer(again, "acme.com");

            JFrame frame = showing(UI.class, null);
            // Waits at most 20 s for UI.main to return once the window shows, before its package
            // list is read.
            main.join(20000);
            JList packages = find(frame.getContentPane(), UIPanel.JPackageList.class, new ArrayList<>()).get(0);
            assertEquals("widgets", packages.getModel().getElementAt(0));
            assertEquals(1, packages.getModel().getSize());

            // New: the wizard packages the tree below the task root
            AbstractButton newPackage = button(frame.getContentPane(), b -> UIPanel.L10N("29").equals(b.getText()));
            SwingUtilities.invokeLater(newPackage::doClick);
            TaskPackageWizard wizard = showing(TaskPackageWizard.class, null);
            Path out = Files.createDirectories(work.resolve("out"));
            // In one event thread task, it selects the com/acme/tools/ entry of the first list and
            // presses >>. It then presses the button with text key 9 and types the package name
            // tools into the first text field.
            SwingUtilities.invokeAndWait(() -> {
                JList dirs = find(wizard.getContentPane(), JList.class, new ArrayList<>()).get(0);
                for (int i = 0; i < dirs.getModel().getSize(); i++)
                    if (dirs.getModel().getElementAt(i).toString().equals("com/acme/tools/"))
                        dirs.setSelectedIndex(i);
                button(wizard.getContentPane(), b -> ">>".equals(b.getText())).doClick();
                button(wizard.getContentPane(), b -> UIPanel.L10N("9").equals(b.getText())).doClick();
                find(wizard.getContentPane(), JTextField.class, new ArrayList<>()).get(0).setText("tools");
            });
            choose(button(wizard.getContentPane(), b -> UIPanel.L10N("6").equals(b.getText())), out);
            AbstractButton finish = button(wizard.getContentPane(), b -> UIPanel.L10N("10").equals(b.getText()));
            // The test waits for Finish to become enabled before clicking it.
            waitFor(finish::isEnabled);
            SwingUtilities.invokeAndWait(finish::doClick);
            // The archive is named after the package, tools, with the .ptctar extension, in the
            // chosen folder.
            Path archive = out.resolve("tools.ptctar");
            List<String> entries = new ArrayList<>();
            try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(archive.toFile())) {
                zip.stream().forEach(e -> entries.add(e.getName()));
            }
            assertTrue(entries.containsAll(List.of("com/acme/tools/Create.xml", "com/acme/tools/Query.xml",
                "com/acme/tools/.delegateInfo")), entries.toString());
            // Every entry must lie below com/acme/tools/ or META-INF/, so nothing else from the
            // task root is packaged.
            for (String e : entries)
                assertTrue(e.startsWith("com/acme/tools/") || e.startsWith("META-INF/"), e);

            // Install puts the archive's tasks back where they were, with a delegate each
            for (String t : new String[] { "Create.xml", "Query.xml", ".delegateInfo" })
                Files.delete(tools.resolve(t));
            // The Install button is found by its tooltip text rather than a label.
            choose(button(frame.getContentPane(), b -> UIPanel.L10N("21").equals(b.getToolTipText())), archive);
            Installer log = showing(Installer.class, null);
            // Takes the first button in the log window and waits until it is enabled before
            // clicking it.
            AbstractButton ok = button(log.getContentPane(), b -> true);
            waitFor(ok::isEnabled);
            SwingUtilities.invokeAndWait(ok::doClick);
            assertTrue(Files.exists(tools.resolve("Create.xml")) && Files.exists(tools.resolve("Query.xml")));
            // The task root is relative (target/tasks…). No target directory may appear inside it,
            // so the files went to the root itself and not to a nested path.
            assertFalse(Files.exists(root.resolve("target")));
            // The list must grow to two packages, widgets and tools, once the install is recorded.
            waitFor(() -> packages.getModel().getSize() == 2);
            assertEquals("/com/acme/tools/Create.xml", ldap.getEntry("ptcCommandDelegateName=Create,"
                + "ptcWindchillTypeId=com.acme.Tool,ptcRepositoryType=Store,dc=acme,dc=com,o=ie")
                .getAttributeValue("ptcCommandSourceCodeURL"));
        }
        finally {
            try (java.util.stream.Stream<Path> all = Files.walk(root)) {
                // Reverse order puts children before their parents, so each directory is already
                // empty when its delete runs.
                all.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    @Test
    void packagerLeavesOutASiblingOfTheDirectoryPackaged() throws Exception {
        String provider = "ldap://127.0.0.1:" + ldap.getListenPort() + "/o=ie";
        Repository repository = new DelegateDirectory(provider).newRepository("acme.com");
        repository.setRepositoryType("com.acme.Store");
        repository.createDn();
        Path root = work.resolve("tasks");
        for (String d : new String[] { "tools", "tools2" }) {
            Path dir = Files.createDirectories(root.resolve("com/acme/" + d));
            Files.writeString(dir.resolve("Create.xml"), "<%@page language=\"java\"%>\n");
            Files.writeString(dir.resolve(".delegateInfo"), "repositoryType=com.acme.Store\ntypeId=com.acme.Tool\n");
        }
        java.io.File archive = work.resolve("tools.ptctar").toFile();
        // tools2's path starts with the same text as com/acme/tools. The assertion below fails if
        // any com/acme/tools2 entry ends up in the archive.
        new TaskPackager(root.toFile(), new DelegateDirectory(provider), repository)
            .packageTasks(archive, new java.io.File[] { root.resolve("com/acme/tools").toFile() });
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(archive)) {
            zip.stream().forEach(e -> assertFalse(e.getName().startsWith("com/acme/tools2"), e.getName()));
        }
    }

    /** Ant's Main in a VM of its own on this test's class path, in the directory given: its exit code and output. */
    private static String[] ant(Path dir, String... args) throws Exception {
        // Uses the running JVM's java binary and Surefire's test class path when set, else
        // java.class.path. This way Ant and the tools resolve as they do in this test.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-classpath", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
            "org.apache.tools.ant.Main"));
        command.addAll(List.of(args));
        // Output and errors are merged and read to the end before waitFor, so a full pipe cannot
        // stall the child. The result is the exit code as text, then the output.
        Process ant = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        String out = new String(ant.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new String[] { String.valueOf(ant.waitFor()), out };
    }

    @Test
    void readmesBuildFileInstallsAPackageOfTwoTasksAndUninstallsIt() throws Exception {
        Repository repository = new DelegateDirectory("ldap://127.0.0.1:" + ldap.getListenPort() + "/o=ie").newRepository("acme.com");
        repository.setRepositoryType("com.acme.Store");
        repository.createDn();
        // the README's widgets.xml, in a project directory of this test's own
        String readme = Files.readString(Path.of("README.md"));
        // The build file is cut from the first indented <project name="widgets" up to the indented
        // </project>. The four-space indent is then stripped from every line.
        String build = readme.substring(readme.indexOf("    <project name=\"widgets\""),
            readme.indexOf("    </project>") + "    </project>".length()).replaceAll("(?m)^    ", "");
        Files.writeString(work.resolve("widgets.xml"), build);
        String shipped;
        try (InputStream in = getClass().getResourceAsStream("/WEB-INF/admin.properties")) {
            shipped = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        Path props = work.resolve("admin.properties");
        Files.writeString(props, shipped.replace(":10389", ":" + ldap.getListenPort())
            .replace("=src/main/webapp/WEB-INF/tasks", "=tasks"));
        Files.createDirectories(work.resolve("tasks"));
        Path tree = Files.createDirectories(work.resolve("widgets/com/acme/Widget"));
        for (String t : new String[] { "Create", "Query" })
            Files.writeString(tree.resolve(t + ".xml"), "<%@page language=\"java\"%>\n<!-- " + t + "s widgets. -->\n");
        Files.writeString(tree.resolve(".delegateInfo"), "repositoryType=com.acme.Store\ntypeId=com.acme.Widget\n");

        // No target is named, so the build file's default runs, which the assertions expect to
        // install.
        String[] r = ant(work, "-f", "widgets.xml", "-Dpropfile=" + props);
        assertEquals("0", r[0], r[1]);
        Path installed = work.resolve("tasks/com/acme/Widget");
        assertTrue(Files.exists(installed.resolve("Create.xml")) && Files.exists(installed.resolve("Query.xml")), r[1]);
        assertEquals("/com/acme/Widget/Query.xml", ldap.getEntry("ptcCommandDelegateName=Query,ptcWindchillTypeId="
            + "com.acme.Widget,ptcRepositoryType=Store,dc=acme,dc=com,o=ie").getAttributeValue("ptcCommandSourceCodeURL"));

        // Uninstall against a missing repository must exit with 1, report it and leave the
        // installed files in place.
        r = ant(work, "-f", "widgets.xml", "-Dpropfile=" + props, "-Drepository=nothere.com", "uninstall");
        assertEquals("1", r[0], r[1]);
        assertTrue(r[1].contains("Repository nothere.com does not exist"), r[1]);
        assertTrue(Files.exists(installed.resolve("Create.xml")));

        // Without the -Drepository override, uninstall must succeed, remove the copied tree and
        // delete the type id entry.
        r = ant(work, "-f", "widgets.xml", "-Dpropfile=" + props, "uninstall");
        assertEquals("0", r[0], r[1]);
        assertFalse(Files.exists(work.resolve("tasks/com")), r[1]);
        assertEquals(null, ldap.getEntry("ptcWindchillTypeId=com.acme.Widget,ptcRepositoryType=Store,dc=acme,dc=com,o=ie"));
    }
}

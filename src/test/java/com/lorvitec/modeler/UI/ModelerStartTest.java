package com.lorvitec.modeler.UI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.lorvitec.WebServiceHost;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldif.LDIFReader;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ldapstub.LdapLauncher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The task editor as the README starts it (ModelerFrame's main), with the shipped
 * /wt.properties and the /WEB-INF/ie.properties it names, naming the shipped directory on a free
 * port of this test (the program is loaded anew, with both files ahead on its class path): it
 * configures itself from the settings, opens without the setup dialog, opens two task files and
 * saves an edit to each; a file that is missing is not opened. Its palette lists the directory's
 * services with the webjects each runs. With the web service running, its
 * Execute tab runs an opened task of the (relative) task root on the task server and shows the
 * answer, or the task's error.
 */
class ModelerStartTest {

    @TempDir
    Path work;

    /**
     * The directory started before each test from the shipped LDIF. Port 0 lets the system pick a
     * free port, which the tests read back with getListenPort.
     */
    InMemoryDirectoryServer ldap;
    /**
     * Whether prefs.properties existed before the test, so that stop deletes it only when the
     * editor created it.
     */
    boolean hadPrefs;
    /**
     * Likewise for ieServer.log.
     */
    boolean hadLog;

    @BeforeEach
    void start() throws Exception {
        // the shipped directory, its services' ports replaced by free ones of this test (the editor
        // asks the task processor it lists at startup)
        try (InputStream in = LdapLauncher.class.getResourceAsStream("/ie.ldif")) {
            // The LDIF is decoded as UTF-8, its service ports are localized, and it is encoded
            // back to UTF-8 for the reader.
            ldap = LdapLauncher.start(0, new LDIFReader(new ByteArrayInputStream(
                WebServiceHost.localize(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8))));
        }
        // Checked before any program starts, because the editor writes this file into the working
        // directory.
        hadPrefs = Files.exists(Path.of("prefs.properties"));
        hadLog = Files.exists(Path.of("ieServer.log"));
    }

    @AfterEach
    void stop() throws Exception {
        // true also closes connections the editor still holds open.
        ldap.shutDown(true);
        // Every window left by the editor is disposed, so a frame or dialog from one test is not
        // found showing in the next.
        for (Window w : Window.getWindows())
            w.dispose();
        // the editor keeps its preferences in the working directory
        if (!hadPrefs)
            Files.deleteIfExists(Path.of("prefs.properties"));
        // and the log of its naming service (the VM name's)
        if (!hadLog)
            Files.deleteIfExists(Path.of("ieServer.log"));
    }

    /**
     * Finds a method by name and argument count only, walking up the superclasses, so private and
     * inherited methods can be reached. Overloads with the same count are not told apart; the
     * first one declared wins.
     */
    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target, args);
                }
        throw new NoSuchMethodException(name);
    }

    /**
     * Only fields declared by the target's own class are searched. A field declared in a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Runs the task on the event dispatch thread and waits for it. An exception thrown there is
     * carried back and rethrown on the calling thread instead of reaching invokeAndWait.
     */
    private static void onEdt(Callable task) throws Exception {
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                task.run();
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null)
            throw failure.get();
    }

    /**
     * Unlike Runnable, run may throw checked exceptions, which the reflective calls need.
     */
    interface Callable {
        void run() throws Exception;
    }

    /**
     * Starts ModelerFrame's main, loaded anew with the shipped /wt.properties and the
     * /WEB-INF/ie.properties it names ahead on its class path, the directory's port replaced by the
     * given one; answers the program's ModelerPreferences.
     */
    private Class<?> startProgram(int ldapPort) throws Exception {
        String shipped;
        try (InputStream in = getClass().getResourceAsStream("/WEB-INF/ie.properties")) {
            shipped = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        Path settings = work.resolve("settings");
        Files.createDirectories(settings.resolve("WEB-INF"));
        // Only the literal ":10389" is replaced. A settings file naming another port would keep
        // that port.
        Files.writeString(settings.resolve("WEB-INF/ie.properties"), shipped.replace(":10389", ":" + ldapPort));
        // wt.properties names the settings file by its path: here the one above
        try (InputStream in = getClass().getResourceAsStream("/wt.properties")) {
            shipped = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        // This works only while wt.properties holds exactly this relative path.
        Files.writeString(settings.resolve("wt.properties"), shipped.replace(
            "src/main/resources/WEB-INF/ie.properties", settings.resolve("WEB-INF/ie.properties").toString()));
        List<URL> path = new ArrayList<>();
        // The settings directory comes first, so its two files are found ahead of the shipped ones
        // that are also on the class path.
        path.add(settings.toUri().toURL());
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
            path.add(new File(entry).toURI().toURL());
        // The parent is the platform loader, not the test's loader, so the program's classes and
        // their static state are loaded anew and not shared with the test's own copies.
        URLClassLoader program = new URLClassLoader(path.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());

        ClassLoader context = Thread.currentThread().getContextClassLoader();
        // main runs with the new loader as the context loader. The previous loader is restored
        // even if main throws.
        Thread.currentThread().setContextClassLoader(program);
        try {
            // The cast passes the empty array as main's single argument rather than spreading it
            // as varargs.
            program.loadClass(ModelerFrame.class.getName()).getMethod("main", String[].class)
                .invoke(null, (Object) new String[0]);
        } finally {
            Thread.currentThread().setContextClassLoader(context);
        }
        // Loaded by the same loader, so this is the copy that main configured. Its statics are
        // therefore read by reflection.
        return program.loadClass("com.lorvitec.modeler.ModelerPreferences");
    }

    @Test
    void editorStartsFromTheSettingsOpensTwoTasksAndSavesAnEditToEach() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Path one = work.resolve("Create.xml");
        Path two = work.resolve("Query.xml");
        Files.writeString(one, "<%@page language=\"java\"%>\n<%-- Creates a widget. --%>\n");
        Files.writeString(two, "<%@page language=\"java\"%>\n<%-- Finds widgets. --%>\n");

        Class<?> prefs = startProgram(ldap.getListenPort());
        assertEquals("ldap://127.0.0.1:" + ldap.getListenPort(), prefs.getMethod("getProvider").invoke(null));
        assertEquals("cn=Manager,o=ie", prefs.getMethod("getPrincipal").invoke(null));
        assertEquals("o=ie", prefs.getMethod("getSearchBase").invoke(null));
        Object frame = prefs.getMethod("getFrame").invoke(null);
        assertTrue(((Window) frame).isShowing());
        // No StartupDialog may be showing, because the settings were complete.
        for (Window w : Window.getWindows())
            assertFalse(w.isShowing() && w.getClass().getSimpleName().equals("StartupDialog"));

        Object root = call(frame, "getRoot");
        Object editors = field(root, "myEditorContainer");
        onEdt(() -> {
            call(root, "open", one.toFile());
            call(root, "open", two.toFile());
            // A missing file is opened too. The count below shows that it added no editor.
            call(root, "open", work.resolve("Missing.xml").toFile());
        });
        assertEquals(2, call(editors, "getEditorCount"));
        for (int i = 0; i < 2; i++) {
            int index = i;
            onEdt(() -> {
                call(editors, "setSelectedIndex", index);
                JTextComponent text = (JTextComponent) call(call(editors, "getSelectedEditor"), "getTextComponent");
                text.getDocument().insertString(text.getDocument().getLength(), "<!-- edited " + index + " -->\n", null);
                // The save acts on the selected editor, so selecting index i decides which file is
                // written.
                call(root, "SaveMenuItem_actionPerformed", (Object) null);
            });
        }
        assertTrue(Files.readString(one).endsWith("<%-- Creates a widget. --%>\n<!-- edited 0 -->\n"), Files.readString(one));
        assertTrue(Files.readString(two).endsWith("<%-- Finds widgets. --%>\n<!-- edited 1 -->\n"), Files.readString(two));
    }

    @Test
    void paletteListsTheDirectorysServicesWithTheirWebjectsAndDropsOneWithItsRequiredParameters() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Object frame = startProgram(ldap.getListenPort()).getMethod("getFrame").invoke(null);
        Object palette = field(field(call(frame, "getRoot"), "myMainPanel"), "MainServicePanel");
        JTree tree = (JTree) field(palette, "ServiceTree");
        // TreeMaps, so services are keyed by their display text.
        Map<String, List<String>> services = new TreeMap<>();
        Map<String, DefaultMutableTreeNode> nodes = new TreeMap<>();
        TreeNode top = (TreeNode) tree.getModel().getRoot();
        for (int i = 0; i < top.getChildCount(); i++) {
            List<String> webjects = new ArrayList<>();
            for (int j = 0; j < top.getChildAt(i).getChildCount(); j++)
                webjects.add(top.getChildAt(i).getChildAt(j).toString());
            services.put(top.getChildAt(i).toString(), webjects);
            nodes.put(top.getChildAt(i).toString(), (DefaultMutableTreeNode) top.getChildAt(i));
        }
        assertEquals(List.of("List-Folders", "Subscribe-Folders", "Delete-Objects"), services.get("emailAdapter (E-Mail Broker)"));
        assertTrue(services.get("ieServer (Task Processor)").containsAll(List.of("Sort-Group", "Display-Table", "Send-Mail")), services.toString());
        assertTrue(services.get("jndiAdapter (JNDI Adapter)").containsAll(List.of("Query-Objects", "Update-Object")), services.toString());
        assertEquals(List.of(), services.get("namingService (Naming Service)"));
        // picking Query-Objects drops the webject with the parameter it needs, its adapter's INSTANCE
        DefaultMutableTreeNode query = (DefaultMutableTreeNode) nodes.get("jndiAdapter (JNDI Adapter)").getFirstChild();
        onEdt(() -> tree.setSelectionPath(new TreePath(query.getPath())));
        Object webject = call(palette, "getSelectedDropable");
        assertEquals("Query-Objects (OBJ)", webject.toString());
        assertEquals("INSTANCE=", String.valueOf(call(webject, "getParameter", "INSTANCE")));
    }

    @Test
    void executeTabRunsAnOpenedTaskOfTheTaskRootAndShowsTheAnswer() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        WebServiceHost.start();
        // The program is pointed at the port WebServiceHost gives for the default directory port,
        // not at the directory started in start.
        Class<?> prefs = startProgram(WebServiceHost.port(LdapLauncher.DEFAULT_PORT));
        Object root = call(prefs.getMethod("getFrame").invoke(null), "getRoot");
        Object editors = field(root, "myEditorContainer");
        // the shipped task root is relative: the tasks below it, opened by their absolute path
        String[] tasks = { "hello.xml", "group/sort.xml" };
        String[] answers = { "<message>Hello from the task root</message>", "The webject has no input group (GROUP_IN)" };
        for (int i = 0; i < tasks.length; i++) {
            // The relative path resolves against the working directory, so the test must run from
            // the project root.
            File task = new File("src/main/webapp/WEB-INF/tasks/" + tasks[i]).getAbsoluteFile();
            onEdt(() -> call(root, "open", task));
            // Relies on open leaving the new task's editor selected.
            Object editor = call(editors, "getSelectedEditor");
            Object panel = field(editor, "executorPanel");
            onEdt(() -> ((JTabbedPane) field(editor, "EditorTabbedPane")).setSelectedComponent((java.awt.Component) panel));
            AbstractButton execute = (AbstractButton) field(panel, "executeButton");
            assertTrue(execute.isShowing() && execute.isEnabled(), tasks[i] + " has no Execute button");
            onEdt(execute::doClick);
            JTextComponent results = (JTextComponent) field(panel, "resultsTextArea");
            // Polls at most 600 times 100 ms, that is 60 s, for the closing collection tag. The
            // assertion below runs either way.
            for (int wait = 0; wait < 600 && !results.getText().contains("</wc:COLLECTION>"); wait++)
                Thread.sleep(100);
            assertTrue(results.getText().contains(answers[i]), results.getText());
        }
    }
}

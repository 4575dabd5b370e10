/*
 * Exercises the desktop toolkit's parts end to end: the access spec parser, zip unpacking through
 * UIUnpackDialog and IOArchive, the application frame and panels, the properties file, background
 * worker messages, closeable tabs, clipboard listeners, grouped progress bars and the web browser
 * panel. Tests that need a screen are skipped through assumptions on a headless machine. The find
 * helper walks component trees to locate buttons and panes by name or type. The shows helper polls
 * the event thread until asynchronously loaded pages appear.
 */
package com.sm.javax.swingx;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.sm.javax.dndx.UIClipboard;
import com.sm.javax.dndx.UIClipboardListener;
import com.sm.javax.iox.IOArchive;
import com.sm.javax.iox.IOArchiveFile;
import com.sm.javax.iox.IOZipUtils;
import com.sm.javax.swingx.annotation.UIAccessSpec;
import com.sm.javax.swingx.dialogs.UIUnpackDialog;
import com.sm.javax.swingx.progress.UIGroupProgress;
import com.sm.javax.swingx.webbrowser.UIWebBrowserPanel;
import com.sm.javax.utilx.Parsers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.jdesktop.jdic.browser.WebBrowser;
import org.jdesktop.jdic.browser.WebBrowserListener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The desktop toolkit's programs: the access spec parser, the unpack dialog, the application frame and
 * the browser panel.
 */
class DesktopJobsTest {

    /**
     * JUnit injects a fresh temporary directory per test; archives, unpack targets, the ini file
     * and HTML pages all live there.
     */
    @TempDir
    Path dir;

    @Test
    void accessSpecMainParsesTheSamplesAndRejectsBadOnes() throws Exception {
        // main prints its sample parses to System.out, so the stream is swapped for a UTF-8
        // capture and restored in finally even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, "UTF-8"));
        try {
            UIAccessSpec.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String printed = captured.toString("UTF-8");
        // The expected text shows the printed form: a space before each opening parenthesis and ",
        // " between arguments.
        assertTrue(printed.contains("a.b.c (d).e (f (g (h)))"), printed);
        assertTrue(printed.contains("((a, b), (c, d), ((e, f, g, h), i, j, (k)))"), printed);
        assertEquals("call1 (a, call2 (b, c, d))", UIAccessSpec.parse("call1(a,call2(b,c,d))").toString());
        // A "-" inside an argument is rejected, and null input raises ParseException rather than
        // some other exception.
        assertThrows(UIAccessSpec.ParseException.class, () -> UIAccessSpec.parse("call1(a,call2(b,c-d))"));
        assertThrows(UIAccessSpec.ParseException.class, () -> UIAccessSpec.parse(null));
    }

    @Test
    void unpackDialogUnpacksZipWithNestedFolders() throws Exception {
        // Skipped, not failed, when no display is available.
        assumeFalse(GraphicsEnvironment.isHeadless());
        File src = dir.resolve("src").toFile();
        new File(src, "sub/deeper").mkdirs();
        Files.write(new File(src, "a.txt").toPath(), "hello".getBytes("UTF-8"));
        // A repeating non-constant byte pattern, so a dropped or misordered block changes the
        // bytes compared below.
        byte[] big = new byte[200000];
        for (int i = 0; i < big.length; i++) big[i] = (byte) (i * 31);
        Files.write(new File(src, "sub/deeper/b.bin").toPath(), big);
        File zip = dir.resolve("test.zip").toFile();
        // An empty entry path makes the folder's own content the top level of the archive.
        new IOZipUtils().zip(zip, "", src);

        File out = dir.resolve("out").toFile();
        out.mkdirs();
        // The dialog is given no parent and unpacks everything into out; executeNoException runs
        // the job.
        new UIUnpackDialog(null, IOArchiveFile.getArchive(zip.getPath()), out).executeNoException();

        assertEquals("hello", new String(Files.readAllBytes(new File(out, "a.txt").toPath()), "UTF-8"));
        assertArrayEquals(big, Files.readAllBytes(new File(out, "sub/deeper/b.bin").toPath()));
    }

    @Test
    void unpackDialogRefusesEntriesOutsideTheTarget() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        File zip = dir.resolve("evil.zip").toFile();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry name climbs one level above the unpack target through "..".
            zos.putNextEntry(new ZipEntry("../escaped.txt"));
            zos.write(1);
            zos.closeEntry();
        }
        File out = dir.resolve("target").toFile();
        out.mkdirs();
        new UIUnpackDialog(null, IOArchiveFile.getArchive(zip.getPath()), out).executeNoException();
        // escaped.txt would land in dir, the parent of target, if the entry's path were followed.
        assertFalse(dir.resolve("escaped.txt").toFile().exists());
    }

    @Test
    void archiveLeavesItsFileClosedOnceAnEntryIsUnpacked() throws Exception {
        // On Linux each entry in /proc/self/fd is a symbolic link from one of this process's open
        // descriptors to its file; elsewhere the test is skipped.
        Path fds = Path.of("/proc/self/fd");
        assumeTrue(Files.isDirectory(fds));
        File zip = dir.resolve("two.zip").toFile();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("a.txt"));
            zos.write("hello".getBytes("UTF-8"));
            zos.putNextEntry(new ZipEntry("b.txt"));
            zos.write("world".getBytes("UTF-8"));
        }
        IOArchive archive = IOArchiveFile.getArchive(zip.getPath());
        assertEquals(2, archive.getEntriesCount());
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // Unpacks the first top-level entry into memory; the third argument is passed as null.
        archive.unpack(content, archive.getTopEntries().next().getEntryData(), null);
        assertEquals("hello", content.toString("UTF-8"));
        List<Path> open = new ArrayList<>();
        try (java.util.stream.Stream<Path> links = Files.list(fds)) {
            // The method reference is cast to Iterable so the stream can drive a for-each loop.
            for (Path fd : (Iterable<Path>) links::iterator) {
                try {
                    // A descriptor linking to the zip path means the archive file is still held
                    // open.
                    if (Files.readSymbolicLink(fd).equals(zip.toPath())) open.add(fd);
                } catch (java.io.IOException gone) { // a descriptor closed meanwhile
                }
            }
        }
        assertEquals(Collections.emptyList(), open);
    }

    @Test
    void applicationFrameShowsWithFileAndHelpMenus() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // user.home points at the temporary directory while the frame exists and is restored in
        // finally.
        String home = System.getProperty("user.home");
        System.setProperty("user.home", dir.toString());
        UIApplication app = new UIApplication();
        try {
            app.pack();
            app.setVisible(true);
            assertTrue(app.isShowing());
            JMenuBar bar = app.getJMenuBar();
            assertEquals("File", bar.getMenu(0).getText());
            // File is expected as the first menu and Help as the last, whatever lies between.
            assertEquals("Help", bar.getMenu(bar.getMenuCount() - 1).getText());
            assertEquals("UIApplication", app.getId());
        } finally {
            app.dispose();
            System.setProperty("user.home", home);
        }
    }

    @Test
    void listTableWithoutModelTakesAList() {
        // Built with no model, the table accepts a plain List; each element becomes one row.
        UIListTable<String> table = new UIListTable<String>();
        table.setModel(Arrays.asList("first", "second"));
        assertEquals(2, table.getRowCount());
    }

    @Test
    void mainPanelSetTwiceHoldsOnlyTheSecond() {
        UIMainPanel main = new UIMainPanel(null);
        javax.swing.JLabel first = new javax.swing.JLabel("first");
        javax.swing.JLabel second = new javax.swing.JLabel("second");
        main.setMainPanel(first);
        main.setMainPanel(second);
        // The second call replaces the first component instead of adding beside it.
        assertEquals(Arrays.asList(second), Arrays.asList(main.getComponents()));
    }

    @Test
    void propertiesFileReadsBackAMapWithAnEmptyValue() throws Exception {
        Map<String, String> values = new HashMap<String, String>();
        values.put("name", "bob");
        // The empty value must survive the save and load round trip as an empty string, not vanish
        // or turn into null.
        values.put("note", "");
        UIPropertiesFile saved = new UIPropertiesFile(dir.resolve("ui.ini").toFile(), "test");
        saved.setProperty("map", values);
        saved.save();
        UIPropertiesFile loaded = new UIPropertiesFile(dir.resolve("ui.ini").toFile(), "test");
        loaded.load();
        // A null default plus one parser for keys and one for values rebuild the map from the
        // file.
        assertEquals(values, loaded.getProperty("map", (Map<String, String>) null, Parsers.STRING_PARSER, Parsers.STRING_PARSER));
    }

    @Test
    void backgroundWorkerPassesErrorsToItsListener() throws Exception {
        List<String> messages = new ArrayList<>();
        UIWorker<Object> worker = new UIWorker<Object>() {
            @Override
            protected void doWork() {
                // Both reports are expected at the listener in this order, each tagged with its
                // message type.
                reportInfo("started");
                reportError("disk full");
            }
            @Override
            protected void processResult(Object data) {
            }
        };
        worker.setMessageListener(new UIMessageListener() {
            public void processMessage(Object message, UIMessageType messageType) {
                // The listener may be called off the test thread, so every access to the list is
                // synchronized.
                synchronized (messages) {
                    messages.add(messageType + ":" + message);
                }
            }
            public void processMessage(Object message, Icon icon, Color textColor) {
            }
            public void processException(Throwable e) {
            }
        });
        worker.executeInBackground();
        // get waits for the work to finish; the loop below then polls up to 50 times at 100 ms,
        // about five seconds, rather than assuming both messages have already been delivered.
        worker.get();
        for (int i = 0; i < 50; i++) {
            synchronized (messages) {
                if (messages.size() >= 2) break;
            }
            Thread.sleep(100);
        }
        synchronized (messages) {
            assertEquals(Arrays.asList(UIMessageType.INFO + ":started", UIMessageType.ERROR + ":disk full"), messages);
        }
    }

    @Test
    void tabPopupCommandsLetTheTabVetoItsClose() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        List<String> closed = new ArrayList<>();
        javax.swing.JLabel keep = new javax.swing.JLabel("unsaved");
        javax.swing.JLabel other = new javax.swing.JLabel("other");
        UITabbedPanel tabs = new UITabbedPanel() {
            @Override
            public boolean onTabClosing(Component tab) {
                // Vetoes closing of the keep tab only.
                return tab != keep;
            }
            @Override
            public void onTabClosed(Component tab) {
                closed.add(((javax.swing.JLabel) tab).getText());
            }
        };
        // The tab operations run on the event thread and finish before the assertions.
        SwingUtilities.invokeAndWait(() -> {
            tabs.addCloseableTab("Keep", null, keep);
            tabs.addCloseableTab("Other", null, other);
            // closeTab on keep is vetoed, and closeAllTabs asks again and is vetoed again, so one
            // tab remains and only "other" reaches onTabClosed.
            tabs.closeTab(keep);
            tabs.closeAllTabs();
        });
        assertEquals(1, tabs.getTabCount());
        assertEquals(Arrays.asList("other"), closed);
    }

    @Test
    void everyListenerOfAClipboardSeesItsNewContent() throws Exception {
        UIClipboard clipboard = new UIClipboard("test");
        List<String> added = new ArrayList<>();
        for (String name : new String[] { "first", "second" })
            new UIClipboardListener(clipboard, DataFlavor.stringFlavor) {
                @Override
                protected void flavorAdded(DataFlavor flavor) {
                    added.add(name);
                }
            };
        clipboard.getClipboard().setContents(new StringSelection("x"), null);
        // Running an empty task on the event thread and waiting for it lets earlier queued
        // notifications run first.
        SwingUtilities.invokeAndWait(() -> { }); // the listeners hear of it on the event thread
        // Sorting removes any dependence on the order in which listeners are notified.
        Collections.sort(added);
        assertEquals(Arrays.asList("first", "second"), added);
    }

    @Test
    void groupStopAsksEachNestedBarOnce() {
        UIGroupProgress group = new UIGroupProgress(null);
        // The first bar has no listener and the second does; stop must cope with both.
        group.addProgressBar();
        List<String> asked = new ArrayList<>();
        group.addProgressBar().setListener(() -> asked.add("asked"));
        // stop returns true and calls the second bar's listener exactly once.
        assertTrue(group.stop());
        assertEquals(Arrays.asList("asked"), asked);
    }

    /**
     * Depth-first search starting with c itself; returns the first component the predicate
     * accepts, or null.
     */
    private static Component find(Component c, Predicate<Component> wanted) {
        if (wanted.test(c)) return c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, wanted);
                if (found != null) return found;
            }
        return null;
    }

    /** Waits until the browser's pane shows the text. */
    private static void shows(JEditorPane pane, String text) throws Exception {
        AtomicReference<String> shown = new AtomicReference<>();
        // Polls up to 100 times at 100 ms, about ten seconds, reading the pane's text on the event
        // thread each time.
        for (int i = 0; i < 100 && (shown.get() == null || !shown.get().contains(text)); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> shown.set(pane.getText()));
        }
        // The last text seen serves as the failure message.
        assertTrue(shown.get().contains(text), shown.get());
    }

    @Test
    void browserPanelBuildsWithAHomeThatIsNoUrl() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        AtomicReference<UIWebBrowserPanel> panel = new AtomicReference<>();
        // The panel is built on the event thread with a home string that is not a URL.
        SwingUtilities.invokeAndWait(() -> panel.set(new UIWebBrowserPanel("no url", true)));
        AbstractButton home = (AbstractButton) find(panel.get(), c -> "browser-home".equals(c.getName()));
        // The home button's tooltip shows the raw home string.
        assertEquals("Home - no url", home.getToolTipText());
    }

    @Test
    void browserPanelLoadsPagesGoesBackAndForwardAndReportsAMissingPage() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Path first = Files.write(dir.resolve("first.html"), "<html><head><title>One</title></head><body>first page</body></html>".getBytes("UTF-8"));
        Path second = Files.write(dir.resolve("second.html"), "<html><body>second page</body></html>".getBytes("UTF-8"));
        List<String> events = new ArrayList<>();
        AtomicReference<UIWebBrowserPanel> panel = new AtomicReference<>();
        UIFrame frame = new UIFrame("Browser");
        UITabbedPanel tabs = new UITabbedPanel();
        try {
            SwingUtilities.invokeAndWait(() -> {
                // the default icons, each shipped or no button
                panel.set(tabs.addBrowserTab(first.toUri().toString()));
                frame.add(tabs);
                frame.setSize(400, 300);
                frame.setVisible(true);
                ((WebBrowser) find(frame, WebBrowser.class::isInstance)).addWebBrowserListener((WebBrowserListener) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[] { WebBrowserListener.class }, (proxy, method, args) -> {
                        synchronized (events) {
                            events.add(method.getName());
                        }
                        return null;
                    }));
            });
            // Each of the five named navigation buttons must exist and carry an icon.
            for (String name : new String[] { "browser-back", "browser-forward", "browser-stop", "browser-refresh", "browser-home" }) {
                AbstractButton button = (AbstractButton) find(frame, c -> name.equals(c.getName()));
                assertTrue(button != null && button.getIcon() != null, name);
            }
            JEditorPane pane = (JEditorPane) find(frame, JEditorPane.class::isInstance);
            shows(pane, "first page");
            AtomicReference<String> title = new AtomicReference<>();
            // The tab title follows the page's title element asynchronously, so it is polled for
            // up to about five seconds.
            for (int i = 0; i < 50 && !"One".equals(title.get()); i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(() -> title.set(tabs.getTabTitle(panel.get())));
            }
            assertEquals("One", title.get());
            SwingUtilities.invokeAndWait(() -> panel.get().openUrl(second.toUri().toString()));
            shows(pane, "second page");
            // Back should return to the first page, and forward should then return to the second.
            SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(frame, c -> "browser-back".equals(c.getName()))).doClick());
            shows(pane, "first page");
            SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(frame, c -> "browser-forward".equals(c.getName()))).doClick());
            shows(pane, "second page");

            // A file URL in the temporary directory that was never written.
            String missing = dir.resolve("missing.html").toUri().toURL().toString();
            SwingUtilities.invokeAndWait(() -> panel.get().openUrl(missing));
            // The pane is expected to show an error naming the URL, and the listener to have
            // received downloadError.
            shows(pane, "Cannot load " + missing);
            synchronized (events) {
                assertTrue(events.contains("downloadError"), events.toString());
            }
        } finally {
            // The frame is disposed on the event thread even when an assertion fails.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}

package com.sm.javax.swingx;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.sm.javax.iox.IOArchiveFile;
import com.sm.javax.iox.IOZipUtils;
import com.sm.javax.swingx.annotation.UIAccessSpec;
import com.sm.javax.swingx.dialogs.UIUnpackDialog;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The desktop part's programs: the access spec parser, the unpack dialog and the application frame.
 */
class DesktopJobsTest {

    @TempDir
    Path dir;

    @Test
    void accessSpecMainParsesTheSamplesAndRejectsBadOnes() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, "UTF-8"));
        try {
            UIAccessSpec.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String printed = captured.toString("UTF-8");
        assertTrue(printed.contains("a.b.c (d).e (f (g (h)))"), printed);
        assertTrue(printed.contains("((a, b), (c, d), ((e, f, g, h), i, j, (k)))"), printed);
        assertEquals("call1 (a, call2 (b, c, d))", UIAccessSpec.parse("call1(a,call2(b,c,d))").toString());
        assertThrows(UIAccessSpec.ParseException.class, () -> UIAccessSpec.parse("call1(a,call2(b,c-d))"));
        assertThrows(UIAccessSpec.ParseException.class, () -> UIAccessSpec.parse(null));
    }

    @Test
    void unpackDialogUnpacksZipWithNestedFolders() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        File src = dir.resolve("src").toFile();
        new File(src, "sub/deeper").mkdirs();
        Files.write(new File(src, "a.txt").toPath(), "hello".getBytes("UTF-8"));
        byte[] big = new byte[200000];
        for (int i = 0; i < big.length; i++) big[i] = (byte) (i * 31);
        Files.write(new File(src, "sub/deeper/b.bin").toPath(), big);
        File zip = dir.resolve("test.zip").toFile();
        // An empty entry path makes the folder's own content the top level of the archive.
        new IOZipUtils().zip(zip, "", src);

        File out = dir.resolve("out").toFile();
        out.mkdirs();
        new UIUnpackDialog(null, IOArchiveFile.getArchive(zip.getPath()), out).executeNoException();

        assertEquals("hello", new String(Files.readAllBytes(new File(out, "a.txt").toPath()), "UTF-8"));
        assertArrayEquals(big, Files.readAllBytes(new File(out, "sub/deeper/b.bin").toPath()));
    }

    @Test
    void unpackDialogRefusesEntriesOutsideTheTarget() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        File zip = dir.resolve("evil.zip").toFile();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("../escaped.txt"));
            zos.write(1);
            zos.closeEntry();
        }
        File out = dir.resolve("target").toFile();
        out.mkdirs();
        new UIUnpackDialog(null, IOArchiveFile.getArchive(zip.getPath()), out).executeNoException();
        assertFalse(dir.resolve("escaped.txt").toFile().exists());
    }

    @Test
    void applicationFrameShowsWithFileAndHelpMenus() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        String home = System.getProperty("user.home");
        System.setProperty("user.home", dir.toString());
        UIApplication app = new UIApplication();
        try {
            app.pack();
            app.setVisible(true);
            assertTrue(app.isShowing());
            JMenuBar bar = app.getJMenuBar();
            assertEquals("File", bar.getMenu(0).getText());
            assertEquals("Help", bar.getMenu(bar.getMenuCount() - 1).getText());
            assertEquals("UIApplication", app.getId());
        } finally {
            app.dispose();
            System.setProperty("user.home", home);
        }
    }
}

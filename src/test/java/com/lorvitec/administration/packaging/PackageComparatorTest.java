/*
 * Checks PackageComparator on archives it builds in memory and writes to a temp folder. Task
 * archives (.ptctar) are compared entry by entry on name and content, independent of entry order.
 * Delegate archives (.ptcdar) are compared through the jars nested inside them. A file that is
 * neither kind is refused when the comparator is constructed.
 */
package com.lorvitec.administration.packaging;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Comparing an installed package with a new one, entry by entry.
 */
class PackageComparatorTest {

    @TempDir
    Path dir;

    /**
     * Builds a zip from alternating name and content arguments. A name ending in / becomes a
     * directory entry with no data, but a paired content argument must still be given.
     */
    private static byte[] zip(String... namesAndContents) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                if (!namesAndContents[i].endsWith("/"))
                    out.write(namesAndContents[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private File file(String name, byte[] content) throws IOException {
        File f = dir.resolve(name).toFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content);
        }
        return f;
    }

    /**
     * Builds a .ptcdar holding a manifest and two inner archives. tasks.jar carries
     * com/acme/Query.xml with the given text, and configspecs.jar carries a fixed spec, so two
     * such files differ only in their task text.
     */
    private File dar(String name, String task) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            String[][] entries = {
                {"META-INF/MANIFEST.MF", "Manifest-Version: 1.0\n"},
                {"tasks.jar", null},
                {"configspecs.jar", null}};
            for (String[] e : entries) {
                out.putNextEntry(new ZipEntry(e[0]));
                out.write(e[1] != null ? e[1].getBytes("UTF-8")
                          : e[0].equals("tasks.jar") ? zip("com/acme/Query.xml", task) : zip("spec.xml", "<spec/>"));
                out.closeEntry();
            }
        }
        return file(name, bytes.toByteArray());
    }

    @Test
    void mainComparesTaskArchivesByContent() throws Exception {
        File one = file("one.ptctar", zip("a/x.xml", "<x/>", "b.txt", "hey"));
        // The same two entries in reverse order must compare equal. A one-letter change in b.txt,
        // or an extra empty c.txt, must not.
        File same = file("same.ptctar", zip("b.txt", "hey", "a/x.xml", "<x/>"));
        File changed = file("changed.ptctar", zip("a/x.xml", "<x/>", "b.txt", "hoy"));
        File more = file("more.ptctar", zip("a/x.xml", "<x/>", "b.txt", "hey", "c.txt", ""));
        assertTrue(new PackageComparator(one, same).compare());
        assertFalse(new PackageComparator(one, changed).compare());
        assertFalse(new PackageComparator(one, more).compare());
        // the job's own entry point
        PackageComparator.main(new String[] {one.getPath(), same.getPath()});
    }

    @Test
    void delegatePackagesCompareTheirInnerJars() throws Exception {
        // For .ptcdar files the comparison looks into tasks.jar. Pairs with the same task text
        // compare equal, while <task/> against <task2/> does not.
        assertTrue(new PackageComparator(dar("a.ptcdar", "<task/>"), dar("b.ptcdar", "<task/>")).compare());
        assertFalse(new PackageComparator(dar("c.ptcdar", "<task/>"), dar("d.ptcdar", "<task2/>")).compare());
        File plain = file("plain.zip", zip("a", "b"));
        // A plain .zip is neither kind of package, so the constructor refuses it even when
        // compared with itself.
        assertThrows(IllegalArgumentException.class, () -> new PackageComparator(plain, plain));
    }
}

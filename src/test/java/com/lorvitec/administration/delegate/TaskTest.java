/*
 * Checks how a single task file becomes a command delegate. A Task is built from the file, the
 * root its reference is relative to, and a chain of per-directory DotDelegateInfo objects, each
 * linked to its parent. Settings such as repositoryType, typeId and installDelegate are read from
 * .delegateInfo files in that chain.
 */
package com.lorvitec.administration.delegate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Task files seen as command delegates, with the .delegateInfo settings of their
 * directories (inherited downwards).
 */
class TaskTest {

    @TempDir
    Path root;

    /**
     * Writes UTF-8 text under the temp root, creating parent directories, and returns it as a File
     * for the Task constructor.
     */
    private File write(String path, String text) throws Exception {
        Path p = root.resolve(path);
        Files.createDirectories(p.getParent());
        Files.write(p, text.getBytes("UTF-8"));
        return p.toFile();
    }

    @Test
    void delegateTakesNameRefTypeAndDescriptionFromFileAndDirectories() throws Exception {
        write("com/acme/.delegateInfo", "repositoryType=com.acme.Repo\ntypeId=com.acme.Part\n");
        File task = write("com/acme/query/Query.xml",
            "<%@page language=\"java\"%>\n<%-- Finds parts by number. --%>\n<!-- not this -->\n");
        // Each directory gets its own DotDelegateInfo with its parent's as second argument, and
        // null ends the chain. The query directory has no .delegateInfo, so both values reach it
        // only through the com/acme parent.
        DotDelegateInfo top = new DotDelegateInfo(root.resolve("com/acme").toFile(), null);
        DotDelegateInfo info = new DotDelegateInfo(root.resolve("com/acme/query").toFile(), top);

        // The reference is the path relative to root with a leading slash, and the name is the
        // file name without .xml. The comment is the first JSP comment's text, trimmed, while the
        // later HTML comment is ignored.
        Task t = new Task(task, root.toFile(), info);
        assertTrue(t.install());
        assertEquals("Query", t.getDelegateName());
        assertEquals("/com/acme/query/Query.xml", t.getTaskRef());
        assertEquals("com.acme.Repo", t.getRepositoryType());
        assertEquals("com.acme.Part", t.getTypeId());
        assertEquals("Finds parts by number.", t.getComment());
    }

    @Test
    void noTypeIdOrInstallOffMeansNoDelegate() throws Exception {
        File task = write("a/Plain.xml", "<ie:webject name=\"Echo\" type=\"OBJ\"/>");
        // With no .delegateInfo there is no typeId, so install() is false. With a null info,
        // getComment still returns null for a file without a JSP comment.
        assertFalse(new Task(task, root.toFile(), new DotDelegateInfo(task.getParentFile(), null)).install());
        assertNull(new Task(task, root.toFile(), null).getComment());

        // installDelegate=no turns install() off even though typeId is now set.
        write("a/.delegateInfo", "typeId=x.Y\ninstallDelegate=no\n");
        assertFalse(new Task(task, root.toFile(), new DotDelegateInfo(task.getParentFile(), null)).install());
    }
}

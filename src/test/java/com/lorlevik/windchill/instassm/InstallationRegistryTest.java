/*
 * Exercises the installation registry in a temporary product root. Version strings are parsed into
 * release identifiers, and an installed assembly file is written into the registry directory next
 * to two locale files. The registry is then rebuilt from those files, read back and changed. The
 * second test depends on its order: the root must be set before the registry directory is asked
 * for, and the registry must be rebuilt before it is read.
 */
package com.lorlevik.windchill.instassm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The installation registry tools: release identifiers, writing an installed assembly file, and
 * rebuilding the registry from the .ia/.loc files of a product root.
 */
public class InstallationRegistryTest {

    @Test
    void releaseIds() throws Exception {
        ReleaseId id = ReleaseId.createFrom("wnc.10.2.0.12");
        assertEquals("wnc", id.getAssemblyId());
        // The input has four numeric parts and comes back with .00 appended, so the string form
        // always shows five parts for this input.
        assertEquals("wnc.10.2.0.12.00", id.toString());
        assertEquals(10, (int) id.getMajor());
        // The two infinity identifiers bound this identifier, one from above and one from below.
        assertTrue(ReleaseId.POSITIVE_INFINITY.compareTo(id) > 0);
        assertTrue(ReleaseId.NEGATIVE_INFINITY.compareTo(id) < 0);
        ReleaseIdException bad = assertThrows(ReleaseIdException.class, () -> ReleaseId.createFrom("wnc.x.y"));
        // Non-numeric parts are rejected with a message that quotes the whole input.
        assertEquals("\"wnc.x.y\" is not a valid version string.", bad.getLocalizedMessage(Locale.ENGLISH));
    }

    @Test
    void registryFromProductRoot(@TempDir Path root) throws Exception {
        File codebase = root.resolve("codebase").toFile();
        codebase.mkdirs();
        // The registry directory is derived from the product root, so the root, holding a codebase
        // directory, is set before getRegistryDir is called.
        IAConstants.initFromWindchillRootDir(root.toFile());
        File regDir = IAConstants.getRegistryDir(false);

        // Writes wnc.ia for release wnc.10.2.0.12 with the label Services and installer sequence
        // 03, leaving the optional trailing arguments null.
        InstalledAssembly.createInstalledAssemblyElement(regDir.getPath(), "wnc.10.2.0.12", "Services", "F000", "10.2",
                "03", true, "wnc/x", null, null, null, (String) null, null, null);
        assertTrue(new File(regDir, "wnc.ia").isFile());
        // The locale files are written by hand, and the rebuild below must pick up both a plain
        // code and one with a region.
        Files.write(new File(regDir, "de.loc").toPath(),
                "<Locale code=\"de\" name=\"German\"/>".getBytes("UTF-8"));
        Files.write(new File(regDir, "zh_CN.loc").toPath(),
                "<Locale code=\"zh_CN\" name=\"Chinese\"/>".getBytes("UTF-8"));

        // Rebuilds the registry from the .ia and .loc files now in the registry directory.
        UpdateInstallationRegistry.updateInstallationRegistryInProcess(false);

        InstallationRegistry registry = InstallationRegistry.readFromLocalFile();
        InstalledAssembly ia = registry.getAssemblyFor("wnc");
        assertNotNull(ia);
        assertEquals("Services", ia.getDisplayLabel());
        assertEquals("03", ia.getInstallerSequence());
        assertTrue(registry.isLocaleInstalled("de"));
        assertTrue(registry.isLocaleInstalled("zh_CN"));
        // Only de and zh_CN are present, so no pseudo locale is reported.
        assertFalse(registry.isPseudoLocaleInstalled());

        // a removed assembly is no longer reported
        registry.removeInstalledAssembly(new String[] { "wnc" });
        // Removing wnc both empties the release list and deletes its .ia file.
        assertEquals(0, registry.getAssemblyReleaseIds().length);
        assertFalse(new File(regDir, "wnc.ia").exists());
    }
}

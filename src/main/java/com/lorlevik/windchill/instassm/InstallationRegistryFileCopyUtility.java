package com.lorlevik.windchill.instassm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies named installation registry files (registry entries, registry code) between directories.
 */
final class InstallationRegistryFileCopyUtility {

    /**
     * No instances: this class only holds static methods.
     */
    private InstallationRegistryFileCopyUtility() {
    }

    /**
     * Copies the named files of the source directory that exist into the destination directory
     * (made if needed). Files already in the destination are replaced only when overwrite is true.
     */
    static void copyInstallRegistryCodeFiles(File srcDir, File destDir, String[] fileNames, boolean overwrite)
            throws IAException {
        // A null suffix means no backup is kept of replaced files.
        copyInstallRegistryCodeFiles(srcDir, destDir, fileNames, overwrite, null);
    }

    /**
     * Like {@link #copyInstallRegistryCodeFiles(File, File, String[], boolean)}; a replaced file is
     * first kept as &lt;name&gt;.&lt;backupSuffix&gt; when a suffix is given.
     */
    static void copyInstallRegistryCodeFiles(File srcDir, File destDir, String[] fileNames, boolean overwrite,
            String backupSuffix) throws IAException {
        // When the destination can't be made, message 13 is thrown and nothing is copied.
        if (!destDir.isDirectory() && !destDir.mkdirs()) {
            throw new IAException(instassmResource.class.getName(), "13", new Object[] { destDir.getAbsolutePath() });
        }
        for (String name : fileNames) {
            File src = new File(srcDir, name);
            File dest = new File(destDir, name);
            // Names that are not plain files in the source are skipped, as are existing targets
            // when overwrite is false.
            if (!src.isFile() || (dest.exists() && !overwrite)) {
                continue;
            }
            try {
                // The backup is taken before the copy, so the old file survives in it if the copy
                // fails; an older backup of that name is replaced.
                if (dest.exists() && backupSuffix != null) {
                    Files.copy(dest.toPath(), new File(destDir, name + "." + backupSuffix).toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                }
                // COPY_ATTRIBUTES also carries over attributes such as the modification time.
                Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.COPY_ATTRIBUTES);
            } catch (IOException e) {
                // The first failure stops the loop; files already copied stay in place.
                throw new IAException(e, "Failed to copy " + src + " to " + destDir);
            }
        }
    }
}

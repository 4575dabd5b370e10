package com.sm.javax.iox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.attribute.FileTime;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import static com.sm.javax.langx.Strings.concat;
import static com.sm.javax.langx.Strings.isEmpty;

/**
 * Zips and unzips files and folders, copying data through a buffer of the given size.
 */
public class IOZipUtils {
    /**
     * 16 KiB default copy buffer.
     */
    private static final int STREAM_COPY_BUF_SIZE = 16384;
    private final int bufferSize;

    public IOZipUtils(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public IOZipUtils() {
        this(STREAM_COPY_BUF_SIZE);
    }

    /**
     * Extract zip file to specified root
     *
     * @param zip  : zip file
     * @param root : root folder for result
     */
    public void unzip(File zip, File root) throws IOException {
        try (FileInputStream inputStream = new FileInputStream(zip)) {
            unzip(inputStream, root);
        }
    }


    /**
     * Extract zip file from input stream to specified root
     *
     * @param inputStream : zip input stream
     * @param root        : root folder for result
     */
    public void unzip(InputStream inputStream, File root) throws IOException {
        try (ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
            unzip(zipInputStream, root);
        }
    }

    public void unzip(ZipInputStream zipInputStream, File root) throws IOException {
        ZipEntry zipEntry;
        // The trailing separator stops a sibling such as "root2" from passing the prefix test for
        // "root".
        String rootPath = root.getCanonicalPath() + File.separator;
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            File file = new File(root, zipEntry.getName());
            // reject entries that would be written outside of the root folder
            if (!file.getCanonicalPath().startsWith(rootPath)) {
                throw new IOException("Entry is outside of the target directory: " + zipEntry.getName());
            }
            if (zipEntry.isDirectory()) {
                // The mkdirs result is ignored; an existing directory is acceptable.
                file.mkdirs();
                continue;
            }
            // Parents are created here because archives need not list directory entries before the
            // files inside them.
            file.getParentFile().mkdirs();
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                // Copies only the current entry; the zip stream reports end of data at the entry
                // boundary.
                StreamUtils.copy(zipInputStream, outputStream, bufferSize);
            }
            // Set after the output stream closes, or the write could overwrite the timestamp.
            file.setLastModified(zipEntry.getLastModifiedTime().toMillis());
        }
    }

    /**
     * Compress file or folder to file.
     *
     * @param zip  : result zip flie
     * @param file : flie for zipping. Can be file or folder
     */
    public void zip(File zip, File file) throws IOException {
        // The top-level entry is named after the file itself, e.g. folder "docs" yields entries
        // "docs/a.txt".
        zip(zip, file.getName(), file);
    }


    /**
     * Compress file or folder to output stream. Can be file or folder
     *
     * @param file : file for zipping
     */
    public void zip(OutputStream outputStream, File file) throws IOException {
        zip(outputStream, file.getName(), file);
    }

    /**
     * Compress file or folder to file.
     *
     * @param zip  : result zip flie
     * @param path : path for zip entry
     * @param file : flie for zipping
     */
    public void zip(File zip, String path, File file) throws IOException {
        try (FileOutputStream fileOutputStream = new FileOutputStream(zip)) {
            zip(fileOutputStream, path, file);
        }
    }


    /**
     * Compress file or folder to output stream. Can be file or folder
     *
     * @param path : path for zip entry
     * @param file : file for zipping
     */
    public void zip(OutputStream outputStream, String path, File file) throws IOException {
        try (ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream)) {
            zip(zipOutputStream, path, file);
        }
    }

    /**
     * Recurses into folders, so only files become entries; an empty folder adds nothing to the
     * archive.
     */
    public void zip(ZipOutputStream zipOutputStream, String path, File file) throws IOException {
        if (file.isDirectory()) {
            // file.list() returns null when the directory cannot be read.
            for (String item : file.list()) {
                // zip entry names always use '/' as separator
                zip(zipOutputStream, concat(path, "/", item), new File(file, item));
            }
        } else {
            // An empty path falls back to the file name so the entry is never unnamed.
            ZipEntry zipEntry = new ZipEntry(isEmpty(path) ? file.getName() : path);
            zipEntry.setLastModifiedTime(FileTime.fromMillis(file.lastModified()));
            // Each entry must be closed before the next putNextEntry.
            zipOutputStream.putNextEntry(zipEntry);
            try (FileInputStream inputStream = new FileInputStream(file)) {
                StreamUtils.copy(inputStream, zipOutputStream, bufferSize);
            }
            zipOutputStream.closeEntry();
        }
    }
}

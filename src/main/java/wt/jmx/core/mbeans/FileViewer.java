/*
 * Exposes one file as a management bean: its absolute path, length and modification time, and its
 * last lines. The bean is registered under the name suffix pair "wt.fileViewer" plus the file's
 * name. To return the last lines, tail scans the file backwards from its end one byte at a time
 * without reading the earlier part, then reverses what it gathered into file order.
 */
package wt.jmx.core.mbeans;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.management.NotCompliantMBeanException;

import wt.jmx.core.SelfAwareMBean;

/**
 * MBean that shows a file (a log file, for one): its size, date and last lines.
 */
public class FileViewer extends SelfAwareMBean implements FileViewerMBean {

    private final File file;

    private FileViewer(File file) throws NotCompliantMBeanException {
        super(FileViewerMBean.class);
        this.file = file;
    }

    /**
     * The checked NotCompliantMBeanException thrown by the bean setup is rethrown unchecked, so
     * callers need no try block.
     */
    public static FileViewer newFileViewer(File file) {
        try {
            return new FileViewer(file);
        } catch (NotCompliantMBeanException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String[][] getObjectNameSuffix() {
        return new String[][] { { "wt.fileViewer", file.getName() } };
    }

    @Override
    public String getPath() {
        return file.getAbsolutePath();
    }

    @Override
    public long getLength() {
        return file.length();
    }

    @Override
    public long getLastModified() {
        return file.lastModified();
    }

    @Override
    public String[] tail(int lines) throws IOException {
        List<String> result = new ArrayList<String>();
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long pos = raf.length();
            List<Byte> bytes = new ArrayList<Byte>();
            // Bytes of the current line gather in reverse. A '\n' ends a line, but not when it is
            // the file's last byte, so a trailing newline adds no empty line. '\r' is dropped,
            // which handles CRLF files. For "a\nb\n" with lines=5, "b" is added at the '\n' at
            // index 1, and "a" is added after the loop. A count of zero or less returns an empty
            // array.
            while (pos > 0 && result.size() < lines) {
                raf.seek(--pos);
                int b = raf.read();
                if (b == '\n') {
                    if (pos != raf.length() - 1) {
                        result.add(toLine(bytes));
                    }
                    bytes.clear();
                } else if (b != '\r') {
                    bytes.add((byte) b);
                }
            }
            // The file's first line has no newline before it, so it is added here once the scan
            // reaches the start.
            if (pos == 0 && !bytes.isEmpty() && result.size() < lines) {
                result.add(toLine(bytes));
            }
        }
        Collections.reverse(result);
        return result.toArray(new String[result.size()]);
    }

    /**
     * Bytes are put back in file order before decoding, so multi-byte UTF-8 characters decode
     * whole.
     */
    private static String toLine(List<Byte> reversed) {
        byte[] b = new byte[reversed.size()];
        for (int i = 0; i < b.length; i++) {
            b[i] = reversed.get(b.length - 1 - i);
        }
        return new String(b, StandardCharsets.UTF_8);
    }
}

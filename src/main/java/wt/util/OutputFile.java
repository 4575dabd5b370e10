package wt.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * A text file to write, in a given encoding (the platform's by default); its directory is made on
 * opening.
 */
public class OutputFile {

    private final File file;
    private String encoding;
    private PrintWriter writer;

    private OutputFile(File file) {
        this.file = file;
    }

    public static OutputFile get(String path) {
        return new OutputFile(new File(path));
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Opens the file for writing; false when it can't be opened (the reason is printed).
     */
    public boolean open() {
        try {
            // The absolute form matters: a bare relative name such as "out.txt" has no parent of
            // its own, but its absolute form has the working directory as parent.
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.isDirectory()) {
                dir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            // With no encoding set, the platform's default charset is used. An unknown encoding
            // name throws UnsupportedEncodingException, an IOException, so open returns false.
            writer = new PrintWriter(encoding == null ? new OutputStreamWriter(out)
                    : new OutputStreamWriter(out, encoding));
            return true;
        } catch (IOException e) {
            System.err.println("Can't open " + file + ": " + e);
            return false;
        }
    }

    public PrintWriter getWriter() {
        return writer;
    }

    /**
     * Only valid between a successful open and close; writer is null before open and after close.
     */
    public void println(String line) {
        writer.println(line);
    }

    /**
     * Closing twice, or without opening, does nothing.
     */
    public void close() {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }
}

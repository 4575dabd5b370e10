package com.sm.javax.iox;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * PrintWriter that indents each line it starts: right() adds a level, left() removes one.
 */
public class IOPrintWriter extends PrintWriter {

    /**
     * One level of indentation; each level written at the start of a line adds these four spaces.
     */
    private static final String INDENT = "    ";

    private int level = 0;
    private boolean lineStart = true;

    public IOPrintWriter(Writer out) {
        super(out);
    }

    public IOPrintWriter(OutputStream out) {
        super(out);
    }

    public IOPrintWriter right() {
        level++;
        return this;
    }

    /**
     * Removes one level; never below none.
     */
    public IOPrintWriter left() {
        if (level > 0) {
            level--;
        }
        return this;
    }

    @Override
    public void println() {
        // Marked here as well, because the separator written by super.println() is not guaranteed
        // to pass through write(int).
        synchronized (lock) {
            super.println();
            lineStart = true;
        }
    }

    @Override
    public void write(String s, int off, int len) {
        synchronized (lock) {
            // Goes through write(int) one char at a time so that every newline inside the text is
            // seen and the next line gets indented.
            for (int i = off; i < off + len; i++) {
                write(s.charAt(i));
            }
        }
    }

    @Override
    public void write(char[] buf, int off, int len) {
        synchronized (lock) {
            for (int i = off; i < off + len; i++) {
                write(buf[i]);
            }
        }
    }

    @Override
    public void write(int c) {
        synchronized (lock) {
            // Indentation is written on a line's first character, so a right() or left() called
            // before that character still applies to the line; empty lines get no trailing spaces.
            if (lineStart && c != '\n' && c != '\r') {
                lineStart = false;
                for (int i = 0; i < level; i++) {
                    super.write(INDENT, 0, INDENT.length());
                }
            }
            super.write(c);
            if (c == '\n') {
                lineStart = true;
            }
        }
    }

}

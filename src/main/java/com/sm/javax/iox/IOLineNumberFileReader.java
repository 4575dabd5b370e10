package com.sm.javax.iox;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Reads the lines of a file from a byte offset on (up to an end offset, when given) and knows the
 * byte offset of each line; with saved offsets it also keeps every line's byte offset and its char
 * offset within the lines read. Line terminators are "\n", "\r\n" and "\r".
 */
public class IOLineNumberFileReader implements Closeable {

    public static final int DEFAULT_BUFFER_SIZE = 8192;

    private final InputStream in;
    private final Charset charset;
    private final long endOffset;
    private long position;
    private long lastLineOffset = -1;
    private long charCount = 0;
    private boolean saveOffsets = false;
    private final ArrayList<Long> byteOffsets = new ArrayList<>();
    private final ArrayList<Long> charOffsets = new ArrayList<>();
    /**
     * Holds the byte after a lone '\r', which starts the next line; -1 when nothing is held.
     */
    private int pushedBack = -1;

    public IOLineNumberFileReader(File file, String charset, long startOffset) throws IOException {
        // A null charset means the platform default.
        this(file, charset == null ? Charset.defaultCharset() : Charset.forName(charset), DEFAULT_BUFFER_SIZE, startOffset, -1);
    }

    public IOLineNumberFileReader(File file, int bufferSize, long startOffset) throws IOException {
        this(file, Charset.defaultCharset(), bufferSize, startOffset, -1);
    }

    /**
     * @param endOffset Lines starting at or after this byte offset are not read; -1 for none.
     */
    public IOLineNumberFileReader(File file, int bufferSize, long startOffset, long endOffset) throws IOException {
        this(file, Charset.defaultCharset(), bufferSize, startOffset, endOffset);
    }

    private IOLineNumberFileReader(File file, Charset charset, int bufferSize, long startOffset, long endOffset) throws IOException {
        FileInputStream fileStream = new FileInputStream(file);
        try {
            // If positioning fails, the file is closed before the exception goes on.
            fileStream.getChannel().position(startOffset);
        } catch (IOException e) {
            fileStream.close();
            throw e;
        }
        this.in = new BufferedInputStream(fileStream, bufferSize);
        this.charset = charset;
        this.endOffset = endOffset;
        // position counts bytes from the start of the file, not from startOffset.
        this.position = startOffset;
    }

    public void setSaveOffsets(boolean saveOffsets) {
        this.saveOffsets = saveOffsets;
    }

    private int readByte() throws IOException {
        if (pushedBack >= 0) {
            int b = pushedBack;
            pushedBack = -1;
            return b;
        }
        return in.read();
    }

    /**
     * The next line without its terminator; null at the end of the file or range.
     */
    public String readLine() throws IOException {
        // Only a line's start is checked: a line starting before endOffset is read whole, even
        // past endOffset.
        if (endOffset >= 0 && position >= endOffset) {
            return null;
        }
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        long start = position;
        int b = readByte();
        // End of file at a line start gives null; a last line without a terminator is still
        // returned, and "\n" alone gives "".
        if (b < 0) {
            return null;
        }
        while (b >= 0) {
            position++;
            if (b == '\n') {
                break;
            }
            // "\r\n" counts as 2 bytes. After a lone '\r' the next byte is pushed back and counted
            // when it is read again.
            if (b == '\r') {
                int next = readByte();
                if (next == '\n') {
                    position++;
                } else if (next >= 0) {
                    pushedBack = next;
                }
                break;
            }
            line.write(b);
            b = readByte();
        }
        // Lines are split on bytes before decoding, so this needs a charset in which bytes 0x0A
        // and 0x0D appear only as terminators.
        String text = new String(line.toByteArray(), charset);
        lastLineOffset = start;
        if (saveOffsets) {
            byteOffsets.add(start);
            charOffsets.add(charCount);
        }
        // Counts the chars of the decoded text, terminators excluded.
        charCount += text.length();
        return text;
    }

    /**
     * Byte offset (in the file) at which the line last read starts; -1 before the first line.
     */
    public long getLastLineOffset() {
        return lastLineOffset;
    }

    /**
     * Byte offsets of the saved lines starting in [startOffset, endOffset), followed by the offset
     * just after the last of them.
     */
    public Integer[] getByteOffsetsRange(long startOffset, long endOffset) {
        // With saved offsets [100, 120, 150] and position 170, the range (110, 160) gives [120,
        // 150, 170].
        int[] range = range(startOffset, endOffset);
        Integer[] result = new Integer[range[1] - range[0] + 1];
        for (int i = range[0]; i < range[1]; i++) {
            result[i - range[0]] = byteOffsets.get(i).intValue();
        }
        result[result.length - 1] = (int) (range[1] < byteOffsets.size() ? byteOffsets.get(range[1]) : position);
        return result;
    }

    /**
     * Char offsets (counted from the first line of the range, terminators left out) of the same
     * lines as getByteOffsetsRange, followed by the total char length of those lines.
     */
    public Integer[] getCharOffsetsRange(long startOffset, long endOffset) {
        int[] range = range(startOffset, endOffset);
        Integer[] result = new Integer[range[1] - range[0] + 1];
        // The base is the char offset of the range's first line, or charCount when the range is
        // empty. With char offsets [0, 15, 40] and charCount 55, the same range gives [0, 25, 40].
        long base = range[0] < charOffsets.size() ? charOffsets.get(range[0]) : charCount;
        for (int i = range[0]; i < range[1]; i++) {
            result[i - range[0]] = (int) (charOffsets.get(i) - base);
        }
        result[result.length - 1] = (int) ((range[1] < charOffsets.size() ? charOffsets.get(range[1]) : charCount) - base);
        return result;
    }

    /**
     * A linear scan that relies on byteOffsets ascending, which holds because lines are read in
     * order. An empty range gives from == to, so the results hold one element.
     */
    private int[] range(long startOffset, long endOffset) {
        int from = 0;
        while (from < byteOffsets.size() && byteOffsets.get(from) < startOffset) {
            from++;
        }
        int to = from;
        while (to < byteOffsets.size() && byteOffsets.get(to) < endOffset) {
            to++;
        }
        return new int[] { from, to };
    }

    @Override
    public void close() throws IOException {
        in.close();
    }

}

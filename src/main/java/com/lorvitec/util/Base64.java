/*
 * encode packs each three input bytes into four six-bit indexes of ALPHABET, and decode reverses
 * this through the CODES table built once in the static block. The string forms put UTF-8 on the
 * text side and ISO 8859-1 on the Base64 side, which maps the ASCII output bytes to characters one
 * for one.
 */
package com.lorvitec.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64 (RFC 2045 alphabet) for byte arrays and for strings; strings are taken and given as
 * UTF-8. Decoding skips characters outside the alphabet (line breaks, blanks).
 */
public class Base64
{
    private static final char[] ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * Indexed by byte value; -1 marks a byte outside the alphabet.
     */
    private static final int[] CODES = new int[256];
    static
    {
        for (int i = 0; i < CODES.length; i++)
            CODES[i] = -1;
        for (int i = 0; i < ALPHABET.length; i++)
            CODES[ALPHABET[i]] = i;
    }

    public static byte[] encode(byte[] data)
    {
        // Rounded up to whole groups: 4 input bytes give 8 output characters.
        byte[] out = new byte[((data.length + 2) / 3) * 4];
        int o = 0;
        for (int i = 0; i < data.length; i += 3)
        {
            int b0 = data[i] & 0xff;
            int b1 = (i + 1 < data.length) ? data[i + 1] & 0xff : 0;
            int b2 = (i + 2 < data.length) ? data[i + 2] & 0xff : 0;
            out[o++] = (byte) ALPHABET[b0 >> 2];
            out[o++] = (byte) ALPHABET[((b0 & 3) << 4) | (b1 >> 4)];
            // A short last group reads missing bytes as zero and writes '=' in their places, so
            // one leftover byte ends in two '=' and two leftover bytes end in one.
            out[o++] = (byte) ((i + 1 < data.length) ? ALPHABET[((b1 & 15) << 2) | (b2 >> 6)] : '=');
            out[o++] = (byte) ((i + 2 < data.length) ? ALPHABET[b2 & 63] : '=');
        }
        return out;
    }

    public static String encode(String s)
    {
        try
        {
            return new String(encode(s.getBytes("UTF-8")), "8859_1");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    public static byte[] decode(byte[] data)
    {
        return decode(data, 0, data.length);
    }

    public static byte[] decode(byte[] data, int offset, int length)
    {
        // Upper bound on the output, trimmed to o bytes at the end.
        byte[] out = new byte[(length / 4) * 3 + 3];
        int o = 0, bits = 0, n = 0;
        for (int i = offset; i < offset + length; i++)
        {
            int c = data[i] & 0xff;
            if (c == '=')
                break;
            int v = CODES[c];
            if (v < 0)
                continue;
            // Bits collect six at a time; whenever eight are available the top eight are emitted
            // and masked off, and fewer than eight left at the end are dropped.
            bits = (bits << 6) | v;
            n += 6;
            if (n >= 8)
            {
                n -= 8;
                out[o++] = (byte) (bits >> n);
                bits &= (1 << n) - 1;
            }
        }
        byte[] result = new byte[o];
        System.arraycopy(out, 0, result, 0, o);
        return result;
    }

    public static String decode(String s)
    {
        try
        {
            return new String(decode(s.getBytes("8859_1")), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }
}

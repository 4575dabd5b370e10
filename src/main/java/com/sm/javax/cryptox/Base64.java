package com.sm.javax.cryptox;

/**
 * Base64 text (standard alphabet, padded, no line breaks) of bytes and back.
 */
public class Base64 {

  /**
   * An empty array gives an empty string.
   */
  public static String encode(byte[] bytes) {
    return java.util.Base64.getEncoder().encodeToString(bytes);
  }

  /**
   * @throws IllegalArgumentException if text is no valid Base64.
   */
  public static byte[] decode(String text) {
    // The basic decoder rejects line breaks and characters outside the alphabet.
    return java.util.Base64.getDecoder().decode(text);
  }

}

package com.sm.javax.cryptox;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/*
  Encrypter/Decrypter class for DES encryption.
*/
public class DesEncrypter {
  /**
   * Both ciphers are initialised once with the same key and then reused. Cipher objects are not
   * thread-safe, so sharing one encrypter across threads needs outside locking.
   */
  Cipher ecipher;
  Cipher dcipher;

  private static final int KEY_SIZE=8;
  private static final String ENCRYPTION = "DES";
  private static final String ENCODING = "UTF8";

  /**
   * If the algorithm is unavailable or the key is rejected, the exception is dropped and the
   * ciphers are left unusable. Later encrypt or decrypt calls then fail at run time.
   */
  public DesEncrypter(SecretKey key) {
    try {
      // Plain "DES" gets the provider's default mode and padding (ECB with PKCS5 in the standard
      // JDK provider). Output is therefore always a whole number of 8-byte blocks.
      ecipher = Cipher.getInstance(ENCRYPTION);
      dcipher = Cipher.getInstance(ENCRYPTION);
      ecipher.init(Cipher.ENCRYPT_MODE, key);
      dcipher.init(Cipher.DECRYPT_MODE, key);
    } catch (NoSuchPaddingException e) {
    } catch (NoSuchAlgorithmException e) {
    } catch (InvalidKeyException e) {
    }
  }

  /**
   * Constructs the ciphers for encryption and decryption from a password. The password must not be empty.
   *
   * The DES key is derived by encrypting the password with a preliminary key made from the first 8 characters
   * of the password's Base64 form, and taking 8 bytes of the result.
   */
  public DesEncrypter(String key) {
    this(getDesKey(key));
  }

  public byte[] encryptToBytes(String str) {
    try {
      // Encode the string into bytes using utf-8
      byte[] utf8 = str.getBytes(ENCODING);

      // Encrypt
      byte[] enc = ecipher.doFinal(utf8);

      return enc;
    } catch (BadPaddingException e) {
    } catch (IllegalBlockSizeException e) {
    } catch (UnsupportedEncodingException e) {
    }
    // Returns null if encryption fails.
    return null;
  }
  
  public String encrypt(String str) {
    return Base64.encode(encryptToBytes(str));
  }

  public String decrypt(String str) {
    try {
      // Decode base64 to get bytes
      byte[] dec = Base64.decode(str);

      // Decrypt
      byte[] utf8 = dcipher.doFinal(dec);

      // Decode using utf-8
      return new String(utf8, ENCODING);
    } catch (BadPaddingException e) {
    } catch (IllegalBlockSizeException e) {
    } catch (UnsupportedEncodingException e) {
   }
    // Returns null if the input is not a whole number of 8-byte blocks or its padding does not
    // check out, which is what a wrong key usually produces.
    return null;
  }

  /**
   * Returns the first 8 characters of the secret's Base64 form as bytes. Shorter forms are
   * lengthened by reading backwards from the end: "abcd" becomes "abcddcba".
   */
  private static byte[] secretTo8Bytes(String secret) {
    if (secret == null || secret.length() == 0) throw new IllegalArgumentException("secret cannot be empty");
    try {
      String s = Base64.encode(secret.getBytes(ENCODING));
      // Pad short values by appending characters taken backwards from the end
      int pos = s.length()-1;
      while (s.length() < KEY_SIZE) {
        s += s.charAt(pos--);
        // Once the start is passed, reading wraps to the new end, so characters already appended
        // can be reused.
        if (pos < 0) pos = s.length()-1;
      }
      return s.substring(0, KEY_SIZE).getBytes(ENCODING);
    } catch (UnsupportedEncodingException e) { System.err.println("This should not happen"); e.printStackTrace(); }
    return null;
  }

  private static SecretKey getDesKey(String secret) {
    // The preliminary key only serves to encrypt the secret itself. The real key is taken from
    // that ciphertext.
    SecretKey container = new SecretKeySpec(secretTo8Bytes(secret), ENCRYPTION);
    byte[] content = new DesEncrypter(container).encryptToBytes(secret);
    byte[] key = content;
    // A secret of under 8 UTF-8 bytes encrypts to exactly 8 bytes and is used as is. Longer
    // secrets give 16 or more bytes, and only the first 8 are kept. Under ECB those 8 bytes depend
    // only on the secret's first 8 bytes.
    if (content.length != KEY_SIZE) {
      key = new byte[KEY_SIZE];
      for (int i = 0; i < KEY_SIZE; i++) {
        key[i] = content[i % content.length];
      }
    }
    return new SecretKeySpec(key, ENCRYPTION);
  }
}

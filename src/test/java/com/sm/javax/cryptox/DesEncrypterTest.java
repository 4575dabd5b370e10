package com.sm.javax.cryptox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * DES encryption keyed by a secret text, with Base64 text as the encrypted form.
 */
class DesEncrypterTest {

    /**
     * The text has non-ASCII characters, so the round trip also covers character encoding, not
     * only the cipher.
     */
    @Test
    void encryptedTextDecryptsOnlyWithTheSameSecret() {
        DesEncrypter encrypter = new DesEncrypter("s3cret");
        String encrypted = encrypter.encrypt("Grüße, world");
        assertNotEquals("Grüße, world", encrypted);
        assertEquals("Grüße, world", new DesEncrypter("s3cret").decrypt(encrypted));
        // A wrong secret still decrypts to some value instead of throwing; it just must not be the
        // plain text.
        assertNotEquals("Grüße, world", new DesEncrypter("other").decrypt(encrypted));
        // Short secrets are padded up to the 8 key bytes instead of failing.
        assertEquals("x", new DesEncrypter("a").decrypt(new DesEncrypter("a").encrypt("x")));
        // An empty secret fails in the constructor, before any encrypt or decrypt.
        assertThrows(IllegalArgumentException.class, () -> new DesEncrypter(""));
    }
}

/*
 * Checks that the key store of a product root keeps secrets across instances, and how it behaves
 * when its password file is missing. Each test writes through one WTKeyStore and reads through
 * fresh ones on the same root, so what is asserted is what reached disk. The second test also
 * reads a secret indirectly, through a Url whose secret is a key name.
 */
package com.lorlevik.windchill.keystore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.util.Url;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Secrets put in the key store of a product root are read back by a later key store of the same
 * root, until removed.
 */
public class WTKeyStoreTest {

    @Test
    void secretsPersist(@TempDir Path root) throws Exception {
        WTKeyStore ks = new WTKeyStore(root.toString());
        ks.put("encrypted.wt.pom.dbPassword", "s3cret");
        // An empty string is a value of its own and must come back as empty, not as absent.
        ks.put("encrypted.ie.ldap.managerPw", "");
        WTKeyStore again = new WTKeyStore(root.toString());
        assertEquals("s3cret", again.get("encrypted.wt.pom.dbPassword"));
        assertEquals("", again.get("encrypted.ie.ldap.managerPw"));
        // A key that was never stored reads as null.
        assertNull(again.get("encrypted.other"));
        again.remove("encrypted.wt.pom.dbPassword");
        assertNull(new WTKeyStore(root.toString()).get("encrypted.wt.pom.dbPassword"));
        assertEquals(0, WTKeyStoreUtil.getEncryptionPropertiesList(root.toString()).size());
        // only the owner may read the store's password
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(
            root.resolve(WTKeyStore.KEYSTORE_DIR).resolve(WTKeyStore.PASSWORD_FILE))));
    }

    /** A URL's encrypted secret is read from the store; a store without its password file is left as it is. */
    @Test
    void aStoreWithoutItsPasswordFileIsNotReplaced(@TempDir Path root) throws Exception {
        new WTKeyStore(root.toString()).put("encrypted.ldap.pw", "s3cret");
        Url url = new Url();
        url.setSecret("encrypted.ldap.pw");
        // The Url holds only a key name, and getSecret with the root resolves it through the store
        // to the stored value.
        assertEquals("s3cret", url.getSecret(root.toString()));

        Path store = root.resolve(WTKeyStore.KEYSTORE_DIR).resolve(WTKeyStore.KEYSTORE_FILE);
        Path password = root.resolve(WTKeyStore.KEYSTORE_DIR).resolve(WTKeyStore.PASSWORD_FILE);
        // The store's bytes are saved so the failed open below can be shown not to rewrite the
        // store.
        byte[] stored = Files.readAllBytes(store);
        Files.move(password, root.resolve("pw.saved"));
        // Opening without the password file fails with an IOException that names that file,
        // instead of creating a new store.
        IOException e = assertThrows(IOException.class, () -> new WTKeyStore(root.toString()));
        assertTrue(e.getMessage().contains(WTKeyStore.PASSWORD_FILE), e.getMessage());
        // With the store unreadable, getSecret returns the key name itself.
        assertEquals("encrypted.ldap.pw", url.getSecret(root.toString()));
        assertArrayEquals(stored, Files.readAllBytes(store));
        // The failed open did not write a new password file either.
        assertTrue(Files.notExists(password));

        // Putting the password file back makes the original store readable again.
        Files.move(root.resolve("pw.saved"), password);
        assertEquals("s3cret", url.getSecret(root.toString()));
    }
}

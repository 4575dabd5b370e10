package com.lorlevik.windchill.keystore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;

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
        ks.put("encrypted.ie.ldap.managerPw", "");
        WTKeyStore again = new WTKeyStore(root.toString());
        assertEquals("s3cret", again.get("encrypted.wt.pom.dbPassword"));
        assertEquals("", again.get("encrypted.ie.ldap.managerPw"));
        assertNull(again.get("encrypted.other"));
        again.remove("encrypted.wt.pom.dbPassword");
        assertNull(new WTKeyStore(root.toString()).get("encrypted.wt.pom.dbPassword"));
        assertEquals(0, WTKeyStoreUtil.getEncryptionPropertiesList(root.toString()).size());
    }
}

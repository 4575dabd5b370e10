package com.lorlevik.windchill.keystore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStore.PasswordProtection;
import java.security.KeyStore.SecretKeyEntry;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps secret property values (passwords...) out of the property files: each secret is stored
 * under its key ("encrypted.&lt;property&gt;") in a PKCS12 key store of the product root,
 * {@value #KEYSTORE_DIR}/{@value #KEYSTORE_FILE}. The store is protected by a random password
 * kept beside it in {@value #PASSWORD_FILE}, made when the store is first created; every put or
 * remove is saved at once.
 */
public class WTKeyStore {

    /**
     * Names are fixed: changing them means stores already on disk are no longer found.
     */
    static final String KEYSTORE_DIR = "wtks";
    static final String KEYSTORE_FILE = "wtkeystore.p12";
    static final String PASSWORD_FILE = ".wtkeystore.pw";
    private static final String VALUE_ALGORITHM = "AES";

    private final File storeFile;
    private final char[] password;
    private final KeyStore keyStore;

    /**
     * Opens (or creates) the key store of the given product root directory.
     *
     * @throws IOException when the store can't be read or created, or exists without its password
     *         file
     */
    public WTKeyStore(String productRoot) throws IOException {
        if (productRoot == null) {
            throw new IOException("No product root directory given for the key store");
        }
        File dir = new File(productRoot, KEYSTORE_DIR);
        storeFile = new File(dir, KEYSTORE_FILE);
        File passwordFile = new File(dir, PASSWORD_FILE);
        try {
            keyStore = KeyStore.getInstance("PKCS12");
            // Both files are needed to open; a store without its password file is refused rather
            // than recreated, so its secrets are not overwritten.
            if (storeFile.exists() && passwordFile.exists()) {
                password = readPassword(passwordFile);
                try (InputStream in = new FileInputStream(storeFile)) {
                    keyStore.load(in, password);
                }
            } else if (storeFile.exists()) {
                throw new IOException("Can't open key store " + storeFile + ": its password file " + passwordFile
                        + " is missing");
            } else {
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Can't create key store directory " + dir);
                }
                password = newPassword();
                // A leftover password file with no store is deleted first, because createFile
                // below fails when the file already exists.
                passwordFile.delete();
                // On POSIX file systems the file is created owner-only (rw-------) in one step.
                if (passwordFile.toPath().getFileSystem().supportedFileAttributeViews().contains("posix")) {
                    Files.createFile(passwordFile.toPath(),
                            PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")));
                } else {
                    // Elsewhere, read and write are cleared for everyone, then given back to the
                    // owner only.
                    passwordFile.createNewFile();
                    passwordFile.setReadable(false, false);
                    passwordFile.setWritable(false, false);
                    passwordFile.setReadable(true, true);
                    passwordFile.setWritable(true, true);
                }
                try (OutputStream out = new FileOutputStream(passwordFile)) {
                    out.write(new String(password).getBytes(StandardCharsets.UTF_8));
                }
                // load with a null stream makes an empty store; saving it at once puts the store
                // file next to the new password file.
                keyStore.load(null, password);
                save();
            }
        } catch (GeneralSecurityException e) {
            throw new IOException("Can't open key store " + storeFile + ": " + e, e);
        }
    }

    /**
     * Returns the secret stored under the key, or null.
     */
    public synchronized String get(String key) {
        // All access is synchronized on this object, so reads, puts and the file rewrites don't
        // interleave.
        try {
            KeyStore.Entry entry = keyStore.getEntry(alias(key), new PasswordProtection(password));
            if (entry instanceof SecretKeyEntry) {
                // the stored bytes are the value after a one-character marker, so an empty value can be kept
                return new String(((SecretKeyEntry) entry).getSecretKey().getEncoded(), StandardCharsets.UTF_8).substring(1);
            }
            // A missing alias gives a null entry, which lands here.
            return null;
        } catch (GeneralSecurityException e) {
            // A wrong password or an unreadable entry reads as absent, not as an error.
            return null;
        }
    }

    /**
     * Stores the secret under the key (replacing any former one) and saves the store.
     *
     * @throws IllegalStateException when the store can't be saved
     */
    public synchronized void put(String key, String value) {
        try {
            // The "v" marker keeps the key bytes non-empty even for an empty value; SecretKeySpec
            // refuses an empty key. "abc" is stored as the 4 bytes of "vabc". AES is only the
            // algorithm name recorded with the entry; the bytes can have any length.
            SecretKey secret = new SecretKeySpec(("v" + value).getBytes(StandardCharsets.UTF_8), VALUE_ALGORITHM);
            keyStore.setEntry(alias(key), new SecretKeyEntry(secret), new PasswordProtection(password));
            save();
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("Can't store " + key + " in " + storeFile + ": " + e, e);
        }
    }

    /**
     * Removes the secret stored under the key and saves the store.
     *
     * @throws IllegalStateException when the store can't be saved
     */
    public synchronized void remove(String key) {
        try {
            keyStore.deleteEntry(alias(key));
            save();
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("Can't remove " + key + " from " + storeFile + ": " + e, e);
        }
    }

    private void save() throws IOException, GeneralSecurityException {
        // The store is written to a .tmp file and then renamed, so a failed write leaves the old
        // store file as it was.
        File tmp = new File(storeFile.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            keyStore.store(out, password);
        }
        if (!tmp.renameTo(storeFile)) {
            // renameTo may refuse to replace an existing file, as on Windows, so the old store is
            // deleted and the rename tried again.
            storeFile.delete();
            if (!tmp.renameTo(storeFile)) {
                throw new IOException("Can't write " + storeFile);
            }
        }
    }

    /** Aliases of a PKCS12 store are case-insensitive: the key is encoded to keep keys apart. */
    private static String alias(String key) {
        // Lowercasing alone would merge keys that differ only in case; the case-sensitive hashCode
        // of the key keeps them apart. For example, "a" gives "yq" plus "." plus hex 61 (hashCode
        // 97), that is "yq.61". Changing this encoding makes stored entries unreachable.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(key.getBytes(StandardCharsets.UTF_8)).toLowerCase()
                + "." + Integer.toHexString(key.hashCode());
    }

    private static char[] readPassword(File passwordFile) throws IOException {
        // trim drops surrounding whitespace, such as a newline added when the file was edited by
        // hand.
        return new String(java.nio.file.Files.readAllBytes(passwordFile.toPath()), StandardCharsets.UTF_8).trim()
                .toCharArray();
    }

    private static char[] newPassword() throws GeneralSecurityException {
        // The password is the 32 random bytes of a 256-bit AES key, Base64-encoded to 44
        // characters.
        KeyGenerator generator = KeyGenerator.getInstance(VALUE_ALGORITHM);
        generator.init(256, new SecureRandom());
        return Base64.getEncoder().encodeToString(generator.generateKey().getEncoded()).toCharArray();
    }
}

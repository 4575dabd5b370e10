package com.lorlevik.windchill.keystore;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers around the product's {@link WTKeyStore}.
 */
public final class WTKeyStoreUtil {

    /** File of the key store directory that lists, one per line, the properties whose values are kept encrypted. */
    static final String ENCRYPTION_PROPERTIES_FILE = "EncryptionPropertiesList.txt";

    private WTKeyStoreUtil() {
    }

    /**
     * Returns the names of the properties whose values are kept in the key store of the product
     * root (an empty, modifiable list when the product lists none). Blank lines and lines starting
     * with '#' are skipped.
     */
    public static List<String> getEncryptionPropertiesList(String productRoot) throws IOException {
        List<String> names = new ArrayList<String>();
        File list = new File(new File(productRoot, WTKeyStore.KEYSTORE_DIR), ENCRYPTION_PROPERTIES_FILE);
        // A missing list, or a directory of that name, is not an error: the empty list is
        // returned.
        if (list.isFile()) {
            try (BufferedReader reader = Files.newBufferedReader(list.toPath(), StandardCharsets.UTF_8)) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Trimmed before the tests, so an indented '#' line is skipped too. A repeated
                    // name is added each time it appears.
                    line = line.trim();
                    if (line.length() > 0 && !line.startsWith("#")) {
                        names.add(line);
                    }
                }
            }
        }
        return names;
    }
}

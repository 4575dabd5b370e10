package wt.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A registry mapping each key to several values, read from a text file of "key=value" lines (a key
 * may appear on several lines, and a line may list several values separated by commas; lines
 * starting with '#' are comments). Registries are read once per file and kept.
 */
public final class MappedRegistry {

    /**
     * Registries are kept for the life of the class, so changes made to a file after its first
     * read aren't seen.
     */
    private static final Map<String, MappedRegistry> REGISTRIES = new HashMap<String, MappedRegistry>();

    private final Map<String, List<String>> entries = new HashMap<String, List<String>>();

    private MappedRegistry() {
    }

    /**
     * The registry of the named resource of the class path.
     *
     * @throws WTException when there is no such resource or it can't be read
     */
    public static MappedRegistry get(String resourceName) throws WTException {
        return get(resourceName, null);
    }

    /**
     * The registry of the named file of the given directory (of the class path when the directory
     * is null or empty).
     *
     * @throws WTException when there is no such file or it can't be read
     */
    public static synchronized MappedRegistry get(String resourceName, String directory) throws WTException {
        // The whole look-up and read run under the class lock, so concurrent first calls read a
        // file only once. A slow read also holds up the look-ups of other registries.
        boolean fromDir = directory != null && directory.length() > 0;
        // Files are keyed by absolute path and resources by name. Two relative directories that
        // resolve to the same file share one registry.
        String key = fromDir ? new File(directory, resourceName).getAbsolutePath() : resourceName;
        MappedRegistry registry = REGISTRIES.get(key);
        if (registry == null) {
            try {
                // A missing file throws FileNotFoundException here and is reported as "can't be
                // read". Only a missing class-path resource gives "not found".
                InputStream in = fromDir ? new FileInputStream(key)
                        : WTContext.getContext().getResourceAsStream(resourceName);
                if (in == null) {
                    throw new WTException("Registry " + resourceName + " not found");
                }
                registry = new MappedRegistry();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    registry.read(reader);
                }
            } catch (IOException e) {
                throw new WTException(e, "Registry " + key + " can't be read");
            }
            // Only a registry that was read completely is stored, so a failed read is tried again
            // on the next call.
            REGISTRIES.put(key, registry);
        }
        return registry;
    }

    /** The values of the key (none when it is not registered). */
    public Iterator values(String key) {
        List<String> values = entries.get(key);
        // The list is wrapped, so callers can't change the registry through the iterator.
        return (values == null) ? Collections.emptyIterator() : Collections.unmodifiableList(values).iterator();
    }

    /** The number of values of the key. */
    public int count(String key) {
        List<String> values = entries.get(key);
        return (values == null) ? 0 : values.size();
    }

    private void read(BufferedReader reader) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            int eq = line.indexOf('=');
            // Lines without '=', and lines starting with '=' (an empty key), are skipped without
            // notice.
            if (line.isEmpty() || line.startsWith("#") || eq <= 0) {
                continue;
            }
            // A key repeated on several lines gathers its values in file order, duplicates
            // included.
            String key = line.substring(0, eq).trim();
            List<String> values = entries.get(key);
            // A key whose values are all blank, such as "k=" or "k= , ", is still registered, with
            // a count of 0.
            if (values == null) {
                values = new ArrayList<String>();
                entries.put(key, values);
            }
            // Example: "k = a, b,,c" gives key "k" the values a, b and c.
            for (String value : line.substring(eq + 1).split(",")) {
                if (!value.trim().isEmpty()) {
                    values.add(value.trim());
                }
            }
        }
    }
}

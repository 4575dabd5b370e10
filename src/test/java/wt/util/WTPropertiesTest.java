package wt.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The properties of the local context: name=value arguments, substitution of $(name) references
 * and typed reads with defaults; messages formatted from bundles; installed solutions.
 */
public class WTPropertiesTest {

    @Test
    void argumentsAndSubstitution() {
        WTProperties props = new WTProperties(new Properties());
        // "noEquals" and "=x" are not name=value pairs; the last assertion expects the first to
        // leave no property.
        props.parseArgs(new String[] { "wt.home=/opt/w", "wt.temp=$(wt.home)/temp", "noEquals", "=x", "n=12" });
        assertEquals("/opt/w/temp", props.getProperty("wt.temp"));
        // The int overload parses "12"; the default 3 applies only to a missing key, and false to
        // a missing flag.
        assertEquals(12, props.getProperty("n", 3));
        assertEquals(3, props.getProperty("missing", 3));
        assertFalse(props.getProperty("missing.flag", false));
        assertEquals(null, props.getProperty("noEquals"));
    }

    @Test
    void storeAppendsOnlyChangesAndKeepsTheValues(@TempDir Path dir) throws Exception {
        File file = dir.resolve("wt.properties").toFile();
        // The file already holds the same wt.home and a different wt.temp.
        Files.write(file.toPath(), "# site\nwt.home=/opt/w\nwt.temp=/tmp\n".getBytes("UTF-8"));
        WTProperties props = new WTProperties(new Properties());
        props.parseArgs(new String[] { "wt.home=/opt/w", "wt.temp=$(wt.home)/temp" });
        props.store(file.getPath(), "# changed");
        // Expected: the original text untouched, then the comment and only wt.temp, whose value
        // differs, with $(wt.home) resolved to /opt/w; wt.home matches the file and is not written
        // again.
        assertEquals("# site\nwt.home=/opt/w\nwt.temp=/tmp\n" + System.lineSeparator() + "# changed"
                + System.lineSeparator() + "wt.temp=/opt/w/temp", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // the instance keeps the values the file already had
        assertTrue(props.containsKey("wt.home"));
        assertEquals("/opt/w", props.getProperty("wt.home"));
    }

    @Test
    void messagesFromBundles() {
        // Quotes in the pattern survive formatting; inserts are placed by index.
        String text = WTMessage.getLocalizedMessage("com.lorlevik.windchill.instassm.instassmResource", "17",
                new Object[] { ".ia", "/r" }, Locale.ENGLISH);
        assertEquals("No .ia files were found in the installation registry directory \"/r\".", text);
        // Key "8" with one insert, the class name that ends the sentence.
        WTException e = new WTException("wt.introspection.introspectionResource", "8", new Object[] { "a.B" });
        assertEquals("No introspection information found for a.B.", e.getLocalizedMessage(Locale.ENGLISH));
        // a message whose key is missing names the bundle and key instead of failing
        WTException missing = new WTException("wt.introspection.introspectionResource", "nokey", null);
        assertEquals("wt.introspection.introspectionResource/nokey", missing.getLocalizedMessage(Locale.ENGLISH));
    }

    @Test
    void installedSolutions() {
        // installed.properties lists none, and PDMLink also needs the site confirmation
        assertFalse(InstalledProperties.isInstalled(InstalledPropertiesConstants.PDMLINK));
        assertFalse(InstalledProperties.isInstalled(InstalledPropertiesConstants.PDML_PROI));
        assertFalse(InstalledProperties.isSolutionInstalled());
    }
}

/*
 * Base class for bundles whose entries are the values of String fields annotated with RBEntry. The
 * constructor checks the subclass's naming and shape, reads each field's value as the key and the
 * annotation as the default text, and builds the contents array once for that instance. A shared
 * table of customized values, loaded from resourceCustomize when the class is initialized, takes
 * precedence over annotation text. Customized keys that match no field are added as extra entries.
 * Pseudo-localization from ResourceBundleUtil is applied to the default text of classes ending in
 * "_ja".
 */
package wt.util.resource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import wt.log4j.LogR;

public abstract class WTListResourceBundle
extends ListResourceBundle {
    private static final Logger logger = LogR.getLogger(WTListResourceBundle.class.getName());
    private static final String CATEGORY = "category";

    static {
        // Only sets INFO if no level was configured, so the override log messages below are
        // written by default.
        if (logger.getLevel() == null) {
            logger.setLevel(Level.INFO);
        }
    }
    /**
     * Maps each bundle class name to its customized entry keys and values. It is filled only by
     * the static block below and read by the constructors.
     */
    private static final Map<String, Map<String, String>> overrides = new HashMap<String, Map<String, String>>();
    final Object[][] contents;

    // load customized values, keyed as "<bundle class>/<entry key>"
    static {
        ListResourceBundle customizations;
        try {
            customizations = (ListResourceBundle)Class.forName("wt.util.resource.resourceCustomize").newInstance();
        }
        catch (Exception ex) {
            // If resourceCustomize cannot be created, this class fails to initialize, and no
            // subclass can be built.
            throw new ExceptionInInitializerError(ex);
        }
        // The greedy first group runs to the last '/', so "wt.util.resource.ValidResource_la_IT/1"
        // gives the class "wt.util.resource.ValidResource_la_IT" and the key "1".
        Pattern keyPattern = Pattern.compile("(.*)/(.*)");
        Enumeration keys = customizations.getKeys();
        while (keys.hasMoreElements()) {
            String customKey = (String)keys.nextElement();
            Matcher matcher = keyPattern.matcher(customKey);
            // A customization key without '/' is reported and skipped; it does not stop the
            // loading.
            if (!matcher.matches()) {
                System.err.println(new StringBuilder().append("WARNING!!! \"").append(customKey).append("\" in ")
                        .append("wt.util.resource.resourceCustomize")
                        .append(" is INVALID.  Use <fully qualified class>.<key>.value.").toString());
                continue;
            }
            String bundleClassName = matcher.group(1);
            String entryKey = matcher.group(2);
            if (!overrides.containsKey(bundleClassName)) {
                overrides.put(bundleClassName, new HashMap<String, String>());
            }
            overrides.get(bundleClassName).put(entryKey, customizations.getString(customKey));
        }
    }

    public WTListResourceBundle() {
        String className = this.getClass().getName();
        // Names ending in one or two "_" plus two word characters, such as "_sa" or "_la_IT",
        // count as locale variants and skip the @RBUUID and naming checks.
        if (!className.matches(".*(_\\w\\w){1,2}$")) {
            if (!this.getClass().isAnnotationPresent(RBUUID.class)) {
                throw new RuntimeException("\"" + className + "\" is invalid, must assign @RBUUID!");
            }
            if (!className.matches(".*(Resource|RB|Messages)$") && !this.getClass().isAnnotationPresent(RBNameException.class)) {
                throw new RuntimeException("\"" + className
                        + "\" is invalid, must end with \"Resource\" or \"RB\" or have @RBNameException!");
            }
        }
        // Any declared method, including one on a locale variant, rejects the class.
        if (this.getClass().getDeclaredMethods().length > 0) {
            throw new RuntimeException(this.getClass().getName() + " must not have any declared methods!");
        }
        // The rewrite is limited to classes ending in "_ja", and to times when the pseudo locale
        // is installed.
        boolean substitutePseudo = ResourceBundleUtil.PSEUDO_INSTALLED && className.matches(".*_ja$");
        Field[] fields = this.getClass().getDeclaredFields();
        List<Object[]> entries = new ArrayList<Object[]>(fields.length);
        Set<String> entryKeys = new HashSet<String>();
        Map<String, String> classOverrides = this.getOverrides(this.getClass().getName());
        for (Field field : fields) {
            RBEntry rbEntry = field.getAnnotation(RBEntry.class);
            if (rbEntry == null) {
                throw new RuntimeException(field.getName() + " must have an RBEntry annotation!");
            }
            // The modifiers must be exactly public, static and final; any other modifier added to
            // them fails this check.
            if (field.getModifiers() != (Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL)) {
                throw new RuntimeException(field.getName() + " must be public, static and final!");
            }
            if (!field.getType().equals(String.class)) {
                throw new RuntimeException(field.getName() + " must be of type String!");
            }
            String key;
            try {
                // The entry key is the field's value, not its name. A field that cannot be read is
                // skipped without an error.
                key = (String)field.get(null);
            }
            catch (IllegalArgumentException | IllegalAccessException ex) {
                continue;
            }
            // Two fields with the same value fail construction, but a customized key is never
            // checked against the category keys added below.
            if (!entryKeys.add(key)) {
                throw new RuntimeException("Duplicate key \"" + key + "\"");
            }
            // The customized value wins and is used as is, without the pseudo rewrite; otherwise
            // the annotation text is used, rewritten only for "_ja" classes.
            entries.add(new Object[]{key,
                    classOverrides.containsKey(key) ? classOverrides.get(key)
                    : substitutePseudo ? ResourceBundleUtil.PSEUDO_MODE.substitute(rbEntry.value()) : rbEntry.value()});
            if (classOverrides.containsKey(key) && logger.isEnabledFor(Level.INFO)) {
                logger.info(this.getClass().getName() + "." + key + " overridden as \"" + classOverrides.get(key) + "\".");
            }
            // The category is stored as an extra entry under "<key>.category", which getCategory
            // reads back.
            if (field.isAnnotationPresent(RBCategory.class)) {
                entries.add(new Object[]{this.getCategoryKey(key), field.getAnnotation(RBCategory.class).value()});
            }
        }
        // customized keys with no matching field are added as new entries
        for (Map.Entry<String, String> override : classOverrides.entrySet()) {
            String key = override.getKey();
            if (!entryKeys.contains(key)) {
                entries.add(new Object[]{key, override.getValue()});
                if (logger.isEnabledFor(Level.WARN)) {
                    logger.warn(this.getClass().getName() + "." + key + " added as key does not exist to override.");
                }
            }
        }
        // The array is built once per instance, and getContents returns this same array each time.
        this.contents = entries.toArray(new Object[0][0]);
    }

    private Map<String, String> getOverrides(String overrideClassName) {
        if (overrides.containsKey(overrideClassName)) {
            return overrides.get(overrideClassName);
        }
        // An empty map means the class has no customizations.
        return Collections.emptyMap();
    }

    @Override
    public Object[][] getContents() {
        return this.contents;
    }

    public byte getCategory(String key) {
        // Throws MissingResourceException if neither this bundle nor a parent has a category for
        // the key. It also fails if the stored value is not a MessageCategory.
        return ((MessageCategory)this.getObject(this.getCategoryKey(key))).getByte();
    }

    private String getCategoryKey(String entryKey) {
        return new StringBuilder().append(entryKey).append(".").append(CATEGORY).toString();
    }
}

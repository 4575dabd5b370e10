package wt.util.resource;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Finds the resource bundles of a kind (model metadata bundles, for one): the serialized bundle
 * (.RB.ser) of the base name when there is one, else the class or properties bundle.
 */
public final class ResourceBundleFactory {

    private ResourceBundleFactory() {
    }

    public static ResourceBundle getBundle(String bundleKind, String baseName, Locale locale)
            throws MissingResourceException {
        ResourceBundle bundle = null;
        try {
            // Tried first, so a serialized bundle hides a class or properties bundle of the same
            // base name.
            bundle = SerializedResourceBundle.getSerializedBundle(baseName, locale);
        } catch (MissingResourceException notSerialized) {
            // no serialized bundle: the class or properties bundle below
        }
        // A null result with no exception also falls through to the standard lookup.
        if (bundle == null) {
            try {
                bundle = ResourceBundle.getBundle(baseName, locale);
            } catch (MissingResourceException e) {
                // bundleKind only shapes this message; the lookup itself doesn't depend on it.
                throw new MissingResourceException("No " + bundleKind + " bundle " + baseName + " for " + locale,
                        baseName, "");
            }
        }
        return bundle;
    }
}

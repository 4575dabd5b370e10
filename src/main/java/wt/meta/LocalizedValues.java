package wt.meta;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The localized texts of a model element (display name, description...) by property name, as kept
 * in the serialized model bundles.
 */
public class LocalizedValues implements Serializable {

    static final long serialVersionUID = 1L;

    private final Map properties = new HashMap();

    /** The texts by property name (the live map). */
    public Map getProperties() {
        // Returns the map itself: changes made through it change this object and its serialized
        // form.
        return properties;
    }

    public String getProperty(String name) {
        // Values are cast to String, so a non-string put through getProperties fails here.
        return (String) properties.get(name);
    }
}

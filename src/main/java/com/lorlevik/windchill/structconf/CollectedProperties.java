package com.lorlevik.windchill.structconf;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The properties collected from the configuration files, by name, handed to each propagation action.
 */
public class CollectedProperties {

    private final Map<String, PropertyInfo> properties = new LinkedHashMap<String, PropertyInfo>();

    public CollectedProperties(Collection<PropertyInfo> propertyInfos) {
        for (PropertyInfo info : propertyInfos) {
            // A later property of the same name replaces the earlier one, but it keeps the first
            // one's place in the iteration order.
            properties.put(info.getName(), info);
        }
    }

    public Collection<String> getAllPropertyNames() {
        return Collections.unmodifiableCollection(properties.keySet());
    }

    /**
     * Returns the named property, or null when it was not collected.
     */
    public PropertyInfo getPropertyInfo(String name) {
        return properties.get(name);
    }
}

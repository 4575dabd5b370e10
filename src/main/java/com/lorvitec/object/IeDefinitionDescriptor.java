package com.lorvitec.object;

import com.lorlevik.core.meta.common.DefinitionIdentifier;
import com.lorlevik.core.meta.descriptor.common.DefinitionDescriptor;

import java.util.HashMap;
import java.util.Map;

/**
 * A descriptor made of named properties, for the definition (attribute type) it is set on. The
 * displays and descriptions are the properties LABEL (full display), ABBREVIATED_LABEL,
 * CONTEXTUAL_LABEL (display), DESCRIPTION and SHORT_DESCRIPTION, the names IeNode gives them.
 */
public class IeDefinitionDescriptor implements DefinitionDescriptor
{
    static final long serialVersionUID = -4403154936413306530L;

    /**
     * A later addProperty of the same name replaces the value; a name never added gives null.
     */
    private final Map<String, String> properties = new HashMap<String, String>();
    private DefinitionIdentifier identifier = null;

    public IeDefinitionDescriptor()
    {
    }

    /**
     * A copy of the other descriptor's properties.
     */
    public IeDefinitionDescriptor(IeDefinitionDescriptor other)
    {
        // The map entries are copied, so later adds to either descriptor do not show in the other;
        // the identifier object is shared.
        properties.putAll(other.properties);
        identifier = other.identifier;
    }

    public void setIdentifier(DefinitionIdentifier identifier)
    {
        this.identifier = identifier;
    }

    public void addProperty(String name, String value)
    {
        properties.put(name, value);
    }

    public String getProperty(String name)
    {
        return properties.get(name);
    }

    public String getDisplay()
    {
        // The display is CONTEXTUAL_LABEL, not LABEL; LABEL is what getFullDisplay gives.
        return properties.get("CONTEXTUAL_LABEL");
    }

    public String getAbbreviatedDisplay()
    {
        return properties.get("ABBREVIATED_LABEL");
    }

    public String getFullDisplay()
    {
        return properties.get("LABEL");
    }

    public String getShortDescription()
    {
        return properties.get("SHORT_DESCRIPTION");
    }

    public String getLongDescription()
    {
        return properties.get("DESCRIPTION");
    }

    public String toString()
    {
        // Example: identifier form X with one property gives "X {LABEL=Size}"; with no identifier,
        // just the map.
        return (identifier == null ? "" : identifier.toExternalForm() + " ") + properties;
    }
}

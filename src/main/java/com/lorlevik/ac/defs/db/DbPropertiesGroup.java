/*
 * Declares a generic named group that holds properties of type PROPERTY under a PARENT definition,
 * such as DbDigitalTwinDefinition.Properties. All instances share one "properties" icon loaded
 * when the class loads, which ICON() also exposes to other classes. getProperties is a typed view
 * of the group's child list.
 */
package com.lorlevik.ac.defs.db;

import com.lorlevik.ac.defs.db.base.DbDefinition;
import com.lorlevik.ac.defs.db.base.DbGroup;
import com.sm.javax.swingx.annotation.UIImage;
import com.sm.javax.swingx.annotation.UIImageInfo;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

import java.util.List;

import javax.swing.Icon;

@XMLSerializable
public class DbPropertiesGroup<PARENT extends DbDefinition<?>, PROPERTY extends DbProperty<?>>
    extends DbGroup<PARENT>
{
    @UIImage(name = "properties")
    private static Icon propertiesIcon;
    static {
        UIImageInfo.initializeImages(DbPropertiesGroup.class);
    }

    @XMLInstantiator
    public DbPropertiesGroup() {
        // The XML path passes a null name; subclasses such as DbDigitalTwinDefinition.Properties
        // supply their own.
        this(null);
    }

    public DbPropertiesGroup(String name) {
        super(name);
    }

    @Override
    public Icon getIcon() {
        return getIcon(propertiesIcon);
    }

    public static Icon ICON() {
        return propertiesIcon;
    }

    public List<PROPERTY> getProperties() {
        return getList();
    }
}

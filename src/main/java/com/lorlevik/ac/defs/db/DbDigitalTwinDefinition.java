/*
 * Defines a digital twin definition, filed under a DbFolder, whose children are three groups in a
 * fixed order: properties at index 0, resources at index 1 and analysis bindings at index 2. Every
 * group accessor casts the child at that index, so the named constructors add the groups in
 * exactly that order. The second constructor also attaches one analysis binding for a given
 * analysis definition and lets each of its property bindings create and bind a property. The
 * nested classes are the group and item types stored in those slots, and each can be built from
 * XML through its no-argument constructor.
 */
package com.lorlevik.ac.defs.db;

import com.lorlevik.ac.defs.db.aspects.DbNonResizable;
import com.lorlevik.ac.defs.db.base.DbAttribute;
import com.lorlevik.ac.defs.db.base.DbDefinitionUniquelyIdentified;
import com.lorlevik.ac.defs.db.base.DbGroup;
import com.lorlevik.ac.defs.model.ACDigitalTwinDefinition;
import com.lorlevik.ac.defs.model.ACProperty;
import com.sm.javax.langx.annotation.SetterFor;
import com.sm.javax.swingx.annotation.UIImage;
import com.sm.javax.swingx.annotation.UIImageInfo;
import com.sm.javax.xmlx.XMLInitializer;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

import java.util.List;

import javax.swing.Icon;

@XMLSerializable
public class DbDigitalTwinDefinition
    extends DbDefinitionUniquelyIdentified<DbFolder>
    implements DbNonResizable, ACDigitalTwinDefinition
{
    @UIImage(name = "digitaltwin")
    private static Icon digitalTwinIcon;

    @UIImage(name = "services")
    private static Icon bindingsIcon;

    static {
        // Runs once when the class loads, before any static or instance icon getter can run; the
        // two @UIImage fields are not assigned anywhere else in this class.
        UIImageInfo.initializeImages(DbDigitalTwinDefinition.class);
    }

    /**
     * Adds no child groups, so the index-based accessors below only work once children have been
     * added in the same properties, resources, bindings order.
     */
    @XMLInstantiator
    public DbDigitalTwinDefinition() {
    }

    /**
     * The add order fixes the indices that getPropertiesGroup (0), getResourcesGroup (1) and
     * getAnalysisBindingsGroup (2) cast; reordering these lines breaks those casts.
     */
    public DbDigitalTwinDefinition(String name) {
        super(name, true);

        add(new Properties());
        add(new Resources());
        add(new AnalysisBindings());
    }

    public DbDigitalTwinDefinition(String name, DbAnalysisDefinition definition) {
        super(name, true);

        add(new Properties());
        add(new Resources());
        add(new AnalysisBindings());

        // The bindings group was created just above and is still empty, and uniqueChildName
        // derives the binding's name from the analysis definition's name.
        AnalysisBindings bindings = getAnalysisBindingsGroup();
        DbAnalysisBinding b = new DbAnalysisBinding(definition, bindings.uniqueChildName(definition.getName()));
        bindings.add(b);
        // Runs after bindings.add(b), so each property binding is already attached to this
        // definition's tree when it creates and binds its property.
        b.getPropertyBindings().stream()
            .forEach((pb) -> pb.createAndBindProperty(true, true));
    }

    public static Icon getDefaultIcon() {
        return digitalTwinIcon;
    }

    @Override
    public Icon getIcon() {
        return getIcon(getDefaultIcon());
    }

    public Properties getPropertiesGroup() {
        // Relies on the properties group being child 0; a different child there throws
        // ClassCastException.
        return (Properties) getChild(0);
    }

    @Override
    public List<Property> getProperties() {
        return getPropertiesGroup().getList();
    }

    @Override
    public Property getProperty(String name) {
        return (Property) getPropertiesGroup().getChild(name);
    }

    public Resources getResourcesGroup() {
        return (Resources) getChild(1);
    }

    @Override
    public List<DbDigitalTwinDefinition.Resource> getResources() {
        return getResourcesGroup().getList();
    }

    @Override
    public Resource getResource(String name) {
        return (Resource) getResourcesGroup().getChild(name);
    }

    public AnalysisBindings getAnalysisBindingsGroup() {
        return (AnalysisBindings) getChild(2);
    }

    @Override
    public List<DbAnalysisBinding> getAnalysisBindings() {
        return getAnalysisBindingsGroup().getList();
    }

    @Override
    public DbAnalysisBinding getAnalysisBinding(String name) {
        return (DbAnalysisBinding) getAnalysisBindingsGroup().getChild(name);
    }

    /**
     * Properties group named "Properties"; it sits at index 0 of the definition.
     */
    @XMLSerializable
    public static class Properties
        extends DbPropertiesGroup<DbDigitalTwinDefinition, DbDigitalTwinDefinition.Property>
    {
        @XMLInstantiator
        public Properties() {
            super("Properties");
        }
    }

    /**
     * A digital twin property: the inherited type, unit and default value plus three flags, each
     * false until set.
     */
    @XMLSerializable
    public static class Property
        extends DbProperty<Properties>
        implements ACDigitalTwinDefinition.Property
    {
        private boolean isPersistent = false;
        private boolean isLogged = false;
        private boolean isSensor = false;

        @XMLInstantiator
        public Property() { }

        public Property(String name, ACProperty.Type type) {
            super(name, type);
        }

        public Property(String name) {
            super(name);
        }

        @Override
        public boolean isPersistent() {
            return isPersistent;
        }

        @XMLInitializer
        public void setPersistent(@SetterFor("isPersistent") boolean isPersistent) {
            this.isPersistent = isPersistent;
        }

        @Override
        public boolean isLogged() {
            return isLogged;
        }

        @XMLInitializer
        public void setLogged(@SetterFor("isLogged") boolean isLogged) {
            this.isLogged = isLogged;
        }

        @Override
        public boolean isSensor() {
            return isSensor;
        }

        @XMLInitializer
        public void setSensor(@SetterFor("isSensor") boolean isSensor) {
            this.isSensor = isSensor;
        }

        @Override
        public List<DbAttribute> getDefinitionAttributes() {
            List<DbAttribute> attrs = super.getDefinitionAttributes();
            // The flags are appended after the inherited attributes, in the order Logged,
            // Persisted, Physical Sensor; the (boolean) casts unbox, so a null value throws
            // NullPointerException.
            attrs.add(new DbAttribute("Logged", Boolean.class, () -> isLogged(), (v) -> setLogged((boolean) v)));
            attrs.add(new DbAttribute("Persisted", Boolean.class, () -> isPersistent(), (v) -> setPersistent((boolean) v)));
            attrs.add(new DbAttribute("Physical Sensor", Boolean.class, () -> isSensor(), (v) -> setSensor((boolean) v)));
            return attrs;
        }
    }

    @XMLSerializable
    public static class Resources
        extends DbResourceReferencesGroup<DbDigitalTwinDefinition, DbDigitalTwinDefinition.Resource>
    {
        @XMLInstantiator
        public Resources() { }

        /**
         * Makes references the group creates instances of this definition's own Resource type.
         */
        @Override
        public DbResourceReference<?> newResourceReference(String name) {
            return new Resource(name);
        }
    }

    @XMLSerializable
    public static class Resource
        extends DbResourceReference<Resources>
        implements ACDigitalTwinDefinition.Resource, DbNonResizable
    {
        @XMLInstantiator
        public Resource() { }

        public Resource(String name) {
            super(name);
        }
    }

    /**
     * Group named "Analysis Bindings" at index 2; its items are DbAnalysisBinding instances, and
     * its icon is the outer class's static "services" image.
     */
    @XMLSerializable
    public static class AnalysisBindings
        extends DbGroup<DbDigitalTwinDefinition>
    {
        @XMLInstantiator
        public AnalysisBindings() {
            super("Analysis Bindings");
        }

        @Override
        public Icon getIcon() {
            return getIcon(bindingsIcon);
        }
    }

}

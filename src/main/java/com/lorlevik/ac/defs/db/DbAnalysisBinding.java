/*
 * Links one analysis definition to a digital twin by holding two child groups: property bindings
 * at child index 0 and resource bindings at child index 1. Each property binding ties one analysis
 * input or output connector to a twin property, and each resource binding ties one analysis
 * resource. When the referenced analysis changes, onReferenceUpdated brings both groups back in
 * line with it through rebindProperties and rebindResources. Property bindings reach the twin's
 * property list by walking up the parent chain: binding, then group, then analysis binding, then
 * twin.
 */
package com.lorlevik.ac.defs.db;

import com.lorlevik.ac.defs.db.aspects.DbNonResizable;
import com.lorlevik.ac.defs.db.base.DbDefinitionBinding;
import com.lorlevik.ac.defs.db.base.DbDefinitionReference;
import com.lorlevik.ac.defs.db.base.DbGroup;
import com.lorlevik.ac.defs.model.ACDigitalTwinDefinition;
import com.sm.javax.utilx.CollectionUtils;
import com.sm.javax.utilx.Maps;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.Icon;

@XMLSerializable
public class DbAnalysisBinding extends DbDefinitionReference<DbDigitalTwinDefinition.AnalysisBindings, DbAnalysisDefinition> implements ACDigitalTwinDefinition.AnalysisBinding
{

    @XMLInstantiator
    public DbAnalysisBinding()
    {

    }

    /**
     * Builds both groups, filling the property group with one binding per input and then one per
     * output of the given analysis.
     */
    public DbAnalysisBinding(DbAnalysisDefinition analysis, String name)
    {
        super(analysis, name);
        // The property group must be added first, because getPropertyBindingsGroup reads it by
        // child index 0.
        PropertyBindings bindings = new PropertyBindings(); add(bindings);

        // With a null analysis both groups stay empty, but they are still added so the index-based
        // getters keep working.
        if (analysis != null)
        {
            for (DbAnalysisDefinition.Input input : analysis.getInputs())
            {
                bindings.add(new PropertyBinding(input));
            }
            for (DbAnalysisDefinition.Output output : analysis.getOutputs())
            {
                bindings.add(new PropertyBinding(output));
            }
        }

        // Added second so it sits at child index 1, which getResourceBindingsGroup relies on.
        add( analysis != null ? new ResourceBindings( analysis.getResourcesGroup() ) : new ResourceBindings() );
    }

    @Override
    public DbAnalysisDefinition getAnalisysDefinition()
    {
        return getReference();
    }

    /**
     * The cast holds only while the constructor's child order is kept.
     */
    public PropertyBindings getPropertyBindingsGroup() { return (PropertyBindings) getChild(0); }

    @Override
    public List<PropertyBinding> getPropertyBindings()
    {
        return getPropertyBindingsGroup().getList();
    }


    public ResourceBindings getResourceBindingsGroup() { return (ResourceBindings) getChild(1); }

    @Override
    public PropertyBinding getPropertyBinding(String analysisInputOrOutputName)
    {
        // Looks the binding up by child name within the property group, not by position.
        return (PropertyBinding) getPropertyBindingsGroup().getChild(analysisInputOrOutputName);
    }

    @Override
    public List<ResourceBinding> getResourceBindings() { return getResourceBindingsGroup().getList(); }

    @Override
    public ResourceBinding getResourceBinding(String resourceName) {
        return (ResourceBinding) getResourceBindingsGroup().getChild(resourceName);
    }

    @XMLSerializable
    static public class PropertyBindings extends DbGroup<DbAnalysisBinding>
    {
        @XMLInstantiator
        public PropertyBindings()
        {
            super("Input/output bindings");
        }

        @Override
        public Icon getIcon()
        {
            return getIcon(DbPropertiesGroup.ICON());
        }

        @Override
    public boolean isResizable() { return false; }
    }

    @XMLSerializable
    static public class PropertyBinding extends DbDefinitionBinding<PropertyBindings, DbAnalysisDefinition.Connector<?>, DbDigitalTwinDefinition.Property> implements ACDigitalTwinDefinition.AnalysisBinding.PropertyBinding, DbNonResizable
    {
        @XMLInstantiator
        public PropertyBinding()
        {

        }

        public PropertyBinding(DbAnalysisDefinition.Connector<?> connector)
        {
            super(connector);
        }

        public PropertyBinding(DbAnalysisDefinition.Connector<?> from, DbDigitalTwinDefinition.Property to)
        {
            super(from, to);
        }

        @Override
        public DbDigitalTwinDefinition.Property getProperty()
        {
            return getTo();
        }

        public void setProperty(DbDigitalTwinDefinition.Property p)
        {
            setTo(p);
        }

        public DbDigitalTwinDefinition.Property createAndBindProperty()
        {
            return createAndBindProperty(false,false);
        }

        /**
         * Reuses a twin property with the connector's sanitized name and the same type, or else
         * creates one. In both cases it sets the default value and the logged and persisted flags,
         * then binds it. Only a newly created property is returned.
         */
        public DbDigitalTwinDefinition.Property createAndBindProperty(boolean logged,boolean persisted)
        {
            // The first parent is the PropertyBindings group, and its parent is the owning
            // analysis binding.
            DbAnalysisBinding  anBinding = getParent().getParent();

            DbDigitalTwinDefinition.Properties properties = anBinding.getParent().getParent().getPropertiesGroup();

            DbAnalysisDefinition.Connector<?> connector = (DbAnalysisDefinition.Connector<?>) getReference();
            DbDigitalTwinDefinition.Property createdProperty = null;
            {
                // Every non-word character becomes an underscore, so a connector named "flow rate"
                // looks for a property "flow_rate".
                String       propertyName  = connector.getName().replaceAll("\\W", "_");
                DbDigitalTwinDefinition.Property property = (DbDigitalTwinDefinition.Property) properties.getChild(propertyName);

                // Types are compared by reference, so a same-named property is reused only when
                // its type is the identical object.
                if( property == null || property.getType() != connector.getType() )
                {
                    // The name is taken by a property of another type. It is prefixed with the
                    // analysis binding's name and made unique, so binding "pump" with connector
                    // "flow rate" gives "pump_flow_rate" or a unique variant of it.
                    if( !Objects.equals(properties.uniqueChildName(propertyName),propertyName) )
                    {
                        propertyName = properties.uniqueChildName((anBinding.getName() + "_" + propertyName).replaceAll("\\W", "_"));
                    }

                    property = new DbDigitalTwinDefinition.Property(propertyName.replaceAll("\\W", "_"), connector.getType());
                    properties.add(property);
                    createdProperty = property;
                }

                // These settings overwrite the values on a reused property as well as on a new
                // one.
                property.setDefaultValue(connector.getDefaultValue());
                property.setLogged(logged);
                property.setPersistent(persisted);

                setProperty(property);

            }

            // Returns null when an existing property was reused rather than created.
            return createdProperty;
        }


        @Override
        public String getLabel()
        {
            return getDisplayName();
        }

        @Override
        public DbAnalysisDefinition.Connector<?> getAnalysisConnector()
        {
            return (DbAnalysisDefinition.Connector<?>) getReference();
        }




        @Override
        public int getErrorCount()
        {
            // Adds one error on top of the inherited count when the bound property's type differs
            // from the connector's type. A binding with no property adds nothing here.
            int count = super.getErrorCount();
            DbDigitalTwinDefinition.Property property = getProperty();
            DbAnalysisDefinition.Connector<?> connector = getAnalysisConnector();
            if(property != null && connector != null)
            {
                // a property whose type differs from the connector type counts as an error
                if(property.getType() != connector.getType())
                {
                    count++;
                }
            }

            return count;

        }
    }

    @XMLSerializable
    static public class ResourceBinding extends DbResourceBinding<ResourceBindings, DbAnalysisDefinition.Resource, DbDigitalTwinDefinition.Resource> implements ACDigitalTwinDefinition.AnalysisBinding.ResourceBinding
    {
        @XMLInstantiator
        public ResourceBinding()
        {

        }

        public ResourceBinding(DbAnalysisDefinition.Resource resource)
        {
            super(resource);
        }

        @Override
        public DbAnalysisDefinition.Resource getAnalysisResource() {
            return getReference();
        }
    }

    @XMLSerializable
    static public class ResourceBindings extends DbResourceBindings<DbAnalysisBinding, DbAnalysisDefinition.Resource>
    {
        @XMLInstantiator
        public ResourceBindings()
        {
        }

        public ResourceBindings(DbAnalysisDefinition.Resources resources)
        {
            super(resources);
        }

        @Override
        public void addResourceBinding( DbAnalysisDefinition.Resource resourceDef )
        {
            // Wraps each resource definition in this class's ResourceBinding, so the generic group
            // holds the analysis-specific type.
            DbAnalysisBinding.ResourceBinding resourceBinding = new ResourceBinding( resourceDef );
            add( resourceBinding );
        }
    }

    @Override
    protected void onReferenceUpdated(DbAnalysisDefinition oldRef)
    {
        // Runs after the referenced analysis changes, so both groups are repaired against the new
        // definition.
        super.onReferenceUpdated(oldRef);
        rebindProperties();
        rebindResources();
    }

    /**
     * @return true if the repair actually occurred, false otherwise
     */
    public boolean rebindResources() {
        // Delegates the matching to the resource group, passing the current analysis resources.
        return getResourceBindingsGroup().rebindResources( getAnalisysDefinition().getResourcesGroup() );
    }

    /**
     * @return true if the repair actually occurred, false otherwise
     */
    public boolean rebindProperties()
    {
        boolean changed = false;

        DbAnalysisDefinition analysisDef = getAnalisysDefinition();

        // Indexes the analysis's current inputs and outputs by name. Existing bindings are matched
        // against this map by connector name.
        Map<String,DbAnalysisDefinition.Connector<?>> connectors =
                Maps.addValues(
                Maps.addValues( new HashMap<>(),analysisDef.getInputs(), input -> input.getName()),
                                analysisDef.getOutputs(),
                        output -> output.getName());

        int connectorCount = Maps.size(connectors);
        // With no connectors left, every existing property binding is dropped in the else branch
        // below.
        if(connectorCount > 0)
        {

            List<PropertyBinding> bindings = getPropertyBindings();
            int bindingsCount = CollectionUtils.size(bindings);
            {
                DbDigitalTwinDefinition digitalTwin = getParent().getParent();
                // Twin properties keyed by name, used to re-resolve each bound property against
                // the twin's current list.
                Map<Object,DbDigitalTwinDefinition.Property> properties = Maps.mapValues(digitalTwin.getProperties(), property -> property.getName() );

                // iterate backwards so bindings can be removed in place
                for (int i = bindingsCount - 1; i >= 0; i--) {
                    PropertyBinding binding = bindings.get(i);

                    DbAnalysisDefinition.Connector<?> boundConnector = binding.getAnalysisConnector();
                    String connectorName = boundConnector.getName();

                    // Matching by name lets a binding survive when the analysis is replaced by one
                    // that has a connector with the same name.
                    DbAnalysisDefinition.Connector<?> connector = connectors.get(connectorName);
                    if (connector == null) {
                        // The connector no longer exists under this name, so its binding is
                        // dropped.
                        bindings.remove(i);
                        changed = true;
                    } else {

                        if (boundConnector != connector) {
                            // Same name but a different connector object, so the binding is
                            // re-pointed at the current one.
                            binding.setReference(connector);
                            changed = true;
                        }

                        DbDigitalTwinDefinition.Property boundProperty = binding.getProperty();
                        if (boundProperty != null) {
                            // If the twin no longer has a property with that name, the lookup
                            // gives null and the binding is left unbound.
                            DbDigitalTwinDefinition.Property property = properties.get(boundProperty.getName());

                            if (boundProperty != property) {
                                binding.setProperty(property);
                                changed = true;
                            }
                        }
                        // Each matched connector is removed, so after the loop the map holds only
                        // connectors that have no binding yet.
                        connectors.remove(connectorName);
                    }
                }
                if (Maps.size(connectors) > 0) {
                    changed = true;
                    PropertyBindings bindingsGroup = getPropertyBindingsGroup();
                    // Each unmatched connector gets a new binding. Outputs also get a property
                    // created and bound, while inputs are left unbound.
                    for (DbAnalysisDefinition.Connector<?> connector : connectors.values()) {
                        PropertyBinding binding = new PropertyBinding(connector);
                        bindingsGroup.add(binding);
                        if(connector.isOutput())
                        {
                            // The returned property is not needed here, because the method already
                            // binds it to this binding.
                            binding.createAndBindProperty();
                        }
                    }
                }
                return  changed;
            }
        }
        else
        {
            List<PropertyBinding> bindings = getPropertyBindings();
            if(CollectionUtils.size(bindings) > 0)
            {
                // Bindings exist but the analysis has no connectors, so all of them are removed
                // and a change is reported.
                bindings.clear();
                changed = true;
            }
        }
        return changed;
    }


}

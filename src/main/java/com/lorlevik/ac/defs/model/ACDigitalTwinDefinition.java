/*
 * Models a digital twin: its typed properties, its resource references and its analysis bindings.
 * Each binding wires analysis connectors to twin properties and analysis resources to twin
 * resources. AnalysisBinding derives connector-to-property maps, and builds the effective resource
 * set by merging the analysis's software defaults with the twin's overrides.
 * collectReferencedResources walks the twin's own resources and both sides of each binding's
 * resource bindings.
 */
package com.lorlevik.ac.defs.model;

import com.sm.javax.langx.UIIdentifiable;
import com.sm.javax.utilx.CollectionUtils;

import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public interface ACDigitalTwinDefinition
extends ACDefinition, ACUniquelyIdentified {

    public static interface Property
    extends ACProperty {

        boolean isPersistent();

        boolean isLogged();

        boolean isSensor();
    }

    public static interface Resource
    extends ACResourceReference {
    }

    public static interface AnalysisBinding
    extends UIIdentifiable {

        /**
         * The binding's name doubles as its UI identifier.
         */
        @Override
        default String getUIId() {
            return getName();
        }

        String getName();

        ACAnalysisDefinition getAnalisysDefinition();

        public static interface PropertyBinding {

            public final static String INPUT_MAPPING = " <- ";
            public final static String OUTPUT_MAPPING = " -> ";

            Property getProperty();

            ACAnalysisDefinition.Connector getAnalysisConnector();

            /**
             * Joins the connector and property names with an arrow chosen by direction, e.g. input
             * "temp" bound to "tempSensor" gives "temp <- tempSensor". Any non-input connector
             * uses " -> ". Without a property, only the connector name is returned.
             */
            default String getDisplayName() {
                String displayName = getAnalysisConnector().getName();
                Property property = getProperty();
                if (property != null) {
                    displayName =
                        new StringBuilder(String.valueOf(displayName))
                            .append(getAnalysisConnector().isInput() ? INPUT_MAPPING : OUTPUT_MAPPING)
                            .append(property.getName()).toString();
                }
                return displayName;
            }
        }

        /**
         * Maps connector name to property name for the bindings the selector accepts. A null
         * bindings list yields an empty map. Each accepted binding must have a property, and a
         * repeated connector name keeps the last entry.
         */
        default Map<String,String> getConnectorsToPropertiesMap(Function<ACAnalysisDefinition.Connector,Boolean> selector) {
            List<? extends PropertyBinding> propertiesBindings = getPropertyBindings();
            HashMap<String,String> map = new HashMap<>();
            if (propertiesBindings != null) {
                for (PropertyBinding binding: propertiesBindings) {
                    ACAnalysisDefinition.Connector connector = binding.getAnalysisConnector();
                    if (selector.apply(connector)) {
                        map.put(connector.getName(), binding.getProperty().getName());
                    }
                }
            }
            return map;
        }

        default Map<String,String> getOutputsToPropertiesMap() {
            return getConnectorsToPropertiesMap(connector -> connector.isOutput());
        }

        default Map<String,String> getInputsToPropertiesMap() {
            return getConnectorsToPropertiesMap(connector -> connector.isInput());
        }

        List<? extends PropertyBinding> getPropertyBindings();

        PropertyBinding getPropertyBinding(String name);

        public static interface ResourceBinding
        extends ACDefinitionWithResource {

            /**
             * Null when the binding has no resource definition.
             */
            default URI getResourceUri() {
                ACResourceDefinition definition = getResource();
                return definition != null ? definition.getUri() : null;
            }

            default String getResourceName() {
                return getAnalysisResource().getName();
            }

            Resource getResourceReference();

            ACAnalysisDefinition.Resource getAnalysisResource();
        }

        List<? extends ResourceBinding> getResourceBindings();

        ResourceBinding getResourceBinding(String name);

        /**
         * Each entry starts from the software resource binding's own definition, keyed by the
         * software resource name. The twin's binding replaces it when one exists for the matched
         * analysis resource name. Every twin resource binding is then added under its analysis
         * resource name. E.g. software "model" is bound to analysis "weights" with R0, and the
         * twin binds "weights" to R1: the result is {model=R1, weights=R1}. The analysis and its
         * software binding must be non-null.
         */
        default Map<String,ACResourceDefinition> getActualResources() {
            HashMap<String,ACResourceDefinition> resources = new HashMap<>();
            ACAnalysisDefinition analysis = getAnalisysDefinition();
            for (ACAnalysisDefinition.SoftwareBinding.ResourceBinding softwareResourceBinding: analysis.getSoftwareBinding().getResourceBindings()) {
                ACResourceDefinition definition = softwareResourceBinding.getResource();
                ACAnalysisDefinition.Resource analysisResource = softwareResourceBinding.getAnalysisResource();
                if (analysisResource != null) {
                    ResourceBinding actualAnalysisResourceBinding = getResourceBinding(analysisResource.getName());
                    if (actualAnalysisResourceBinding != null) {
                        definition = actualAnalysisResourceBinding.getResource();
                    }
                }
                resources.put(softwareResourceBinding.getSoftwareResource().getName(),definition);
            }
            getResourceBindings().forEach((r) -> resources.put(r.getResourceName(), r.getResource()));
            return resources;
        }
    }

    List<? extends Property> getProperties();

    default List<String> getPropertyNames() {
        return CollectionUtils.stream(getProperties()).map((p) -> p.getName()).collect(Collectors.toList());
    }

    Property getProperty(String name);

    List<? extends Resource> getResources();

    Resource getResource(String name);

    List<? extends AnalysisBinding> getAnalysisBindings();

    AnalysisBinding getAnalysisBinding(String name);

    @Override
    default Collection<ACResourceDefinition> collectReferencedResources() {
        // Returns null when no reference resolves to a definition, since the helpers create the
        // set only when needed. getAnalysisBindings and each binding's resource bindings must be
        // non-null.
        Collection<ACResourceDefinition> list = ACDefinition.addReferencedResourcesToList(null, getResources());
        for (AnalysisBinding binding: getAnalysisBindings()) {
            for (AnalysisBinding.ResourceBinding rb: binding.getResourceBindings()) {
                list = ACDefinition.addReferencedResourceToList(list, rb.getAnalysisResource());
                list = ACDefinition.addReferencedResourceToList(list, rb.getResourceReference());
            }
        }
        return list;
    }
}

/*
 * Describes an analysis: its feed mode, its typed input and output connectors, the resource
 * references it needs, and a SoftwareBinding. That binding ties the analysis to a software
 * configuration, with actual parameter values and resource bindings. collectReferencedResources
 * gathers every resource definition reached from the analysis's own resources and from both sides
 * of each software resource binding.
 */
package com.lorlevik.ac.defs.model;

import com.sm.javax.langx.ObjectValueHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ACAnalysisDefinition
extends ACUniquelyIdentified {

    public static enum Mode {
        DISCRETE, CONTINUOUS, BOTH
    }

    /**
     * Both flags default to false, and Input and Output each turn one of them on, so a connector
     * that implements neither reports neither.
     */
    public static interface Connector
    extends ACProperty {
        default boolean isInput() {
            return false;
        }

        default boolean isOutput() {
            return false;
        }
    }

    public static interface Input
    extends Connector {
        default boolean isInput() {
            return true;
        }
    }

    public static interface Output
    extends Connector {
        default boolean isOutput() {
            return true;
        }
    }

    public static interface Resource
    extends ACResourceReference {
    }

    public static interface SoftwareBinding {

        public static interface ActualParameter
        extends ObjectValueHolder {

            /**
             * The name comes from the formal parameter, so getParameter must be non-null.
             */
            default String getName() {
                return getParameter().getName();
            }

            Object getValue();

            ACSoftwareConfiguration.Parameter getParameter();
        }

        public static interface ResourceBinding
        extends ACDefinitionWithResource {

            Resource getAnalysisResource();

            ACSoftwareConfiguration.Resource getSoftwareResource();
        }

        ACSoftwareConfiguration getSoftwareConfiguration();

        List<? extends ActualParameter> getActualParameters();

        ActualParameter getActualParameter(String name);

        List<? extends ResourceBinding> getResourceBindings();

        /**
         * Maps each binding's software resource name to the definition the binding holds; if a
         * name repeats, the last binding's definition wins.
         */
        default Map<String,ACResourceDefinition> getActualResources() {
            HashMap<String,ACResourceDefinition> resources = new HashMap<>();
            getResourceBindings().forEach((rb) -> resources.put(rb.getSoftwareResource().getName(), rb.getResource()));
            return resources;
        }
    }

    Mode getFeedMode();

    boolean isMultitenant();

    SoftwareBinding getSoftwareBinding();

    List<? extends Resource> getResources();

    Resource getResource(String name);

    List<? extends Output> getOutputs();

    Output getOutput(String name);

    List<? extends Input> getInputs();

    Input getInput(String name);

    String getDownloadURL();

    Boolean getHasSeriesParameters();

    @Override
    default Collection<ACResourceDefinition> collectReferencedResources() {
        // The result may be null: the helpers create the set only once a reference yields a
        // definition, so an analysis with no resolvable resources returns null.
        Collection<ACResourceDefinition> list = ACDefinition.addReferencedResourcesToList(null, getResources());
        SoftwareBinding bindings = getSoftwareBinding();
        if (bindings != null) {
            for (SoftwareBinding.ResourceBinding rb: bindings.getResourceBindings()) {
                list = ACDefinition.addReferencedResourceToList(list, rb.getAnalysisResource());
                list = ACDefinition.addReferencedResourceToList(list, rb.getSoftwareResource());
            }
            return list;
        }
        return list;
    }
}

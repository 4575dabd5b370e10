/*
 * Top-level container for digital twins, analyses, software configurations and cloud resources.
 * Its collectReferencedResources unions what each contained definition reports into one set, which
 * is never null, even when empty.
 */
package com.lorlevik.ac.defs.model;

import com.sm.javax.utilx.CollectionUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public interface ACDefinitionDatabase
extends ACDefinition, ACUniquelyIdentified {

    List<? extends ACDigitalTwinDefinition> getDigitalTwinDefinitions();

    List<? extends ACAnalysisDefinition> getAnalysisDefinitions();

    List<? extends ACSoftwareConfiguration> getSoftwareConfigurations();

    List<? extends ACResourceDefinition> getCloudResources();

    static <T extends ACUniquelyIdentified> void addReferencedResources(Collection<T> defs, Set<ACResourceDefinition> list) {
        // Each element's result can be null, because ACDefinition's helpers return null when
        // nothing is found, so it goes through noNull before addAll.
        CollectionUtils.stream(defs).forEach((def) -> list.addAll(CollectionUtils.noNull(def.collectReferencedResources())));
    }

    @Override
    default Collection<ACResourceDefinition> collectReferencedResources() {
        HashSet<ACResourceDefinition> resources = new HashSet<>();
        addReferencedResources(getDigitalTwinDefinitions(), resources);
        addReferencedResources(getAnalysisDefinitions(), resources);
        addReferencedResources(getSoftwareConfigurations(), resources);
        addReferencedResources(getCloudResources(), resources);
        return resources;
    }
}

/*
 * Base contract for named, described model definitions. Its static helpers collect resource
 * definitions from references into a set that is created only when first needed.
 */
package com.lorlevik.ac.defs.model;

import com.sm.javax.langx.ObjectX;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

public interface ACDefinition
extends ObjectX {

    String getName();

    String getDescription();

    /**
     * The HashSet is created only for the first definition added, so callers must keep the
     * returned collection. With a null list and no definition, null comes back. Duplicate
     * definitions collapse in the set.
     */
    static Collection<ACResourceDefinition> addReferencedResourceToList(Collection<ACResourceDefinition> list, ACResourceReference ref) {
        if (ref != null) {
            ACResourceDefinition def = ref.getResource();
            if (def != null) {
                if (list == null) {
                    list = new HashSet<>();
                }
                list.add(def);
            }
        }
        return list;
    }

    static Collection<ACResourceDefinition> addReferencedResourcesToList(Collection<ACResourceDefinition> list, Collection<? extends ACResourceReference> refs) {
        if (refs != null) {
            for (ACResourceReference ref : refs) {
                list = addReferencedResourceToList(list, ref);
            }
            return list;
        }
        return list;
    }

    Map<String,? extends ACUniquelyIdentified> collectUniquelyIdentifiedReferences();

    Map<String,? extends ACUniquelyIdentified> collectUniquelyIdentifiedDefinitions();
}

/*
 * References a digital twin definition in a repository. It can also be built from a URI whose
 * query carries the defUuid, defName and defMod arguments.
 */
package com.lorlevik.ac.swr;

import com.lorlevik.ac.defs.model.ACDigitalTwinDefinition;
import com.sm.javax.netx.NetUtilities;

import java.net.URI;
import java.util.Date;
import java.util.Map;

public class SwrDigitalTwinDefinition<REPOSITORY extends SwrRepository<REPOSITORY>> extends SwrDefinition<REPOSITORY> {

    public SwrDigitalTwinDefinition(REPOSITORY repository, String name, String uuid, Date modification) {
        super(repository, name, uuid, modification);
    }

    public SwrDigitalTwinDefinition(REPOSITORY repository, ACDigitalTwinDefinition definition) {
        super(repository, definition);
    }

    public SwrDigitalTwinDefinition(REPOSITORY repository, Map<String, String> uriArgs) throws SwrException {
        super(repository, uriArgs);
    }

    public SwrDigitalTwinDefinition(REPOSITORY repository, URI uri) throws SwrException {
        // The URI's query parameters go to the map constructor, so a URI lacking any of the three
        // arguments raises SwrException.
        this(repository, NetUtilities.getQueryParameters(uri));
    }

    @Override
    public ACDigitalTwinDefinition getDefinition() throws SwrException {
        return (ACDigitalTwinDefinition) super.getDefinition();
    }

    public ACDigitalTwinDefinition.AnalysisBinding getAnalysisBinding(String analysisBindingName) throws SwrException {
        // Downloads the whole definition from the repository on every call before looking up the
        // named binding.
        return getDefinition().getAnalysisBinding(analysisBindingName);
    }

    @Override
    protected String getType() {
        return "DigitalTwin";
    }

}

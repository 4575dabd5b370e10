/*
 * Represents an analysis definition held in a repository. It narrows getDefinition to
 * ACAnalysisDefinition and supplies the type name used in its UI id.
 */
package com.lorlevik.ac.swr;

import com.lorlevik.ac.defs.model.ACAnalysisDefinition;

import java.util.Date;

public class SwrAnalysisDefinition<REPOSITORY extends SwrRepository<REPOSITORY>> extends SwrDefinition<REPOSITORY> {

    public SwrAnalysisDefinition(REPOSITORY repository, String name, String uuid, Date modification) {
        super(repository, name, uuid, modification);
    }

    public SwrAnalysisDefinition(REPOSITORY repository, ACAnalysisDefinition definition) {
        super(repository, definition);
    }

    @Override
    public ACAnalysisDefinition getDefinition() throws SwrException {
        return (ACAnalysisDefinition) super.getDefinition();
    }

    @Override
    protected String getType() {
        // This value forms the prefix of getUIId, so a definition named Pump gets the id
        // "Analysis.Pump".
        return "Analysis";
    }

}

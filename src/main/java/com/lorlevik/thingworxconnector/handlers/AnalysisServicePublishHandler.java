/*
 * Converts an analysis definition into a new Model, attaches the definition's UUID and its
 * series-parameter flag as typed custom data, and publishes both through the service caller; any
 * failure propagates to the caller.
 */
package com.lorlevik.thingworxconnector.handlers;

import com.lorlevik.ac.defs.model.ACAnalysisDefinition;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.ap.utils.AnalysisProviderModelConverter;
import com.lorlevik.ap.utils.CustomDataHolder;
import com.lorlevik.thingworxconnector.utils.servercalls.TWXServiceCaller;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalysisServicePublishHandler {
    private static final Logger LOG = LoggerFactory.getLogger(AnalysisServicePublishHandler.class);

    public void publish(ACAnalysisDefinition creoAnalysisDef) throws Exception {
        LOG.debug("Uploading Model");

        Model creoModel = new Model();
        AnalysisProviderModelConverter.INSTANCE.updateModelWithAnalysisDefinition(creoModel, creoAnalysisDef);

        // Each entry carries a name, a type tag and a value: ID as STRING and HAS_SERIES_PARAMETER
        // as BOOLEAN.
        List<CustomDataHolder> customData = new ArrayList<CustomDataHolder>();
        customData.add(new CustomDataHolder("ID", "STRING", creoAnalysisDef.getUuid()));
        customData.add(new CustomDataHolder("HAS_SERIES_PARAMETER", "BOOLEAN", creoAnalysisDef.getHasSeriesParameters()));

        TWXServiceCaller.publishNewModel(creoModel, customData);
    }
}

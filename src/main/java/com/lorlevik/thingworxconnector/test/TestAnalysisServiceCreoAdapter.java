/*
 * Test version of the Creo analysis service adapter. It builds an interactive test analysis
 * provider for the workflow named in the connector configuration and passes each incoming JSON
 * message straight to that provider.
 */
package com.lorlevik.thingworxconnector.test;

import com.lorlevik.ap.IAnalysisProvider;
import com.lorlevik.ap.IAnalysisProviderListener;
import com.lorlevik.thingworxconnector.AnalysisProviderFactory;
import com.lorlevik.thingworxconnector.AnalysisServiceCreoAdapter;
import com.lorlevik.thingworxconnector.utils.BrilabexConnectorConfig;

import org.json.JSONObject;

public class TestAnalysisServiceCreoAdapter extends AnalysisServiceCreoAdapter
{
    private String testWorkflow;
    private IAnalysisProvider analysisProvider;
    
    @Override
    protected IAnalysisProvider createAnalysisProvider(IAnalysisProviderListener listener)
    {
        String testWorkflow = BrilabexConnectorConfig.getTestWorkflow();
        analysisProvider = AnalysisProviderFactory.getTestInteractiveAnalysisProvider(listener, testWorkflow);
        return analysisProvider;
    }

    @Override
    public void processMessage(JSONObject payLoad)throws Exception
    {
        // Uses the provider that createAnalysisProvider stores, so createAnalysisProvider must run
        // first; a message that arrives before then finds the field null.
        analysisProvider.processMessage(payLoad);
    }
}

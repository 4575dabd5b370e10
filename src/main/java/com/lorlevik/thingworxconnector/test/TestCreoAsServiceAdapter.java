/*
 * Test version of the Creo-as-service adapter that feeds its analysis provider from a TestData
 * folder under the configured work directory. createAnalysisProvider resolves that folder, keeps
 * it in initialDir and hands it to the factory's test provider, and refuses to start when the
 * folder is not there.
 */
package com.lorlevik.thingworxconnector.test;

import com.lorlevik.ap.IAnalysisProvider;
import com.lorlevik.ap.IAnalysisProviderListener;
import com.lorlevik.thingworxconnector.AnalysisProviderFactory;
import com.lorlevik.thingworxconnector.CreoAsServiceAdapter;
import com.lorlevik.thingworxconnector.utils.BrilabexConnectorConfig;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

public class TestCreoAsServiceAdapter extends CreoAsServiceAdapter
{
    private File initialDir;

    @Override
    protected IAnalysisProvider createAnalysisProvider(IAnalysisProviderListener listener)
    {
        Path initializationDir = Paths.get(BrilabexConnectorConfig.getWorkDirectory(), "TestData");
        initialDir = initializationDir.toFile();
        // A missing path and a plain file named TestData both end here with a RuntimeException, so
        // no provider is created.
        if(initialDir.exists() == false || initialDir.isDirectory() == false)
        {
            throw new RuntimeException("Can not Start TestCreoAsServiceAdaptor as TestData directory could not be found");
        }      
        
        return AnalysisProviderFactory.getTestAnalysisProvider(initialDir, listener);
    }

}

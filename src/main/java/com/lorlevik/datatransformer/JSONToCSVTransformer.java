/*
 * Adapts JSONToCSVHandler to the IDataTransform contract. The handler is created on first use and
 * kept for later calls on the same instance.
 */
package com.lorlevik.datatransformer;

import com.lorlevik.datatransformer.creo.JSONToCSVHandler;
import com.lorlevik.datatransformer.json.ReplayDataWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.TransformerException;

public class JSONToCSVTransformer implements IDataTransform {

    private JSONToCSVHandler jsonTocsvConversionHandler;

    @Override
    public void transformToCSV ( InputStream in, OutputStream outputStream, ReplayDataWrapper replayDataHolder ) throws TransformerException {

        try {
            if ( jsonTocsvConversionHandler == null ) {
                jsonTocsvConversionHandler = new JSONToCSVHandler ( );
            }
            jsonTocsvConversionHandler.transform ( in, outputStream, replayDataHolder );
        } catch ( IOException e ) {
            // IOException from reading the JSON or writing the CSV, including write failures
            // raised inside the handler, reaches callers as TransformerException.
            throw new TransformerException ( e );
        }

    }

}

package com.lorlevik.datatransformer;

import com.lorlevik.datatransformer.json.ReplayDataWrapper;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.TransformerException;

/**
 * The interface of a data transformer that converts input data to a CSV output stream. The transformer dependencies are passed through
 * the method so that the transformer can be reused.
 *
 */
public interface IDataTransform {

    /**
     * Writes CSV bytes to outputStream and fills replayDataHolder with replay metadata; failures
     * surface as TransformerException.
     */
    void transformToCSV ( InputStream in, OutputStream outputStream, ReplayDataWrapper replayDataHolder ) throws TransformerException;
}

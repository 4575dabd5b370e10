/*
 * Reads a replay JSON document with Jackson and writes it as CSV. It writes one header line built
 * from the first entry's first input row, then one line per replay entry holding its timestamp,
 * the seconds since the first entry, and its input values. The parsed ReplayData is also handed to
 * the caller's holder. Headers must be written before any row, because that step sets the start
 * time the rows are measured from.
 */
package com.lorlevik.datatransformer.creo;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.lorlevik.datatransformer.json.ReplayData;
import com.lorlevik.datatransformer.json.ReplayDataWrapper;
import com.lorlevik.datatransformer.json.ReplayEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to transform the Creo JSON to CSV.
 */
public class JSONToCSVHandler {

    /**
     * Shared by every instance; the constructor only creates and configures it while it is still
     * null, so later instances reuse the first one.
     */
    private static ObjectMapper mapper;

    private static final String TWX_PARAM_NAME_SEPARATOR = "___";

    private static final String CREO_PARAM_NAME_SEPARATOR = "/";
    
    private static final String PARAM_VALUE_SEPARATOR = ",";
    
    private static final byte NEW_LINE = 10;

    private static final Logger LOG = LoggerFactory.getLogger(JSONToCSVHandler.class);
    
    private static final Double secsUnit = 1000D;
    
    /**
     * Timestamp of the first replay entry, set for each document by writeCsvColumnHeaders and read
     * by getArgumentValue.
     */
    private DateTime initialTimeStamp;

    public JSONToCSVHandler() {
      mapper = getMapperObject();
    }
    /**
     * Transforms the json to csv and writes to the provied OutPutStream.
     * json is passed as a InputStream.
     * @param isCreoJson
     * @param outputStream
     * @param replayDataHolder 
     * @throws IOException 
     */
    public void transform(InputStream isCreoJson, OutputStream outputStream, ReplayDataWrapper replayDataHolder) throws IOException {
      ReplayDataWrapper receivedreplayDataHolder = mapper.readValue(isCreoJson, ReplayDataWrapper.class);
      ReplayData replayData = receivedreplayDataHolder.getReplayData();
      // The parsed ReplayData is passed to the caller's holder before any CSV is written.
      replayDataHolder.setReplayData(replayData);
      List<ReplayEntry> replayEntries = replayData.getReplayEntries();
      
      //writes the CSV columnHeaders
      writeCsvColumnHeaders(outputStream, replayData);
      //writes the row values of CSV file.
      try {
        // forEach cannot throw checked exceptions, so writeCsvRowValues wraps an IOException in
        // UncheckedIOException.
        replayEntries.forEach(replayEntry -> {
            writeCsvRowValues(outputStream, replayEntry);
        });
      } catch (UncheckedIOException e) {
        // Unwraps back to the original IOException so callers see a checked I/O failure.
        throw e.getCause();
      }

    }

    private void writeCsvRowValues(OutputStream outputStream, ReplayEntry replayEntry) {
      try {
        //write timeStamp
        String row = replayEntry.getTimeStamp();
        //calculate time value
        row = replayEntry.getTimeStamp()+PARAM_VALUE_SEPARATOR + getArgumentValue(row) + PARAM_VALUE_SEPARATOR;
        
        outputStream.write(row.getBytes());
        //iterate and write the input values.
        replayEntry.getInputs().getRows().forEach(nodeWithInputsValues -> {
          String currentVal = "";
          Iterator<String> fieldNameIterator = nodeWithInputsValues.fieldNames();
          while(fieldNameIterator.hasNext()){
            String fieldName = fieldNameIterator.next();
            // JsonNode.toString renders JSON text, so a string value is written with its double
            // quotes, while a number such as 3.5 appears as 3.5.
            currentVal = currentVal+nodeWithInputsValues.get(fieldName).toString();
            if (fieldNameIterator.hasNext()) {
              currentVal = currentVal + PARAM_VALUE_SEPARATOR;
            }
          }
          try {
            outputStream.write(currentVal.getBytes());
          } catch (IOException e1) {
            // Write failures are logged and passed on to the caller.
            LOG.error("Failed to write property values in csv", e1);
            // Rethrown unchecked so it can leave the forEach lambda; transform unwraps it.
            throw new UncheckedIOException(e1);
          }
        });
        outputStream.write(NEW_LINE);
      } catch (IOException e) {
        LOG.error("Failed to write new line characters in csv", e);
        throw new UncheckedIOException(e);
      }
    }
    /**
     * Returns the seconds between initialTimeStamp and an xsd:dateTime timestamp; for example,
     * 1500 ms apart gives 1.5. Joda's Interval rejects a timestamp earlier than the start with
     * IllegalArgumentException.
     */
    private Double getArgumentValue(String currentTimeStamp) {
      Calendar calender = DatatypeConverter.parseDateTime(currentTimeStamp);
      DateTime currentimeStamp = new DateTime(calender.getTime());
      Interval interval = new Interval(initialTimeStamp, currentimeStamp);
      Duration duration = interval.toDuration();
      return (duration.getMillis() / secsUnit);
    }
    private void writeCsvColumnHeaders(OutputStream outputStream, ReplayData replayData) throws IOException {
      final String SET_NAME = "Set Name";
      final String ARGUMENT = "Argument";
      String columnHeaders = SET_NAME + PARAM_VALUE_SEPARATOR + ARGUMENT + PARAM_VALUE_SEPARATOR;
      // Column names come only from the first input row of the first entry, so an empty entry or
      // row list fails here with IndexOutOfBoundsException.
      JsonNode node = replayData.getReplayEntries().get(0).getInputs().getRows().get(0);
      
      Calendar calender = DatatypeConverter.parseDateTime(replayData.getReplayEntries().get(0).getTimeStamp());
      initialTimeStamp = new DateTime(calender.getTime());
      
      Iterator<String> fieldNameIterator = node.fieldNames();
      while (fieldNameIterator.hasNext()) {
        String fieldName = fieldNameIterator.next();
        String[] fieldNameComps = fieldName.split(TWX_PARAM_NAME_SEPARATOR);
        // Field names must contain '___'; for example, 'depth___Feature1' becomes the header
        // 'Feature1/depth'. A name without the separator fails with
        // ArrayIndexOutOfBoundsException.
        columnHeaders = columnHeaders + fieldNameComps[1]+CREO_PARAM_NAME_SEPARATOR+fieldNameComps[0];
        if (fieldNameIterator.hasNext()) {
          columnHeaders = columnHeaders + PARAM_VALUE_SEPARATOR;
        }
      }
      // The header line is 'Set Name,Argument,' followed by the reordered field names joined by
      // commas.
      outputStream.write(columnHeaders.getBytes());
      outputStream.write(NEW_LINE);
    }

    private static ObjectMapper getMapperObject() {
      if (mapper == null) {
        mapper = new ObjectMapper();
        // Ignoring unknown JSON properties lets the input carry fields that the ReplayDataWrapper
        // types do not map.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
      }
      return mapper;
    }
}

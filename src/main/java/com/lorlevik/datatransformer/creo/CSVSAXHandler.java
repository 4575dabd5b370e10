package com.lorlevik.datatransformer.creo;

import com.lorlevik.datatransformer.json.ReplayDataWrapper;
import com.lorlevik.datatransformer.json.ReplayEntry;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX Handler that receives SAX events to generate CSV data from XML SAX events fired from transformer source
 *
 */
public class CSVSAXHandler extends DefaultHandler {

    private static final String REPLAY_ID = "ReplayId:";
    private static final String RESULT_DATASHAPE_NAME = "ResultDataShapeName:";
    private static final String RESULT_DATASHAPE_FIELD_DEFINITION = "FieldDefinition:";
    private static final String RESULT_EXECUTION_ID = "executionId:";
    private static final String RESULT_TIMESTAMP = "timestamp:";

    /**
     * Divisor that turns milliseconds into seconds, e.g. 2500 ms becomes 2.5.
     */
    private static final Double secsUnit = 1000D;
    
    private String xsltGeneratedData;

    private String csvheader;

    private String lastRecord;

    private DateTime startDate;

    private OutputStream outputStream;
    
    private ReplayDataWrapper replayDataHolder;

    public CSVSAXHandler ( OutputStream outputStream, ReplayDataWrapper replayDataHolder ) {
        this.outputStream = outputStream;
        this.replayDataHolder = replayDataHolder;
    }

    @Override
    public void startDocument ( ) throws SAXException {
        // Both buffers must be non-null before characters() appends to or compares against them.
        this.xsltGeneratedData = "";
        this.lastRecord = "";
    }

    @Override
    public void endDocument ( ) throws SAXException {
        // Reset so the next document starts with no header and no start time, and its first data
        // row counts from zero.
        this.xsltGeneratedData = null;
        csvheader = null;
        lastRecord = null;
        startDate = null;
    }

    @Override
    public void characters ( char ch[], int start, int length ) throws SAXException {
        
        /*
         * We do not get start and end events of individual elements while parsing xsl:text element that is used to generate
         * our CSV data. But start and end events are fired on some elements like CDATA etc. Hence we maintain a buffer in 
         * which we accumulate the data received and we process a single record from it in the below while loop.
         */        
        /*
         * It is possible that an xsl:text can have new line characters so the below code is to write data line by line
         */
        for ( int i = 0; i < length; i++ ) {
            xsltGeneratedData = xsltGeneratedData + ch[i + start];
        }

        // Text can arrive split across several characters() calls, so only complete lines are
        // processed and any partial tail stays buffered.
        while ( xsltGeneratedData.contains ( "\n" ) ) {
            String records[] = xsltGeneratedData.split ( "\n", 2 );

            // The newline removed by split is added back so each written record ends its own line.
            String currentRecord = records[0] + "\n";
            processSingleRecord ( currentRecord );

            if ( records.length > 1 ) {
                xsltGeneratedData = records[1];
            } else {
                xsltGeneratedData = "";
            }

        }

    }

    private void processSingleRecord ( String singleRecordData ) throws SAXException {

        if ( singleRecordData.startsWith ( "MetaData:" ) ) {
            /*
             * Metadata records carry the replayId, the result data shape name, its field definitions, or an
             * 'executionId,timestamp' combination describing a replay entry
             */
            String metadataInfo = singleRecordData.substring ( "MetaData:".length ( ) );

            if ( metadataInfo.startsWith ( REPLAY_ID ) ) {
                // The trailing character (the newline) is dropped from the value, e.g.
                // "ReplayId:42\n" gives "42".
                String replayIdInfo = metadataInfo.substring ( REPLAY_ID.length ( ), metadataInfo.length ( ) - 1 );
                replayDataHolder.getReplayData ( ).setReplayId ( replayIdInfo );
            } else if ( metadataInfo.startsWith ( RESULT_DATASHAPE_NAME ) ) {
                String resultDataShapeNameInfo = metadataInfo.substring ( RESULT_DATASHAPE_NAME.length ( ), metadataInfo.length ( ) - 1 );
                replayDataHolder.getReplayData ( ).getResultDataShape ( ).setName ( resultDataShapeNameInfo );
            } else if ( metadataInfo.startsWith ( RESULT_DATASHAPE_FIELD_DEFINITION ) ) {
                String resultDataShapeFieldDefinitionInfo = metadataInfo.substring ( RESULT_DATASHAPE_FIELD_DEFINITION.length ( ), metadataInfo.length ( ) - 1 );
                replayDataHolder.getReplayData ( ).getResultDataShape ( ).addFieldDefinition ( resultDataShapeFieldDefinitionInfo );
            } else if ( metadataInfo.startsWith ( RESULT_EXECUTION_ID ) ) {

                // Expected form is "executionId:<id>,timestamp:<ts>\n"; only the timestamp part
                // carries the newline, so only it is trimmed by one.
                String metadataComps[] = metadataInfo.split ( "," );

                String executionIdMetaInfo = metadataComps[0];
                String timestampMetaInfo = metadataComps[1];

                String executionIdInfo = executionIdMetaInfo.substring ( RESULT_EXECUTION_ID.length ( ), executionIdMetaInfo.length ( ) );
                String timestampInfo = timestampMetaInfo.substring ( RESULT_TIMESTAMP.length ( ), timestampMetaInfo.length ( ) - 1 );

                ReplayEntry replayEntry = new ReplayEntry ( );
                // New entries start as NOT_EXECUTED.
                replayEntry.setStatus("NOT_EXECUTED");
                replayEntry.setExecutionId ( executionIdInfo );
                replayEntry.setTimeStamp ( timestampInfo );
                replayDataHolder.getReplayData ( ).addReplayEntry ( replayEntry );
            }

        } else {
            // The first non-metadata line is the header; an "Argument" column is inserted after
            // its first field, e.g. "Time,A,B" becomes "Time,Argument,A,B".
            if ( csvheader == null ) {

                String csvRowFields[] = singleRecordData.split ( ",", 2 );

                csvheader = csvRowFields[0] + ",Argument," + csvRowFields[1];

                // set the generated CSV data
                singleRecordData = csvheader;
            } else {

                String csvRowFields[] = singleRecordData.split ( ",", 2 );

                String currentRecordTimestamp = csvRowFields[0];
                String currentRecord = csvRowFields[1];

                // A row whose values (everything after the timestamp) match the previous row is
                // skipped, so consecutive duplicates are written once.
                if ( lastRecord.equals ( currentRecord ) ) {
                    return;
                }

                lastRecord = currentRecord;

                // Data rows get the elapsed seconds since the first data row inserted after the
                // timestamp, matching the header's Argument column.
                singleRecordData = currentRecordTimestamp + "," + getDurationFromStartDate ( currentRecordTimestamp ) + "," + currentRecord;
            }
            writeCollectedDataToOutputStream ( singleRecordData );
        }
    }

    private Double getDurationFromStartDate ( String currentRecordDate ) throws SAXException {

        // The timestamp must be an xsd:dateTime lexical value.
        Calendar calender = DatatypeConverter.parseDateTime ( currentRecordDate );

        DateTime endDate = new DateTime ( calender.getTime ( ) );
        // The first data row fixes the start time, so its own duration is 0.0.
        if ( startDate == null ) {
            startDate = new DateTime ( endDate );
        }

        // Interval rejects an end before its start, so a row timestamp earlier than the first one
        // fails.
        Interval interval = new Interval ( startDate, endDate );
        Duration duration = interval.toDuration ( );

        return duration.getMillis ( ) / secsUnit;
    }

    private void writeCollectedDataToOutputStream ( String xsltData ) throws SAXException {
        try {
            // Uses the platform default charset.
            this.outputStream.write ( xsltData.getBytes ( ) );
        } catch ( IOException e ) {
            throw new SAXException ( e );
        }

    }
}

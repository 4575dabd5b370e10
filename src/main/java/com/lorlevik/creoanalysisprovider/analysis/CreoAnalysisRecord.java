/*
 * Wraps a Date and a parameter dictionary as an IPCRecord through an anonymous subclass.
 * getTimestamp converts the date with Timestamp.getTime on every call, and getParams returns the
 * dictionary unchanged.
 */
package com.lorlevik.creoanalysisprovider.analysis;

import com.lorlevik.ac.ipc.base.Timestamp;
import com.lorlevik.ac.ipc.svc.IPCRecord;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

import java.util.Date;

public abstract class CreoAnalysisRecord implements IPCRecord {

    public static CreoAnalysisRecord create(Date timestamp, anydict values) {
        return new CreoAnalysisRecord() {
            @Override
            public long getTimestamp() throws CommunicationException {
                return Timestamp.getTime(timestamp);
            }
            @Override
            public anydict getParams() throws CommunicationException {
                return values;
            }
        };
    }
}

/*
 * Adapts a collection of CreoAnalysisRecord values to IPCListOfRecord. The collection is copied
 * into a list on first use, so getSize and get index into one fixed snapshot.
 */
package com.lorlevik.creoanalysisprovider.analysis;

import com.lorlevik.ac.ipc.svc.IPCListOfRecord;
import com.lorlevik.ac.ipc.svc.IPCRecord;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class CreoListOfRecord implements IPCListOfRecord {

    public static CreoListOfRecord create(Collection<CreoAnalysisRecord> records) {
        return new CreoListOfRecord() {

            List<CreoAnalysisRecord> cachedRecords;

            @Override
            public int getSize() {
                initializeRecords();
                return cachedRecords.size();
            }

            @Override
            public IPCRecord get(int index) throws CommunicationException {
                initializeRecords();
                // An index outside 0 to size-1 throws IndexOutOfBoundsException from
                // ArrayList.get.
                return cachedRecords.get(index);
            }

            // Not synchronized, and once the copy exists, later changes to the source collection
            // are not seen.
            private void initializeRecords() {
                if(cachedRecords == null) {
                    cachedRecords = new ArrayList<>();
                    cachedRecords.addAll(records);
                }
            }
        };
    }
}

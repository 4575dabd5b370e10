package com.lorlevik.datatransformer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorlevik.datatransformer.json.ReplayDataWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * Replay data (JSON) to the CSV the CAD replay reads: a header of parameter names, then one row
 * per entry with its time stamp, seconds since the first entry, and input values.
 */
class JSONToCSVTransformerTest {

	@Test
	void replayEntriesBecomeCsvRows() throws Exception {
		String json = "{\"ReplayData\":{\"ReplayStatus\":\"IN-PROCESS\",\"ReplayId\":\"r1\",\"ReplayEntries\":["
				+ "{\"ExecutionId\":\"1\",\"TimeStamp\":\"2020-01-01T00:00:00Z\",\"Inputs\":{\"Rows\":[{\"len___Part\":1.5}]}},"
				+ "{\"ExecutionId\":\"2\",\"TimeStamp\":\"2020-01-01T00:00:10Z\",\"Inputs\":{\"Rows\":[{\"len___Part\":2.5}]}}]}}";
		ByteArrayOutputStream csv = new ByteArrayOutputStream();
		ReplayDataWrapper holder = ReplayDataWrapper.getInitialized();

		new JSONToCSVTransformer().transformToCSV(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), csv, holder);

		assertEquals("Set Name,Argument,Part/len\n"
				+ "2020-01-01T00:00:00Z,0.0,1.5\n"
				+ "2020-01-01T00:00:10Z,10.0,2.5\n", csv.toString("UTF-8"));
		assertEquals("2", holder.getReplayData().getReplayEntries().get(1).getExecutionId());
	}
}

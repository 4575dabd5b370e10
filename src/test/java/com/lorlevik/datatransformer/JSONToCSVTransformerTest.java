package com.lorlevik.datatransformer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lorlevik.datatransformer.json.ReplayDataWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.transform.TransformerException;

import org.junit.jupiter.api.Test;

/**
 * Replay data (JSON, or XML through the shipped stylesheet) to the CSV the CAD replay reads: a
 * header of parameter names, then one row per entry with its time stamp, seconds since the first
 * entry, and input values.
 */
class JSONToCSVTransformerTest {

	private static final String CSV = "Set Name,Argument,Part/len\n"
			+ "2020-01-01T00:00:00Z,0.0,1.5\n"
			+ "2020-01-01T00:00:10Z,10.0,2.5\n";

	private static String transform(IDataTransform transformer, String data, ReplayDataWrapper holder) throws Exception {
		ByteArrayOutputStream csv = new ByteArrayOutputStream();
		transformer.transformToCSV(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)), csv, holder);
		return csv.toString("UTF-8");
	}

	@Test
	void replayEntriesBecomeCsvRows() throws Exception {
		String json = "{\"ReplayData\":{\"ReplayStatus\":\"IN-PROCESS\",\"ReplayId\":\"r1\",\"ReplayEntries\":["
				+ "{\"ExecutionId\":\"1\",\"TimeStamp\":\"2020-01-01T00:00:00Z\",\"Inputs\":{\"Rows\":[{\"len___Part\":1.5}]}},"
				+ "{\"ExecutionId\":\"2\",\"TimeStamp\":\"2020-01-01T00:00:10Z\",\"Inputs\":{\"Rows\":[{\"len___Part\":2.5}]}}]}}";
		ReplayDataWrapper holder = ReplayDataWrapper.getInitialized();

		assertEquals(CSV, transform(DataTransformers.INSTANCE.getJSONToCSVTransformer(), json, holder));
		assertEquals("2", holder.getReplayData().getReplayEntries().get(1).getExecutionId());
	}

	@Test
	void xmlReplayEntriesGiveTheSameCsv() throws Exception {
		String xml = "<ReplayData><ReplayStatus>IN-PROCESS</ReplayStatus><ReplayId>r1</ReplayId>"
				+ "<ResultDataShape><name>results</name><fieldDefinitions><mass/></fieldDefinitions></ResultDataShape>\n<ReplayEntries>"
				+ "<ReplayEntry><ExecutionId>1</ExecutionId><TimeStamp>2020-01-01T00:00:00Z</TimeStamp>"
				+ "<Inputs><Rows><Row><len___Part>1.5</len___Part></Row></Rows></Inputs></ReplayEntry>\n"
				+ "<ReplayEntry><ExecutionId>2</ExecutionId><TimeStamp>2020-01-01T00:00:10Z</TimeStamp>"
				+ "<Inputs><Rows><Row><len___Part>2.5</len___Part></Row></Rows></Inputs></ReplayEntry>"
				+ "</ReplayEntries></ReplayData>";
		ReplayDataWrapper holder = ReplayDataWrapper.getInitialized();

		assertEquals(CSV, transform(DataTransformers.INSTANCE.getXMLToCSVTransformer(), xml, holder));
		assertEquals("r1", holder.getReplayData().getReplayId());
		assertEquals("2", holder.getReplayData().getReplayEntries().get(1).getExecutionId());
		assertEquals("results", holder.getReplayData().getResultDataShape().getName());

		assertThrows(TransformerException.class,
				() -> transform(DataTransformers.INSTANCE.getXMLToCSVTransformer(), "<ReplayData>", ReplayDataWrapper.getInitialized()));
	}
}

/*
 * Checks the replay data transformers from DataTransformers.INSTANCE and the results writer
 * ReplayResultsJSONFileCreator. The JSON and XML transformers read replay entries from one stream,
 * write CSV to another and fill the ReplayDataWrapper passed in, so one call yields both the CSV
 * and the parsed replay data in the holder. Both input forms must give exactly the same CSV text.
 * The results test goes the other way, merging a CSV exported by the CAD side into a JSON
 * template's entries by time stamp.
 */
package com.lorlevik.datatransformer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lorlevik.datatransformer.json.ReplayDataWrapper;
import com.lorlevik.datatransformer.json.ReplayEntry;
import com.lorlevik.datatransformer.json.ReplayResultsJSONFileCreator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Replay data (JSON, or XML through the shipped stylesheet) to the CSV the CAD replay reads: a
 * header of parameter names, then one row per entry with its time stamp, seconds since the first
 * entry, and input values.
 */
class JSONToCSVTransformerTest {

	/**
	 * The input name "len___Part" becomes the header "Part/len": its two halves around "___" swap
	 * and join with a slash. The second column is seconds since the first entry: 00:00:00 gives
	 * 0.0, 00:00:10 gives 10.0.
	 */
	private static final String CSV = "Set Name,Argument,Part/len\n"
			+ "2020-01-01T00:00:00Z,0.0,1.5\n"
			+ "2020-01-01T00:00:10Z,10.0,2.5\n";

	/**
	 * The CSV is decoded as UTF-8, the same encoding used for the input bytes.
	 */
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
		// A fresh initialized holder per call; the transformer fills it as a side effect.
		ReplayDataWrapper holder = ReplayDataWrapper.getInitialized();

		assertEquals(CSV, transform(DataTransformers.INSTANCE.getJSONToCSVTransformer(), json, holder));
		// The second entry keeps execution id "2", so entries are held in input order.
		assertEquals("2", holder.getReplayData().getReplayEntries().get(1).getExecutionId());
	}

	@Test
	void aFailedWriteFailsTheTransform() {
		String json = "{\"ReplayData\":{\"ReplayId\":\"r1\",\"ReplayEntries\":["
				+ "{\"ExecutionId\":\"1\",\"TimeStamp\":\"2020-01-01T00:00:00Z\",\"Inputs\":{\"Rows\":[{\"len___Part\":1.5}]}}]}}";
		// the disk fills up after the header line
		OutputStream full = new OutputStream() {
			int written;

			public void write(int b) throws IOException {
				// Counts bytes and throws on the 31st; the header "Set Name,Argument,Part/len\n"
				// is 27 bytes, so the write fails inside the first data row.
				if (++written > 30) {
					throw new IOException("No space left on device");
				}
			}
		};
		// The stream's IOException must surface as a TransformerException.
		assertThrows(TransformerException.class, () -> DataTransformers.INSTANCE.getJSONToCSVTransformer()
				.transformToCSV(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), full, ReplayDataWrapper.getInitialized()));
	}

	@Test
	void replayResultsGoToTheEntriesOfTheirTimeStamps(@TempDir Path dir) throws Exception {
		File template = dir.resolve("replay.json").toFile();
		// The result shape names REGENERATION_STATUS and Part___mass; the CSV header "mass/Part"
		// maps back to "Part___mass", the reverse of the input header naming.
		Files.writeString(template.toPath(), "{\"ReplayData\":{\"ReplayId\":\"r1\","
				+ "\"ResultDataShape\":{\"name\":\"results\",\"fieldDefinitions\":{\"REGENERATION_STATUS\":{},\"Part___mass\":{}}},\"ReplayEntries\":["
				+ "{\"ExecutionId\":\"1\",\"TimeStamp\":\"2020-01-01T00:00:00Z\",\"Inputs\":{\"Rows\":[{\"len___Part\":1.5}]}},"
				+ "{\"ExecutionId\":\"2\",\"TimeStamp\":\"2020-01-01T00:00:10Z\",\"Inputs\":{\"Rows\":[{\"len___Part\":2.5}]}}]}}");
		File csv = dir.resolve("results.csv").toFile();
		// the CAD system exports the second slice first
		Files.writeString(csv.toPath(), "Set Name,Status,mass/Part\n2020-01-01T00:00:10Z,FAILED,\n2020-01-01T00:00:00Z,COMPLETED,7.5\n");

		// Rows match entries by time stamp, not row order: the 00:00:10 row lands on entry 2 as
		// FAILED, the 00:00:00 row on entry 1 as COMPLETED with mass 7.5.
		File result = ReplayResultsJSONFileCreator.CreateReplayResultsJSONFile(template, csv);
		List<ReplayEntry> entries = new com.fasterxml.jackson.databind.ObjectMapper()
				.readValue(result, ReplayDataWrapper.class).getReplayData().getReplayEntries();
		// Deleted before the assertions, so a failing check does not leave the file behind.
		Files.delete(result.toPath());
		assertEquals("COMPLETED", entries.get(0).getStatus());
		// Only entry 1 has a mass value; the FAILED row's mass is empty and is not checked.
		assertEquals("7.5", entries.get(0).getResult().getRows().get(0).get("Part___mass").asText());
		assertEquals("FAILED", entries.get(1).getStatus());
	}

	@Test
	void xmlReplayEntriesGiveTheSameCsv() throws Exception {
		// The same two entries as the JSON test in element form; the newlines between some
		// elements must not change the output, which has to equal CSV exactly.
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

		// An unclosed root element is not well-formed XML and must fail as a TransformerException.
		assertThrows(TransformerException.class,
				() -> transform(DataTransformers.INSTANCE.getXMLToCSVTransformer(), "<ReplayData>", ReplayDataWrapper.getInitialized()));
	}
}

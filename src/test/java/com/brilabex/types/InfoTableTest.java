/*
 * Checks typed values: an InfoTable round-tripped through its JSON text keeps each field's base
 * type, and BaseTypes.ConvertToPrimitive range-checks and parses exactly. A typed JSON read falls
 * back to a field's default value, an empty VariantPrimitive writes no bytes, and
 * ClientConfiguratorFactory builds a configuration, proxy settings included, from JSON.
 */
package com.brilabex.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilabex.common.utils.EnhancedDataOutputStream;
import com.brilabex.communications.client.ClientConfigurator;
import com.brilabex.communications.client.ClientConfiguratorFactory;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.IntegerPrimitive;
import com.brilabex.types.primitives.NumberPrimitive;
import com.brilabex.types.primitives.VariantPrimitive;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * Typed tables and values: conversions between base types, the JSON form of tables, and the
 * client configuration read from it.
 */
class InfoTableTest {

	@Test
	void tableSurvivesJsonWithItsTypes() throws Exception {
		InfoTable table = new InfoTable();
		table.addField(new FieldDefinition("name", BaseTypes.STRING));
		table.addField(new FieldDefinition("count", BaseTypes.INTEGER));
		table.addField(new FieldDefinition("ok", BaseTypes.BOOLEAN));
		ValueCollection row = new ValueCollection();
		row.SetStringValue("name", "a");
		// The text 12.7 for an INTEGER field comes back as 12, not 13, so the fraction is dropped
		// rather than rounded.
		row.SetIntegerValue("count", "12.7");
		row.SetBooleanValue("ok", true);
		table.addRow(row);

		// Going through toString and a fresh JSONObject makes the copy depend on the JSON text
		// alone.
		InfoTable copy = InfoTable.fromJSON(new JSONObject(table.toJSON().toString()));
		assertEquals(BaseTypes.INTEGER, copy.getDataShape().getFieldDefinition("count").getBaseType());
		assertEquals(12, copy.getFirstRow().getValue("count"));
		assertEquals(Boolean.TRUE, copy.getFirstRow().getValue("ok"));
		assertEquals("a", copy.getFirstRow().getStringValue("name"));
	}

	@Test
	void conversionsAndDefaults() throws Exception {
		// 3000000000 exceeds Integer.MAX_VALUE (2147483647), so converting to INTEGER throws
		// instead of wrapping.
		assertThrows(Exception.class, () -> BaseTypes.ConvertToPrimitive(3000000000L, BaseTypes.INTEGER));
		assertEquals(3.0, ((NumberPrimitive) BaseTypes.ConvertToPrimitive(new IntegerPrimitive(3), BaseTypes.NUMBER)).getValue());
		// A null value converts to null, whatever the target type.
		assertNull(BaseTypes.ConvertToPrimitive(null, BaseTypes.STRING));
		// A long given as text keeps all its digits (not rounded through a double).
		assertEquals(9007199254740993L, BaseTypes.ConvertToPrimitive("9007199254740993", BaseTypes.LONG).getValue());
		// Text with a zero fraction is still accepted for LONG.
		assertEquals(2L, BaseTypes.ConvertToPrimitive("2.0", BaseTypes.LONG).getValue());

		DataShapeDefinition shape = new DataShapeDefinition();
		FieldDefinition size = new FieldDefinition("size", BaseTypes.NUMBER);
		// The defaultValue aspect is what a typed read falls back on for this field.
		size.getAspects().put("defaultValue", new NumberPrimitive(5.0));
		shape.addFieldDefinition(size);
		// The text cannot be read as a NUMBER, so the field takes its defaultValue 5.0 instead of
		// failing.
		ValueCollection values = ValueCollection.fromJSONTyped(new JSONObject().put("size", "not a number"), shape);
		assertEquals(5.0, values.getValue("size"));
	}

	@Test
	void anEmptyVariantWritesNothingToAStream() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// An empty variant writes nothing at all, not even a type marker.
		new VariantPrimitive().writeToStream(new EnhancedDataOutputStream(bytes));
		assertEquals(0, bytes.size());
	}

	@Test
	void clientConfigurationFromJson() throws Exception {
		JSONObject json = new JSONObject()
				.put("uri", "ws://127.0.0.1:8080/Brilabex/WS")
				.put("appKey", "k")
				.put("reconnectInterval", 7)
				.put("proxy", new JSONObject().put("proxy_host", "proxy.local").put("proxy_port", 3128));
		// The proxy settings come from a nested proxy object with the keys proxy_host and
		// proxy_port.
		ClientConfigurator config = ClientConfiguratorFactory.from(json);
		assertEquals("ws://127.0.0.1:8080/Brilabex/WS", config.getUri());
		assertEquals(7, config.getReconnectInterval());
		assertEquals("proxy.local", config.getProxyHost());
		assertEquals(3128, config.getProxyPort());
		// Host and port from the nested object are enough for the proxy configuration to report
		// useProxy.
		assertTrue(config.getProxyConfig().useProxy());
	}
}

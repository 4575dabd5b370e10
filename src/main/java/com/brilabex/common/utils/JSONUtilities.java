package com.brilabex.common.utils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Creation and reading of org.json objects.
 */
public final class JSONUtilities {

	private JSONUtilities() {
	}

	public static JSONObject createJSON() {
		return new JSONObject();
	}

	public static JSONArray createJSONArray() {
		return new JSONArray();
	}

	/**
	 * Reads one JSON object from the stream (UTF-8).
	 */
	public static JSONObject readJSON(InputStream in) {
		// Reads one object from the stream. JSONTokener throws JSONException when the text does
		// not start with an object.
		return new JSONObject(new JSONTokener(in));
	}
}

/*
 * Until setValue succeeds, and for any name the map lacks, getValue returns the name unchanged;
 * with {"a1":"q7"}, getValue("a1") gives q7.
 */
package com.sybelio.seer;

import org.json.JSONException;
import org.json.JSONObject;

/** the server reply's key map: switch name -> key used in the reply */
public class ParamTool {

	private static JSONObject keys = new JSONObject();

	public static void setValue(String x) throws JSONException {
		// Malformed text throws before the assignment, so the previous map stays.
		keys = new JSONObject(x);
	}

	public static String getValue(String name) {
		return keys.optString(name, name);
	}
}

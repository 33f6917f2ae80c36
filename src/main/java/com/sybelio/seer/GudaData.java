/*
 * Sends one analytics event named GudaData whose fields are alternating key and value arguments.
 */
package com.sybelio.seer;

import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

public class GudaData {

	/** key, value, key, value, ... as one event to analytics */
	public static void GuddAgent(String... keyValues) {
		Map<String, String> map = new HashMap<String, String>();
		// A trailing key with no value is dropped and a repeated key keeps its last value:
		// ("a","1","a","2","b") gives {a=2}.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		UMGameAgent.onEvent(MainActivity.context, "GudaData", map);
	}
}

package com.wellero.test.sst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object from a key and a value (manual test screen).
 */
public class JsonUtil {

	public static JSONObject getData(String key, String value) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(key, value);
		} catch (JSONException e) {
		}
		return obj;
	}
}

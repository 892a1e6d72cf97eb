/*
 * Converts org.json values one level deep. jsonObject2Map copies each top-level key,
 * jsonArray2List applies it to every array element, and the String overload parses the text first.
 * Nested objects stay JSONObject.
 */
package common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 转换工具：对象转 Map，对象数组转 Map 列表。
 * JSON null 转为 null，嵌套数组保持为 JSONArray，其余值照 org.json 给出的类型。
 */
public class JsonUtil {

	/** 解析 JSON 数组文本 **/
	public static List<Map<String, Object>> jsonArray2List(String json) throws JSONException {
		return jsonArray2List(new JSONArray(json));
	}

	/** 数组中的每个 JSON 对象转为一个 Map **/
	public static List<Map<String, Object>> jsonArray2List(JSONArray array) throws JSONException {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws for a non-object element, as in [1,2], so the whole conversion
			// fails and no partial list is returned.
			list.add(jsonObject2Map(array.getJSONObject(i)));
		}
		return list;
	}

	public static Map<String, Object> jsonObject2Map(JSONObject object) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = object.get(key);
			// JSONObject.NULL becomes null, so callers can test values with == null.
			map.put(key, value == JSONObject.NULL ? null : value);
		}
		return map;
	}
}

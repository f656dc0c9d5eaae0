/*
 * Collects keyed values in a HashMap that toString serializes to JSON through JsonUtils and
 * checksum hashes as that same string. getParams returns the live map, so edits through it show up
 * in later output.
 */
package com.baidu.techain.payload;

import java.util.HashMap;
import java.util.Map;

import com.baidu.techain.util.JsonUtils;
import com.baidu.techain.util.LogUtil;

public class MapPayload implements Payload {

	public final String TAG = MapPayload.class.getSimpleName();

	public final HashMap<String, Object> data = new HashMap<>();

	/**
	 * @param k key.
	 * @param v value.
	 */
	@Override
	public void addParam(String k, String v) {
		if (v != null && !v.isEmpty()) {
			data.put(k, v);
		}
		else {
			LogUtil.log(TAG, "The keys value is empty, returning without adding key: " + k);
		}
	}

	@Override
	public Map getParams() {
		return data;
	}

	/**
	 * @param k key.
	 * @param v value.
	 */
	public void putValue(String k, Object v) {
		if (v == null) {
			LogUtil.log(TAG, "The keys value is empty, returning without adding key: " + k);
			return;
		}
		data.put(k, v);
	}

	/**
	 * Entries of a non-null map are copied as given, including null values that putValue would
	 * reject.
	 */
	public void putAll(Map<String, Object> map) {
		if (map == null) {
			LogUtil.log(TAG, "Map passed in is null, returning without adding map.");
			return;
		}
		data.putAll(map);
	}

	@Override
	public long checksum() {
        return JsonUtils.checksum(toString());
	}

	@Override
	public String toString() {
        return JsonUtils.toJson(data).toString();
	}
}

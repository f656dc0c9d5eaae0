/*
 * Holds a schema string under key "sa" and an arbitrary data object under key "dt" in one map,
 * which toString serializes to JSON and checksum hashes. The constructor sets both, so every
 * instance starts with a valid schema, and string parameters through addParam are ignored.
 */
package com.baidu.techain.payload;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.baidu.techain.util.JsonUtils;
import com.baidu.techain.util.LogUtil;

public class SchemaPayload implements Payload {

	public final String TAG = SchemaPayload.class.getSimpleName();

	public final HashMap<String, Object> data = new HashMap<>();

	/**
	 * Throws NullPointerException for null and IllegalArgumentException for empty, replaces any
	 * earlier schema, and returns this for chaining.
	 */
	public SchemaPayload setSchema(String s) {
        Objects.requireNonNull(s, "schema cannot be null");
		if (s.isEmpty()) {
			throw new IllegalArgumentException("schema cannot be empty.");
		}
		data.put("sa", s);
		return this;
	}

	/**
	 * Null leaves any existing "dt" entry in place rather than removing it.
	 */
	public SchemaPayload setData(Object j) {
		if (j == null) {
			return this;
		}
		data.put("dt", j);
		return this;
	}

	public SchemaPayload(String schema, Object data) {
		setSchema(schema);
		// Here data is the constructor parameter, which shadows the field of the same name.
		setData(data);
	}

	@Override
	public long checksum() {
	    return JsonUtils.checksum(toString());
	}

	@Override
	@Deprecated
	public void addParam(String s, String s1) {
		LogUtil.log(TAG, "Payload: add(String, String) method called - Doing nothing.");
	}

	@Override
	public Map<String, Object> getParams() {
		return data;
	}

	@Override
	public String toString() {
        return JsonUtils.toJson(data).toString();
	}
}

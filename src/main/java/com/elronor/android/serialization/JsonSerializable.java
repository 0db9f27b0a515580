package com.elronor.android.serialization;

import org.json.JSONException;

/**
 * Each implementation decides whether toJSON returns a JSONObject or a JSONArray. fromJSON must be
 * given the same kind, since implementations cast it.
 */
public interface JsonSerializable {
	/**
	 *  
	 * @return a JSONObject or JSONArray representing this JsonSerializable
	 */
	public Object toJSON() throws JSONException;
	
	/**
	 * loads the state from the json into this object.
	 * 
	 * @param json a JSONObject or JSONArray representing this JsonSerializable
	 */
	public void fromJSON(Object json) throws JSONException;
}

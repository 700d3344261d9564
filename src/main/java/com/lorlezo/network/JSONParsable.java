/*
 * Contract for turning a JSON object into one result, or a JSON array into a collection.
 */
package com.lorlezo.network;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface JSONParsable {
    Object parse(JSONObject jsonObject) throws JSONException;
    Collection parse(JSONArray jsonObject) throws JSONException;
}

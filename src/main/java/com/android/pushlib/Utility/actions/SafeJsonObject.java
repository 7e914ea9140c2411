/*
 * A JSONObject parsed from text; its constructor throws JSONException on malformed JSON.
 */
package com.android.pushlib.Utility.actions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server's JSON reply.
 */
public class SafeJsonObject extends JSONObject {

    public SafeJsonObject(String json) throws JSONException {
        super(json);
    }
}

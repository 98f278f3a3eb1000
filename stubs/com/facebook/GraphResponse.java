/*
 * Stand-in for the Facebook SDK (login, share, Graph): the answer of a GraphRequest.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject object;

    GraphResponse(JSONObject object) {
        this.object = object;
    }

    public JSONObject getJSONObject() {
        return object;
    }
}

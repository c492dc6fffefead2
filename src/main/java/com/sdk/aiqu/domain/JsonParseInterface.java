/*
 * Contract for objects that fill themselves from a JSONObject and report a short name.
 */
package com.sdk.aiqu.domain;

import org.json.JSONObject;

public interface JsonParseInterface {
    void parseJson(JSONObject json);

    String getShotName();
}

package com.ralnevan.sdk.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status code and body of a reply from the Ralnevan server.
 */
public final class HttpResponse {

    private final int statusCode;
    private final String body;

    public HttpResponse(final int statusCode, final String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getBody() {
        return this.body;
    }

    /**
     * @return the "status" field of a JSON body, or "" when the body has none.
     */
    public String getStatus() {
        // Parses the body on every call. A missing field also gives "", so "" does not tell a
        // non-JSON body from one without a status.
        try {
            return new JSONObject(this.body).optString("status");
        } catch (JSONException e) {
            return "";
        }
    }
}

package com.ralnevan.sdk.api;

import android.content.Context;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Tags this app's xid on the server.
 */
class AddTagTask implements Runnable {

    private final String tag;
    private final Context context;

    AddTagTask(final String tag, final Context context) {
        this.tag = tag;
        this.context = context;
    }

    /**
     * @return the server path, which the xid key follows.
     */
    String path() {
        return "tag/user/";
    }

    @Override
    public void run() {
        // The body is {"tag": tag}. Subclasses change only the path, as RemoveTagTask does.
        RalnevanSDK.send(this.context, path(), new JSONObject(Collections.singletonMap("tag", this.tag)));
    }
}

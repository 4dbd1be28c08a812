package com.ralnevan.sdk.api;

import android.content.Context;

/**
 * Removes a tag of this app's xid on the server.
 */
class RemoveTagTask extends AddTagTask {

    RemoveTagTask(final String tag, final Context context) {
        super(tag, context);
    }

    @Override
    String path() {
        // Sends the same {"tag": tag} body as AddTagTask, only to this path.
        return "untag/user/";
    }
}

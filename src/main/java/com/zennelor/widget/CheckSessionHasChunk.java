/*
 * Asks ElsClient for one recording's details for the current user and reports whether the returned
 * JSON holds a non-empty chunk_status value.
 */
package com.zennelor.widget;

import android.util.Log;

import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;

import org.json.JSONObject;

public class CheckSessionHasChunk {

    public CheckSessionHasChunk() {

    }

    /**
     * Returns false without parsing when the lookup gives back an empty string; otherwise
     * handleJSon decides.
     */
    public boolean isHasChunk(String sessionID) {
        String res = ElsClient.getRecordingDetails(UserDetails.userID, sessionID);
        Log.e("CheckSessionHasChunk", "res: " + res);
        if (!res.equals("")) {
            return handleJSon(res);
        } else {
            return false;
        }
    }

    /**
     * A parse error or a missing chunk_status key lands in the catch and leaves the result false.
     * A JSON null read through getString comes back as the text "null", so it also counts as no
     * chunk.
     */
    private boolean handleJSon(String json) {
        boolean result = false;
        try {
            JSONObject jsonRootObject = new JSONObject(json);
            String jsonString = jsonRootObject.getString("chunk_status");
            if (!jsonString.equals("null") && !jsonString.equals("") && jsonString != null) {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }
}

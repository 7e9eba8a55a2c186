/*
 * Holds one tag record (name, description, use count, id) and, through static methods, turns a
 * JSON tag list into a per-user cached list. handleTags fills the shared static tagsMap from a
 * JSON "results" array. loadListTags reads the user's cache file if it exists; otherwise it builds
 * TagData objects from tagsMap, parsed from Utilities.tagsjSon, and writes them out with
 * saveListTags. The cache file holds an int count followed by that many serialized TagData
 * objects.
 */
package com.zennelor.tags;

import android.os.Environment;
import android.util.Log;

import com.zennelor.user.UserDetails;
import com.zennelor.utils.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable so saveListTags and loadListTags can move instances through object streams; the
 * four instance fields are the stored state, and the static fields are not written.
 */
public class TagData implements Serializable {
    String tagName = "";
    String description = "";
    int id;
    int timeUsed;

    static String tag = "TagData";
    public TagData() {

    }

    public String getTag() {
        return tagName;
    }

    public void setTag(String tagName) {
        this.tagName = tagName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTimeUsed() {
        return timeUsed;
    }

    public void setTimeUsed(int timeUsed) {
        this.timeUsed = timeUsed;
    }

    /**
     * Returns the integer under "count" in the given JSON object text. It returns 0 when the text
     * isn't valid JSON, the key is missing or the value isn't numeric, because the JSONException
     * is swallowed.
     */
    public static int getCount(String jSon) {
        int count = 0;
        try {
            JSONObject jsonObject = new JSONObject(jSon);
            count = jsonObject.getInt("count");
        } catch (JSONException e) {
        }
        return count;
    }

    /**
     * Shared result of handleTags: each tag name maps to a map holding exactly one entry,
     * description (after convertActionName) to times_used. LinkedHashMap keeps the array order,
     * which loadListTags carries into the list. It is static, so every caller sees and replaces
     * the same contents.
     */
    public static LinkedHashMap<String, HashMap<String, Integer>> tagsMap = new LinkedHashMap<String, HashMap<String, Integer>>();

    public static void handleTags(String jSon) {
        try {
            // Cleared before parsing, so malformed input leaves it empty, or holding only the
            // entries read before the failing element.
            tagsMap.clear();
            JSONObject jsonObject = new JSONObject(jSon);
            JSONArray tagsArray = jsonObject.getJSONArray("results");
            if (tagsArray.length() != 0) {
                for (int i = 0; i < tagsArray.length(); ++i) {
                    String tagName = tagsArray.getJSONObject(i).getString("tag");
                    // A tag whose name contains either neurofeedback substring is dropped:
                    // "neurofeedback-focus-1" is skipped while "focus" is kept.
                    if (!tagName.contains("neurofeedback-meditation") && !tagName.contains("neurofeedback-focus")) {
                        String description = tagsArray.getJSONObject(i).getString("description");
                        int timeUsed = tagsArray.getJSONObject(i).getInt("times_used");
                        HashMap<String, Integer> tagsTemp = new HashMap<String, Integer>();
                        tagsTemp.put(Utilities.convertActionName(description), timeUsed);
                        // A repeated tag name replaces the earlier entry's value but keeps that
                        // entry's first position in the order.
                        tagsMap.put(tagName, tagsTemp);
                    }
                }
            }
        }  catch (JSONException e) {
        }
    }

    /**
     * Writes the list to <external storage>/MyZennelorApp/Data/Tag/<userID>.dat, replacing any
     * earlier file. Failures are only logged, so callers can't tell whether the cache was written.
     */
    public static void saveListTags(ArrayList<TagData> tagsListRecommend) {
        try {
            //Create folder to save tags
            File root = Environment.getExternalStorageDirectory();
            String path = root.getAbsolutePath() + "/MyZennelorApp/Data/Tag/";
            Utilities.createFolder("/MyZennelorApp/Data/Tag/");
            FileOutputStream outStream = new FileOutputStream(path + UserDetails.userID + ".dat");
            try {
            ObjectOutputStream objectOutStream = new ObjectOutputStream(outStream);

            // The leading count tells loadListTags how many objects to read back.
            objectOutStream.writeInt(tagsListRecommend.size());

            for (TagData r : tagsListRecommend) objectOutStream.writeObject(r);
            objectOutStream.close();
            } finally {
                outStream.close();
            }
        } catch (Exception e) {
            Log.e(tag, "save Err: " + e.toString());
        }
    }

    /**
     * Refills the caller's list in place. It is cleared first, then loaded from the user's cache
     * file, or on first use built from Utilities.tagsjSon and saved so the next call reads the
     * file. Any exception is logged and swallowed, leaving whatever was added before it.
     */
    public static void loadListTags(ArrayList<TagData> tagsListRecommend) {
        try {
            tagsListRecommend.clear();

            File root = Environment.getExternalStorageDirectory();
            String path = root.getAbsolutePath() + "/MyZennelorApp/Data/Tag/";
            Utilities.createFolder("/MyZennelorApp/Data/Tag/");
            File f = new File(path + UserDetails.userID + ".dat");

            if (!f.exists()) {
                handleTags(Utilities.tagsjSon);

                // Each inner map holds one entry, so the inner loop sets the description and use
                // count once per tag; id stays 0.
                for (Map.Entry<String, HashMap<String, Integer>> entry : tagsMap.entrySet()) {
                    TagData tagData = new TagData();
                    tagData.setTag(entry.getKey());
                    HashMap<String, Integer> tagsTemp = entry.getValue();

                    for (Map.Entry<String, Integer> entry1 : tagsTemp.entrySet()) {
                        tagData.setDescription(Utilities.convertActionName(entry1.getKey()));
                        tagData.setTimeUsed(entry1.getValue());
                    }

                    tagsListRecommend.add(tagData);
                }

                saveListTags(tagsListRecommend);

            } else {
                FileInputStream inStream = new FileInputStream(f);
                try {
                // Rejects any class descriptor other than TagData before it is resolved, so the
                // stream cannot hand back objects of another class.
                ObjectInputStream objectInStream = new ObjectInputStream(inStream) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (!TagData.class.getName().equals(desc.getName())) {
                            throw new InvalidClassException("Unexpected serialized class", desc.getName());
                        }
                        return super.resolveClass(desc);
                    }
                };

                int count = objectInStream.readInt();

                // A count of 0 adds nothing. A count larger than the stored objects ends in an
                // exception after the available ones have been added.
                if (count != 0) {
                    for (int c = 0; c < count; ++c) tagsListRecommend.add((TagData) objectInStream.readObject());
                }
                objectInStream.close();
                } finally {
                    inStream.close();
                }
            }

        } catch (Exception e) {
            Log.e(tag, "Load Err: " + e.toString());
        }
    }
}

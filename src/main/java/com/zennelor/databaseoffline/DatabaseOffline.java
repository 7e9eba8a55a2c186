/*
 * Keeps recorded sessions offline in a private SQLite file, with one table per user named by the
 * userCloudID passed to each method. openDatabase opens the shared handle and creates the user's
 * table, and it must run before inserts, deletes, loads or row checks, since those use the
 * database field it sets. Inserts are filtered first by a row-existence check. Loads map each row
 * back to an Object_History_Item by column position, so the code relies on the column order in the
 * CREATE TABLE statement. closeDatabase releases the shared handle, while checkIfTableExisted
 * opens and closes a connection of its own.
 */
package com.zennelor.databaseoffline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zennelor.home.Object_History_Item;
import com.zennelor.utils.Utilities;

import java.util.ArrayList;

public class DatabaseOffline {
    Context mContext;
    String tag = "DatabaseOffline";
    /**
     * Shared handle set by createDb; it stays null until then, so the other methods need
     * openDatabase to have run first.
     */
    SQLiteDatabase database = null;

    public DatabaseOffline(Context context) {
        this.mContext = context;
    }

    /**
     * Opens the file and creates the user's table if it is missing; call it for a user before
     * using the other methods.
     */
    public void openDatabase(String userCloudID) {
        createDb();
        createSessionTable(userCloudID);
    }

    public void createDb() {
        // MODE_PRIVATE limits the file to this app; an existing file is reopened rather than
        // replaced.
        database = mContext.openOrCreateDatabase("databaseoffline.db", mContext.MODE_PRIVATE, null);
    }

    public void createSessionTable(String userCloudID) {
        // An existing table is left untouched. A failure in CREATE TABLE is swallowed, so later
        // table checks find nothing and loadAllSession returns an empty list.
        if (!checkIfTableExisted(userCloudID)) {
            try {
                // The composite primary key lets one session hold several rows, one for each
                // sample range (startSample, endSample).
                database.execSQL("CREATE TABLE " + userCloudID + " (sessionid TEXT,tag1 TEXT,tag2 TEXT,collectiondate TEXT,duration INTEGER,interestscore INTEGER,excitementscore INTEGER,engagementscore INTEGER,focusscore INTEGER,stressscore INTEGER,relaxationscore INTEGER,action TEXT," +
                        "startSample INTEGER,endSample INTEGER,markerVersion TEXT,PRIMARY KEY (sessionid, startSample, endSample));");
            } catch (Exception e) {

            }
        }

    }

    public void innsertSession(String userCloudID, String sessionID, String tag1, String tag2, String collectionDate, int duration, int interestscore,
                               int excitementscore, int engagementscore, int focusscore, int stressscore, int relaxationscore, String action, int startSample, int endSample, String markerVersion) {

        // Version 3.0 markers are unique per action, older ones per session
        if ("3.0".equals(markerVersion) ? !checkIfActionIsExisted(userCloudID, sessionID, startSample, endSample) : !checkIfSessionIsExisted(userCloudID, sessionID)) {
            ContentValues values = new ContentValues();
            values.put("sessionid", sessionID);
            values.put("tag1", tag1);
            values.put("tag2", tag2);
            values.put("collectiondate", collectionDate);
            values.put("duration", duration);
            values.put("interestscore", interestscore);
            values.put("excitementscore", excitementscore);
            values.put("engagementscore", engagementscore);
            values.put("focusscore", focusscore);
            values.put("stressscore", stressscore);
            values.put("relaxationscore", relaxationscore);
            values.put("action", action);
            values.put("startSample", startSample);
            values.put("endSample", endSample);
            values.put("markerVersion", markerVersion);


            // The keys in values must match the column names in the CREATE TABLE statement above.
            database.insert(userCloudID, null, values);
            Log.e(tag, "Insert: " + sessionID + "-" + startSample + "-" + endSample);
        }


    }

    /**
     * Removes every row of the session across all its sample ranges and returns the number of rows
     * deleted, which is 0 when none match.
     */
    public int deleteSession(String userCloudID, String sessionid) {
        return database.delete(userCloudID, "sessionid=?", new String[]{sessionid});
    }

    /**
     * Removes only the row whose sample range matches; the ints are passed as strings for the
     * bound arguments.
     */
    public int deleteSessionAction(String userCloudID, String sessionid, int startIndex, int endIndex) {

        return database.delete(userCloudID, "sessionid=? AND startSample=? AND endSample=?", new String[]{sessionid, startIndex + "", endIndex + ""});
    }

    /**
     * Returns an empty list when the user has no table. Otherwise it returns one item per row,
     * ordered by the collectiondate text from highest to lowest.
     */
    public ArrayList<Object_History_Item> loadAllSession(String userCloudID) {
        if (checkIfTableExisted(userCloudID)) {
            ArrayList<Object_History_Item> arrOfflineItems = new ArrayList<Object_History_Item>();
            Cursor c = database.query(userCloudID, null, null, null, null, null, "collectiondate DESC");
            if (c != null) {
                c.moveToFirst();
                arrOfflineItems.clear();
                while (!c.isAfterLast()) {
                    Object_History_Item object_history_item = new Object_History_Item();
                    // Indices 0 to 14 follow the column order of CREATE TABLE. Adding or
                    // reordering columns means updating every index here, in loadSession and in
                    // checkIfActionIsExisted.
                    object_history_item.setSessionID(c.getString(0));
                    ArrayList<String> arrayTags = new ArrayList<String>();
                    // Empty tag strings are left out, so an item can have zero, one or two tags.
                    if (!c.getString(1).equals("")) {
                        arrayTags.add(c.getString(1));
                    }
                    if (!c.getString(2).equals("")) {
                        arrayTags.add(c.getString(2));
                    }
                    object_history_item.setArrTags(arrayTags);
                    object_history_item.setTv_title(Utilities.convertUTCToDateInHome(c.getString(3)));
                    object_history_item.setDateRecord(Utilities.convertStringToDate(c.getString(3)));
                    // Numeric columns are read as text and parsed with Integer.valueOf, which
                    // throws NumberFormatException on a non-numeric value.
                    object_history_item.setTv_time(Utilities.convertTimeRecording(Integer.valueOf(c.getString(4))));
                    object_history_item.setInterestScore(Integer.valueOf(c.getString(5)));
                    object_history_item.setExcitementScore(Integer.valueOf(c.getString(6)));
                    object_history_item.setEngagementScore(Integer.valueOf(c.getString(7)));
                    object_history_item.setFocusScore(Integer.valueOf(c.getString(8)));
                    object_history_item.setStressScore(Integer.valueOf(c.getString(9)));
                    object_history_item.setRelaxationScore(Integer.valueOf(c.getString(10)));
                    object_history_item.setAction(c.getString(11));
                    object_history_item.setStartSample(Integer.valueOf(c.getString(12)));
                    object_history_item.setEndSample(Integer.valueOf(c.getString(13)));
                    object_history_item.setMarkerVersion(c.getString(14));
                    arrOfflineItems.add(object_history_item);
                    c.moveToNext();
                }
                c.close();
            }

            return arrOfflineItems;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Scans rows in table order and joins columns 0 to 10 (sessionid through relaxationscore) of
     * the first row for sessionID with '|', for example s1|tagA||d|60|5|4|3|2|1|0. Returns an
     * empty string when no row matches.
     */
    public String loadSession(String userCloudID, String sessionID) {
        String data = "";
        Cursor c = database.query(userCloudID, null, null, null, null, null, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {

            if (c.getString(0).equals(sessionID)) {
                for (int i = 0; i <= 10; i++) {
                    if (i == 0) {
                        data += c.getString(i);
                    } else
                        data += "|" + c.getString(i);
                }
                // Stops at the first match, so for a session with several rows only the first row
                // found is returned.
                break;
            } else {
                c.moveToNext();
            }

        }
        Log.e(tag, "Load session: " + sessionID + "\ndata: " + data);
        c.close();
        return data;
    }

    /**
     * Probes by querying the table: the query throws when the table is absent, which leaves exist
     * false. It uses its own connection and closes it before returning, so it works before
     * openDatabase has run.
     */
    public boolean checkIfTableExisted(String userCloudID) {
        SQLiteDatabase mDatabase = mContext.openOrCreateDatabase("databaseoffline.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        boolean exist = false;
        try {
            Cursor c = mDatabase.query(userCloudID, null, null, null, null, null, null);
            exist = true;
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {


        }
        mDatabase.close();
        return exist;
    }

    /**
     * Reads the whole table and compares sessionid in Java, stopping at the first match, so the
     * cost grows with the number of rows.
     */
    public boolean checkIfSessionIsExisted(String userCloudID, String sessionID) {
        if (!checkIfTableExisted(userCloudID)) {
            return false;
        }
        boolean result = false;
        Cursor c = database.query(userCloudID, null, null, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                if (c.getString(0).equals(sessionID)) {
                    result = true;
                    break;
                }

                c.moveToNext();
            }
            c.close();
        }
        return result;

    }

    /**
     * Uses the same scan, but a match needs sessionid and both sample bounds (columns 12 and 13)
     * to be equal.
     */
    public boolean checkIfActionIsExisted(String userCloudID, String sessionID, int startIndex, int endIndex) {
        if (!checkIfTableExisted(userCloudID)) {
            return false;
        }
        boolean result = false;
        Cursor c = database.query(userCloudID, null, null, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                if (c.getString(0).equals(sessionID) && c.getInt(12) == startIndex && c.getInt(13) == endIndex) {
                    result = true;
                    break;
                }

                c.moveToNext();
            }
            c.close();
        }
        return result;

    }

    /**
     * The null check allows this to be called before openDatabase.
     */
    public void closeDatabase() {
        if (database != null)
            database.close();
    }
}

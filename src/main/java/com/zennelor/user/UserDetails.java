/*
 * Keeps the signed-in user's identity, token, profile and demographic answers in Android
 * SharedPreferences files, and manages small text files in a Temp folder on external storage.
 * handlingJSON parses a server profile response, sets the static age, then writes two stores: the
 * single "UserProfile" file and a "UserDemographic" file whose name ends with the static userID at
 * call time. The fetch methods read the same file names and keys back and give "", -1, 0 or true
 * when nothing is stored, and clearToLogout blanks the stores along with the token and ID.
 * Per-user settings use a prefix plus the numeric user ID as the file name, and the file helpers
 * build paths of the form Temp/<userID>_<note>.txt.
 */
package com.zennelor.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the fields below act as process-wide state shared by every caller and
 * reset only when the process restarts or code assigns them.
 */
public class UserDetails {

    public static String                  pyzeAccountType = "";
    public static String                  pyzeAccountID   = "";
    public static boolean                 isGuestMode = false;
    
    /**
     * -1 marks "no user"; handlingJSON appends this value to the demographic file name, so with
     * the default the data lands in "UserDemographic-1".
     */
    public static int                     userID = -1;
    /**
     * Written by handlingJSON through getAge; -1 means the birth year could not be parsed or no
     * profile has been read yet.
     */
    public static int                     age    = -1;
        
    // ---------------------------------------------------------------------
    public static void storeUserID(Context context, int userID) {

        SharedPreferences pref = context.getSharedPreferences(
                "ZennelorAppUserID", 0); // 0 - means private

        SharedPreferences.Editor editor = pref.edit();

        // The same key is read by fetchUserID, and clearToLogout writes -1 here, so after logout
        // fetchUserID cannot tell a cleared ID from one never stored.
        editor.putInt("userid", userID);
        
        // commit writes synchronously and returns a success flag, which is dropped here, so a
        // failed write goes unnoticed.
        editor.commit(); // Commit the edits!
    }
    
    public static int fetchUserID(Context context) {
        
        // The application context resolves the same named preferences file as the plain context
        // used by storeUserID, so both methods share one store.
        SharedPreferences prefs = context
                .getApplicationContext().getSharedPreferences(
                        "ZennelorAppUserID", 0); // 0 - means private
        
        int returnValue = prefs.getInt("userid", -1);
                
        return returnValue;
    }
    
    public static void storeBaselineDate(Context context, int userID, String baselineDate) {

        // Each user ID gets its own file, e.g. user 42 uses "baseline42", so switching users never
        // overwrites another user's baseline date.
        SharedPreferences pref = context.getSharedPreferences(
                "baseline" + userID, 0); // 0 - means private

        SharedPreferences.Editor editor = pref.edit();

        editor.putString("baseline", baselineDate);
        
        editor.commit(); // Commit the edits!
    }
    
    public static String fetchBaselineDate(Context context, int userID) {
        
        SharedPreferences prefs = context
                .getApplicationContext().getSharedPreferences(
                        "baseline" + userID, 0); // 0 - means private
        
        // "" is returned both when no baseline was stored and when an empty string was stored.
        String returnValue = prefs.getString("baseline", "");
                
        return returnValue;
    }

    // ---------------------------------------------------------------------
    public static void storeToken(Context context, String token, String date) {

        SharedPreferences pref = context.getSharedPreferences(
                "ZennelorAppToken", 0); // 0 - means private

        SharedPreferences.Editor editor = pref.edit();

        // Token and time go into one file under two keys, and fetchToken picks one by the key name
        // passed as mode.
        editor.putString("token", token);
        editor.putString("time", date);

        editor.commit(); // Commit the edits!
    }
    
    public static String fetchToken(Context context, String mode) {
        
        SharedPreferences prefs = context
                .getApplicationContext().getSharedPreferences(
                        "ZennelorAppToken", 0); // 0 - means private
        
        // mode must be "token" or "time" to hit a stored value; any other key gives "".
        String returnValue = prefs.getString(mode, "");
                
        return returnValue;
    }

    // ---------------------------------------------------------------------
    public static void handlingJSON(Context mContext, String temp) {

        String userName        = "";
        String firstName       = "";
        String lastName        = "";
        String email           = "";
        String brainBias       = "";
        String dateJoined      = "";
        String lastLogin       = "";
        String country         = "";
        String photoURL        = "";
        String dateOfBirth     = "";
        String biography       = "";
        String website         = "";
        String state           = "";
        String city            = "";
        String iso             = "";
        String handedness      = "";
        String language_count  = "";
        String musical         = "";
        String education       = "";
        String occupation      = "";
        String country_demo    = "";
        String gender          = "";

        try {
            
            // Any missing required key below throws JSONException, which jumps to the catch, so
            // neither store method runs and nothing is saved for a malformed response.
            JSONObject jsonObj = new JSONObject(temp);

            // get user name
            if (jsonObj.getJSONObject("oidc_user").has("username")) {
                userName = jsonObj.getJSONObject("oidc_user").getString("username");
            }

            // The user object and its three names are mandatory; first_name, last_name and email
            // are read with getString, which throws if a key is absent.
            firstName = jsonObj.getJSONObject("user").getString("first_name");
            lastName  = jsonObj.getJSONObject("user").getString("last_name");
            email     = jsonObj.getJSONObject("user").getString("email");

            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves brainBias as "".
            if (jsonObj.isNull("brain_bias") == false) {
                brainBias = jsonObj.getString("brain_bias");
            }
            
            if (jsonObj.isNull("resident_country") == false) {
                country = jsonObj.getJSONObject("resident_country").getString("name");
            }
            
            // state, photo_url, date_of_birth, sex and city are required keys; a JSON null here
            // comes back from getString as text rather than throwing.
            state       = jsonObj.getString("state");
            photoURL    = jsonObj.getString("photo_url");
            dateOfBirth = jsonObj.getString("date_of_birth");

            // age is updated before the attributes array is read, so a later parse failure leaves
            // the new age in place while no preferences are written.
            age = getAge(dateOfBirth); // Set user's age from date of birth
            
            // "-" is the placeholder kept when no non-empty Biography or Website attribute
            // follows.
            biography   = "-";
            website     = "-";
            
            gender      = jsonObj.getString("sex");
            city        = jsonObj.getString("city");
            
            // Uses the same null check as the country name above, so name and iso are either both
            // set or both left "".
            if (jsonObj.isNull("resident_country") == false) {
                iso = jsonObj.getJSONObject("resident_country").getString("iso");
            }

            // Read demographic attributes
            JSONArray aryJSONObj = jsonObj.getJSONArray("attributes");

            if (aryJSONObj.length() != 0) {

                // Each entry needs both name and value keys; for repeated names the last matching
                // entry wins.
                for (int i = 0; i < aryJSONObj.length(); i++) {

                    String name = aryJSONObj.getJSONObject(i).getString("name");
                    String value = aryJSONObj.getJSONObject(i).getString("value");

                    // These first five tests use contains, so a name such as "Musical skills (self
                    // rated)" also matches; the branch order decides which field wins if a name
                    // holds more than one phrase.
                    if (name.contains("Musical skills")) {
                        musical = value;
                    } else if (name.contains("Profession")) {
                        occupation = value;
                    } else if (name.contains("Education")) {
                        education = value;
                    } else if (name.contains("Handedness")) {
                        
                        // A handedness answer containing "Unspecified" is stored as "Ambidextrous"
                        // instead.
                        if (value.contains("Unspecified")) {
                            value = "Ambidextrous";
                        }
                        
                        handedness = value;
                    } else if (name.contains("Language Count")) {
                        language_count = value;
                    } else if (name.equals("Biography")) {
                        if (!aryJSONObj.getJSONObject(i).getString("value").equals("")) {
                            biography = aryJSONObj.getJSONObject(i).getString("value");
                        }
                    } else if (name.equals("Website")) {
                        if (!aryJSONObj.getJSONObject(i).getString("value").equals("")) {
                            website = aryJSONObj.getJSONObject(i).getString("value");
                        }
                    }
                }
            }

            dateJoined = "";
            lastLogin  = "";

            // The top-level country is separate from resident_country; it feeds the demographic
            // store while resident_country feeds the profile store.
            if (jsonObj.isNull("country") == false) {
                country_demo = jsonObj.getJSONObject("country").getString("name");
            } else {
                country_demo = "";
            }

            // Profile fields go to the single "UserProfile" file, which has no user suffix, so
            // each parse replaces the previous user's profile.
            storeUserProfiles(mContext, 
                    userName, 
                    firstName, 
                    lastName, 
                    email, 
                    brainBias, 
                    dateJoined, 
                    lastLogin, 
                    country, 
                    state, 
                    photoURL, 
                    dateOfBirth, 
                    biography, 
                    website, 
                    city, 
                    iso, 
                    gender);
            
            // The cloud ID used here is the static userID as text, e.g. 42 becomes
            // "UserDemographic42"; fetchUserDemographic must be given the same string to read it
            // back.
            storeUserDemographic(mContext, 
                    userID + "", // userID must be set before calling this function
                    handedness, 
                    language_count, 
                    musical, 
                    education, 
                    occupation, 
                    country_demo,
                    dateOfBirth,
                    gender);
            
        } catch (JSONException e) {
            // Failures are only logged; the caller gets no signal that the profile was not stored.
            Log.e("UserDetails", "profile get err: " + e.toString());
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------------
    public static void storeUserProfiles(Context mContext,
            String userName, 
            String firstName,
            String lastName, 
            String email, 
            String brainBias, 
            String dateJoined,
            String lastLogin,
            String country, 
            String state, 
            String photoURL, 
            String dateOfBirth, 
            String biography, 
            String website,
            String city,
            String iso,
            String gender) {

        SharedPreferences pref = mContext.getSharedPreferences(
                "UserProfile", 0); // 0 - means private

        SharedPreferences.Editor editor = pref.edit();

        // These key names are the ones fetchUserProfile and storeUserProfileComponent must use;
        // clearAllProfileData blanks the same sixteen keys.
        editor.putString("userName", userName);
        editor.putString("firstName", firstName);
        editor.putString("lastName", lastName);
        editor.putString("email", email);
        editor.putString("brainBias", brainBias);
        editor.putString("dateJoined", dateJoined);
        editor.putString("lastLogin", lastLogin);
        editor.putString("country", country);
        editor.putString("state", state);
        editor.putString("photoURL", photoURL);
        editor.putString("dateOfBirth", dateOfBirth);
        editor.putString("biography", biography);
        editor.putString("website", website);
        editor.putString("city", city);
        editor.putString("iso", iso);
        editor.putString("gender", gender);

        editor.commit(); // Commit the edits!
    }

    // ---------------------------------------------------------------------
    public static void storeUserProfileComponent(Context mContext, String component, String information) {

        SharedPreferences pref = mContext.getSharedPreferences(
                "UserProfile", 0); // 0 - means private

        SharedPreferences.Editor editor = pref.edit();

        // Writes one key of the profile file; the key must match a name used by storeUserProfiles
        // for fetchUserProfile callers to find it under the usual key.
        editor.putString(component, information);

        editor.commit(); // Commit the edits!
    }

    // ---------------------------------------------------------------------
    public static void storeUserDemographic(
            Context mContext, 
            String userCloudID, 
            String handedness,
            String language_count, 
            String musical, 
            String education, 
            String occupation,
            String country_demo,
            String birthday,
            String gender) {

        SharedPreferences pref = mContext.getSharedPreferences(
                "UserDemographic" + userCloudID, 0); // 0 - means private

        SharedPreferences.Editor editor = pref.edit();

        editor.putString("handedness", handedness);
        // The parameter is language_count but the stored key is "language", which is the key
        // fetchUserDemographic and getPercentProfileComplete read.
        editor.putString("language", language_count);
        editor.putString("musical", musical);
        editor.putString("education", education);
        editor.putString("occupation", occupation);
        editor.putString("country", country_demo);
        editor.putString("birthday", birthday);
        editor.putString("gender", gender);

        editor.commit(); // Commit the edits!
    }

    // ---------------------------------------------------------------------
    public static void clearToLogout(Context mContext, String userCloudID) {

        // The userCloudID given must match the suffix used when the demographics were written, or
        // a different demographic file is blanked.
        clearAllProfileData(mContext);
        clearDemographicData(mContext, userCloudID);
        
        // Values are overwritten with "" and -1 rather than removed; readers see the same results
        // as for a store never written.
        storeToken(mContext, "", "");  // Clear user token
        storeUserID(mContext, -1);     // Clear user EDK_ID
    }

    // ---------------------------------------------------------------------
    private static void clearDemographicData(Context mContext, String userCloudID) {

        SharedPreferences pref = mContext.getSharedPreferences(
                "UserDemographic" + userCloudID, 0); // 0 - means private

        SharedPreferences.Editor editor = pref.edit();

        // Blanking these eight keys makes getPercentProfileComplete return 0 for this user
        // afterwards.
        editor.putString("handedness", "");
        editor.putString("language", "");
        editor.putString("musical", "");
        editor.putString("education", "");
        editor.putString("occupation", "");
        editor.putString("country", "");
        editor.putString("birthday", "");
        editor.putString("gender", "");

        editor.commit(); // Commit the edits!
    }

    // ---------------------------------------------------------------------
    private static void clearAllProfileData(Context mContext) {

        SharedPreferences pref = mContext.getSharedPreferences(
                "UserProfile", 0); // 0 - means private

        SharedPreferences.Editor editor = pref.edit();

        editor.putString("userName", "");
        editor.putString("firstName", "");
        editor.putString("lastName", "");
        editor.putString("email", "");
        editor.putString("brainBias", "");
        editor.putString("dateJoined", "");
        editor.putString("lastLogin", "");
        editor.putString("country", "");
        editor.putString("state", "");
        editor.putString("photoURL", "");
        editor.putString("dateOfBirth", "");
        editor.putString("biography", "");
        editor.putString("website", "");
        editor.putString("city", "");
        editor.putString("iso", "");
        editor.putString("gender", "");

        editor.commit(); // Commit the edits!
    }

    // ---------------------------------------------------------------------
    public static void storeDemographiComponent(Context mContext, String userCloudID, String component, String information) {

        SharedPreferences pref = mContext.getSharedPreferences(
                "UserDemographic" + userCloudID, 0); // 0 - means private

        SharedPreferences.Editor editor = pref.edit();

        // Keys outside the eight demographic names are stored but not counted by
        // getPercentProfileComplete.
        editor.putString(component, information);

        editor.commit(); // Commit the edits!
    }

    // ---------------------------------------------------------------------
    public static String fetchUserProfile(Context mContext, String infoToGet) {

        SharedPreferences prefs = mContext.getSharedPreferences(
                "UserProfile", 0); // 0 - means private

        // Absent keys and cleared keys both give "".
        String returnValue = prefs.getString(infoToGet, "");

        return returnValue;
    }

    // ---------------------------------------------------------------------
    public static String fetchUserDemographic(Context mContext, 
            String userCloudID, String infoToGet) {

        SharedPreferences prefs = mContext.getSharedPreferences(
                "UserDemographic" + userCloudID, 0); // 0 - means private

        String returnValue = prefs.getString(infoToGet, "");

        return returnValue;
    }

    // ---------------------------------------------------------------------
    public static int getPercentProfileComplete(Context mContext, String userCloudID) {

        int temp = 0;

        // Each of the eight demographic keys counts once when non-empty.
        if (!UserDetails.fetchUserDemographic(mContext, userCloudID, "handedness").equals("")) {
            temp++;
        }
        if (!UserDetails.fetchUserDemographic(mContext, userCloudID, "language").equals("")) {
            temp++;
        }
        if (!UserDetails.fetchUserDemographic(mContext, userCloudID, "musical").equals("")) {
            temp++;
        }
        if (!UserDetails.fetchUserDemographic(mContext, userCloudID, "education").equals("")) {
            temp++;
        }
        if (!UserDetails.fetchUserDemographic(mContext, userCloudID, "occupation").equals("")) {
            temp++;
        }
        if (!UserDetails.fetchUserDemographic(mContext, userCloudID, "country").equals("")) {
            temp++;
        }
        if (!UserDetails.fetchUserDemographic(mContext, userCloudID, "birthday").equals("")) {
            temp++;
        }
        if (!UserDetails.fetchUserDemographic(mContext, userCloudID, "gender").equals("")) {
            temp++;
        }

        // Eight answers map to 0..100; e.g. 3 filled gives 3 * 100 / 8 = 37.5, rounded up to 38,
        // and 8 filled gives exactly 100.
        return (int) Math.ceil((temp * 100.0f / 8.0f));
    }

    // ---------------------------------------------------------------------
    private static int getAge(String dateOfBirth) {

        // Only the text before the first "-" is read, as a year. Month and day are ignored, so the
        // result is the current year minus the birth year. A non-numeric or empty year gives -1,
        // the unknown age.
        String array[] = dateOfBirth.split("-");

        int year;
        try {
            year = Integer.parseInt(array[0]);
        } catch (NumberFormatException e) {
            return -1;
        }
        // The year comes from the device's current calendar and time zone, so the result can be
        // one more than the true age before the birthday.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        return currentYear - year;
    }
    
    // ---------------------------------------------------------------------
    public static File createOfflineFile(int userID, String note) {
        
        File file = null;
        
        try {
            
            // The path is Temp/<userID>_<note>.txt under external storage, e.g. user 7 with note
            // "eeg" gives ".../MyZennelorApp/Temp/7_eeg.txt".
            String filename = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/MyZennelorApp/Temp/" + userID + "_" + note + ".txt";
            
            file = new File(filename);
            // createNewFile returns false without throwing when the file already exists; if the
            // Temp folder is missing it throws, the exception is swallowed, and the File object is
            // still returned for a file that does not exist.
            file.createNewFile();
            
        } catch (Exception e) {}
        
        return file;
    }
    
    // ---------------------------------------------------------------------
    public static File createTempOfflineFile(int userID, String note) {
        
        File file = null;
        
        try {
            
            // The path is built the same way as in createOfflineFile, so both methods refer to the
            // same file for the same userID and note.
            String filename = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/MyZennelorApp/Temp/" + userID + "_" + note + ".txt";
            
            file = new File(filename);
            file.createNewFile();
            
        } catch (Exception e) {}
        
        return file;
    }
    
    // ---------------------------------------------------------------------
    public static void deleteTempFile(int userID, String note) {
        
        try {
            
            String filename = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/MyZennelorApp/Temp/" + userID + "_" + note + ".txt";
            
            File file = new File(filename);
            // delete returns false when the file is absent, so deleting a missing file is silent.
            file.delete();
            
        } catch (Exception e) { Log.e("UserDetails", "deleteTempFile err: " + e.toString()); }
    }
    
    // ---------------------------------------------------------------------
    public static boolean checkIfFileExisted(int userID, String note) {
        
        try {
            
            String filename = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/MyZennelorApp/Temp/" + userID + "_" + note + ".txt";
            
            File file = new File(filename);
            
            // Any exception while building the path also ends in false, so false does not prove
            // the file is absent.
            if (file.exists()) {
                return true;
            }
            
        } catch (Exception e) {}
        
        return false;
    }
    
    // ---------------------------------------------------------------------
    public static void moveFile(File oldLocation, File newLocation) throws IOException {

        // newLocation is treated as a directory; the moved file keeps its original name inside it.
        File actualNew = new File(newLocation, oldLocation.getName());
        FileChannel outputChannel = null;
        FileChannel inputChannel = null;
        try {
            // FileOutputStream truncates an existing file of that name before the copy.
            outputChannel = new FileOutputStream(actualNew).getChannel();
            inputChannel = new FileInputStream(oldLocation).getChannel();
            // transferTo may copy fewer bytes than requested and its return value is not checked.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            inputChannel.close();
            // The source is deleted only after the transfer call returns; if opening or copying
            // throws, control goes to the catch and the source stays.
            oldLocation.delete();
        } catch (Exception e) {
            // Errors during the copy are logged, not rethrown; only a failing close in the finally
            // block can reach the caller as IOException.
            Log.e("UserDetails", "Err: "  + e.toString()); 
        } finally {
            if (inputChannel != null)
                inputChannel.close();
            if (outputChannel != null)
                outputChannel.close();
        }
    }
    
    // ---------------------------------------------------------------------
    public static void writeToFile(String data, File file) {

        try {

            // Opening the stream truncates the file, so each call replaces the whole content.
            FileOutputStream f = new FileOutputStream(file);

            PrintWriter pw = new PrintWriter(f);

            // println adds the platform line separator after data.
            pw.println(data);

            pw.flush();
            pw.close();
            f.close();

        } catch (FileNotFoundException e) {
            Log.e("UserDetails", "write file err 1: " + e.toString());
        } catch (IOException e) {
            Log.e("UserDetails", "write file err 2: " + e.toString());
        }
    }
    
    
    // ---------------------------------------------------------------------
    public static void storeSkipNumberOfSelfCollectingData(Context context, int userID, int value) {

        SharedPreferences pref = context.getSharedPreferences(
                "skipnumber" + userID, 0); // 0 - means private

        SharedPreferences.Editor editor = pref.edit();

        // The stored count is per user through the file name, e.g. "skipnumber42" for user 42.
        editor.putInt("skipnumber", value);

        editor.commit(); // Commit the edits!
    }

    // ---------------------------------------------------------------------
    public static int fetchSkipNumberOfSelfCollectingData(Context context, int userID) {

        SharedPreferences prefs = context
                .getApplicationContext().getSharedPreferences(
                        "skipnumber" + userID, 0); // 0 - means private

        // A user with nothing stored starts at 0 skips.
        int value = prefs.getInt("skipnumber", 0);

        return value;
    }

    // ---------------------------------------------------------------------
    public static void storeShowSelfCollectingData(Context context, int userID, boolean value) {

        SharedPreferences pref = context.getSharedPreferences(
                "isshowselfcollecting" + userID, 0); // 0 - means private

        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean("isshowselfcollecting", value);

        editor.commit(); // Commit the edits!
    }

    // ---------------------------------------------------------------------
    public static boolean fetchShowSelfCollectingData(Context context, int userID) {

        SharedPreferences prefs = context
                .getApplicationContext().getSharedPreferences(
                        "isshowselfcollecting" + userID, 0); // 0 - means private

        // Defaults to true, so the self-collecting screen counts as shown for a user until false
        // is stored.
        boolean value = prefs.getBoolean("isshowselfcollecting", true);

        return value;
    }
    
    
}

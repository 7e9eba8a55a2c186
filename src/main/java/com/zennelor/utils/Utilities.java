/*
 * Gathers static helpers used across the app: external-storage folder setup, network and keyboard
 * checks, short sounds and vibration, UTC time parsing and formatting, tag-name normalization, and
 * SharedPreferences flags keyed by package name, user or session. It also keeps the activity and
 * tag lists as JSON strings in static fields, seeded with built-in copies, and refreshes them
 * through a chain of worker threads and one Handler. getAllLists fetches activities, the handler
 * then runs getTagsList, which fetches a tag count and then the full tag list, and LOAD_TAGS
 * rebuilds tagToSearch and broadcasts gettagsdone. Static fields such as activitiesjSon, tagsjSon,
 * count and tagsJSonString are written on worker threads and read on the handler's thread, so each
 * step relies on the one before it having finished.
 */
package com.zennelor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;

import com.zennelor.application.MyApplication;
import com.zennelor.insightapp.R;
import com.zennelor.tags.TagData;
import com.zennelor.user.UserDetails;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All behaviour is reached through static members and shared static state, so every call site sees
 * the same lists, flags and last-played sound.
 */
public class Utilities {
    public static int THRESHOLD_DISABLE_DETECT = 70;
    /**
     * Matches the id of the Basic Recording entry in the built-in activitiesjSon, whose meta has a
     * null type and an empty tag list.
     */
    public static int BASIC_EXPERIMENT_ID = 31240;


    /**
     * Public mutable flag read and written by other classes; no method in this class changes it.
     */
    public static boolean isOnlineMode = true;

    /**
     * Like isOnlineMode, these three flags start false and no method in this class changes them.
     */
    public static boolean isRecording = false;
    public static boolean isNeurofeedbackTraining = false;
    public static boolean isShowParticleBrainViz = false;

    /**
     * Built-in copy of the activities list: a paged reply whose results array holds activities,
     * each with an id, name, description and a meta object whose tags array holds objects with a
     * tag field. getActivitiesList replaces it with the server reply when that reply is non-empty,
     * and getTagsToSearch reads the tag fields from every meta.
     */
    public static String activitiesjSon = "{\"count\":9,\"next\":null,\"previous\":null,\"results\":[{\"id\":31233,\"name\":\"Meditation - Be Mindful\",\"description\":\"Meditation has many benefits, but a big one is stress reduction. For 15 minutes, sit comfortably with your eyes closed and focus your attention on your breath. When other thoughts enter your mind, acknowledge them and then return your attention to your breathing.\",\"creation_date\":\"2016-09-06T08:55:38.736357Z\",\"modification_date\":\"2016-09-06T08:55:38.736370Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31233,\"type\":\"action\",\"detection\":\"stress\",\"detection_label\":\"Reduce stress\",\"image\":\"https://zennelor-insight.s3-accelerate.amazonaws.com/media/experiment_images/31233.jpg\",\"tags\":[{\"id\":32,\"tag\":\"meditation\",\"description\":\"Meditation\",\"public\":true,\"owner\":1}]}},{\"id\":31232,\"name\":\"Nature Walk - to calm the nerves\",\"description\":\"Exposure to nature, compared to busy urban environments, has been shown to reduce stress and improve people's moods. Take a 10-15 minute walk through a green space to calm your nerves.\",\"creation_date\":\"2016-09-06T08:55:38.519486Z\",\"modification_date\":\"2016-09-06T08:55:38.519500Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31232,\"type\":\"action\",\"detection\":\"stress\",\"detection_label\":\"Reduce stress\",\"image\":\"https://zennelor-insight.s3-accelerate.amazonaws.com/media/experiment_images/31232.jpg\",\"tags\":[{\"id\":36,\"tag\":\"nature-walk\",\"description\":\"Nature walk\",\"public\":true,\"owner\":1}]}},{\"id\":31235,\"name\":\"Proactive - take control\",\"description\":\"Emotional stress can occur when we feel things are out of our control. Being proactive can help aleviate this stress by giving us a sense of agency. Try being proactive, even about small things, during an activity where you usually feel out of control.\",\"creation_date\":\"2016-09-06T08:55:39.038311Z\",\"modification_date\":\"2016-09-06T08:55:39.038324Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31235,\"type\":\"strategy\",\"detection\":\"stress\",\"detection_label\":\"Reduce stress\",\"image\":\"https://zennelor-insight.s3-accelerate.amazonaws.com/media/experiment_images/31235.jpg\",\"tags\":[{\"id\":38,\"tag\":\"proactive\",\"description\":\"Proactive\",\"public\":true,\"owner\":1}]}},{\"id\":31237,\"name\":\"Friends - hang with your people\",\"description\":\"Socializing with those you are close to and comfortable with can take your mind off your worries and reduce your stress. Record your brain activity while you spend time with friends to see if this strategy works for you.\",\"creation_date\":\"2016-09-06T08:55:39.302883Z\",\"modification_date\":\"2016-09-06T08:55:39.302894Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31237,\"type\":\"action\",\"detection\":\"stress\",\"detection_label\":\"Reduce stress\",\"image\":\"https://zennelor-insight.s3-accelerate.amazonaws.com/media/experiment_images/31237.jpg\",\"tags\":[{\"id\":40,\"tag\":\"friends\",\"description\":\"Friends\",\"public\":true,\"owner\":1}]}},{\"id\":31239,\"name\":\"Breaks - give your brain a rest\",\"description\":\"Just like your muscles, your brain can benefit from a break during hard work. Improved focus and productivity often outweighs the time needed for a rest. Take a 5-10 minute break socializing, going for a walk or just \\\"resting your eyes,\\\" then record your brain during a demanding task.\",\"creation_date\":\"2016-09-06T08:55:39.750551Z\",\"modification_date\":\"2016-09-06T08:55:39.750564Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31239,\"type\":\"strategy\",\"detection\":\"focus\",\"detection_label\":\"Improve focus\",\"image\":\"https://zennelor-insight.s3-accelerate.amazonaws.com/media/experiment_images/31239.jpg\",\"tags\":[{\"id\":42,\"tag\":\"breaks\",\"description\":\"Breaks\",\"public\":true,\"owner\":1}]}},{\"id\":31238,\"name\":\"Upbeat Music - focus on the beat\",\"description\":\"High tempo music at about 60 bps can improve your focus and attention, especially if you are weary or tired. Put on some upbeat music while you focus on a difficult task. Try different kinds of music in different sessions to see which type increases your focus the most.\",\"creation_date\":\"2016-09-06T08:55:39.540416Z\",\"modification_date\":\"2016-09-06T08:55:39.540429Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31238,\"type\":\"strategy\",\"detection\":\"focus\",\"detection_label\":\"Improve focus\",\"image\":\"https://zennelor-insight.s3-accelerate.amazonaws.com/media/experiment_images/31238.jpg\",\"tags\":[{\"id\":41,\"tag\":\"upbeat-music\",\"description\":\"Upbeat music\",\"public\":true,\"owner\":1}]}},{\"id\":31240,\"name\":\"Basic Recording\",\"description\":null,\"creation_date\":\"2016-09-06T08:55:40.072189Z\",\"modification_date\":\"2016-09-06T08:55:40.072201Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31240,\"type\":null,\"detection\":null,\"detection_label\":null,\"image\":null,\"tags\":[]}},{\"id\":31234,\"name\":\"Deep Breaths - to slow down\",\"description\":\"Slow, deep breaths activate your body's parasympathetic nervous system which turns down your stress response. Try to lengthen and deepen your breath during an activity that you usually find stressful.\",\"creation_date\":\"2016-09-06T08:55:38.908528Z\",\"modification_date\":\"2016-09-06T08:55:38.908541Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31234,\"type\":\"strategy\",\"detection\":\"stress\",\"detection_label\":\"Reduce stress\",\"image\":\"https://zennelor-insight.s3-accelerate.amazonaws.com/media/experiment_images/31234.jpg\",\"tags\":[{\"id\":37,\"tag\":\"deep-breaths\",\"description\":\"Deep breaths\",\"public\":true,\"owner\":1}]}},{\"id\":31236,\"name\":\"Unplugged - disconnect to tune In\",\"description\":\"Social media, emails, text messages....they all vie for our attention and can distract from the task at hand. Turn off your phone, close your email and social media tabs and pick up that task that you've been struggling to complete. See if your focus improves.\",\"creation_date\":\"2016-09-06T08:55:39.186574Z\",\"modification_date\":\"2016-09-06T08:55:39.186585Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31236,\"type\":\"strategy\",\"detection\":\"focus\",\"detection_label\":\"Improve focus\",\"image\":\"https://zennelor-insight.s3-accelerate.amazonaws.com/media/experiment_images/31236.jpg\",\"tags\":[{\"id\":39,\"tag\":\"unplug\",\"description\":\"Unplug\",\"public\":true,\"owner\":1}]}}]}";

    /**
     * Built-in copy of the tag list with 40 results, each carrying a hyphenated tag slug such as
     * upbeat-music; LOAD_TAGS overwrites it with the fetched list when that list is non-empty, and
     * getTagsToSearch reads every tag field from it.
     */
    public static String tagsjSon = "{\"count\":40,\"next\":null,\"previous\":null,\"results\":[{\"times_used\":0,\"tag\":\"upbeat-music\",\"description\":\"Upbeat music\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"deep-breaths\",\"description\":\"Deep breaths\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"nature-walk\",\"description\":\"Nature walk\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"computer-work\",\"description\":\"Computer Work\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"public-speaking\",\"description\":\"Public Speaking\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"learning-language\",\"description\":\"Learning Language\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"in-meeting\",\"description\":\"In Meeting \",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"browsing-web\",\"description\":\"Browsing Web\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"socializing\",\"description\":\"Socializing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"watching-sports\",\"description\":\"Watching Sports\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"watching-media\",\"description\":\"Watching Media\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"music-listening\",\"description\":\"Music Listening\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"playing-instrument\",\"description\":\"Playing Instrument\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"manual-labor\",\"description\":\"Manual Labor\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"playing-sport\",\"description\":\"Playing Sport \",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"friends\",\"description\":\"Friends\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"unplug\",\"description\":\"Unplug\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"proactive\",\"description\":\"Proactive\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"breaks\",\"description\":\"Breaks\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"demo\",\"description\":\"Demo\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"yoga\",\"description\":\"Yoga\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"relaxation\",\"description\":\"Relaxation\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"meditation\",\"description\":\"Meditation\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"programming\",\"description\":\"Programming\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"studying\",\"description\":\"Studying\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"memorizing\",\"description\":\"Memorizing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"brainstorming\",\"description\":\"Brainstorming\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"cooking\",\"description\":\"Cooking\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"reading\",\"description\":\"Reading\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"gaming\",\"description\":\"Gaming\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"tinkering\",\"description\":\"Tinkering\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"acting\",\"description\":\"Acting\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"writing\",\"description\":\"Writing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"painting\",\"description\":\"Painting\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"drawing\",\"description\":\"Drawing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"singing\",\"description\":\"Singing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"driving\",\"description\":\"Driving\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"dancing\",\"description\":\"Dancing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"walking\",\"description\":\"Walking\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"exercising\",\"description\":\"Exercising\",\"public\":true,\"owner\":1}]}";

    /**
     * Message codes for handlerTags; each names the step the handler runs next in the tag refresh
     * chain.
     */
    static final int GET_COUNT_DONE = 0;
    static final int LOAD_TAGS = 1;
    static final int GET_TAGS_LIST = 2;
    /**
     * Last player created by playSound; each call overwrites it, and the player releases itself
     * when playback completes.
     */
    static MediaPlayer sound;
    static MediaPlayer welcomedSound;


    public static final int EPOCPLUS_MAX = 42;
    public static final int INSIGHT_MAX = 15;
    // The first four and last three entries are padding; the rest are the character codes of the secret
    public final static int[] arrayZip = new int[]{120, 120, 120, 120, 90, 73, 80, 83, 69, 67, 82, 69, 84, 120, 120, 120};
    /**
     * Same layout as arrayZip: 24 entries, of which encryptArrayAppCode keeps indexes 4 through
     * 20, giving 17 characters.
     */
    public static final int[] appConnect = new int[]{120, 120, 120, 120, 65, 80, 80, 67, 79, 78, 78, 69, 67, 84, 83, 69, 67, 82, 69, 84, 48, 120, 120, 120};

    /**
     * Title-cased tag names offered for search; it starts as a built-in list of 40 names and is
     * replaced wholesale by getTagsToSearch, so any holder of the old array reference keeps the
     * old contents.
     */
    public static String[] tagToSearch = new String[]{"Breaks", "Upbeat Music", "Friends", "Unplug", "Proactive", "Deep Breaths", "Meditation", "Nature Walk", "Acting",
            "Brainstorming", "Browsing Web", "Computer Work", "Cooking", "Dancing", "Demo", "Drawing", "Driving", "Exercising", "Gaming", "In Meeting", "Learning Language",
            "Manual Labor", "Memorizing", "Music Listening", "Painting", "Playing Instrument", "Playing Sport", "Programming", "Public Speaking", "Reading", "Relaxation",
            "Singing", "Socializing", "Studying", "Tinkering", "Walking", "Watching Media", "Watching Sports", "Writing", "Yoga"};

    static boolean isInternetAccess = false;

    /**
     * Tag total read by getTagsList's first request; written on a worker thread and then read by
     * the GET_COUNT_DONE thread to size the second request.
     */
    static int count = 0;
    /**
     * Raw reply of the full tag request; an empty string means nothing came back, so LOAD_TAGS
     * keeps the previous tagsjSon.
     */
    static String tagsJSonString = "";


    /**
     * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread
     * that first loads this class and runs each step on that thread. Worker threads post to it to
     * hand over control, and it pushes network calls back onto new threads so its own thread never
     * waits on them.
     */
    private static Handler handlerTags = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Second stage of the tag fetch: runs once a non-zero count is known, asks
                // ElsClient for the full tag list passing count, and posts LOAD_TAGS even when the
                // reply is empty.
                case GET_COUNT_DONE: {
                    // A new thread per message keeps the network call off the handler thread.
                    Thread trackThread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Reads the shared count field directly, so the request uses whatever
                            // getTagsList last stored.
                            tagsJSonString = ElsClient.getTagsList(UserDetails.userID, 1, count, true);
                            handlerTags.sendMessage(handlerTags.obtainMessage(LOAD_TAGS));
                        }
                    };
                    trackThread.start();
                }

                break;

                // Keeps the built-in or earlier tagsjSon when the fetch returned nothing, then
                // rebuilds tagToSearch from both JSON lists.
                case LOAD_TAGS: {
                    if (!tagsJSonString.equals(""))
                        tagsjSon = tagsJSonString;
                    getTagsToSearch();
                }
                break;

                // Reached after getActivitiesList finishes, whether or not activities were
                // fetched, so the tag refresh follows the activity refresh.
                case GET_TAGS_LIST: {
                    getTagsList();
                }
                break;
            }
        }
    };

    String tag = "Utilities";


    /**
     * Creates the app's folder tree under external storage; createFolder uses mkdirs, which also
     * makes any missing parents, so the listed order is not needed for success. Folders that
     * already exist are left as they are.
     */
    public static void initFolder() {
        String zennelorAppFolder = "/MyZennelorApp/";
        createFolder(zennelorAppFolder);
        String dataFolder = "/MyZennelorApp/Data/";
        createFolder(dataFolder);
        String zennelorAppOfflineFolder = "/MyZennelorApp/Offline/";
        createFolder(zennelorAppOfflineFolder);
        String ChunksFolder = "/MyZennelorApp/Chunks/";
        createFolder(ChunksFolder);
        String dataActivitiesFolder = "/MyZennelorApp/Data/Activity/";
        createFolder(dataActivitiesFolder);
        String tagFolder = "/MyZennelorApp/Data/Tag/";
        createFolder(tagFolder);

        String tempFolder = "/MyZennelorApp/Temp/";
        createFolder(tempFolder);

    }


    /**
     * Returns the folder at the external storage root plus folderName, creating it and its parents
     * first if missing. folderName is appended directly to the root path, so it needs a leading
     * slash; e.g. "/Temp/" yields the root path followed by /Temp/.
     */
    public static File getDir(String folderName) {
        File root = Environment.getExternalStorageDirectory();
        String path = root.getAbsolutePath() + folderName;
        File fileFolder = new File(path);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        return fileFolder;
    }

    /**
     * Makes a per-user folder under Data named by UserDetails.userID, so it depends on the user id
     * being set first; the path has no trailing slash.
     */
    public static void createUserfolder() {
        String userFolder = "/MyZennelorApp/Data/" + UserDetails.userID;
        createFolder(userFolder);
    }

    /**
     * Same path building as getDir, but returns nothing.
     */
    public static void createFolder(String folderName) {
        File root = Environment.getExternalStorageDirectory();
        String path = root.getAbsolutePath() + folderName;
        File fileFolder = new File(path);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
    }


    /**
     * Counts a network that is still connecting as available, so true does not mean traffic will
     * go through yet; a null active network means no connection and gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isNetWork = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activenetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activenetworkInfo != null && activenetworkInfo.isConnectedOrConnecting()) {
            isNetWork = true;
        }
        return isNetWork;
    }

    /**
     * Needs an Activity context to reach the window token; any other context makes the cast throw,
     * the exception is swallowed and the keyboard stays as it is. HIDE_NOT_ALWAYS does not hide a
     * keyboard that was shown with SHOW_FORCED.
     */
    public static void hideSoftKeyboard(Context context) {
        try {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null && im.isActive()) {
                im.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Vibrates for 500 ms; any failure, such as a missing vibrator service or VIBRATE permission,
     * is swallowed so callers need no error handling.
     */
    public static void Vibrate(Context context) {
        try {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(500);
        } catch (Exception e) {

        }
    }


    /**
     * Maps soundID 0 to 7 onto raw resources: 0 countdown, 1 complete, 2 capture, 3 welcome, 4
     * pairing progress, 5 pairing complete, 6 low sensor, 7 low battery; other IDs create no new
     * player. MediaPlayer.create returns null when it cannot prepare the resource, hence the null
     * check below.
     */
    public static void playSound(Context context, int soundID) {
        try {
            switch (soundID) {
                case 0: {
                    sound = MediaPlayer.create(context, R.raw.countdown);
                }
                break;
                case 1: {
                    sound = MediaPlayer.create(context, R.raw.complete);
                }
                break;
                case 2: {
                    sound = MediaPlayer.create(context, R.raw.capture);
                }
                break;
                case 3: {
                    sound = MediaPlayer.create(context, R.raw.welcome);
                }
                break;
                case 4: {
                    sound = MediaPlayer.create(context, R.raw.pairing_progress);
                }
                break;
                case 5: {
                    sound = MediaPlayer.create(context, R.raw.pairing_complete);
                }
                break;
                case 6: {
                    sound = MediaPlayer.create(context, R.raw.low_sensor);
                }
                break;

                case 7: {
                    sound = MediaPlayer.create(context, R.raw.lowbattery);
                }
                break;

            }


            // Each call creates its own player that starts at once and releases itself on
            // completion, so sounds from overlapping calls play side by side.
            if (sound != null) {
                if (sound.isPlaying()) sound.pause();
                sound.start();
                sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Produces "MyZennelor version <versionName>; Android version <release>; <manufacturer>
     * <model>". Throws when the package cannot be looked up.
     */
    public static String getAgentStr(Context context) throws PackageManager.NameNotFoundException {
        String appName = "MyZennelor";
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.toString();
        String androidVersion = "Android version " + Build.VERSION.RELEASE;
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        return String.format("%s version %s; %s; %s", appName, version, androidVersion, deviceName);
    }


    /**
     * Parses only the date and whole-second part of a UTC timestamp; DateFormat.parse(String)
     * stops where the pattern ends, so a tail such as fractional seconds and a trailing Z is
     * ignored. The instant is then shown as dd/MM/yyyy in the device time zone, so a late-evening
     * UTC time can fall on the next calendar day in a zone east of UTC.
     */
    public static String convertUTCTimeToDate(String utcTimeInString) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date value = null;
        try {
            value = formatter.parse(utcTimeInString);
        } catch (ParseException e) {
        }
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        dateFormatter.setTimeZone(TimeZone.getDefault());
        String dt = dateFormatter.format(value);
        return dt;
    }

    /**
     * Formats now as a UTC string with milliseconds, then hands it to convertUTCTimeToDate, which
     * drops the milliseconds and returns today's date as dd/MM/yyyy in the device time zone.
     */
    public static String getToday() {
        Date currentDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dt = sdf.format(currentDate);
        return convertUTCTimeToDate(dt);
    }

    /**
     * Returns now in UTC with millisecond precision and a literal Z suffix; the Z is quoted text
     * in the pattern, so it is correct only because the formatter zone is set to UTC on the next
     * lines.
     */
    public static String getUTCTime() {
        Date currentDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dt = sdf.format(currentDate);
        return dt;
    }


    /**
     * Same parse as convertUTCTimeToDate, but the output is a locale-dependent short month name,
     * the day, 12-hour time and an AM/PM marker, all in the device time zone.
     */
    public static String convertUTCToDateInHome(String utcTimeInString) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date value = null;
        try {
            value = formatter.parse(utcTimeInString);
        } catch (ParseException e) {
        }
        SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM dd - hh:mm aa");
        dateFormatter.setTimeZone(TimeZone.getDefault());
        String dt = dateFormatter.format(value);
        return dt;
    }

    /**
     * Parses the whole-second prefix as UTC and returns null when the text does not start with a
     * date in that form, so callers have to handle null.
     */
    public static Date convertStringToDate(String dateString) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date value = null;
        try {
            value = formatter.parse(dateString);
        } catch (ParseException e) {
        }
        return value;
    }

    /**
     * Formats a duration in seconds as HH:mm:ss, zero-padding each part to two digits; e.g. 3725 s
     * is 3725000 ms, giving 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so 01:02:05.
     * Hours do not wrap at 24, so 90000 s gives 25:00:00.
     */
    public static String convertTimeRecording(int second) {
        long totalTimeCount = second * 1000;
        long hour = TimeUnit.MILLISECONDS.toHours(totalTimeCount);
        // Subtracting the whole hours, counted in minutes, leaves only the minutes within the
        // current hour; the seconds line below does the same for seconds within the minute.
        long minute = TimeUnit.MILLISECONDS.toMinutes(totalTimeCount) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(totalTimeCount));
        long sec = TimeUnit.MILLISECONDS.toSeconds(totalTimeCount) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalTimeCount));
        String tempSecond;
        if (sec < 10)
            tempSecond = "0" + sec;
        else
            tempSecond = "" + sec;
        String tempMinutes;
        if (minute < 10)
            tempMinutes = "0" + minute;
        else
            tempMinutes = "" + minute;
        String tempHour;
        if (hour < 10)
            tempHour = "0" + hour;
        else
            tempHour = "" + hour;

        return tempHour + ":" + tempMinutes + ":" + tempSecond;
    }

    /**
     * Case-sensitive match against spellings of eight tags: nature walk, meditation, deep breaths,
     * proactive, unplug, friends, upbeat music and breaks, which are the tags on the built-in
     * activities in activitiesjSon. Each is accepted as a slug and in some capitalized or spaced
     * forms, so "NATURE WALK" returns false; a null tag throws NullPointerException.
     */
    public static boolean isDefaultTag(String stirngTag) {
        boolean isDefault = false;

        if (stirngTag.equals("nature-walk") ||
                stirngTag.equals("Nature walk") ||
                stirngTag.equals("Nature-walk") ||
                stirngTag.equals("nature walk") ||
                stirngTag.equals("Nature Walk") ||
                stirngTag.equals("meditation") ||
                stirngTag.equals("Meditation") ||
                stirngTag.equals("deep-breaths") ||
                stirngTag.equals("Deep breaths") ||
                stirngTag.equals("Deep-breaths") ||
                stirngTag.equals("deep breaths") ||
                stirngTag.equals("Deep Breaths") ||
                stirngTag.equals("proactive") ||
                stirngTag.equals("Proactive") ||
                stirngTag.equals("unplug") ||
                stirngTag.equals("Unplug") ||
                stirngTag.equals("friends") ||
                stirngTag.equals("Friends") ||
                stirngTag.equals("upbeat-music") ||
                stirngTag.equals("Upbeat music") ||
                stirngTag.equals("Upbeat-music") ||
                stirngTag.equals("upbeat music") ||
                stirngTag.equals("Upbeat Music") ||
                stirngTag.equals("breaks") ||
                stirngTag.equals("Breaks")) {
            isDefault = true;

        }
        return isDefault;
    }

    /**
     * Deletes only direct children whose names end in .csv, matched case-sensitively, so .CSV
     * files and files in subfolders stay; a null or non-directory argument does nothing, and any
     * exception is swallowed.
     */
    public static void deleteCSVFiles(File myDir) {
        try {
            if (myDir == null) {
                return;
            }
            if (myDir.isDirectory()) {
                String[] children = myDir.list();
                for (int i = 0; i < children.length; i++) {
                    String filename = children[i];
                    if (filename.endsWith(".csv")) {
                        File myFile = new File(myDir, filename);
                        myFile.delete();
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Maps known tag slugs and spaced forms to display names; unknown input only has its hyphens
     * turned into spaces. Every result then goes through standardizeString, which re-cases each
     * word, so "new-tag-name" becomes "new tag name" and then "New Tag Name". A switch on a null
     * String throws NullPointerException.
     */
    public static String convertActionName(String input) {
        String afterConvert = "";
        switch (input) {
            case "breaks":
                afterConvert = "Breaks";
                break;
            case "upbeat-music":
                afterConvert = "Upbeat Music";
                break;
            case "upbeat music":
                afterConvert = "Upbeat Music";
                break;
            case "Upbeat music":
                afterConvert = "Upbeat Music";
                break;
            case "friends":
                afterConvert = "Friends";
                break;
            case "unplug":
                afterConvert = "Unplug";
                break;
            case "proactive":
                afterConvert = "Proactive";
                break;
            case "deep-breaths":
                afterConvert = "Deep Breaths";
                break;
            case "deep breaths":
                afterConvert = "Deep Breaths";
                break;
            case "Deep breaths":
                afterConvert = "Deep Breaths";
                break;
            case "meditation":
                afterConvert = "Meditation";
                break;
            case "nature-walk":
                afterConvert = "Nature Walk";
                break;
            case "nature walk":
                afterConvert = "Nature Walk";
                break;
            case "Nature walk":
                afterConvert = "Nature Walk";
                break;
            case "acting":
                afterConvert = "Acting";
                break;
            case "brainstorming":
                afterConvert = "Brainstorming";
                break;
            case "browsing-web":
                afterConvert = "Browsing Web";
                break;
            case "browsing web":
                afterConvert = "Browsing Web";
                break;
            case "Browsing web":
                afterConvert = "Browsing Web";
                break;
            case "computer-work":
                afterConvert = "Computer Work";
                break;
            case "computer work":
                afterConvert = "Computer Work";
                break;
            case "Computer work":
                afterConvert = "Computer Work";
                break;
            case "cooking":
                afterConvert = "Cooking";
                break;
            case "dancing":
                afterConvert = "Dancing";
                break;
            case "demo":
                afterConvert = "Demo";
                break;
            case "drawing":
                afterConvert = "Drawing";
                break;
            case "driving":
                afterConvert = "Driving";
                break;

            case "exercising":
                afterConvert = "Exercising";
                break;
            case "gaming":
                afterConvert = "Gaming";
                break;
            case "in-meeting":
                afterConvert = "In Meeting";
                break;
            case "in meeting":
                afterConvert = "In Meeting";
                break;
            case "In meeting":
                afterConvert = "In Meeting";
                break;
            case "learning-language":
                afterConvert = "Learning Language";
                break;
            case "learning language":
                afterConvert = "Learning Language";
                break;
            case "Learning language":
                afterConvert = "Learning Language";
                break;
            case "manual-labor":
                afterConvert = "Manual Labor";
                break;
            case "manual labor":
                afterConvert = "Manual Labor";
                break;
            case "Manual labor":
                afterConvert = "Manual Labor";
                break;
            case "memorizing":
                afterConvert = "Memorizing";
                break;
            case "music-listening":
                afterConvert = "Music Listening";
                break;
            case "music listening":
                afterConvert = "Music Listening";
                break;
            case "Music listening":
                afterConvert = "Music Listening";
                break;
            case "painting":
                afterConvert = "Painting";
                break;
            case "playing-instrument":
                afterConvert = "Playing Instrument";
                break;
            case "playing instrument":
                afterConvert = "Playing Instrument";
                break;
            case "Playing instrument":
                afterConvert = "Playing Instrument";
                break;
            case "playing-sport":
                afterConvert = "Playing Sport";
                break;
            case "playing sport":
                afterConvert = "Playing Sport";
                break;
            case "Playing sport":
                afterConvert = "Playing Sport";
                break;
            case "programming":
                afterConvert = "Programming";
                break;
            case "public-speaking":
                afterConvert = "Public Speaking";
                break;
            case "public speaking":
                afterConvert = "Public Speaking";
                break;
            case "Public speaking":
                afterConvert = "Public Speaking";
                break;
            case "reading":
                afterConvert = "Reading";
                break;
            case "relaxation":
                afterConvert = "Relaxation";
                break;
            case "singing":
                afterConvert = "Singing";
                break;
            case "socializing":
                afterConvert = "Socializing";
                break;
            case "studying":
                afterConvert = "Studying";
                break;
            case "tinkering":
                afterConvert = "Tinkering";
                break;
            case "walking":
                afterConvert = "Walking";
                break;
            case "watching-media":
                afterConvert = "Watching Media";
                break;
            case "watching media":
                afterConvert = "Watching Media";
                break;
            case "Watching media":
                afterConvert = "Watching Media";
                break;
            case "watching-sports":
                afterConvert = "Watching Sports";
                break;
            case "watching sports":
                afterConvert = "Watching Sports";
                break;
            case "Watching sports":
                afterConvert = "Watching Sports";
                break;
            case "writing":
                afterConvert = "Writing";
                break;
            case "yoga":
                afterConvert = "Yoga";
                break;
            // The neurofeedback cases drop their prefix and map to Meditation or Focus, unlike the
            // default path, which would keep Neurofeedback as the first word.
            case "neurofeedback-meditation":
                afterConvert = "Meditation";
                break;
            case "neurofeedback meditation":
                afterConvert = "Meditation";
                break;
            case "Neurofeedback meditation":
                afterConvert = "Meditation";
                break;
            case "neurofeedback-focus":
                afterConvert = "Focus";
                break;
            case "neurofeedback focus":
                afterConvert = "Focus";
                break;
            case "Neurofeedback focus":
                afterConvert = "Focus";
                break;

            // e.g. "DEEP-breaths" matches no case, becomes "DEEP breaths", and standardizeString
            // then returns "Deep Breaths".
            default:
                afterConvert = input.replaceAll("-", " ");
                break;
        }
        return standardizeString(afterConvert);
    }


    /**
     * Rebuilds a string from arrayZip by skipping the first four and last three entries; with 16
     * entries the loop covers indexes 4 through 12, nine characters. Each int becomes its
     * character through Character.toChars with no other transformation.
     */
    public static String encryptArrayZip() {
        StringBuilder convertArrayToString = new StringBuilder();
        for (int i = 4; i < (arrayZip.length - 3); i++) {
            convertArrayToString.append(Character.toChars(arrayZip[i]));
        }
        String result = convertArrayToString.toString();
        return result;
    }

    /**
     * Same extraction for appConnect; changing the padding on either end of an array means
     * changing these loop bounds too.
     */
    public static String encryptArrayAppCode() {
        StringBuilder convertArrayToString = new StringBuilder();
        for (int i = 4; i < (appConnect.length - 3); i++) {
            convertArrayToString.append(Character.toChars(appConnect[i]));
        }
        String result = convertArrayToString.toString();
        return result;
    }


    /**
     * Starts the full refresh; it only calls getActivitiesList, whose completion message makes
     * handlerTags run getTagsList, so tags are fetched after activities.
     */
    public static void getAllLists() {
        getActivitiesList();
    }

    /**
     * First stage of the tag fetch: resets count, then on a worker thread makes a request whose
     * reply is used only for TagData.getCount. An empty reply or a count of zero ends the chain
     * with no message, leaving tagsjSon and tagToSearch unchanged; otherwise GET_COUNT_DONE makes
     * the handler request that many tags.
     */
    public static void getTagsList() {
        count = 0;
        Thread trackThread = new Thread() {
            @Override
            public void run() {
                super.run();
                String tagCountString = ElsClient.getTagsList(UserDetails.userID, 1, 1, true);
                if (!tagCountString.equals("")) {
                    count = TagData.getCount(tagCountString);
                    if (count != 0) {
                        handlerTags.sendMessage(handlerTags.obtainMessage(GET_COUNT_DONE));
                    }
                }
            }
        };
        trackThread.start();
    }


    /**
     * Fetches activities of types action and strategy on a worker thread, passing that array and
     * its length 2 along with the ElsClient alias and protocol. A non-empty reply replaces
     * activitiesjSon, otherwise the built-in or previous copy stays; GET_TAGS_LIST is posted
     * either way so the tag refresh still runs.
     */
    public static void getActivitiesList() {
        Thread trackThread = new Thread() {
            @Override
            public void run() {
                super.run();
                String[] temp = new String[2];
                temp[0] = "action";
                temp[1] = "strategy";
                String activitiesJSonString = ElsClient.getListActivities(UserDetails.userID, 1, 50, false, temp, 2, ElsClient.mAlias, ElsClient.PROTOCOL);
                if (!activitiesJSonString.equals("")) {
                    activitiesjSon = activitiesJSonString;
                }
                handlerTags.sendMessage(handlerTags.obtainMessage(GET_TAGS_LIST));

            }
        };
        trackThread.start();
    }


    /**
     * Collects every tag slug from tagsjSon, then every tag in each activity's meta.tags from
     * activitiesjSon, title-cases them and replaces tagToSearch. Entries keep that order and are
     * not de-duplicated, so a slug present in both lists appears twice. A JSON error in one source
     * is logged, tags read before it stay in the list, and the other source is still read.
     */
    public static void getTagsToSearch() {
        ArrayList<String> arrTagsToSearch = new ArrayList<>();
        String tag = "Utilities";
        try {
            JSONObject jsonObject = new JSONObject(tagsjSon);
            JSONArray jsonArray = jsonObject.getJSONArray("results");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    String tagName = json.getString("tag");
                    arrTagsToSearch.add(tagName);
                }
            }
        } catch (JSONException e) {
            Log.e(tag, "err tagsjSon: " + e.toString());
        }


        try {
            JSONObject jsonObject = new JSONObject(activitiesjSon);
            JSONArray jsonArray = jsonObject.getJSONArray("results");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    // meta is read as a string and parsed again, which works whether it is stored
                    // as a JSON object or as JSON text.
                    JSONObject jsonTemp = new JSONObject(json.getString("meta"));
                    JSONArray jsonArrayTags = jsonTemp.getJSONArray("tags");
                    if (jsonArrayTags.length() != 0) {
                        for (int j = 0; j < jsonArrayTags.length(); j++) {
                            JSONObject jsonArrayTagsJSONObject = jsonArrayTags.getJSONObject(j);
                            String tagName = jsonArrayTagsJSONObject.getString("tag");
                            arrTagsToSearch.add(tagName);
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.e(tag, "Err activitiesjSon: " + e.toString());
        }

        // Only a non-empty result replaces tagToSearch and fires the broadcast, so if neither
        // source yields a tag the previous names stay and no listener is told.
        if (arrTagsToSearch.size() > 0) {
            ArrayList<String> arrTagsResult = new ArrayList<>();
            for (int i = 0; i < arrTagsToSearch.size(); i++) {
                String toTitleCase = arrTagsToSearch.get(i);
                arrTagsResult.add(toTitleCase(toTitleCase));
            }

            tagToSearch = new String[arrTagsResult.size()];
            tagToSearch = arrTagsResult.toArray(tagToSearch);
            broadcastGetTagsDone();
        }

    }

    /**
     * Sends an implicit broadcast with the action gettagsdone through the application context,
     * telling receivers that tagToSearch has been rebuilt; it carries no extras.
     */
    public static void broadcastGetTagsDone() {
        Intent intent = new Intent();
        intent.setAction("gettagsdone");
        MyApplication.context.sendBroadcast(intent);
    }

    /**
     * Turns hyphens into spaces and upper-cases the first letter after each space, leaving other
     * letters as they are; e.g. "in-meeting" becomes "In Meeting", while "mixedCASE" becomes
     * "MixedCASE". Unlike standardizeString it neither lower-cases the rest nor collapses repeated
     * spaces.
     */
    public static String toTitleCase(String input) {
        StringBuilder titleCase = new StringBuilder();
        boolean nextTitleCase = true;
        input = input.replace("-"," ");

        for (char c : input.toCharArray()) {
            if (Character.isSpaceChar(c) || c=='-') {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            }
            titleCase.append(c);
        }

        return titleCase.toString();
    }


    /**
     * Reads a flag from a preferences file named after the package with a .firstrun suffix, opened
     * with mode 0 (private); it returns false until SetFirstRun has stored a value.
     */
    public static boolean GetFirstRun(Context context) {
        final String PREFS_NAME = context.getPackageName() + ".firstrun";
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean("firstrun", false);
    }

    /**
     * commit writes synchronously on the calling thread, and its boolean result is ignored.
     */
    public static void SetFirstRun(Context context, boolean isFirstRun) {
        final String PREFS_NAME = context.getPackageName() + ".firstrun";
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor pref = settings.edit();
        pref.putBoolean("firstrun", isFirstRun);
        pref.commit();
    }


    /**
     * Same flag kept in a separate preferences file per user, named by appending userID, so each
     * user's value is independent of GetFirstRun's.
     */
    public static boolean GetFirstRunID(Context context, String userID) {
        final String PREFS_NAME = context.getPackageName() + ".firstrun" + userID;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean("firstrun", false);
    }

    public static void SetFirstRunID(Context context, boolean isFirstRun, String userID) {
        final String PREFS_NAME = context.getPackageName() + ".firstrun" + userID;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor pref = settings.edit();
        pref.putBoolean("firstrun", isFirstRun);
        pref.commit();
    }

    /**
     * Defaults to true, so the meditation dialog is shown until SetShowDialogForMeditation stores
     * false for that user.
     */
    public static boolean GetShowDialogForMeditation(Context context, String userID) {
        final String PREFS_NAME = context.getPackageName() + ".MeditationDialog" + userID;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean("isShow", true);
    }

    public static void SetShowDialogForMeditation(Context context, boolean isShow, String userID) {
        final String PREFS_NAME = context.getPackageName() + ".MeditationDialog" + userID;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor pref = settings.edit();
        pref.putBoolean("isShow", isShow);
        pref.commit();
    }

    /**
     * Same pattern as the meditation dialog flag, in its own per-user file for focus.
     */
    public static boolean GetShowDialogForFocus(Context context, String userID) {
        final String PREFS_NAME = context.getPackageName() + ".FocusDialog" + userID;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean("isShow", true);
    }

    public static void SetShowDialogForFocus(Context context, boolean isShow, String userID) {
        final String PREFS_NAME = context.getPackageName() + ".FocusDialog" + userID;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor pref = settings.edit();
        pref.putBoolean("isShow", isShow);
        pref.commit();
    }


    /**
     * Multiplies sp by the display's scaled density and truncates to int; e.g. 10 sp at a scaled
     * density of 1.5 gives 15 px, and 9.5 sp at 1.5 gives 14.25, truncated to 14.
     */
    public static int convertSpToPixels(float sp, Context context) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Buckets the local hour of day: 0 for hours 0 to 11, 1 for 12 to 16, 2 for 17 to 23; e.g.
     * 16:59 gives 1 and 17:00 gives 2.
     */
    public static int getTimeFromAndroid() {
        Date dt = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        int hours = c.get(Calendar.HOUR_OF_DAY);
        if (hours >= 0 && hours < 12) {
            //morning
            return 0;
        } else if (hours >= 12 && hours < 17) {
            //afternoon
            return 1;
        } else {
            //evening
            return 2;
        }
    }

    /**
     * Counts whole days from a fixed local start date to now, flooring by 86,400,000 ms per day; a
     * clock set before the start returns 0 rather than a negative count.
     */
    public static long calculateNumberOfDayForSelfReport() {
        //The initial day selfreport enter data
        Date d1 = new GregorianCalendar(2018, 0, 1, 0, 0).getTime();
        //The current day
        Date today = new Date();
        if (d1.after(today)) return 0;
        else
            return (today.getTime() - d1.getTime()) / (24 * 60 * 60 * 1000);
    }

    /**
     * Cycles through 0, 1 and 2 from one day to the next; e.g. seven days after the start gives 7
     * % 3 = 1.
     */
    public static int getTypeOfDayForSelfReport() {
        return (int) (calculateNumberOfDayForSelfReport() % 3);
    }

    /**
     * Formats today in the device zone and default locale, so the month abbreviation, and
     * therefore the whole string, varies with locale.
     */
    public static String getCurrewntDateToCheckSelfReport() {
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = simpleDateFormat.format(c);
        return formattedDate;
    }

    /**
     * One preferences file per session ID holds one boolean per date string; an unseen date
     * defaults to true, so the dialog shows on each new day until
     * setShowDialogForTodayOfSelfReport stores false for that date.
     */
    public static boolean getShowDialogForTodayOfSelfReport(Context context, int sessionID, String currentDate) {
        final String PREFS_NAME = context.getPackageName() + "SelfReport" + sessionID;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean(currentDate, true);
    }

    public static void setShowDialogForTodayOfSelfReport(Context context, boolean isShow, int sessionID, String currentDate) {
        final String PREFS_NAME = context.getPackageName() + "SelfReport" + sessionID;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor pref = settings.edit();
        pref.putBoolean(currentDate, isShow);
        pref.commit();
    }

    /**
     * Stores one likert name and value per session and date in their own preferences file, so a
     * later call for the same session and date overwrites the earlier answer.
     */
    public static void setDataSelfReportForPendingUpload(Context context, int sessionID, String currentDate, String likertName, int likertValue) {
        final String PREFS_NAME = context.getPackageName() + "SelfReportSaved" + sessionID + currentDate;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor pref = settings.edit();
        pref.putString("likertName", likertName);
        pref.putInt("likertValue", likertValue);
        pref.commit();
    }

    /**
     * Returns an empty string when nothing was saved for that session and date.
     */
    public static String getNameDataSelfReportForPendingUpload(Context context, int sessionID, String currentDate) {
        final String PREFS_NAME = context.getPackageName() + "SelfReportSaved" + sessionID + currentDate;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getString("likertName", "");
    }

    /**
     * Returns 0 when nothing was saved, which cannot be told apart from a stored 0.
     */
    public static int getValueDataSelfReportForPendingUpload(Context context, int sessionID, String currentDate) {
        final String PREFS_NAME = context.getPackageName() + "SelfReportSaved" + sessionID + currentDate;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getInt("likertValue", 0);
    }

    /**
     * Trims both ends and collapses each run of whitespace, tabs and newlines included, into one
     * space; e.g. "  a \t b " gives "a b".
     */
    public static String standardStr(String s) {
        String str = s.trim().replaceAll("\\s+", " ");
        return str;
    }

    /**
     * Splits the cleaned string on single spaces and re-cases each word as one capital followed by
     * lower case; e.g. "  upbeat   MUSIC " becomes "Upbeat Music". Unlike toTitleCase it also
     * lowers the rest of each word.
     */
    public static String standardizeString(String s) {
        String[] temp = standardStr(s).split(" ");
        String myStr = "";
        for (int i = 0; i < temp.length; i++) {
            myStr += String.valueOf(temp[i].charAt(0)).toUpperCase() + temp[i].substring(1).toLowerCase();
            if (i < temp.length - 1)
                myStr += " ";
        }
        return myStr;
    }
}

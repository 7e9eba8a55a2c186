/*
 * Sets up process-wide state when the Android application starts. It stores the application
 * context in a static field, starts a background thread that fills the font cache, records the
 * package version code, picks one of two fixed configurations, and initialises the Pyze and
 * Facebook SDKs. The chosen configuration is written into static fields of Utilities and ElsClient
 * and into DemographicsData, so other code reads it from there rather than from this class. Most
 * steps sit in one try block, so a failure there skips every later step in that block and is only
 * logged.
 */
package com.zennelor.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zennelor.insightapp.R;
import com.zennelor.user.demographics.DemographicsData;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.FontCache;
import com.facebook.FacebookSdk;
import com.pyze.android.Pyze;

/**
 * Extends MultiDexApplication so the multidex support library installs secondary dex files before
 * the app's own code runs. The static fields below are written in onCreate and read from elsewhere
 * through the class name.
 */
public class MyApplication extends MultiDexApplication {

    /**
     * Holds the application-scoped context saved at the start of onCreate, and is null until then.
     * It holds the application context rather than an activity, so keeping it in a static does not
     * pin any activity in memory.
     */
    public static Context context;
    /**
     * Holds the package version code read in onCreate. It stays 0 when read before onCreate has
     * reached that step, or when the package lookup throws.
     */
    public static int versionCode=0;

    /**
     * The framework calls this once per process, before any activity, service or receiver is
     * created. The context is stored before the try block, so it is set even if a later step
     * throws. The demographics country list is added after the catch, so it also runs whatever
     * happens inside the try. Inside the try, initServerMode(1) picks the second configuration,
     * and it comes after the package lookup. An exception from that lookup therefore leaves the
     * configuration statics at whatever values they had before.
     */
    public void onCreate() {
        // Calls through to the superclass before any app setup, so the base class's own start-up
        // behaviour runs ahead of the code below.
        super.onCreate();
        // Assigned through the class name because the field is static. There is one Application
        // instance per process, so in normal start-up this is written once.
        MyApplication.context = getApplicationContext();
        // The catch is for Exception, so the checked NameNotFoundException from the package lookup
        // and any runtime exception from the SDK or resource calls end up in the same log line.
        try {
            // Font loading runs on a plain background thread, so onCreate does not wait on it.
            // Nothing in this class joins or waits for the thread, and the rest of start-up
            // continues at once.
            new Thread(){
                @Override
                public void run() {
                    // Thread.run with no Runnable target does nothing, so this call adds no work
                    // before the font cache call below.
                    super.run();
                    // getApplicationContext here resolves to the enclosing MyApplication, because
                    // Thread has no such method. Passing the application context rather than an
                    // activity keeps the background thread from holding on to UI objects.
                    FontCache.addFontToCache(getApplicationContext());
                }
            }.start();

            // Flag 0 asks for no optional package details, which is enough because only
            // versionCode is read. If the lookup throws NameNotFoundException, control jumps to
            // the catch, skipping configuration and SDK setup.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // versionCode is the integer build number from the manifest; for example, a build with
            // versionCode 12 leaves 12 here for the rest of the process.
            versionCode = pInfo.versionCode;


            // 0: DEVELOPMENT | 1: PRODUCTION
            initServerMode(1);

            // Pyze is initialised with a key held in string resources, so changing the key means
            // editing resources rather than code. A missing resource throws
            // Resources.NotFoundException, which lands in the catch and skips push, Facebook and
            // display setup.
            Pyze.initialize(this, this.getApplicationContext().getResources().getString(R.string.PYZE_APP_KEY));
            // Push is enabled only after initialize has run on the line above. It passes the
            // sender ID stored under the senderID string resource.
            Pyze.enablePush(this.getApplicationContext().getResources().getString(R.string.senderID));

            // The Facebook SDK is initialised with the application context, so its setup is tied
            // to the process rather than to a single activity.
            FacebookSdk.sdkInitialize(this.getApplicationContext());

            // Display metrics follow the current orientation, so heightPixels is the display
            // height in pixels as the device is held at start-up.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenHeight = dm.heightPixels;

        }catch (Exception e){
            // Any exception from the steps above is logged under the MyApplication tag using its
            // toString, and start-up carries on. Steps after the one that threw are skipped, but
            // the country list below is still added.
            Log.e("MyApplication", "Err: "+e.toString());
        }


        //add countries Codes
        DemographicsData.addCountries();
    }

    /**
     * Writes one of two fixed configurations into static fields: the basic experiment ID into
     * Utilities, the protocol ID into ElsClient, canned activity and tag JSON into Utilities, and
     * the matching demographic ID set through DemographicsData. The IDs must agree with the JSON.
     * For mode 1, BASIC_EXPERIMENT_ID 31240 is the id of the Basic Recording entry in the activity
     * list, and 22530 is the protocol every entry lists. Mode 0 pairs 30483 with 21618 the same
     * way. Changing one without the other leaves the experiment ID matching no entry in the
     * activity list.
     */
    private void initServerMode(int mode){
        // Only 0 and 1 are handled and there is no default branch. Any other value changes none of
        // these statics and calls neither demographics setter, so earlier values stay in place.
        switch (mode){
            // Each JSON string has the shape of a single result page, with count, next, previous
            // and results. Next and previous are null and count equals the length of results (9
            // activities and 40 tags here), so the full list arrives in one page. In this branch
            // all nine activities list protocols [21618], matching the ElsClient.PROTOCOL set just
            // below.
            case 0:
                //DEVELOPMENT

                //experiment ID
                Utilities.BASIC_EXPERIMENT_ID = 30483;

                //protocol ID
                ElsClient.PROTOCOL = 21618;

                //activity json
                Utilities.activitiesjSon = "{\"count\":9,\"next\":null,\"previous\":null,\"results\":[{\"id\":30475,\"name\":\"Nature Walk - to calm the nerves\",\"description\":\"Exposure to nature, compared to busy urban environments, has been shown to reduce stress and improve people's moods. Take a 10-15 minute walk through a green space to calm your nerves.\",\"creation_date\":\"2016-07-22T09:31:00.926077Z\",\"modification_date\":\"2016-08-15T03:14:48.842386Z\",\"protocols\":[21618],\"meta\":{\"experiment\":30475,\"type\":\"action\",\"detection\":\"stress\",\"detection_label\":\"Reduce stress\",\"image\":\"https://media-dev.assets.example/media/experiment_images/30475.jpg\",\"tags\":[{\"id\":311,\"tag\":\"nature-walk\",\"description\":\"Nature walk\",\"public\":true,\"owner\":1}]}},{\"id\":30476,\"name\":\"Meditation - Be Mindful\",\"description\":\"Meditation has many benefits, but a big one is stress reduction. For 15 minutes, sit comfortably with your eyes closed and focus your attention on your breath. When other thoughts enter your mind, acknowledge them and then return your attention to your breathing.\",\"creation_date\":\"2016-07-22T09:31:01.175190Z\",\"modification_date\":\"2016-08-15T03:15:09.787910Z\",\"protocols\":[21618],\"meta\":{\"experiment\":30476,\"type\":\"action\",\"detection\":\"stress\",\"detection_label\":\"Reduce stress\",\"image\":\"https://media-dev.assets.example/media/experiment_images/30476.jpg\",\"tags\":[{\"id\":287,\"tag\":\"meditation\",\"description\":\"Meditation\",\"public\":true,\"owner\":1}]}},{\"id\":30477,\"name\":\"Deep Breaths - to slow down\",\"description\":\"Slow, deep breaths activate your body's parasympathetic nervous system which turns down your stress response. Try to lengthen and deepen your breath during an activity that you usually find stressful.\",\"creation_date\":\"2016-07-22T09:31:01.194545Z\",\"modification_date\":\"2016-08-15T03:15:34.380236Z\",\"protocols\":[21618],\"meta\":{\"experiment\":30477,\"type\":\"strategy\",\"detection\":\"stress\",\"detection_label\":\"Reduce stress\",\"image\":\"https://media-dev.assets.example/media/experiment_images/30477.jpg\",\"tags\":[{\"id\":312,\"tag\":\"deep-breaths\",\"description\":\"Deep breaths\",\"public\":true,\"owner\":1}]}},{\"id\":30478,\"name\":\"Proactive - take control\",\"description\":\"Emotional stress can occur when we feel things are out of our control. Being proactive can help aleviate this stress by giving us a sense of agency. Try being proactive, even about small things, during an activity where you usually feel out of control.\",\"creation_date\":\"2016-07-22T09:31:01.215079Z\",\"modification_date\":\"2016-08-15T03:15:50.491149Z\",\"protocols\":[21618],\"meta\":{\"experiment\":30478,\"type\":\"strategy\",\"detection\":\"stress\",\"detection_label\":\"Reduce stress\",\"image\":\"https://media-dev.assets.example/media/experiment_images/30478.jpg\",\"tags\":[{\"id\":295,\"tag\":\"proactive\",\"description\":\"Proactive\",\"public\":true,\"owner\":1}]}},{\"id\":30479,\"name\":\"Unplugged - disconnect to tune In\",\"description\":\"Social media, emails, text messages....they all vie for our attention and can distract from the task at hand. Turn off your phone, close your email and social media tabs and pick up that task that you've been struggling to complete. See if your focus improves.\",\"creation_date\":\"2016-07-22T09:31:01.235200Z\",\"modification_date\":\"2016-08-15T03:16:18.792946Z\",\"protocols\":[21618],\"meta\":{\"experiment\":30479,\"type\":\"strategy\",\"detection\":\"focus\",\"detection_label\":\"Improve focus\",\"image\":\"https://media-dev.assets.example/media/experiment_images/30479.jpg\",\"tags\":[{\"id\":296,\"tag\":\"unplug\",\"description\":\"Unplug\",\"public\":true,\"owner\":1}]}},{\"id\":30480,\"name\":\"Friends - hang with your people\",\"description\":\"Socializing with those you are close to and comfortable with can take your mind off your worries and reduce your stress. Record your brain activity while you spend time with friends to see if this strategy works for you.\",\"creation_date\":\"2016-07-22T09:31:01.254197Z\",\"modification_date\":\"2016-08-15T03:16:34.489007Z\",\"protocols\":[21618],\"meta\":{\"experiment\":30480,\"type\":\"action\",\"detection\":\"stress\",\"detection_label\":\"Reduce stress\",\"image\":\"https://media-dev.assets.example/media/experiment_images/30480.jpg\",\"tags\":[{\"id\":297,\"tag\":\"friends\",\"description\":\"Friends\",\"public\":true,\"owner\":1}]}},{\"id\":30481,\"name\":\"Upbeat Music - focus on the beat\",\"description\":\"High tempo music at about 60 bps can improve your focus and attention, especially if you are weary or tired. Put on some upbeat music while you focus on a difficult task. Try different kinds of music in different sessions to see which type increases your focus the most.\",\"creation_date\":\"2016-07-22T09:31:01.274025Z\",\"modification_date\":\"2016-08-15T03:16:49.292255Z\",\"protocols\":[21618],\"meta\":{\"experiment\":30481,\"type\":\"strategy\",\"detection\":\"focus\",\"detection_label\":\"Improve focus\",\"image\":\"https://media-dev.assets.example/media/experiment_images/30481.jpg\",\"tags\":[{\"id\":313,\"tag\":\"upbeat-music\",\"description\":\"Upbeat music\",\"public\":true,\"owner\":1}]}},{\"id\":30482,\"name\":\"Breaks - give your brain a rest\",\"description\":\"Just like your muscles, your brain can benefit from a break during hard work. Improved focus and productivity often outweighs the time needed for a rest. Take a 5-10 minute break socializing, going for a walk or just \\\"resting your eyes,\\\" then record your brain during a demanding task.\",\"creation_date\":\"2016-07-22T09:31:01.293798Z\",\"modification_date\":\"2016-08-15T03:17:09.474983Z\",\"protocols\":[21618],\"meta\":{\"experiment\":30482,\"type\":\"strategy\",\"detection\":\"focus\",\"detection_label\":\"Improve focus\",\"image\":\"https://media-dev.assets.example/media/experiment_images/30482.jpg\",\"tags\":[{\"id\":292,\"tag\":\"breaks\",\"description\":\"Breaks\",\"public\":true,\"owner\":1}]}},{\"id\":30483,\"name\":\"Basic Recording\",\"description\":null,\"creation_date\":\"2016-08-02T06:10:19.437806Z\",\"modification_date\":\"2016-08-02T06:10:19.437826Z\",\"protocols\":[21618],\"meta\":{\"experiment\":30483,\"type\":null,\"detection\":null,\"detection_label\":null,\"image\":null,\"tags\":[]}}]}";

                //tags json
                Utilities.tagsjSon = "{\"count\":40,\"next\":null,\"previous\":null,\"results\":[{\"times_used\":0,\"tag\":\"upbeat-music\",\"description\":\"Upbeat music\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"deep-breaths\",\"description\":\"Deep breaths\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"nature-walk\",\"description\":\"Nature walk\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"computer-work\",\"description\":\"Computer Work\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"public-speaking\",\"description\":\"Public Speaking\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"learning-language\",\"description\":\"Learning Language\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"in-meeting\",\"description\":\"In Meeting \",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"browsing-web\",\"description\":\"Browsing Web\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"socializing\",\"description\":\"Socializing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"watching-sports\",\"description\":\"Watching Sports\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"watching-media\",\"description\":\"Watching Media\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"music-listening\",\"description\":\"Music Listening\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"playing-instrument\",\"description\":\"Playing Instrument\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"manual-labor\",\"description\":\"Manual Labor\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"playing-sport\",\"description\":\"Playing Sport \",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"friends\",\"description\":\"Friends\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"unplug\",\"description\":\"Unplug\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"proactive\",\"description\":\"Proactive\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"breaks\",\"description\":\"Breaks\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"demo\",\"description\":\"Demo\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"yoga\",\"description\":\"Yoga\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"relaxation\",\"description\":\"Relaxation\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"meditation\",\"description\":\"Meditation\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"programming\",\"description\":\"Programming\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"studying\",\"description\":\"Studying\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"memorizing\",\"description\":\"Memorizing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"brainstorming\",\"description\":\"Brainstorming\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"cooking\",\"description\":\"Cooking\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"reading\",\"description\":\"Reading\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"gaming\",\"description\":\"Gaming\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"tinkering\",\"description\":\"Tinkering\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"acting\",\"description\":\"Acting\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"writing\",\"description\":\"Writing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"painting\",\"description\":\"Painting\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"drawing\",\"description\":\"Drawing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"singing\",\"description\":\"Singing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"driving\",\"description\":\"Driving\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"dancing\",\"description\":\"Dancing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"walking\",\"description\":\"Walking\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"exercising\",\"description\":\"Exercising\",\"public\":true,\"owner\":1}]}";

                //demographics IDs
                DemographicsData.setDemographicIDsDev();

                // Without this break, control would fall into case 1 and overwrite every value
                // just set with the other configuration, including the demographic IDs.
                break;
            // Mode 1 is the value onCreate passes. Its activity list holds the same nine named
            // entries as mode 0, in a different order, under ids 31232 to 31240 instead of 30475
            // to 30483. Their tag ids and image locations differ too. The tag JSON carries the
            // same 40 tags as mode 0. Here every activity lists protocols [22530], which is why
            // ElsClient.PROTOCOL is set to that value.
            case 1:
                //PRODUCTION

                //experiment ID
                Utilities.BASIC_EXPERIMENT_ID = 31240;

                //protocol ID
                ElsClient.PROTOCOL = 22530;

                //activity json
                Utilities.activitiesjSon = "{\"count\":9,\"next\":null,\"previous\":null,\"results\":[{\"id\":31233,\"name\":\"Meditation - Be Mindful\",\"description\":\"Meditation has many benefits, but a big one is stress reduction. For 15 minutes, sit comfortably with your eyes closed and focus your attention on your breath. When other thoughts enter your mind, acknowledge them and then return your attention to your breathing.\",\"creation_date\":\"2016-09-06T08:55:38.736357Z\",\"modification_date\":\"2016-09-06T08:55:38.736370Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31233,\"type\":\"action\",\"detection\":\"stress\",\"detection_label\":\"Reduce stress\",\"image\":\"https://media.assets.example/media/experiment_images/31233.jpg\",\"tags\":[{\"id\":32,\"tag\":\"meditation\",\"description\":\"Meditation\",\"public\":true,\"owner\":1}]}},{\"id\":31232,\"name\":\"Nature Walk - to calm the nerves\",\"description\":\"Exposure to nature, compared to busy urban environments, has been shown to reduce stress and improve people's moods. Take a 10-15 minute walk through a green space to calm your nerves.\",\"creation_date\":\"2016-09-06T08:55:38.519486Z\",\"modification_date\":\"2016-09-06T08:55:38.519500Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31232,\"type\":\"action\",\"detection\":\"stress\",\"detection_label\":\"Reduce stress\",\"image\":\"https://media.assets.example/media/experiment_images/31232.jpg\",\"tags\":[{\"id\":36,\"tag\":\"nature-walk\",\"description\":\"Nature walk\",\"public\":true,\"owner\":1}]}},{\"id\":31235,\"name\":\"Proactive - take control\",\"description\":\"Emotional stress can occur when we feel things are out of our control. Being proactive can help aleviate this stress by giving us a sense of agency. Try being proactive, even about small things, during an activity where you usually feel out of control.\",\"creation_date\":\"2016-09-06T08:55:39.038311Z\",\"modification_date\":\"2016-09-06T08:55:39.038324Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31235,\"type\":\"strategy\",\"detection\":\"stress\",\"detection_label\":\"Reduce stress\",\"image\":\"https://media.assets.example/media/experiment_images/31235.jpg\",\"tags\":[{\"id\":38,\"tag\":\"proactive\",\"description\":\"Proactive\",\"public\":true,\"owner\":1}]}},{\"id\":31237,\"name\":\"Friends - hang with your people\",\"description\":\"Socializing with those you are close to and comfortable with can take your mind off your worries and reduce your stress. Record your brain activity while you spend time with friends to see if this strategy works for you.\",\"creation_date\":\"2016-09-06T08:55:39.302883Z\",\"modification_date\":\"2016-09-06T08:55:39.302894Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31237,\"type\":\"action\",\"detection\":\"stress\",\"detection_label\":\"Reduce stress\",\"image\":\"https://media.assets.example/media/experiment_images/31237.jpg\",\"tags\":[{\"id\":40,\"tag\":\"friends\",\"description\":\"Friends\",\"public\":true,\"owner\":1}]}},{\"id\":31239,\"name\":\"Breaks - give your brain a rest\",\"description\":\"Just like your muscles, your brain can benefit from a break during hard work. Improved focus and productivity often outweighs the time needed for a rest. Take a 5-10 minute break socializing, going for a walk or just \\\"resting your eyes,\\\" then record your brain during a demanding task.\",\"creation_date\":\"2016-09-06T08:55:39.750551Z\",\"modification_date\":\"2016-09-06T08:55:39.750564Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31239,\"type\":\"strategy\",\"detection\":\"focus\",\"detection_label\":\"Improve focus\",\"image\":\"https://media.assets.example/media/experiment_images/31239.jpg\",\"tags\":[{\"id\":42,\"tag\":\"breaks\",\"description\":\"Breaks\",\"public\":true,\"owner\":1}]}},{\"id\":31238,\"name\":\"Upbeat Music - focus on the beat\",\"description\":\"High tempo music at about 60 bps can improve your focus and attention, especially if you are weary or tired. Put on some upbeat music while you focus on a difficult task. Try different kinds of music in different sessions to see which type increases your focus the most.\",\"creation_date\":\"2016-09-06T08:55:39.540416Z\",\"modification_date\":\"2016-09-06T08:55:39.540429Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31238,\"type\":\"strategy\",\"detection\":\"focus\",\"detection_label\":\"Improve focus\",\"image\":\"https://media.assets.example/media/experiment_images/31238.jpg\",\"tags\":[{\"id\":41,\"tag\":\"upbeat-music\",\"description\":\"Upbeat music\",\"public\":true,\"owner\":1}]}},{\"id\":31240,\"name\":\"Basic Recording\",\"description\":null,\"creation_date\":\"2016-09-06T08:55:40.072189Z\",\"modification_date\":\"2016-09-06T08:55:40.072201Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31240,\"type\":null,\"detection\":null,\"detection_label\":null,\"image\":null,\"tags\":[]}},{\"id\":31234,\"name\":\"Deep Breaths - to slow down\",\"description\":\"Slow, deep breaths activate your body's parasympathetic nervous system which turns down your stress response. Try to lengthen and deepen your breath during an activity that you usually find stressful.\",\"creation_date\":\"2016-09-06T08:55:38.908528Z\",\"modification_date\":\"2016-09-06T08:55:38.908541Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31234,\"type\":\"strategy\",\"detection\":\"stress\",\"detection_label\":\"Reduce stress\",\"image\":\"https://media.assets.example/media/experiment_images/31234.jpg\",\"tags\":[{\"id\":37,\"tag\":\"deep-breaths\",\"description\":\"Deep breaths\",\"public\":true,\"owner\":1}]}},{\"id\":31236,\"name\":\"Unplugged - disconnect to tune In\",\"description\":\"Social media, emails, text messages....they all vie for our attention and can distract from the task at hand. Turn off your phone, close your email and social media tabs and pick up that task that you've been struggling to complete. See if your focus improves.\",\"creation_date\":\"2016-09-06T08:55:39.186574Z\",\"modification_date\":\"2016-09-06T08:55:39.186585Z\",\"protocols\":[22530],\"meta\":{\"experiment\":31236,\"type\":\"strategy\",\"detection\":\"focus\",\"detection_label\":\"Improve focus\",\"image\":\"https://media.assets.example/media/experiment_images/31236.jpg\",\"tags\":[{\"id\":39,\"tag\":\"unplug\",\"description\":\"Unplug\",\"public\":true,\"owner\":1}]}}]}";

                //tags json
                Utilities.tagsjSon = "{\"count\":40,\"next\":null,\"previous\":null,\"results\":[{\"times_used\":0,\"tag\":\"upbeat-music\",\"description\":\"Upbeat music\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"deep-breaths\",\"description\":\"Deep breaths\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"nature-walk\",\"description\":\"Nature walk\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"computer-work\",\"description\":\"Computer Work\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"public-speaking\",\"description\":\"Public Speaking\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"learning-language\",\"description\":\"Learning Language\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"in-meeting\",\"description\":\"In Meeting \",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"browsing-web\",\"description\":\"Browsing Web\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"socializing\",\"description\":\"Socializing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"watching-sports\",\"description\":\"Watching Sports\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"watching-media\",\"description\":\"Watching Media\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"music-listening\",\"description\":\"Music Listening\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"playing-instrument\",\"description\":\"Playing Instrument\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"manual-labor\",\"description\":\"Manual Labor\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"playing-sport\",\"description\":\"Playing Sport \",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"friends\",\"description\":\"Friends\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"unplug\",\"description\":\"Unplug\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"proactive\",\"description\":\"Proactive\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"breaks\",\"description\":\"Breaks\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"demo\",\"description\":\"Demo\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"yoga\",\"description\":\"Yoga\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"relaxation\",\"description\":\"Relaxation\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"meditation\",\"description\":\"Meditation\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"programming\",\"description\":\"Programming\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"studying\",\"description\":\"Studying\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"memorizing\",\"description\":\"Memorizing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"brainstorming\",\"description\":\"Brainstorming\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"cooking\",\"description\":\"Cooking\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"reading\",\"description\":\"Reading\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"gaming\",\"description\":\"Gaming\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"tinkering\",\"description\":\"Tinkering\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"acting\",\"description\":\"Acting\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"writing\",\"description\":\"Writing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"painting\",\"description\":\"Painting\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"drawing\",\"description\":\"Drawing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"singing\",\"description\":\"Singing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"driving\",\"description\":\"Driving\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"dancing\",\"description\":\"Dancing\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"walking\",\"description\":\"Walking\",\"public\":true,\"owner\":1},{\"times_used\":0,\"tag\":\"exercising\",\"description\":\"Exercising\",\"public\":true,\"owner\":1}]}";

                //demographics IDs
                DemographicsData.setDemographicIDsProduct();

                // Leaves the switch. As the last case this break does not change behaviour, but
                // without it a case added below would receive fall-through from mode 1.
                break;
        }
    }



    /**
     * Static accessor for the context saved in onCreate. It returns null if called before the
     * Application's onCreate has run, for example from a content provider's onCreate, which the
     * framework runs earlier.
     */
    public static Context getAppContext() {
        // Reads the same public static field that other code can also read or overwrite directly,
        // so this returns whatever value was last assigned there.
        return MyApplication.context;
    }
}

/*
 * Robolectric tests that drive the app from its launch screen to home, with a signed-up user and
 * usually a connected headset, and then check capture, the relaxation baseline, the tags screen
 * and a recommended activity. home() signs up, seeds tag uses, walks the started activities to
 * home and can connect a headset, so every test calls it first. The shared fields hold the user,
 * the home controller and the connect time, and the helpers read them. Screens opened over home
 * are taken with next(), and home is paused and stopped with away() and brought back with back(),
 * so home's lifecycle follows Android's order. Checks compare the screens with the local database,
 * the chunk files and the cloud replies from ElsClient.
 */
package com.zennelor.recording;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.zennelor.Host;
import com.zennelor.activities.ActivityDetails;
import com.zennelor.baseline.Activity_Baseline_Relax;
import com.zennelor.bluetooth.Zennelor;
import com.zennelor.comparison.Activity_PieChart_Compare;
import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.databaseoffline.DatabaseOffline;
import com.zennelor.headset.HeadsetUtils;
import com.zennelor.home.Home_Fragment;
import com.zennelor.home.Object_History_Item;
import com.zennelor.home.ViewPager_HomeScreen;
import com.zennelor.insightapp.R;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.splashscreen.LaunchScreen;
import com.zennelor.tags.ActivityTags;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Capture, relaxation baseline, tags, recommended activity; from home with a connected headset. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * Taken in setUp after Host.fresh(), and used for the started-activity shadow and the local
     * database.
     */
    Application app;
    /**
     * Home's controller, set by home(); away() and back() drive its lifecycle through it.
     */
    ActivityController<? extends Activity> home;
    /**
     * The id that Host.savedToken returns for the signed-up account; it keys the database name,
     * the tag uses and the cloud queries.
     */
    int user;
    /**
     * Uptime just before the headset row is tapped in connect();
     * endingWithNothingCapturedShowsTheNoDataDialog times its Begin tap from it.
     */
    long connectedAt;

    @Before
    public void setUp() throws Exception {
        // Called before the application is taken, so that each test starts from the host's fresh
        // state.
        Host.fresh();
        app = RuntimeEnvironment.getApplication();
    }

    /** Waits for the app to start an activity and creates it as the host does, keeping its controller. */
    static ActivityController<? extends Activity> next(long max) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Intent goes into a one-slot array because the lambda can only write to an
        // effectively final local; the poll both takes and tests the next started intent.
        Intent[] got = new Intent[1];
        // Fails if no activity is started within max ms; each call takes one intent, so calls must
        // match the order of starts.
        assertTrue(Host.settle(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null, max));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(got[0].getComponent().getClassName());
        // setup() runs create, start, post-create, resume and post-resume, and visible() attaches
        // the window, so the screen can be clicked like a real one.
        return Robolectric.buildActivity(c, got[0]).setup().visible();
    }

    /**
     * Signed up and in with the token stored as SignIn does, the tags given have been used ten times
     * each; the app's start to home; then an Insight connected from home.
     */
    void home(boolean baselineToday, boolean connect, String... usedTags) throws Exception {
        String[] out = new String[1];
        // signUp must return 0, or the test stops before any screen is built.
        assertEquals(0, ElsClient.signUp("rec1", "Secret123", "Rita", "Cole", "rita@example.com", "F",
                "1990-03-03", "Right", "DE", out));
        user = Host.savedToken("rec1", "Secret123");
        // Each of the given tags is added ten times; with no tags the call runs with an empty
        // array and a count of 0.
        for (int i = 0; i < 10; i++)
            ElsClient.addTags(user, usedTags, usedTags.length);
        // The user id and the optional baseline date are stored before LaunchScreen is built, so
        // that the app's start reads them.
        UserDetails.storeUserID(app, user);
        if (baselineToday) // as Activity_Baseline_Relax stores it
            UserDetails.storeBaselineDate(app, user, Utilities.getToday());
        Robolectric.buildActivity(LaunchScreen.class).setup().visible();
        // The app starts three activities in a row from the launch screen; only the third is kept,
        // and it must be the home pager.
        next(20000);
        next(20000);
        home = next(20000);
        assertEquals(ViewPager_HomeScreen.class, home.get().getClass());
        // Robolectric hands a sticky broadcast to a receiver inside registerReceiver, before home's
        // onResume has registered the rest; a phone delivers it after onResume. A network blip
        // gives the phone's order, and home loads its activity rows.
        Host.network(false);
        Host.run(500);
        Host.network(true);
        ViewGroup inApp = home.get().findViewById(R.id.ll_home_inApp);
        // Waits for both the in-app rows on screen and the static basicActivitiesList, which later
        // tests read by index.
        assertTrue(Host.settle(() -> inApp.getChildCount() > 0 && Home_Fragment.basicActivitiesList.size() > 0, 10000));
        if (connect)
            connect();
    }

    /** Home's "?" banner opens the choose-headset dialog; a tap on the first Insight connects it. */
    void connect() {
        // The banner opens the dialog; its list is tapped only after 1200 ms have passed.
        home.get().findViewById(R.id.rl_home_lost_connection).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        Host.run(1200);
        // Taken just before the tap, so the EmoState timing is measured from the connect.
        connectedAt = SystemClock.uptimeMillis();
        shadowOf((ListView) d.findViewById(R.id.lvInsights)).performItemClick(0);
        // Connected means both the headset flag and a non-empty session id; either one alone is
        // not enough.
        assertTrue(Host.settle(() -> HeadsetUtils.isHeadsetConnected && !ConnectionManager.sessionID.isEmpty(), 10000));
        Host.run(5000); // the sensors settle
    }

    /** Another screen over home, and back, as Android drives home's lifecycle. */
    void away() {
        // pause() comes before stop(), as when another activity covers home.
        home.pause().stop();
    }

    void back() {
        // restart() and then resume(), the order Android uses when home comes back; the 100 ms let
        // posted work run.
        home.restart().resume();
        Host.run(100);
    }

    /** Capture on home (a baseline was done today): the tags screen over home. */
    Activity captureToTags() throws Exception {
        // Needs a baseline stored for today; without one the capture button opens the baseline
        // screen, and tagsScreen() fails its class check.
        home.get().findViewById(R.id.btn_home_capture).performClick();
        Activity tags = tagsScreen();
        // Home is paused only after the tags screen exists, which is the order a phone gives.
        away();
        return tags;
    }

    /** The tags screen the app opens, once its tags are fetched. */
    static Activity tagsScreen() throws Exception {
        Activity tags = next(10000).get();
        assertEquals(ActivityTags.class, tags.getClass());
        // The tags screen is returned once no showing dialog reads "Fetching Tags.", so the rows
        // are filled.
        assertTrue(Host.settle(() -> !busy("Fetching Tags."), 10000));
        return tags;
    }

    /** Types into the tag field and taps the n-th row shown. */
    static void pick(Activity tags, String text, int n) {
        type(tags, text);
        ((ViewGroup) tags.findViewById(R.id.li_tag_recommend)).getChildAt(n).performClick();
        Host.run(100);
    }

    static void type(Activity tags, String text) {
        ((TextView) tags.findViewById(R.id.ed_ActivityTags_addnewtag)).setText(text);
        Host.run(100);
    }

    /** Begin on the tags screen: it sends "Recording" and closes, and home comes back. */
    void begin(Activity tags) {
        tags.findViewById(R.id.btn_tags_begin).performClick();
        Host.run(500);
        // Begin must finish the tags screen within 500 ms; back() then resumes home, as Android
        // would.
        assertTrue(tags.isFinishing());
        back();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> rows(Activity tags, int list, int label) {
        ViewGroup g = tags.findViewById(list);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++)
            l.add(((TextView) g.getChildAt(i).findViewById(label)).getText().toString());
        return l;
    }

    /** Whether a loading dialog with that text shows. */
    static boolean busy(String text) {
        // A match needs a showing dialog whose tv_deatil text equals the given text exactly; with
        // no shown dialogs the result is false.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.tv_deatil) != null && text.equals(((TextView) d.findViewById(R.id.tv_deatil)).getText().toString()))
                return true;
        return false;
    }

    /** Text of the newest message dialog shown. */
    static String dialogText() {
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog back and takes the first with tvInfo, whether or
        // not it still shows; with none it returns "".
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).findViewById(R.id.tvInfo) != null)
                return ((TextView) shown.get(i).findViewById(R.id.tvInfo)).getText().toString();
        return "";
    }

    @Test
    public void captureRecordsThenEndSavesAndOpensCompare() throws Exception {
        // A baseline today and a connected headset, so capture goes straight to the tags screen.
        home(true, true);
        Activity h = home.get();
        Activity tags = captureToTags();
        pick(tags, "read", 0);
        begin(tags);
        assertEquals("END CAPTURE", text(h, R.id.btn_text_capture));
        assertEquals(View.VISIBLE, h.findViewById(R.id.li_tags_home_caturing).getVisibility());
        assertEquals("Reading", text(h, R.id.tv_tag1_history));
        // With one tag picked, the second tag row stays hidden.
        assertEquals(View.GONE, h.findViewById(R.id.rl_item_tag2).getVisibility());
        assertEquals(View.GONE, h.findViewById(R.id.li_homefragment_history_and_activities).getVisibility());
        // After ten seconds of recording the clock reads ten seconds and the chart holds at least
        // 19 focus points.
        Host.run(10000);
        assertEquals("00:00:10", text(h, R.id.tv_home_time)); // EC_GetTimeRecording on each EmoState
        // focusValues is private to the chart view's class, so it is read by reflection.
        java.lang.reflect.Field f = h.findViewById(R.id.charts_fragmenthome).getClass().getDeclaredField("focusValues");
        f.setAccessible(true);
        assertTrue(((List<?>) f.get(h.findViewById(R.id.charts_fragmenthome))).size() >= 19);

        String session = ConnectionManager.sessionID;
        h.findViewById(R.id.btn_home_capture).performClick();
        Activity compare = next(20000).get();
        assertEquals(Activity_PieChart_Compare.class, compare.getClass());
        assertEquals("CAPTURE", text(h, R.id.btn_text_capture));
        SessionData shown = (SessionData) compare.getIntent().getSerializableExtra("DataObject");
        // The capture range is read from Home_Fragment's static start and end indexes after End.
        int start = Home_Fragment.indexCaptureStart, end = Home_Fragment.indexCaptureEnd;
        assertTrue(end - start >= 19);
        // The report is generated again offline for the same session, tag and range, and the six
        // scores must match the compare screen's SessionData in this order: engagement, focus,
        // interest, relaxation, stress, excitement.
        int[] report = ElsClient.genReportOffline(user, session, "reading", start, end);
        int[] got = {shown.getCurrentEngagementScore(), shown.getCurrentFocusScore(), shown.getCurrentInterestScore(),
                shown.getCurrentRelaxationScore(), shown.getCurrentStressScore(), shown.getCurrentExcitementScore()};
        assertArrayEquals(report, got);
        assertTrue(report[0] > 0);
        assertEquals("AfterGenReport", compare.getIntent().getStringExtra("AfterGenReport"));
        assertEquals(session, shown.getSessionID());
        // the affectiv file of that range, the database row and the cloud's marked action
        File[] chunks = new File(android.os.Environment.getExternalStorageDirectory(), "MyZennelorApp/Chunks")
                .listFiles((d, n) -> n.contains(session) && n.contains("affectiv") && n.contains("_" + start + "_" + end));
        assertEquals(1, chunks.length);
        DatabaseOffline db = new DatabaseOffline(app);
        db.openDatabase("DataBase" + user);
        ArrayList<Object_History_Item> stored = db.loadAllSession("DataBase" + user);
        db.closeDatabase();
        assertEquals(1, stored.size());
        assertEquals(Arrays.asList("Reading"), stored.get(0).getArrTags());
        assertEquals(report[3], stored.get(0).getRelaxationScore());
        JSONObject rec = new JSONObject(ElsClient.getListHistory(user, 1, 15, ElsClient.mAlias, ElsClient.PROTOCOL))
                .getJSONArray("results").getJSONObject(0);
        assertEquals("reading", rec.getJSONArray("tags").getJSONObject(0).getString("tag"));
    }

    @Test
    public void endingWithNothingCapturedShowsTheNoDataDialog() throws Exception {
        home(true, false);
        Activity h = home.get();
        h.findViewById(R.id.btn_home_capture).performClick();
        // Capture with no headset shows this message and starts nothing, so connect() follows.
        assertEquals("Please turn on and connect to your headset to start a recording.", dialogText());
        connect();
        Activity tags = captureToTags();
        pick(tags, "read", 0);
        // Begin, and End before the headset's next EmoState (one each 500 ms from the connect)
        Host.run(520 - (SystemClock.uptimeMillis() - connectedAt) % 500); // just after an EmoState
        // Begin is tapped directly instead of through begin(), so home comes back without the 100
        // ms wait and End comes before the next EmoState.
        tags.findViewById(R.id.btn_tags_begin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.restart().resume();
        h.findViewById(R.id.btn_home_capture).performClick();
        // Polls in real time, up to 400 tries of 10 ms each, idling the main looper each time,
        // until the "No metrics" dialog shows.
        for (int i = 0; i < 400 && !dialogText().startsWith("No metrics"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Equal start and end indexes mean an empty range, so no compare screen, database row or
        // history entry may appear.
        assertEquals(Home_Fragment.indexCaptureStart, Home_Fragment.indexCaptureEnd);
        assertEquals("No metrics were captured due to low contact quality. This recording will not be saved in your history. Please try again.", dialogText());
        assertNull(shadowOf(app).getNextStartedActivity());
        DatabaseOffline db = new DatabaseOffline(app);
        db.openDatabase("DataBase" + user);
        assertEquals(0, db.loadAllSession("DataBase" + user).size());
        db.closeDatabase();
    }

    @Test
    public void aCaptureStartsAndAppearsOnceAfterVisits() throws Exception {
        home(true, true);
        // A visit to another screen and back before the capture; the history must still show the
        // session only once.
        away(); // e.g. the profile screen, and back
        back();
        Activity tags = captureToTags();
        pick(tags, "rea", 0);
        begin(tags);
        Host.run(5000);
        String session = ConnectionManager.sessionID;
        home.get().findViewById(R.id.btn_home_capture).performClick();
        assertEquals(Activity_PieChart_Compare.class, next(20000).get().getClass());
        ListView history = home.get().findViewById(R.id.lv_history);
        Host.run(500);
        int rows = 0;
        // Counts history rows whose session id is this session; exactly one must match.
        for (int i = 0; i < history.getAdapter().getCount(); i++)
            rows += session.equals(((Object_History_Item) history.getAdapter().getItem(i)).getSessionID()) ? 1 : 0;
        assertEquals(1, rows);
        // the headset goes away: the session stops, and the cloud keeps the actions marked in it
        Zennelor.IEE_DisconnectDevice();
        assertTrue(Host.settle(() -> !HeadsetUtils.isHeadsetConnected, 5000));
        JSONArray list = new JSONObject(ElsClient.getListHistory(user, 1, 15, ElsClient.mAlias, ElsClient.PROTOCOL)).getJSONArray("results");
        assertEquals(1, list.length());
        assertEquals(1, new JSONObject(list.getJSONObject(0).getString("report_json")).getJSONArray("activityScores").length());
    }

    @Test
    public void baselineFromCaptureMarksBothPhasesThenTags() throws Exception {
        // No baseline today, so capture opens the baseline screen.
        home(false, true);
        Activity h = home.get();
        h.findViewById(R.id.btn_home_capture).performClick();
        Activity base = next(10000).get();
        assertEquals(Activity_Baseline_Relax.class, base.getClass());
        away();
        assertEquals("BEGIN", text(base, R.id.tv_baseline_start));
        base.findViewById(R.id.btn_baseline_start).performClick();
        // Timeline from Begin: at 2.5 s the button is gone and the countdown reads 3; at 5.5 s the
        // eyes-open phase reads 15; at 20.5 s it shows complete; at 23.5 s the eyes-closed guide
        // shows.
        Host.run(2500);
        assertEquals(View.GONE, base.findViewById(R.id.btn_baseline_start).getVisibility());
        assertEquals("3", text(base, R.id.tv_baseline_countdown));
        Host.run(3000);
        assertEquals("15", text(base, R.id.tv_relax_time_countdown)); // eyes open, marked
        Host.run(15000);
        assertEquals(View.VISIBLE, base.findViewById(R.id.tv_complete).getVisibility());
        Host.run(3000);
        assertEquals("relax\nwith your eyes closed", text(base, R.id.tv_baseline_guide));
        // The date is stored only when both phases are done, at 42.5 s from Begin.
        assertEquals("", UserDetails.fetchBaselineDate(app, user));
        Host.run(19000); // eyes closed, marked; done
        assertEquals(Utilities.getToday(), UserDetails.fetchBaselineDate(app, user));
        Activity tags = tagsScreen();
        assertTrue(base.isFinishing());
        // The tags screen gets the first of Home_Fragment.basicActivitiesList as its activity.
        assertEquals(Home_Fragment.basicActivitiesList.get(0).getActivityID(),
                ((com.zennelor.activities.Activities) tags.getIntent().getSerializableExtra("ActivityObject")).getActivityID());
        // the cloud has today's baseline from the markers: with the phone's date gone, the next
        // capture still goes straight to tags
        tags.findViewById(R.id.btn_tags_back).performClick();
        Host.run(500);
        assertTrue(tags.isFinishing());
        back();
        assertEquals(Utilities.getToday(), ElsClient.getLastBaselineTest(user));
        // The phone's date is cleared; captureToTags() still reaches the tags screen, and the date
        // is stored again from the cloud's.
        UserDetails.storeBaselineDate(app, user, "");
        captureToTags();
        assertEquals(Utilities.getToday(), UserDetails.fetchBaselineDate(app, user));
    }

    @Test
    public void baselineCancelledOrHeadsetLostStoresNothing() throws Exception {
        home(false, true);
        home.get().findViewById(R.id.btn_home_capture).performClick();
        Activity base = next(10000).get();
        away();
        base.findViewById(R.id.btn_baseline_start).performClick();
        Host.run(3000);
        base.findViewById(R.id.btn_baseline_back).performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Cancel baseline recording?", ((TextView) ask.findViewById(R.id.tvNotice)).getText().toString());
        // btnOk keeps the baseline and btnSettings cancels it, as the inline labels read.
        ask.findViewById(R.id.btnOk).performClick(); // "Do not cancel"
        Host.run(1000);
        assertFalse(base.isFinishing());
        base.findViewById(R.id.btn_baseline_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSettings).performClick(); // "Cancel"
        Host.run(1000);
        assertTrue(base.isFinishing());
        back();
        home.get().findViewById(R.id.btn_home_capture).performClick();
        Activity again = next(10000).get();
        assertEquals(Activity_Baseline_Relax.class, again.getClass());
        away();
        again.findViewById(R.id.btn_baseline_start).performClick();
        Host.run(3000);
        // Losing the headset three seconds into the baseline finishes the screen within two
        // seconds.
        Zennelor.IEE_DisconnectDevice();
        Host.run(2000);
        assertTrue(again.isFinishing());
        // 45 s is longer than a full baseline of 42.5 s, so no late step may store a date or start
        // the tags screen.
        Host.run(45000);
        assertEquals("", UserDetails.fetchBaselineDate(app, user));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tagsRecommendSearchAddAtMostTwoThenBegin() throws Exception {
        // Reading is used ten times and Yoga nine, so only Reading reaches the ten uses that the
        // tags screen recommends.
        home(true, true, "reading");
        for (int i = 0; i < 9; i++)
            ElsClient.addTags(user, new String[]{"yoga"}, 1);
        Activity h = home.get();
        Activity tags = captureToTags();
        Intent opened = tags.getIntent();
        List<String> reading = Arrays.asList("Reading");
        assertEquals(reading, rows(tags, R.id.li_tag_recommend, R.id.tv_tags_lv_recommend)); // used ten times or more
        tags.findViewById(R.id.btn_tags_begin).performClick();
        assertEquals("Please add at least one tag.", dialogText());
        // Two letters do not start the search, so the recommended rows stay the same.
        type(tags, "yo"); // the search starts at three letters
        assertEquals(reading, rows(tags, R.id.li_tag_recommend, R.id.tv_tags_lv_recommend));
        pick(tags, "yog", 0);
        assertEquals(Arrays.asList("Yoga"), rows(tags, R.id.li_tags_added, R.id.tv_tags_lv_added));
        TextView field = tags.findViewById(R.id.ed_ActivityTags_addnewtag);
        assertEquals("Add activity…", field.getHint().toString());
        field.setText("piano");
        // The Done action on the keyboard adds the typed text as a tag, shown as Piano.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.run(100);
        assertEquals(Arrays.asList("Yoga", "Piano"), rows(tags, R.id.li_tags_added, R.id.tv_tags_lv_added));
        // With two tags added the field is hidden, and a third tap shows the limit message and
        // adds nothing.
        assertEquals(View.GONE, field.getVisibility());
        ((ViewGroup) tags.findViewById(R.id.li_tag_recommend)).getChildAt(0).performClick(); // Reading
        assertEquals("We are sorry. But at the moment you cannot add more than 2 tags.", dialogText());
        assertEquals(2, ((ViewGroup) tags.findViewById(R.id.li_tags_added)).getChildCount());
        begin(tags);
        // Begin sends exactly one broadcast with the "Recording" action.
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(i -> "Recording".equals(i.getAction())).count());
        assertArrayEquals(new String[]{"yoga", "Piano"}, ActivityTags.tags);
        assertEquals("Yoga", text(h, R.id.tv_tag1_history));
        assertEquals("Piano", text(h, R.id.tv_tag2_history));
        // the uses are kept on the phone: offline (the app's offline mode) Yoga's tenth use counts
        Host.network(false);
        // With the network off and the default user details set, the tags screen is opened again
        // with the intent of the first one.
        ElsClient.setDefaultUserDetail(user);
        Activity offline = Robolectric.buildActivity(ActivityTags.class, opened).setup().visible().get();
        assertTrue(Host.settle(() -> !busy("Fetching Tags."), 10000));
        // This Begin counted as Yoga's tenth use on the phone, so offline both Reading and Yoga
        // are recommended.
        assertEquals(Arrays.asList("Reading", "Yoga"), rows(offline, R.id.li_tag_recommend, R.id.tv_tags_lv_recommend));
    }

    @Test
    public void recommendedActivityOpensDetailsThenBaselineAndCapturesWithItsTag() throws Exception {
        // Neither a baseline nor a headset, so tapping the first in-app row shows the connect
        // message first.
        home(false, false);
        Activity h = home.get();
        ViewGroup inApp = h.findViewById(R.id.ll_home_inApp);
        inApp.getChildAt(0).performClick();
        assertEquals("Please turn on and connect to your headset to start a recording.", dialogText());
        connect();
        inApp.getChildAt(0).performClick();
        Activity details = next(5000).get();
        assertEquals(ActivityDetails.class, details.getClass());
        away();
        assertEquals("Unplugged", text(details, R.id.subTitle1));
        assertEquals("no screens, no pings", text(details, R.id.subTitle2));
        assertTrue(text(details, R.id.tv_activitydetails_details).startsWith("Silence the phone"));
        // the catalog has no picture for it: Picasso fails and the activity's own drawable shows
        View image = details.findViewById(R.id.imgv_bg_activity_detail);
        // Waits until the detail image's background comes from the activity's own drawable
        // resource.
        assertTrue(Host.settle(() -> image.getBackground() != null
                && shadowOf(image.getBackground()).getCreatedFromResId() == R.drawable.bg_unplug_to_plug_in_v2, 10000));
        // no baseline today: the baseline first, then the tags with the activity's own tag
        details.findViewById(R.id.btn_ActivityDetails_Begin).performClick();
        Activity base = next(10000).get();
        assertEquals(Activity_Baseline_Relax.class, base.getClass());
        // Begin on the details screen opens the baseline and finishes the details screen.
        assertTrue(details.isFinishing());
        base.findViewById(R.id.btn_baseline_start).performClick();
        // 43 s cover the full 42.5 s baseline, after which the tags screen opens with the
        // activity's Unplug tag already added.
        Host.run(43000);
        Activity tags = tagsScreen();
        assertEquals(Arrays.asList("Unplug"), rows(tags, R.id.li_tags_added, R.id.tv_tags_lv_added));
        begin(tags);
        assertEquals("END CAPTURE", text(h, R.id.btn_text_capture));
        // After Begin, home records with the activity's tag as its first tag.
        assertEquals("Unplug", text(h, R.id.tv_tag1_history));
    }
}

package com.zennelor.history;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.zennelor.Host;
import com.zennelor.bluetooth.Zennelor;
import com.zennelor.comparison.Activity_PieChart_Compare;
import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.databaseoffline.DatabaseOffline;
import com.zennelor.home.Object_History_Item;
import com.zennelor.home.ViewPager_HomeScreen;
import com.zennelor.insightapp.R;
import com.zennelor.neurofeedback.NeurofeedbackReport;
import com.zennelor.sdk.SWIGTYPE_p_int;
import com.zennelor.sdk.SWIGTYPE_p_void;
import com.zennelor.sdk.edkJava;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.splashscreen.LaunchScreen;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** Browse, search by tag, open and delete past recordings, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private int user;
    private FragmentActivity home;
    private ListView list;
    private int captureStart, captureEnd;

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        String[] out = new String[1];
        assertEquals(0, ElsClient.signUp("carol3", "Secret123", "Carol", "Lee", "carol@example.com", "F",
                "1990-03-03", "Right", "DE", out));
        signIn();
        Zennelor.IEE_EmoInitDevice(app);
        Zennelor.IEE_RefreshScanDevice();
        Zennelor.IEE_ConnectInsightDevice(0);
    }

    /** Signed in through the app's ElsClient calls, token and id stored as SignIn does. */
    private void signIn() {
        user = Host.savedToken("carol3", "Secret123");
    }

    /** One headset session with one capture of each action, through the app's ElsClient calls; its id. */
    private String capture(String... actions) {
        String id = ElsClient.createSessionOnline(user, Utilities.BASIC_EXPERIMENT_ID, new String[1]);
        SWIGTYPE_p_int p = edkJava.new_int_p();
        ElsClient.startRecord(user);
        ElsClient.markerActionDataStart(user, "", p);
        for (String action : actions) {
            Host.run(500);
            ElsClient.markerActionDataEnd(user, "", p);
            ElsClient.markerActionDataStart(user, action, p);
            Host.run(2000);
            ElsClient.markerActionDataEnd(user, action, p);
            ElsClient.markerActionDataStart(user, "", p);
        }
        ElsClient.stopRecord(user);
        return id;
    }

    /**
     * With the app running: the headset connected through the app's ConnectionManager (which makes
     * the session and starts recording), then one capture with home's marker calls. Its session id.
     */
    private String liveCapture(String action) {
        ConnectionManager cm = ConnectionManager.shareInstance(home);
        cm.refreshDevices();
        cm.connectToInsight(0);
        Host.settle(() -> !ConnectionManager.sessionID.isEmpty(), 5000);
        Host.run(500);
        SWIGTYPE_p_int p = edkJava.new_int_p();
        ElsClient.markerActionDataEnd(user, "", p);
        captureStart = ElsClient.markerActionDataStart(user, action, p);
        Host.run(2000);
        captureEnd = ElsClient.markerActionDataEnd(user, action, p);
        ElsClient.markerActionDataStart(user, "", p);
        return ConnectionManager.sessionID;
    }

    /** n recordings, oldest first, by id. */
    private List<String> record(int n, String action) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < n; i++)
            ids.add(capture(action));
        return ids;
    }

    /**
     * A capture with no cloud (the app started offline), whose session never reached the cloud: the
     * offline report and the database row as home's End capture writes them; then signed in again.
     */
    private String offlineCapture() {
        ElsClient.setDefaultUserDetail(user);
        String id = ElsClient.createSessionOffline(user, Utilities.BASIC_EXPERIMENT_ID, new String[1]);
        SWIGTYPE_p_int p = edkJava.new_int_p();
        ElsClient.startRecord(user);
        String date = Utilities.getUTCTime();
        int start = ElsClient.markerActionDataStart(user, "reading", p);
        Host.run(2000);
        int end = ElsClient.markerActionDataEnd(user, "reading", p);
        ElsClient.stopRecord(user);
        int[] s = ElsClient.genReportOffline(user, id, "reading", start, end);
        DatabaseOffline db = new DatabaseOffline(app);
        db.openDatabase("DataBase" + user);
        db.innsertSession("DataBase" + user, id, "reading", "", date, 2, s[2], s[5], s[0], s[1], s[4], s[3], "reading", start, end, "3.0");
        db.closeDatabase();
        signIn();
        return id;
    }

    private boolean inDatabase(String id) {
        DatabaseOffline db = new DatabaseOffline(app);
        db.openDatabase("DataBase" + user);
        boolean found = db.checkIfSessionIsExisted("DataBase" + user, id);
        db.closeDatabase();
        return found;
    }

    /** The app's start to home, with the network on or off. */
    private void launch(boolean online) {
        // the headset goes off; the engine's events of that earlier use are taken, as that run did
        Zennelor.IEE_DisconnectDevice();
        edkJava.IEE_EngineConnect("");
        SWIGTYPE_p_void event = edkJava.IEE_EmoEngineEventCreate();
        while (edkJava.IEE_EngineGetNextEvent(event) == 0) ;
        Host.network(online);
        Robolectric.buildActivity(LaunchScreen.class).setup().visible().get();
        Host.next(20000);
        Host.next(20000);
        home = (FragmentActivity) Host.next(20000);
        assertEquals(ViewPager_HomeScreen.class, home.getClass());
        list = home.findViewById(R.id.lv_history);
        Host.settle(() -> count() > 0 || info() != null, 10000);
        Host.run(1000);
    }

    /** The text of the information dialog on screen, or null. */
    private CharSequence info() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.tvInfo) != null)
                return ((TextView) d.findViewById(R.id.tvInfo)).getText();
        return null;
    }

    private int count() {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private List<String> shown() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count(); i++)
            ids.add(((Object_History_Item) list.getAdapter().getItem(i)).getSessionID());
        return ids;
    }

    private static List<String> newestFirst(List<String> ids) {
        List<String> l = new ArrayList<>(ids);
        Collections.reverse(l);
        return l;
    }

    /** Scrolls the list to its last row, as a finger does, and lets a next page come in. */
    private void scrollToEnd(int expected) {
        list.setSelection(count() - 1);
        Host.settle(() -> count() >= expected, 5000);
        Host.run(500);
    }

    private void search(String text) {
        SearchView sv = home.findViewById(R.id.searchView_history);
        sv.performClick();
        sv.setQuery(text, true);
        Host.settle(() -> !home.findViewById(R.id.li_progress_load_more).isShown() && count() > 0, 5000);
        Host.run(500);
    }

    /** The search field's close button: a first tap clears the text, a second closes the search. */
    private void closeSearch() {
        View close = home.findViewById(R.id.searchView_history).findViewById(app.getResources().getIdentifier("android:id/search_close_btn", null, null));
        close.performClick();
        close.performClick();
        Host.run(500);
    }

    /** Taps the row and returns the screen History starts for it (not created). */
    private Intent open(int position) {
        shadowOf(list).performItemClick(position);
        Intent[] got = new Intent[1];
        Host.settle(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        return got[0];
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void browsePagesMergesRefreshesAndFeedsHomeStrip() throws Exception {
        List<String> cloud = record(16, "breaks");
        String saved = offlineCapture();
        launch(true);
        List<String> expected = newestFirst(cloud.subList(1, 16));
        expected.add(0, saved);
        assertEquals(expected, shown());
        ViewGroup strip = home.findViewById(R.id.ll_home_history);
        assertEquals(4, strip.getChildCount());
        String title = ((Object_History_Item) list.getAdapter().getItem(2)).getTv_title();
        assertEquals(title.split("-")[1].trim(), ((TextView) strip.getChildAt(3).findViewById(R.id.tv_item_history_time)).getText());

        scrollToEnd(17);
        expected.add(cloud.get(0));
        assertEquals(expected, shown());
        // the end: scrolling on loads nothing more
        scrollToEnd(17);
        assertEquals(View.GONE, home.findViewById(R.id.li_progress_load_more).getVisibility());
        assertEquals(expected, shown());

        String newest = liveCapture("breaks");
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(home.findViewById(R.id.swipe_refresh_lv))).onRefresh();
        Host.settle(() -> count() == 16, 5000);
        // rows by date, the phone-only row among them
        assertEquals(newest, shown().get(0));
        assertEquals(saved, shown().get(1));
    }

    @Test
    public void offlineShowsSavedRecordingsAndMessage() throws Exception {
        String saved = offlineCapture();
        launch(false);
        assertEquals(Collections.singletonList(saved), shown());
        assertEquals(View.VISIBLE, home.findViewById(R.id.reNoInternet).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.searchView_history).getVisibility());
    }

    @Test
    public void searchByTagSuggestsPagesAndCloses() throws Exception {
        List<String> focus = record(16, "neurofeedback-focus");
        List<String> breaks = record(2, "breaks");
        // the stored token is no longer known to the cloud (a newer sign-in replaced it)
        UserDetails.storeToken(app, "revoked", System.currentTimeMillis() + "");
        launch(true);
        assertEquals("Unable to load activity list. Please try again.", info());
        assertEquals(0, count());
        // signed in again, as SignIn does it and tells the other screens
        signIn();
        app.sendBroadcast(new Intent("newsignin"));
        Host.settle(() -> count() == 15, 5000);

        SearchView sv = home.findViewById(R.id.searchView_history);
        sv.performClick();
        sv.setQuery("Bre", false);
        AutoCompleteTextView actv = home.findViewById(R.id.actv_search);
        Host.settle(actv::isPopupShowing, 3000);
        assertEquals("Breaks", actv.getAdapter().getItem(0).toString());
        actv.setListSelection(0);
        actv.performCompletion();
        Host.settle(() -> count() == 2, 5000);
        assertEquals(newestFirst(breaks), shown());
        // a result deleted with the swipe menu goes from the results and from the full list
        swipeDeleteFirstRow();
        Host.settle(() -> count() == 1, 5000);
        assertEquals(breaks.subList(0, 1), shown());

        search("Focus Neurofeedback");
        assertEquals(newestFirst(focus).subList(0, 15), shown());
        scrollToEnd(16);
        assertEquals(newestFirst(focus), shown());

        closeSearch();
        assertEquals(14, count());
        assertEquals(breaks.get(0), shown().get(0));
    }

    @Test
    public void openPastRecordingDownloadsOnceAndComparesOrReports() throws Exception {
        record(1, "neurofeedback-focus");
        String id = capture("breaks");
        launch(true);
        Intent i = open(0);
        assertEquals(Activity_PieChart_Compare.class.getName(), i.getComponent().getClassName());
        SessionData data = (SessionData) i.getSerializableExtra("DataObject");
        assertEquals(id, data.getSessionID());
        assertTrue(data.getjSon().contains("your_best"));
        File[] files = new File(Environment.getExternalStorageDirectory(), "MyZennelorApp/Chunks")
                .listFiles((d, n) -> n.startsWith(id + "_affectiv_breaks_"));
        assertEquals(1, files.length);
        files[0].setLastModified(0);
        Host.run(500);
        assertEquals(Activity_PieChart_Compare.class.getName(), open(0).getComponent().getClassName());
        assertEquals(0, files[0].lastModified());

        Host.run(500);
        i = open(1);
        assertEquals(NeurofeedbackReport.class.getName(), i.getComponent().getClassName());
        assertEquals("neurofeedback-focus", i.getStringExtra("RecordType"));
    }

    private CharSequence swipeDeleteFirstRow() {
        return swipeDelete(0);
    }

    /** Drags the row on screen at this index to the left, taps its menu's delete and confirms; the confirm text. */
    private CharSequence swipeDelete(int index) {
        View row = list.getChildAt(index);
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 20;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x - 40, y);
        touch(MotionEvent.ACTION_MOVE, x - 400, y);
        touch(MotionEvent.ACTION_UP, x - 400, y);
        View menu = ((ViewGroup) ((ViewGroup) list.getChildAt(index)).getChildAt(0)).getChildAt(0);
        assertTrue(menu.isShown());
        menu.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnOk).performClick();
        return ((TextView) confirm.findViewById(R.id.tvNotice)).getText();
    }

    @Test
    public void swipeMenuDeletesRowDatabaseRowAndCloudRecording() throws Exception {
        List<String> ids = record(3, "breaks");
        launch(true);
        // the newest is still in the database, as right after its capture
        DatabaseOffline db = new DatabaseOffline(app);
        db.openDatabase("DataBase" + user);
        db.innsertSession("DataBase" + user, ids.get(2), "breaks", "", Utilities.getUTCTime(), 2, 50, 50, 50, 50, 50, 50, "breaks", 1, 5, "3.0");
        db.closeDatabase();
        assertEquals("Are you sure you want to delete this recording?", swipeDeleteFirstRow());
        Host.settle(() -> count() == 2, 5000);
        assertEquals(newestFirst(ids.subList(0, 2)), shown());
        assertFalse(inDatabase(ids.get(2)));
        assertFalse(ElsClient.getListHistory(user, 1, 15, ElsClient.mAlias, ElsClient.PROTOCOL).contains(ids.get(2)));
    }

    private List<String> actions() {
        List<String> a = new ArrayList<>();
        for (int i = 0; i < count(); i++)
            a.add(((Object_History_Item) list.getAdapter().getItem(i)).getAction());
        return a;
    }

    @Test
    public void swipeDeletesOneCaptureOfASessionThenAnotherRow() throws Exception {
        String older = capture("breaks");
        String both = capture("gaming", "cooking");
        launch(true);
        assertEquals(new HashSet<>(Arrays.asList("breaks", "gaming", "cooking")), new HashSet<>(actions()));
        // the session's two captures are in the database too, as right after their captures
        DatabaseOffline db = new DatabaseOffline(app);
        db.openDatabase("DataBase" + user);
        Object_History_Item[] rows = new Object_History_Item[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = (Object_History_Item) list.getAdapter().getItem(i);
            db.innsertSession("DataBase" + user, rows[i].getSessionID(), rows[i].getAction(), "", Utilities.getUTCTime(), 2, 50, 50, 50, 50, 50, 50,
                    rows[i].getAction(), rows[i].getStartSample(), rows[i].getEndSample(), "3.0");
        }
        Object_History_Item cooking = rows[actions().indexOf("cooking")];
        swipeDelete(actions().indexOf("gaming"));
        Host.settle(() -> count() == 2, 5000);
        assertEquals(new HashSet<>(Arrays.asList("breaks", "cooking")), new HashSet<>(actions()));
        // the other capture of that session stays, in the cloud and in the database
        String cloud = ElsClient.getListHistory(user, 1, 15, ElsClient.mAlias, ElsClient.PROTOCOL);
        assertTrue(cloud.contains("cooking") && !cloud.contains("gaming"));
        assertTrue(db.checkIfActionIsExisted("DataBase" + user, both, cooking.getStartSample(), cooking.getEndSample()));
        assertEquals(2, db.loadAllSession("DataBase" + user).size());
        db.closeDatabase();

        // one after the other: the next row can be swiped and deleted too
        swipeDelete(actions().indexOf("breaks"));
        Host.settle(() -> count() == 1, 5000);
        assertEquals(Collections.singletonList("cooking"), actions());
        assertFalse(ElsClient.getListHistory(user, 1, 15, ElsClient.mAlias, ElsClient.PROTOCOL).contains(older));
    }

    @Test
    public void swipeInSearchResultsDeletesThatCaptureOnly() throws Exception {
        capture("gaming", "cooking");
        launch(true);
        assertEquals(Arrays.asList("cooking", "gaming"), actions());
        search("Gaming");
        assertEquals(Collections.singletonList("gaming"), actions());
        swipeDeleteFirstRow();
        Host.settle(() -> count() == 0, 5000);
        closeSearch();
        assertEquals(Collections.singletonList("cooking"), actions());
    }

    /** Deletes on the compare screen started from intent, as a person confirms it there. */
    private void deleteOnCompare(Intent i) {
        android.app.Activity compare = Host.start(i);
        compare.findViewById(R.id.btn_piechart_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSettings).performClick();
        Host.settle(compare::isFinishing, 5000);
        Host.run(500);
    }

    /** A capture made now, deleted on the compare screen home opens after End capture. */
    private void deleteCaptureOnCompare() {
        String id = liveCapture("breaks");
        SessionData captured = new SessionData();
        captured.setSessionID(id);
        captured.setAction("breaks");
        captured.setMarkerVersion("3.0");
        captured.setStartIndex(captureStart);
        captured.setEndIndex(captureEnd);
        captured.setArrTags(new ArrayList<>(Collections.singletonList("breaks")));
        captured.setjSon(ElsClient.getCompareSession(user, id, UserDetails.age - 5, UserDetails.age + 5, "breaks", captureStart, captureEnd));
        deleteOnCompare(new Intent(app, Activity_PieChart_Compare.class).putExtra("DataObject", captured));
    }

    @Test
    public void deleteOnCompareRemovesThatRecordingsRowOnly() throws Exception {
        List<String> breaks = record(3, "breaks");
        List<String> reading = record(2, "reading");
        launch(true);
        List<String> rows = shown();
        deleteOnCompare(open(3));
        rows.remove(breaks.get(1));
        assertEquals(rows, shown());
        // a recording looked at and left, then a capture deleted on its compare screen: no row goes
        Host.start(open(0)).finish();
        deleteCaptureOnCompare();
        assertEquals(rows, shown());

        // searching: the same, then a result deleted goes from the results and from the full list
        search("Reading");
        Host.start(open(0)).finish();
        deleteCaptureOnCompare();
        assertEquals(newestFirst(reading), shown());
        deleteOnCompare(open(1));
        assertEquals(reading.subList(1, 2), shown());
        closeSearch();
        rows.remove(reading.get(0));
        assertEquals(rows, shown());
    }
}

/*
 * Tests the compare screen, Activity_PieChart_Compare, against data recorded through the app's own
 * connection and cloud calls. setUp signs up and signs in a user and connects the first headset
 * until a session ID exists. capture() brackets a timed recording with markers and returns its
 * sample range and seconds. afterCapture and fromHistoryRow each build a SessionData the way the
 * app's two routes do and wrap it in the screen's Intent. Tests open that Intent with open(), tap
 * views with tap(), and read text, visibility and background colors. Checks include scores against
 * best, recent, community and age values; pies; playback; delete; and the settings menu.
 */
package com.zennelor.compare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennelor.Host;
import com.zennelor.charts.data.GetAffData;
import com.zennelor.backgroundtask.Asyntask_LoadHistory;
import com.zennelor.charts.PieGraph;
import com.zennelor.comparison.Activity_PieChart_Compare;
import com.zennelor.comparison.Activity_Piechart_Detail;
import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.home.Object_History_Item;
import com.zennelor.insightapp.R;
import com.zennelor.login.ViewPagerSignInUp;
import com.zennelor.sdk.SWIGTYPE_p_int;
import com.zennelor.sdk.edkJava;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.user.Activity_Profile_Setting;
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

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The compare screen, its pies, and its delete and settings menu. The screen is opened with the Intent the
 * app builds after End capture (Home_Fragment) or after a tap on a History row (History_Fragment),
 * on a real recording: signed-in user, headset connected through ConnectionManager, captures
 * marked as Home_Fragment marks them, offline report, affectiv file and compare JSON from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class CompareTest {
    /**
     * The tag string passed as action to every marker, report and compare call. SessionData
     * carries the capitalised display names of the same two tags.
     */
    static final String TAGS = "meditation,reading";
    /**
     * A bare Activity, only a context for ConnectionManager and GetAffData.
     */
    Activity host;

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // signed in as SignIn does it (SIGNIN_SUCCESS -> SAVE_TOKEN)
        assertEquals(0, ElsClient.signUp("ann", "secret12", "Ann", "Lee", "ann@example.com", "F", "1990-05-01", "Right", "United States", new String[1]));
        Host.signedIn("ann", "secret12");
        // headset on through the app's ConnectionManager: UserAdded creates the session and records
        ConnectionManager cm = ConnectionManager.shareInstance(host);
        // Devices are refreshed first so that index 0 in connectToInsight names the first found
        // headset.
        cm.refreshDevices();
        cm.connectToInsight(0);
        // The empty session ID turns non-empty once the session exists; every capture is recorded
        // against it.
        assertTrue(Host.settle(() -> !ConnectionManager.sessionID.isEmpty(), 10000));
        Host.run(1000);
    }

    /** One capture marked as Home_Fragment.startRecording/stopRecording mark it: {start, end, seconds}. */
    static int[] capture(long ms) {
        // Ends the empty-tag marker and starts a TAGS marker; p then holds the start sample index.
        // After ms of recording, the TAGS marker is ended, giving the end index, and an empty
        // marker is started again. That way each capture begins from the same state.
        SWIGTYPE_p_int p = edkJava.new_int_p();
        ElsClient.markerActionDataEnd(UserDetails.userID, "", p);
        ElsClient.markerActionDataStart(UserDetails.userID, TAGS, p);
        int start = edkJava.int_p_value(p);
        Host.run(ms);
        // The fresh int pointer passed here is never read; only the returned seconds are used.
        int seconds = ElsClient.getTimeRecording(UserDetails.userID, ConnectionManager.sessionID, edkJava.new_int_p());
        ElsClient.markerActionDataEnd(UserDetails.userID, TAGS, p);
        int end = edkJava.int_p_value(p);
        ElsClient.markerActionDataStart(UserDetails.userID, "", p);
        return new int[]{start, end, seconds};
    }

    /** End capture as Home_Fragment does it: offline report -> session data -> compare JSON -> Intent. */
    static Intent afterCapture(int[] c) {
        // The report's six scores map by index: 0 engagement, 1 focus, 2 interest, 3 relaxation, 4
        // stress, 5 excitement, as the setters below show.
        int[] t = ElsClient.genReportOffline(UserDetails.userID, ConnectionManager.sessionID, TAGS, c[0], c[1]);
        SessionData s = new SessionData();
        s.setArrTags(new ArrayList<>(Arrays.asList("Meditation", "Reading")));
        s.setSessionID(ConnectionManager.sessionID);
        s.setCurrentDateTime(Utilities.convertUTCToDateInHome(Utilities.getUTCTime()));
        s.setCurrentDuration(Utilities.convertTimeRecording(c[2]));
        s.setCurrentInterestScore(t[2]);
        s.setCurrentExcitementScore(t[5]);
        s.setCurrentEngagementScore(t[0]);
        s.setCurrentFocusScore(t[1]);
        s.setCurrentStressScore(t[4]);
        s.setCurrentRelaxationScore(t[3]);
        s.setAction(TAGS);
        s.setStartIndex(c[0]);
        s.setEndIndex(c[1]);
        s.setMarkerVersion("3.0");
        // Compares against users aged from five years below to five years above the user, within
        // this capture's sample range.
        s.setjSon(ElsClient.getCompareSession(UserDetails.userID, s.getSessionID(), UserDetails.age - 5, UserDetails.age + 5, TAGS, c[0], c[1]));
        // This extra is what marks the after-capture route; the Intent from fromHistoryRow lacks
        // it.
        return intent(s).putExtra("AfterGenReport", "AfterGenReport");
    }

    /** A History row tapped as History_Fragment handles it: row -> session data -> download -> compare JSON -> Intent. */
    static Intent fromHistoryRow(Object_History_Item row) {
        SessionData s = new SessionData();
        s.setArrTags(row.getArrTags());
        s.setSessionID(row.getSessionID());
        s.setCurrentDateTime(row.getTv_title());
        s.setCurrentDuration(row.getTv_time());
        s.setCurrentInterestScore(row.getInterestScore());
        s.setCurrentExcitementScore(row.getExcitementScore());
        s.setCurrentEngagementScore(row.getEngagementScore());
        s.setCurrentFocusScore(row.getFocusScore());
        s.setCurrentStressScore(row.getStressScore());
        s.setCurrentRelaxationScore(row.getRelaxationScore());
        s.setMarkerVersion(row.getMarkerVersion());
        s.setStartIndex(row.getStartSample());
        s.setEndIndex(row.getEndSample());
        s.setAction(row.getAction());
        // The affectiv file is downloaded to a Chunks folder on external storage. The compare JSON
        // is fetched only if that returns EC_OK; otherwise it stays empty, which
        // failedDownloadOpensWithLowContactBanners checks.
        if (ElsClient.downloadAffectivFile(UserDetails.userID, row.getSessionID(), row.getAction(), row.getStartTime(), row.getEndTime(), row.getStartSample(), row.getEndSample(),
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyZennelorApp/Chunks/") == ElsClient.EC_OK)
            s.setjSon(ElsClient.getCompareSession(UserDetails.userID, row.getSessionID(), UserDetails.age - 5, UserDetails.age + 5, row.getAction(), row.getStartSample(), row.getEndSample()));
        return intent(s);
    }

    static Object_History_Item firstRow() throws Exception {
        // Runs the history loader with the arguments 1 and 10 and blocks on its result. The tests
        // that use it have made a single capture, so row 0 is that capture.
        return new Asyntask_LoadHistory(RuntimeEnvironment.getApplication()).execute(1, 10).get().get(0);
    }

    @Test
    public void affectivDataIsThatRangesOnly() {
        int[] c = capture(2000);
        ElsClient.genReportOffline(UserDetails.userID, ConnectionManager.sessionID, TAGS, c[0], c[1]);
        // Reads the affectiv data for exactly the capture's sample range with marker version
        // "3.0".
        GetAffData mine = new GetAffData(host, ConnectionManager.sessionID, TAGS, c[0], c[1], "3.0");
        mine.run(host);
        assertFalse(mine.affData.listRawFocus.isEmpty());
        // a capture ended before any sample, where that one ended: nothing of another range's file
        GetAffData none = new GetAffData(host, ConnectionManager.sessionID, TAGS, c[1], c[1], "3.0");
        none.run(host);
        assertTrue(none.affData.listRawFocus.isEmpty());
    }

    static Intent intent(SessionData s) {
        return new Intent(RuntimeEnvironment.getApplication(), Activity_PieChart_Compare.class).putExtra("DataObject", s);
    }

    static SessionData data(Intent i) {
        // Reading the extra back gives the serialized SessionData the screen receives.
        return (SessionData) i.getSerializableExtra("DataObject");
    }

    static Activity open(Intent i) {
        Activity a = Host.start(i);
        Host.run(1000);
        return a;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) {
        // Unlike a checked click, the performClick result is ignored; each tap then runs 10 ms.
        a.findViewById(id).performClick();
        Host.run(10);
    }

    static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static int bg(Activity a, int id) {
        // Works only for views whose background is a plain ColorDrawable; any other background
        // throws ClassCastException.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    static int color(int res) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), res);
    }

    static String signed(int v) {
        // Matches the screen's change format: 0 gives "+0", 7 gives "+7", and -3 gives "-3".
        return v >= 0 ? "+" + v : "" + v;
    }

    static TextView find(View v, String text) {
        // A depth-first search for a TextView with exactly this text, returning null if none is
        // found; it is used to find the Snackbar's message.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
            return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null)
                return t;
        }
        return null;
    }

    /** The third capture of a tag against the user's best and recent, the community and the age group. */
    @Test
    public void afterCaptureComparesWithBestRecentCommunityAndAge() {
        int[] c1 = capture(12000);
        SessionData s1 = data(afterCapture(c1));
        int[] c2 = capture(10000);
        SessionData s2 = data(afterCapture(c2));
        int[] c3 = capture(15000);
        Intent i = afterCapture(c3);
        SessionData s3 = data(i);
        Activity a = open(i);

        // Stress is the metric the screen opens on, as the title check below shows.
        int cur = s3.getCurrentStressScore();
        boolean firstBest = s1.getCurrentStressScore() <= s2.getCurrentStressScore();
        // Best is the lower stress of the two earlier captures; on a tie the first counts as best,
        // as firstBest says.
        int best = Math.min(s1.getCurrentStressScore(), s2.getCurrentStressScore());
        // The mean of all three is rounded to one decimal and then truncated to an int. For 40, 45
        // and 52 the mean is 45.666…, which gives 45.7 and then 45, so 52 - 45 shows "+7".
        int avg = (int) (Math.round(10.0 * (s1.getCurrentStressScore() + s2.getCurrentStressScore() + cur) / 3) / 10.0);
        View v = a.getWindow().getDecorView();
        assertEquals("Stress", text(v, R.id.tv_current_metric));
        assertEquals("" + cur, text(v, R.id.tv_current_score));
        assertEquals("" + cur, text(v, R.id.tv_row3_num_stress));
        assertEquals("" + best, text(v, R.id.tv_best_score));
        assertEquals(signed(cur - best), text(v, R.id.tv_best_score_change));
        assertEquals("" + s2.getCurrentStressScore(), text(v, R.id.tv_recent_score));
        assertEquals(signed(cur - s2.getCurrentStressScore()), text(v, R.id.tv_recent_score_change));
        // The community and age rows expect the same number, the mean of this user's three
        // captures.
        assertEquals(signed(cur - avg), text(v, R.id.tv_comunity_value));
        assertEquals(signed(cur - avg), text(v, R.id.tv_age_value));
        // dates and durations
        assertEquals(s3.getCurrentDateTime(), text(v, R.id.tv_playback_date));
        assertEquals(Utilities.convertTimeRecording(c3[2]), text(v, R.id.tv_playback_time));
        // The best duration belongs to whichever earlier capture was chosen as best.
        assertEquals(Utilities.convertTimeRecording((firstBest ? c1 : c2)[2]), text(v, R.id.tv_piechart_best_duration));
        assertEquals(Utilities.convertTimeRecording(c2[2]), text(v, R.id.tv_piechart_recent_duration));
        assertFalse(text(v, R.id.tv_piechart_best_time).isEmpty());
        assertFalse(text(v, R.id.tv_piechart_recent_time).isEmpty());
        // tag chips: the session's two tags, the compared tag on best/recent and the recent's other tag
        View mine = a.findViewById(R.id.li_compare_tag), bestTags = a.findViewById(R.id.li_best_tag), recentTags = a.findViewById(R.id.li_recent_tag);
        assertEquals("Meditation", text(mine, R.id.tv_tag1_history));
        assertEquals("Reading", text(mine, R.id.tv_tag2_history));
        assertEquals("Meditation", text(bestTags, R.id.tv_tag1_history));
        assertEquals("Meditation", text(recentTags, R.id.tv_tag1_history));
        // The recent capture carries both tags, so its second chip is visible.
        assertEquals(View.VISIBLE, recentTags.findViewById(R.id.rl_item_tag2).getVisibility());
        assertEquals("Reading", text(recentTags, R.id.tv_tag2_history));
        // it opens on the graph; the mode switch shows the current, best and recent pies
        assertEquals(View.VISIBLE, vis(a, R.id.rl_piechart_graph));
        tap(a, R.id.imgv_playback_piechart_mode);
        assertEquals(View.VISIBLE, vis(a, R.id.rl_pie_All));
        assertEquals(View.GONE, vis(a, R.id.rl_piechart_graph));
        for (int pie : new int[]{R.id.rl_pie_current, R.id.rl_pie_best, R.id.rl_pie_recent, R.id.rl_pie_community})
            assertEquals(View.VISIBLE, vis(a, pie));
        // the current pie comes from the affectiv file: high/medium/low shares of its samples
        float[] shares = ((PieGraph) a.findViewById(R.id.pie_curent_chart)).getData();
        // The high, medium and low shares of the current pie add up to 100 within 0.01.
        assertEquals(100f, shares[0] + shares[1] + shares[2], 0.01f);
        tap(a, R.id.imgv_playback_piechart_mode);
        assertEquals(View.VISIBLE, vis(a, R.id.rl_piechart_graph));
        assertEquals(View.GONE, vis(a, R.id.rl_pie_All));
    }

    /** A tap on a metric row shows that metric alone with its description; a second tap shows all again. */
    @Test
    public void metricRowShowsThatMetricAloneThenAllAgain() {
        Intent i = afterCapture(capture(12000));
        Activity a = open(i);
        tap(a, R.id.rl_row1_interest);
        View v = a.getWindow().getDecorView();
        assertEquals("Interest", text(v, R.id.tv_current_metric));
        // The interest score shown comes from the same SessionData the Intent carried.
        assertEquals("" + data(i).getCurrentInterestScore(), text(v, R.id.tv_current_score));
        // The description is an HTML string resource; converting it the same way gives the plain
        // text the view shows.
        assertEquals(Html.fromHtml(a.getString(R.string.Interest_description)).toString(), text(v, R.id.tv_desc_content));
        assertEquals(color(R.color.interestColor), bg(a, R.id.rl_row1_interest));
        // While one metric is chosen, every other row turns black; the second tap below restores
        // each row's own color.
        for (int row : new int[]{R.id.rl_row1_excitement, R.id.rl_row2_engagement, R.id.rl_row2_focus, R.id.rl_row3_stress, R.id.rl_row3_relaxation})
            assertEquals(color(R.color.black_color), bg(a, row));
        tap(a, R.id.rl_row1_interest);
        assertEquals(color(R.color.interestColor), bg(a, R.id.rl_row1_interest));
        assertEquals(color(R.color.stressColor), bg(a, R.id.rl_row3_stress));
        assertEquals(color(R.color.focusColor), bg(a, R.id.rl_row2_focus));
    }

    /**
     * Play, drag the seek bar, 2x speed, the end of the data, and the zoom button.
     */
    @Test
    public void playbackPlaysStopsSeeksAndSpeedsUp() {
        int[] c = capture(15000);
        Activity a = open(afterCapture(c));
        SeekBar bar = a.findViewById(R.id.seekbar_compare);
        View v = a.getWindow().getDecorView();
        tap(a, R.id.rl_play_stop);
        assertEquals("STOP", text(v, R.id.tv_play_stop));
        assertEquals(View.VISIBLE, vis(a, R.id.liSeekBar));
        // The bar has one step per sample of the capture, so its maximum is end - start - 1.
        assertEquals(c[1] - c[0] - 1, bar.getMax()); // one frame per sample of the affectiv file
        Host.run(1000);
        // Playback advances the bar; after one second it is at 21.
        assertEquals(21, bar.getProgress());
        // dragging the bar stops playback; play goes on from where it was dropped
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        assertEquals("PLAY", text(v, R.id.tv_play_stop));
        bar.setProgress(25);
        drag.onStopTrackingTouch(bar);
        // After the drag, playback stays stopped, so two more seconds leave the bar where it was
        // dropped.
        Host.run(2000);
        assertEquals(25, bar.getProgress());
        tap(a, R.id.rl_play_stop);
        Host.run(600);
        // Play resumes from the dropped position, 25, and advances by one step in 600 ms.
        assertEquals(26, bar.getProgress());
        // 2x from the next tick on: ten times faster ticks reach the end, then the screen resets
        tap(a, R.id.btnSpeed);
        Host.run(900);
        // At double speed, 900 ms is enough to reach the bar's maximum.
        assertEquals(bar.getMax(), bar.getProgress());
        Host.run(500);
        assertEquals("PLAY", text(v, R.id.tv_play_stop));
        assertEquals(View.GONE, vis(a, R.id.liSeekBar));
        // After the end, the screen goes back to PLAY, hides the seek bar and sets the bar back to
        // 20.
        assertEquals(20, bar.getProgress());
        // the zoom button plays, then stops back to the whole session
        tap(a, R.id.btn_piechart_zoomin);
        assertEquals("STOP", text(v, R.id.tv_play_stop));
        Host.run(600);
        assertEquals(21, bar.getProgress());
        tap(a, R.id.btn_piechart_zoomin);
        assertEquals("PLAY", text(v, R.id.tv_play_stop));
        assertEquals(View.GONE, vis(a, R.id.liSeekBar));
        // The zoom's second tap stops playback, so two seconds later the bar has not moved.
        int stopped = bar.getProgress();
        Host.run(2000);
        assertEquals(stopped, bar.getProgress());
    }

    /** A tap on a pie opens the detail screen with that pie, of the metric chosen last. */
    @Test
    public void pieTapOpensDetailWithThatPie() {
        // s1 is the only other capture of the tag, so it is the best one shown beside the current
        // capture.
        SessionData s1 = data(afterCapture(capture(12000)));
        Activity a = open(afterCapture(capture(12000)));
        tap(a, R.id.imgv_playback_piechart_mode);
        tap(a, R.id.rl_row2_focus);
        // The pie's shares are read before the tap, so the detail screen can be checked for
        // exactly the same values.
        float[] shown = ((PieGraph) a.findViewById(R.id.pie_best_chart)).getData();
        tap(a, R.id.pie_best_chart);
        Activity d = Host.next(2000);
        assertEquals(Activity_Piechart_Detail.class, d.getClass());
        View v = d.getWindow().getDecorView();
        assertEquals("Focus", text(v, R.id.tv_detail_title));
        assertEquals("" + s1.getCurrentFocusScore(), text(v, R.id.tv_detail_num));
        assertArrayEquals(shown, ((PieGraph) d.findViewById(R.id.piechart_detail)).getData(), 0f);
        d.findViewById(R.id.btn_piechartdetails_back).performClick();
        assertTrue(d.isFinishing());
    }

    /** Delete on the compare screen: confirm -> EC_DeleteRecordingV3 -> back; a failing delete shows the Snackbar. */
    @Test
    public void deleteRemovesTheCaptureOrShowsSnackbar() {
        int[] c1 = capture(12000);
        afterCapture(c1);
        Intent i = afterCapture(capture(12000));
        // Two screens are opened on the same capture; the second stays open to try deleting it
        // again later.
        Activity a = open(i), stale = open(i);
        tap(a, R.id.btn_piechart_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete?", text(confirm.getWindow().getDecorView(), R.id.tvNotice));
        // The DELETE button uses the btnSettings id; button() first checks its label, so a label
        // change fails here rather than pressing the wrong button.
        button(confirm, R.id.btnSettings, "DELETE").performClick();
        assertTrue(Host.settle(a::isFinishing, 5000));
        // The screen announces the delete with a broadcast whose action is
        // "deleteRecordFromCompare".
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(b -> "deleteRecordFromCompare".equals(b.getAction())));
        // the cloud keeps only the first capture of the tag
        assertTrue(ElsClient.getCompareSession(UserDetails.userID, ConnectionManager.sessionID, 0, 200, TAGS, c1[0], c1[1]).contains("\"eeg_count\":1"));
        // the same capture deleted again (a screen left open): the cloud refuses, the screen stays
        tap(stale, R.id.btn_piechart_delete);
        button(ShadowDialog.getLatestDialog(), R.id.btnSettings, "DELETE").performClick();
        // The refusal shows only as a Snackbar text somewhere in the view tree, found with find.
        assertTrue(Host.settle(() -> find(stale.getWindow().getDecorView(), "Cannot delete this recording now.") != null, 5000));
        assertFalse(stale.isFinishing());
    }

    static View button(Dialog d, int id, String label) {
        assertEquals(label, text(d.getWindow().getDecorView(), id));
        return d.findViewById(id);
    }

    /** The compare screen's settings menu opens the profile, the support page and the log-out. */
    @Test
    public void settingsMenuOpensProfileSupportAndLogOut() {
        Activity a = open(afterCapture(capture(12000)));
        // Positions 0, 1 and 2 are profile, support and log-out. Each pass checks that the open
        // menu hides the delete button and that closing it brings the button back.
        for (int pos = 0; pos < 3; pos++) {
            tap(a, R.id.btn_piechart_menu);
            ListPopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
            assertTrue(menu.isShowing());
            assertEquals(View.GONE, vis(a, R.id.btn_piechart_delete));
            menu.performItemClick(pos);
            Host.run(200);
            assertFalse(menu.isShowing());
            assertEquals(View.VISIBLE, vis(a, R.id.btn_piechart_delete));
            if (pos == 0)
                assertEquals(Activity_Profile_Setting.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            if (pos == 1)
                assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        }
        // Log-out, the last item, asks for confirmation in a dialog instead of starting an
        // activity.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to log out?", text(confirm.getWindow().getDecorView(), R.id.tvNotice));
        button(confirm, R.id.btnOk, "Log out").performClick();
        Host.run(100);
        // Confirming opens the sign-in pager and finishes the compare screen.
        assertEquals(ViewPagerSignInUp.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** Opened from a History row (download, then compare); with a single recording of the tag there is no best or recent pie. */
    @Test
    public void historyRowWithOneRecordingShowsNoBestOrRecent() throws Exception {
        int[] c = capture(12000);
        Intent i = fromHistoryRow(firstRow());
        SessionData s = data(i);
        // An eeg_count of 1 means the compare JSON holds only this recording of the tag.
        assertTrue(s.getjSon().contains("\"eeg_count\":1"));
        Activity a = open(i);
        View v = a.getWindow().getDecorView();
        assertEquals(s.getCurrentDateTime(), text(v, R.id.tv_playback_date));
        assertEquals(Utilities.convertTimeRecording(c[2]), text(v, R.id.tv_playback_time));
        assertEquals("" + s.getCurrentStressScore(), text(v, R.id.tv_current_score));
        tap(a, R.id.imgv_playback_piechart_mode);
        assertEquals(View.VISIBLE, vis(a, R.id.rl_pie_current));
        // With no earlier recording there is neither a best nor a recent pie.
        assertEquals(View.GONE, vis(a, R.id.rl_pie_best));
        assertEquals(View.GONE, vis(a, R.id.rl_pie_recent));
        tap(a, R.id.rl_play_stop);
        // The history route gives the same bar length as the after-capture route, one step per
        // sample.
        assertEquals(c[1] - c[0] - 1, ((SeekBar) a.findViewById(R.id.seekbar_compare)).getMax());
    }

    /** A History row whose download fails (session deleted meanwhile) still opens: no data, low-contact banners, no play. */
    @Test
    public void failedDownloadOpensWithLowContactBanners() throws Exception {
        capture(12000);
        Object_History_Item row = firstRow();
        // The session is deleted in the cloud before the row is used, so its download cannot
        // return EC_OK.
        assertEquals(0, ElsClient.deleteRecordingVer2(UserDetails.userID, row.getSessionID()));
        Intent i = fromHistoryRow(row);
        assertEquals("", data(i).getjSon());
        Activity a = open(i);
        // With no data, both low-contact banners show, play is hidden, and each metric row is grey
        // with its number hidden.
        assertEquals(View.VISIBLE, vis(a, R.id.rl_low_contact_quality));
        assertEquals(View.VISIBLE, vis(a, R.id.rl_low_contact_quality_piechart));
        assertEquals(View.INVISIBLE, vis(a, R.id.tv_play_stop));
        assertEquals(color(R.color.darkgray), bg(a, R.id.rl_row3_stress));
        assertEquals(View.INVISIBLE, vis(a, R.id.tv_row3_num_stress));
    }
}

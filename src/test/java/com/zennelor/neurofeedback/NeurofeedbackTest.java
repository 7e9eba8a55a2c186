/*
 * Exercises the neurofeedback screens end to end under Robolectric, following the app's own
 * navigation. Each test resets Host, and most sign up and connect a headset first. A test starts a
 * screen, advances simulated time with Host.run or Host.settle, and checks labels, dialogs and
 * stored history. Host.next hands back whichever screen the app opened next, so a flow can go
 * intro, training, report, pie and sign-in without the test naming each step. Static fields such
 * as Home_Fragment.percent, ConnectionManager.sessionID and UserDetails.userID are shared by app
 * and test, and are set or read directly.
 */
package com.zennelor.neurofeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ListPopupWindow;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennelor.Host;
import com.zennelor.bluetooth.Zennelor;
import com.zennelor.charts.PieGraph;
import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.databaseoffline.DatabaseOffline;
import com.zennelor.headset.HeadsetUtils;
import com.zennelor.home.Home_Fragment;
import com.zennelor.home.Object_History_Item;
import com.zennelor.login.ViewPagerSignInUp;
import com.zennelor.insightapp.R;
import com.zennelor.neurofeedback.neurofeedbackintro.focus.NeurofeedbackIntroFocus;
import com.zennelor.neurofeedback.neurofeedbackintro.meditation.NeurofeedbackIntroMeditation;
import com.zennelor.user.UserDetails;
import com.zennelor.stubs.Headset;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.CustomViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** Focus training, meditation, the article screen, the report and its pie. */
@RunWith(RobolectricTestRunner.class)
public class NeurofeedbackTest {
    /**
     * Reassigned in every setUp; used to build intents and to read which activities and broadcasts
     * the app started.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before the application is read, so each test begins from Host's fresh state rather
        // than the previous test's.
        Host.fresh();
        app = RuntimeEnvironment.getApplication();
    }

    /** What SignIn's worker and SAVE_TOKEN do on a successful sign-in, then the headset connect of DialogChooseHeadset. */
    private void signInAndConnect() {
        // Sign-up must return EC_OK before Host.signedIn records the same credentials the way a
        // successful sign-in would.
        assertEquals(ElsClient.EC_OK, ElsClient.signUp("neuro", "secret1", "Neo", "Ro", "neuro@example.com", "M",
                "1990-05-05", "Right", "US", new String[1]));
        Host.signedIn("neuro", "secret1");

        // The ConnectionManager is obtained through a throwaway activity. The device list is
        // refreshed before connecting to index 0.
        ConnectionManager cm = ConnectionManager.shareInstance(Robolectric.buildActivity(Activity.class).setup().get());
        cm.refreshDevices();
        cm.connectToInsight(0);
        // Both conditions must hold at once: a connected flag without a session id is not enough.
        // The extra 100 ms lets work queued by the connect run.
        assertTrue(Host.settle(() -> HeadsetUtils.isHeadsetConnected && !ConnectionManager.sessionID.isEmpty(), 10000));
        Host.run(100);
    }

    private static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Yields "" when there is no dialog, the latest one is hidden or it lacks tvInfo, so callers
     * can compare or use startsWith without null checks.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView info = d == null || !d.isShowing() ? null : d.findViewById(R.id.tvInfo);
        return info == null ? "" : info.getText().toString();
    }

    /** Start, let it run, then Finish; returns the screen the app opens next. */
    private static Activity train(Activity screen, int start, int finish, long millis) {
        // The 500 ms before Start lets the screen finish its setup. Finish then gets up to 20 s
        // for the next screen to open, as the report can take a while.
        Host.run(500);
        click(screen, start);
        Host.run(millis);
        click(screen, finish);
        return Host.next(20000);
    }

    /** The stored history rows of that training. */
    private static ArrayList<Object_History_Item> rowsOf(String action) {
        // Opens the per-user database named "DataBase" plus the user id, loads every session and
        // closes it. Rows whose action differs are then dropped, e.g. only "neurofeedback-focus"
        // rows stay; the result may be empty.
        DatabaseOffline db = new DatabaseOffline(RuntimeEnvironment.getApplication());
        db.openDatabase("DataBase" + UserDetails.userID);
        ArrayList<Object_History_Item> rows = db.loadAllSession("DataBase" + UserDetails.userID);
        db.closeDatabase();
        rows.removeIf(row -> !row.getAction().equals(action));
        return rows;
    }

    /** Draws the window once, as a phone's screen does right after it shows (Robolectric does not). */
    private static void draw(Activity a) {
        View root = a.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the window must already be laid out;
        // Bitmap.createBitmap throws on a zero width or height.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void focusTrainingFromIntroToReport() throws Exception {
        signInAndConnect();
        Activity intro = Host.start(new Intent(app, NeurofeedbackIntroFocus.class));
        // On the first intro page the bottom button is hidden. Jumping to page index 2 reveals the
        // checkbox.
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.btn_neurointro_bottom).getVisibility());
        ((CustomViewPager) intro.findViewById(R.id.neuroIntro)).setCurrentItem(2);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.checkBoxNeuroIntro).getVisibility());
        click(intro, R.id.checkBoxNeuroIntro);
        // Ticking the box makes GetShowDialogForFocus return false for this user id.
        assertFalse(Utilities.GetShowDialogForFocus(app, "" + UserDetails.userID));
        click(intro, R.id.btn_neurointro_bottom);
        // The bottom button closes the intro, and within 1 s the focus training screen is the next
        // one opened.
        assertTrue(intro.isFinishing());
        Activity focus = Host.next(1000);
        assertEquals(FocusTraining.class, focus.getClass());
        assertFalse(text(focus, R.id.tv_neuro_focus_content).isEmpty());
        // the article text the screen seeds shows a dash, not the escape
        assertTrue(JSonManager.getArticle(app, "News", "1").contains("2000s\u2013early"));
        // Set before Start; the "80" read back from the Contact label shows the screen copies this
        // shared value.
        Home_Fragment.percent = 80;
        Host.run(500);
        click(focus, R.id.btn_text_start_training_neuro_focus);
        assertEquals(View.VISIBLE, focus.findViewById(R.id.btn_neuro_focus_finish).getVisibility());
        // Three seconds of simulated time are what the "00:00:03" timer label expects.
        Host.run(3000);
        // the focus score shows as the label and as the article's alpha (floored at 0.1)
        float alpha = focus.findViewById(R.id.scroll).getAlpha();
        assertTrue(alpha >= 0.1f && alpha < 1f);
        // The metric label is the alpha times 100, truncated, e.g. an alpha of 0.5 shows "50".
        assertEquals((int) (alpha * 100) + "", text(focus, R.id.btn_Metric));
        assertEquals("80", text(focus, R.id.btn_Contact));
        assertEquals("00:00:03", text(focus, R.id.tv_neuro_focus_time));
        click(focus, R.id.btn_neuro_focus_finish);
        Activity report = Host.next(20000);
        assertEquals(NeurofeedbackReport.class, report.getClass());
        assertTrue(focus.isFinishing());
        assertEquals("Focus", text(report, R.id.recordTypename));
        String score = text(report, R.id.tv_score_average_neurofeedback);
        assertTrue(Integer.parseInt(score) > 0);
        // first focus session: it is the best, and the whole community and age group
        assertEquals("+" + score, text(report, R.id.tv_neurofeedback_diff));
        assertEquals(View.VISIBLE, report.findViewById(R.id.img_best_icon).getVisibility());
        assertEquals("+0", text(report, R.id.tv_neurofeedback_community_diff));
        assertEquals("+0", text(report, R.id.tv_neurofeedback_age_diff));
        ArrayList<Object_History_Item> rows = rowsOf("neurofeedback-focus");
        assertEquals(1, rows.size());
        // The single stored row carries the same score the report shows. Its start sample lies
        // before its end sample, so samples were recorded in between.
        assertEquals(Integer.parseInt(score), rows.get(0).getFocusScore());
        assertTrue(rows.get(0).getStartSample() < rows.get(0).getEndSample());
        assertTrue(Host.settle(() -> ConnectionManager.isSessionHasRecord, 5000)); // the offline save
    }

    @Test
    public void focusWithoutSamplesShowsNoDataAndStoresNothing() throws Exception {
        signInAndConnect();
        // Opens training directly with FocusSelection 0, skipping the intro.
        Intent home = new Intent(app, FocusTraining.class).putExtra("FocusSelection", 0);
        Activity focus = Host.start(home);
        click(focus, R.id.btn_text_start_training_neuro_focus);
        Zennelor.IEE_DisconnectDevice(); // the headset goes before it gave a sample
        click(focus, R.id.btn_neuro_focus_finish);
        // Finish with no samples brings up a dialog; up to 20 s are allowed for its text to start
        // with "No metrics were captured".
        assertTrue(Host.settle(() -> dialogText().startsWith("No metrics were captured"), 20000));
        // OK on that dialog closes the training screen, and no focus row is written.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_infodialog_Ok).performClick());
        assertTrue(focus.isFinishing());
        assertTrue(rowsOf("neurofeedback-focus").isEmpty());
    }

    @Test
    public void meditationFromIntroUntilHeadsetLostOpensOfflineReport() throws Exception {
        signInAndConnect();
        // Network off means the report has nothing to compare against, which the difference checks
        // below rely on.
        Host.network(false);
        Utilities.isOnlineMode = false; // as home does on that broadcast
        Activity intro = Host.start(new Intent(app, NeurofeedbackIntroMeditation.class));
        ((CustomViewPager) intro.findViewById(R.id.neuroIntro)).setCurrentItem(2);
        click(intro, R.id.btn_neurointro_bottom);
        Activity med = Host.next(1000);
        assertEquals(Meditation.class, med.getClass());
        // One draw starts the circle view's motion; the settle then waits up to 2 s for its x to
        // change.
        draw(med);
        CircleMove circle = ((CircleView) med.findViewById(R.id.cView)).c1;
        float x = circle.getX();
        assertTrue(Host.settle(() -> circle.getX() != x, 2000));
        click(med, R.id.btn_text_capture_neuro_meditation);
        // Both players are private fields, read by reflection; after Capture both must be playing.
        MediaPlayer calm = ReflectionHelpers.getField(med, "mediaPlayerFocus");
        MediaPlayer busy = ReflectionHelpers.getField(med, "mediaPlayerNoFocus");
        assertTrue(calm.isPlaying() && busy.isPlaying());
        Host.run(3000);
        // the tracks are cross-faded by the relaxation score
        float v = shadowOf(calm).getLeftVolume();
        assertTrue(v > 0 && v <= 1f);
        // The two volumes always add up to 1, e.g. calm 0.7 and busy 0.3.
        assertEquals(1f, v + shadowOf(busy).getLeftVolume(), 1e-5);
        assertTrue(Integer.parseInt(text(med, R.id.btn_Metric)) > 0);
        // Losing the headset mid-session shows a toast and opens the report without Finish being
        // pressed.
        Zennelor.IEE_DisconnectDevice();
        Host.run(100);
        assertEquals("Headset is disconnected!", ShadowToast.getTextOfLatestToast());
        Activity report = Host.next(20000);
        assertEquals(NeurofeedbackReport.class, report.getClass());
        assertEquals("Relaxation", text(report, R.id.recordTypename));
        // offline: no comparison, so every difference is the score itself
        String score = text(report, R.id.tv_score_average_neurofeedback);
        assertTrue(Integer.parseInt(score) > 0);
        assertEquals("+" + score, text(report, R.id.tv_neurofeedback_community_diff));
        assertEquals("+" + score, text(report, R.id.tv_neurofeedback_age_diff));
        assertEquals("+" + score, text(report, R.id.tv_neurofeedback_diff));
        // The stored meditation row keeps the displayed score as its relaxation score.
        assertEquals(Integer.parseInt(score), rowsOf("neurofeedback-meditation").get(0).getRelaxationScore());
        // log out from the report's menu
        click(report, R.id.btn_menu_neurofeedback_report);
        // In this offline report the delete button stays hidden.
        assertEquals(View.GONE, report.findViewById(R.id.btn_delete_neurofeedback_report).getVisibility());
        ListPopupWindow menu = ReflectionHelpers.getField(report, "listPopup");
        assertTrue(menu.isShowing());
        // Menu row 2 is log out. Confirming it opens sign-in and clears this user's stored token.
        menu.performItemClick(2);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick());
        Activity signIn = Host.next(5000);
        assertEquals(ViewPagerSignInUp.class, signIn.getClass());
        assertEquals("", ElsClient.getToken(UserDetails.userID));
    }

    @Test
    public void meditationSurvivesLeavingAndReturningAndFinishStopsItsLabels() throws Exception {
        signInAndConnect();
        // Built through a controller so the test can drive pause, stop, restart and resume itself.
        ActivityController<Meditation> c = Robolectric.buildActivity(Meditation.class, new Intent(app, Meditation.class)).setup().visible();
        Meditation med = c.get();
        draw(med);
        // A full leave-and-return before Capture must not stop the screen from starting a session.
        c.pause().stop().restart().start().resume();
        Host.run(500);
        click(med, R.id.btn_text_capture_neuro_meditation);
        Host.run(1500);
        c.pause().stop();
        Host.run(1500); // the circle loop keeps setting the volumes
        c.restart().start().resume();
        // After the second return the Contact label follows the shared percent again, showing
        // "30".
        Home_Fragment.percent = 30;
        Host.run(1000);
        assertEquals("30", text(med, R.id.btn_Contact));
        click(med, R.id.btn_neuro_meditation_finish);
        // Changed after Finish: the label keeps "30", so Finish stops label updates, and the
        // report still opens.
        Home_Fragment.percent = 42;
        Host.run(2000);
        assertEquals("30", text(med, R.id.btn_Contact));
        assertEquals(NeurofeedbackReport.class, Host.next(20000).getClass());
    }

    @Test
    public void focusSelectionOpensTrainingForTheChosenPage() throws Exception {
        // No sign-in or headset here; the carousel opens on "Technology", and page index 2 is
        // "News".
        Activity sel = Host.start(new Intent(app, FocusSelection.class));
        assertEquals("Technology", text(sel, R.id.tv_neuro_carousel_title));
        ((ViewPager) sel.findViewById(R.id.neuroFocusViewPager)).setCurrentItem(2);
        assertEquals("News", text(sel, R.id.tv_neuro_carousel_title));
        assertTrue(JSonManager.getArticle(app, "News", "1").contains("2000s\u2013early"));
        // Select closes the carousel and starts focus training with the page index as the
        // FocusSelection extra.
        click(sel, R.id.btn_text_select_focus_neuro);
        assertTrue(sel.isFinishing());
        // getNextStartedActivity removes the intent it returns, so it is read only once.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FocusTraining.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("FocusSelection", -1));
        // no headset: training does not start
        Activity focus = Host.start(next);
        click(focus, R.id.btn_text_start_training_neuro_focus);
        // Without a headset Start does nothing visible: Finish stays GONE and the connect prompt
        // is shown instead.
        assertEquals(View.GONE, focus.findViewById(R.id.btn_neuro_focus_finish).getVisibility());
        assertEquals("Please turn on and connect to your headset to start a recording.", dialogText());
    }

    @Test
    public void reportShowsPieOpensSupportAndDeletesTheRecording() throws Exception {
        signInAndConnect();
        // A three-second focus session from index 0 yields the report tested below.
        Activity report = train(Host.start(new Intent(app, FocusTraining.class).putExtra("FocusSelection", 0)),
                R.id.btn_text_start_training_neuro_focus, R.id.btn_neuro_focus_finish, 3000);
        String score = text(report, R.id.tv_score_average_neurofeedback);
        click(report, R.id.btn_neurofeedback_view_pie_chart);
        Activity pie = Host.next(1000);
        assertEquals(NeuroFeedbackPieChart.class, pie.getClass());
        assertEquals("Focus", text(pie, R.id.tv_neurofeedback_piechart_scorename));
        assertEquals(score, text(pie, R.id.tv_neurofeedback_piechart_score));
        float[] share = ((PieGraph) pie.findViewById(R.id.neurofeedback_piechart_detail)).getData();
        // The three pie shares add up to 100 within 0.01, e.g. 50, 30 and 20.
        assertEquals(100f, share[0] + share[1] + share[2], 0.01f);
        click(pie, R.id.rl_neurofeedback_piechart_back);
        assertTrue(pie.isFinishing());

        click(report, R.id.btn_menu_neurofeedback_report);
        ((ListPopupWindow) ReflectionHelpers.getField(report, "listPopup")).performItemClick(1);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        Host.run(200);
        // After 200 ms the delete button is visible, unlike in the offline report.
        assertEquals(View.VISIBLE, report.findViewById(R.id.btn_delete_neurofeedback_report).getVisibility());

        // The session id from the connect is the recording that the first history page of ten must
        // list.
        String session = ConnectionManager.sessionID;
        assertTrue(ElsClient.getListHistory(UserDetails.userID, 1, 10, "", 0).contains(session));
        click(report, R.id.btn_delete_neurofeedback_report);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("DELETE", ((Button) confirm.findViewById(R.id.btnSettings)).getText().toString());
        // The confirm button is labelled DELETE. Pressing it closes the report and removes the
        // session from history.
        confirm.findViewById(R.id.btnSettings).performClick();
        assertTrue(Host.settle(report::isFinishing, 10000));
        assertFalse(ElsClient.getListHistory(UserDetails.userID, 1, 10, "", 0).contains(session));
        // The report also broadcasts "deleteRecordFromCompare" after deleting.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "deleteRecordFromCompare".equals(i.getAction())));
    }
}

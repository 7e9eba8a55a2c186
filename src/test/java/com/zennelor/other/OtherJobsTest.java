/*
 * Covers home-screen jobs beyond training: the profile-completion banner and demographics intro,
 * the daily self-report prompt, re-upload of offline sessions and the settings menus. setUp resets
 * Host and the Network shadow's statics, then signs up a user and stores a token. launchHome walks
 * the launch screens to home and keeps home's controller, so tests can pause and resume it.
 * Network replaces the engine's re-upload calls, records each path tried, and can fail a set
 * number of attempts or block one on a latch. Tests declaring it count attempts to check that
 * RetryUploadData runs one upload at a time and stops on sign-out.
 */
package com.zennelor.other;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennelor.Host;
import com.zennelor.activities.Activities;
import com.zennelor.activities.ActivityDetails;
import com.zennelor.bluetooth.Zennelor;
import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.home.Home_Fragment;
import com.zennelor.home.ViewPager_HomeScreen;
import com.zennelor.home.demographicsintro.DemographicsIntro;
import com.zennelor.insightapp.R;
import com.zennelor.login.ViewPagerSignInUp;
import com.zennelor.sdk.edkJavaJNI;
import com.zennelor.sessiondetails.RetryUploadData;
import com.zennelor.splashscreen.LaunchScreen;
import com.zennelor.stubs.Cloud;
import com.zennelor.stubs.ShadowEdkJavaJNI;
import com.zennelor.user.Activity_Profile_Setting;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.CustomViewPager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Profile banner and demographics intro, self-report prompt, offline re-upload, settings menu. */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {
    /**
     * Set in setUp to the Robolectric application.
     */
    Context ctx;
    /**
     * Null until launchHome builds home. The launch loop stops once it is set, and other helpers
     * use it to reach home's activity and fragments.
     */
    ActivityController<ViewPager_HomeScreen> homeCtl;
    /**
     * User id from Host.savedToken, used for every per-user lookup and cloud query.
     */
    int user;

    /** The cloud's upload as the app reaches it, over a network that can drop attempts or hold one until cancelled. */
    @Implements(value = edkJavaJNI.class, isInAndroidSdk = false)
    public static class Network extends ShadowEdkJavaJNI {
        /**
         * Synchronized because attempts run on a thread other than the test's, which is also why
         * hold can block one while the test keeps running.
         */
        static final List<String> tried = Collections.synchronizedList(new ArrayList<>());
        /**
         * Counts how many more attempts fail. With drop 1 the first attempt fails, leaving 0, and
         * the next one goes through, leaving -1. A cancelled attempt short-circuits and leaves
         * drop unchanged.
         */
        static volatile int drop;
        /**
         * When non-null, every attempt waits on it for up to 20 s before deciding its result.
         */
        static CountDownLatch hold;
        /**
         * Once set, every attempt still deciding, including a held one, fails.
         */
        static volatile boolean cancelled;

        @Implementation
        public static int EC_ReuploadData(int user, String path) {
            // The path is recorded before any wait, so a test can see an attempt as soon as it
            // starts.
            tried.add(path);
            try {
                if (hold != null) hold.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupted wait fails with the same code as a dropped attempt.
                return 26;
            }
            if (cancelled || drop-- > 0) return 26; // EDK_COULDNT_CONNECT
            // Otherwise the upload goes to the Cloud class.
            return Cloud.EC_ReuploadData(user, path);
        }

        @Implementation
        public static int EC_CancelReuploadData(int user) {
            // Set before delegating, so an attempt released after a cancel returns failure.
            cancelled = true;
            return Cloud.EC_CancelReuploadData(user);
        }
    }

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        // These statics outlive a test and are shared with upload threads, so all four are reset
        // before each one.
        Network.tried.clear();
        Network.drop = 0;
        Network.hold = null;
        Network.cancelled = false;
        ctx = RuntimeEnvironment.getApplication();
        // signed up and in through the app's ElsClient calls, token and user stored as SignIn does
        assertEquals(0, ElsClient.signUp("carol3", "Secret123", "Carol", "Reed", "carol@example.com", "F",
                "1991-02-03", "Right", "DE", new String[1]));
        user = Host.savedToken("carol3", "Secret123");
    }

    /** The app's start (LaunchScreen, SplashScreen, ConnectToHeadset) to home, kept to pause and resume it. */
    private ViewPager_HomeScreen launchHome() {
        // From LaunchScreen, each started intent is followed. Intermediate screens go through
        // Host.start, while home gets its own visible controller so tests can drive its lifecycle.
        Robolectric.buildActivity(LaunchScreen.class).setup().visible();
        while (homeCtl == null) {
            Intent next = started(20000);
            if (next.getComponent().getClassName().equals(ViewPager_HomeScreen.class.getName()))
                homeCtl = Robolectric.buildActivity(ViewPager_HomeScreen.class, next).setup().visible();
            else
                Host.start(next);
        }
        // Two seconds let home's start-up work run, such as the self-report prompt that tests look
        // for right after launch.
        Host.run(2000);
        return homeCtl.get();
    }

    private Intent started(long maxMillis) {
        Intent[] got = new Intent[1];
        // The intent is captured inside the polled lambda through a one-slot array, since
        // getNextStartedActivity removes the intent it returns.
        Host.settle(() -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, maxMillis);
        assertNotNull("no activity started", got[0]);
        return got[0];
    }

    private String startedClass() {
        return started(3000).getComponent().getClassName();
    }

    private Home_Fragment homeFragment() {
        // Takes the first Home_Fragment among home's fragments.
        for (Fragment f : homeCtl.get().getSupportFragmentManager().getFragments())
            if (f instanceof Home_Fragment) return (Home_Fragment) f;
        throw new AssertionError("no home page");
    }

    private File[] offline() {
        // listFiles returns null when the folder does not exist, which becomes an empty array.
        File[] f = new File(Environment.getExternalStorageDirectory(), "MyZennelorApp/Offline").listFiles();
        return f == null ? new File[0] : f;
    }

    /** A headset connected as the app connects one: the engine reports the user and the app opens a session. */
    private String headsetSession() {
        ConnectionManager cm = ConnectionManager.shareInstance(homeCtl.get());
        cm.refreshDevices();
        cm.connectToInsight(0);
        // Waits until the connect gives a session id; the extra second lets follow-up work run,
        // such as sending a pending self-report.
        assertTrue(Host.settle(() -> !"".equals(ConnectionManager.sessionID), 10000));
        String session = ConnectionManager.sessionID;
        Host.run(1000);
        return session;
    }

    /**
     * A headset session, then the headset goes: the app saves it offline and tries to upload it. Each step waits
     * for the app's upload attempts it starts to end (two at once would share RetryUploadData's list).
     */
    private String savedOffline() {
        // Existing attempts and saved files are counted first. Connecting retries every file
        // already saved, so with one attempt and one file so far, the wait ends at two attempts
        // and no upload running.
        int before = Network.tried.size(), saved = offline().length;
        String session = headsetSession();
        assertTrue(Host.settle(() -> !RetryUploadData.isUploading && Network.tried.size() == before + saved, 10000));
        Zennelor.IEE_DisconnectDevice();
        // After the disconnect, an attempt whose path contains the new session id shows this
        // session was saved and tried.
        assertTrue(Host.settle(() -> !RetryUploadData.isUploading && String.valueOf(Network.tried).contains(session), 10000));
        return session;
    }

    private JSONObject selfReports(String session) throws Exception {
        // Self-report answers sit in the "attributes" object of the recording's details.
        return new JSONObject(ElsClient.getRecordingDetails(user, session)).getJSONObject("attributes");
    }

    private Dialog selfReport() {
        // Only a dialog that is showing and has the self-report title counts; null means no
        // prompt.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.selfCollectingTitle) != null) return d;
        return null;
    }

    /** Home comes back to the front, on a later day (today's prompt flag not yet set) or the same day. */
    private Dialog promptOnReturn(boolean nextDay) {
        if (nextDay)
            Utilities.setShowDialogForTodayOfSelfReport(ctx, true, user, Utilities.getCurrewntDateToCheckSelfReport());
        homeCtl.pause().resume();
        Host.run(1600);
        return selfReport();
    }

    private ListPopupWindow menu(Object screen, Class<?> c, int button) throws Exception {
        ((Activity) (screen instanceof Fragment ? ((Fragment) screen).getActivity() : screen)).findViewById(button).performClick();
        java.lang.reflect.Field f = c.getDeclaredField("listPopup");
        f.setAccessible(true);
        ListPopupWindow popup = (ListPopupWindow) f.get(screen);
        assertTrue(popup.isShowing());
        return popup;
    }

    /** Menu rows as shown; profile row opens profile settings, support row opens the support page. */
    private void checkMenu(Object screen, Class<?> c, int button, String supportUrl) throws Exception {
        ListPopupWindow popup = menu(screen, c, button);
        ListAdapter rows = popup.getListView().getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++)
            shown.add(((TextView) rows.getView(i, null, popup.getListView()).findViewById(R.id.tv_menu_setting_item)).getText().toString());
        assertEquals(Arrays.asList("Profile Settings", "Support", "Log Out"), shown);
        // Picking a row closes the popup, so the menu is opened again before row 1, which must
        // start ACTION_VIEW with the given support address.
        popup.performItemClick(0);
        assertFalse(popup.isShowing());
        assertEquals(Activity_Profile_Setting.class.getName(), startedClass());
        Host.run(300);
        menu(screen, c, button).performItemClick(1);
        Intent web = started(3000);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(supportUrl, web.getDataString());
        Host.run(300);
    }

    @Test
    public void profileBannerAndDemographicsIntro() throws Exception {
        ViewPager_HomeScreen home = launchHome();
        // sign-up gave handedness, country, birth date and gender: 4 of the 8 profile fields
        View banner = home.findViewById(R.id.reDemographic);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Sign-up filled 4 of the 8 profile fields, so the banner shows 50% and the bar 50.
        assertEquals("50% complete", ((TextView) home.findViewById(R.id.tvPercentCompleteDemographic)).getText().toString());
        assertEquals(50, ((ProgressBar) home.findViewById(R.id.pb_PercentCompleteDemographic)).getProgress());

        banner.performClick();
        assertEquals(Activity_Profile_Setting.class.getName(), startedClass());

        home.findViewById(R.id.reWhyNeedDemograph).performClick();
        // The "why" link starts DemographicsIntro, which Host.start then runs.
        Activity intro = Host.start(started(3000));
        assertEquals(DemographicsIntro.class, intro.getClass());
        CustomViewPager pages = intro.findViewById(R.id.demographicIntro);
        View setUp = intro.findViewById(R.id.btn_demographicintro_bottom);
        // Two pages; the set-up button is visible only on the last page and hides again on going
        // back.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.INVISIBLE, setUp.getVisibility());
        pages.setCurrentItem(1);
        assertEquals(View.VISIBLE, setUp.getVisibility());
        pages.setCurrentItem(0);
        assertEquals(View.INVISIBLE, setUp.getVisibility());
        pages.setCurrentItem(1);
        setUp.performClick();
        assertEquals(Activity_Profile_Setting.class.getName(), startedClass());
        // Set-up opens profile settings and closes the intro.
        assertTrue(intro.isFinishing());

        // the profile screen stores what was saved; back on home the banner follows (5 of 8 rounds up)
        UserDetails.storeDemographiComponent(ctx, "" + user, "language", "2");
        homeCtl.pause().resume();
        assertEquals("63% complete", ((TextView) home.findViewById(R.id.tvPercentCompleteDemographic)).getText().toString());
        for (String field : new String[]{"musical", "education", "occupation"})
            UserDetails.storeDemographiComponent(ctx, "" + user, field, "Some");
        homeCtl.pause().resume();
        // All 8 fields filled: the banner is GONE.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void selfReportKeptUntilASessionThenSent() throws Exception {
        launchHome();
        // The question name follows the day type, 0 to 2, used as an index into the three names.
        String name = new String[]{"stress_question_v1", "tired_question_v1", "mood_quesiton_v1"}[Utilities.getTypeOfDayForSelfReport()];
        String today = Utilities.getCurrewntDateToCheckSelfReport();
        Dialog prompt = selfReport();
        assertNotNull("prompt shown on home", prompt);
        View submit = prompt.findViewById(R.id.btnSelfCollectingSubmit);
        // Submit stays disabled until a row is picked; row 4 stores the value 4.
        assertFalse(submit.isEnabled());
        prompt.findViewById(R.id.rowSelf4).performClick();
        assertEquals(View.GONE, prompt.findViewById(R.id.disableBtn).getVisibility());
        submit.performClick();
        Host.run(100);
        assertFalse(prompt.isShowing());
        Dialog thanks = ShadowDialog.getLatestDialog();
        // Submitting closes the prompt and shows a separate thanks dialog.
        assertNotSame(prompt, thanks);
        assertTrue(thanks.isShowing());
        // no session yet: kept for the next one
        assertEquals(name, Utilities.getNameDataSelfReportForPendingUpload(ctx, user, today));
        assertEquals(4, Utilities.getValueDataSelfReportForPendingUpload(ctx, user, today));
        assertNull("prompt not shown twice a day", promptOnReturn(false));

        String session = headsetSession();
        // Connecting sends the kept answer into the session's attributes and clears the pending
        // name.
        assertEquals(4, selfReports(session).getInt(name));
        assertEquals("", Utilities.getNameDataSelfReportForPendingUpload(ctx, user, today));

        // a later prompt while the session runs is sent at once
        prompt = promptOnReturn(true);
        prompt.findViewById(R.id.rowSelf2).performClick();
        prompt.findViewById(R.id.btnSelfCollectingSubmit).performClick();
        // The answer is sent asynchronously, so the check polls, and a failed lookup counts as not
        // yet sent.
        assertTrue(Host.settle(() -> {
            try { return selfReports(session).getInt(name) == 2; } catch (Exception e) { return false; }
        }, 5000));
    }

    @Test
    public void selfReportSkippedTwiceThenStops() throws Exception {
        launchHome();
        selfReport().findViewById(R.id.skipBtn).performClick();
        // Each skip raises the stored skip count by one.
        assertEquals(1, UserDetails.fetchSkipNumberOfSelfCollectingData(ctx, user));
        Dialog prompt = promptOnReturn(true);
        assertEquals("SKIP", ((TextView) prompt.findViewById(R.id.skipBtn)).getText().toString());
        prompt.findViewById(R.id.skipBtn).performClick();
        assertEquals(2, UserDetails.fetchSkipNumberOfSelfCollectingData(ctx, user));
        prompt = promptOnReturn(true);
        TextView skip = prompt.findViewById(R.id.skipBtn);
        // After two skips the button changes to "DO NOT BUG ME AGAIN". Pressing it closes the
        // prompt, and no prompt returns even on a later day.
        assertEquals("DO NOT BUG ME AGAIN", skip.getText().toString());
        skip.performClick();
        assertFalse(prompt.isShowing());
        assertNull(promptOnReturn(true));
    }

    @Test
    @Config(shadows = Network.class)
    public void offlineSessionsUploadedWhenBackOnline() throws Exception {
        // Network is off before launch, so home starts in offline mode and both sessions are saved
        // as files named user id, underscore, session id, ".txt".
        Host.network(false);
        launchHome();
        assertFalse(Utilities.isOnlineMode);
        String first = savedOffline(), second = savedOffline();
        Set<String> names = new HashSet<>();
        for (File f : offline()) names.add(f.getName());
        assertEquals(new HashSet<>(Arrays.asList(user + "_" + first + ".txt", user + "_" + second + ".txt")), names);

        // home shown again several times: its receivers are registered once, as on a phone
        for (int i = 0; i < 4; i++) homeCtl.pause().stop().restart().resume();
        Host.run(500);
        // Only one "newToken" receiver belongs to Home_Fragment.
        assertEquals(1, shadowOf((Application) ctx).getReceiversForIntent(new Intent("newToken")).stream().filter(r -> r.getClass().getEnclosingClass() == Home_Fragment.class).count());
        // back online: home signs in again with the stored token and uploads, in one run; the first attempt is lost on the way
        Network.tried.clear();
        // drop 1 fails the first upload attempt after the network returns.
        Network.drop = 1;
        Host.network(true);
        // Waits until the offline folder is empty and no upload runs; both recordings then exist
        // in the cloud.
        assertTrue(Host.settle(() -> offline().length == 0 && !RetryUploadData.isUploading, 10000));
        assertNotEquals("", ElsClient.getRecordingDetails(user, first));
        assertNotEquals("", ElsClient.getRecordingDetails(user, second));
        // the dropped file is tried again; the uploaded one is not sent again
        assertEquals(3, Network.tried.size());
        // Three attempts, e.g. A (dropped), B, A: the first and third paths match.
        assertEquals(Network.tried.get(0), Network.tried.get(2));
    }

    @Test
    @Config(shadows = Network.class)
    public void uploadStartedTwiceAtOnceRunsOnce() throws Exception {
        Host.network(false);
        launchHome();
        savedOffline();
        Network.tried.clear();
        // The latch blocks the first attempt, so the second starter runs while an upload is still
        // in progress.
        Network.hold = new CountDownLatch(1);
        // two of the app's starters one right after the other, as home's receivers and ConnectionManager do
        new RetryUploadData(ctx);
        new RetryUploadData(ctx);
        Host.run(500);
        // Released after 500 ms. Exactly one recorded attempt shows that the second starter
        // neither ran in parallel nor queued a second run.
        Network.hold.countDown();
        assertTrue(Host.settle(() -> !RetryUploadData.isUploading, 10000));
        assertEquals(1, Network.tried.size());
    }

    @Test
    @Config(shadows = Network.class)
    public void signOutCancelsARunningUpload() throws Exception {
        Host.network(false);
        launchHome();
        savedOffline();
        Network.tried.clear();
        Network.hold = new CountDownLatch(1);
        // Going online starts the upload, whose single attempt then blocks on the latch.
        Host.network(true);
        assertTrue(Host.settle(() -> Network.tried.size() == 1 && RetryUploadData.isUploading, 10000));

        // Home menu row 2 is log out; its confirm button reads "Log out".
        menu(homeFragment(), Home_Fragment.class, R.id.btn_home_menu).performItemClick(2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Log out", ((TextView) confirm.findViewById(R.id.btnOk)).getText().toString());
        confirm.findViewById(R.id.btnOk).performClick();
        // Confirming calls the cancel at once, even though the attempt is still held.
        assertTrue(Network.cancelled);
        Host.run(2500);
        // For 2.5 s no screen starts while the attempt is held. Once released it fails, because of
        // the cancel, then sign-in opens, the file stays and the token is cleared.
        assertNull("sign-out waits for the upload to stop", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Network.hold.countDown();
        Intent signIn = started(10000);
        assertEquals(ViewPagerSignInUp.class.getName(), signIn.getComponent().getClassName());
        assertEquals(1, offline().length);
        assertEquals("", ElsClient.getToken(user));
    }

    @Test
    public void settingsMenuOnHomeAndActivityDetails() throws Exception {
        launchHome();
        // Home's menu must show the three rows and open the given support address.
        checkMenu(homeFragment(), Home_Fragment.class, R.id.btn_home_menu, "http://support.example/contact-support/");

        // a recommended activity opened as home opens it, with the cloud's catalog entry
        Activities.handlejSonActivities(ElsClient.getListActivities(user, 1, 20, false,
                new String[]{"action", "strategy"}, 2, ElsClient.mAlias, ElsClient.PROTOCOL));
        Activities focus = Home_Fragment.focusActivitiesList.get(0);
        // Details get the activity object and its name as extras. Their menu is checked the same
        // way, with its own support address.
        Activity details = Host.start(new Intent(ctx, ActivityDetails.class).putExtra("ActivityObject", focus)
                .putExtra("activityTitle", focus.getActivityName()));
        checkMenu(details, ActivityDetails.class, R.id.btn_activitydetails_menu, "http://vendor.example/contact-support/");
    }
}

package com.zennelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;

import com.zennelor.sdk.EC_RequestType_t;
import com.zennelor.sdk.SWIGTYPE_p_int;
import com.zennelor.sdk.edkJava;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What a phone gives the app that Robolectric does not by itself, and ways to drive the app. */
public final class Host {
    private Host() {}

    /**
     * A fresh phone and a fresh app process: Robolectric keeps one class loader for all tests, so the
     * app's process-wide singletons and the stand-ins' state are cleared as a new process would have them.
     */
    public static void fresh() throws Exception {
        started.clear();
        realBase = -1;
        com.zennelor.stubs.Cloud.reset();
        com.zennelor.stubs.Headset.disconnect();
        java.lang.reflect.Field q = com.zennelor.stubs.Headset.class.getDeclaredField("queue");
        q.setAccessible(true);
        ((java.util.Collection<?>) q.get(null)).clear();
        com.zennelor.bluetooth.ZennelorBluetooth._emobluetooth = null;
        com.zennelor.connectionmanager.ConnectionManager.INSTANCE = null;
        com.zennelor.connectionmanager.ConnectionManager.sessionID = "";
        deleteTree(new File(Environment.getExternalStorageDirectory(), "MyZennelorApp"));
        java.lang.reflect.Field f = com.zennelor.connectionmanager.ConnectionManager.class.getDeclaredField("isEngineConnect");
        f.setAccessible(true);
        f.set(null, false);
        com.zennelor.headset.HeadsetUtils.isHeadsetConnected = false;
        com.zennelor.headset.HeadsetUtils.isEpocPlusConnected = false;
        com.zennelor.headset.HeadsetUtils.isInsightConnected = false;
        com.zennelor.home.ViewPager_HomeScreen.mUnityPlayer = null;
        com.zennelor.home.Home_Fragment.percent = 0;
        com.zennelor.home.Home_Fragment.focusActivitiesList.clear();
        com.zennelor.home.Home_Fragment.stressActivitiesList.clear();
        com.zennelor.user.UserDetails.userID = -1;
        com.zennelor.user.UserDetails.isGuestMode = false;
        com.zennelor.home.History_Fragment.positionSelected = -1;
        com.zennelor.utils.Utilities.isOnlineMode = true;
        com.zennelor.utils.Utilities.isRecording = false;
        com.zennelor.utils.Utilities.isNeurofeedbackTraining = false;
        com.zennelor.sessiondetails.RetryUploadData.isUploading = false;
        phone();
    }

    /**
     * A user who signed in earlier, as a later start of the app finds it: EC_Login and its worker's
     * user id, then the token with the time and the user id stored as SAVE_TOKEN stores them. The user's id.
     */
    public static int savedToken(String user, String password) {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals(0, ElsClient.signIn(user, password));
        SWIGTYPE_p_int id = edkJava.new_int_p();
        ElsClient.getUserDetails(id);
        int userID = edkJava.int_p_value(id);
        UserDetails.storeToken(ctx, ElsClient.getToken(userID), System.currentTimeMillis() + "");
        UserDetails.storeUserID(ctx, userID);
        return userID;
    }

    /** Signed in as SignIn does it: savedToken, and SIGNIN_SUCCESS's user id and profile from the cloud. The user's id. */
    public static int signedIn(String user, String password) {
        UserDetails.userID = savedToken(user, password);
        UserDetails.handlingJSON(RuntimeEnvironment.getApplication(),
                ElsClient.getResponse(UserDetails.userID, EC_RequestType_t.ECRT_UserDetail.ordinal(), new String[1]));
        return UserDetails.userID;
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }

    /** Bluetooth on, network connected (with the sticky broadcast a phone keeps), location on, media, storage. */
    public static void phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        network(true);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Connects or disconnects the network and sends the sticky CONNECTIVITY_ACTION as a phone does. */
    @SuppressWarnings("deprecation")
    public static void network(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                connected ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
        Intent sticky = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        sticky.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
        sticky.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected);
        app.sendStickyBroadcast(sticky);
    }

    /**
     * Real time and the app's clock (Robolectric's SystemClock) when they were put together. A phone
     * has one clock: the app's clock moves only with real time (the wall clock that new Date() and
     * the app's System.currentTimeMillis() read), never ahead of it.
     */
    private static long realBase = -1, clockBase;

    /** How far the app's clock is behind real time. */
    private static long behind() {
        long clock = SystemClock.uptimeMillis(), real = System.currentTimeMillis();
        if (realBase < 0 || clock < clockBase) {
            realBase = real;
            clockBase = clock;
        }
        return (real - realBase) - (clock - clockBase);
    }

    /** Runs the main looper as its clock catches up with real time and lets background threads work, until done() or the time is up. */
    public static boolean settle(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(Math.max(0, behind()), TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return true;
            try { Thread.sleep(5); } catch (InterruptedException e) { return false; }
        }
        return done.getAsBoolean();
    }

    /** Lets the app run for the given time of its clock, which moves with real time. */
    public static void run(long appMillis) {
        long end = SystemClock.uptimeMillis() + appMillis;
        for (long now; (now = SystemClock.uptimeMillis()) < end; ) {
            long step = Math.min(end - now, behind());
            if (step > 0) ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
            else try { Thread.sleep(Math.min(5, end - now)); } catch (InterruptedException e) { return; }
        }
    }

    /** Waits until the app starts another activity, then creates it as the host would. */
    public static Activity next(long maxMillis) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] got = new Intent[1];
        settle(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null, maxMillis);
        if (got[0] == null) return null;
        return start(got[0]);
    }

    /** The activities the host started, oldest first. */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /**
     * Creates the activity, or, for a launch mode that reuses a running one (singleTask), does what
     * Android does: the activities above the running one finish and it gets onNewIntent and is resumed.
     */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            for (int i = started.size() - 1; i >= 0 && mode == ActivityInfo.LAUNCH_SINGLE_TASK; i--) {
                Activity running = started.get(i).get();
                if (running.getClass() != c || running.isFinishing() || running.isDestroyed()) continue;
                List<ActivityController<? extends Activity>> above = started.subList(i + 1, started.size());
                for (ActivityController<? extends Activity> a : above) {
                    if (a.get().isDestroyed()) continue;
                    a.get().finish();
                    a.close();
                }
                above.clear();
                started.get(i).newIntent(intent);
                return running;
            }
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, intent);
            started.add(ctl);
            return ctl.setup().visible().get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys an activity the host started and creates it again in the same process, as a configuration change does. */
    public static Activity recreate(Activity a) {
        for (ActivityController<? extends Activity> ctl : started)
            if (ctl.get() == a) return ctl.recreate().get();
        throw new AssertionError("not started by the host: " + a);
    }

    /** Writes a PNG of the activity's window under target/ and returns its path. */
    public static String screenshot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth(), h = root.getHeight();
        if (w == 0 || h == 0) {
            w = 480; h = 800;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f.getPath();
    }
}

package com.zennelor.headset;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.zennelor.Host;
import com.zennelor.bluetooth.ZennelorBluetooth;
import com.zennelor.charts.Charts;
import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.headset.instructions.Instructions;
import com.zennelor.home.ViewPager_HomeScreen;
import com.zennelor.insightapp.R;
import com.zennelor.sdk.IEE_InputChannels_t;
import com.zennelor.sdk.edkJava;
import com.zennelor.splashscreen.LaunchScreen;
import com.zennelor.stubs.Headset;
import com.zennelor.utils.ElsClient;
import com.zennelor.widget.CustomViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Choose and connect a headset, contact quality and instructions, the live home view. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetTest {
    /** The Bluetooth driver stand-in, counting the connects the app asks of it. */
    static class Radio extends ZennelorBluetooth {
        int connects;
        Radio(Context c) { super(c); }
        @Override public boolean EmoConnectDevice(int type, int index) { connects++; return super.EmoConnectDevice(type, index); }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private Radio radio;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        // A new process also has a fresh driver.
        ZennelorBluetooth._emobluetooth = radio = new Radio(app);
    }

    /** Signed up and in through the app's ElsClient calls, token stored as SignIn stores it, then the app's start to home. */
    private void home() {
        String[] out = new String[1];
        assertEquals(0, ElsClient.signUp("bob22", "Secret123", "Bob", "Stone", "bob@example.com", "M", "1988-05-05", "Right", "DE", out));
        Host.savedToken("bob22", "Secret123");
        Robolectric.buildActivity(LaunchScreen.class).setup().visible().get();
        Host.next(20000);
        Host.next(20000);
        home = Host.next(20000);
        assertEquals(ViewPager_HomeScreen.class, home.getClass());
        Host.run(2000);
    }

    /** Taps the lost-connection banner (no headset yet): the dialog that comes up. */
    private Dialog chooser() {
        View banner = home.findViewById(R.id.rl_home_lost_connection);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static List<?> names(Dialog d, int list) {
        ListView lv = d.findViewById(list);
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) l.add(lv.getAdapter().getItem(i));
        return l;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int drawable(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void chooseHeadsetConnectsThroughTheEngine() {
        home();
        Dialog d = chooser();
        assertTrue(d.isShowing());
        Host.run(1200);
        assertEquals(List.of("Insight 5A3F01", "Insight 5A3F02"), names(d, R.id.lvInsights));
        assertEquals(List.of("EPOC+ 7C2E10"), names(d, R.id.lvEpocPluses));
        assertEquals(View.GONE, d.findViewById(R.id.tvNoHeadsetDetected).getVisibility());
        shadowOf((ListView) d.findViewById(R.id.lvInsights)).performItemClick(1);
        assertFalse(d.isShowing());
        Host.run(100);
        assertTrue(HeadsetUtils.isHeadsetConnected && HeadsetUtils.isInsightConnected); // set on IEE_UserAdded
        assertEquals(1, radio.GetStatusDeviceInsight(1));
        assertTrue(Host.settle(() -> !ConnectionManager.sessionID.isEmpty(), 5000)); // the session the connect starts
    }

    @Test
    public void bluetoothOffPromptsThenRefreshFindsHeadsets() {
        home();
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(false);
        Dialog prompt = chooser();
        assertFalse(prompt instanceof DialogChooseHeadset);
        assertEquals("Turn on Bluetooth to allow the app connect to your headset.", ((TextView) prompt.findViewById(R.id.tvNotice)).getText().toString());
        prompt.findViewById(R.id.btnOk).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, ask.intent.getAction());
        // The person allows it: the adapter comes on and says so.
        shadowOf(bt).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        Host.run(700);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DialogChooseHeadset && d.isShowing());
        // The scan ran while Bluetooth was off: nothing found until Refresh.
        assertEquals(0, names(d, R.id.lvInsights).size());
        assertEquals(View.VISIBLE, d.findViewById(R.id.tvNoHeadsetDetected).getVisibility());
        d.findViewById(R.id.btnRefreshDevice).performClick();
        Host.run(1100);
        assertEquals(2, names(d, R.id.lvInsights).size());
        assertEquals(View.GONE, d.findViewById(R.id.tvNoHeadsetDetected).getVisibility());
    }

    @Test
    public void locationOffPromptsTheSettingsCheck() {
        home();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Dialog prompt = chooser();
        assertFalse(prompt instanceof DialogChooseHeadset);
        assertEquals("Turn on Location to allow the app connect to your headet.", ((TextView) prompt.findViewById(R.id.tvNotice)).getText().toString());
        prompt.findViewById(R.id.btnOk).performClick();
        Host.run(100);
        ShadowActivity.IntentSenderRequest fix = shadowOf(home).getLastIntentSenderRequest();
        assertEquals(DialogChooseHeadset.REQUEST_CHECK_SETTINGS, fix.requestCode);
        fix.send();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The person turns location on there: the dialog comes up with the headsets.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Host.run(1700);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DialogChooseHeadset && d.isShowing());
        assertEquals(1, names(d, R.id.lvEpocPluses).size());
        // Location changes again while the dialog shows: the list still refreshes once a second.
        int[] changes = new int[1];
        ((ListView) d.findViewById(R.id.lvInsights)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { changes[0]++; }
        });
        Host.run(3000);
        int alone = changes[0];
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Host.run(700);
        changes[0] = 0;
        Host.run(3000);
        assertTrue(changes[0] + " list changes, " + alone + " before", changes[0] < alone * 3 / 2);
    }

    /** The dialog uses the shared ConnectionManager, whose lock refuses a second headset. */
    @Test
    public void secondDialogCannotConnectWhileAHeadsetIsOn() {
        home();
        Dialog first = chooser();
        Dialog second = chooser(); // a second tap while the first is up
        Host.run(1200);
        shadowOf((ListView) second.findViewById(R.id.lvInsights)).performItemClick(0);
        Host.run(100);
        assertTrue(HeadsetUtils.isInsightConnected);
        shadowOf((ListView) first.findViewById(R.id.lvEpocPluses)).performItemClick(0);
        Host.run(100);
        assertEquals(1, radio.connects);
        assertTrue(HeadsetUtils.isInsightConnected && !HeadsetUtils.isEpocPlusConnected);
    }

    @Test
    public void contactQualityPerSensorAndInstructions() {
        home();
        Dialog d = chooser();
        Host.run(1200);
        shadowOf((ListView) d.findViewById(R.id.lvEpocPluses)).performItemClick(0);
        Host.run(1000);
        home.findViewById(R.id.btn_home_87).performClick();
        Activity cq = Host.next(2000);
        assertEquals(ContactQuality.class, cq.getClass());
        assertEquals("CLOSE", text(cq, R.id.tv_ContactQuality_Begin));
        Host.run(300);
        SignalQualityEpoc epoc = cq.findViewById(R.id.contactQualityEPOCPlus);
        assertEquals(View.VISIBLE, epoc.getVisibility());
        assertEquals(View.GONE, cq.findViewById(R.id.contactQualityInsight).getVisibility());
        // Still settling: each sensor shows the engine's quality (at most 3), the percentage their sum.
        IEE_InputChannels_t[] order = {IEE_InputChannels_t.IEE_CHAN_AF3, IEE_InputChannels_t.IEE_CHAN_AF4,
                IEE_InputChannels_t.IEE_CHAN_F7, IEE_InputChannels_t.IEE_CHAN_F8, IEE_InputChannels_t.IEE_CHAN_FC5};
        int sum = 0;
        for (int i = 0; i < 16; i++) if (i != 10 && i != 11) sum += epoc.status[i];
        for (int i = 0; i < order.length; i++)
            assertEquals(Math.min(3, edkJava.IS_GetContactQuality(ConnectionManager.hEstate, order[i]).swigValue()), epoc.status[i]);
        assertTrue(sum < 42);
        assertEquals(sum * 100 / 42 + "%", text(cq, R.id.tv_ContactQuality_Percent));
        Host.run(4000);
        assertEquals("100%", text(cq, R.id.tv_ContactQuality_Percent));

        // The walkthrough: three pages, Begin on the last, then contact quality with BEGIN, then home.
        cq.findViewById(R.id.tv_ContactQuality_Instructional).performClick();
        Activity ins = Host.next(2000);
        assertEquals(Instructions.class, ins.getClass());
        View begin = ins.findViewById(R.id.btn_Instructions_Begin);
        assertEquals(View.INVISIBLE, begin.getVisibility());
        CustomViewPager pages = ins.findViewById(R.id.vp_Instructions);
        pages.setCurrentItem(1);
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, begin.getVisibility());
        begin.performClick();
        assertTrue(ins.isFinishing());
        Activity cq2 = Host.next(2000);
        assertEquals("BEGIN", text(cq2, R.id.tv_ContactQuality_Begin));
        Host.run(600);
        assertEquals("100%", text(cq2, R.id.tv_ContactQuality_Percent));
        // Opened from home, CLOSE zooms out and closes.
        cq.findViewById(R.id.btn_ContactQuality_Begin).performClick();
        Host.run(700);
        assertTrue(cq.isFinishing());
        // BEGIN goes back to the running home, the one that answers the next capture; the screens above it close.
        cq2.findViewById(R.id.btn_ContactQuality_Begin).performClick();
        assertSame(home, Host.next(2000));
        assertTrue(cq2.isDestroyed() && ins.isDestroyed());
    }

    @SuppressWarnings("unchecked")
    private static List<Float> line(Charts c, String name) throws Exception {
        Field f = Charts.class.getDeclaredField(name);
        f.setAccessible(true);
        return (List<Float>) f.get(c);
    }

    /** True when v is the mean of the engine's score (slot) in two of its last samples, as the live line charts it. */
    private static boolean fromEngine(float v, int slot) {
        int n = Headset.sampleCount();
        for (int a = n - 6; a < n; a++)
            for (int b = a; b < n; b++)
                if (Math.abs(v - 50 * (Headset.sample(a)[slot] + Headset.sample(b)[slot])) < 1e-3) return true;
        return false;
    }

    @Test
    public void homeLiveView() throws Exception {
        home();
        assertEquals("50|50|50", UnityPlayer.getLastMessage("BrainModel", "UpdatePowerGain"));
        Dialog d = chooser();
        Host.run(1200);
        shadowOf((ListView) d.findViewById(R.id.lvInsights)).performItemClick(0);
        Host.run(600);
        // First readings: poor contact, every metric inactive: low-contact banner, lines at -1.
        TextView banner = home.findViewById(R.id.tv_banner_connection);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_home_lost_connection).getVisibility());
        assertEquals(app.getString(R.string.low_contact_quality), banner.getText().toString());
        Charts live = home.findViewById(R.id.charts_fragmenthome_live);
        assertEquals(-1f, line(live, "focusValues").get(0), 0);

        Host.run(4500);
        TextView percent = home.findViewById(R.id.btn_home_87);
        assertEquals("100", percent.getText().toString());
        assertEquals(R.drawable.shape_bg_sensor_indicator_green, drawable(percent));
        assertEquals(R.drawable.img_battery_5, drawable(home.findViewById(R.id.btn_home_battery)));
        assertEquals(View.GONE, home.findViewById(R.id.rl_home_lost_connection).getVisibility());
        // Six lines, each from its own engine score.
        String[] lines = {"engagementValues", "focusValues", "interestValues", "relaxationValues", "stressValues", "excitementValues"};
        for (int slot = 0; slot < 6; slot++)
            assertTrue(lines[slot], fromEngine(line(live, lines[slot]).get(0), slot));
        // The brain view gets each sensor's band powers: "index|alpha|lowBeta|highBeta|theta".
        String last = UnityPlayer.getLastMessage("BrainModel", "ShowParticleWithSensor");
        for (int i = 0; i < 60 && Objects.equals(last, UnityPlayer.getLastMessage("BrainModel", "ShowParticleWithSensor")); i++)
            Host.run(10);
        double[][] b = new double[5][17];
        edkJava.IEE_GetAverageBandPowersForZennelorApp(0, b[0], b[1], b[2], b[3], b[4]);
        assertEquals("13|" + b[1][13] + "|" + b[2][13] + "|" + b[3][13] + "|" + b[0][13],
                UnityPlayer.getLastMessage("BrainModel", "ShowParticleWithSensor"));

        // The headset goes away: lost-connection banner, no percentage or battery.
        radio.DisconnectHeadset();
        Host.run(100);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_home_lost_connection).getVisibility());
        assertEquals(app.getString(R.string.lost_connection), banner.getText().toString());
        assertEquals(View.GONE, percent.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_home_battery).getVisibility());
        // A metric's tile shows its description.
        home.findViewById(R.id.rl_row1_interest).performClick();
        assertEquals("Interest", text(home, R.id.tv_home_metric_title));
        assertEquals(app.getString(R.string.Interest_description), text(home, R.id.tv_home_metric_content));
        // Home made again in the same process, as a configuration change does: the brain view is the new home's.
        Activity again = Host.recreate(home);
        assertSame(again, ViewPager_HomeScreen.mUnityPlayer.getContext());
    }
}

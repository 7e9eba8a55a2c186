/*
 * Stand-in for the headset engine inside the native library "edk" (the IEE_* and IS_* calls): a
 * plain simulated headset. ZennelorBluetooth connects and disconnects it; ShadowEdkJavaJNI reads
 * it. While connected it makes one EmoState every 500 ms of uptime (SystemClock, so Robolectric's
 * clock drives it), lazily when asked: battery, contact quality per channel and six metric
 * scores. Each EmoState is also a metric sample that the cloud part (Cloud) can compute from.
 */
package com.zennelor.stubs;

import android.os.SystemClock;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class Headset {
    /** Models, numbered as ZennelorBluetooth.EmoConnectDevice numbers them. */
    public static final int INSIGHT = 0;
    public static final int EPOC_PLUS = 1;

    /** Slots of a sample. */
    public static final int ENGAGEMENT = 0;
    public static final int FOCUS = 1;
    public static final int INTEREST = 2;
    public static final int RELAXATION = 3;
    public static final int STRESS = 4;
    public static final int EXCITEMENT = 5;

    static final int UPDATE_MS = 500;
    static final int BATTERY_MAX = 4;
    /** One battery level is used up per 30 minutes connected. */
    private static final long BATTERY_LEVEL_MS = 30 * 60 * 1000L;
    /** After a long pause at most this many EmoStates are made at once; older ones are lost. */
    private static final int MAX_CATCH_UP = 20;
    /** When nobody takes the events, the oldest EmoState update is dropped beyond this. */
    private static final int MAX_QUEUE = 64;

    /**
     * Channel numbers as IEE_InputChannels_t has them (IEE_CHAN_CMS = 0 ... IEE_CHAN_Pz = 9,
     * IEE_CHAN_O1 = 10 ... IEE_CHAN_FP2 = 18).
     */
    private static final int CHANNELS = 19;
    private static final int CMS = 0, DRL = 1, AF3 = 3, F7 = 4, F3 = 5, FC5 = 6, T7 = 7, P7 = 8, PZ = 9,
            O1 = 10, O2 = 11, P8 = 12, T8 = 13, FC6 = 14, F4 = 15, F8 = 16, AF4 = 17;
    private static final int[] INSIGHT_SENSORS = {CMS, DRL, AF3, AF4, T7, T8, PZ};
    private static final int[] EPOC_PLUS_SENSORS = {CMS, DRL, AF3, AF4, F7, F8, FC5, F3, F4, FC6, T7, T8,
            P7, P8, O1, O2};

    /** What the engine knows at one moment. An EmoState handle holds one. */
    private static final class State {
        final int model;
        final int sample;
        final int battery;
        final int[] contact;

        State(int model, int sample, int battery, int[] contact) {
            this.model = model;
            this.sample = sample;
            this.battery = battery;
            this.contact = contact;
        }
    }

    /** No headset: battery unknown (-1), no contact, no sample. */
    private static final State NONE = new State(-1, -1, -1, new int[CHANNELS]);

    private static final class Event {
        final int type;
        final State state;

        Event(int type, State state) {
            this.type = type;
            this.state = state;
        }
    }

    private static final ArrayDeque<Event> queue = new ArrayDeque<>();
    private static final Map<Long, Event> events = new HashMap<>();
    private static final Map<Long, State> emoStates = new HashMap<>();
    private static final Random random = new Random();
    private static boolean engineConnected;
    private static boolean acquiring;
    private static int model = -1;
    private static long connectedAt;
    private static long nextUpdate;
    private static long lastSeen;
    private static int samples;
    private static State latest = NONE;

    private Headset() {}

    // ---- used by the cloud part ----

    /** Metric samples made since the process started; never reset, so indices stay valid. */
    public static synchronized int sampleCount() {
        advance();
        return samples;
    }

    /** Copy of sample i: {engagement, focus, interest, relaxation, stress, excitement}, each 0..1. */
    public static synchronized double[] sample(int i) {
        if (i < 0 || i >= samples)
            throw new IndexOutOfBoundsException("sample " + i + " of " + samples);
        return wave(i);
    }

    // ---- used by ZennelorBluetooth ----

    /** The headset of that model comes on: the engine gets a user. False if one is already on. */
    public static synchronized boolean connect(int headsetModel) {
        advance();
        if (model >= 0 || (headsetModel != INSIGHT && headsetModel != EPOC_PLUS))
            return false;
        model = headsetModel;
        connectedAt = lastSeen;
        nextUpdate = lastSeen + UPDATE_MS;
        enqueue(new Event(ShadowEdkJavaJNI.IEE_UserAdded, null));
        return true;
    }

    /** The headset goes away: the engine loses its user. False if none was on. */
    public static synchronized boolean disconnect() {
        advance();
        if (model < 0)
            return false;
        model = -1;
        acquiring = false;
        latest = NONE;
        enqueue(new Event(ShadowEdkJavaJNI.IEE_UserRemoved, null));
        return true;
    }

    // ---- engine calls (ShadowEdkJavaJNI) ----

    static synchronized void engineConnect() {
        engineConnected = true;
    }

    static synchronized double newChallenge() {
        return 1 + random.nextInt(1000000) / 1000.0;
    }

    static synchronized long newEvent() {
        return Pointers.newAddress();
    }

    static synchronized long newEmoState() {
        return Pointers.newAddress();
    }

    /** Moves the oldest event into the handle; EDK_OK only when there was one. */
    static synchronized int nextEvent(long hEvent) {
        advance();
        if (!engineConnected)
            return ShadowEdkJavaJNI.EDK_EMOENGINE_DISCONNECTED;
        Event e = queue.poll();
        if (e == null)
            return ShadowEdkJavaJNI.EDK_NO_EVENT;
        events.put(hEvent, e);
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /** Type of the event in the handle; 0 (no type) when it holds none. */
    static synchronized int eventType(long hEvent) {
        Event e = events.get(hEvent);
        return e == null ? 0 : e.type;
    }

    /** Copies the EmoState of an IEE_EmoStateUpdated event into the EmoState handle. */
    static synchronized int eventEmoState(long hEvent, long hEmoState) {
        Event e = events.get(hEvent);
        if (e == null || e.state == null)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        emoStates.put(hEmoState, e.state);
        return ShadowEdkJavaJNI.EDK_OK;
    }

    static synchronized int enableDataAcquisition(boolean enable) {
        if (model < 0)
            return ShadowEdkJavaJNI.EDK_INVALID_USER_ID;
        acquiring = enable;
        return ShadowEdkJavaJNI.EDK_OK;
    }

    static synchronized void battery(long hEmoState, long pLevel, long pMax) {
        Pointers.setInt(pLevel, emoState(hEmoState).battery);
        Pointers.setInt(pMax, BATTERY_MAX);
    }

    /** 0 (no signal) .. 4 (good); 0 for a channel the headset does not have. */
    static synchronized int contactQuality(long hEmoState, int channel) {
        return channel >= 0 && channel < CHANNELS ? emoState(hEmoState).contact[channel] : 0;
    }

    /** 1 once the sensors sit well enough (on average at least poor contact), else 0. */
    static synchronized int isActive(long hEmoState, int slot) {
        State s = emoState(hEmoState);
        if (s.sample < 0 || slot < 0)
            return 0;
        int[] sensors = sensors(s.model);
        int sum = 0;
        for (int ch : sensors)
            sum += s.contact[ch];
        return sum >= 2 * sensors.length ? 1 : 0;
    }

    static synchronized float score(long hEmoState, int slot) {
        State s = emoState(hEmoState);
        return s.sample < 0 ? 0 : (float) wave(s.sample)[slot];
    }

    /**
     * The model's scale is 0..1 and raw is placed so that the app's sigmoid
     * 1 / (1 + e^(-4 (raw - mid) / range)) gives back the score. No EmoState: all 0.
     */
    static synchronized void modelParams(long hEmoState, int slot, long pRaw, long pMin, long pMax) {
        State s = emoState(hEmoState);
        if (s.sample < 0) {
            Pointers.setDouble(pRaw, 0);
            Pointers.setDouble(pMin, 0);
            Pointers.setDouble(pMax, 0);
            return;
        }
        double v = wave(s.sample)[slot];
        Pointers.setDouble(pRaw, 0.5 + Math.log(v / (1 - v)) / 4);
        Pointers.setDouble(pMin, 0);
        Pointers.setDouble(pMax, 1);
    }

    /**
     * Average band powers of engine user 0 (the one headset) per channel slot, for as many slots as
     * the arrays hold: theta and alpha follow relaxation, low beta focus, high beta stress, gamma
     * excitement, each a little different per slot.
     */
    static synchronized int bandPowers(long userId, double[] theta, double[] alpha, double[] lowBeta,
                                       double[] highBeta, double[] gamma) {
        advance();
        if (userId != 0 || model < 0 || latest.sample < 0)
            return ShadowEdkJavaJNI.EDK_INVALID_USER_ID;
        if (!acquiring)
            return ShadowEdkJavaJNI.EDK_CANNOT_ACQUIRE_DATA;
        double[] m = wave(latest.sample);
        double[][] bands = {theta, alpha, lowBeta, highBeta, gamma};
        double[] level = {5 * (0.6 + 0.8 * m[RELAXATION]), 6 * (0.5 + m[RELAXATION]), 3 * (0.5 + m[FOCUS]),
                2 * (0.5 + m[STRESS]), 0.5 + m[EXCITEMENT]};
        for (int b = 0; b < bands.length; b++) {
            if (bands[b] == null)
                continue;
            for (int c = 0; c < bands[b].length; c++)
                bands[b][c] = level[b] * (1 + 0.2 * Math.sin(latest.sample / 9.0 + c + b));
        }
        return ShadowEdkJavaJNI.EDK_OK;
    }

    // ---- the simulation ----

    private static State emoState(long handle) {
        State s = emoStates.get(handle);
        return s == null ? NONE : s;
    }

    private static int[] sensors(int headsetModel) {
        return headsetModel == EPOC_PLUS ? EPOC_PLUS_SENSORS : INSIGHT_SENSORS;
    }

    /** Uptime now. Robolectric starts each test's clock again; the headset's times move back with it. */
    private static long now() {
        long t = SystemClock.uptimeMillis();
        if (t < lastSeen) {
            connectedAt -= lastSeen - t;
            nextUpdate -= lastSeen - t;
        }
        lastSeen = t;
        return t;
    }

    /** Makes the EmoStates that are due by now. */
    private static void advance() {
        long t = now();
        if (model < 0)
            return;
        int made = 0;
        while (nextUpdate <= t) {
            if (made == MAX_CATCH_UP) {
                nextUpdate += ((t - nextUpdate) / UPDATE_MS + 1) * UPDATE_MS;
                break;
            }
            update(nextUpdate - connectedAt);
            nextUpdate += UPDATE_MS;
            made++;
        }
    }

    /**
     * One EmoState, onMs after the connect: the sensors settle from very bad (1) to good (4) within
     * about 4 s, each at its own pace; the battery starts full.
     */
    private static void update(long onMs) {
        int[] contact = new int[CHANNELS];
        for (int ch : sensors(model))
            contact[ch] = (int) Math.min(4, 1 + onMs / (800 + 200 * (ch % 4)));
        int battery = (int) Math.max(0, BATTERY_MAX - onMs / BATTERY_LEVEL_MS);
        latest = new State(model, samples++, battery, contact);
        enqueue(new Event(ShadowEdkJavaJNI.IEE_EmoStateUpdated, latest));
    }

    private static void enqueue(Event e) {
        if (queue.size() >= MAX_QUEUE) {
            for (Iterator<Event> it = queue.iterator(); it.hasNext(); ) {
                if (it.next().type == ShadowEdkJavaJNI.IEE_EmoStateUpdated) {
                    it.remove();
                    break;
                }
            }
        }
        queue.add(e);
    }

    /** Sample i: six slow waves of different periods and phases, each within 0.1..0.9. */
    private static double[] wave(int i) {
        double[] period = {97, 131, 173, 211, 157, 113};
        double[] ripple = {23, 29, 37, 19, 31, 41};
        double[] v = new double[6];
        for (int k = 0; k < v.length; k++)
            v[k] = 0.5 + 0.28 * Math.sin(2 * Math.PI * i / period[k] + 1.1 * k)
                    + 0.12 * Math.sin(2 * Math.PI * i / ripple[k] + 0.7 * k);
        return v;
    }
}

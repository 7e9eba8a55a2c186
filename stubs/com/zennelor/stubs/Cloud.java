/*
 * Stand-in for the cloud part of the native library "edk" (the EC_* calls of edkJavaJNI, which
 * ShadowEdkJavaJNI hands over here with the same signatures). A small working replacement of the
 * vendor's cloud client and service, kept in memory for the run: accounts, tokens and the signed-in
 * user; recording sessions that take the metric samples the simulated headset (Headset) produces
 * while recording, with their markers; tags with use counts; the activities catalog; offline saves
 * and re-uploads; and the reports computed from what was recorded (offline report, affectiv file,
 * comparison, history lists, last baseline).
 *
 * Conventions: calls return 0 on success and an EDK_* code of ShadowEdkJavaJNI otherwise. The
 * service is reached over the phone's network: calls that need it fail with
 * EDK_CLOUD_USER_ID_DONT_LOGIN while the phone has no connected network, and unless that user is
 * signed in and the app has not switched to offline use (EC_SetDefaultOfflineUser); sessions,
 * markers, the offline report and offline saves work without it. Text answers are read afterwards with
 * EC_GetResponseString, which gives the answer of the last request of that type.
 */
package com.zennelor.stubs;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.zennelor.sdk.EC_RequestType_t;
import com.zennelor.user.demographics.DemographicsData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Cloud {

    /** Marker names the app uses for its trainings; they are actions, not tags. */
    private static final List<String> TRAINING_ACTIONS = Arrays.asList("neurofeedback-focus", "neurofeedback-meditation");
    /** The address the app gives every guest account; the service takes it again for each new guest. */
    private static final String GUEST_EMAIL = "guest@mail.example";

    private static final Map<Integer, CloudUser> users = new LinkedHashMap<>();
    /** token -> user id; each signed-in user has one current token. */
    private static final Map<String, Integer> tokens = new HashMap<>();
    private static final Map<String, Integer> facebookLinks = new HashMap<>();
    private static final Map<String, CloudRecording> recordings = new LinkedHashMap<>();
    /** The session each user made last (markers, recording and offline saves act on it). */
    private static final Map<Integer, CloudRecording> lastSession = new HashMap<>();
    /** Request type (ordinal) -> answer of the last request of that type. */
    private static final Map<Integer, String> responses = new HashMap<>();
    private static int nextUserId = 1;
    /** The signed-in user, 0 for none. */
    private static int signedIn;
    /** Set by EC_SetDefaultOfflineUser: the app works offline until it signs in again. */
    private static boolean offline;
    private static int defaultOfflineUser = -1;
    private static String defaultPath = "";
    /** The session the headset's samples go into, null when nothing records. */
    private static CloudRecording recorder;
    /** Headset samples already looked at. */
    private static int pulled;
    private static long realBase;
    private static long clockBase = -1;
    private static String catalogDate;

    private Cloud() {}

    /** Forgets everything (for a fresh start, e.g. between tests). */
    public static synchronized void reset() {
        users.clear();
        tokens.clear();
        facebookLinks.clear();
        recordings.clear();
        lastSession.clear();
        responses.clear();
        nextUserId = 1;
        signedIn = 0;
        offline = false;
        defaultOfflineUser = -1;
        defaultPath = "";
        recorder = null;
        pulled = 0;
        clockBase = -1;
        catalogDate = null;
    }

    // =============================== setup ===============================

    public static synchronized int EC_Connect() {
        return ShadowEdkJavaJNI.EDK_OK;
    }

    public static synchronized int EC_SetClientSecret(String clientId, String clientSecret) {
        return ShadowEdkJavaJNI.EDK_OK;
    }

    public static synchronized int EC_SetUserAgent(String agent) {
        return ShadowEdkJavaJNI.EDK_OK;
    }

    public static synchronized int EC_EnableCloudThread() {
        return ShadowEdkJavaJNI.EDK_OK;
    }

    public static synchronized int EC_EnableAlwaysOn() {
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /** Folder where the affectiv files of the offline report go (the app's Chunks folder). */
    public static synchronized int EC_SetDefaultPath(String path) {
        defaultPath = path == null ? "" : path;
        return ShadowEdkJavaJNI.EDK_OK;
    }

    // =============================== accounts ===============================

    /**
     * out[0] gets the new user id, or on failure the service's error text (JSON naming the field).
     */
    public static synchronized int EC_Signup(String username, String firstName, String lastName, String email,
                                             String password, String sex, String birthday, String handedness,
                                             String country, String[] out) {
        if (!network())
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        String error = null;
        String name = username == null ? "" : username.trim();
        String mail = email == null ? "" : email.trim();
        String date = CloudUser.normalizeDate(birthday);
        if (!name.matches("[A-Za-z0-9_.+-]+"))
            error = field("username", "Enter a valid username.");
        else if (findUser(name) != null)
            error = field("username", "A user with that username already exists.");
        else if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            error = field("email", "Enter a valid email address.");
        else if (findUserByEmail(mail) != null && !mail.equalsIgnoreCase(GUEST_EMAIL))
            error = field("email", "Email has already been registered.");
        else if (password == null || password.isEmpty())
            error = field("password", "This field may not be blank.");
        else if (date == null)
            error = field("date_of_birth", "Date has wrong format. Use one of these formats instead: YYYY-MM-DD.");
        if (error != null) {
            responses.put(EC_RequestType_t.ECRT_Signup.ordinal(), error);
            if (out != null && out.length > 0)
                out[0] = error;
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        }
        CloudUser u = new CloudUser(nextUserId++, name, password, date);
        u.firstName = text(firstName);
        u.lastName = text(lastName);
        u.email = mail;
        u.sex = CloudUser.normalizeSex(sex);
        u.country = text(country);
        if (!text(handedness).isEmpty())
            u.attributes.put(DemographicsData.handednessDemographicID, handedness.trim());
        users.put(u.id, u);
        responses.put(EC_RequestType_t.ECRT_Signup.ordinal(), "{\"id\":" + u.id + "}");
        if (out != null && out.length > 0)
            out[0] = String.valueOf(u.id);
        return ShadowEdkJavaJNI.EDK_OK;
    }

    public static synchronized int EC_Login(String username, String password) {
        if (!network())
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        CloudUser u = findUser(username == null ? "" : username.trim());
        if (u == null || u.password == null || !u.password.equals(password))
            return ShadowEdkJavaJNI.EDK_INVALID_CLOUD_USER_ID;
        signIn(u, true);
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /** Signs in the account linked to this access token; the first time, an account is made and linked. */
    public static synchronized int EC_LoginWithFacebook(String accessToken) {
        if (!network())
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        if (accessToken == null || accessToken.isEmpty())
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        Integer id = facebookLinks.get(accessToken);
        CloudUser u = id == null ? null : users.get(id);
        if (u == null) {
            // nothing is known about the person yet: no names, and the account's own date stands
            // in for the birthday until the profile is filled in
            int newId = nextUserId++;
            u = new CloudUser(newId, "facebook" + newId, null, CloudRecording.utc(now()).substring(0, 10));
            users.put(u.id, u);
            facebookLinks.put(accessToken, u.id);
        }
        signIn(u, true);
        return ShadowEdkJavaJNI.EDK_OK;
    }

    public static synchronized int EC_Logout(int user) {
        if (user <= 0 || user != signedIn)
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        tokens.values().removeAll(Collections.singleton(user));
        signedIn = 0;
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /** Writes the signed-in user's id; also makes UserDetail and GetAgreementLicense readable. */
    public static synchronized int EC_GetUserDetail(long userIdOut) {
        if (!online(signedIn))
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        storeAccountResponses(users.get(signedIn));
        Pointers.setInt(userIdOut, signedIn);
        return ShadowEdkJavaJNI.EDK_OK;
    }

    public static synchronized int EC_GetDefaultUser() {
        if (defaultOfflineUser > 0)
            return defaultOfflineUser;
        return signedIn > 0 ? signedIn : -1;
    }

    /** The app goes offline with this user; calls that need the service fail until it signs in again. */
    public static synchronized int EC_SetDefaultOfflineUser(int user) {
        if (user <= 0)
            return ShadowEdkJavaJNI.EDK_INVALID_CLOUD_USER_ID;
        defaultOfflineUser = user;
        offline = true;
        return ShadowEdkJavaJNI.EDK_OK;
    }

    public static synchronized int EC_ChangePassword(int user, String oldPassword, String newPassword) {
        if (!online(user))
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        CloudUser u = users.get(user);
        if (u.password == null || !u.password.equals(oldPassword) || newPassword == null || newPassword.isEmpty())
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        u.password = newPassword;
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /** attributeIds[i] (a demographic attribute id) gets attributeValues[i]; an empty value removes it. */
    public static synchronized int EC_UpdateProfile(int user, String firstName, String lastName, String birthday,
                                                    String sex, String city, String state, String country, String iso,
                                                    String[] attributeIds, String[] attributeValues, int attributeCount) {
        if (!online(user))
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        String date = CloudUser.normalizeDate(birthday);
        if (date == null)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        Map<Integer, String> attributes = new LinkedHashMap<>();
        int n = Math.min(attributeCount, Math.min(length(attributeIds), length(attributeValues)));
        for (int i = 0; i < n; i++) {
            try {
                attributes.put(Integer.parseInt(attributeIds[i].trim()), text(attributeValues[i]).trim());
            } catch (NumberFormatException | NullPointerException e) {
                return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
            }
        }
        CloudUser u = users.get(user);
        u.firstName = text(firstName);
        u.lastName = text(lastName);
        u.dateOfBirth = date;
        u.sex = CloudUser.normalizeSex(sex);
        u.city = text(city);
        u.state = text(state);
        u.country = text(country);
        u.iso = u.country.isEmpty() ? "" : text(iso);
        for (Map.Entry<Integer, String> e : attributes.entrySet()) {
            if (e.getValue().isEmpty())
                u.attributes.remove(e.getKey());
            else
                u.attributes.put(e.getKey(), e.getValue());
        }
        storeAccountResponses(u);
        return ShadowEdkJavaJNI.EDK_OK;
    }

    public static synchronized int EC_AcceptLicenseAgreement(int user) {
        if (!online(user))
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        CloudUser u = users.get(user);
        u.licenseAccepted = true;
        storeAccountResponses(u);
        return ShadowEdkJavaJNI.EDK_OK;
    }

    public static synchronized int EC_JoinProtocol(int user, int protocol, String alias) {
        if (!online(user))
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        if (CloudCatalog.basicExperimentId(protocol) < 0)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        users.get(user).protocols.add(protocol);
        return ShadowEdkJavaJNI.EDK_OK;
    }

    // =============================== tokens ===============================

    /** The signed-in user's current token, "" for anyone else. */
    public static synchronized String EC_GetToken(int user) {
        if (user <= 0 || user != signedIn)
            return "";
        for (Map.Entry<String, Integer> e : tokens.entrySet())
            if (e.getValue() == user)
                return e.getKey();
        return "";
    }

    /** Refresh: a known token signs its user in again with a new token. */
    public static synchronized int EC_CheckToken(String token) {
        if (!network())
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        if (token == null || token.isEmpty())
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        Integer user = tokens.get(token);
        if (user == null || !users.containsKey(user))
            return ShadowEdkJavaJNI.EDK_INVALID_CLOUD_USER_ID;
        signIn(users.get(user), true);
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /** Uses a stored token: a known one signs its user in, keeping the token. */
    public static synchronized int EC_SetToken(String token) {
        Integer user = token == null ? null : tokens.get(token);
        if (user == null || !users.containsKey(user)) {
            signedIn = 0;
            return ShadowEdkJavaJNI.EDK_INVALID_CLOUD_USER_ID;
        }
        signIn(users.get(user), false);
        return ShadowEdkJavaJNI.EDK_OK;
    }

    // =============================== answers ===============================

    /** out[0] = the answer of the last request of that type (EC_RequestType_t ordinal). */
    public static synchronized int EC_GetResponseString(int user, int requestType, String[] out) {
        String answer = responses.get(requestType);
        if (answer == null || out == null || out.length == 0)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        out[0] = answer;
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /** The service publishes no app releases, so there is no latest version to give. */
    public static synchronized int EC_GetLatestVersion(String packageName, String[] out) {
        return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
    }

    // =============================== sessions and recording ===============================

    /** The headset is registered for the signed-in user; without the service this fails. */
    public static synchronized int EC_CreateHeadset(int user, int engineUser) {
        return online(user) ? ShadowEdkJavaJNI.EDK_OK : ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
    }

    /**
     * A new session of the experiment; out[0] = its id. Made while signed in it is in the cloud at
     * once, otherwise it stays on the device until it is re-uploaded from its offline file.
     */
    public static synchronized int EC_CreateSession(int user, int experimentId, String[] out) {
        if (user <= 0)
            return ShadowEdkJavaJNI.EDK_INVALID_CLOUD_USER_ID;
        CloudRecording previous = lastSession.get(user);
        if (previous != null && previous.recording)
            stop(previous);
        CloudRecording r = new CloudRecording(UUID.randomUUID().toString(), user, experimentId, now());
        r.stored = online(user);
        recordings.put(r.id, r);
        lastSession.put(user, r);
        try {
            responses.put(EC_RequestType_t.ECRT_CreateSession.ordinal(),
                    new JSONObject().put("session_guid", r.id).put("experiment", experimentId).toString());
        } catch (JSONException e) {
            return ShadowEdkJavaJNI.EDK_UNKNOWN_ERROR;
        }
        if (out != null && out.length > 0)
            out[0] = r.id;
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /** From now on the headset's samples go into the user's session. */
    public static synchronized int EC_StartRecordData(int user) {
        CloudRecording r = lastSession.get(user);
        if (r == null)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        sync();
        if (recorder != null && recorder != r)
            stop(recorder);
        recorder = r;
        r.recording = true;
        r.paused = false;
        if (r.recordStartMs == 0)
            r.recordStartMs = now();
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /** Ends the recording; markers still open end here. */
    public static synchronized int EC_StopRecordData(int user, boolean upload) {
        CloudRecording r = lastSession.get(user);
        if (r == null || !r.recording)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        stop(r);
        return ShadowEdkJavaJNI.EDK_OK;
    }

    public static synchronized int EC_PauseRecordData(int user) {
        CloudRecording r = lastSession.get(user);
        if (r == null || !r.recording)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        sync();
        r.paused = true;
        return ShadowEdkJavaJNI.EDK_OK;
    }

    public static synchronized int EC_ResumeRecordData(int user) {
        CloudRecording r = lastSession.get(user);
        if (r == null || !r.recording)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        sync();
        r.paused = false;
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /** Stops and throws the session away. */
    public static synchronized int EC_AbortRecordData(int user) {
        CloudRecording r = lastSession.get(user);
        if (r == null)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        if (r.recording)
            stop(r);
        recordings.remove(r.id);
        lastSession.remove(user);
        return ShadowEdkJavaJNI.EDK_OK;
    }

    public static synchronized int EC_FinishSession(int user, String sessionId) {
        CloudRecording r = recordings.get(sessionId);
        if (r == null || r.userId != user)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        if (r.recording)
            stop(r);
        r.finished = true;
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /** Seconds since the open marker (or the recording) started. */
    public static synchronized int EC_GetTimeRecording(int user, String sessionId, long secondsOut) {
        CloudRecording r = sessionId == null ? null : recordings.get(sessionId);
        if (r == null)
            r = lastSession.get(user);
        if (r == null || !r.recording) {
            Pointers.setInt(secondsOut, 0);
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        }
        Pointers.setInt(secondsOut, (int) Math.max(0, (now() - r.runningSince()) / 1000));
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /** Opens a marker with that action name; its sample index is written through indexOut. */
    public static synchronized int EC_Marker_ActionDataStart(int user, String action, long indexOut) {
        CloudRecording r = lastSession.get(user);
        if (r == null) {
            Pointers.setInt(indexOut, 0);
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        }
        sync();
        if (!r.recording) {
            Pointers.setInt(indexOut, r.position());
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        }
        r.startAction(text(action), now());
        Pointers.setInt(indexOut, r.position());
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /** Closes the open marker of that action name; its end index is written through indexOut. */
    public static synchronized int EC_Marker_ActionDataEnd(int user, String action, long indexOut) {
        CloudRecording r = lastSession.get(user);
        if (r == null) {
            Pointers.setInt(indexOut, 0);
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        }
        sync();
        boolean closed = r.endAction(text(action), now());
        Pointers.setInt(indexOut, r.position());
        return closed ? ShadowEdkJavaJNI.EDK_OK : ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
    }

    public static synchronized int EC_Marker_RecordingStart(int user) {
        return event(user, "recording_start");
    }

    public static synchronized int EC_Marker_EyeOpenStart(int user) {
        return event(user, "eye_open_start");
    }

    public static synchronized int EC_Marker_EyeOpenEnd(int user) {
        return event(user, "eye_open_end");
    }

    public static synchronized int EC_Marker_EyeClosedStart(int user) {
        return event(user, "eye_closed_start");
    }

    /** Ends the eyes-closed part, the last part of a baseline (see EC_GetLastBaseline). */
    public static synchronized int EC_Marker_EyeClosedEnd(int user) {
        return event(user, "eye_closed_end");
    }

    /** A self-report (name, value) attached to the session. */
    public static synchronized int EC_AddSessionAttribute(int user, String sessionId, String name, int value) {
        CloudRecording r = sessionId == null ? null : recordings.get(sessionId);
        if (r == null || r.userId != user || name == null || name.isEmpty())
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        r.attributes.put(name, value);
        return ShadowEdkJavaJNI.EDK_OK;
    }

    // =============================== reports ===============================

    /**
     * Means of engagement, focus, interest, relaxation, stress and excitement (0..100) over the
     * samples [start, end) of the session. The same range is also written as an affectiv file into
     * the default path, as the engine keeps its data on the device.
     */
    public static synchronized int EC_GetOfflineReport(int user, String sessionId, String action, int start, int end,
                                                       long engagement, long focus, long interest, long relaxation,
                                                       long stress, long excitement) {
        CloudRecording r = sessionId == null ? null : recordings.get(sessionId);
        if (r == null || r.userId != user)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        if (r == recorder)
            sync();
        int[] s = r.scores(start, end);
        long[] out = {engagement, focus, interest, relaxation, stress, excitement};
        for (int k = 0; k < 6; k++)
            Pointers.setInt(out[k], s[k]);
        if (!defaultPath.isEmpty()) {
            try {
                r.writeAffectiv(new File(defaultPath), text(action), start, end);
            } catch (IOException e) {
                return ShadowEdkJavaJNI.EDK_FILESYSTEM_ERROR;
            }
        }
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /**
     * Writes the affectiv file of an action range of a session in the cloud into destination (the
     * default path when empty): <session>_affectiv_<action>_<start>_<end>.zip. An empty action with
     * range 0..0 asks for the whole session.
     */
    public static synchronized int EC_AffectivDownloadFile(int user, String sessionId, String action, String startTime,
                                                           String endTime, int start, int end, String destination) {
        if (!online(user))
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        CloudRecording r = sessionId == null ? null : recordings.get(sessionId);
        if (r == null || !r.stored || r.userId != user)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        String dir = text(destination).isEmpty() ? defaultPath : destination;
        if (dir.isEmpty())
            return ShadowEdkJavaJNI.EDK_FILESYSTEM_ERROR;
        if (r == recorder)
            sync();
        int to = text(action).isEmpty() && start == 0 && end == 0 ? r.position() : end;
        try {
            r.writeAffectiv(new File(dir), text(action), start, to);
        } catch (IOException e) {
            return ShadowEdkJavaJNI.EDK_FILESYSTEM_ERROR;
        }
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /**
     * Compares the action [start, end) of the session with the recordings of its tag: your_best
     * and your_recent from the user's other actions with the tag, age_group from everyone of age
     * minAge..maxAge, zennelor_avg from everyone. Actions whose detections all stay below
     * threshold do not count.
     */
    public static synchronized int EC_CompareSession(int user, String sessionId, int minAge, int maxAge, String tag,
                                                     int start, int end, int threshold) {
        if (!online(user))
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        String t = text(tag).trim();
        try {
            List<Entry> all = entries(t, threshold);
            List<Entry> mine = new ArrayList<>();
            List<Entry> others = new ArrayList<>();
            List<Entry> ageGroup = new ArrayList<>();
            for (Entry e : all) {
                CloudUser owner = users.get(e.rec.userId);
                if (owner != null && owner.age() >= minAge && owner.age() <= maxAge)
                    ageGroup.add(e);
                if (e.rec.userId != user)
                    continue;
                mine.add(e);
                if (!(e.rec.id.equals(sessionId) && e.action.start == start && e.action.end == end))
                    others.add(e);
            }
            JSONObject best = new JSONObject();
            for (int k = 0; k < 6 && !others.isEmpty(); k++) {
                boolean lowest = k == CloudRecording.STRESS;
                Entry pick = others.get(0);
                for (Entry e : others)
                    if (lowest ? e.scores[k] < pick.scores[k] : e.scores[k] > pick.scores[k])
                        pick = e;
                best.put(CloudRecording.REPORT_KEYS[k],
                        new JSONObject().put(lowest ? "min" : "max", pick.scores[k]).put("eeg", eegJson(pick)));
            }
            JSONObject recent = new JSONObject();
            if (!others.isEmpty()) {
                Entry pick = others.get(0);
                for (Entry e : others)
                    if (e.action.startMs > pick.action.startMs)
                        pick = e;
                recent = eegJson(pick);
                JSONObject scores = new JSONObject();
                for (int k = 0; k < 6; k++)
                    scores.put(CloudRecording.REPORT_KEYS[k], pick.scores[k]);
                recent.put("scores", scores);
                recent.put("duration", pick.action.durationSeconds());
            }
            JSONObject o = new JSONObject();
            o.put("tag", t);
            o.put("eeg_count", mine.size());
            o.put("your_best", best);
            o.put("your_recent", recent);
            o.put("age_group", averages(ageGroup));
            o.put("zennelor_avg", averages(all));
            responses.put(EC_RequestType_t.ECRT_CompareSession.ordinal(), o.toString());
            return ShadowEdkJavaJNI.EDK_OK;
        } catch (JSONException e) {
            return ShadowEdkJavaJNI.EDK_UNKNOWN_ERROR;
        }
    }

    /** Answer: the bare UTC time (yyyy-MM-ddTHH:mm:ss) of the user's latest finished baseline. */
    public static synchronized int EC_GetLastBaseline(int user) {
        if (!online(user))
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        long last = -1;
        for (CloudRecording r : recordings.values())
            if (r.stored && r.userId == user)
                for (CloudRecording.Event e : r.events)
                    if (e.kind.equals("eye_closed_end"))
                        last = Math.max(last, e.timeMs);
        if (last < 0)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        responses.put(EC_RequestType_t.ECRT_GetLastBaseline.ordinal(), CloudRecording.utcSeconds(last));
        return ShadowEdkJavaJNI.EDK_OK;
    }

    // =============================== lists ===============================

    /** The user's recordings in the cloud that have a reported action, newest first, paged; a page past the last one fails. */
    public static synchronized int EC_GetListRecording(int user, int page, int limit, int threshold, String alias,
                                                       int protocol) {
        return listRecordings(user, page, limit, threshold, null, EC_RequestType_t.ECRT_GetListRecording);
    }

    /** As EC_GetListRecording, only recordings with an action carrying one of the tags. */
    public static synchronized int EC_GetListRecordingByTags(int user, int page, int limit, String[] tags, int tagCount,
                                                             int threshold, String alias, int protocol) {
        List<String> wanted = new ArrayList<>();
        for (int i = 0; i < Math.min(tagCount, length(tags)); i++)
            if (tags[i] != null && !tags[i].trim().isEmpty())
                wanted.add(tags[i].trim().toLowerCase());
        return listRecordings(user, page, limit, threshold, wanted, EC_RequestType_t.ECRT_GetListRecordingTags);
    }

    /** Answer: {session_guid, ..., chunk_status}; chunk_status is null while no data arrived. */
    public static synchronized int EC_GetRecordingDetail(int user, String sessionId) {
        if (!online(user))
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        CloudRecording r = sessionId == null ? null : recordings.get(sessionId);
        if (r == null || !r.stored || r.userId != user)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        if (r == recorder)
            sync();
        try {
            JSONObject o = recordingJson(r);
            o.put("sample_count", r.samples.size());
            o.put("finished", r.finished);
            o.put("chunk_status", r.samples.isEmpty() ? JSONObject.NULL : "uploaded");
            JSONObject attributes = new JSONObject();
            for (Map.Entry<String, Integer> e : r.attributes.entrySet())
                attributes.put(e.getKey(), e.getValue());
            o.put("attributes", attributes);
            responses.put(EC_RequestType_t.ECRT_GetRecoringDetail.ordinal(), o.toString());
            return ShadowEdkJavaJNI.EDK_OK;
        } catch (JSONException e) {
            return ShadowEdkJavaJNI.EDK_UNKNOWN_ERROR;
        }
    }

    /**
     * Public tags and the user's own, each with times_used = the user's recorded actions with that
     * tag (plus uses reported with EC_UpdateTags), most used first, paged.
     */
    public static synchronized int EC_GetListTags(int user, int page, int limit, boolean withPublic) {
        if (!online(user))
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        Map<String, Integer> uses = new LinkedHashMap<>();
        for (CloudRecording r : recordings.values())
            if (r.stored && r.userId == user)
                for (CloudRecording.Action a : r.reportedActions())
                    for (String t : a.tags())
                        if (!TRAINING_ACTIONS.contains(t.toLowerCase()))
                            uses.merge(t.toLowerCase(), 1, Integer::sum);
        for (Map.Entry<String, Integer> e : users.get(user).reportedTagUses.entrySet())
            uses.merge(e.getKey(), e.getValue(), Integer::sum);
        try {
            List<JSONObject> list = new ArrayList<>();
            if (withPublic)
                for (CloudCatalog.Tag t : CloudCatalog.TAGS)
                    list.add(tagJson(t.id, t.tag, t.description, uses.getOrDefault(t.tag, 0), true, CloudCatalog.SYSTEM_OWNER));
            int ownId = CloudCatalog.TAGS.size();
            for (Map.Entry<String, Integer> e : uses.entrySet())
                if (CloudCatalog.publicTag(e.getKey()) == null)
                    list.add(tagJson(++ownId, e.getKey(), CloudCatalog.describe(e.getKey()), e.getValue(), false, user));
            // stable: equally used tags keep the catalog order
            list.sort((a, b) -> b.optInt("times_used") - a.optInt("times_used"));
            responses.put(EC_RequestType_t.ECRT_GetListTags.ordinal(), page(list, page, limit).toString());
            return ShadowEdkJavaJNI.EDK_OK;
        } catch (JSONException e) {
            return ShadowEdkJavaJNI.EDK_UNKNOWN_ERROR;
        }
    }

    /** Counts one more use of each tag for the user. */
    public static synchronized int EC_UpdateTags(int user, String[] tags, int tagCount) {
        if (!online(user))
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        CloudUser u = users.get(user);
        for (int i = 0; i < Math.min(tagCount, length(tags)); i++) {
            String slug = text(tags[i]).trim().toLowerCase().replace(' ', '-');
            if (!slug.isEmpty())
                u.reportedTagUses.merge(slug, 1, Integer::sum);
        }
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /**
     * The protocol's activities catalog, paged. types (the first typeCount) filters on meta.type;
     * untyped entries (the basic recording) always pass. onlyRecorded keeps the activities the
     * user has recordings of.
     */
    public static synchronized int EC_GetListExperiment(int user, int page, int limit, boolean onlyRecorded,
                                                        String[] types, int typeCount, String alias, int protocol) {
        if (!online(user))
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        if (catalogDate == null)
            catalogDate = CloudRecording.utc(now());
        List<String> wanted = new ArrayList<>();
        for (int i = 0; i < Math.min(typeCount, length(types)); i++)
            if (types[i] != null)
                wanted.add(types[i]);
        try {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject e : CloudCatalog.experiments(protocol, catalogDate)) {
                JSONObject meta = e.getJSONObject("meta");
                if (!wanted.isEmpty() && !meta.isNull("type") && !wanted.contains(meta.getString("type")))
                    continue;
                if (onlyRecorded && !hasRecordingOf(user, e.getInt("id")))
                    continue;
                list.add(e);
            }
            responses.put(EC_RequestType_t.ECRT_GetListActivity.ordinal(), page(list, page, limit).toString());
            return ShadowEdkJavaJNI.EDK_OK;
        } catch (JSONException e) {
            return ShadowEdkJavaJNI.EDK_UNKNOWN_ERROR;
        }
    }

    // =============================== storage ===============================

    /** Writes the user's last session (samples, markers, attributes) into the file at path. */
    public static synchronized int EC_SaveOfflineInfo(int user, String path, boolean hasRecord) {
        CloudRecording r = lastSession.get(user);
        if (r == null || path == null || path.isEmpty())
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        if (r == recorder)
            sync();
        try {
            r.writeOfflineFile(new File(path), hasRecord);
            return ShadowEdkJavaJNI.EDK_OK;
        } catch (IOException | JSONException e) {
            return ShadowEdkJavaJNI.EDK_FILESYSTEM_ERROR;
        }
    }

    /** Uploads the session of an offline file written by EC_SaveOfflineInfo; 0 = it is in the cloud. */
    public static synchronized int EC_ReuploadData(int user, String path) {
        if (!online(user))
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        CloudRecording fromFile;
        try {
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            fromFile = CloudRecording.fromJson(new JSONObject(text).getJSONObject("session"));
        } catch (IOException | JSONException | RuntimeException e) {
            return ShadowEdkJavaJNI.EDK_UPLOAD_FAILED;
        }
        if (fromFile.userId != user)
            return ShadowEdkJavaJNI.EDK_UPLOAD_FAILED;
        CloudRecording known = recordings.get(fromFile.id);
        if (known != null && known.userId != user)
            return ShadowEdkJavaJNI.EDK_UPLOAD_FAILED;
        if (known == null || (!known.stored && !known.recording && fromFile.samples.size() > known.samples.size())) {
            // the device's memory of it is gone (or older): the file is the session
            fromFile.stored = true;
            recordings.put(fromFile.id, fromFile);
            if (known != null && lastSession.get(user) == known)
                lastSession.put(user, fromFile);
        } else {
            known.stored = true;
        }
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /** Uploads run to the end inside EC_ReuploadData, so there is never one to cancel. */
    public static synchronized int EC_CancelReuploadData(int user) {
        return ShadowEdkJavaJNI.EDK_OK;
    }

    public static synchronized int EC_DeleteRecording(int user, String sessionId) {
        if (!online(user))
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        CloudRecording r = sessionId == null ? null : recordings.get(sessionId);
        if (r == null || !r.stored || r.userId != user)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        if (r.recording)
            stop(r);
        recordings.remove(r.id);
        if (lastSession.get(user) == r)
            lastSession.remove(user);
        return ShadowEdkJavaJNI.EDK_OK;
    }

    /** Deletes one action (marker range start..end) of a session. */
    public static synchronized int EC_DeleteRecordingV3(int user, String sessionId, int markerId, String action,
                                                        int start, int end) {
        if (!online(user))
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        CloudRecording r = sessionId == null ? null : recordings.get(sessionId);
        if (r == null || !r.stored || r.userId != user)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        CloudRecording.Action a = r.findAction(start, end);
        if (a == null)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        a.deleted = true;
        return ShadowEdkJavaJNI.EDK_OK;
    }

    // =============================== inside ===============================

    /** Service calls work for the signed-in user while the app is not offline and the phone has a network. */
    private static boolean online(int user) {
        return user > 0 && user == signedIn && !offline && users.containsKey(user) && network();
    }

    /** Whether the phone has a connected network, over which the service is reached. */
    private static boolean network() {
        Application app = ActivityThread.currentApplication();
        ConnectivityManager cm = app == null ? null : (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static void signIn(CloudUser u, boolean newToken) {
        signedIn = u.id;
        offline = false;
        if (newToken || EC_GetToken(u.id).isEmpty()) {
            tokens.values().removeAll(Collections.singleton(u.id));
            tokens.put(UUID.randomUUID().toString().replace("-", ""), u.id);
        }
        storeAccountResponses(u);
    }

    private static void storeAccountResponses(CloudUser u) {
        try {
            responses.put(EC_RequestType_t.ECRT_UserDetail.ordinal(), u.detailJson().toString());
            responses.put(EC_RequestType_t.ECRT_GetAgreementLicense.ordinal(), u.licenseJson().toString());
        } catch (JSONException e) {
            responses.remove(EC_RequestType_t.ECRT_UserDetail.ordinal());
        }
    }

    private static CloudUser findUser(String username) {
        for (CloudUser u : users.values())
            if (u.username.equalsIgnoreCase(username))
                return u;
        return null;
    }

    private static CloudUser findUserByEmail(String email) {
        for (CloudUser u : users.values())
            if (!u.email.isEmpty() && u.email.equalsIgnoreCase(email))
                return u;
        return null;
    }

    /** Takes the samples the headset made since the last look into the recording session. */
    private static void sync() {
        int n = Headset.sampleCount();
        if (recorder != null && recorder.recording && !recorder.paused)
            for (int i = pulled; i < n; i++)
                recorder.samples.add(Headset.sample(i));
        pulled = n;
    }

    private static void stop(CloudRecording r) {
        if (r == recorder)
            sync();
        r.endAllActions(now());
        r.recording = false;
        r.paused = false;
        if (r == recorder)
            recorder = null;
    }

    private static int event(int user, String kind) {
        CloudRecording r = lastSession.get(user);
        if (r == null || !r.recording)
            return ShadowEdkJavaJNI.EDK_INVALID_PARAMETER;
        sync();
        r.addEvent(kind, now());
        return ShadowEdkJavaJNI.EDK_OK;
    }

    private static boolean hasRecordingOf(int user, int experimentId) {
        for (CloudRecording r : recordings.values())
            if (r.stored && r.userId == user && r.experimentId == experimentId && !r.reportedActions().isEmpty())
                return true;
        return false;
    }

    private static int listRecordings(int user, int page, int limit, int threshold, List<String> tags,
                                      EC_RequestType_t type) {
        if (!online(user))
            return ShadowEdkJavaJNI.EDK_CLOUD_USER_ID_DONT_LOGIN;
        sync();
        List<CloudRecording> found = new ArrayList<>();
        for (CloudRecording r : recordings.values()) {
            if (!r.stored || r.userId != user)
                continue;
            boolean shown = false;
            for (CloudRecording.Action a : r.reportedActions()) {
                int[] d = r.detectionStatus(a.start, a.end);
                boolean detected = false;
                for (int v : d)
                    detected |= v >= threshold;
                boolean tagged = tags == null;
                for (String t : a.tags())
                    tagged |= tags != null && tags.contains(t.toLowerCase());
                shown |= detected && tagged;
            }
            if (shown)
                found.add(r);
        }
        found.sort((a, b) -> Long.compare(b.createdMs, a.createdMs));
        try {
            List<JSONObject> list = new ArrayList<>();
            for (CloudRecording r : found)
                list.add(recordingJson(r));
            // a page past the last one is refused ("invalid page"), as the list's end
            if (page > 1 && limit > 0 && (long) (page - 1) * limit >= list.size())
                return ShadowEdkJavaJNI.EDK_OUT_OF_RANGE;
            responses.put(type.ordinal(), page(list, page, limit).toString());
            return ShadowEdkJavaJNI.EDK_OK;
        } catch (JSONException e) {
            return ShadowEdkJavaJNI.EDK_UNKNOWN_ERROR;
        }
    }

    private static JSONObject recordingJson(CloudRecording r) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("session_guid", r.id);
        o.put("collection_date", CloudRecording.utc(r.createdMs));
        o.put("experiment", r.experimentId);
        o.put("experiment_name", CloudCatalog.experimentName(r.experimentId));
        List<String> tags = new ArrayList<>();
        for (CloudRecording.Action a : r.reportedActions())
            for (String t : a.tags())
                if (!tags.contains(t))
                    tags.add(t);
        o.put("tags", tagsJson(tags));
        o.put("marker_version", "3.0");
        o.put("report_json", r.report().toString());
        return o;
    }

    private static JSONArray tagsJson(List<String> tags) throws JSONException {
        JSONArray a = new JSONArray();
        for (String t : tags) {
            CloudCatalog.Tag known = CloudCatalog.publicTag(t);
            a.put(new JSONObject().put("tag", t).put("description", known != null ? known.description : CloudCatalog.describe(t)));
        }
        return a;
    }

    private static JSONObject tagJson(int id, String tag, String description, int timesUsed, boolean isPublic,
                                      int owner) throws JSONException {
        return new JSONObject().put("id", id).put("times_used", timesUsed).put("tag", tag).put("description", description)
                .put("public", isPublic).put("owner", owner);
    }

    /** {count, next, previous, results} of page (from 1) of size limit (all when limit <= 0). */
    private static JSONObject page(List<JSONObject> all, int page, int limit) throws JSONException {
        int p = Math.max(1, page);
        int size = limit > 0 ? limit : Math.max(1, all.size());
        int from = (int) Math.min(all.size(), (long) (p - 1) * size);
        int to = Math.min(all.size(), from + size);
        JSONArray results = new JSONArray();
        for (JSONObject o : all.subList(from, to))
            results.put(o);
        JSONObject o = new JSONObject();
        o.put("count", all.size());
        o.put("next", to < all.size() ? "?page=" + (p + 1) : JSONObject.NULL);
        o.put("previous", p > 1 ? "?page=" + (p - 1) : JSONObject.NULL);
        o.put("results", results);
        return o;
    }

    /** One recorded action with samples, as the comparison sees it. */
    private static final class Entry {
        final CloudRecording rec;
        final CloudRecording.Action action;
        final int[] scores;

        Entry(CloudRecording rec, CloudRecording.Action action) {
            this.rec = rec;
            this.action = action;
            this.scores = rec.scores(action.start, action.end);
        }
    }

    /** All actions in the cloud with that tag ("" = any), samples and a detection reaching threshold. */
    private static List<Entry> entries(String tag, int threshold) {
        List<Entry> list = new ArrayList<>();
        for (CloudRecording r : recordings.values()) {
            if (!r.stored)
                continue;
            if (r == recorder)
                sync();
            for (CloudRecording.Action a : r.reportedActions()) {
                if (a.sampleCount() == 0)
                    continue;
                boolean tagged = tag.isEmpty();
                for (String t : a.tags())
                    tagged |= t.equalsIgnoreCase(tag);
                int best = 0;
                for (int v : r.detectionStatus(a.start, a.end))
                    best = Math.max(best, v);
                if (tagged && best >= threshold)
                    list.add(new Entry(r, a));
            }
        }
        return list;
    }

    private static JSONObject eegJson(Entry e) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("session_guid", e.rec.id);
        o.put("collection_date", CloudRecording.utc(e.rec.createdMs));
        o.put("report_json", e.rec.report().toString());
        o.put("marker", e.action.markerJson());
        o.put("tags", tagsJson(e.action.tags()));
        return o;
    }

    /** Mean score per metric (one decimal); no keys when there is nothing to average. */
    private static JSONObject averages(List<Entry> list) throws JSONException {
        JSONObject o = new JSONObject();
        for (int k = 0; k < 6 && !list.isEmpty(); k++) {
            double sum = 0;
            for (Entry e : list)
                sum += e.scores[k];
            o.put(CloudRecording.REPORT_KEYS[k], Math.round(10 * sum / list.size()) / 10.0);
        }
        return o;
    }

    private static String field(String name, String message) {
        try {
            return new JSONObject().put(name, new JSONArray().put(message)).toString();
        } catch (JSONException e) {
            return message;
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static int length(String[] a) {
        return a == null ? 0 : a.length;
    }

    /**
     * Wall time: the real date when first asked, then advanced by SystemClock's uptime, the clock
     * the headset's samples follow (under Robolectric its own clock, which starts again in every
     * test; the base is then taken again).
     */
    static long now() {
        long clock = SystemClock.uptimeMillis();
        if (clockBase < 0 || clock < clockBase) {
            realBase = System.currentTimeMillis();
            clockBase = clock;
        }
        return realBase + (clock - clockBase);
    }
}

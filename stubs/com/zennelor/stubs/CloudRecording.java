/*
 * Stand-in for the cloud part of the native library "edk": one recording session as the cloud
 * keeps it. It holds the metric samples the simulated headset produced while it was recording,
 * the action markers (named ranges of samples), the other markers (recording start, eyes open and
 * closed) and the session attributes. From these it computes the scores, the report JSON, the
 * affectiv CSV and the offline file that a later re-upload reads back.
 */
package com.zennelor.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class CloudRecording {

    /** Metric slots, in the order of a headset sample and of the offline report. */
    static final int ENGAGEMENT = 0, FOCUS = 1, INTEREST = 2, RELAXATION = 3, STRESS = 4, EXCITEMENT = 5;
    /** The names the report JSON uses for the six slots. */
    static final String[] REPORT_KEYS = {"engagement", "focus", "valence", "meditation", "frustration", "excitement"};
    /** Bins of a metric histogram over 0..1. */
    static final int HISTOGRAM_BINS = 16;
    /** Marker id written on the start and end rows of an affectiv CSV. */
    static final int ACTION_MARKER_ID = 1001;

    /** One named range of samples: start inclusive, end exclusive (-1 while still open). */
    static final class Action {
        String name;
        int start;
        int end = -1;
        long startMs;
        long endMs;
        boolean deleted;

        boolean isClosed() {
            return end >= 0;
        }

        int sampleCount() {
            return Math.max(0, end - start);
        }

        /** The comma-separated tags of the action name. */
        List<String> tags() {
            List<String> tags = new ArrayList<>();
            for (String part : name.split(","))
                if (!part.trim().isEmpty())
                    tags.add(part.trim());
            return tags;
        }

        JSONObject markerJson() throws JSONException {
            JSONObject marker = new JSONObject();
            marker.put("name", name);
            marker.put("start_time", utc(startMs));
            marker.put("end_time", utc(endMs));
            marker.put("start_sample", start);
            marker.put("end_sample", end);
            return marker;
        }

        int durationSeconds() {
            return (int) Math.max(0, (endMs - startMs) / 1000);
        }
    }

    /** A point marker (recording start, eyes open or closed, start or end). */
    static final class Event {
        String kind;
        int sample;
        long timeMs;
    }

    final String id;
    final int userId;
    final int experimentId;
    final long createdMs;
    /** In the cloud: made while signed in, or uploaded later from the offline file. */
    boolean stored;
    boolean recording;
    boolean paused;
    boolean finished;
    long recordStartMs;
    final List<double[]> samples = new ArrayList<>();
    final List<Action> actions = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final Map<String, Integer> attributes = new LinkedHashMap<>();

    CloudRecording(String id, int userId, int experimentId, long createdMs) {
        this.id = id;
        this.userId = userId;
        this.experimentId = experimentId;
        this.createdMs = createdMs;
    }

    /** Index the next sample will get; markers are placed here. */
    int position() {
        return samples.size();
    }

    void startAction(String name, long now) {
        Action a = new Action();
        a.name = name;
        a.start = position();
        a.startMs = now;
        actions.add(a);
    }

    /**
     * Closes the newest open action with that name, or the newest open one if none has the name.
     * False when nothing was open.
     */
    boolean endAction(String name, long now) {
        Action open = null;
        for (int i = actions.size() - 1; i >= 0 && open == null; i--)
            if (!actions.get(i).isClosed() && actions.get(i).name.equals(name))
                open = actions.get(i);
        for (int i = actions.size() - 1; i >= 0 && open == null; i--)
            if (!actions.get(i).isClosed())
                open = actions.get(i);
        if (open == null)
            return false;
        open.end = position();
        open.endMs = now;
        return true;
    }

    void endAllActions(long now) {
        for (Action a : actions) {
            if (!a.isClosed()) {
                a.end = position();
                a.endMs = now;
            }
        }
    }

    /** Start time of the newest open action, else of the recording. */
    long runningSince() {
        for (int i = actions.size() - 1; i >= 0; i--)
            if (!actions.get(i).isClosed())
                return actions.get(i).startMs;
        return recordStartMs;
    }

    void addEvent(String kind, long now) {
        Event e = new Event();
        e.kind = kind;
        e.sample = position();
        e.timeMs = now;
        events.add(e);
    }

    /** Finished, not deleted actions with a name: what the reports list, in time order. */
    List<Action> reportedActions() {
        List<Action> list = new ArrayList<>();
        for (Action a : actions)
            if (a.isClosed() && !a.deleted && !a.name.isEmpty())
                list.add(a);
        return list;
    }

    Action findAction(int start, int end) {
        for (Action a : reportedActions())
            if (a.start == start && a.end == end)
                return a;
        return null;
    }

    // ---- computations over a range of samples [from, to) ----

    private static boolean valid(double v) {
        return !Double.isNaN(v) && v >= 0 && v <= 1;
    }

    /** Mean of each metric over the range, as 0..100; 0 where the range holds no valid sample. */
    int[] scores(int from, int to) {
        double[] sum = new double[6];
        int[] n = new int[6];
        for (int i = Math.max(0, from); i < Math.min(to, samples.size()); i++) {
            double[] s = samples.get(i);
            for (int k = 0; k < 6; k++) {
                if (valid(s[k])) {
                    sum[k] += s[k];
                    n[k]++;
                }
            }
        }
        int[] result = new int[6];
        for (int k = 0; k < 6; k++)
            result[k] = n[k] == 0 ? 0 : (int) Math.round(100 * sum[k] / n[k]);
        return result;
    }

    /** Share (0..100) of the range's samples that carry a valid value, per metric. */
    int[] detectionStatus(int from, int to) {
        int total = 0;
        int[] n = new int[6];
        for (int i = Math.max(0, from); i < Math.min(to, samples.size()); i++) {
            total++;
            for (int k = 0; k < 6; k++)
                if (valid(samples.get(i)[k]))
                    n[k]++;
        }
        int[] result = new int[6];
        for (int k = 0; k < 6; k++)
            result[k] = total == 0 ? 0 : Math.round(100f * n[k] / total);
        return result;
    }

    int[] histogram(int from, int to, int metric) {
        int[] bins = new int[HISTOGRAM_BINS];
        for (int i = Math.max(0, from); i < Math.min(to, samples.size()); i++) {
            double v = samples.get(i)[metric];
            if (valid(v))
                bins[Math.min(HISTOGRAM_BINS - 1, (int) (v * HISTOGRAM_BINS))]++;
        }
        return bins;
    }

    /**
     * The report the cloud computes for this session: one activityScores entry per reported
     * action and, at the same index, its histograms.
     */
    JSONObject report() throws JSONException {
        JSONArray scores = new JSONArray();
        JSONArray histograms = new JSONArray();
        for (Action a : reportedActions()) {
            int[] s = scores(a.start, a.end);
            int[] d = detectionStatus(a.start, a.end);
            JSONObject entry = new JSONObject();
            JSONObject status = new JSONObject();
            JSONObject histogram = new JSONObject();
            for (int k = 0; k < 6; k++) {
                entry.put(REPORT_KEYS[k], s[k]);
                status.put(REPORT_KEYS[k], d[k]);
                JSONArray bins = new JSONArray();
                for (int b : histogram(a.start, a.end, k))
                    bins.put(b);
                histogram.put(REPORT_KEYS[k], new JSONObject().put("histogram", bins));
            }
            entry.put("duration", a.durationSeconds());
            entry.put("detection_status", status);
            entry.put("marker", a.markerJson());
            scores.put(entry);
            histograms.put(histogram);
        }
        JSONObject report = new JSONObject();
        report.put("activityScores", scores);
        report.put("histogram", histograms);
        return report;
    }

    // ---- affectiv file ----

    /** File name (without ".zip") of the affectiv export of one action range. */
    String affectivName(String action, int start, int end) {
        String name = id + "_affectiv";
        if (!action.isEmpty())
            name += "_" + action.replace('/', '-').replace(File.separatorChar, '-');
        return name + "_" + start + "_" + end;
    }

    /**
     * Writes dir/<name>.zip holding <name>.csv: a header row, then one row per sample of
     * [start, end). Columns: ROW, then raw value, running minimum and running maximum (over the
     * session so far) for engagement, valence, meditation, frustration, focus and excitement, then
     * SAMPLE_INDEX, the six activity flags (1 = valid value) and three marker columns (end flag,
     * marker id, marker sample) that are set on the first and the last row.
     */
    File writeAffectiv(File dir, String action, int start, int end) throws IOException {
        // the CSV's detection order and the matching sample slots
        String[] codes = {"ENG", "VAL", "MED", "FRU", "FOC", "EXC"};
        int[] slots = {ENGAGEMENT, INTEREST, RELAXATION, STRESS, FOCUS, EXCITEMENT};

        StringBuilder csv = new StringBuilder("ROW");
        for (String c : codes)
            csv.append(",RAW_").append(c).append(",MIN_").append(c).append(",MAX_").append(c);
        csv.append(",SAMPLE_INDEX");
        for (String c : codes)
            csv.append(",ACT_").append(c);
        csv.append(",MARKER_END,MARKER_ID,MARKER_SAMPLE\n");

        int from = Math.max(0, start);
        int to = Math.min(end, samples.size());
        double[] min = new double[6];
        double[] max = new double[6];
        Arrays.fill(min, Double.NaN);
        Arrays.fill(max, Double.NaN);
        for (int i = 0; i < to; i++) {
            double[] s = samples.get(i);
            for (int k = 0; k < 6; k++) {
                double v = s[slots[k]];
                if (valid(v)) {
                    min[k] = Double.isNaN(min[k]) ? v : Math.min(min[k], v);
                    max[k] = Double.isNaN(max[k]) ? v : Math.max(max[k], v);
                }
            }
            if (i < from)
                continue;
            csv.append(i - from);
            for (int k = 0; k < 6; k++) {
                double v = s[slots[k]];
                csv.append(',').append(number(valid(v) ? v : 0)).append(',').append(number(valid(min[k]) ? min[k] : 0))
                        .append(',').append(number(valid(max[k]) ? max[k] : 1));
            }
            csv.append(',').append(i);
            for (int k = 0; k < 6; k++)
                csv.append(',').append(valid(s[slots[k]]) ? 1 : 0);
            if (i == from)
                csv.append(",0,").append(ACTION_MARKER_ID).append(',').append(start);
            else if (i == to - 1)
                csv.append(",1,").append(ACTION_MARKER_ID).append(',').append(end);
            else
                csv.append(",0,0,0");
            csv.append('\n');
        }

        dir.mkdirs();
        String name = affectivName(action, start, end);
        File zip = new File(dir, name + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(name + ".csv"));
            out.write(csv.toString().getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return zip;
    }

    private static String number(double v) {
        return String.format(Locale.US, "%.6f", v);
    }

    // ---- offline file ----

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("user", userId);
        o.put("experiment", experimentId);
        o.put("created_ms", createdMs);
        o.put("record_start_ms", recordStartMs);
        JSONArray s = new JSONArray();
        for (double[] sample : samples) {
            JSONArray values = new JSONArray();
            for (double v : sample)
                values.put(valid(v) ? v : -1);
            s.put(values);
        }
        o.put("samples", s);
        JSONArray a = new JSONArray();
        for (Action action : actions) {
            a.put(new JSONObject().put("name", action.name).put("start", action.start).put("end", action.end)
                    .put("start_ms", action.startMs).put("end_ms", action.endMs).put("deleted", action.deleted));
        }
        o.put("actions", a);
        JSONArray e = new JSONArray();
        for (Event event : events)
            e.put(new JSONObject().put("kind", event.kind).put("sample", event.sample).put("time_ms", event.timeMs));
        o.put("events", e);
        JSONObject attr = new JSONObject();
        for (Map.Entry<String, Integer> entry : attributes.entrySet())
            attr.put(entry.getKey(), entry.getValue());
        o.put("attributes", attr);
        return o;
    }

    static CloudRecording fromJson(JSONObject o) throws JSONException {
        CloudRecording r = new CloudRecording(o.getString("id"), o.getInt("user"), o.getInt("experiment"),
                o.getLong("created_ms"));
        r.recordStartMs = o.getLong("record_start_ms");
        JSONArray s = o.getJSONArray("samples");
        for (int i = 0; i < s.length(); i++) {
            JSONArray values = s.getJSONArray(i);
            double[] sample = new double[6];
            for (int k = 0; k < 6; k++)
                sample[k] = values.getDouble(k);
            r.samples.add(sample);
        }
        JSONArray a = o.getJSONArray("actions");
        for (int i = 0; i < a.length(); i++) {
            JSONObject j = a.getJSONObject(i);
            Action action = new Action();
            action.name = j.getString("name");
            action.start = j.getInt("start");
            action.end = j.getInt("end");
            action.startMs = j.getLong("start_ms");
            action.endMs = j.getLong("end_ms");
            action.deleted = j.getBoolean("deleted");
            r.actions.add(action);
        }
        JSONArray e = o.getJSONArray("events");
        for (int i = 0; i < e.length(); i++) {
            JSONObject j = e.getJSONObject(i);
            Event event = new Event();
            event.kind = j.getString("kind");
            event.sample = j.getInt("sample");
            event.timeMs = j.getLong("time_ms");
            r.events.add(event);
        }
        JSONObject attr = o.getJSONObject("attributes");
        JSONArray names = attr.names();
        for (int i = 0; names != null && i < names.length(); i++)
            r.attributes.put(names.getString(i), attr.getInt(names.getString(i)));
        return r;
    }

    void writeOfflineFile(File file, boolean hasRecord) throws IOException, JSONException {
        JSONObject o = new JSONObject();
        o.put("format", "edk-offline-session");
        o.put("has_record", hasRecord);
        o.put("session", toJson());
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            w.write(o.toString());
        }
    }

    // ---- time ----

    /** UTC time as the cloud writes it, e.g. 2024-05-01T09:30:00.000Z. */
    static String utc(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    /** UTC time without fraction and zone, e.g. 2024-05-01T09:30:00. */
    static String utcSeconds(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }
}

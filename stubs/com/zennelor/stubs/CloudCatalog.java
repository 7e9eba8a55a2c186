/*
 * Stand-in for the cloud part of the native library "edk": the server data the cloud serves as it
 * is, the public tags and, per research protocol, the activities (experiments) catalog. The app
 * joins one of two protocols (development or production server); each protocol has its own
 * experiment ids, and its "Basic Recording" id is the one the app keeps as
 * Utilities.BASIC_EXPERIMENT_ID.
 */
package com.zennelor.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class CloudCatalog {

    /** A public tag: slug and display text. */
    static final class Tag {
        final int id;
        final String tag;
        final String description;

        Tag(int id, String tag, String description) {
            this.id = id;
            this.tag = tag;
            this.description = description;
        }
    }

    /** An activity of the catalog, without its protocol-specific id. */
    static final class Activity {
        final String name;
        final String description;
        final String type;
        final String detection;
        final String tag;

        Activity(String name, String description, String type, String detection, String tag) {
            this.name = name;
            this.description = description;
            this.type = type;
            this.detection = detection;
            this.tag = tag;
        }

        String detectionLabel() {
            return detection.equals("focus") ? "Improve focus" : "Reduce stress";
        }
    }

    /** Owner id of the public tags: the service itself, not a user. */
    static final int SYSTEM_OWNER = 0;

    static final List<Tag> TAGS = new ArrayList<>();

    static {
        String[][] tags = {
                {"nature-walk", "Nature walk"}, {"meditation", "Meditation"}, {"deep-breaths", "Deep breaths"},
                {"proactive", "Proactive"}, {"unplug", "Unplug"}, {"friends", "Friends"},
                {"upbeat-music", "Upbeat music"}, {"breaks", "Breaks"}, {"reading", "Reading"},
                {"studying", "Studying"}, {"writing", "Writing"}, {"computer-work", "Computer work"},
                {"meeting", "Meeting"}, {"music-listening", "Music listening"}, {"exercise", "Exercise"},
                {"yoga", "Yoga"}, {"walking", "Walking"}, {"cooking", "Cooking"}, {"gaming", "Gaming"},
                {"commuting", "Commuting"}, {"relaxing", "Relaxing"}, {"socializing", "Socializing"},
                {"drawing", "Drawing"}, {"programming", "Programming"}};
        for (int i = 0; i < tags.length; i++)
            TAGS.add(new Tag(i + 1, tags[i][0], tags[i][1]));
    }

    /** The activities every protocol offers, in catalog order; the basic recording comes last. */
    static final Activity[] ACTIVITIES = {
            new Activity("Nature Walk - time among trees",
                    "Spend ten to fifteen minutes walking somewhere green, away from traffic and crowds, and see whether it settles you.",
                    "action", "stress", "nature-walk"),
            new Activity("Meditation - sit with your breath",
                    "Sit comfortably with your eyes closed for a quarter of an hour and rest your attention on your breathing. When thoughts come, notice them and return to the breath.",
                    "action", "stress", "meditation"),
            new Activity("Deep Breaths - slow it down",
                    "Breathe slowly and deeply, making each out-breath a little longer than the in-breath, during something you usually find tense.",
                    "strategy", "stress", "deep-breaths"),
            new Activity("Proactive - act on what you can",
                    "Pick one small thing within your control in a situation that feels out of hand, and do it.",
                    "strategy", "stress", "proactive"),
            new Activity("Unplugged - no screens, no pings",
                    "Silence the phone, close mail and chat, then work on one demanding task and see how your focus holds.",
                    "strategy", "focus", "unplug"),
            new Activity("Friends - good company",
                    "Record while you spend relaxed time with people you are close to.",
                    "action", "stress", "friends"),
            new Activity("Upbeat Music - work to a quick beat",
                    "Play lively music while you work on something hard. Try different styles in different sessions and compare.",
                    "strategy", "focus", "upbeat-music"),
            new Activity("Breaks - rest between tasks",
                    "Take a five to ten minute break away from the task, then record while you get back to it.",
                    "strategy", "focus", "breaks"),
    };

    static final String BASIC_RECORDING = "Basic Recording";

    /** Known protocols and the id of their basic recording; the activities take the ids before it. */
    static final int[][] PROTOCOLS = {{22530, 31240}, {21618, 30483}};

    private CloudCatalog() {}

    static Tag publicTag(String slug) {
        for (Tag t : TAGS)
            if (t.tag.equalsIgnoreCase(slug))
                return t;
        return null;
    }

    /** "my-new-tag" -> "My new tag", for tags users made up. */
    static String describe(String slug) {
        String text = slug.replace('-', ' ').trim();
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    static int basicExperimentId(int protocol) {
        for (int[] p : PROTOCOLS)
            if (p[0] == protocol)
                return p[1];
        return -1;
    }

    /** Name of an experiment of any protocol, "" if the id is unknown. */
    static String experimentName(int experimentId) {
        for (int[] p : PROTOCOLS) {
            int first = p[1] - ACTIVITIES.length;
            if (experimentId == p[1])
                return BASIC_RECORDING;
            if (experimentId >= first && experimentId < p[1])
                return ACTIVITIES[experimentId - first].name;
        }
        return "";
    }

    /**
     * The catalog entries of a protocol, in the shape of the app's activitiesjSon results: id,
     * name, description, dates, protocols and meta (experiment, type, detection, detection_label,
     * image, tags). The service has no pictures, so image is null.
     */
    static List<JSONObject> experiments(int protocol, String catalogDate) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        int basic = basicExperimentId(protocol);
        if (basic < 0)
            return list;
        for (int i = 0; i <= ACTIVITIES.length; i++) {
            boolean isBasic = i == ACTIVITIES.length;
            int id = isBasic ? basic : basic - ACTIVITIES.length + i;
            JSONObject meta = new JSONObject();
            meta.put("experiment", id);
            JSONArray tags = new JSONArray();
            if (isBasic) {
                meta.put("type", JSONObject.NULL);
                meta.put("detection", JSONObject.NULL);
                meta.put("detection_label", JSONObject.NULL);
            } else {
                Activity a = ACTIVITIES[i];
                meta.put("type", a.type);
                meta.put("detection", a.detection);
                meta.put("detection_label", a.detectionLabel());
                Tag t = publicTag(a.tag);
                tags.put(new JSONObject().put("id", t.id).put("tag", t.tag).put("description", t.description)
                        .put("public", true).put("owner", SYSTEM_OWNER));
            }
            meta.put("image", JSONObject.NULL);
            meta.put("tags", tags);
            JSONObject e = new JSONObject();
            e.put("id", id);
            e.put("name", isBasic ? BASIC_RECORDING : ACTIVITIES[i].name);
            e.put("description", isBasic ? JSONObject.NULL : ACTIVITIES[i].description);
            e.put("creation_date", catalogDate);
            e.put("modification_date", catalogDate);
            e.put("protocols", new JSONArray().put(protocol));
            e.put("meta", meta);
            list.add(e);
        }
        return list;
    }
}

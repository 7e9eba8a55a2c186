package com.zennelor.comparison;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zennelor.home.OnScrollChangedInterface;
import com.zennelor.insightapp.R;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.MontserratLightTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compares a tag's best and most recent sessions with age-group and community averages. The
 * compare response is parsed into sessionData, and the pie charts and score labels are filled from
 * it.
 */
public class Activity_PieChart_Compare extends Activity implements View.OnClickListener, OnScrollChangedInterface {

    public SessionData sessionData;
    public RelativeLayout best_tag_1;
    public RelativeLayout best_tag_2;
    public RelativeLayout recent_tag_1;
    public RelativeLayout recent_tag_2;
    public MontserratLightTextView tv_tag1_best;
    public MontserratLightTextView tv_tag1_recent;
    public MontserratLightTextView tv_tag2_recent;

    private Handler handler;

    /**
     * Log tag for this screen's parse errors.
     */
    String tag = "PieChart_Compare";

    /**
     * Copied from sessionData at the end of every parse, whether it succeeded or not. It keeps its
     * previous value when the response has no "eeg_count".
     */
    public int eegCount;

    ImageView leftTagBest;
    ImageView rightTagBest;
    ImageView leftTagRecent;
    ImageView rightTagRecent;
    ImageView leftTagRecent2;
    ImageView rightTagRecent2;
    TextView tv_row1_num_excitement, tv_row1_num_interest, tv_row2_num_engagement, tv_row2_num_focus, tv_row3_num_stress, tv_row3_num_relaxation;
    /**
     * Passed to checkQualityPiechart after each parse, together with isDrawStress.
     */
    public boolean stress_check;
    boolean isDrawStress;

    /**
     * Parses one compare response. Every JSONException is caught and logged, and the finally block
     * still redraws. A failure part-way therefore leaves sessionData holding whatever was set
     * before the failing key. Float.parseFloat throws NumberFormatException on a non-numeric
     * value, and that is not caught here: the finally block runs and the exception propagates.
     */
    private void handleJSon(String strResult) {
        try {
            JSONObject jsonObj = new JSONObject(strResult);
            // "tag" is required. If it is missing, nothing below is parsed and only the finally
            // block runs.
            String tagObj = jsonObj.getString("tag").trim();
            JSONObject tempObj;
            JSONArray jsonArray;

            // Optional. Without it the previously stored EEG count is kept.
            if (jsonObj.has("eeg_count")) {
                sessionData.setEegCount(jsonObj.getInt("eeg_count"));
            }

            // Set data best
            if (jsonObj.getString("your_best") != null && !jsonObj.getString("your_best").equals("null") && !jsonObj.getString("your_best").equals("")) {
                // The guard above runs only when "your_best" exists. org.json renders a JSON null
                // as the text "null", which is why that text is rejected along with the empty
                // string.
                JSONObject bestObj = jsonObj.getJSONObject("your_best");
                int startSample, endSample, indexRecord;
                // Six blocks follow with the same shape, one per metric. Each passes its own index
                // to the duration helpers: valence 0, engagement 1, meditation 2, focus 3,
                // frustration 4, excitement 5. Keep these indexes in step if a block is added or
                // reordered.
                if (bestObj.has("valence")) {
                    tempObj = bestObj.getJSONObject("valence");
                    // The cast truncates toward zero, so "72.9" is stored as 72. The score is set
                    // even when the EEG object below is empty.
                    sessionData.setBestInterestScore((int) Float.parseFloat(tempObj.getString("max")));
                    tempObj = tempObj.getJSONObject("eeg");
                    // An empty "eeg" object means there is no recording behind the best score. The
                    // date, second tag and pie chart for this metric are then left unchanged.
                    if (!tempObj.toString().equals("{}")) {
                        if (tempObj.has("collection_date")) {
                            sessionData.setBestInterestDateTime(Utilities.convertUTCToDateInHome(tempObj.getString("collection_date")));
                        }
                        // "report_json" holds JSON text and is parsed a second time. It is
                        // required whenever "eeg" is not empty.
                        JSONObject report_json = new JSONObject(tempObj.getString("report_json"));
                        // A marker means the best score came from one tagged segment. The
                        // histogram is then taken from the record that setDurationMetricVer3
                        // returns, not from the whole session.
                        if (tempObj.has("marker")) {
                            startSample = tempObj.getJSONObject("marker").getInt("start_sample");
                            endSample = tempObj.getJSONObject("marker").getInt("end_sample");
                            indexRecord = setDurationMetricVer3(report_json, tagObj, 0, startSample, endSample);
                            // Check old tag
                            String[] tempTags = tempObj.getJSONObject("marker").getString("name").split(",");
                            for (int m = 0; m < tempTags.length; m++) {
                                if (!tempTags[m].toLowerCase().equals(tagObj.toLowerCase())) {
                                    sessionData.setTag_2_best_interest(tempTags[m].replace("-", " "));
                                }
                            }
                            sessionData.setBestInterestPieChartData(getPieChartScoreFromHisto(getHistogramRecent(report_json, "valence", indexRecord)));
                        } else {
                            // Without a marker, "tags" is required. The same last-non-matching-tag
                            // rule picks the second tag.
                            jsonArray = tempObj.getJSONArray("tags");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (!jsonArray.getJSONObject(i).getString("tag").toLowerCase().equals(tagObj.toLowerCase())) {
                                        sessionData.setTag_2_best_interest(jsonArray.getJSONObject(i).getString("tag").replace("-", " "));
                                    }
                                }
                            }
                            setDurationMetricVer2(report_json, 0);
                            // Without a marker, the whole-session histogram feeds the pie chart.
                            sessionData.setBestInterestPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "valence")));
                        }
                    }
                }
                if (bestObj.has("engagement")) {
                    tempObj = bestObj.getJSONObject("engagement");
                    sessionData.setBestEngagementScore((int) Float.parseFloat(tempObj.getString("max")));
                    tempObj = tempObj.getJSONObject("eeg");
                    if (!tempObj.toString().equals("{}")) {
                        if (tempObj.has("collection_date")) {
                            sessionData.setBestEngagementDateTime(Utilities.convertUTCToDateInHome(tempObj.getString("collection_date")));
                        }
                        JSONObject report_json = new JSONObject(tempObj.getString("report_json"));
                        if (tempObj.has("marker")) {
                            startSample = tempObj.getJSONObject("marker").getInt("start_sample");
                            endSample = tempObj.getJSONObject("marker").getInt("end_sample");
                            indexRecord = setDurationMetricVer3(report_json, tagObj, 1, startSample, endSample);
                            // Check old tag
                            String[] tempTags = tempObj.getJSONObject("marker").getString("name").split(",");
                            for (int m = 0; m < tempTags.length; m++) {
                                if (!tempTags[m].toLowerCase().equals(tagObj.toLowerCase())) {
                                    sessionData.setTag_2_best_engagement(tempTags[m].replace("-", " "));
                                }
                            }
                            sessionData.setBestEngagementPieChartData(getPieChartScoreFromHisto(getHistogramRecent(report_json, "engagement", indexRecord)));
                        } else {
                            jsonArray = tempObj.getJSONArray("tags");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (!jsonArray.getJSONObject(i).getString("tag").toLowerCase().equals(tagObj.toLowerCase())) {
                                        sessionData.setTag_2_best_engagement(jsonArray.getJSONObject(i).getString("tag").replace("-", " "));
                                    }
                                }
                            }
                            setDurationMetricVer2(report_json, 1);
                            sessionData.setBestEngagementPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "engagement")));
                        }
                    }
                }
                if (bestObj.has("meditation")) {
                    tempObj = bestObj.getJSONObject("meditation");
                    sessionData.setBestRelaxationScore((int) Float.parseFloat(tempObj.getString("max")));
                    tempObj = tempObj.getJSONObject("eeg");
                    if (!tempObj.toString().equals("{}")) {
                        if (tempObj.has("collection_date")) {
                            sessionData.setBestRelaxationDateTime(Utilities.convertUTCToDateInHome(tempObj.getString("collection_date")));
                        }
                        JSONObject report_json = new JSONObject(tempObj.getString("report_json"));
                        if (tempObj.has("marker")) {
                            startSample = tempObj.getJSONObject("marker").getInt("start_sample");
                            endSample = tempObj.getJSONObject("marker").getInt("end_sample");
                            indexRecord = setDurationMetricVer3(report_json, tagObj, 2, startSample, endSample);
                            // Check old tag
                            String[] tempTags = tempObj.getJSONObject("marker").getString("name").split(",");
                            for (int m = 0; m < tempTags.length; m++) {
                                if (!tempTags[m].toLowerCase().equals(tagObj.toLowerCase())) {
                                    sessionData.setTag_2_best_relaxation(tempTags[m].replace("-", " "));
                                }
                            }
                            sessionData.setBestRelaxationPieChartData(getPieChartScoreFromHisto(getHistogramRecent(report_json, "meditation", indexRecord)));
                        } else {
                            jsonArray = tempObj.getJSONArray("tags");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (!jsonArray.getJSONObject(i).getString("tag").toLowerCase().equals(tagObj.toLowerCase())) {
                                        sessionData.setTag_2_best_relaxation(jsonArray.getJSONObject(i).getString("tag").replace("-", " "));
                                    }
                                }
                            }
                            setDurationMetricVer2(report_json, 2);
                            sessionData.setBestRelaxationPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "meditation")));
                        }
                    }
                }
                if (bestObj.has("focus")) {
                    tempObj = bestObj.getJSONObject("focus");
                    sessionData.setBestFocusScore((int) Float.parseFloat(tempObj.getString("max")));
                    tempObj = tempObj.getJSONObject("eeg");
                    if (!tempObj.toString().equals("{}")) {
                        if (tempObj.has("collection_date")) {
                            sessionData.setBestFocusDateTime(Utilities.convertUTCToDateInHome(tempObj.getString("collection_date")));
                        }
                        JSONObject report_json = new JSONObject(tempObj.getString("report_json"));
                        if (tempObj.has("marker")) {
                            startSample = tempObj.getJSONObject("marker").getInt("start_sample");
                            endSample = tempObj.getJSONObject("marker").getInt("end_sample");
                            indexRecord = setDurationMetricVer3(report_json, tagObj, 3, startSample, endSample);
                            // Check old tag
                            String[] tempTags = tempObj.getJSONObject("marker").getString("name").split(",");
                            for (int m = 0; m < tempTags.length; m++) {
                                if (!tempTags[m].toLowerCase().equals(tagObj.toLowerCase())) {
                                    sessionData.setTag_2_best_focus(tempTags[m].replace("-", " "));
                                }
                            }
                            sessionData.setBestFocusPieChartData(getPieChartScoreFromHisto(getHistogramRecent(report_json, "focus", indexRecord)));
                        } else {
                            jsonArray = tempObj.getJSONArray("tags");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (!jsonArray.getJSONObject(i).getString("tag").toLowerCase().equals(tagObj.toLowerCase())) {
                                        sessionData.setTag_2_best_focus(jsonArray.getJSONObject(i).getString("tag").replace("-", " "));
                                    }
                                }
                            }
                            setDurationMetricVer2(report_json, 3);
                            sessionData.setBestFocusPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "focus")));
                        }
                    }
                }
                if (bestObj.has("frustration")) {
                    tempObj = bestObj.getJSONObject("frustration");
                    // Stress alone reads "min"; every other metric reads "max".
                    sessionData.setBestStressScore((int) Float.parseFloat(tempObj.getString("min")));
                    tempObj = tempObj.getJSONObject("eeg");
                    if (!tempObj.toString().equals("{}")) {
                        if (tempObj.has("collection_date")) {
                            sessionData.setBestStressDateTime(Utilities.convertUTCToDateInHome(tempObj.getString("collection_date")));
                        }
                        JSONObject report_json = new JSONObject(tempObj.getString("report_json"));
                        if (tempObj.has("marker")) {
                            startSample = tempObj.getJSONObject("marker").getInt("start_sample");
                            endSample = tempObj.getJSONObject("marker").getInt("end_sample");
                            indexRecord = setDurationMetricVer3(report_json, tagObj, 4, startSample, endSample);
                            // Check old tag
                            String[] tempTags = tempObj.getJSONObject("marker").getString("name").split(",");
                            for (int m = 0; m < tempTags.length; m++) {
                                if (!tempTags[m].toLowerCase().equals(tagObj.toLowerCase())) {
                                    sessionData.setTag_2_best_stress(tempTags[m].replace("-", " "));
                                }
                            }
                            sessionData.setBestStressPieChartData(getPieChartScoreFromHisto(getHistogramRecent(report_json, "frustration", indexRecord)));
                        } else {
                            jsonArray = tempObj.getJSONArray("tags");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (!jsonArray.getJSONObject(i).getString("tag").toLowerCase().equals(tagObj.toLowerCase())) {
                                        sessionData.setTag_2_best_stress(jsonArray.getJSONObject(i).getString("tag").replace("-", " "));
                                    }
                                }
                            }
                            setDurationMetricVer2(report_json, 4);
                            sessionData.setBestStressPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "frustration")));
                        }
                    }
                }
                if (bestObj.has("excitement")) {
                    tempObj = bestObj.getJSONObject("excitement");
                    sessionData.setBestExcitementScore((int) Float.parseFloat(tempObj.getString("max")));
                    tempObj = tempObj.getJSONObject("eeg");
                    if (!tempObj.toString().equals("{}")) {
                        if (tempObj.has("collection_date")) {
                            sessionData.setBestExcitementDateTime(Utilities.convertUTCToDateInHome(tempObj.getString("collection_date")));
                        }
                        JSONObject report_json = new JSONObject(tempObj.getString("report_json"));
                        if (tempObj.has("marker")) {
                            startSample = tempObj.getJSONObject("marker").getInt("start_sample");
                            endSample = tempObj.getJSONObject("marker").getInt("end_sample");
                            indexRecord = setDurationMetricVer3(report_json, tagObj, 5, startSample, endSample);
                            // Check old tag
                            String[] tempTags = tempObj.getJSONObject("marker").getString("name").split(",");
                            for (int m = 0; m < tempTags.length; m++) {
                                if (!tempTags[m].toLowerCase().equals(tagObj.toLowerCase())) {
                                    sessionData.setTag_2_best_excitement(tempTags[m].replace("-", " "));
                                }
                            }
                            sessionData.setBestExcitementPieChartData(getPieChartScoreFromHisto(getHistogramRecent(report_json, "excitement", indexRecord)));
                        } else {
                            jsonArray = tempObj.getJSONArray("tags");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (!jsonArray.getJSONObject(i).getString("tag").toLowerCase().equals(tagObj.toLowerCase())) {
                                        sessionData.setTag_2_best_excitement(jsonArray.getJSONObject(i).getString("tag").replace("-", " "));
                                    }
                                }
                            }
                            setDurationMetricVer2(report_json, 5);
                            sessionData.setBestExcitementPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "excitement")));
                        }
                    }
                }
            }

            // Set data recent
            if (jsonObj.getString("your_recent") != null && !jsonObj.getString("your_recent").equals("null") && !jsonObj.getString("your_recent").equals("")) {
                JSONObject recentObj = jsonObj.getJSONObject("your_recent");
                if (!recentObj.toString().equals("{}")) {
                    // Unlike the best blocks, "collection_date" is required here. If a matching
                    // marker record has a start_time, it replaces this date further down.
                    sessionData.setRecentDateTime(Utilities.convertUTCToDateInHome(recentObj.getString("collection_date")));
                    jsonArray = recentObj.getJSONArray("tags");
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (!jsonArray.getJSONObject(i).getString("tag").toLowerCase().equals(tagObj.toLowerCase())) {
                                sessionData.setTag_2_recent(jsonArray.getJSONObject(i).getString("tag").replace("-", " "));
                            }
                        }
                    }
                    if (recentObj.has("scores")) {
                        if (!recentObj.getJSONObject("scores").equals("{}")) {
                            // Each recent score prefers the plain key and falls back to the
                            // "session"-prefixed key. If neither key is present, the stored score
                            // is left as it was.
                            if (recentObj.getJSONObject("scores").has("valence")) {
                                sessionData.setRecentInterestScore(recentObj.getJSONObject("scores").getInt("valence"));
                            } else if (recentObj.getJSONObject("scores").has("sessionValence")) {
                                sessionData.setRecentInterestScore(recentObj.getJSONObject("scores").getInt("sessionValence"));
                            }
                            if (recentObj.getJSONObject("scores").has("excitement")) {
                                sessionData.setRecentExcitementScore(recentObj.getJSONObject("scores").getInt("excitement"));
                            } else if (recentObj.getJSONObject("scores").has("sessionExcitement")) {
                                sessionData.setRecentExcitementScore(recentObj.getJSONObject("scores").getInt("sessionExcitement"));
                            }
                            if (recentObj.getJSONObject("scores").has("engagement")) {
                                sessionData.setRecentEngagementScore(recentObj.getJSONObject("scores").getInt("engagement"));
                            } else if (recentObj.getJSONObject("scores").has("sessionEngagement")) {
                                sessionData.setRecentEngagementScore(recentObj.getJSONObject("scores").getInt("sessionEngagement"));
                            }
                            if (recentObj.getJSONObject("scores").has("focus")) {
                                sessionData.setRecentFocusScore(recentObj.getJSONObject("scores").getInt("focus"));
                            } else if (recentObj.getJSONObject("scores").has("sessionEngagement")) {
                                sessionData.setRecentFocusScore(recentObj.getJSONObject("scores").getInt("sessionEngagement"));
                            }
                            if (recentObj.getJSONObject("scores").has("frustration")) {
                                sessionData.setRecentStressScore(recentObj.getJSONObject("scores").getInt("frustration"));
                            } else if (recentObj.getJSONObject("scores").has("sessionFrustration")) {
                                sessionData.setRecentStressScore(recentObj.getJSONObject("scores").getInt("sessionFrustration"));
                            }
                            if (recentObj.getJSONObject("scores").has("meditation")) {
                                sessionData.setRecentRelaxationScore(recentObj.getJSONObject("scores").getInt("meditation"));
                            } else if (recentObj.getJSONObject("scores").has("sessionMeditation")) {
                                sessionData.setRecentRelaxationScore(recentObj.getJSONObject("scores").getInt("sessionMeditation"));
                            }
                        }
                        // A JSON null report arrives as the text "null" and skips the histograms
                        // and duration below.
                        if (!recentObj.getString("report_json").toString().equals("null")) {
                            JSONObject report_json = new JSONObject(recentObj.getString("report_json"));
                            // Whole-session histograms are used only without a marker. With a
                            // marker, the charts are built below from the matched activity record.
                            if (!recentObj.has("marker")) {
                                sessionData.setRecentInterestPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "valence")));
                                sessionData.setRecentExcitementPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "excitement")));
                                sessionData.setRecentEngagementPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "engagement")));
                                sessionData.setRecentFocusPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "focus")));
                                sessionData.setRecentStressPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "frustration")));
                                sessionData.setRecentRelaxationPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "meditation")));
                            }
                            // Duration comes from the first activityScores entry. It is stored
                            // only when the recent object itself has a "duration" key; the value
                            // of that key is not read.
                            if (report_json.has("activityScores")) {
                                JSONArray jsonArray1 = report_json.getJSONArray("activityScores");
                                int duration;
                                if (jsonArray1.length() != 0) {
                                    JSONObject j = jsonArray1.getJSONObject(0);
                                    duration = j.getInt("duration");
                                    if (recentObj.has("duration")) {
                                        sessionData.setRecentDuration(getDuration(duration));
                                    }
                                }
                            }
                        }
                    }
                    // A marker duration overrides the one set above. A matching activity record
                    // with its own "duration" overrides it again.
                    if (recentObj.has("marker")) {
                        int startSample, endSample, duration;

                        startSample = recentObj.getJSONObject("marker").getInt("start_sample");
                        endSample = recentObj.getJSONObject("marker").getInt("end_sample");
                        // Half the sample span is passed to getDuration: start 0 and end 600 give
                        // 300.
                        duration = (endSample - startSample) / 2;
                        sessionData.setRecentDuration(getDuration(duration));

                        if (!recentObj.getString("report_json").toString().equals("null")) {
                            JSONObject j;
                            JSONObject report_json = new JSONObject(recentObj.getString("report_json"));
                            // Stays 0 when no activity matches, so the charts then fall back to
                            // the first record's histogram.
                            int indexRecord = 0;
                            String[] tempTags;
                            if (report_json.has("activityScores")) {
                                JSONArray jsonArray1 = report_json.getJSONArray("activityScores");
                                if (jsonArray1.length() != 0) {
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        // Every activity entry must have a "marker". If one does
                                        // not, the exception aborts the rest of the parse,
                                        // including the tag view and averages.
                                        j = jsonArray1.getJSONObject(i);
                                        // Check old tag
                                        if (j.getJSONObject("marker").getString("name").toLowerCase().contains(tagObj.toLowerCase())) {
                                            if (j.getJSONObject("marker").getInt("start_sample") == startSample
                                                    && j.getJSONObject("marker").getInt("end_sample") == endSample) {
                                                indexRecord = i;
                                                if (j.has("valence")) {
                                                    sessionData.setRecentInterestScore(j.getInt("valence"));
                                                }
                                                if (j.has("excitement")) {
                                                    sessionData.setRecentExcitementScore(j.getInt("excitement"));
                                                }
                                                if (j.has("engagement")) {
                                                    sessionData.setRecentEngagementScore(j.getInt("engagement"));
                                                }
                                                if (j.has("focus")) {
                                                    sessionData.setRecentFocusScore(j.getInt("focus"));
                                                }
                                                if (j.has("frustration")) {
                                                    sessionData.setRecentStressScore(j.getInt("frustration"));
                                                }
                                                if (j.has("meditation")) {
                                                    sessionData.setRecentRelaxationScore(j.getInt("meditation"));
                                                }
                                                if (j.has("duration")) {
                                                    sessionData.setRecentDuration(getDuration(j.getInt("duration")));
                                                }
                                                tempTags = j.getJSONObject("marker").getString("name").split(",");
                                                // Check old tag
                                                for (int m = 0; m < tempTags.length; m++) {
                                                    if (!tempTags[m].toLowerCase().equals(tagObj.toLowerCase())) {
                                                        sessionData.setTag_2_recent(tempTags[m].replace("-", " "));
                                                    }
                                                }
                                                if (j.getJSONObject("marker").has("start_time")) {
                                                    sessionData.setRecentDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                                }
                                                // The first record that matches both tests wins.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // These charts are always rebuilt from indexRecord in the marker path,
                            // even when no record matched.
                            sessionData.setRecentInterestPieChartData(getPieChartScoreFromHisto(getHistogramRecent(report_json, "valence", indexRecord)));
                            sessionData.setRecentExcitementPieChartData(getPieChartScoreFromHisto(getHistogramRecent(report_json, "excitement", indexRecord)));
                            sessionData.setRecentEngagementPieChartData(getPieChartScoreFromHisto(getHistogramRecent(report_json, "engagement", indexRecord)));
                            sessionData.setRecentFocusPieChartData(getPieChartScoreFromHisto(getHistogramRecent(report_json, "focus", indexRecord)));
                            sessionData.setRecentStressPieChartData(getPieChartScoreFromHisto(getHistogramRecent(report_json, "frustration", indexRecord)));
                            sessionData.setRecentRelaxationPieChartData(getPieChartScoreFromHisto(getHistogramRecent(report_json, "meditation", indexRecord)));
                        }
                    }
                }
            }

            // Set tag view
            if (!tagObj.toString().equals("")) {
                sessionData.setTagData(tagObj);
                // Default tags switch the first chips to pink. Other tags keep the styling from
                // the layout.
                if (Utilities.isDefaultTag(tagObj)) {
                    leftTagBest.setBackgroundResource(R.drawable.tag_left_pink);
                    rightTagBest.setBackgroundResource(R.drawable.tag_right_pink);
                    tv_tag1_best.setBackgroundResource(R.color.tag_red_color);
                    leftTagRecent.setBackgroundResource(R.drawable.tag_left_pink);
                    rightTagRecent.setBackgroundResource(R.drawable.tag_right_pink);
                    tv_tag1_recent.setBackgroundResource(R.color.tag_red_color);
                }
                tv_tag1_best.setText(Utilities.convertActionName(tagObj));
                tv_tag1_recent.setText(Utilities.convertActionName(tagObj));

                // The second recent chip is shown only when parsing found a different tag for it.
                // The best second chip is not toggled on this path.
                if (sessionData.getTag_2_recent().equals("")) {
                    recent_tag_2.setVisibility(View.GONE);
                } else {
                    recent_tag_2.setVisibility(View.VISIBLE);
                    if (Utilities.isDefaultTag(sessionData.getTag_2_recent())) {
                        leftTagRecent2.setBackgroundResource(R.drawable.tag_left_pink);
                        rightTagRecent2.setBackgroundResource(R.drawable.tag_right_pink);
                        tv_tag2_recent.setBackgroundResource(R.color.tag_red_color);
                    }
                    tv_tag2_recent.setText(Utilities.convertActionName(sessionData.getTag_2_recent()));
                }
            } else {
                best_tag_1.setVisibility(View.GONE);
                best_tag_2.setVisibility(View.GONE);
                recent_tag_1.setVisibility(View.GONE);
                recent_tag_2.setVisibility(View.GONE);
            }

            // Set data others
            JSONObject ageGroupObj = jsonObj.getJSONObject("age_group");
            if (ageGroupObj.has("valence")) {
                // Averages are truncated to int the same way as the best scores: "55.6" becomes
                // 55.
                sessionData.setAgeGroupAvarageInterest((int) Float.parseFloat(ageGroupObj.getString("valence")));
            }
            if (ageGroupObj.has("excitement")) {
                sessionData.setAgeGroupAvarageExcitement((int) Float.parseFloat(ageGroupObj.getString("excitement")));
            }
            if (ageGroupObj.has("engagement")) {
                sessionData.setAgeGroupAvarageEngagement((int) Float.parseFloat(ageGroupObj.getString("engagement")));
            }
            if (ageGroupObj.has("focus")) {
                sessionData.setAgeGroupAvarageFocus((int) Float.parseFloat(ageGroupObj.getString("focus")));
            }
            if (ageGroupObj.has("frustration")) {
                sessionData.setAgeGroupAvarageStress((int) Float.parseFloat(ageGroupObj.getString("frustration")));
            }
            if (ageGroupObj.has("meditation")) {
                sessionData.setAgeGroupAvarageRelaxation((int) Float.parseFloat(ageGroupObj.getString("meditation")));
            }
            JSONObject communityObj = jsonObj.getJSONObject("zennelor_avg");
            if (communityObj.has("valence")) {
                sessionData.setCommunityAvarageInterest((int) Float.parseFloat(communityObj.getString("valence")));
            }
            if (communityObj.has("excitement")) {
                sessionData.setCommunityAvarageExcitement((int) Float.parseFloat(communityObj.getString("excitement")));
            }
            if (communityObj.has("engagement")) {
                sessionData.setCommunityAvarageEngagement((int) Float.parseFloat(communityObj.getString("engagement")));
            }
            if (communityObj.has("focus")) {
                sessionData.setCommunityAvarageFocus((int) Float.parseFloat(communityObj.getString("focus")));
            }
            if (communityObj.has("frustration")) {
                sessionData.setCommunityAvarageStress((int) Float.parseFloat(communityObj.getString("frustration")));
            }
            if (communityObj.has("meditation")) {
                sessionData.setCommunityAvarageRelaxation((int) Float.parseFloat(communityObj.getString("meditation")));
            }

            // These labels show the current session's scores from sessionData, not the best or
            // recent values parsed above.
            tv_row1_num_interest.setText("" + sessionData.getCurrentInterestScore());
            tv_row1_num_excitement.setText("" + sessionData.getCurrentExcitementScore());
            tv_row2_num_engagement.setText("" + sessionData.getCurrentEngagementScore());
            tv_row2_num_focus.setText("" + sessionData.getCurrentFocusScore());
            tv_row3_num_stress.setText("" + sessionData.getCurrentStressScore());
            tv_row3_num_relaxation.setText("" + sessionData.getCurrentRelaxationScore());
        } catch (JSONException e) {
            // Only logged. The redraw in finally runs regardless.
            Log.e(tag, "Err:" + e.toString());
        } finally {
            // Runs after success and after any JSONException. The metrics are added first, then
            // data slot 4 is set, then the quality check runs, and only then is the handler told
            // to refresh.
            AddPerfornmanceMetricsDataForSession();
            setData(4);
            checkQualityPiechart(isDrawStress, stress_check, 4);
            // Message 1 is handled later on the handler's looper, not inside sendMessage. On the
            // same thread, eegCount is therefore already updated when that message is handled.
            handler.sendMessage(handler.obtainMessage(1));
            eegCount = sessionData.getEegCount();
        }
    }

}

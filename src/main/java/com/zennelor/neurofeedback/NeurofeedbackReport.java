/*
 * Shows the report for one neurofeedback recording. It reads a SessionData and a record type from
 * the launching Intent, parses the session JSON of best, recent, age-group and community scores
 * into that SessionData, then fills the score, comparison and duration views and draws the raw
 * metric series on a line chart. onCreate runs init before getIntentValue, because getIntentValue
 * writes into views. The parse is queued on the main-thread handler, so it runs after onCreate has
 * built getAffData, which the chart step reads. The screen can also delete the recording on a
 * worker thread, open a settings menu with a logout path, and show or hide its top bar while
 * scrolling.
 */
package com.zennelor.neurofeedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zennelor.bluetooth.Zennelor;
import com.zennelor.charts.Charts;
import com.zennelor.charts.data.GetAffData;
import com.zennelor.home.Adapter_Listview_Menu_Setting;
import com.zennelor.home.OnScrollChangedInterface;
import com.zennelor.home.ViewPager_HomeScreen;
import com.zennelor.insightapp.R;
import com.zennelor.login.ViewPagerSignInUp;
import com.zennelor.sessiondetails.RetryUploadData;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.user.Activity_Profile_Setting;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.CustomScrollViewForComparison;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.Fonts.MontserratRegularTextView;
import com.zennelor.widget.ProcessDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnScrollChangedInterface so the custom scroll view can report scroll direction, and
 * OnClickListener for the four views wired in init. sessionData is the shared model: handleJSon
 * fills it, the pie-chart screen receives it and the delete broadcast carries it.
 */
public class NeurofeedbackReport extends Activity implements View.OnClickListener, OnScrollChangedInterface {

    /**
     * Deserialized from the "DataObject" extra in getIntentValue. handleJSon writes every parsed
     * score, tag, date and pie chart into it, so it must be set before the UPDATE_VIEW message is
     * handled.
     */
    SessionData sessionData;
    String tag = "NeurofeedbackReport";
    RelativeLayout btn_neurofeedback_view_pie_chart;
    RelativeLayout rl_neurofeedback_back;
    RelativeLayout bacground_title_neurofeedback;
    RelativeLayout rl_play_stop_neurofeedback;
    ImageView img_play_stop_neurofeedback;

    /**
     * Made visible only when the current score ties or beats the stored best score for the chosen
     * metric.
     */
    ImageView img_best_icon;

    MontserratLightTextView tv_neurofeedback_diff;
    CustomScrollViewForComparison cusSV;

    MontserratLightTextView tv_neurofeedback_diff_des;

    /**
     * Notice shown when the raw series for the chosen metric is empty, and hidden when there is
     * data to chart.
     */
    RelativeLayout reLowContactQuality;

    MontserratRegularTextView recordTypename;
    MontserratRegularTextView tv_neurofeedback_playback_date;
    MontserratLightTextView tv_neurofeedback_time;
    MontserratLightTextView tv_score_average_neurofeedback;
    MontserratLightTextView tv_play_stop_neurofeedback;
    MontserratRegularTextView tv_neurofeedback_community_diff;
    MontserratRegularTextView tv_neurofeedback_age_diff;
    /**
     * The one loading dialog shared by the delete flow and the logout flow; both show it before
     * their work and hide it through their handlers.
     */
    ProcessDialog processDialog;
    Charts lineChart_neurofedback;
    public GetAffData getAffData;
    Button btn_menu_neurofeedback_report;
    Button btn_delete_neurofeedback_report;

    RelativeLayout rl_neuro_report_topbar;
    /**
     * Plain handler used only to poll, once a second, whether the upload retry has stopped before
     * logging out. It is separate from handlerLogout, which handles the LOG_OUT and dialog
     * messages.
     */
    Handler handlersLogout = new Handler();
    /**
     * These codes share numeric values with UPDATE_VIEW and the delete codes. Each handler reads
     * only its own set, so a code must be sent to the matching handler.
     */
    final int LOG_OUT = 0;
    final int SHOW_DIALOG_LOGOUT = 1;
    final int HIDE_DIALOG_LOGOUT = 2;

    /**
     * Settings menu built in initListPopup and anchored to the top bar; onClick shows it only when
     * it is not already showing.
     */
    ListPopupWindow listPopup;
    /**
     * Passed unchanged as the "MetricType" extra to the pie-chart screen. getIntentValue sets it
     * to 6 for a meditation record and to 4 for any other record type, so this default matters
     * only when no Intent arrives.
     */
    int curMetricType = 6;

    /**
     * sessionId and jSon are copied from sessionData in getIntentValue; delete uses sessionId, and
     * the UPDATE_VIEW handler passes jSon to handleJSon.
     */
    String sessionId = "";
    String jSon = "";
    final int UPDATE_VIEW = 0;
    /**
     * Chart-series switches. AddPerfornmanceMetricsDataForSession sets at most one of them,
     * relaxation or focus depending on RecordType, and only when that raw list is non-empty. The
     * other four stay false and their chart rows stay zero.
     */
    boolean isDrawInterest = false, isDrawExcitement = false, isDrawEngagement = false, isDrawFocus = false,
            isDrawStress = false, isDrawRelaxation = false;
    /**
     * Length of the raw series to draw. It stays 0 when the chosen list is empty or RecordType
     * matches neither neurofeedback type, and 0 skips chart drawing entirely.
     */
    int size = 0;
    /**
     * Row count of tempdata. The rows are fixed as 0 interest, 1 engagement, 2 excitement, 3
     * focus, 4 stress and 5 relaxation.
     */
    final int GRAPHS_NUM = 6;
    /**
     * Read from the "RecordType" extra. Exactly "neurofeedback-meditation" selects relaxation
     * everywhere, and "neurofeedback-focus" selects focus in the score and chart steps. The empty
     * default takes the focus title branch in getIntentValue but matches neither branch later.
     */
    String RecordType = "";
    final int DELETE_RECORDING_SUCCESS = 0;
    final int DELETE_RECORDING_FAILED = 1;
    /**
     * Chart matrix of GRAPHS_NUM rows by size samples. It is built in
     * AddPerfornmanceMetricsDataForSession and handed to the chart in a single addStaticData call.
     */
    private float[][] tempdata;

    /**
     * Overwritten from sessionData in getIntentValue. The delete dialog uses the version-3 web
     * call only when the value is exactly "3.0", so this default of "2" routes deletion to the
     * version-2 call.
     */
    String markerVersion = "2";
    String actionName = "";
    /**
     * Marker bounds copied from sessionData, kept at -1 until then. Only the version-3 delete call
     * sends them, together with actionName.
     */
    int startIndex = -1;
    int endIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neurofeedback_report);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init();
        getIntentValue();

        // Built from the session id, action, marker bounds and marker version held in sessionData.
        // Its affData lists are what AddPerfornmanceMetricsDataForSession reads: the raw
        // relaxation and focus series and their pie-chart lists.
        getAffData = new GetAffData(getApplicationContext(), sessionId, sessionData.getAction(), sessionData.getStartIndex(), sessionData.getEndIndex(), sessionData.getMarkerVersion());
        getAffData.run(getApplicationContext());

    }

    /**
     * Binds every view and listener before getIntentValue runs, because that method sets text and
     * backgrounds on recordTypename and bacground_title_neurofeedback. The chart gets its six
     * series colours here. Relaxation starts enabled and focus disabled;
     * AddPerfornmanceMetricsDataForSession later overrides both with the real flags when there is
     * data to draw.
     */
    private void init() {

        cusSV = (CustomScrollViewForComparison) findViewById(R.id.cusSV);
        cusSV.setOnScrollChangedInterface(this);
        cusSV.setEnableScrolling(true);
        reLowContactQuality = (RelativeLayout) findViewById(R.id.reLowContactQuality);
        rl_neuro_report_topbar = (RelativeLayout) findViewById(R.id.rl_neuro_report_topbar);
        processDialog = new ProcessDialog(this);
        recordTypename = (MontserratRegularTextView) findViewById(R.id.recordTypename);
        bacground_title_neurofeedback = (RelativeLayout) findViewById(R.id.bacground_title_neurofeedback);
        btn_menu_neurofeedback_report = (Button) findViewById(R.id.btn_menu_neurofeedback_report);
        btn_menu_neurofeedback_report.setOnClickListener(this);
        btn_delete_neurofeedback_report = (Button) findViewById(R.id.btn_delete_neurofeedback_report);
        btn_delete_neurofeedback_report.setOnClickListener(this);
        tv_neurofeedback_diff = (MontserratLightTextView) findViewById(R.id.tv_neurofeedback_diff);
        tv_neurofeedback_diff_des = (MontserratLightTextView) findViewById(R.id.tv_neurofeedback_diff_des);
        tv_neurofeedback_playback_date = (MontserratRegularTextView) findViewById(R.id.tv_neurofeedback_playback_date);
        tv_neurofeedback_time = (MontserratLightTextView) findViewById(R.id.tv_neurofeedback_time);
        tv_score_average_neurofeedback = (MontserratLightTextView) findViewById(R.id.tv_score_average_neurofeedback);
        btn_neurofeedback_view_pie_chart = (RelativeLayout) findViewById(R.id.btn_neurofeedback_view_pie_chart);
        btn_neurofeedback_view_pie_chart.setOnClickListener(this);
        tv_neurofeedback_community_diff = (MontserratRegularTextView) findViewById(R.id.tv_neurofeedback_community_diff);
        tv_neurofeedback_age_diff = (MontserratRegularTextView) findViewById(R.id.tv_neurofeedback_age_diff);
        rl_neurofeedback_back = (RelativeLayout) findViewById(R.id.rl_neurofeedback_back);
        rl_neurofeedback_back.setOnClickListener(this);
        img_play_stop_neurofeedback = (ImageView) findViewById(R.id.img_play_stop_neurofeedback);
        img_best_icon = (ImageView) findViewById(R.id.img_best_icon);
        tv_play_stop_neurofeedback = (MontserratLightTextView) findViewById(R.id.tv_play_stop_neurofeedback);
        rl_play_stop_neurofeedback = (RelativeLayout) findViewById(R.id.rl_play_stop_neurofeedback);
        lineChart_neurofedback = (Charts) findViewById(R.id.lineChart_neurofedback);
        lineChart_neurofedback.setDrawFirstCircle(false);

        lineChart_neurofedback.setEngagementColor(ContextCompat.getColor(this, R.color.engagementColor));
        lineChart_neurofedback.setInterestColor(ContextCompat.getColor(this, R.color.interestColor));
        lineChart_neurofedback.setExcitementColor(ContextCompat.getColor(this, R.color.excitementColor));
        lineChart_neurofedback.setFocusColor(ContextCompat.getColor(this, R.color.focusColor));
        lineChart_neurofedback.setStressColor(ContextCompat.getColor(this, R.color.stressColor));
        lineChart_neurofedback.setRelaxationColor(ContextCompat.getColor(this, R.color.relaxationColor));

        lineChart_neurofedback.setEnableRelaxation(true);
        lineChart_neurofedback.setEnableFocus(false);

        // The popup is built last. It finds the top bar itself as its anchor, and that view is
        // already inflated by setContentView in onCreate.
        initListPopup();
    }

    /**
     * Does nothing when there is no Intent. Otherwise it styles the title for the record type and
     * plays a sound only when "AfterGenReport" is non-empty. It copies sessionData's identifiers
     * into the fields used by delete, then queues UPDATE_VIEW rather than parsing inline, so
     * handleJSon runs on a later main-loop turn.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            String AfterGenReport = "";
            if (intent.hasExtra("AfterGenReport")) {
                AfterGenReport = intent.getExtras().getString("AfterGenReport");
            }

            if (intent.hasExtra("RecordType")) {
                RecordType = intent.getExtras().getString("RecordType");
            }
            // Only the exact meditation string picks the relaxation colour, label and title art.
            // Every other value, including the empty default, picks the focus colour, label and
            // art.
            if (RecordType.equals("neurofeedback-meditation")) {
                recordTypename.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.relaxationColor));
                recordTypename.setText("Relaxation");
                curMetricType = 6;
                bacground_title_neurofeedback.setBackgroundResource(R.drawable.img_neuro_meditation_title_report);
            } else {
                recordTypename.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.focusColor));
                recordTypename.setText("Focus");
                curMetricType = 4;
                bacground_title_neurofeedback.setBackgroundResource(R.drawable.img_neuro_focus_title_report);
            }
            // AfterGenReport starts as the empty string, so an absent extra and an empty one both
            // leave the sound off.
            if (!AfterGenReport.equals("")) {
                Utilities.playSound(this, 1);
            }
            // Every later step reads and writes this object, so the "DataObject" extra must carry
            // a SessionData.
            sessionData = (SessionData) intent.getSerializableExtra("DataObject");
            sessionId = sessionData.getSessionID();
            markerVersion = sessionData.getMarkerVersion();
            actionName = sessionData.getAction();
            startIndex = sessionData.getStartIndex();
            endIndex = sessionData.getEndIndex();
            jSon = sessionData.getjSon();
            // Sent rather than handled directly. The message reaches handler only after onCreate
            // has also created getAffData.
            handler.sendMessage(handler.obtainMessage(UPDATE_VIEW));
        }
    }


    /**
     * Collapses a histogram of bin counts into percentages returned as {high, med, low}. Bins 0 to
     * 5 count as low, 6 to 11 as medium and 12 onward as high, each divided by the sum of all
     * bins. Example: low bins summing to 10, medium to 6 and high to 4 give a total of 20 and the
     * result {20, 30, 50}. A null, empty or all-zero list gives {0, 0, 0}.
     */
    private float[] getPieChartScoreFromHisto(ArrayList<Float> listRaw) {
        float[] temp = new float[]{0, 0, 0};
        if (listRaw != null && listRaw.size() != 0) {
            // The sums are ints. Each compound addition converts the float result back to int,
            // which loses nothing here because getHistogram and getHistogramRecent add only whole
            // numbers read with optInt.
            int total = 0;
            int high = 0;
            int med = 0;
            int low = 0;
            for (int i = 0; i < listRaw.size(); i++) {
                total += listRaw.get(i);
                if (i <= 5) {
                    low += listRaw.get(i);
                } else {
                    if (i >= 6 && i <= 11) {
                        med += listRaw.get(i);
                    } else {
                        high += listRaw.get(i);
                    }
                }
            }
            if (total == 0)
                return temp;
            temp[0] = high * 100f / total;
            temp[1] = med * 100f / total;
            temp[2] = low * 100f / total;
        }
        return temp;
    }

    /**
     * Finds the activityScores entry whose marker name, with hyphens turned into spaces, contains
     * the lowercased tag and whose start_sample and end_sample both equal the given bounds. It
     * returns that index so the caller can pick the matching histogram entry. For that entry it
     * stores the formatted duration and the marker's start_time as the best values of the metric
     * given by typeMetric: 0 interest, 1 engagement, 2 relaxation, 3 focus, 4 stress, 5
     * excitement. The loop does not stop at a match, so the last match wins; with no match, or a
     * JSON error before one, the result is 0.
     */
    private int setDurationMetricVer3(JSONObject reportObj, String tagObj, int typeMetric, int startSample, int endSample) {
        int indexRecord = 0;
        try {
            if (reportObj.has("activityScores")) {
                JSONArray jsonArray1 = reportObj.getJSONArray("activityScores");

                if (jsonArray1.length() != 0) {
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject j = jsonArray1.getJSONObject(i);
                        // Only the tag side is lowercased; the marker name is compared as it is
                        // after hyphens are replaced. Because the test is contains, the tag can be
                        // one of several comma-joined names.
                        if (j.getJSONObject("marker").getString("name").replace("-", " ").contains(tagObj.toLowerCase())) {
                            if (j.getJSONObject("marker").getInt("start_sample") == startSample
                                    && j.getJSONObject("marker").getInt("end_sample") == endSample) {
                                indexRecord = i;
                                // The date is written only together with the duration. An entry
                                // without "duration" therefore leaves both values as they were,
                                // including the collection_date that handleJSon may have set just
                                // before.
                                if (j.has("duration")) {
                                    int duration = j.getInt("duration");
                                    switch (typeMetric) {
                                        case 0:
                                            sessionData.setBestInterestDuration(getDuration(duration));
                                            sessionData.setBestInterestDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                        case 1:
                                            sessionData.setBestEngagementDuration(getDuration(duration));
                                            sessionData.setBestEngagementDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                        case 2:
                                            sessionData.setBestRelaxationDuration(getDuration(duration));
                                            sessionData.setBestRelaxationDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                        case 3:
                                            sessionData.setBestFocusDuration(getDuration(duration));
                                            sessionData.setBestFocusDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                        case 4:
                                            sessionData.setBestStressDuration(getDuration(duration));
                                            sessionData.setBestStressDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                        case 5:
                                            sessionData.setBestExcitementDuration(getDuration(duration));
                                            sessionData.setBestExcitementDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {

        }
        return indexRecord;
    }

    /**
     * Formats a count of seconds as hh:mm:ss and pads any part below 10 with a leading zero.
     * Example: 3725 gives hours 3725/3600 = 1, minutes (3725 - 3600)/60 = 2 and seconds 125 - 120
     * = 5, so "01:02:05". Hours are not capped, so 360000 gives "100:00:00".
     */
    private String getDuration(int duration) {
        String hour = "" + (duration / 3600 < 10 ? "0" + duration / 3600 : duration / 3600);
        String min = "" + ((duration - (duration / 3600) * 3600) / 60 < 10 ? "0"
                + ((duration - (duration / 3600) * 3600) / 60) : ((duration - (duration / 3600) * 3600) / 60));
        String sec = ""
                + ((duration - (duration / 3600) * 3600 - ((duration - (duration / 3600) * 3600) / 60) * 60) < 10
                ? "0" + ((duration - (duration / 3600) * 3600 - ((duration - (duration / 3600) * 3600) / 60) * 60))
                : ((duration - (duration / 3600) * 3600 - ((duration - (duration / 3600) * 3600) / 60) * 60)));
        return (hour + ":" + min + ":" + sec);
    }


    /**
     * Reads the report's "histogram" as an array, takes entry indexRecord, then that entry's
     * metric object and its "histogram" array. Each bin is converted with optInt, so a non-numeric
     * bin becomes 0. Every lookup that can throw happens before the loop, so a missing key or an
     * index past the end is logged and gives an empty list, which getPieChartScoreFromHisto turns
     * into zeros.
     */
    private ArrayList<Float> getHistogramRecent(JSONObject reportObj, String type, int indexRecord) {
        ArrayList<Float> tempArray = new ArrayList<Float>();
        try {
            if (reportObj.has("histogram")) {
                JSONArray engagementHistogram = reportObj.getJSONArray("histogram").getJSONObject(indexRecord)
                        .getJSONObject(type).getJSONArray("histogram");
                if (engagementHistogram.length() != 0) {
                    for (int i = 0; i < engagementHistogram.length(); i++) {
                        tempArray.add((float) engagementHistogram.optInt(i));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(tag, "Err get histogram Recent: " + e.toString());
        }
        return tempArray;
    }

    /**
     * Reads version-2 reports without marker matching. Only the first activityScores entry's
     * "duration" is used: it is formatted by getDuration and stored as the best duration for
     * typeMetric, using the same 0 to 5 mapping as setDurationMetricVer3. Dates are not touched
     * here. An empty array, a missing duration or a JSON error leaves sessionData unchanged.
     */
    private void setDurationMetricVer2(JSONObject reportObj, int typeMetric) {
        try {
            if (reportObj.has("activityScores")) {
                JSONArray jsonArray1 = reportObj.getJSONArray("activityScores");
                if (jsonArray1.length() != 0) {
                    JSONObject j = jsonArray1.getJSONObject(0);
                    if (j.has("duration")) {
                        int duration = j.getInt("duration");
                        switch (typeMetric) {
                            case 0:
                                sessionData.setBestInterestDuration(getDuration(duration));
                                break;
                            case 1:
                                sessionData.setBestEngagementDuration(getDuration(duration));
                                break;
                            case 2:
                                sessionData.setBestRelaxationDuration(getDuration(duration));
                                break;
                            case 3:
                                sessionData.setBestFocusDuration(getDuration(duration));
                                break;
                            case 4:
                                sessionData.setBestStressDuration(getDuration(duration));
                                break;
                            case 5:
                                sessionData.setBestExcitementDuration(getDuration(duration));
                                break;
                            case 6:
                                sessionData.setBestExcitementDuration(getDuration(duration));
                            default:
                                break;
                        }
                    }
                }
            }

        } catch (JSONException e) {

        }
    }

    /**
     * Version-2 counterpart of getHistogramRecent. Here "histogram" is a single object keyed by
     * metric, not an array of per-marker entries, so no index is needed. Failures are logged and
     * give an empty list.
     */
    private ArrayList<Float> getHistogram(JSONObject reportObj, String type) {
        ArrayList<Float> tempArray = new ArrayList<Float>();
        try {
            if (reportObj.has("histogram")) {
                JSONArray engagementHistogram = reportObj.getJSONObject("histogram").getJSONObject(type).getJSONArray("histogram");
                if (engagementHistogram.length() != 0) {
                    for (int i = 0; i < engagementHistogram.length(); i++) {
                        tempArray.add((float) engagementHistogram.optInt(i));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(tag, "Err get histogram: " + e.toString());
        }
        return tempArray;
    }

    /**
     * Parses the session JSON into sessionData in a fixed order: the tag and eeg_count, the
     * your_best block for six metrics, your_recent, age_group, then the community averages. A
     * JSONException anywhere skips all later sections, but the finally block always runs, so the
     * views, date, duration and chart are filled from whatever sessionData already holds. Each
     * metric's JSON key differs from its display name: valence is interest, meditation is
     * relaxation and frustration is stress.
     */
    private void handleJSon(String jSon) {
        JSONObject reportObj;
        int indexRecord = 0;
        int startSample;
        int endSample;
        JSONArray jsonArray1;
        try {
            // read the string into a model
            JSONObject jsonObject = new JSONObject(jSon);
            // get best recording objects
            String tagObj = jsonObject.getString("tag").trim();
            if (jsonObject.has("eeg_count")) {
                sessionData.setEegCount(jsonObject.getInt("eeg_count"));
            }

            // your_best is required. Without it the JSONException jumps straight to the finally
            // block, so no best, recent or average values are parsed.
            JSONObject bestObj = jsonObject.getJSONObject("your_best");
            // Every metric block below follows this pattern. The score is read from "max" and
            // truncated to int. When the eeg object is non-empty, its date and report_json are
            // read. A "marker" selects the version-3 path: a matched activity entry plus an
            // indexed histogram. Without one, the version-2 path reads the "tags" array, the first
            // activity entry and the single histogram object.
            if (bestObj.has("valence")) { // Interest
                JSONObject bestInterest = bestObj.getJSONObject("valence");
                // The cast truncates toward zero after parsing, so "72.9" is stored as 72.
                sessionData.setBestInterestScore((int) Float.parseFloat(bestInterest.getString("max")));

                JSONObject interestDetails = bestInterest.getJSONObject("eeg");
                // check if eeg record is empty
                if (!interestDetails.toString().equals("{}")) {
                    // collection_date is written first. setDurationMetricVer3 may then replace it
                    // with the matched marker's start_time.
                    if (interestDetails.has("collection_date")) {
                        sessionData.setBestInterestDateTime(Utilities
                                .convertUTCToDateInHome(interestDetails.getString("collection_date")));
                    }

                    reportObj = new JSONObject(interestDetails.getString("report_json"));
                    if (interestDetails.has("marker")) {
                        startSample = interestDetails.getJSONObject("marker").getInt("start_sample");
                        endSample = interestDetails.getJSONObject("marker").getInt("end_sample");

                        // The returned index also chooses which histogram entry feeds the pie
                        // chart below; a failed match yields 0, the first entry.
                        indexRecord = setDurationMetricVer3(reportObj, tagObj, 0, startSample,
                                endSample);
                        // The marker name holds comma-separated tags. Each one that differs from
                        // the session tag overwrites the secondary tag, so the last differing name
                        // is kept. Example: name "work,deep-focus" with tag "work" stores "deep
                        // focus".
                        String[] tempTags = interestDetails.getJSONObject("marker").getString("name").split(",");
                        for (int m = 0; m < tempTags.length; m++) {
                            if (!tempTags[m].replace("-", " ").equals(tagObj.toLowerCase())) {
                                sessionData.setTag_2_best_interest(tempTags[m].replace("-", " "));
                            }
                        }
                        sessionData.setBestInterestPieChartData(
                                getPieChartScoreFromHisto(getHistogramRecent(reportObj, "valence", indexRecord)));

                    } else {
                        // No marker means version-2 data. Its "tags" array must exist, otherwise
                        // the exception ends all parsing at this point.
                        JSONArray tags = interestDetails.getJSONArray("tags");
                        if (tags.length() != 0) {
                            for (int i = 0; i < tags.length(); i++) {
                                if (!tags.getJSONObject(i).getString("tag").replace("-", " ")
                                        .equals(tagObj.toLowerCase())) {
                                    sessionData.setTag_2_best_interest(
                                            tags.getJSONObject(i).getString("tag").replace("-", " "));
                                }
                            }
                        }
                        setDurationMetricVer2(reportObj, 0);
                        sessionData.setBestInterestPieChartData(getPieChartScoreFromHisto(getHistogram(reportObj, "valence")));
                    }
                }
            }
            // Same steps as the interest block, with metric code 1 and the "engagement" histogram.
            if (bestObj.has("engagement")) { // Engagement
                JSONObject bestEngagement = bestObj.getJSONObject("engagement");
                sessionData.setBestEngagementScore((int) Float.parseFloat(bestEngagement.getString("max")));

                JSONObject engagementDetails = bestEngagement.getJSONObject("eeg");
                // check if eeg record is empty
                if (!engagementDetails.toString().equals("{}")) {
                    if (engagementDetails.has("collection_date")) {
                        sessionData.setBestEngagementDateTime(Utilities
                                .convertUTCToDateInHome(engagementDetails.getString("collection_date")));
                    }

                    reportObj = new JSONObject(engagementDetails.getString("report_json"));
                    if (engagementDetails.has("marker")) {
                        startSample = engagementDetails.getJSONObject("marker").getInt("start_sample");
                        endSample = engagementDetails.getJSONObject("marker").getInt("end_sample");
                        indexRecord = setDurationMetricVer3(reportObj, tagObj, 1,
                                startSample, endSample);
                        String[] tempTags = engagementDetails.getJSONObject("marker").getString("name").split(",");
                        for (int m = 0; m < tempTags.length; m++) {
                            if (!tempTags[m].replace("-", " ").equals(tagObj.toLowerCase())) {
                                sessionData.setTag_2_best_engagement(tempTags[m].replace("-", " "));
                            }
                        }
                        sessionData.setBestEngagementPieChartData(
                                getPieChartScoreFromHisto(getHistogramRecent(reportObj, "engagement", indexRecord)));
                    } else {
                        JSONArray tags = engagementDetails.getJSONArray("tags");
                        if (tags.length() != 0) {
                            for (int i = 0; i < tags.length(); i++) {
                                if (!tags.getJSONObject(i).getString("tag").replace("-", " ")
                                        .equals(tagObj.toLowerCase())) {
                                    sessionData.setTag_2_best_engagement(
                                            tags.getJSONObject(i).getString("tag").replace("-", " "));
                                }
                            }
                        }
                        setDurationMetricVer2(reportObj, 1);
                        sessionData
                                .setBestEngagementPieChartData(getPieChartScoreFromHisto(getHistogram(reportObj, "engagement")));
                    }
                }
            }
            // Relaxation is read from the "meditation" key with code 2. Its best score is the one
            // the finally block compares against for meditation records.
            if (bestObj.has("meditation")) { // Relaxation
                JSONObject bestRelaxaion = bestObj.getJSONObject("meditation");
                sessionData.setBestRelaxationScore((int) Float.parseFloat(bestRelaxaion.getString("max")));

                JSONObject relaxationDetails = bestRelaxaion.getJSONObject("eeg");
                // check if eeg record is empty
                if (!relaxationDetails.toString().equals("{}")) {
                    if (relaxationDetails.has("collection_date")) {

                        sessionData.setBestRelaxationDateTime(Utilities
                                .convertUTCToDateInHome(relaxationDetails.getString("collection_date")));
                    }

                    reportObj = new JSONObject(relaxationDetails.getString("report_json"));
                    if (relaxationDetails.has("marker")) {
                        startSample = relaxationDetails.getJSONObject("marker").getInt("start_sample");
                        endSample = relaxationDetails.getJSONObject("marker").getInt("end_sample");
                        indexRecord = setDurationMetricVer3(reportObj, tagObj, 2,
                                startSample, endSample);
                        String[] tempTags = relaxationDetails.getJSONObject("marker").getString("name").split(",");
                        for (int m = 0; m < tempTags.length; m++) {
                            if (!tempTags[m].replace("-", " ").equals(tagObj.toLowerCase())) {
                                sessionData.setTag_2_best_relaxation(tempTags[m].replace("-", " "));
                            }
                        }
                        sessionData.setBestRelaxationPieChartData(
                                getPieChartScoreFromHisto(getHistogramRecent(reportObj, "meditation", indexRecord)));
                    } else {
                        JSONArray tags = relaxationDetails.getJSONArray("tags");
                        if (tags.length() != 0) {
                            for (int i = 0; i < tags.length(); i++) {
                                if (!tags.getJSONObject(i).getString("tag").replace("-", " ")
                                        .equals(tagObj.toLowerCase())) {
                                    sessionData.setTag_2_best_relaxation(
                                            tags.getJSONObject(i).getString("tag").replace("-", " "));
                                }
                            }
                        }
                        setDurationMetricVer2(reportObj, 2);
                        sessionData.setBestRelaxationPieChartData(
                                getPieChartScoreFromHisto(getHistogram(reportObj, "meditation")));
                    }
                }
            }
            // Focus uses code 3, and its best score is the one compared against for focus records
            // in the finally block.
            if (bestObj.has("focus")) { // Focus
                JSONObject bestFocus = bestObj.getJSONObject("focus");
                sessionData.setBestFocusScore((int) Float.parseFloat(bestFocus.getString("max")));

                JSONObject focusDetails = bestFocus.getJSONObject("eeg");
                // check if eeg record is empty
                if (!focusDetails.toString().equals("{}")) {
                    if (focusDetails.has("collection_date")) {
                        sessionData.setBestFocusDateTime(
                                Utilities.convertUTCToDateInHome(focusDetails.getString("collection_date")));
                    }
                    reportObj = new JSONObject(focusDetails.getString("report_json"));
                    if (focusDetails.has("marker")) {
                        startSample = focusDetails.getJSONObject("marker").getInt("start_sample");
                        endSample = focusDetails.getJSONObject("marker").getInt("end_sample");
                        indexRecord = setDurationMetricVer3(reportObj, tagObj, 3, startSample,
                                endSample);
                        String[] tempTags = focusDetails.getJSONObject("marker").getString("name").split(",");
                        for (int m = 0; m < tempTags.length; m++) {
                            if (!tempTags[m].replace("-", " ").equals(tagObj.toLowerCase())) {
                                sessionData.setTag_2_best_focus(tempTags[m].replace("-", " "));
                            }
                        }
                        sessionData.setBestFocusPieChartData(
                                getPieChartScoreFromHisto(getHistogramRecent(reportObj, "focus", indexRecord)));
                    } else {
                        JSONArray tags = focusDetails.getJSONArray("tags");
                        if (tags.length() != 0) {
                            for (int i = 0; i < tags.length(); i++) {
                                if (!tags.getJSONObject(i).getString("tag").replace("-", " ")
                                        .equals(tagObj.toLowerCase())) {
                                    sessionData.setTag_2_best_focus(
                                            tags.getJSONObject(i).getString("tag").replace("-", " "));
                                }
                            }
                        }
                        setDurationMetricVer2(reportObj, 3);
                        sessionData.setBestFocusPieChartData(getPieChartScoreFromHisto(getHistogram(reportObj, "focus")));
                    }
                }
            }
            // Stress takes its best score from "min", not "max", unlike the other five metrics;
            // the rest follows the same pattern with code 4.
            if (bestObj.has("frustration")) { // Stress
                JSONObject bestStress = bestObj.getJSONObject("frustration");
                sessionData.setBestStressScore((int) Float.parseFloat(bestStress.getString("min")));

                JSONObject stressDetails = bestStress.getJSONObject("eeg");
                // check if eeg record is empty
                if (!stressDetails.toString().equals("{}")) {
                    if (stressDetails.has("collection_date")) {
                        sessionData.setBestStressDateTime(
                                Utilities.convertUTCToDateInHome(stressDetails.getString("collection_date")));
                    }

                    reportObj = new JSONObject(stressDetails.getString("report_json"));
                    if (stressDetails.has("marker")) {
                        startSample = stressDetails.getJSONObject("marker").getInt("start_sample");
                        endSample = stressDetails.getJSONObject("marker").getInt("end_sample");
                        indexRecord = setDurationMetricVer3(reportObj, tagObj, 4, startSample,
                                endSample);
                        String[] tempTags = stressDetails.getJSONObject("marker").getString("name").split(",");
                        for (int m = 0; m < tempTags.length; m++) {
                            if (!tempTags[m].replace("-", " ").equals(tagObj.toLowerCase())) {
                                sessionData.setTag_2_best_stress(tempTags[m].replace("-", " "));
                            }
                        }
                        sessionData.setBestStressPieChartData(
                                getPieChartScoreFromHisto(getHistogramRecent(reportObj, "frustration", indexRecord)));
                    } else {
                        JSONArray tags = stressDetails.getJSONArray("tags");
                        if (tags.length() != 0) {
                            for (int i = 0; i < tags.length(); i++) {
                                if (!tags.getJSONObject(i).getString("tag").replace("-", " ")
                                        .equals(tagObj.toLowerCase())) {
                                    sessionData.setTag_2_best_stress(
                                            tags.getJSONObject(i).getString("tag").replace("-", " "));
                                }
                            }
                        }
                        setDurationMetricVer2(reportObj, 4);
                        sessionData.setBestStressPieChartData(getPieChartScoreFromHisto(getHistogram(reportObj, "frustration")));
                    }
                }
            }
            // Excitement uses code 5 and the "excitement" histogram, and it is the last of the
            // best-score blocks.
            if (bestObj.has("excitement")) { // Excitement
                JSONObject bestExcitement = bestObj.getJSONObject("excitement");
                sessionData.setBestExcitementScore((int) Float.parseFloat(bestExcitement.getString("max")));

                JSONObject excitementDetails = bestExcitement.getJSONObject("eeg");
                // check if eeg record is empty
                if (!excitementDetails.toString().equals("{}")) {
                    if (excitementDetails.has("collection_date")) {
                        sessionData.setBestExcitementDateTime(
                                Utilities.convertUTCToDateInHome(excitementDetails.getString("collection_date")));
                    }
                    reportObj = new JSONObject(excitementDetails.getString("report_json"));
                    if (excitementDetails.has("marker")) {
                        startSample = excitementDetails.getJSONObject("marker").getInt("start_sample");
                        endSample = excitementDetails.getJSONObject("marker").getInt("end_sample");
                        indexRecord = setDurationMetricVer3(reportObj, tagObj, 5,
                                startSample, endSample);
                        String[] tempTags = excitementDetails.getJSONObject("marker").getString("name").split(",");
                        for (int m = 0; m < tempTags.length; m++) {
                            if (!tempTags[m].replace("-", " ").equals(tagObj.toLowerCase())) {
                                sessionData.setTag_2_best_excitement(tempTags[m].replace("-", " "));
                            }
                        }
                        sessionData.setBestExcitementPieChartData(
                                getPieChartScoreFromHisto(getHistogramRecent(reportObj, "excitement", indexRecord)));
                    } else {
                        JSONArray tags = excitementDetails.getJSONArray("tags");
                        if (tags.length() != 0) {
                            for (int i = 0; i < tags.length(); i++) {
                                if (!tags.getJSONObject(i).getString("tag").replace("-", " ")
                                        .equals(tagObj.toLowerCase())) {
                                    sessionData.setTag_2_best_excitement(
                                            tags.getJSONObject(i).getString("tag").replace("-", " "));
                                }
                            }
                        }
                        setDurationMetricVer2(reportObj, 5);
                        sessionData.setBestExcitementPieChartData(
                                getPieChartScoreFromHisto(getHistogram(reportObj, "excitement")));
                    }
                }
            }
            // get recent objects
            JSONObject recentObj = jsonObject.getJSONObject("your_recent");

            // your_recent is required, but an empty object skips this section and leaves the
            // recent values at whatever sessionData already held.
            if (!recentObj.toString().equals("{}")) {

                // In this branch collection_date and tags are read unconditionally. The marker
                // path further down may overwrite both with the matched activity's start_time and
                // marker names.
                sessionData.setRecentDateTime(Utilities.convertUTCToDateInHome(recentObj.getString("collection_date")));
                JSONArray tags = recentObj.getJSONArray("tags");
                if (tags.length() != 0) {
                    for (int i = 0; i < tags.length(); i++) {
                        if (!tags.getJSONObject(i).getString("tag").replace("-", " ").equals(tagObj.toLowerCase())) {
                            sessionData.setTag_2_recent(tags.getJSONObject(i).getString("tag").replace("-", " "));
                        }
                    }
                }
                // For each metric the plain key wins over its "session"-prefixed form. For
                // example, when both "focus" and "sessionFocus" are present, "focus" is stored.
                if (recentObj.has("scores")) {
                    if (!recentObj.getJSONObject("scores").equals("{}")) {
                        if (recentObj.getJSONObject("scores").has("valence")) {
                            sessionData.setRecentInterestScore(recentObj.getJSONObject("scores").getInt("valence"));
                        } else if (recentObj.getJSONObject("scores").has("sessionValence")) {
                            sessionData
                                    .setRecentInterestScore(recentObj.getJSONObject("scores").getInt("sessionValence"));
                        }
                        if (recentObj.getJSONObject("scores").has("excitement")) {
                            sessionData.setRecentExcitementScore(recentObj.getJSONObject("scores").getInt("excitement"));
                        } else if (recentObj.getJSONObject("scores").has("sessionExcitement")) {
                            sessionData.setRecentExcitementScore(
                                    recentObj.getJSONObject("scores").getInt("sessionExcitement"));
                        }
                        if (recentObj.getJSONObject("scores").has("engagement")) {
                            sessionData.setRecentEngagementScore(recentObj.getJSONObject("scores").getInt("engagement"));
                        } else if (recentObj.getJSONObject("scores").has("sessionEngagement")) {
                            sessionData.setRecentEngagementScore(
                                    recentObj.getJSONObject("scores").getInt("sessionEngagement"));
                        }
                        if (recentObj.getJSONObject("scores").has("focus")) {
                            sessionData.setRecentFocusScore(recentObj.getJSONObject("scores").getInt("focus"));
                        } else if (recentObj.getJSONObject("scores").has("sessionFocus")) {
                            sessionData.setRecentFocusScore(recentObj.getJSONObject("scores").getInt("sessionFocus"));
                        }
                        if (recentObj.getJSONObject("scores").has("frustration")) {
                            sessionData.setRecentStressScore(recentObj.getJSONObject("scores").getInt("frustration"));
                        } else if (recentObj.getJSONObject("scores").has("sessionFrustration")) {
                            sessionData.setRecentStressScore(
                                    recentObj.getJSONObject("scores").getInt("sessionFrustration"));
                        }
                        if (recentObj.getJSONObject("scores").has("meditation")) {
                            sessionData
                                    .setRecentRelaxationScore(recentObj.getJSONObject("scores").getInt("meditation"));
                        } else if (recentObj.getJSONObject("scores").has("sessionMeditation")) {
                            sessionData
                                    .setRecentRelaxationScore(recentObj.getJSONObject("scores").getInt("sessionMeditation"));
                        }
                    }
                    // A report_json whose text is "null" is skipped, so no recent pie charts or
                    // duration come from it.
                    if (!recentObj.getString("report_json").toString().equals("null")) {
                        JSONObject reportObj1 = new JSONObject(recentObj.getString("report_json"));
                        // Without a marker, the version-2 single histogram object feeds all six
                        // recent pie charts. With a marker, they are filled from the indexed
                        // histogram further down instead.
                        if (!recentObj.has("marker")) {
                            sessionData.setRecentInterestPieChartData(getPieChartScoreFromHisto(getHistogram(reportObj1,
                                    "valence")));
                            sessionData.setRecentExcitementPieChartData(
                                    getPieChartScoreFromHisto(getHistogram(reportObj1, "excitement")));
                            sessionData.setRecentEngagementPieChartData(
                                    getPieChartScoreFromHisto(getHistogram(reportObj1, "engagement")));
                            sessionData.setRecentFocusPieChartData(
                                    getPieChartScoreFromHisto(getHistogram(reportObj1, "focus")));
                            sessionData.setRecentStressPieChartData(
                                    getPieChartScoreFromHisto(getHistogram(reportObj1, "frustration")));
                            sessionData.setRecentRelaxationPieChartData(
                                    getPieChartScoreFromHisto(getHistogram(reportObj1, "meditation")));
                        }
                        // The duration set here may be replaced below, on the marker path, by the
                        // sample-span estimate or by the matched entry's own value.
                        if (reportObj1.has("activityScores")) {
                            jsonArray1 = reportObj1.getJSONArray("activityScores");
                            if (jsonArray1.length() != 0) {
                                JSONObject j = jsonArray1.getJSONObject(0);
                                // The duration comes from the first activity score of the report,
                                // and it is stored only when that entry carries a "duration" key.
                                if (j.has("duration")) {
                                    int duration = j.getInt("duration");
                                    sessionData.setRecentDuration(getDuration(duration));
                                }
                            }
                        }
                    }
                }
                // With a marker, the duration is first estimated from the sample span halved:
                // samples 1000 to 2200 give 600, shown as "00:10:00". This replaces any duration
                // taken from the first activity entry above, and a matched entry's own "duration"
                // replaces it again below.
                if (recentObj.has("marker")) {
                    startSample = recentObj.getJSONObject("marker").getInt("start_sample");
                    endSample = recentObj.getJSONObject("marker").getInt("end_sample");
                    int duration = (endSample - startSample) / 2;
                    sessionData.setRecentDuration(getDuration(duration));

                    if (!recentObj.getString("report_json").toString().equals("null")) {
                        JSONObject reportObj1 = new JSONObject(recentObj.getString("report_json"));
                        // Reset so the six recent pie charts fall back to the first histogram
                        // entry when no activity matches.
                        indexRecord = 0;
                        if (reportObj1.has("activityScores")) {
                            jsonArray1 = reportObj1.getJSONArray("activityScores");
                            if (jsonArray1.length() != 0) {
                                // The first entry matching both the tag and the exact sample
                                // bounds supplies the recent scores, duration, secondary tag and
                                // start time. The break below ends the search, unlike
                                // setDurationMetricVer3, which keeps the last match. Scores are
                                // overwritten only for keys that the entry has.
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject j = jsonArray1.getJSONObject(i);
                                    if (j.getJSONObject("marker").getString("name").replace("-", " ")
                                            .contains(tagObj.toLowerCase())) {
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
                                            String[] tempTags = j.getJSONObject("marker").getString("name").split(",");
                                            for (int m = 0; m < tempTags.length; m++) {
                                                if (!tempTags[m].replace("-", " ").equals(tagObj.toLowerCase())) {
                                                    sessionData.setTag_2_recent(tempTags[m].replace("-", " "));
                                                }
                                            }
                                            if (j.getJSONObject("marker").has("start_time")) {
                                                sessionData.setRecentDateTime(Utilities.convertUTCToDateInHome(
                                                        j.getJSONObject("marker").getString("start_time")));
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // These run even when no entry matched, and then read histogram entry 0.
                        sessionData.setRecentInterestPieChartData(
                                getPieChartScoreFromHisto(getHistogramRecent(reportObj1, "valence", indexRecord)));
                        sessionData.setRecentExcitementPieChartData(
                                getPieChartScoreFromHisto(getHistogramRecent(reportObj1, "excitement", indexRecord)));
                        sessionData.setRecentEngagementPieChartData(
                                getPieChartScoreFromHisto(getHistogramRecent(reportObj1, "engagement", indexRecord)));
                        sessionData.setRecentFocusPieChartData(
                                getPieChartScoreFromHisto(getHistogramRecent(reportObj1, "focus", indexRecord)));
                        sessionData.setRecentStressPieChartData(
                                getPieChartScoreFromHisto(getHistogramRecent(reportObj1, "frustration", indexRecord)));
                        sessionData.setRecentRelaxationPieChartData(
                                getPieChartScoreFromHisto(getHistogramRecent(reportObj1, "meditation", indexRecord)));
                    }
                }
            }
            // get age group objects
            JSONObject ageGroupObj = jsonObject.getJSONObject("age_group");

            if (ageGroupObj.has("valence")) {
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
            // get community avg objects
            JSONObject communityObj = jsonObject.getJSONObject("zennelor_avg");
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

        } catch (JSONException e) {
            Log.e(tag, "Err:" + e.toString());

        } finally {
            // Runs after a successful parse and after a parse error alike. For the chosen metric
            // it shows the current score and its signed gap to the community and age-group
            // averages, using increaseColor at zero or above. For example, current 60 against
            // community 55 shows "+5", and against age group 70 it shows "-10". Negative numbers
            // already carry their minus sign, so only non-negative gaps get a "+" prefix.
            if (RecordType.equals("neurofeedback-meditation")) {
                tv_score_average_neurofeedback.setText(sessionData.getCurrentRelaxationScore() + "");
                int comR = sessionData.getCurrentRelaxationScore() - sessionData.getCommunityAvarageRelaxation();
                if (comR >= 0) {
                    tv_neurofeedback_community_diff
                            .setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.increaseColor));
                    tv_neurofeedback_community_diff.setText("+" + comR);
                } else {
                    tv_neurofeedback_community_diff
                            .setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.descreaseColor));
                    tv_neurofeedback_community_diff.setText("" + comR);
                }
                int ageR = sessionData.getCurrentRelaxationScore() - sessionData.getAgeGroupAvarageRelaxation();
                if (ageR >= 0) {
                    tv_neurofeedback_age_diff
                            .setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.increaseColor));
                    tv_neurofeedback_age_diff.setText("+" + ageR);
                } else {
                    tv_neurofeedback_age_diff
                            .setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.descreaseColor));
                    tv_neurofeedback_age_diff.setText("" + ageR);
                }
                // Tying or beating the best score shows that gap with the best icon, so current 60
                // against best 60 shows "+0". Otherwise the icon is hidden and the gap to the
                // recent score is shown instead: current 50 against recent 55 gives "-5" with the
                // decrease text, and against recent 50 gives "0" with the no-change text.
                int bestDifInt = sessionData.getCurrentRelaxationScore() - sessionData.getBestRelaxationScore();
                if (bestDifInt >= 0) {
                    tv_neurofeedback_diff.setText("+" + bestDifInt);
                    tv_neurofeedback_diff_des.setText("" + getResources().getString(R.string.neuro_score_increase_best));
                    img_best_icon.setVisibility(View.VISIBLE);
                } else {
                    img_best_icon.setVisibility(View.GONE);
                    int recentDifInt = sessionData.getCurrentRelaxationScore() - sessionData.getRecentRelaxationScore();
                    // The positive case is tested on its own, and the following pair handles
                    // negative and zero, so exactly one of the three texts applies for any
                    // recentDifInt.
                    if (recentDifInt > 0) {
                        tv_neurofeedback_diff.setText("+" + recentDifInt);
                        tv_neurofeedback_diff_des.setText("" + getResources().getString(R.string.neuro_score_increase));
                    }
                    if (recentDifInt < 0) {
                        tv_neurofeedback_diff.setText("" + recentDifInt);
                        tv_neurofeedback_diff_des.setText("" + getResources().getString(R.string.neuro_score_descrease));
                    } else if (recentDifInt == 0) {
                        tv_neurofeedback_diff_des
                                .setText("" + getResources().getString(R.string.neuro_score_notchange));
                        tv_neurofeedback_diff.setText("" + recentDifInt);
                    }
                }
                Log.e(tag, "########################################################");
                Log.e(tag, "best: " + sessionData.getBestRelaxationScore());
                Log.e(tag, "recent: " + sessionData.getRecentRelaxationScore());
                Log.e(tag, "current: " + sessionData.getCurrentRelaxationScore());
                Log.e(tag, "community: " + sessionData.getCommunityAvarageRelaxation());
                Log.e(tag, "age: " + sessionData.getAgeGroupAvarageRelaxation());
            } else if (RecordType.equals("neurofeedback-focus")) {

                tv_score_average_neurofeedback.setText(sessionData.getCurrentFocusScore() + "");
                int comF = sessionData.getCurrentFocusScore() - sessionData.getCommunityAvarageFocus();
                if (comF >= 0) {
                    tv_neurofeedback_community_diff
                            .setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.increaseColor));
                    tv_neurofeedback_community_diff.setText("+" + comF);
                } else {
                    tv_neurofeedback_community_diff
                            .setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.descreaseColor));
                    tv_neurofeedback_community_diff.setText("" + comF);
                }
                int ageF = sessionData.getCurrentFocusScore() - sessionData.getAgeGroupAvarageFocus();
                if (ageF >= 0) {
                    tv_neurofeedback_age_diff
                            .setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.increaseColor));
                    tv_neurofeedback_age_diff.setText("+" + ageF);
                } else {
                    tv_neurofeedback_age_diff
                            .setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.descreaseColor));
                    tv_neurofeedback_age_diff.setText("" + ageF);
                }
                int bestDifInt = sessionData.getCurrentFocusScore() - sessionData.getBestFocusScore();
                if (bestDifInt >= 0) {
                    tv_neurofeedback_diff.setText("+" + bestDifInt);
                    tv_neurofeedback_diff_des.setText("" + getResources().getString(R.string.neuro_score_increase_best));
                    img_best_icon.setVisibility(View.VISIBLE);
                } else {
                    img_best_icon.setVisibility(View.GONE);
                    int recentDifInt = sessionData.getCurrentFocusScore() - sessionData.getRecentFocusScore();
                    if (recentDifInt > 0) {
                        tv_neurofeedback_diff.setText("+" + recentDifInt);
                        tv_neurofeedback_diff_des.setText("" + getResources().getString(R.string.neuro_score_increase));
                    }
                    if (recentDifInt < 0) {
                        tv_neurofeedback_diff.setText("" + recentDifInt);
                        tv_neurofeedback_diff_des.setText("" + getResources().getString(R.string.neuro_score_descrease));
                    } else if (recentDifInt == 0) {
                        tv_neurofeedback_diff_des
                                .setText("" + getResources().getString(R.string.neuro_score_notchange));
                        tv_neurofeedback_diff.setText("" + recentDifInt);
                    }
                }
                Log.e(tag, "########################################################");
                Log.e(tag, "best Focus: " + sessionData.getBestFocusScore());
                Log.e(tag, "recent Focus: " + sessionData.getRecentFocusScore());
                Log.e(tag, "current Focus: " + sessionData.getCurrentFocusScore());
                Log.e(tag, "community Focus: " + sessionData.getCommunityAvarageFocus());
                Log.e(tag, "age Focus: " + sessionData.getAgeGroupAvarageFocus());
            }
            tv_neurofeedback_playback_date.setText("" + sessionData.getCurrentDateTime());
            tv_neurofeedback_time.setText("" + sessionData.getCurrentDuration());
            // Called last, after the text views are set. It reads getAffData, which onCreate
            // assigned before this queued call could run.
            AddPerfornmanceMetricsDataForSession();
        }
    }

    /**
     * Buckets raw per-sample scores into high above 0.6, medium above 0.3 up to 0.6, and low at
     * 0.3 or below, each as a percentage of the sample count. Example: 0.2, 0.5, 0.7 and 0.9 give
     * high 50, medium 25 and low 25, returned as {high, med, low}. A value that fits no test, such
     * as NaN, still counts in the total, so the three parts then sum below 100. Null or empty
     * input gives {0, 0, 0}.
     */
    private float[] getScorePieChart(ArrayList<Float> listRaw) {
        float[] temp = new float[]{0, 0, 0};
        if (listRaw != null && listRaw.size() != 0) {
            int total = listRaw.size();
            int high = 0;
            int med = 0;
            int low = 0;
            for (int i = 0; i < total; i++) {
                // high check higher 0.6, med check higher 0.3, low check lower 0.3
                if (listRaw.get(i) <= 0.3) { // low
                    low++;
                } else if (listRaw.get(i) <= 0.6 && listRaw.get(i) > 0.3) {// med

                    med++;
                } else if (listRaw.get(i) > 0.6) { // high
                    high++;
                }
            }
            temp[0] = high * 100f / total;
            temp[1] = med * 100f / total;
            temp[2] = low * 100f / total;
        }
        return temp;
    }

    /**
     * Chooses the one series to chart from RecordType and shows the low-contact-quality notice
     * when that raw list is empty. It stores the current pie chart for that metric from the
     * separate pie-chart list. When size is non-zero it fills tempdata with scores times 100, so a
     * raw 0.42 becomes 42, sets each chart series to its flag and hands the matrix to the chart.
     */
    private void AddPerfornmanceMetricsDataForSession() {

        if (RecordType.equals("neurofeedback-meditation")) {
            if (getAffData.affData.listRawRelaxation.size() != 0) {
                isDrawRelaxation = true;
                size = getAffData.affData.listRawRelaxation.size();
            }
            if (!isDrawRelaxation) {
                reLowContactQuality.setVisibility(View.VISIBLE);
            } else {
                reLowContactQuality.setVisibility(View.GONE);
            }
            // The pie chart is stored even when the raw list is empty. It comes from the pie-chart
            // list, so it can still hold values while the line chart shows nothing.
            sessionData.setCurrentRelaxationPieChartData(
                    getScorePieChart(getAffData.affData.listRawRelaxationPieChart));
        } else if (RecordType.equals("neurofeedback-focus")) {
            if (getAffData.affData.listRawFocus.size() != 0) {
                isDrawFocus = true;
                size = getAffData.affData.listRawFocus.size();
            }
            if (!isDrawFocus) {
                reLowContactQuality.setVisibility(View.VISIBLE);
            } else {
                reLowContactQuality.setVisibility(View.GONE);
            }
            sessionData.setCurrentFocusPieChartData(getScorePieChart(getAffData.affData.listRawFocusPieChart));
        }

        if (size != 0) {
            // Every row gets size slots even though at most one row is filled. The other rows stay
            // at 0 and their series are disabled below.
            tempdata = new float[GRAPHS_NUM][size];
            for (int i = 0; i < GRAPHS_NUM; i++) {
                tempdata[i] = new float[size];
            }

            for (int j = 0; j < size; j++) {
                if (isDrawInterest) {
                    // Each enabled row reads its raw list up to size, which was taken from the
                    // relaxation or focus list. A row can only be enabled if its list is that same
                    // list.
                    tempdata[0][j] = getAffData.affData.listRawInterest.get(j) * 100;
                }
                if (isDrawEngagement) {
                    tempdata[1][j] = getAffData.affData.listRawEngagement.get(j) * 100;
                }
                if (isDrawExcitement) {
                    tempdata[2][j] = getAffData.affData.listRawExcitement.get(j) * 100;
                }
                if (isDrawFocus) {
                    tempdata[3][j] = getAffData.affData.listRawFocus.get(j) * 100;
                }
                if (isDrawStress) {
                    tempdata[4][j] = getAffData.affData.listRawStress.get(j) * 100;
                }
                if (isDrawRelaxation) {
                    tempdata[5][j] = getAffData.affData.listRawRelaxation.get(j) * 100;
                }
            }

            lineChart_neurofedback.setEnableInterest(isDrawInterest);
            lineChart_neurofedback.setEnableFocus(isDrawFocus);
            lineChart_neurofedback.setEnableExcitement(isDrawExcitement);
            lineChart_neurofedback.setEnableEngagement(isDrawEngagement);
            lineChart_neurofedback.setEnableStress(isDrawStress);
            lineChart_neurofedback.setEnableRelaxation(isDrawRelaxation);

            // Goes through runOnUiThread because the chart is a view. Called from the main-thread
            // handler, it runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lineChart_neurofedback.addStaticData(tempdata);
                }
            });
        }
    }

    /**
     * Receives the result posted by the delete worker thread, so the dialog, navigation and
     * Snackbar run on the main thread. On success it closes the screen and then broadcasts
     * "deleteRecordFromCompare" carrying sessionData. On failure the screen stays open with a
     * short message.
     */
    private Handler handlerDelete = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DELETE_RECORDING_SUCCESS:
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    broadcastDeleteFromCompare();
                    break;
                case DELETE_RECORDING_FAILED:
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }
                    Snackbar.make(findViewById(android.R.id.content), "Cannot delete this recording now.", Snackbar.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles only UPDATE_VIEW, which getIntentValue queues once. handleJSon always reads the jSon
     * field, filled from sessionData before the message is sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_VIEW:
                    handleJSon(jSon);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * LOG_OUT first queues HIDE_DIALOG_LOGOUT, which is handled after this message finishes. It
     * then stops recording and signs out through ElsClient, clears the stored user and calls
     * IEE_DisconnectDevice. Last, it opens the sign-in screen with "from" set to "home", closes
     * this screen and broadcasts "logout" and "isHistoryEmpty" true.
     */
    private Handler handlerLogout = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOG_OUT:
                    handlerLogout.sendMessage(handlerLogout.obtainMessage(HIDE_DIALOG_LOGOUT));
                    // call log out WS
                    ElsClient.stopRecord(UserDetails.userID);
                    // The web calls come before clearToLogout, so they are made with the current
                    // UserDetails.userID.
                    ElsClient.SignOut(UserDetails.userID);
                    // clear to log out
                    UserDetails.clearToLogout(NeurofeedbackReport.this.getApplicationContext(), UserDetails.userID + "");

                    Zennelor.IEE_DisconnectDevice();

                    Intent backToSignIn = new Intent(NeurofeedbackReport.this, ViewPagerSignInUp.class);
                    backToSignIn.putExtra("from", "home");
                    startActivity(backToSignIn);
                    NeurofeedbackReport.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    finish();
                    broadcastLogout();
                    broadcastIsHistoryEmpty(true);
                    break;
                case SHOW_DIALOG_LOGOUT:
                    if (processDialog != null)
                        processDialog.showDialogLoading("Logging out");
                    break;
                case HIDE_DIALOG_LOGOUT:
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }

                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onClick(View view) {
        // Dispatches the four views registered in init. The back row finishes with the slide-out
        // animation, which is the only way back since onBackPressed is overridden.
        switch (view.getId()) {
            case R.id.btn_neurofeedback_view_pie_chart:
                // Opens the pie-chart screen with curMetricType and the sessionData that
                // handleJSon has filled by the time the user can tap.
                Intent i = new Intent(this, NeuroFeedbackPieChart.class);
                Bundle bd = new Bundle();
                bd.putInt("MetricType", curMetricType);
                bd.putSerializable("sessionData", sessionData);
                i.putExtras(bd);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.btn_menu_neurofeedback_report:
                // While the menu shows, the menu button is made unclickable and the delete button
                // hidden. The popup's dismiss listener restores both after 150 ms.
                if (listPopup != null && !listPopup.isShowing()) {
                    ((RelativeLayout) findViewById(R.id.rl_neuro_report_topbar)).setBackgroundResource(R.color.menu_setting);
                    btn_menu_neurofeedback_report.setClickable(false);
                    btn_delete_neurofeedback_report.setVisibility(View.GONE);
                    listPopup.show();
                    btn_menu_neurofeedback_report.setBackgroundResource(R.drawable.img_home_menu);
                }
                break;
            case R.id.btn_delete_neurofeedback_report:
                // Passes the current markerVersion and sessionId; the dialog captures them as
                // finals for its worker thread.
                dialogConfirmDelete(markerVersion, sessionId);
                break;
            case R.id.rl_neurofeedback_back:
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
        }
    }

    /**
     * Shows a confirm dialog that reuses the requirement layout. The view btnCancel, with id
     * btnSettings, is labelled DELETE and starts the deletion. btnDelete, with id btnOk, is
     * labelled CANCEL and only dismisses the dialog.
     */
    private void dialogConfirmDelete(final String markerVersion, final String sessionId) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_requirement);

        final Button btnDelete = (Button) dialog.findViewById(R.id.btnOk);
        final Button btnCancel = (Button) dialog.findViewById(R.id.btnSettings);
        btnCancel.setText("DELETE");
        btnDelete.setText("CANCEL");
        MontserratLightTextView txtTitle = (MontserratLightTextView) dialog.findViewById(R.id.tvNotice);

        txtTitle.setText("Are you sure you want to delete?");

        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (processDialog != null) {
                    processDialog.showDialogLoading("Deleting...");
                }
                // The web call runs on a new thread and reports only through handlerDelete.
                // markerVersion "3.0" uses the version-3 call with the action and marker bounds;
                // any other value uses the version-2 call with just the session id. Only
                // ElsClient.EC_OK counts as success.
                new Thread() {
                    public void run() {
                        super.run();
                        int temp;
                        if (markerVersion.equals("3.0")) {
                            temp = ElsClient.deleteRecordingVer3(UserDetails.userID, sessionId, 1001, actionName,
                                    startIndex, endIndex);
                        } else {
                            temp = ElsClient.deleteRecordingVer2(UserDetails.userID, sessionId);
                        }
                        if (temp == ElsClient.EC_OK) {
                            handlerDelete.sendMessage(handlerDelete.obtainMessage(DELETE_RECORDING_SUCCESS));
                        } else {
                            handlerDelete.sendMessage(handlerDelete.obtainMessage(DELETE_RECORDING_FAILED));
                        }
                    }
                }.start();

            }
        });

        dialog.show();
    }
    /**
     * Sent after finish() on a successful delete. Receivers must match the action
     * "deleteRecordFromCompare" and read the "DataObject" extra.
     */
    public void broadcastDeleteFromCompare() {
        Intent intent = new Intent();
        intent.setAction("deleteRecordFromCompare");
        intent.putExtra("DataObject", sessionData);
        sendBroadcast(intent);

    }

    /**
     * The popup is anchored to the top bar and spans its width with a transparent background. Item
     * positions are fixed: 0 opens profile settings, 1 starts a VIEW intent for a web page, and 2
     * asks to log out. Every tap then dismisses the popup, which triggers the delayed restore of
     * the menu button, top-bar background and delete button.
     */
    private void initListPopup() {
        final Adapter_Listview_Menu_Setting adapter1 = new Adapter_Listview_Menu_Setting(this);
        listPopup = new ListPopupWindow(this);
        listPopup.setAdapter(adapter1);
        listPopup.setAnchorView(findViewById(R.id.rl_neuro_report_topbar));
        listPopup.setWidth(LayoutParams.MATCH_PARENT);
        listPopup.setHeight(LayoutParams.WRAP_CONTENT);
        listPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Handler handlerNotOnClickIcon = new Handler();
                // The 150 ms delay keeps the menu button disabled briefly after any dismissal,
                // including a tap outside the popup.
                handlerNotOnClickIcon.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        btn_menu_neurofeedback_report.setClickable(true);
                        ((RelativeLayout) findViewById(R.id.rl_neuro_report_topbar))
                                .setBackgroundResource(R.color.transparent);
                        btn_menu_neurofeedback_report.setBackgroundResource(R.drawable.img_menu_black);
                        btn_delete_neurofeedback_report.setVisibility(View.VISIBLE);
                    }
                }, 150);
            }
        });
        listPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(NeurofeedbackReport.this, Activity_Profile_Setting.class));
                        NeurofeedbackReport.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        break;
                    case 1:
                        Intent browserIntent = new Intent("android.intent.action.VIEW",
                                Uri.parse("http://vendor.example/contact-support/"));
                        startActivity(browserIntent);
                        break;
                    case 2:
                        dialogConfirmToLogout();
                        break;

                    default:
                        break;
                }

                listPopup.dismiss();

            }
        });
    }

    /**
     * Here btnDelete (id btnOk) is labelled Yes and logs out, and btnCancel (id btnSettings) is
     * labelled No. If RetryUploadData reports an upload in progress, it shows the logging-out
     * dialog, asks ElsClient to cancel the upload, and polls every second through handlersLogout.
     * LOG_OUT is sent only once the flag clears; with no upload, LOG_OUT is sent at once. The poll
     * has no limit, so it waits as long as the flag stays set.
     */
    private void dialogConfirmToLogout() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_requirement);

        final Button btnDelete = (Button) dialog.findViewById(R.id.btnOk);
        final Button btnCancel = (Button) dialog.findViewById(R.id.btnSettings);
        btnCancel.setText("No");
        btnDelete.setText("Yes");

        MontserratLightTextView txtTitle = (MontserratLightTextView) dialog.findViewById(R.id.tvNotice);
        txtTitle.setText("Are you sure you want to log out?");

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (RetryUploadData.isUploading) {
                    handlerLogout.sendMessage(handlerLogout.obtainMessage(SHOW_DIALOG_LOGOUT));
                    int temp = ElsClient.cancelUploadData(UserDetails.userID);
                    // The cancel result is only logged; the poll alone decides when logout
                    // proceeds.
                    Log.e(tag, "Cancel Upload: " + temp);
                    handlersLogout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!RetryUploadData.isUploading) {
                                handlerLogout.sendMessage(handlerLogout.obtainMessage(LOG_OUT));
                            } else {
                                Log.e(tag, "waiting for terminate retrying upload");
                                handlersLogout.postDelayed(this, 1000);
                            }
                        }
                    }, 1000);
                } else {
                    handlerLogout.sendMessage(handlerLogout.obtainMessage(LOG_OUT));
                }
            }
        });

        dialog.show();
    }

    /**
     * The "logout" action carries no extras; it is sent right after finish() in the LOG_OUT path.
     */
    public void broadcastLogout() {
        Intent intent = new Intent();
        intent.setAction("logout");
        sendBroadcast(intent);
    }

    /**
     * Called only with true, from the LOG_OUT path, after the logout broadcast.
     */
    public void broadcastIsHistoryEmpty(boolean isHistoryEmpty) {
        Intent intent = new Intent();
        intent.setAction("isHistoryEmpty");
        intent.putExtra("isHistoryEmpty", isHistoryEmpty);
        sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // the back button does nothing on this screen
    }
    /**
     * Direction last reported by the scroll view. Each of the two listeners acts only when it
     * matches its own direction.
     */
    boolean isScrollDown = false;
    /**
     * Kept so each new registration can first remove the previous listener of the same kind, which
     * leaves at most one of each on the tree observer.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollDownListener;
    private ViewTreeObserver.OnScrollChangedListener scrollUpListener;

    @Override
    public void onScrollDown() {
        isScrollDown = true;
        cusSV.post(new Runnable() {
            @Override
            public void run() {
                ViewTreeObserver vto = cusSV.getViewTreeObserver();
                vto.removeOnScrollChangedListener(scrollDownListener);
                vto.addOnScrollChangedListener(scrollDownListener = new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        if (!ViewPager_HomeScreen.isOnPageScroll) {
                            if (rl_neuro_report_topbar.getVisibility() != View.VISIBLE && isScrollDown) {
                                if (cusSV.getScrollY() <= rl_neuro_report_topbar.getHeight() / 2) {
                                    rl_neuro_report_topbar.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onScrollUp() {
        isScrollDown = false;
        if (!ViewPager_HomeScreen.isOnPageScroll) {
            cusSV.post(new Runnable() {

                @Override
                public void run() {
                    ViewTreeObserver vto = cusSV.getViewTreeObserver();
                    vto.removeOnScrollChangedListener(scrollUpListener);
                    vto.addOnScrollChangedListener(scrollUpListener = new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            if (!ViewPager_HomeScreen.isOnPageScroll) {
                                if (!isScrollDown) {
                                    if (rl_neuro_report_topbar.getVisibility() == View.VISIBLE) {
                                        if (cusSV.getScrollY() > rl_neuro_report_topbar.getHeight() / 2) {
                                            rl_neuro_report_topbar.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }
}

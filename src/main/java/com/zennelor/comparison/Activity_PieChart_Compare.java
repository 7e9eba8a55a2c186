/*
 * Shows one recorded session's metric results next to the user's best and most recent sessions:
 * six colour-coded metric rows, three pie charts, and a line graph that can be played back frame
 * by frame. onCreate reads the SessionData from the launching Intent and loads the raw per-sample
 * lists through GetAffData. It then queues UPDATE_VIEW on the main-thread handler, so the
 * remaining work runs only after every view is bound. UPDATE_VIEW either parses the comparison
 * JSON in handleJSon or goes straight to AddPerfornmanceMetricsDataForSession. Both paths end by
 * drawing the stress metric and sending HIDE_DIALOG_PROCESS, which switches the screen into graph
 * mode. Click handlers, seek bar listeners and runnablePlayback all share the isDraw flags, the
 * six *_check flags, size, index, and the isPlaying/isPause/isZoomIn flags, so any change to one
 * of them must keep the others consistent.
 */
package com.zennelor.comparison;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennelor.bluetooth.Zennelor;
import com.zennelor.charts.Charts;
import com.zennelor.charts.PieGraph;
import com.zennelor.charts.data.AffData;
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
import com.zennelor.utils.Pyze;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.CustomScrollViewForComparison;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.Fonts.MontserratRegularTextView;
import com.zennelor.widget.ProcessDialog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_PieChart_Compare extends Activity implements View.OnClickListener, OnScrollChangedInterface {
    /**
     * Log tag used by the Log.e calls in this class. Inside getIntentValue, a local variable also
     * named tag hides it while a single session tag is being read.
     */
    String tag = "PieChart_Compare";
    private ImageView imgv_play;
    private ImageView imgv_piechart_mode;
    CustomScrollViewForComparison sv_piechart;
    private Button btn_menu;
    private Button btn_piechart_delete;
    /**
     * The three pie graphs show the current, best and recent sessions. setDataForPieCharts gives
     * all three the same palette. Tapping pieBest or pieRecent opens the detail screen; for the
     * current pie, its container rl_pie_curent takes that tap instead.
     */
    public PieGraph pieCurrent;
    public PieGraph pieBest;
    public PieGraph pieRecent;
    public LinearLayout li_compare_tag;
    LinearLayout li_best_tag;
    LinearLayout li_recent_tag;
    /**
     * Holds affData, whose listRaw* lists hold the per-sample values used by the graph (scaled by
     * 100 before drawing). Its listRaw*PieChart lists feed getScorePieChart for the
     * current-session pies.
     */
    public GetAffData getAffData;
    final int GRAPHS_NUM = 6;
    /**
     * Six rows in the fixed order interest, engagement, excitement, focus, stress, relaxation,
     * each size entries long, with values already multiplied by 100. The static full-session graph
     * is redrawn from this array after playback ends or on zoom out. It stays null until
     * AddPerfornmanceMetricsDataForSession finds size above zero.
     */
    private float[][] tempdata;
    /**
     * True while the graph is in its static state, where the zoom button starts playback. Starting
     * playback from the play button sets it false, pausing sets it true, and the end-of-playback
     * reset sets it true again.
     */
    boolean isZoomIn = true;
    /**
     * isPause makes runnablePlayback skip adding a frame while still checking for the end.
     * isPlaying tells the play button and the speed button whether a playback loop is currently
     * scheduled.
     */
    boolean isPause = false;
    boolean isPlaying = false;
    /**
     * Metric code sent as MetricType to the detail screen: 0 interest, 1 excitement, 2 engagement,
     * 3 focus, 4 stress, 5 relaxation. It starts at 4, matching the setData(4) calls made when
     * data first loads.
     */
    int curMetricType = 4;
    /**
     * getIntentValue replaces this empty instance with the one from the Intent before anything
     * reads its scores.
     */
    public SessionData sessionData = new SessionData();

    private RelativeLayout rl_low_contact_quality;

    private RelativeLayout rl_pie_All;

    public RelativeLayout rl_pie_recent;

    public RelativeLayout rl_pie_best;

    private RelativeLayout rl_pie_curent;

    RelativeLayout rl_pie_community;

    /**
     * Session id from the Intent. It is passed to GetAffData, to both delete calls, and to the
     * delete log lines.
     */
    String sessionId = "";

    LinearLayout liSeekBar;

    public RelativeLayout recent_tag_1;
    public RelativeLayout recent_tag_2;

    public RelativeLayout best_tag_1;
    public RelativeLayout best_tag_2;

    ImageView leftTagBest;
    ImageView leftTagBest2;
    ImageView leftTagRecent;
    ImageView leftTagRecent2;
    ImageView rightTagBest;
    ImageView rightTagBest2;
    ImageView rightTagRecent;
    ImageView rightTagRecent2;

    /**
     * A false flag means the user tapped that metric's row to show only that metric. At most one
     * flag is false at any time, because each isolating tap calls the other five
     * disable*MetricsColor methods, which set their flags back to true, and enableAllMetrics
     * resets all six.
     */
    public boolean interest_check = true;
    public boolean excitement_check = true;
    public boolean engagement_check = true;
    public boolean focus_check = true;
    public boolean stress_check = true;
    public boolean relaxation_check = true;

    ListPopupWindow listPopup;

    /**
     * Toggles 2x playback speed
     */
    RelativeLayout btnSpeed;

    private SeekBar seekbar;

    public RelativeLayout seperator_compare;

    private RelativeLayout rl_piechart_back;

    /**
     * Message codes handled by handler. Their numeric values overlap with the delete and logout
     * codes, which is harmless because each handler switches only on its own messages.
     */
    final int SHOW_DIALOG_PROCESS = 0;
    final int HIDE_DIALOG_PROCESS = 1;
    final int UPDATE_VIEW = 2;
    ProcessDialog processDialog;
    /**
     * Comparison payload taken from SessionData. An empty string makes UPDATE_VIEW skip handleJSon
     * and show only the local session data.
     */
    String jSon = "";

    /**
     * Delete recording
     */
    final int DELETE_RECORDING_SUCCESS = 0;
    /**
     * Result codes that the delete thread in dialogConfirmDelete posts to handlerDelete.
     */
    final int DELETE_RECORDING_FAILED = 1;

    /**
     * Schedules runnablePlayback. Calling removeCallbacks on this handler is how every stop path
     * cancels pending frames.
     */
    private Handler handlerPlayback = new Handler();

    /**
     * Index of the next raw sample runnablePlayback pushes onto the graph. After playback ends it
     * is reset to 20, or to size when size is 20 or less.
     */
    int index = 20;

    /**
     * Used only for the one-second poll while an upload is being cancelled before logout.
     * handlerLogout is the handler that processes the LOG_OUT, SHOW and HIDE messages.
     */
    Handler handlersLogout = new Handler();
    final int LOG_OUT = 0;
    final int SHOW_DIALOG_LOGOUT = 1;
    final int HIDE_DIALOG_LOGOUT = 2;

    private RelativeLayout rl_piechart_graph;

    RelativeLayout rl_row1_excitement;
    RelativeLayout rl_row1_interest;
    RelativeLayout rl_row2_engagement;
    RelativeLayout rl_row2_focus;
    RelativeLayout rl_row3_relaxation;
    RelativeLayout rl_row3_stress;
    //Text view
    TextView tv_row1_excitement;
    TextView tv_row1_interest;
    TextView tv_row1_num_excitement;
    TextView tv_row1_num_interest;
    TextView tv_row2_engagement;
    TextView tv_row2_focus;
    TextView tv_row2_num_engagement;
    TextView tv_row2_num_focus;
    TextView tv_row3_num_relaxation;
    TextView tv_row3_num_stress;
    TextView tv_row3_relaxation;
    TextView tv_row3_stress;
    TextView tv_desc_content;

    public MontserratRegularTextView tv_current_metric;
    public MontserratRegularTextView tv_age_value;
    public MontserratRegularTextView tv_comunity_value;

    public MontserratRegularTextView tv_current_score;
    public MontserratRegularTextView tv_best_score;
    public MontserratRegularTextView tv_best_score_change;
    public MontserratRegularTextView tv_recent_score;
    public MontserratRegularTextView tv_recent_score_change;

    public RelativeLayout rl_item_tag1;
    public RelativeLayout rl_item_tag2;

    private Charts chart_comparescreen;

    public MontserratLightTextView tv_tag1_best;
    public MontserratLightTextView tv_tag2_best;
    public MontserratLightTextView tv_tag1_recent;
    public MontserratLightTextView tv_tag2_recent;
    public MontserratLightTextView tv_tag1_history;
    public MontserratLightTextView tv_tag2_history;

    public MontserratRegularTextView tv_piechart_best_time;
    public MontserratRegularTextView tv_piechart_best_duration;
    public MontserratRegularTextView tv_piechart_recent_time;
    public MontserratRegularTextView tv_piechart_recent_duration;

    RelativeLayout rl_piechart_topbar;

    private RelativeLayout rl_low_contact_quality_piechart;

    /**
     * Copied from sessionData at the end of handleJSon. It is not written anywhere else in this
     * class.
     */
    public int eegCount = 0;

    /**
     * False while the pie view is shown, true while the graph is shown. Only the mode button flips
     * it, and HIDE_DIALOG_PROCESS clicks that button programmatically once loading finishes.
     */
    public boolean isGraphMode = false;

    /**
     * Created in a field initializer, so it is bound to the main looper that constructs the
     * activity. Messages sent during onCreate are therefore handled in order after onCreate
     * returns: SHOW_DIALOG_PROCESS, then UPDATE_VIEW, then the HIDE_DIALOG_PROCESS that
     * UPDATE_VIEW or handleJSon sends.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG_PROCESS:
                    if (processDialog != null) {
                        processDialog.showDialogLoading("Updating");
                    }
                    break;

                case HIDE_DIALOG_PROCESS:
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }

                    // Row colours and pie visibility are reapplied once the isDraw flags are
                    // known, so rows without data turn grey.
                    setActiveMetrics();
                    checkQualityPiechart(isDrawStress, stress_check, 4);
                    // isGraphMode is still false on the first load, so this synthetic click
                    // switches the screen from pies to the line graph. Sending HIDE_DIALOG_PROCESS
                    // a second time would toggle it back.
                    imgv_piechart_mode.performClick();

                    break;
                case UPDATE_VIEW:
                    // A non-empty payload goes through handleJSon, whose finally block repeats the
                    // four steps of the else branch and sends HIDE itself.
                    if (!jSon.equals(""))
                        handleJSon(jSon);
                    else {
                        // Local-only path. It loads the raw lists, fills the stress view and
                        // checks pie visibility, then HIDE_DIALOG_PROCESS applies row colours
                        // again and switches to graph mode.
                        AddPerfornmanceMetricsDataForSession();
                        setData(4);
                        setActiveMetrics();
                        checkQualityPiechart(isDrawStress, stress_check, 4);
                        handler.sendMessage(handler.obtainMessage(HIDE_DIALOG_PROCESS));
                    }
                    break;
            }
        }

    };

    /**
     * Delete recording
     **/
    private Handler handlerDelete = new Handler() {

        // Receives the result from the delete thread started in dialogConfirmDelete. That thread
        // posts here, so the dialog and the UI are only touched on the main thread.
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DELETE_RECORDING_SUCCESS:
                    Log.e(tag, "delete" + sessionId + " with marker: " + markerVersion + " OK");
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }
                    // On success the screen closes with the slide-back animation. The broadcast
                    // carries sessionData so that screens listening for it can drop the deleted
                    // recording.
                    Activity_PieChart_Compare.this.finish();
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    broadcastDeleteFromCompare();
                    break;

                case DELETE_RECORDING_FAILED:
                    Log.e(tag, "delete" + sessionId + " with marker: " + markerVersion + " failed");
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }
                    // On failure the screen stays open and a short Snackbar is shown on the root
                    // content view.
                    Snackbar.make(findViewById(android.R.id.content),
                            "Cannot delete this recording now.", Snackbar.LENGTH_SHORT).show();
                    break;
            }
        }

    };


    /**
     * Log Out
     */
    private Handler handlerLogout = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOG_OUT:
                    // The loading dialog is hidden first. Then recording stops, the user is signed
                    // out, stored user data is cleared, and the device is disconnected, all before
                    // navigating to the sign-in screen.
                    handlerLogout.sendMessage(handlerLogout.obtainMessage(HIDE_DIALOG_LOGOUT));

                    ElsClient.stopRecord(UserDetails.userID);
                    ElsClient.SignOut(UserDetails.userID);
                    // clearToLogout receives the user id converted to a string.
                    UserDetails.clearToLogout(getApplicationContext(), UserDetails.userID + "");
                    Zennelor.IEE_DisconnectDevice();
                    Intent backToSignIn = new Intent(Activity_PieChart_Compare.this, ViewPagerSignInUp.class);
                    // The sign-in screen receives from=home, the same extra used when logging out
                    // from the home screen path.
                    backToSignIn.putExtra("from", "home");
                    startActivity(backToSignIn);
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    Activity_PieChart_Compare.this.finish();
                    broadcastLogout();
                    // After the logout broadcast, listeners also receive isHistoryEmpty=true.
                    broadcastIsHistoryEmpty(true);
                    break;

                case SHOW_DIALOG_LOGOUT:
                    if (processDialog != null) {
                        processDialog.showDialogLoading("Logging out");
                    }
                    break;

                case HIDE_DIALOG_LOGOUT:
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }
                    break;
            }
        }
    };

    RelativeLayout re_bg_current_metric;

    TextView tv_banner_connection;
    TextView tv_banner_connection_piechart;

    TextView tv_play_stop;
    public MontserratLightTextView tv_playback_time;
    MontserratRegularTextView tv_playback_date;

    /**
     * True once the matching raw metric list was found non-empty. These flags decide chart
     * visibility, row colours and clickability.
     * One flag per metric. checkQualityGraph reads them to decide whether any chart was drawn.
     */
    boolean isDrawInterest = false, isDrawExcitement = false, isDrawEngagement = false, isDrawFocus = false, isDrawStress = false,
            isDrawRelaxation = false;
    /**
     * size is the length of the last non-empty raw list found by
     * AddPerfornmanceMetricsDataForSession, which checks engagement, excitement, interest, focus,
     * stress and relaxation in that order. A size of 0 means no data, and runnablePlayback then
     * does nothing. modeComparePlayback is 0 in pie view and 1 in graph view.
     */
    int size = 0, modeComparePlayback = 0;
    /**
     * A seek bar drag sets isDrag, and releasing the bar stores its position in indexSeekbar. The
     * next runnablePlayback tick consumes both.
     */
    boolean isDrag = false;
    int indexSeekbar = 20;
    RelativeLayout re_piechart_bottom;
    /**
     * Selects the tick delay in runnablePlayback: 50 ms when true, 500 ms when false. The speed
     * button flips it only while playing, and the end-of-playback reset sets it false.
     */
    public boolean isSpeed = false;
    /**
     * Compared with "3.0" in dialogConfirmDelete to choose deleteRecordingVer3 over
     * deleteRecordingVer2. It holds "2" until getIntentValue overwrites it.
     */
    String markerVersion = "2";
    String actionName = "";
    /**
     * Stay -1 until getIntentValue copies them from SessionData. They are passed to GetAffData
     * and, with actionName, to deleteRecordingVer3.
     */
    int startIndex = -1;
    int endIndex = -1;

    /**
     * Plays back the recorded metrics on the chart, one frame per tick
     **/
    final Runnable runnablePlayback = new Runnable() {

        @Override
        public void run() {

            // Playback resumes from the seek position saved on touch release. The flag is cleared,
            // so the jump happens only once.
            if (isDrag) {
                index = indexSeekbar;
                isDrag = false;
            }

            // The graph window is min(size, 20) frames. For example, a 12-sample session gets a
            // 12-frame window and a 300-sample session gets 20.
            if (size < 20) {
                chart_comparescreen.setFrameSize(size);
            } else {
                chart_comparescreen.setFrameSize(20);
            }

            // With no samples the tick does nothing and does not reschedule itself, so playback
            // stops without any visible change.
            if (size != 0) {
                // While paused no frame is added, but the end check below still runs.
                if (!isPause) {
                    if (index < size) {

                        seekbar.setProgress(index);

                        float interestData = 0;
                        float engagementData = 0;
                        float excitementData = 0;
                        float stressData = 0;
                        float relaxationData = 0;
                        float focusData = 0;
                        // Each list is read only when its metric has data, and the other values
                        // stay 0, so the graph always receives six values. Every enabled list must
                        // hold at least size entries, because index runs up to size - 1.
                        if (isDrawInterest)
                            interestData = getAffData.affData.listRawInterest.get(index) * 100;
                        if (isDrawEngagement)
                            engagementData = getAffData.affData.listRawEngagement.get(index) * 100;
                        if (isDrawExcitement)
                            excitementData = getAffData.affData.listRawExcitement.get(index) * 100;
                        if (isDrawStress)
                            stressData = getAffData.affData.listRawStress.get(index) * 100;
                        if (isDrawRelaxation)
                            relaxationData = getAffData.affData.listRawRelaxation.get(index) * 100;
                        if (isDrawFocus)
                            focusData = getAffData.affData.listRawFocus.get(index) * 100;

                        // Slot order interest, engagement, excitement, focus, stress, relaxation,
                        // matching tempdata rows and the seek bar listeners. A raw 0.42 becomes 42
                        // after scaling.
                        float[] data = new float[]{interestData,engagementData, excitementData, focusData,stressData, relaxationData};
                        chart_comparescreen.addData(data);

                        if (index % 2 == 0) {
                        }

                        index++;

                    }
                }
                // Reaching the end stops further ticks and moves the bar to the end. After 500 ms
                // the block below restores the static full-session view.
                if (index >= size) {
                    handlerPlayback.removeCallbacks(runnablePlayback);
                    seekbar.setProgress(index);
                    Handler handlers = new Handler();
                    handlers.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            imgv_play.setBackgroundResource(R.drawable.img_play_white);
                            tv_play_stop.setText("PLAY");
                            // For example, size 50 resets index to 20 and size 12 resets it to 12.
                            // This is the same starting point the play button uses.
                            if (size > 20) {
                                index = 20;
                            } else {
                                index = size;
                            }
                            isPause = false;
                            isPlaying = false;
                            seekbar.setProgress(index);
                            // The static view clears the graph, widens it to 60 frames and redraws
                            // every sample from tempdata.
                            chart_comparescreen.clear();
                            chart_comparescreen.setFrameSize(60);
                            chart_comparescreen.addStaticData(tempdata);
                            isZoomIn = true;
                            // The seek bar is disabled and hidden, and speed returns to normal, so
                            // the next start begins from a clean state.
                            seekbar.setEnabled(false);
                            liSeekBar.setVisibility(View.GONE);
                            btnSpeed.setBackgroundResource(R.drawable.shape_circle_normal_speed);
                            isSpeed = false;

                        }
                    }, 500);
                } else {
                    // Normal speed waits 500 ms per frame and fast speed waits 50 ms. For example,
                    // 280 remaining frames take 140 s at normal speed and 14 s at fast speed.
                    if (isSpeed == false)
                        handlerPlayback.postDelayed(runnablePlayback, 500);
                    else
                        handlerPlayback.postDelayed(runnablePlayback, 50);
                }
            }
        }

    };

    boolean isScrollDown = false;
    private OnScrollChangedListener scrollDownListener;
    private OnScrollChangedListener scrollUpListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_piechart_compare);
        // Keeps the display on for as long as this screen's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The isDraw flags start false. Only AddPerfornmanceMetricsDataForSession sets them, once
        // the raw lists are known.
        isDrawInterest = false;
        isDrawExcitement = false;
        isDrawEngagement = false;
        isDrawFocus = false;
        isDrawStress = false;
        isDrawRelaxation = false;

        re_piechart_bottom = (RelativeLayout) findViewById(R.id.re_piechart_bottom);

        Pyze.openPlaybackScreen(getApplication());
        // Created before the first message is queued, so SHOW_DIALOG_PROCESS finds a dialog to
        // show.
        processDialog = new ProcessDialog(this);

        // The activity registers itself as the scroll callback, so onScrollDown and onScrollUp
        // drive the top bar's visibility.
        sv_piechart = (CustomScrollViewForComparison) findViewById(R.id.sv_piechart);
        sv_piechart.setOnScrollChangedInterface(this);
        sv_piechart.setEnableScrolling(true);
        isSpeed = false;
        liSeekBar = (LinearLayout) findViewById(R.id.liSeekBar);
        btnSpeed = (RelativeLayout) findViewById(R.id.btnSpeed);
        /// Handle tags
        li_best_tag = (LinearLayout) findViewById(R.id.li_best_tag);
        // The best and recent containers include the same tag item layout. Looking the chips up
        // inside each container keeps their identical ids apart.
        li_recent_tag = (LinearLayout) findViewById(R.id.li_recent_tag);
        rl_pie_community = (RelativeLayout) findViewById(R.id.rl_pie_community);
        seperator_compare = (RelativeLayout) findViewById(R.id.seperator_compare);
        best_tag_1 = (RelativeLayout) li_best_tag.findViewById(R.id.rl_item_tag1);
        best_tag_2 = (RelativeLayout) li_best_tag.findViewById(R.id.rl_item_tag2);

        recent_tag_1 = (RelativeLayout) li_recent_tag.findViewById(R.id.rl_item_tag1);
        recent_tag_2 = (RelativeLayout) li_recent_tag.findViewById(R.id.rl_item_tag2);
        rl_pie_best = (RelativeLayout) findViewById(R.id.rl_pie_best);
        rl_pie_recent = (RelativeLayout) findViewById(R.id.rl_pie_recent);
        tv_tag1_best = (MontserratLightTextView) li_best_tag.findViewById(R.id.tv_tag1_history);
        tv_tag2_best = (MontserratLightTextView) li_best_tag.findViewById(R.id.tv_tag2_history);
        tv_tag1_recent = (MontserratLightTextView) li_recent_tag.findViewById(R.id.tv_tag1_history);
        tv_tag2_recent = (MontserratLightTextView) li_recent_tag.findViewById(R.id.tv_tag2_history);
        // li_compare_tag and its second chip are bound here because getIntentValue, called below,
        // writes the session's own tags into them.
        li_compare_tag = (LinearLayout) findViewById(R.id.li_compare_tag);
        rl_item_tag1 = (RelativeLayout) li_compare_tag.findViewById(R.id.rl_item_tag1);
        rl_item_tag2 = (RelativeLayout) li_compare_tag.findViewById(R.id.rl_item_tag2);

        rl_low_contact_quality = (RelativeLayout) findViewById(R.id.rl_low_contact_quality);
        rl_low_contact_quality_piechart = (RelativeLayout) findViewById(R.id.rl_low_contact_quality_piechart);

        leftTagBest = (ImageView) li_best_tag.findViewById(R.id.img_left1);
        leftTagBest2 = (ImageView) li_best_tag.findViewById(R.id.img_left2);
        rightTagBest = (ImageView) li_best_tag.findViewById(R.id.img_right1);
        rightTagBest2 = (ImageView) li_best_tag.findViewById(R.id.img_right2);
        leftTagRecent = (ImageView) li_recent_tag.findViewById(R.id.img_left1);
        leftTagRecent2 = (ImageView) li_recent_tag.findViewById(R.id.img_left2);
        rightTagRecent = (ImageView) li_recent_tag.findViewById(R.id.img_right1);
        rightTagRecent2 = (ImageView) li_recent_tag.findViewById(R.id.img_right2);

        // Queued now but handled after onCreate returns, so the "Updating" dialog covers the
        // loading that UPDATE_VIEW does.
        handler.sendMessage(handler.obtainMessage(SHOW_DIALOG_PROCESS));

        // Must run before GetAffData is built, since it supplies sessionId and replaces
        // sessionData, whose action, indices and marker version are passed below.
        getIntentValue();
        getAffData = new GetAffData(getApplicationContext(), sessionId,
                sessionData.getAction(), sessionData.getStartIndex(),
                sessionData.getEndIndex(), sessionData.getMarkerVersion());
        // Fills getAffData.affData, whose lists AddPerfornmanceMetricsDataForSession reads when
        // UPDATE_VIEW is handled.
        getAffData.run(getApplicationContext());

        rl_piechart_back = (RelativeLayout) findViewById(R.id.rl_piechart_back);
        rl_piechart_back.setOnClickListener(this);

        imgv_play = (ImageView) findViewById(R.id.img_play_stop);
        tv_play_stop = (TextView) findViewById(R.id.tv_play_stop);
        findViewById(R.id.rl_play_stop).setOnClickListener(this);
        imgv_piechart_mode = (ImageView) findViewById(R.id.imgv_playback_piechart_mode);
        imgv_piechart_mode.setOnClickListener(this);
        findViewById(R.id.btn_piechart_zoomin).setOnClickListener(this);

        seekbar = (SeekBar) findViewById(R.id.seekbar_compare);
        // The seek bar stays disabled until a play or zoom tap starts playback.
        seekbar.setEnabled(false);

        btn_menu = (Button) findViewById(R.id.btn_piechart_menu);
        btn_menu.setOnClickListener(this);

        btn_piechart_delete = (Button) findViewById(R.id.btn_piechart_delete);
        btn_piechart_delete.setOnClickListener(this);

        tv_banner_connection = (MontserratRegularTextView) findViewById(R.id.tv_banner_connection);
        tv_banner_connection_piechart = (MontserratRegularTextView) findViewById(R.id.tv_banner_connection_piechart);

        rl_row1_interest = (RelativeLayout) findViewById(R.id.rl_row1_interest);
        rl_row1_interest.setOnClickListener(this);
        rl_row1_excitement = (RelativeLayout) findViewById(R.id.rl_row1_excitement);
        rl_row1_excitement.setOnClickListener(this);
        rl_row2_engagement = (RelativeLayout) findViewById(R.id.rl_row2_engagement);
        rl_row2_engagement.setOnClickListener(this);
        rl_row2_focus = (RelativeLayout) findViewById(R.id.rl_row2_focus);
        rl_row2_focus.setOnClickListener(this);
        rl_row3_stress = (RelativeLayout) findViewById(R.id.rl_row3_stress);
        rl_row3_stress.setOnClickListener(this);
        rl_row3_relaxation = (RelativeLayout) findViewById(R.id.rl_row3_relaxation);
        rl_row3_relaxation.setOnClickListener(this);
        rl_pie_curent = (RelativeLayout) findViewById(R.id.rl_pie_current);
        rl_pie_curent.setOnClickListener(this);
        /**
         * Show data on MetricItem
         **/
        tv_row1_interest = (TextView) findViewById(R.id.tv_row1_interest);
        tv_row1_num_interest = (TextView) findViewById(R.id.tv_row1_num_interest);
        tv_row1_excitement = (TextView) findViewById(R.id.tv_row1_excitement);
        tv_row1_num_excitement = (TextView) findViewById(R.id.tv_row1_num_excitement);
        tv_row2_engagement = (TextView) findViewById(R.id.tv_row2_engagement);
        tv_row2_num_engagement = (TextView) findViewById(R.id.tv_row2_num_engagement);
        tv_row2_focus = (TextView) findViewById(R.id.tv_row2_focus);
        tv_row2_num_focus = (TextView) findViewById(R.id.tv_row2_num_focus);
        tv_row3_stress = (TextView) findViewById(R.id.tv_row3_stress);
        tv_row3_num_stress = (TextView) findViewById(R.id.tv_row3_num_stress);
        tv_row3_relaxation = (TextView) findViewById(R.id.tv_row3_relaxation);
        tv_row3_num_relaxation = (TextView) findViewById(R.id.tv_row3_num_relaxation);
        tv_desc_content = (TextView) findViewById(R.id.tv_desc_content);
        pieCurrent = (PieGraph) findViewById(R.id.pie_curent_chart);

        pieBest = (PieGraph) findViewById(R.id.pie_best_chart);
        pieBest.setOnClickListener(this);
        pieRecent = (PieGraph) findViewById(R.id.pie_recent_chart);
        pieRecent.setOnClickListener(this);

        rl_pie_All = (RelativeLayout) findViewById(R.id.rl_pie_All);

        if (rl_piechart_graph == null) {
            rl_piechart_graph = (RelativeLayout) findViewById(R.id.rl_piechart_graph);
        }

        /**Handle Chart**/
        chart_comparescreen = (Charts) findViewById(R.id.chart_comparescreen);
        // The first circle is hidden in the static view. It is turned on when playback starts and
        // off again on zoom out.
        chart_comparescreen.setDrawFirstCircle(false);
        // Each metric's line gets the same colour resource as its row background.
        chart_comparescreen.setEngagementColor(ContextCompat.getColor(this, R.color.engagementColor));
        chart_comparescreen.setInterestColor(ContextCompat.getColor(this, R.color.interestColor));
        chart_comparescreen.setExcitementColor(ContextCompat.getColor(this, R.color.excitementColor));
        chart_comparescreen.setFocusColor(ContextCompat.getColor(this, R.color.focusColor));
        chart_comparescreen.setStressColor(ContextCompat.getColor(this, R.color.stressColor));
        chart_comparescreen.setRelaxationColor(ContextCompat.getColor(this, R.color.relaxationColor));
        tv_current_score = (MontserratRegularTextView) findViewById(R.id.tv_current_score);
        tv_recent_score = (MontserratRegularTextView) findViewById(R.id.tv_recent_score);
        tv_recent_score_change = (MontserratRegularTextView) findViewById(R.id.tv_recent_score_change);
        tv_best_score = (MontserratRegularTextView) findViewById(R.id.tv_best_score);
        tv_best_score_change = (MontserratRegularTextView) findViewById(R.id.tv_best_score_change);
        tv_playback_date = (MontserratRegularTextView) findViewById(R.id.tv_playback_date);
        tv_playback_time = (MontserratLightTextView) findViewById(R.id.tv_playback_time);
        tv_piechart_best_time = (MontserratRegularTextView) findViewById(R.id.tv_piechart_best_time);
        tv_piechart_best_duration = (MontserratRegularTextView) findViewById(R.id.tv_piechart_best_duration);
        tv_piechart_recent_time = (MontserratRegularTextView) findViewById(R.id.tv_piechart_recent_time);
        tv_piechart_recent_duration = (MontserratRegularTextView) findViewById(R.id.tv_piechart_recent_duration);
        tv_comunity_value = (MontserratRegularTextView) findViewById(R.id.tv_comunity_value);
        tv_age_value = (MontserratRegularTextView) findViewById(R.id.tv_age_value);
        re_bg_current_metric = (RelativeLayout) findViewById(R.id.re_bg_current_metric);
        tv_current_metric = (MontserratRegularTextView) findViewById(R.id.tv_current_metric);
        // Row numbers come from the Intent's current scores right away. handleJSon writes them
        // again after parsing.
        tv_row1_num_interest.setText(sessionData.getCurrentInterestScore() + "");
        tv_row1_num_excitement.setText(sessionData.getCurrentExcitementScore() + "");
        tv_row2_num_engagement.setText(sessionData.getCurrentEngagementScore() + "");
        tv_row2_num_focus.setText(sessionData.getCurrentFocusScore() + "");
        tv_row3_num_stress.setText(sessionData.getCurrentStressScore() + "");
        tv_row3_num_relaxation.setText(sessionData.getCurrentRelaxationScore() + "");

        rl_piechart_topbar = (RelativeLayout) findViewById(R.id.rl_piechart_topbar);

        // The popup anchors to rl_piechart_topbar, which is bound on the line above.
        initListPopup();

        // Queued after SHOW_DIALOG_PROCESS, so the dialog is already visible when the heavy work
        // starts.
        handler.sendMessage(handler.obtainMessage(UPDATE_VIEW));

        // Toggles playback speed, only while playing
        btnSpeed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps are ignored when nothing is playing. Otherwise the button's background
                // shows the new speed and isSpeed is flipped for the next tick.
                if (isPlaying) {
                    if (!isSpeed) {
                        btnSpeed.setBackgroundResource(R.drawable.shape_circle_faster_speed);
                    } else {
                        btnSpeed.setBackgroundResource(R.drawable.shape_circle_normal_speed);
                    }
                    isSpeed = !isSpeed;
                }
            }
        });

    }

    private void getIntentValue() {

        Intent intent = getIntent();
        // Does nothing when the activity has no Intent, which leaves sessionData as the empty
        // default instance.
        if (intent != null) {
            String AfterGenReport = "";
            // A non-empty AfterGenReport extra plays a sound through Utilities when the screen
            // opens.
            if (intent.hasExtra("AfterGenReport")) {
                AfterGenReport = intent.getExtras().getString("AfterGenReport");
            }
            if (!AfterGenReport.equals("")) {
                Utilities.playSound(this, 1);
            }

            // Expects the DataObject extra. Every field below is copied from it, including the
            // comparison JSON.
            sessionData = (SessionData) intent.getSerializableExtra("DataObject");

            markerVersion = sessionData.getMarkerVersion();
            actionName = sessionData.getAction();
            startIndex = sessionData.getStartIndex();
            endIndex = sessionData.getEndIndex();
            sessionId = sessionData.getSessionID();
            jSon = sessionData.getjSon();

            // With one tag only the first chip is filled and the second is hidden. With two tags
            // both are filled. Any other count leaves the layout as inflated. Default tags are
            // styled pink.
            int tagSize = sessionData.getArrTags().size();
            tv_tag1_history = (MontserratLightTextView) li_compare_tag.findViewById(R.id.tv_tag1_history);
            tv_tag2_history = (MontserratLightTextView) li_compare_tag.findViewById(R.id.tv_tag2_history);
            ImageView left1 = (ImageView) li_compare_tag.findViewById(R.id.img_left1);
            ImageView right1 = (ImageView) li_compare_tag.findViewById(R.id.img_right1);
            ImageView left2 = (ImageView) li_compare_tag.findViewById(R.id.img_left2);
            ImageView right2 = (ImageView) li_compare_tag.findViewById(R.id.img_right2);
            if (tagSize == 1) {
                String tag = (String) sessionData.getArrTags().get(0);
                if (Utilities.isDefaultTag(tag)) {
                    left1.setBackgroundResource(R.drawable.tag_left_pink);
                    right1.setBackgroundResource(R.drawable.tag_right_pink);
                    tv_tag1_history.setBackgroundResource(R.color.tag_red_color);
                }
                tv_tag1_history.setText(Utilities.convertActionName(tag));
                rl_item_tag2.setVisibility(View.GONE);
            } else if (tagSize == 2) {
                String tag1 = (String) sessionData.getArrTags().get(0);
                String tag2 = (String) sessionData.getArrTags().get(1);
                if (Utilities.isDefaultTag(tag1)) {
                    left1.setBackgroundResource(R.drawable.tag_left_pink);
                    right1.setBackgroundResource(R.drawable.tag_right_pink);
                    tv_tag1_history.setBackgroundResource(R.color.tag_red_color);
                }
                if (Utilities.isDefaultTag(tag2)) {
                    left2.setBackgroundResource(R.drawable.tag_left_pink);
                    right2.setBackgroundResource(R.drawable.tag_right_pink);
                    tv_tag2_history.setBackgroundResource(R.color.tag_red_color);
                }
                tv_tag1_history.setText(Utilities.convertActionName(tag1));
                tv_tag2_history.setText(Utilities.convertActionName(tag2));
            }
        }

    }

    /// Handle popup menu
    private void initListPopup() {
        // The popup spans the full width under the top bar and has a transparent background, so
        // the adapter's rows provide the visuals.
        Adapter_Listview_Menu_Setting adapter = new Adapter_Listview_Menu_Setting(this);
        listPopup = new ListPopupWindow(this);
        listPopup.setAdapter(adapter);
        listPopup.setAnchorView(findViewById(R.id.rl_piechart_topbar));
        listPopup.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        listPopup
                .setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopup.setBackgroundDrawable(new ColorDrawable(0));
        listPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The 150 ms delay restores the top bar, delete button, mode button and menu icon
                // that the menu tap changed, and re-enables the menu button only after the popup
                // has closed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btn_menu.setClickable(true);
                        RelativeLayout rl_piechart_topbar = (RelativeLayout) findViewById(R.id.rl_piechart_topbar);
                        rl_piechart_topbar.setBackgroundResource(R.color.transparent);
                        btn_piechart_delete.setVisibility(View.VISIBLE);
                        btn_menu.setBackgroundResource(R.drawable.img_menu_black);
                        imgv_piechart_mode.setVisibility(View.VISIBLE);
                    }
                }, 150);
            }
        });
        listPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 opens profile settings, 1 opens the support page in a browser, and 2
                // asks for logout confirmation. Other positions only close the popup.
                switch (pos) {
                    case 0:
                        startActivity(new Intent(
                                Activity_PieChart_Compare.this,
                                Activity_Profile_Setting.class));
                        overridePendingTransition(R.anim.right_in,
                                R.anim.left_out);
                        break;
                    case 1:
                        Intent browserIntent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://vendor.example/contact-support/"));
                        startActivity(browserIntent);
                        break;
                    case 2:
                        dialogConfirmToLogout();
                        break;
                    default:
                        break;
                }
                // Any row tap closes the popup, which triggers the delayed restore in the dismiss
                // listener.
                listPopup.dismiss();
            }
        });
    }

    public void broadcastLogout() {
        // Sends an implicit broadcast with the action "logout" and no extras.
        Intent intent = new Intent();
        intent.setAction("logout");
        sendBroadcast(intent);
    }

    private boolean isPieChartDataEmpty(float[] pieChartData) {
        // Empty means null or all three slots zero. getScorePieChart and getPieChartScoreFromHisto
        // both return {0, 0, 0} for empty input, so such data hides the best and recent cards.
        return pieChartData == null
                || (pieChartData[0] == 0 && pieChartData[1] == 0 && pieChartData[2] == 0) ? true
                : false;
    }

	private void setData(int metricType) {

		// Returns early without a session, leaving every text as it was.
		if (sessionData == null)
			return;

		// The playback date, duration and recent header are the same for every metric, so they are
		// set before the switch.
		tv_playback_date.setText(sessionData.getCurrentDateTime());
		tv_playback_time.setText(sessionData.getCurrentDuration());
		tv_piechart_recent_time.setText(sessionData.getRecentDateTime());
		tv_piechart_recent_duration.setText(sessionData.getRecentDuration());

		// Codes 0 to 5 are interest, excitement, engagement, focus, stress, relaxation. Any other
		// value fills only the header and the final recent check.
		switch (metricType) {
		case 0:
			re_bg_current_metric
					.setBackgroundColor(ContextCompat.getColor(this,
							R.color.interestColor));
			tv_current_metric.setText("Interest");

			// Each change below is current minus the compared score. For example, current 62
			// against best 70 gives -8, shown as "-8" in the decrease colour, while a difference
			// of 0 shows "+0" in the increase colour.
			tv_current_score.setText("" + sessionData.getCurrentInterestScore());

			int bestDifInt = sessionData.getCurrentInterestScore()
					- sessionData.getBestInterestScore();
			int recentDifInt = sessionData.getCurrentInterestScore()
					- sessionData.getRecentInterestScore();

			tv_best_score.setText("" + sessionData.getBestInterestScore());
			if (bestDifInt >= 0) {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_best_score_change.setText("+" + bestDifInt);
			} else {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_best_score_change.setText("" + bestDifInt);
			}

			tv_recent_score.setText("" + sessionData.getRecentInterestScore());
			if (recentDifInt >= 0) {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_recent_score_change.setText("+" + recentDifInt);
			} else {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_recent_score_change.setText("" + recentDifInt);
			}
			tv_piechart_best_time.setText(sessionData.getBestInterestDateTime());
			tv_piechart_best_duration.setText(sessionData
					.getBestInterestDuration());

			// The community and age-group averages use the same sign rule. For example, current 62
			// against a community average of 55 shows "+7" in the increase colour.
			int communityAVGDif = sessionData.getCurrentInterestScore()
					- sessionData.getCommunityAvarageInterest();
			if (communityAVGDif >= 0) {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_comunity_value.setText("+" + communityAVGDif);

			} else {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_comunity_value.setText("" + communityAVGDif);
			}

			int ageAVGDif = sessionData.getCurrentInterestScore()
					- sessionData.getAgeGroupAvarageInterest();

			if (ageAVGDif >= 0) {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_age_value.setText("+" + ageAVGDif);

			} else {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));

				tv_age_value.setText("" + ageAVGDif);
			}

			// The best card needs non-empty best pie data, an eeg count other than 0 or 1, a best
			// date, and a best duration other than "00:00:00". Failing any one hides it.
			if (!isPieChartDataEmpty(sessionData.getBestInterestPieChartData())
					&& sessionData.getEegCount() != 0
					&& sessionData.getEegCount() != 1
					&& !sessionData.getBestInterestDateTime().equals("")
					&& !sessionData.getBestInterestDuration().equals("00:00:00")) {
				rl_pie_best.setVisibility(View.VISIBLE);
			} else {
				rl_pie_best.setVisibility(View.GONE);
			}
			// An eeg count of 0 or 1 always hides the recent card. Otherwise empty recent pie data
			// hides it, and the check after the switch can still hide it.
			if (sessionData.getEegCount() == 0
					|| sessionData.getEegCount() ==1) {
				rl_pie_recent.setVisibility(View.GONE);
			} else {
				if (isPieChartDataEmpty(sessionData
						.getRecentInterestPieChartData())) {
					rl_pie_recent.setVisibility(View.GONE);
				} else {
					rl_pie_recent.setVisibility(View.VISIBLE);
				}
			}

			// All three pies are redrawn with interest data and the interest palette.
			setDataForPieCharts(
					sessionData.getCurrentInterestPieChartData(),
					sessionData.getBestInterestPieChartData(),
					sessionData.getRecentInterestPieChartData(), 0);
			// A non-empty secondary best tag shows the second chip, pink for default tags and
			// black otherwise. An empty one hides the chip.
			if (!sessionData.getTag_2_best_interest().equals(""))
			{
				best_tag_2.setVisibility(View.VISIBLE);
				if(Utilities.isDefaultTag(sessionData.getTag_2_best_interest()))
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_pink);
					rightTagBest2
							.setBackgroundResource(R.drawable.tag_right_pink);
					tv_tag2_best.setBackgroundResource(R.color.tag_red_color);
				}
				else
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_black);
					rightTagBest2.setBackgroundResource(R.drawable.tag_right_black);
					tv_tag2_best.setBackgroundResource(R.color.tag_black_color);
				}
				tv_tag2_best.setText(Utilities.convertActionName(sessionData.getTag_2_best_interest()));
			}
			else
			{
				best_tag_2.setVisibility(View.GONE);
			}
			break;
		case 1:
			re_bg_current_metric
					.setBackgroundColor(ContextCompat.getColor(this,
							R.color.excitementColor));

			tv_current_metric.setText("Excitement");
			// Excitement follows the interest rules: a positive or zero change is an increase. For
			// example, current 40 against recent 35 shows "+5" in the increase colour.
			tv_current_score.setText(""
					+ sessionData.getCurrentExcitementScore());

			int bestDifEx = sessionData.getCurrentExcitementScore()
					- sessionData.getBestExcitementScore();
			int recentDifEx = sessionData.getCurrentExcitementScore()
					- sessionData.getRecentExcitementScore();

			tv_best_score.setText("" + sessionData.getBestExcitementScore());
			if (bestDifEx >= 0) {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));

				tv_best_score_change.setText("+" + bestDifEx);
			} else {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));

				tv_best_score_change.setText("" + bestDifEx);
			}

			tv_recent_score.setText("" + sessionData.getRecentExcitementScore());

			if (recentDifEx >= 0) {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_recent_score_change.setText("+" + recentDifEx);
			} else {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));

				tv_recent_score_change.setText("" + recentDifEx);
			}

			tv_piechart_best_time.setText(sessionData
					.getBestExcitementDateTime());
			tv_piechart_best_duration.setText(sessionData
					.getBestExcitementDuration());

			// The community difference for excitement is current minus the community average. For
			// example, 40 - 48 gives "-8" in the decrease colour.
			int communityAVGDifEx = sessionData.getCurrentExcitementScore()
					- sessionData.getCommunityAvarageExcitement();
			if (communityAVGDifEx >= 0) {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_comunity_value.setText("+" + communityAVGDifEx);
			} else {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_comunity_value.setText("" + communityAVGDifEx);
			}

			int ageAVGDifEx = sessionData.getCurrentExcitementScore()
					- sessionData.getAgeGroupAvarageExcitement();
			if (ageAVGDifEx >= 0) {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_age_value.setText("+" + ageAVGDifEx);
			} else {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_age_value.setText("" + ageAVGDifEx);
			}

			// Same four conditions as for interest, applied to the excitement best data.
			if (!isPieChartDataEmpty(sessionData
					.getBestExcitementPieChartData())
					&& sessionData.getEegCount() != 0
					&& sessionData.getEegCount() != 1
					&& !sessionData.getBestExcitementDateTime().equals("")
					&& !sessionData.getBestExcitementDuration().equals("00:00:00")) {
				rl_pie_best.setVisibility(View.VISIBLE);
			} else {
				rl_pie_best.setVisibility(View.GONE);
			}

			if (sessionData.getEegCount() == 0|| sessionData.getEegCount() ==1) {
				rl_pie_recent.setVisibility(View.GONE);
			} else {
				if (isPieChartDataEmpty(sessionData
						.getRecentExcitementPieChartData())) {
					rl_pie_recent.setVisibility(View.GONE);
				} else {
					rl_pie_recent.setVisibility(View.VISIBLE);
				}
			}

			// Code 1 selects the excitement palette for all three pies.
			setDataForPieCharts(sessionData
					.getCurrentExcitementPieChartData(), sessionData
					.getBestExcitementPieChartData(), sessionData
					.getRecentExcitementPieChartData(), 1);
			// The secondary best tag for excitement comes from the "Check old tag" loop in
			// handleJSon's excitement block.
			if(!sessionData.getTag_2_best_excitement().equals("")) {
				best_tag_2.setVisibility(View.VISIBLE);
				if(Utilities.isDefaultTag(sessionData.getTag_2_best_excitement()))
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_pink);
					rightTagBest2
							.setBackgroundResource(R.drawable.tag_right_pink);
					tv_tag2_best.setBackgroundResource(R.color.tag_red_color);
				}
				else
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_black);
					rightTagBest2.setBackgroundResource(R.drawable.tag_right_black);
					tv_tag2_best.setBackgroundResource(R.color.tag_black_color);
				}
				tv_tag2_best.setText(Utilities.convertActionName(sessionData.getTag_2_best_excitement()));
			}
			else
			{
				best_tag_2.setVisibility(View.GONE);
			}
			break;
		case 2:
			re_bg_current_metric
					.setBackgroundColor(ContextCompat.getColor(this,
							R.color.engagementColor));

			tv_current_metric.setText("Engagement");
			// Engagement also treats higher as better. For example, current 70 against best 65
			// gives "+5" in the increase colour.
			tv_current_score.setText(""
					+ sessionData.getCurrentEngagementScore());

			int bestDifEn = sessionData.getCurrentEngagementScore()
					- sessionData.getBestEngagementScore();
			int recentDifEn = sessionData.getCurrentEngagementScore()
					- sessionData.getRecentEngagementScore();

			tv_best_score.setText("" + sessionData.getBestEngagementScore());

			if (bestDifEn >= 0) {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_best_score_change.setText("+" + bestDifEn);
			} else {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));

				tv_best_score_change.setText("" + bestDifEn);
			}

			tv_recent_score.setText("" + sessionData.getRecentEngagementScore());

			if (recentDifEn >= 0) {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_recent_score_change.setText("+" + recentDifEn);
			} else {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_recent_score_change.setText("" + recentDifEn);
			}

			tv_piechart_best_time.setText(sessionData
					.getBestEngagementDateTime());
			tv_piechart_best_duration.setText(sessionData
					.getBestEngagementDuration());

			// For example, engagement 70 against an age-group average of 72 gives "-2" in the
			// decrease colour.
			int communityAVGDifEn = sessionData.getCurrentEngagementScore()
					- sessionData.getCommunityAvarageEngagement();
			if (communityAVGDifEn >= 0) {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_comunity_value.setText("+" + communityAVGDifEn);
			} else {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_comunity_value.setText("" + communityAVGDifEn);
			}

			int ageAVGDifEn = sessionData.getCurrentEngagementScore()
					- sessionData.getAgeGroupAvarageEngagement();
			if (ageAVGDifEn >= 0) {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_age_value.setText("+" + ageAVGDifEn);

			} else {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));

				tv_age_value.setText("" + ageAVGDifEn);
			}

			// The best card for engagement needs engagement best pie data that is not all zero, on
			// top of the shared eeg count, date and duration checks.
			if (!isPieChartDataEmpty(sessionData
					.getBestEngagementPieChartData())
					&& sessionData.getEegCount() != 0
					&& sessionData.getEegCount() != 1
					&& !sessionData.getBestEngagementDateTime().equals("")
					&& !sessionData.getBestEngagementDuration().equals("00:00:00")) {
				rl_pie_best.setVisibility(View.VISIBLE);
			} else {
				rl_pie_best.setVisibility(View.GONE);
			}

			if (sessionData.getEegCount() == 0|| sessionData.getEegCount() ==1) {
				rl_pie_recent.setVisibility(View.GONE);
			} else {
				if (isPieChartDataEmpty(sessionData
						.getRecentEngagementPieChartData())) {
					rl_pie_recent.setVisibility(View.GONE);
				} else {
					rl_pie_recent.setVisibility(View.VISIBLE);
				}
			}

			// Code 2 selects the engagement palette for the three pies.
			setDataForPieCharts(sessionData
					.getCurrentEngagementPieChartData(), sessionData
					.getBestEngagementPieChartData(), sessionData
					.getRecentEngagementPieChartData(), 2);
			if(!sessionData.getTag_2_best_engagement().equals("")) {
				best_tag_2.setVisibility(View.VISIBLE);
				if(Utilities.isDefaultTag(sessionData.getTag_2_best_engagement()))
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_pink);
					rightTagBest2
							.setBackgroundResource(R.drawable.tag_right_pink);
					tv_tag2_best.setBackgroundResource(R.color.tag_red_color);
				}
				else
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_black);
					rightTagBest2.setBackgroundResource(R.drawable.tag_right_black);
					tv_tag2_best.setBackgroundResource(R.color.tag_black_color);
				}
				tv_tag2_best.setText(Utilities.convertActionName(sessionData.getTag_2_best_engagement()));
			}
			else
			{
				best_tag_2.setVisibility(View.GONE);
			}
			break;
		case 3:
			re_bg_current_metric.setBackgroundColor(ContextCompat.getColor(
					this, R.color.focusColor));
			tv_current_metric.setText("Focus");
			// Focus also treats higher as better. For example, current 55 against recent 55 gives
			// "+0" in the increase colour.
			tv_current_score.setText("" + sessionData.getCurrentFocusScore());

			int bestDifFo = sessionData.getCurrentFocusScore()
					- sessionData.getBestFocusScore();
			int recentDifFo = sessionData.getCurrentFocusScore()
					- sessionData.getRecentFocusScore();

			tv_best_score.setText("" + sessionData.getBestFocusScore());
			if (bestDifFo >= 0) {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_best_score_change.setText("+" + bestDifFo);
			} else {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_best_score_change.setText("" + bestDifFo);
			}

			tv_recent_score.setText("" + sessionData.getRecentFocusScore());

			if (recentDifFo >= 0) {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));

				tv_recent_score_change.setText("+" + recentDifFo);
			} else {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));

				tv_recent_score_change.setText("" + recentDifFo);
			}
			tv_piechart_best_time.setText(sessionData.getBestFocusDateTime());
			tv_piechart_best_duration.setText(sessionData
					.getBestFocusDuration());

			// For example, focus 55 against a community average of 50 shows "+5" in the increase
			// colour.
			int communityAVGDifFo = sessionData.getCurrentFocusScore()
					- sessionData.getCommunityAvarageFocus();
			if (communityAVGDifFo >= 0) {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_comunity_value.setText("+" + communityAVGDifFo);
			} else {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_comunity_value.setText("" + communityAVGDifFo);
			}
			int ageAVGDifFo = sessionData.getCurrentFocusScore()
					- sessionData.getAgeGroupAvarageFocus();

			if (ageAVGDifFo >= 0) {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_age_value.setText("+" + ageAVGDifFo);

			} else {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));

				tv_age_value.setText("" + ageAVGDifFo);
			}

			// The best card for focus is hidden when any one of the four conditions fails. For
			// example, a best duration of "00:00:00" alone hides it.
			if (!isPieChartDataEmpty(sessionData.getBestFocusPieChartData())
					&& sessionData.getEegCount() != 0
					&& sessionData.getEegCount() != 1
					&& !sessionData.getBestFocusDateTime().equals("")
					&& !sessionData.getBestFocusDuration().equals("00:00:00")) {
				rl_pie_best.setVisibility(View.VISIBLE);
			} else {
				rl_pie_best.setVisibility(View.GONE);
			}

			if (sessionData.getEegCount() == 0|| sessionData.getEegCount() ==1) {
				rl_pie_recent.setVisibility(View.GONE);
			} else {
				if (isPieChartDataEmpty(sessionData
						.getRecentFocusPieChartData())) {
					rl_pie_recent.setVisibility(View.GONE);
				} else {
					rl_pie_recent.setVisibility(View.VISIBLE);
				}
			}

			// Code 3 selects the focus palette for the three pies.
			setDataForPieCharts(sessionData.getCurrentFocusPieChartData(),
					sessionData.getBestFocusPieChartData(),
					sessionData.getRecentFocusPieChartData(), 3);
			if(!sessionData.getTag_2_best_focus().equals("")) {
				best_tag_2.setVisibility(View.VISIBLE);
				if(Utilities.isDefaultTag(sessionData.getTag_2_best_focus()))
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_pink);
					rightTagBest2
							.setBackgroundResource(R.drawable.tag_right_pink);
					tv_tag2_best.setBackgroundResource(R.color.tag_red_color);
				}
				else
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_black);
					rightTagBest2.setBackgroundResource(R.drawable.tag_right_black);
					tv_tag2_best.setBackgroundResource(R.color.tag_black_color);
				}
				tv_tag2_best.setText(Utilities.convertActionName(sessionData.getTag_2_best_focus()));
			}
			else
			{
				best_tag_2.setVisibility(View.GONE);
			}
			break;
		case 4:
			re_bg_current_metric.setBackgroundColor(ContextCompat.getColor(
					this, R.color.stressColor));

			tv_current_metric.setText("Stress");
			// Stress reverses the sign rule. For example, current 30 against recent 45 gives -15,
			// shown as "-15" in the increase colour. Current 50 against best 50 shows "+0" in the
			// decrease colour.
			tv_current_score.setText("" + sessionData.getCurrentStressScore());

			int bestDifStr = sessionData.getCurrentStressScore()
					- sessionData.getBestStressScore();
			int recentDifStr = sessionData.getCurrentStressScore()
					- sessionData.getRecentStressScore();

			tv_best_score.setText("" + sessionData.getBestStressScore());

			// Lower stress is better, so a negative difference gets the increase colour
			if (bestDifStr < 0) {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_best_score_change.setText("" + bestDifStr);
			} else {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_best_score_change.setText("+" + bestDifStr);
			}

			tv_recent_score.setText("" + sessionData.getRecentStressScore());
			if (recentDifStr < 0) {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_recent_score_change.setText("" + recentDifStr);
			} else {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_recent_score_change.setText("+" + recentDifStr);
			}
			tv_piechart_best_time.setText(sessionData.getBestStressDateTime());
			tv_piechart_best_duration.setText(sessionData
					.getBestStressDuration());

			// Community and age-group differences for stress use the same reversed rule. For
			// example, 30 - 40 shows "-10" in the increase colour and 45 - 40 shows "+5" in the
			// decrease colour.
			int communityAVGDifSt = sessionData.getCurrentStressScore()
					- sessionData.getCommunityAvarageStress();
			if (communityAVGDifSt < 0) {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_comunity_value.setText("" + communityAVGDifSt);
			} else {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_comunity_value.setText("+" + communityAVGDifSt);
			}

			int ageAVGDifSt = sessionData.getCurrentStressScore()
					- sessionData.getAgeGroupAvarageStress();
			if (ageAVGDifSt < 0) {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_age_value.setText("" + ageAVGDifSt);
			} else {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_age_value.setText("+" + ageAVGDifSt);
			}

			// The best card for stress uses the score handleJSon read from the frustration "min"
			// value. Visibility still follows the same four conditions.
			if (!isPieChartDataEmpty(sessionData.getBestStressPieChartData())
					&& sessionData.getEegCount() != 0
					&& sessionData.getEegCount() != 1
					&& !sessionData.getBestStressDateTime().equals("")
					&& !sessionData.getBestStressDuration().equals("00:00:00")) {
				rl_pie_best.setVisibility(View.VISIBLE);
			} else {
				rl_pie_best.setVisibility(View.GONE);

			}

			if (sessionData.getEegCount() == 0
					|| sessionData.getEegCount() == 1) {
				rl_pie_recent.setVisibility(View.GONE);
			} else {
				if (isPieChartDataEmpty(sessionData
						.getRecentStressPieChartData())) {
					rl_pie_recent.setVisibility(View.GONE);
				} else {
					rl_pie_recent.setVisibility(View.VISIBLE);
				}
			}

			// Code 4 selects the stress palette. This case runs on every data load because both
			// loading paths call setData(4).
			setDataForPieCharts(sessionData.getCurrentStressPieChartData(),
					sessionData.getBestStressPieChartData(),
					sessionData.getRecentStressPieChartData(), 4);
			if(!sessionData.getTag_2_best_stress().equals("")) {
				best_tag_2.setVisibility(View.VISIBLE);
				if(Utilities.isDefaultTag(sessionData.getTag_2_best_stress()))
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_pink);
					rightTagBest2
							.setBackgroundResource(R.drawable.tag_right_pink);
					tv_tag2_best.setBackgroundResource(R.color.tag_red_color);
				}
				else
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_black);
					rightTagBest2.setBackgroundResource(R.drawable.tag_right_black);
					tv_tag2_best.setBackgroundResource(R.color.tag_black_color);
				}
				tv_tag2_best.setText(Utilities.convertActionName(sessionData.getTag_2_best_stress()));
			}
			else
			{
				best_tag_2.setVisibility(View.GONE);
			}
			break;
		case 5:
			re_bg_current_metric.setBackgroundColor(ContextCompat.getColor(
					this, R.color.relaxationColor));
			tv_current_metric.setText("Relaxation");
			// Relaxation also treats higher as better. For example, current 20 against best 35
			// gives "-15" in the decrease colour.
			tv_current_score.setText(""
					+ sessionData.getCurrentRelaxationScore());

			int bestDifRe = sessionData.getCurrentRelaxationScore()
					- sessionData.getBestRelaxationScore();
			int recentDifRe = sessionData.getCurrentRelaxationScore()
					- sessionData.getRecentRelaxationScore();

			tv_best_score.setText("" + sessionData.getBestRelaxationScore());
			if (bestDifRe >= 0) {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_best_score_change.setText("+" + bestDifRe);
			} else {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_best_score_change.setText("" + bestDifRe);
			}

			tv_recent_score.setText("" + sessionData.getRecentRelaxationScore());

			if (recentDifRe >= 0) {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_recent_score_change.setText("+" + recentDifRe);
			} else {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_recent_score_change.setText("" + recentDifRe);
			}

			tv_piechart_best_time.setText(sessionData
					.getBestRelaxationDateTime());
			tv_piechart_best_duration.setText(sessionData
					.getBestRelaxationDuration());

			// For example, relaxation 20 against a community average of 18 gives "+2" in the
			// increase colour.
			int communityAVGDifRe = sessionData.getCurrentRelaxationScore()
					- sessionData.getCommunityAvarageRelaxation();
			if (communityAVGDifRe >= 0) {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_comunity_value.setText("+" + communityAVGDifRe);
			} else {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_comunity_value.setText("" + communityAVGDifRe);
			}
			int ageAVGDifRe = sessionData.getCurrentRelaxationScore()
					- sessionData.getAgeGroupAvarageRelaxation();

			if (ageAVGDifRe >= 0) {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_age_value.setText("+" + ageAVGDifRe);
			} else {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_age_value.setText("" + ageAVGDifRe);

			}

			// The best card for relaxation uses the best data handleJSon read from the
			// "meditation" block.
			if (!isPieChartDataEmpty(sessionData
					.getBestRelaxationPieChartData())
					&& sessionData.getEegCount() != 0
					&& sessionData.getEegCount() != 1
					&& !sessionData.getBestRelaxationDateTime().equals("")
					&& !sessionData.getBestRelaxationDuration().equals("00:00:00")) {
				rl_pie_best.setVisibility(View.VISIBLE);
			} else {
				rl_pie_best.setVisibility(View.GONE);
			}

			if (sessionData.getEegCount() == 0|| sessionData.getEegCount() ==1) {
				rl_pie_recent.setVisibility(View.GONE);
			} else {
				if (isPieChartDataEmpty(sessionData
						.getRecentRelaxationPieChartData())) {
					rl_pie_recent.setVisibility(View.GONE);
				} else {
					rl_pie_recent.setVisibility(View.VISIBLE);
				}
			}

			// Code 5 selects the relaxation palette for the three pies.
			setDataForPieCharts(sessionData
					.getCurrentRelaxationPieChartData(), sessionData
					.getBestRelaxationPieChartData(), sessionData
					.getRecentRelaxationPieChartData(), 5);
			if(!sessionData.getTag_2_best_relaxation().equals("")) {
				best_tag_2.setVisibility(View.VISIBLE);
				if(Utilities.isDefaultTag(sessionData.getTag_2_best_relaxation()))
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_pink);
					rightTagBest2
							.setBackgroundResource(R.drawable.tag_right_pink);
				tv_tag2_best.setBackgroundResource(R.color.tag_red_color);
				}
				else
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_black);
					rightTagBest2.setBackgroundResource(R.drawable.tag_right_black);
					tv_tag2_best.setBackgroundResource(R.color.tag_black_color);
				}
				tv_tag2_best.setText(Utilities.convertActionName(sessionData.getTag_2_best_relaxation()));
			}
			else
			{
				best_tag_2.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
		// Runs for every metric code, including unknown ones. It hides the recent card when there
		// is no recent date or the recent duration is "00:00:00", overriding whatever the switch
		// decided.
		if (sessionData.getRecentDateTime().equals("")
				|| sessionData.getRecentDuration().equals("00:00:00")) {
			rl_pie_recent.setVisibility(View.GONE);
		}
	}

	private void setDataForPieCharts(float[] currentData, float[] bestData,
			float[] recentData, int metricType) {
		// Starts with the interest palette, so an unknown metric code keeps interest colours.
		int color1 = ContextCompat.getColor(this, R.color.interestColor1);
		int color2 = ContextCompat.getColor(this, R.color.interestColor2);
		int color3 = ContextCompat.getColor(this, R.color.interestColor3);
		switch (metricType) {
		case 0:
			color1 = ContextCompat.getColor(this, R.color.interestColor1);
			color2 = ContextCompat.getColor(this, R.color.interestColor2);
			color3 = ContextCompat.getColor(this, R.color.interestColor3);

			break;
		case 1:

			color1 = ContextCompat.getColor(this, R.color.excitementColor1);
			color2 = ContextCompat.getColor(this, R.color.excitementColor2);
			color3 = ContextCompat.getColor(this, R.color.excitementColor3);

			break;
		case 2:
			color1 = ContextCompat.getColor(this, R.color.engagementColor1);
			color2 = ContextCompat.getColor(this, R.color.engagementColor2);
			color3 = ContextCompat.getColor(this, R.color.engagementColor3);

			break;
		case 3:
			color1 = ContextCompat.getColor(this, R.color.focusColor1);
			color2 = ContextCompat.getColor(this, R.color.focusColor2);
			color3 = ContextCompat.getColor(this, R.color.focusColor3);

			break;
		case 4:
			color1 = ContextCompat.getColor(this, R.color.stressColor1);
			color2 = ContextCompat.getColor(this, R.color.stressColor2);
			color3 = ContextCompat.getColor(this, R.color.stressColor3);

			break;
		case 5:
			color1 = ContextCompat.getColor(this, R.color.relaxationColor1);
			color2 = ContextCompat.getColor(this, R.color.relaxationColor2);
			color3 = ContextCompat.getColor(this, R.color.relaxationColor3);

			break;
		default:
			break;
		}
		// The same three colours go to each pie, so the slices in the current, best and recent
		// charts line up by position. Slot 0 is high, 1 medium and 2 low.
		pieCurrent.setColors(color1, color2, color3); // set the color
		// for the
		// slices
		pieCurrent.setDrawBlurBackgound(true);
		pieCurrent.setDrawWhiteBackground(false);
		pieCurrent.setData(currentData);

		pieBest.setColors(color1, color2, color3); // set the color for the
		// slices
		pieBest.setDrawBlurBackgound(true);
		pieBest.setDrawWhiteBackground(false);
		pieBest.setData(bestData);

		pieRecent.setColors(color1, color2, color3); // set the color for
		// the slices
		pieRecent.setDrawBlurBackgound(true);
		pieRecent.setDrawWhiteBackground(false);
		pieRecent.setData(recentData);

	}

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
        case R.id.rl_piechart_back:
            // Back stops pending frames, resets the play controls and index, and closes the screen
            // with the slide-back animation.
            handlerPlayback.removeCallbacks(runnablePlayback);
            imgv_play.setBackgroundResource(R.drawable.img_play_white);
            tv_play_stop.setText("PLAY");
            index = 0;
            seekbar.setProgress(0);
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            break;

        case R.id.rl_play_stop:
        	// Pausing keeps the current window and leaves the seek bar enabled for scrubbing. It
        	// sets isZoomIn so the zoom button would start playback.
        	if (isPlaying){

                seekbar.setEnabled(true);
                isPlaying = false;
                tv_play_stop.setText("PLAY");
                imgv_play.setBackgroundResource(R.drawable.img_play_white);
                handlerPlayback.removeCallbacks(runnablePlayback);
                isZoomIn =true;

            }else {
                seekbar.setEnabled(true);

            	isZoomIn = false;
            	Log.e(tag, "Size"+chart_comparescreen.getFrameSize());
                // The graph is cleared only when it is not already a 20-frame window. After a
                // pause playback continues on the same window, while coming from the 60-frame
                // static view starts empty.
                if(chart_comparescreen.getFrameSize()!=20){
                	chart_comparescreen.clear();

                }
                chart_comparescreen.setDrawFirstCircle(true);
                chart_comparescreen.reDraw();

                liSeekBar.setVisibility(View.VISIBLE);
                // The seek bar spans sample indices 0 to size - 1.
                seekbar.setMax(size - 1);
                if (size >= 20) {
                	
                	chart_comparescreen.setFrameSize(20);
                	
                	// A new listener replaces the old one on each start. The drag callbacks hand
                	// control back to runnablePlayback through isDrag and indexSeekbar.
                	seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                		@Override
                		public void onStopTrackingTouch(SeekBar seekBar) {
                			indexSeekbar = seekBar.getProgress();
                		}

                		@Override
                		public void onStartTrackingTouch(SeekBar seekBar) {
                			handlerPlayback.removeCallbacks(runnablePlayback);
                			imgv_play.setBackgroundResource(R.drawable.img_play_white);
                			tv_play_stop.setText("PLAY");
                			isDrag =true;
                			isPlaying = false;
                			isPause = false;
                		}

                		@Override
                		public void onProgressChanged(SeekBar seekBar, int progress,
                				boolean fromUser) {  

                			// Moving to progress p redraws the window p - 20 to p - 1. For
                			// example, p = 50 pushes samples 30 through 49, scaled by 100, in the
                			// usual six-slot order.
                			if (progress >= 20) {
                				float interestData = 0,engagementData = 0,excitementData = 0,stressData = 0,relaxationData = 0,focusData = 0;
                				for (int j = 0; j < 20; j++) {
                					if (isDrawInterest) {
                                        interestData = getAffData.affData.listRawInterest.get((progress - 20 + j)).floatValue() * 100f;
                                    }
                					if (isDrawEngagement) {
                                        engagementData = getAffData.affData.listRawEngagement.get((progress - 20 + j)).floatValue() *100f;
                                    }
                					if (isDrawExcitement) {
                                        excitementData = getAffData.affData.listRawExcitement.get((progress - 20 + j)).floatValue() *100f;
                                    }
                					if (isDrawStress) {
                                        stressData = getAffData.affData.listRawStress.get((progress - 20 + j)).floatValue() *100f;
                                    }
                					if (isDrawRelaxation) {
                                        relaxationData = getAffData.affData.listRawRelaxation.get((progress - 20 + j)).floatValue() *100f;
                                    }
                					if (isDrawFocus) {
                                        focusData = getAffData.affData.listRawFocus.get((progress - 20 + j)).floatValue() *100f;
                                    }
									float[] data = {interestData, engagementData, excitementData, focusData, stressData,
											relaxationData};
									chart_comparescreen.addData(data);



                        }
                			}else {
                				// Positions below 20 cannot fill a window, so the bar snaps to 20.
                				// That call re-enters this listener and draws samples 0 through
                				// 19.
                				seekbar.setProgress(20);
                			}
                		}
                	});
                }
                else{
                	// Short sessions show every sample at once. index = size makes the first tick
                	// hit the end check, and 500 ms later the static view is restored.
                	chart_comparescreen.setFrameSize(size);
                	seekbar.setEnabled(false);
                	index = size;
                }

                if(size < 20){
                	chart_comparescreen.setFrameSize(size);

                }else{
                	chart_comparescreen.setFrameSize(20);	
                }
                /**
                 * START PLAYING CHARTS 
                 */
                isPause = false;
                // The first frame is posted 100 ms later. After that runnablePlayback schedules
                // itself.
                isPlaying = true;
                imgv_play.setBackgroundResource(R.drawable.img_stop_white);
                tv_play_stop.setText("STOP");
                handlerPlayback.postDelayed(runnablePlayback, 100L);
            	
			}

        	break;

        case R.id.rl_pie_current:
        	/**
        	 * Detail Pie chart
        	 */
        	Intent i = new Intent(this, Activity_Piechart_Detail.class);
        	// The detail screen gets the selected metric code, the whole session and which pie was
        	// tapped: current, best or recent.
        	Bundle bd = new Bundle();
        	bd.putInt("MetricType", curMetricType);//(0:interest, 1:excitement, 2:engagement, 3: focus, 4:stress, 5: relaxtion)
        	bd.putSerializable("sessionData", sessionData);
        	bd.putString("dataType", "current");
        	i.putExtras(bd);
        	startActivity(i);
        	overridePendingTransition(R.anim.right_in, R.anim.left_out);
        	break;
    	
        case R.id.pie_best_chart:
        	/**
        	 * Detail Pie chart
        	 */
        	Intent iBest = new Intent(this, Activity_Piechart_Detail.class);
        	Bundle bdBest = new Bundle();
        	bdBest.putInt("MetricType", curMetricType);//(0:interest, 1:excitement, 2:engagement, 3: focus, 4:stress, 5: relaxtion)
        	bdBest.putSerializable("sessionData", sessionData);
        	bdBest.putString("dataType", "best");
        	iBest.putExtras(bdBest);
        	startActivity(iBest);
        	overridePendingTransition(R.anim.right_in, R.anim.left_out);
        	break;
        case R.id.pie_recent_chart:
        	/**
        	 * Detail Pie chart
        	 */
        	Intent iRecent = new Intent(this, Activity_Piechart_Detail.class);
        	Bundle bdRecent = new Bundle();
        	bdRecent.putInt("MetricType", curMetricType);//(0:interest, 1:excitement, 2:engagement, 3: focus, 4:stress, 5: relaxtion)
        	bdRecent.putSerializable("sessionData", sessionData);
        	bdRecent.putString("dataType", "recent");
        	iRecent.putExtras(bdRecent);
        	startActivity(iRecent);
        	overridePendingTransition(R.anim.right_in, R.anim.left_out);
        	break;
		case R.id.rl_row3_stress:
			// The first tap on a row isolates that metric and the second restores all of them. For
			// example, with all flags true, tapping stress makes stress_check false, so the graph
			// shows only stress (if it has data) and the other rows turn dark.
			curMetricType = 4;
			tv_desc_content.setText(Html.fromHtml(getResources().getString(
					R.string.Stress_description)));
			
            stress_check =!stress_check;
			// The tapped row is painted as selected before the branch, and enableAllMetrics
			// repaints every row when the branch restores all metrics.
			enableStressMetricsColor();
        	if (stress_check == false){
        		chart_comparescreen.setEnableAllGraph(false);
        		if (isDrawStress) {
        			chart_comparescreen.setEnableStress(true);
                }
            	disableInterestMetricsColor();
            	disableExcitementMetricsColor();
            	disableEngagementMetricsColor();
				disableFocusMetricsColor();
            	disableRelaxationMetricsColor();
            	setActiveMetricsClicked();
            }
            else{
            	enableAllMetrics();
            }
            // The graph is redrawn before setData. checkQualityPiechart runs last because it makes
            // the final decision on pie and overlay visibility for the tapped metric.
            chart_comparescreen.reDraw();
			setData(4);
			checkQualityPiechart(isDrawStress, stress_check, 4);
			break;
		case R.id.rl_row1_excitement:
			// Tapping excitement while another metric is isolated goes straight to excitement:
			// disableStressMetricsColor and the others reset their flags to true, so only
			// excitement_check is false.
			curMetricType = 1;
			tv_desc_content.setText(Html.fromHtml(getResources().getString(
					R.string.Excitement_description)));
			
            excitement_check = !excitement_check;
			enableExcitementMetricsColor();
        	if (excitement_check == false){
        		chart_comparescreen.setEnableAllGraph(false);
        		if (isDrawExcitement) {
        			chart_comparescreen.setEnableExcitement(true);
                }
            	disableInterestMetricsColor();
            	disableEngagementMetricsColor();
            	disableFocusMetricsColor();
            	disableStressMetricsColor();
            	disableRelaxationMetricsColor();
            	setActiveMetricsClicked();
            }
            else{
            	enableAllMetrics();
            }
            chart_comparescreen.reDraw();
			setData(1);
			checkQualityPiechart(isDrawExcitement, excitement_check, 1);
			break;
		case R.id.rl_row2_engagement:
			// When engagement has no data the graph is left with every line disabled, and
			// checkQualityPiechart then shows the low-quality overlay.
			curMetricType = 2;
			tv_desc_content.setText(Html.fromHtml(getResources().getString(
					R.string.Engagement_description)));
			
            engagement_check= !engagement_check;
			enableEngagementMetricsColor();
            if(engagement_check == false){
            	chart_comparescreen.setEnableAllGraph(false);
            	if (isDrawEngagement) {
            		chart_comparescreen.setEnableEngagement(true);
                }
            	disableInterestMetricsColor();
            	disableExcitementMetricsColor();
            	disableFocusMetricsColor();
            	disableStressMetricsColor();
            	disableRelaxationMetricsColor();
            	setActiveMetricsClicked();
            }
            else{
            	enableAllMetrics();
            }
            chart_comparescreen.reDraw();
			setData(2);
			checkQualityPiechart(isDrawEngagement, engagement_check, 2);
			break;
		case R.id.rl_row2_focus:
			// Focus is isolated or restored the same way. setData(3) shows focus figures whichever
			// way the toggle went.
			curMetricType = 3;
			tv_desc_content.setText(Html.fromHtml(getResources().getString(
					R.string.Focus_description)));
			
            focus_check = !focus_check;
			enableFocusMetricsColor();
        	if (focus_check == false){
				chart_comparescreen.setEnableAllGraph(false);
				if (isDrawFocus) {
					chart_comparescreen.setEnableFocus(true);
                }
            	disableInterestMetricsColor();
            	disableExcitementMetricsColor();
            	disableEngagementMetricsColor();
            	disableStressMetricsColor();
            	disableRelaxationMetricsColor();
            	setActiveMetricsClicked();
            }
            else{
            	enableAllMetrics();
            }
            chart_comparescreen.reDraw();
			setData(3);
			checkQualityPiechart( isDrawFocus ,focus_check , 3);
			break;
		case R.id.rl_row1_interest:
			// Interest rows still respond when the metric has no data, because setActiveMetrics
			// attaches the listener in both cases.
			curMetricType = 0;
			tv_desc_content.setText(Html.fromHtml(getResources().getString(
					R.string.Interest_description)));
			
			
			interest_check = !interest_check;
			enableInterestMetricsColor();
            if (interest_check == false){
            	chart_comparescreen.setEnableAllGraph(false);
            	if (isDrawInterest) {
            		chart_comparescreen.setEnableInterest(true);
                }
            	disableExcitementMetricsColor();
            	disableEngagementMetricsColor();
            	disableFocusMetricsColor();
            	disableStressMetricsColor();
            	disableRelaxationMetricsColor();
            	setActiveMetricsClicked();
            }
            else{
            	enableAllMetrics();
            }
            chart_comparescreen.reDraw();
			setData(0);
			checkQualityPiechart(isDrawInterest, interest_check, 0);
			break;
		case R.id.rl_row3_relaxation:
			// Relaxation is code 5, both for the detail screen and for setData.
			curMetricType = 5;
			tv_desc_content.setText(Html.fromHtml(getResources().getString(
					R.string.Relaxation_description)));

			
            relaxation_check = !relaxation_check;
			enableRelaxationMetricsColor();
            if (relaxation_check == false){
            	chart_comparescreen.setEnableAllGraph(false);
            	if (isDrawRelaxation) {
					chart_comparescreen.setEnableRelaxation(true);
                }
            	disableInterestMetricsColor();
            	disableExcitementMetricsColor();
            	disableEngagementMetricsColor();
            	disableFocusMetricsColor();
            	disableStressMetricsColor();
            	setActiveMetricsClicked();
            }
            else{
            	enableAllMetrics();
            }
            chart_comparescreen.reDraw();
            setData(5);
			checkQualityPiechart( isDrawRelaxation, relaxation_check, 5);
			break;
    	
        case R.id.btn_piechart_menu:
        	// The menu opens only when it is not already showing. The top bar is tinted and the
        	// delete and mode buttons are hidden until the dismiss listener restores them.
        	if (listPopup!=null) {
                if(listPopup.isShowing()==false){
                	RelativeLayout rl =(RelativeLayout)findViewById(R.id.rl_piechart_topbar);
                	rl.setBackgroundResource(R.color.menu_setting);
                	btn_menu.setClickable(false);
                    listPopup.show();
                    btn_menu.setBackgroundResource(R.drawable.img_home_menu);
                    btn_piechart_delete.setVisibility(View.GONE);
                    imgv_piechart_mode.setVisibility(View.GONE);
                }
            }
            	break;
    	case R.id.btn_piechart_delete:
    		// Asks for confirmation before deleting, using the marker version and session id read
    		// from the Intent.
    		dialogConfirmDelete(markerVersion,sessionId);
    		
    		break;

    	case R.id.btn_piechart_zoomin:
    		// The start branch repeats the play button's start steps, so zoom in begins playback
    		// from the current index.
    		if (isZoomIn) {
    			seekbar.setEnabled(true);

    			isPause = false;
    			if(chart_comparescreen.getFrameSize()!=20){
                	chart_comparescreen.clear();

                }
                chart_comparescreen.setDrawFirstCircle(true);
                chart_comparescreen.reDraw();

                liSeekBar.setVisibility(View.VISIBLE);
                seekbar.setMax(size - 1);
                if (size >= 20) {

                	chart_comparescreen.setFrameSize(20);
                	
                	seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                		@Override
                		public void onStopTrackingTouch(SeekBar seekBar) {
                			indexSeekbar = seekBar.getProgress();
                		}

                		@Override
                		public void onStartTrackingTouch(SeekBar seekBar) {
                			handlerPlayback.removeCallbacks(runnablePlayback);
                			tv_play_stop.setText("PLAY");
                			imgv_play.setBackgroundResource(R.drawable.img_play_white);
                			isDrag =true;
                			isPlaying = false;
                			isPause = false;

                		}

                		@Override
                		public void onProgressChanged(SeekBar seekBar, int progress,
                				boolean fromUser) {

                			if (progress >= 20) {
                				float interestData = 0,engagementData = 0,excitementData = 0,stressData = 0,relaxationData = 0,focusData = 0;
                				for (int j = 0; j < 20; j++) {
                					if (isDrawInterest) {
                						interestData = getAffData.affData.listRawInterest.get((progress - 20 + j)).floatValue() * 100f;
                                    }
                					if (isDrawEngagement) {
                						engagementData = getAffData.affData.listRawEngagement.get((progress - 20 + j)).floatValue() *100f;
                                    }
                					if (isDrawExcitement) {
                						excitementData = getAffData.affData.listRawExcitement.get((progress - 20 + j)).floatValue() *100f;
                                    }
                					if (isDrawStress) {
                						stressData = getAffData.affData.listRawStress.get((progress - 20 + j)).floatValue() *100f;
                                    }
                					if (isDrawRelaxation) {
                						relaxationData = getAffData.affData.listRawRelaxation.get((progress - 20 + j)).floatValue() *100f;
                                    }
                					if (isDrawFocus) {
                						focusData = getAffData.affData.listRawFocus.get((progress - 20 + j)).floatValue() *100f;
                                    }


                					float[] data = {interestData, engagementData, excitementData, focusData, stressData,
                							relaxationData};
                					chart_comparescreen.addData(data);

                				}
                			}else {
                				seekbar.setProgress(20);
                			}
                		}
                	});
                }
                else{
                	chart_comparescreen.setFrameSize(size);
                	seekbar.setEnabled(false);
                }
                if(size < 20){
                	chart_comparescreen.setFrameSize(size);
                   
                }else{
                	chart_comparescreen.setFrameSize(20);

                }
                /**
                 * START PLAYING CHARTS 
                 */
                isPause = false;
                isPlaying = true;
                imgv_play.setBackgroundResource(R.drawable.img_stop_white);
                tv_play_stop.setText("STOP");
                handlerPlayback.postDelayed(runnablePlayback, 100L);
            	
            }else {
                // Zoom out stops playback and returns to the static 60-frame view. It also resets
                // the duration text, the seek bar and all six row numbers to the session's stored
                // values.
                isPause = true;
                isPlaying = false;
                handlerPlayback.removeCallbacks(runnablePlayback);
                tv_playback_time.setText(sessionData.getCurrentDuration());
                seekbar.setProgress(0);
                liSeekBar.setVisibility(View.GONE);
                chart_comparescreen.clear();
                chart_comparescreen.setDrawFirstCircle(false);
				chart_comparescreen.setFrameSize(60);
                chart_comparescreen.addStaticData(tempdata);
                tv_row1_num_interest.setText(""+sessionData.getCurrentInterestScore());
                tv_row1_num_excitement.setText(""+sessionData.getCurrentExcitementScore());
                tv_row2_num_engagement.setText(""+sessionData.getCurrentEngagementScore());
                tv_row2_num_focus.setText(""+sessionData.getCurrentFocusScore());
                tv_row3_num_stress.setText(""+sessionData.getCurrentStressScore());
                tv_row3_num_relaxation.setText(""+sessionData.getCurrentRelaxationScore());
                imgv_play.setBackgroundResource(R.drawable.img_play_white);
                tv_play_stop.setText("PLAY");
            }
    		// Flips after either branch, so successive taps alternate between starting playback
    		// and returning to the static view.
    		isZoomIn = (isZoomIn) ? false : true;
    		break;
        case R.id.imgv_playback_piechart_mode:

            if(isGraphMode == false) {
            	// The graph overlay is checked before the graph becomes visible.
            	checkQualityGraph();
            	modeComparePlayback = 1;
                // The seek bar is shown with the graph only while playing. In pie view it is
                // always hidden.
                if(true == isPlaying){
                	liSeekBar.setVisibility(View.VISIBLE);
                }
                seperator_compare.setVisibility(View.GONE);
                Pyze.clickPlaybackGraph(getApplication());
                imgv_piechart_mode.setBackgroundResource(R.drawable.img_piechart_black);
                rl_piechart_graph.startAnimation(AnimationUtils.loadAnimation(this,R.anim.fade_in));
				// Fade-outs run only on a view that is on screen, so a hidden view is never
				// animated.
				if (rl_pie_All.isShown()) {
					rl_pie_All.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
				}
                rl_pie_All.setVisibility(View.GONE);
                rl_piechart_graph.setVisibility(View.VISIBLE);
            } else {
                modeComparePlayback = 0;
                Pyze.clickPlaybackPieChart(getApplication());
                seperator_compare.setVisibility(View.VISIBLE);
                liSeekBar.setVisibility(View.GONE);
                imgv_piechart_mode.setBackgroundResource(R.drawable.img_graph_black);
				if (rl_piechart_graph.isShown()) {
					rl_piechart_graph.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
				}
                rl_pie_All.setVisibility(View.VISIBLE);
                rl_piechart_graph.setVisibility(View.GONE);
            }
            // Flipped last, so the branch above always acts on the mode the user is leaving.
            isGraphMode = (isGraphMode) ? false : true;

            break;
		default:
			break;
    	}
    }

    private void enableAllMetrics(){
        // When no metric has data, all four pie containers are hidden and both low-quality
        // overlays are shown. Otherwise all four containers are shown, and the setData and
        // checkQualityPiechart calls that follow in onClick decide again for the best and recent
        // cards.
        if(!isDrawInterest&&!isDrawExcitement&&!isDrawEngagement&&!isDrawFocus&&!isDrawStress&&!isDrawRelaxation) {
            rl_pie_curent.setVisibility(View.GONE);
            rl_pie_best.setVisibility(View.GONE);
            rl_pie_recent.setVisibility(View.GONE);
            rl_pie_community.setVisibility(View.GONE);
            rl_low_contact_quality.setVisibility(View.VISIBLE);
            rl_low_contact_quality_piechart.setVisibility(View.VISIBLE);
        } else{
            rl_pie_curent.setVisibility(View.VISIBLE);
            rl_pie_best.setVisibility(View.VISIBLE);
            rl_pie_recent.setVisibility(View.VISIBLE);
            rl_pie_community.setVisibility(View.VISIBLE);
            rl_low_contact_quality.setVisibility(View.INVISIBLE);
            rl_low_contact_quality_piechart.setVisibility(View.INVISIBLE);
        }
        // Every flag returns to true, which ends any isolation.
        interest_check=true;
        excitement_check=true;
        engagement_check=true;
        focus_check=true;
        stress_check=true;
        relaxation_check=true;

        enableInterestMetricsColor();
        enableEngagementMetricsColor();
        enableExcitementMetricsColor();
        enableFocusMetricsColor();
        enableStressMetricsColor();
        enableRelaxationMetricsColor();

        // All graphs are enabled first, then each metric's line is set from its isDraw flag, so
        // metrics without data stay off.
        chart_comparescreen.setEnableAllGraph(true);

        chart_comparescreen.setEnableInterest(isDrawInterest);
        chart_comparescreen.setEnableFocus(isDrawFocus);
        chart_comparescreen.setEnableExcitement(isDrawExcitement);
        chart_comparescreen.setEnableEngagement(isDrawEngagement);
        chart_comparescreen.setEnableStress(isDrawStress);
        chart_comparescreen.setEnableRelaxation(isDrawRelaxation);

        // Rows of metrics without data are greyed again after the colour loop above painted every
        // row.
        setActiveMetricsClicked();
    }

    private void disableExcitementMetricsColor(){
        // Sets the flag to true so this metric is no longer isolated. The row gets the muted
        // style: dark background with text in the metric's colour.
        excitement_check=true;
        rl_row1_excitement.setBackgroundResource(R.color.black_color);
        tv_row1_excitement.setTextColor(ContextCompat.getColor(this, R.color.excitementColor));
        tv_row1_num_excitement.setTextColor(ContextCompat.getColor(this, R.color.excitementColor));
    }

    private void disableInterestMetricsColor(){
        // Also clears any interest isolation as a side effect of greying the row.
        interest_check=true;
        rl_row1_interest.setBackgroundResource(R.color.black_color);
        tv_row1_interest.setTextColor(ContextCompat.getColor(this, R.color.interestColor));
        tv_row1_num_interest.setTextColor(ContextCompat.getColor(this, R.color.interestColor));
    }

    private void disableEngagementMetricsColor(){
        engagement_check=true;
        rl_row2_engagement.setBackgroundResource(R.color.black_color);
        tv_row2_engagement.setTextColor(ContextCompat.getColor(this, R.color.engagementColor));
        tv_row2_num_engagement.setTextColor(ContextCompat.getColor(this, R.color.engagementColor));
    }

    private void disableFocusMetricsColor(){
        focus_check=true;
        rl_row2_focus.setBackgroundResource(R.color.black_color);
        tv_row2_focus.setTextColor(ContextCompat.getColor(this, R.color.focusColor));
        tv_row2_num_focus.setTextColor(ContextCompat.getColor(this, R.color.focusColor));
    }

    private void disableStressMetricsColor(){
        stress_check=true;
        rl_row3_stress.setBackgroundResource(R.color.black_color);
        tv_row3_stress.setTextColor(ContextCompat.getColor(this, R.color.stressColor));
        tv_row3_num_stress.setTextColor(ContextCompat.getColor(this, R.color.stressColor));
    }

    private void disableRelaxationMetricsColor(){
        relaxation_check=true;
        rl_row3_relaxation.setBackgroundResource(R.color.black_color);
        tv_row3_relaxation.setTextColor(ContextCompat.getColor(this, R.color.relaxationColor));
        tv_row3_num_relaxation.setTextColor(ContextCompat.getColor(this, R.color.relaxationColor));
    }

    private void enableExcitementMetricsColor(){
        // Selected style: metric-coloured background with black text. Unlike the disable methods,
        // this leaves the check flag as it is.
        rl_row1_excitement.setBackgroundResource(R.color.excitementColor);
        tv_row1_excitement.setTextColor(ContextCompat.getColor(this, R.color.black_color));
        tv_row1_num_excitement.setTextColor(ContextCompat.getColor(this, R.color.black_color));
    }

    private void enableInterestMetricsColor(){
        rl_row1_interest.setBackgroundResource(R.color.interestColor);
        tv_row1_interest.setTextColor(ContextCompat.getColor(this, R.color.black_color));
        tv_row1_num_interest.setTextColor(ContextCompat.getColor(this, R.color.black_color));
    }

    private void enableEngagementMetricsColor(){
        rl_row2_engagement.setBackgroundResource(R.color.engagementColor);
        tv_row2_engagement.setTextColor(ContextCompat.getColor(this, R.color.black_color));
        tv_row2_num_engagement.setTextColor(ContextCompat.getColor(this, R.color.black_color));

    }

    private void enableFocusMetricsColor(){
        rl_row2_focus.setBackgroundResource(R.color.focusColor);
        tv_row2_focus.setTextColor(ContextCompat.getColor(this, R.color.black_color));
        tv_row2_num_focus.setTextColor(ContextCompat.getColor(this, R.color.black_color));

    }

    private void enableStressMetricsColor(){
        rl_row3_stress.setBackgroundResource(R.color.stressColor);
        tv_row3_stress.setTextColor(ContextCompat.getColor(this, R.color.black_color));
        tv_row3_num_stress.setTextColor(ContextCompat.getColor(this, R.color.black_color));

    }

    private void enableRelaxationMetricsColor(){
        rl_row3_relaxation.setBackgroundResource(R.color.relaxationColor);
        tv_row3_relaxation.setTextColor(ContextCompat.getColor(this, R.color.black_color));
        tv_row3_num_relaxation.setTextColor(ContextCompat.getColor(this, R.color.black_color));

    }

    private void AddPerfornmanceMetricsDataForSession() {

        // Each non-empty list sets its flag and overwrites size. For example, with engagement 300
        // entries and relaxation 298, size ends up 298.
        if(getAffData.affData.listRawEngagement.size()!=0){
            isDrawEngagement=true;
            size=getAffData.affData.listRawEngagement.size();
        }

        if (getAffData.affData.listRawExcitement.size()!=0) {
            isDrawExcitement=true;
            size=getAffData.affData.listRawExcitement.size();
        }

        if (getAffData.affData.listRawInterest.size()!=0){
            isDrawInterest=true;
            size=getAffData.affData.listRawInterest.size();
        }

        if (getAffData.affData.listRawFocus.size()!=0 ){
            isDrawFocus=true;
            size=getAffData.affData.listRawFocus.size();
        }

        if (getAffData.affData.listRawStress.size()!=0) {
            isDrawStress=true;
            size=getAffData.affData.listRawStress.size();
        }

        if (getAffData.affData.listRawRelaxation.size()!=0) {
            isDrawRelaxation=true;
            size=getAffData.affData.listRawRelaxation.size();
        }
        // The current-session pies are rebuilt from the pie-chart raw lists, overwriting any
        // current pie data that came with the Intent.
        sessionData.setCurrentInterestPieChartData(getScorePieChart(getAffData.affData.listRawInterestPieChart));
        sessionData.setCurrentExcitementPieChartData(getScorePieChart(getAffData.affData.listRawExcitementPieChart));
        sessionData.setCurrentEngagementPieChartData(getScorePieChart(getAffData.affData.listRawEngagementPieChart));
        sessionData.setCurrentFocusPieChartData(getScorePieChart(getAffData.affData.listRawFocusPieChart));
        sessionData.setCurrentStressPieChartData(getScorePieChart(getAffData.affData.listRawStressPieChart));
        sessionData.setCurrentRelaxationPieChartData(getScorePieChart(getAffData.affData.listRawRelaxationPieChart));

        // With size 0 no tempdata is built and no lines are enabled on the graph.
        if (size != 0) {
            tempdata = new float[6][size];

            for (int i = 0; i < 6; i++) {
                tempdata[i] = new float[size];
            }
            // Rows of metrics without data keep their initial zeros.
            for (int i=0;i<size;i++){
                if(isDrawInterest)
                tempdata[0][i]=getAffData.affData.listRawInterest.get(i) * 100;
                if(isDrawEngagement)
                tempdata[1][i]=getAffData.affData.listRawEngagement.get(i) * 100;
                if(isDrawExcitement)
                tempdata[2][i]=getAffData.affData.listRawExcitement.get(i) * 100;
                if(isDrawFocus)
                tempdata[3][i]=getAffData.affData.listRawFocus.get(i) * 100;
                if(isDrawStress)
                tempdata[4][i]=getAffData.affData.listRawStress.get(i) * 100;
                if(isDrawRelaxation)
                tempdata[5][i]=getAffData.affData.listRawRelaxation.get(i) * 100;
            }

            // The graph shows only metrics whose lists were non-empty.
            chart_comparescreen.setEnableInterest(isDrawInterest);
            chart_comparescreen.setEnableFocus(isDrawFocus);
            chart_comparescreen.setEnableExcitement(isDrawExcitement);
            chart_comparescreen.setEnableEngagement(isDrawEngagement);
            chart_comparescreen.setEnableStress(isDrawStress);
            chart_comparescreen.setEnableRelaxation(isDrawRelaxation);

            // When called from handler on the UI thread, runOnUiThread runs the block at once. The
            // full session is then drawn as the static graph.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chart_comparescreen.addStaticData(tempdata);
                }
            });
        }
    }

    /** Input: raw metric values
     * output: percent of High - Average - Low
     *
     */
    private float[] getScorePieChart(ArrayList<Float> listRaw) {
        // Null or empty input returns {0, 0, 0}, which isPieChartDataEmpty treats as no data.
        float[] temp = {0.0f, 0.0f, 0.0f};
        if(listRaw == null || listRaw.size() == 0)
           return temp;

        int total = listRaw.size();
        int high = 0;
        int med = 0;
        int low = 0;

        // Values up to 0.3 count as low, above 0.3 up to 0.6 as medium, and above 0.6 as high.
        for (int i = 0; i < total; i++) {
            if(listRaw.get(i) <= 0.3) {
                low++;
            } else if (listRaw.get(i) <= 0.6 && listRaw.get(i) > 0.3) {
                med++;
            } else if (listRaw.get(i) > 0.6) {
                high++;
            }
        }
        // Counts become percentages of all samples. For example, [0.2, 0.5, 0.7, 0.9] gives high
        // 2, medium 1, low 1, which becomes {50, 25, 25}.
        temp[0] = (high*100.0f) / total;
        temp[1] = (med*100.0f) / total;
        temp[2] = (low*100.0f) / total;

        return temp;
    }

    /**
     * The body is empty, so the system back key does nothing on this screen. Only the on-screen
     * back button closes it.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Rows with data get the selected style. Rows without data get a dark-grey background with
     * their number hidden. Every row keeps its click listener either way.
     */
    private void setActiveMetrics() {

        if (isDrawInterest) {
            rl_row1_interest.setBackgroundResource(R.color.interestColor);
            tv_row1_interest.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row1_num_interest.setTextColor(ContextCompat.getColor(this, R.color.black_color));

            rl_row1_interest.setOnClickListener(this);
        }
        else {
            rl_row1_interest.setBackgroundResource(R.color.darkgray);
            tv_row1_interest.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row1_num_interest.setVisibility(View.INVISIBLE);


            rl_row1_interest.setOnClickListener(this);
        }

        if (isDrawExcitement) {
            rl_row1_excitement.setOnClickListener(this);
            rl_row1_excitement.setBackgroundResource(R.color.excitementColor);
            tv_row1_excitement.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row1_num_excitement.setTextColor(ContextCompat.getColor(this, R.color.black_color));
        }
        else {

            rl_row1_excitement.setOnClickListener(this);
            rl_row1_excitement.setBackgroundResource(R.color.darkgray);
            tv_row1_excitement.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row1_num_excitement.setVisibility(View.INVISIBLE);
        }

        if (isDrawEngagement) {
            rl_row2_engagement.setOnClickListener(this);
            rl_row2_engagement.setBackgroundResource(R.color.engagementColor);
            tv_row2_engagement.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row2_num_engagement.setTextColor(ContextCompat.getColor(this, R.color.black_color));
        }
        else {
            rl_row2_engagement.setOnClickListener(this);
            rl_row2_engagement.setBackgroundResource(R.color.darkgray);
            tv_row2_engagement.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row2_num_engagement.setVisibility(View.INVISIBLE);
        }

        if (isDrawFocus) {
            rl_row2_focus.setOnClickListener(this);
            rl_row2_focus.setBackgroundResource(R.color.focusColor);
            tv_row2_focus.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row2_num_focus.setTextColor(ContextCompat.getColor(this, R.color.black_color));
        }
        else {
            rl_row2_focus.setOnClickListener(this);
            rl_row2_focus.setBackgroundResource(R.color.darkgray);
            tv_row2_focus.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row2_num_focus.setVisibility(View.INVISIBLE);
        }

        if (isDrawStress) {
            rl_row3_stress.setOnClickListener(this);
            rl_row3_stress.setBackgroundResource(R.color.stressColor);
            tv_row3_stress.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row3_num_stress.setTextColor(ContextCompat.getColor(this, R.color.black_color));
        }
        else {
            rl_row3_stress.setOnClickListener(this);
            rl_row3_stress.setBackgroundResource(R.color.darkgray);
            tv_row3_stress.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row3_num_stress.setVisibility(View.INVISIBLE);
        }

        if (isDrawRelaxation) {
            rl_row3_relaxation.setOnClickListener(this);
            rl_row3_relaxation.setBackgroundResource(R.color.relaxationColor);
            tv_row3_relaxation.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row3_num_relaxation.setTextColor(ContextCompat.getColor(this, R.color.black_color));
        }
        else {
            rl_row3_relaxation.setOnClickListener(this);
            rl_row3_relaxation.setBackgroundResource(R.color.darkgray);
            tv_row3_relaxation.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row3_num_relaxation.setVisibility(View.INVISIBLE);
        }

        // With no metric data at all, both low-quality overlays are shown and the play control is
        // hidden. Otherwise the overlays are hidden and the control is shown.
        if (!(isDrawInterest||isDrawExcitement||isDrawEngagement||isDrawFocus||isDrawStress||isDrawRelaxation)) {
            rl_low_contact_quality.setVisibility(View.VISIBLE);
            rl_low_contact_quality_piechart.setVisibility(View.VISIBLE);
            imgv_play.setVisibility(View.INVISIBLE);
            tv_play_stop.setVisibility(View.INVISIBLE);

        }
        else {
            rl_low_contact_quality.setVisibility(View.INVISIBLE);
            rl_low_contact_quality_piechart.setVisibility(View.INVISIBLE);
            imgv_play.setVisibility(View.VISIBLE);
            tv_play_stop.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rows with data only get their number shown again, keeping whatever style the caller applied.
     * Rows without data are turned grey again.
     */
    private void setActiveMetricsClicked() {
        if (isDrawInterest) {
            tv_row1_num_interest.setVisibility(View.VISIBLE);
        }
        else {
            rl_row1_interest.setBackgroundResource(R.color.darkgray);
            tv_row1_interest.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row1_num_interest.setVisibility(View.INVISIBLE);
        }

        if (isDrawExcitement) {
            tv_row1_num_excitement.setVisibility(View.VISIBLE);
        }
        else {
            rl_row1_excitement.setBackgroundResource(R.color.darkgray);
            tv_row1_excitement.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row1_num_excitement.setVisibility(View.INVISIBLE);
        }

        if (isDrawEngagement) {
            tv_row2_num_engagement.setVisibility(View.VISIBLE);
        }
        else {
            rl_row2_engagement.setBackgroundResource(R.color.darkgray);
            tv_row2_engagement.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row2_num_engagement.setVisibility(View.INVISIBLE);
        }

        if (isDrawFocus) {
            tv_row2_num_focus.setVisibility(View.VISIBLE);
        }
        else {
            rl_row2_focus.setBackgroundResource(R.color.darkgray);
            tv_row2_focus.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row2_num_focus.setVisibility(View.INVISIBLE);
        }

        if (isDrawStress) {
            tv_row3_num_stress.setVisibility(View.VISIBLE);
        }
        else {
            rl_row3_stress.setBackgroundResource(R.color.darkgray);
            tv_row3_stress.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row3_num_stress.setVisibility(View.INVISIBLE);
        }

        if (isDrawRelaxation) {
            tv_row3_num_relaxation.setVisibility(View.VISIBLE);
        }
        else {
            rl_row3_relaxation.setBackgroundResource(R.color.darkgray);
            tv_row3_relaxation.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            tv_row3_num_relaxation.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Mode 0 makes every row clickable. Mode 1 makes clickable only the rows whose metric has
     * data.
     */
    private void setClickableMetricsGraph(){
        switch (modeComparePlayback){
            case 0:
                rl_row1_interest.setClickable(true);
                rl_row1_interest.setOnClickListener(this);
                rl_row1_excitement.setClickable(true);
                rl_row1_excitement.setOnClickListener(this);
                rl_row2_engagement.setClickable(true);
                rl_row2_engagement.setOnClickListener(this);
                rl_row2_focus.setClickable(true);
                rl_row2_focus.setOnClickListener(this);
                rl_row3_stress.setClickable(true);
                rl_row3_stress.setOnClickListener(this);
                rl_row3_relaxation.setClickable(true);
                rl_row3_relaxation.setOnClickListener(this);
                break;
            case 1:
                if (isDrawInterest) {
                    rl_row1_interest.setClickable(true);
                    rl_row1_interest.setOnClickListener(this);
                }
                else {
                    rl_row1_interest.setClickable(false);
                }

                if (isDrawExcitement) {
                    rl_row1_excitement.setClickable(true);
                    rl_row1_excitement.setOnClickListener(this);
                }
                else {
                    rl_row1_excitement.setClickable(false);
                }

                if (isDrawEngagement) {
                    rl_row2_engagement.setClickable(true);
                    rl_row2_engagement.setOnClickListener(this);
                }
                else {
                    rl_row2_engagement.setClickable(false);
                }

                if (isDrawFocus) {
                    rl_row2_focus.setClickable(true);
                    rl_row2_focus.setOnClickListener(this);
                }
                else {
                    rl_row2_focus.setClickable(false);
                }

                if (isDrawStress) {
                    rl_row3_stress.setClickable(true);
                    rl_row3_stress.setOnClickListener(this);
                }
                else {
                    rl_row3_stress.setClickable(false);
                }

                if (isDrawRelaxation) {
                    rl_row3_relaxation.setClickable(true);
                    rl_row3_relaxation.setOnClickListener(this);
                }
                else {
                    rl_row3_relaxation.setClickable(false);
                }
                break;
        }
    }

    private void checkQualityGraph()
    {
        // Acts only when no metric is isolated. The graph overlay is then shown only when no
        // metric has any data.
        if (interest_check && excitement_check && engagement_check && focus_check && stress_check && relaxation_check)
        {
            rl_low_contact_quality.setVisibility(View.INVISIBLE);
            if(isDrawInterest || isDrawExcitement||isDrawEngagement ||isDrawFocus||isDrawStress ||isDrawRelaxation)
            {
                rl_low_contact_quality.setVisibility(View.INVISIBLE);
            }else
            rl_low_contact_quality.setVisibility(View.VISIBLE);
        }
    }

    private void checkQualityPiechart(boolean isDraw, boolean isCheck, int metricType)
    {
        // When the metric has data, the best and recent cards are decided by the same rules as in
        // setData, and the current and community cards and both overlays are set for a normal
        // view.
        if(isDraw)
        {
            switch (metricType)
            {
                case 0://interest
                    if(!isPieChartDataEmpty(sessionData.getBestInterestPieChartData())&&(sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1)&&( !sessionData.getBestInterestDateTime().equals("")&&!sessionData.getBestInterestDuration().equals("00:00:00")))
                        rl_pie_best.setVisibility(View.VISIBLE);
                    else rl_pie_best.setVisibility(View.GONE);

                    // The recent card here also requires a recent date and a duration other than
                    // "00:00:00", the same rule setData applies after its switch.
                    if(!isPieChartDataEmpty(sessionData.getRecentInterestPieChartData())&&(!sessionData.getRecentDateTime().equals("")&&!sessionData.getRecentDuration().equals("00:00:00")&&sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1))
                        rl_pie_recent.setVisibility(View.VISIBLE);
                    else rl_pie_recent.setVisibility(View.GONE);
                    break;
                case 1://Excitement
                    if(!isPieChartDataEmpty(sessionData.getBestExcitementPieChartData())&&(sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1)&&(!sessionData.getBestExcitementDateTime().equals("")&&!sessionData.getBestExcitementDuration().equals("00:00:00")))
                        rl_pie_best.setVisibility(View.VISIBLE);
                    else rl_pie_best.setVisibility(View.GONE);

                    if(!isPieChartDataEmpty(sessionData.getRecentExcitementPieChartData())&&(!sessionData.getRecentDateTime().equals("")&&!sessionData.getRecentDuration().equals("00:00:00")&&sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1))
                        rl_pie_recent.setVisibility(View.VISIBLE);
                    else rl_pie_recent.setVisibility(View.GONE);
                    break;
                case 2://Engagement
                    if(!isPieChartDataEmpty(sessionData.getBestEngagementPieChartData())&&(sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1)&&(!sessionData.getBestEngagementDateTime().equals("")&&!sessionData.getBestEngagementDuration().equals("00:00:00")))
                        rl_pie_best.setVisibility(View.VISIBLE);
                    else rl_pie_best.setVisibility(View.GONE);

                    if(!isPieChartDataEmpty(sessionData.getRecentEngagementPieChartData())&&(!sessionData.getRecentDateTime().equals("")&&!sessionData.getRecentDuration().equals("00:00:00")&&sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1))
                        rl_pie_recent.setVisibility(View.VISIBLE);
                    else rl_pie_recent.setVisibility(View.GONE);
                    break;
                case 3://focus
                    if(!isPieChartDataEmpty(sessionData.getBestFocusPieChartData())&&(sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1)&&(!sessionData.getBestFocusDateTime().equals("")&&!sessionData.getBestFocusDuration().equals("00:00:00")))
                        rl_pie_best.setVisibility(View.VISIBLE);
                    else rl_pie_best.setVisibility(View.GONE);

                    if(!isPieChartDataEmpty(sessionData.getRecentFocusPieChartData())&&(!sessionData.getRecentDateTime().equals("")&&!sessionData.getRecentDuration().equals("00:00:00")&&sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1))
                        rl_pie_recent.setVisibility(View.VISIBLE);
                    else rl_pie_recent.setVisibility(View.GONE);
                    break;
                case 4://Stress
                    if(!isPieChartDataEmpty(sessionData.getBestStressPieChartData())&&(sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1)&&(!sessionData.getBestStressDateTime().equals("")&&!sessionData.getBestStressDuration().equals("00:00:00")))
                        rl_pie_best.setVisibility(View.VISIBLE);
                    else rl_pie_best.setVisibility(View.GONE);

                    if(!isPieChartDataEmpty(sessionData.getRecentStressPieChartData())&&(!sessionData.getRecentDateTime().equals("")&&!sessionData.getRecentDuration().equals("00:00:00")&&sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1))
                        rl_pie_recent.setVisibility(View.VISIBLE);
                    else rl_pie_recent.setVisibility(View.GONE);
                    break;
                case 5://Relaxation
                    if(!isPieChartDataEmpty(sessionData.getBestRelaxationPieChartData())&&(sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1)&&(!sessionData.getBestRelaxationDateTime().equals("")&&!sessionData.getBestRelaxationDuration().equals("00:00:00")))
                        rl_pie_best.setVisibility(View.VISIBLE);
                    else rl_pie_best.setVisibility(View.GONE);

                    if(!isPieChartDataEmpty(sessionData.getRecentRelaxationPieChartData())&&(!sessionData.getRecentDateTime().equals("")&&!sessionData.getRecentDuration().equals("00:00:00")&&sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1))
                        rl_pie_recent.setVisibility(View.VISIBLE);
                    else rl_pie_recent.setVisibility(View.GONE);
                    break;
            }



            rl_pie_curent.setVisibility(View.VISIBLE);
            rl_pie_community.setVisibility(View.VISIBLE);
            rl_low_contact_quality.setVisibility(View.INVISIBLE);
            rl_low_contact_quality_piechart.setVisibility(View.INVISIBLE);
        }
        else
        {
            // Without data for the selected metric, every pie container is hidden and the pie
            // overlay is shown.
            rl_pie_curent.setVisibility(View.GONE);
            rl_pie_best.setVisibility(View.GONE);
            rl_pie_recent.setVisibility(View.GONE);
            rl_pie_community.setVisibility(View.GONE);

            // The graph overlay is shown only when this metric is isolated. For example, tapping a
            // grey row for a metric without data hides every line and reveals the overlay.
            if(isCheck)
            {
                rl_low_contact_quality.setVisibility(View.INVISIBLE);

            }else
                rl_low_contact_quality.setVisibility(View.VISIBLE);

            rl_low_contact_quality_piechart.setVisibility(View.VISIBLE);
        }


    }
    /*
    * This function use for split duration when get from report
    * typeMetric là metric hiện tại
    * get duration via start sample and end sample; the last matching record wins
    * */
    private int setDurationMetricVer3(JSONObject reportObj,String tagObj,int typeMetric,int startSample,int endSample)
    {
        // Stays 0 when nothing matches, so the histogram lookup then falls back to the first
        // record.
        int indexRecord=0;;
        try {
            if (reportObj.has("activityScores")) {
                JSONArray jsonArray1 = reportObj.getJSONArray("activityScores");
                if (jsonArray1.length() != 0 ) {
                    for(int i=0;i<jsonArray1.length();i++)
                    {
                        JSONObject j = jsonArray1.getJSONObject(i);
                        // The match is a case-insensitive substring test. For example, the tag
                        // "Focus" matches the marker name "deep-focus,study".
                        if(j.getJSONObject("marker").getString("name").toLowerCase().contains(tagObj.toLowerCase()))
                        {
                            // The marker must span exactly the same sample range as the best entry
                            // found in handleJSon.
                            if(j.getJSONObject("marker").getInt("start_sample")==startSample && j.getJSONObject("marker").getInt("end_sample") == endSample )
                            {
                                indexRecord=i;
                                if(j.has("duration"))
                                {
                                    int duration =j.getInt("duration");
                                    // These codes follow handleJSon's order: 0 interest, 1
                                    // engagement, 2 relaxation, 3 focus, 4 stress, 5 excitement.
                                    // That order is not the 0 to 5 order used by setData.
                                    switch (typeMetric)
                                    {
                                        case 3://focus
                                            sessionData.setBestFocusDuration(getDuration(duration));
                                            // The marker's start_time replaces the collection_date
                                            // that handleJSon stored earlier for this metric.
                                            sessionData.setBestFocusDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                        case 5://excitement
                                            sessionData.setBestExcitementDuration(getDuration(duration));
                                            sessionData.setBestExcitementDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                        case 2://relaxation
                                            sessionData.setBestRelaxationDuration(getDuration(duration));
                                            sessionData.setBestRelaxationDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                        case 1://engagement
                                            sessionData.setBestEngagementDuration(getDuration(duration));
                                            sessionData.setBestEngagementDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                        case 0://interest
                                            sessionData.setBestInterestDuration(getDuration(duration));
                                            sessionData.setBestInterestDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                        case 4://stress
                                            sessionData.setBestStressDuration(getDuration(duration));
                                            sessionData.setBestStressDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                    }

                                }

                            }
                        }

                    }


                }
            }
        }catch (JSONException er)
        {

        }
        // A JSON error stops the search and returns whatever index was found before it.
        return indexRecord;

    }
    /*
    * This function use for split duration when get from report
    * typeMetric là metric hiện tại
    * use typeMetric to take the duration of the first record
    * */
    private void setDurationMetricVer2(JSONObject reportObj,int typeMetric)
    {
        try {
            if (reportObj.has("activityScores")) {
                JSONArray jsonArray1 = reportObj.getJSONArray("activityScores");
                if (jsonArray1.length() != 0 ) {
                    // Only the first record is read. An empty array or a record without "duration"
                    // leaves the stored duration unchanged.
                    JSONObject j = jsonArray1.getJSONObject(0);
                    if(j.has("duration"))
                    {
                        int duration =j.getInt("duration");
                        // Same codes as setDurationMetricVer3. Code 6 also writes the excitement
                        // duration.
                        switch (typeMetric)
                        {
                            case 3://focus
                                sessionData.setBestFocusDuration(getDuration(duration));
                                break;
                            case 5://excitement
                                sessionData.setBestExcitementDuration(getDuration(duration));
                                break;
                            case 2://relaxation
                                sessionData.setBestRelaxationDuration(getDuration(duration));
                                break;
                            case 1://engagement
                                sessionData.setBestEngagementDuration(getDuration(duration));
                                break;
                            case 0://interest
                                sessionData.setBestInterestDuration(getDuration(duration));
                                break;
                            case 4://stress
                                sessionData.setBestStressDuration(getDuration(duration));
                                break;
                            case 6:
                                sessionData.setBestExcitementDuration(getDuration(duration));
                                break;
                        }

                    }
                }
            }
        }catch (JSONException er)
        {

        }

    }

    private void handleJSon(String strResult) {
        try {
            // The payload must contain "tag", "age_group" and the community average object. A
            // missing one throws, skips the remaining parsing and goes straight to the finally
            // block.
            JSONObject jsonObj = new JSONObject(strResult);
            // The tag is trimmed once here, and every later comparison with it ignores case.
            String tagObj = jsonObj.getString("tag").trim();
            JSONObject tempObj;
            JSONArray jsonArray;

            // eeg_count is optional. A value of 0 or 1 later hides the best and recent pie cards.
            if (jsonObj.has("eeg_count")) {
                sessionData.setEegCount(jsonObj.getInt("eeg_count"));
            }

            // Set data best
            if (jsonObj.getString("your_best") != null && !jsonObj.getString("your_best").equals("null") && !jsonObj.getString("your_best").equals("")) {
                JSONObject bestObj = jsonObj.getJSONObject("your_best");
                int startSample, endSample, indexRecord;
                if (bestObj.has("valence")) {
                    tempObj = bestObj.getJSONObject("valence");
                    // Scores arrive as strings holding decimals, which are truncated. For example,
                    // "73.9" becomes 73. The valence block fills the interest fields.
                    sessionData.setBestInterestScore((int) Float.parseFloat(tempObj.getString("max")));
                    tempObj = tempObj.getJSONObject("eeg");
                    // An empty eeg object keeps only the score, leaving the date, duration, tag
                    // and pie fields unchanged.
                    if (!tempObj.toString().equals("{}")) {
                        if (tempObj.has("collection_date")) {
                            sessionData.setBestInterestDateTime(Utilities.convertUTCToDateInHome(tempObj.getString("collection_date")));
                        }
                        // report_json holds JSON text inside a string, so it is parsed a second
                        // time.
                        JSONObject report_json = new JSONObject(tempObj.getString("report_json"));
                        // A marker means the entry is one of several in its session. Its duration,
                        // date and histogram come from the report record whose marker matches this
                        // tag and sample range.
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
                            // The histogram array entry at the matched record index gives the best
                            // pie data.
                            sessionData.setBestInterestPieChartData(getPieChartScoreFromHisto(getHistogramRecent(report_json, "valence", indexRecord)));
                        } else {
                            // Without a marker, the secondary tag comes from the eeg object's tags
                            // array and the histogram from the report's per-type object.
                            jsonArray = tempObj.getJSONArray("tags");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (!jsonArray.getJSONObject(i).getString("tag").toLowerCase().equals(tagObj.toLowerCase())) {
                                        sessionData.setTag_2_best_interest(jsonArray.getJSONObject(i).getString("tag").replace("-", " "));
                                    }
                                }
                            }
                            setDurationMetricVer2(report_json, 0);
                            sessionData.setBestInterestPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "valence")));
                        }
                    }
                }
                if (bestObj.has("engagement")) {
                    tempObj = bestObj.getJSONObject("engagement");
                    // The engagement block mirrors valence with code 1 in the duration helpers.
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
                    // The meditation block fills the relaxation fields and uses code 2 in the
                    // duration helpers.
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
                    // The focus block uses code 3 in the duration helpers.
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
                    // The frustration block fills the stress fields and reads "min" rather than
                    // "max", in line with setData treating a lower stress score as the better
                    // result. It uses code 4.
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
                    // The excitement block uses code 5 in the duration helpers, and
                    // setDurationMetricVer2 handles 5 the same way as 6.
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
                    // In the recent object, collection_date and tags are both required. Missing
                    // either throws and goes to finally.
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
                            // Each score prefers its plain key and falls back to the
                            // session-prefixed one. When both are missing, the earlier value is
                            // kept.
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
                            } else if (recentObj.getJSONObject("scores").has("sessionFocus")) {
                                sessionData.setRecentFocusScore(recentObj.getJSONObject("scores").getInt("sessionFocus"));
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
                        // A report_json holding the text "null" is skipped. Without a marker, the
                        // pies are built from whole-session histograms.
                        if (!recentObj.getString("report_json").toString().equals("null")) {
                            JSONObject report_json = new JSONObject(recentObj.getString("report_json"));
                            if (!recentObj.has("marker")) {
                                sessionData.setRecentInterestPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "valence")));
                                sessionData.setRecentExcitementPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "excitement")));
                                sessionData.setRecentEngagementPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "engagement")));
                                sessionData.setRecentFocusPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "focus")));
                                sessionData.setRecentStressPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "frustration")));
                                sessionData.setRecentRelaxationPieChartData(getPieChartScoreFromHisto(getHistogram(report_json, "meditation")));
                            }
                            // Duration comes from the first activityScores entry, and it is
                            // stored only when that entry carries a "duration" key.
                            if (report_json.has("activityScores")) {
                                JSONArray jsonArray1 = report_json.getJSONArray("activityScores");
                                int duration;
                                if (jsonArray1.length() != 0) {
                                    JSONObject j = jsonArray1.getJSONObject(0);
                                    if (j.has("duration")) {
                                        duration = j.getInt("duration");
                                        sessionData.setRecentDuration(getDuration(duration));
                                    }
                                }
                            }
                        }
                    }
                    if (recentObj.has("marker")) {
                        int startSample, endSample, duration;

                        // The first estimate of duration is half the sample span, in seconds. For
                        // example, samples 0 to 7200 give 3600, stored as "01:00:00".
                        startSample = recentObj.getJSONObject("marker").getInt("start_sample");
                        endSample = recentObj.getJSONObject("marker").getInt("end_sample");
                        duration = (endSample - startSample) / 2;
                        sessionData.setRecentDuration(getDuration(duration));

                        if (!recentObj.getString("report_json").toString().equals("null")) {
                            JSONObject j;
                            JSONObject report_json = new JSONObject(recentObj.getString("report_json"));
                            int indexRecord = 0;
                            String[] tempTags;
                            if (report_json.has("activityScores")) {
                                JSONArray jsonArray1 = report_json.getJSONArray("activityScores");
                                if (jsonArray1.length() != 0) {
                                    // The first record matching both the tag and the sample range
                                    // is used, and the loop stops there.
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        j = jsonArray1.getJSONObject(i);
                                        // Check old tag
                                        if (j.getJSONObject("marker").getString("name").toLowerCase().contains(tagObj.toLowerCase())) {
                                            if (j.getJSONObject("marker").getInt("start_sample") == startSample
                                                    && j.getJSONObject("marker").getInt("end_sample") == endSample) {
                                                indexRecord = i;
                                                // The record's own scores, duration, secondary tag
                                                // and start_time replace the session-level values
                                                // set above.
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
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // The recent pies use the histogram at the matched index, or index 0
                            // when no record matched.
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
                // Default tags turn the first best chip and the first recent chip pink.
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

                // The second recent chip is shown only when a secondary recent tag was found
                // above.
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
                // Without a tag, all four best and recent chips are hidden.
                best_tag_1.setVisibility(View.GONE);
                best_tag_2.setVisibility(View.GONE);
                recent_tag_1.setVisibility(View.GONE);
                recent_tag_2.setVisibility(View.GONE);
            }

            // Set data others
            JSONObject ageGroupObj = jsonObj.getJSONObject("age_group");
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
            // The community averages use the same key names and the same truncation as the
            // age-group values.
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

            // The row numbers come from sessionData's current scores. They are written only when
            // parsing got this far.
            tv_row1_num_interest.setText("" + sessionData.getCurrentInterestScore());
            tv_row1_num_excitement.setText("" + sessionData.getCurrentExcitementScore());
            tv_row2_num_engagement.setText("" + sessionData.getCurrentEngagementScore());
            tv_row2_num_focus.setText("" + sessionData.getCurrentFocusScore());
            tv_row3_num_stress.setText("" + sessionData.getCurrentStressScore());
            tv_row3_num_relaxation.setText("" + sessionData.getCurrentRelaxationScore());
        } catch (JSONException e) {
            // Parse errors are only logged. Whatever was stored in sessionData before the error is
            // kept and shown.
            Log.e(tag, "Err:" + e.toString());
        } finally {
            // Runs after success or failure. It repeats the local-only refresh and then copies the
            // eeg count.
            AddPerfornmanceMetricsDataForSession();
            setData(4);
            checkQualityPiechart(isDrawStress, stress_check, 4);
            handler.sendMessage(handler.obtainMessage(HIDE_DIALOG_PROCESS));
            eegCount = sessionData.getEegCount();
        }
    }

	private ArrayList<Float> getHistogram(JSONObject reportObj, String type) {
		ArrayList<Float> tempArray = new ArrayList<Float>();
		try {
			// Without a histogram key the list is empty, so the pie reads as no data.
			if (!reportObj.has("histogram"))
				return tempArray;

			// Expects report.histogram.<type>.histogram, an array of bin counts.
			JSONArray engagementHistogram = reportObj
					.getJSONObject("histogram").getJSONObject(type)
					.getJSONArray("histogram");

			if (engagementHistogram.length() == 0)
				return tempArray;

			for (int i = 0; i < engagementHistogram.length(); i++) {
				// optInt gives 0 for entries that are not numbers, so the bin positions stay
				// aligned.
				tempArray.add((float) engagementHistogram.optInt(i));
			}
		} catch (Exception e) {
			// An error returns the bins read so far. A missing type returns an empty list.
			Log.e(tag, "Err get histogram: " + e.toString());
		}
		return tempArray;
	}

	private ArrayList<Float> getHistogramRecent(JSONObject reportObj,
			String type, int indexRecord) {
		ArrayList<Float> tempArray = new ArrayList<Float>();
		try {
			if (!reportObj.has("histogram"))
				return tempArray;

			// Here histogram is an array with one entry per record. An index past its end throws,
			// is logged, and yields an empty list.
			JSONArray engagementHistogram = reportObj.getJSONArray("histogram")
					.getJSONObject(indexRecord).getJSONObject(type)
					.getJSONArray("histogram");

			if (engagementHistogram.length() == 0)
				return tempArray;

			for (int i = 0; i < engagementHistogram.length(); i++) {
				tempArray.add((float) engagementHistogram.optInt(i));
			}
		} catch (Exception e) {
			Log.e(tag, "Err get histogram Recent: " + e.toString());
		}
		return tempArray;
	}

	/**
	 * Bins 0-5 count as low, 6-11 as medium and 12 onward as high, returned as {high, medium, low}
	 * percentages. For example, a total of 20 with 5 in bins 12+ gives temp[0] = 25.0. An all-zero
	 * histogram gives zero in every slot, like an empty list.
	 */
	private float[] getPieChartScoreFromHisto(ArrayList<Float> listRaw) {
		// level: High Intensity, Medium Intensity, Low Intensity
		float[] temp = { 0, 0, 0 };
		// Null or empty input gives {0, 0, 0}, which isPieChartDataEmpty treats as no data.
		if (listRaw == null || listRaw.size() == 0)
			return temp;

		int numSum = 0, numSum_0_5 = 0, numSum_6_11 = 0, numSum_12_15 = 0;

		// Bin position decides the band and the bin value adds to both its band and the total.
		for (int i = 0; i < listRaw.size(); i++) {
			numSum += listRaw.get(i);
			if (i <= 5) {
				numSum_0_5 += listRaw.get(i);
			} else if (i >= 6 && i <= 11) {
				numSum_6_11 += listRaw.get(i);
			} else {
				numSum_12_15 += listRaw.get(i);
			}
		}
		// A histogram whose bins are all zero returns before any division.
		if (numSum == 0)
			return temp;
		// For example, bands holding 10, 6 and 4 out of 20 give {20, 30, 50}.
		temp[0] = numSum_12_15 * 100.0F / numSum;
		temp[1] = numSum_6_11 * 100.0F / numSum;
		temp[2] = numSum_0_5 * 100.0F / numSum;

		return temp;
	}

	private String getDuration(int duration) {
		int seconds, minutes, hours;
		String second, minute, hour;

		// Takes seconds. For example, 3725 gives hours 1, minutes 2, seconds 5, formatted
		// "01:02:05". Each part is zero-padded to two digits.
		hours = duration / 3600;
		minutes = (duration - hours * 3600) / (60);
		seconds = duration - hours * 3600 - minutes * 60;

		if (seconds < 10)
			second = "0" + seconds;
		else
			second = "" + seconds;
		if (minutes < 10)
			minute = "0" + minutes;
		else
			minute = "" + minutes;
		if (hours < 10)
			hour = "0" + hours;
		else
			hour = "" + hours;
		return hour + ":" + minute + ":" + second;
	}

	private void dialogConfirmDelete(final String markerVersion,
			final String sessionId) {
		// A translucent full-screen dialog that reuses the shared notice layout.
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_requirement);

		// The labels are swapped relative to the variable names. The button held in btnDelete
		// shows CANCEL and only closes the dialog, while btnCancel shows DELETE and performs the
		// deletion.
		Button btnDelete = (Button) dialog.findViewById(R.id.btnOk);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnSettings);
		btnCancel.setText("DELETE");
		btnDelete.setText("CANCEL");

		MontserratLightTextView tvNotice = (MontserratLightTextView) dialog.findViewById(R.id.tvNotice);
		tvNotice.setText("Are you sure you want to delete?");

		btnDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				if (processDialog != null) {
					processDialog.showDialogLoading("Deleting...");
				}

				// The network delete runs off the UI thread, and its result goes back through
				// handlerDelete: DELETE_RECORDING_SUCCESS on EC_OK, DELETE_RECORDING_FAILED otherwise.
				new Thread() {
					public void run() {
						super.run();

						// A marker version of "3.0" deletes only this tagged entry, using action
						// and sample indices. Any other version deletes the whole recording by
						// session id.
						int temp;
						if (markerVersion.equals("3.0")) {
							temp = ElsClient.deleteRecordingVer3(
									UserDetails.userID, sessionId, 1001,
									actionName, startIndex, endIndex);
						} else {
							temp = ElsClient.deleteRecordingVer2(
									UserDetails.userID, sessionId);
						}

						if (temp == ElsClient.EC_OK) {
							handlerDelete.sendMessage(handlerDelete
									.obtainMessage(DELETE_RECORDING_SUCCESS));
						} else {
							handlerDelete.sendMessage(handlerDelete
									.obtainMessage(DELETE_RECORDING_FAILED));
						}

					}
				}.start();

			}
		});
		dialog.show();
	}

	public void broadcastDeleteFromCompare() {
		// setPackage limits delivery to receivers in this app. The extra carries the deleted
		// session.
		Intent intent = new Intent();

		intent.setAction("deleteRecordFromCompare");
		intent.setPackage(getPackageName());
		intent.putExtra("DataObject", sessionData);
		this.sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On every resume the Chunks folder under external storage is created if it is missing and
		// then handed to Utilities.deleteCSVFiles.
		File root = Environment.getExternalStorageDirectory();

		String path = root.getAbsolutePath() + "/MyZennelorApp/Chunks/";
		File historyFolder = new File(path);
		if (!historyFolder.exists())
			historyFolder.mkdirs();
		Utilities.deleteCSVFiles(historyFolder);
	}

	public void broadcastIsHistoryEmpty(boolean isHistoryEmpty) {
		// An implicit broadcast whose boolean extra tells listeners whether the history list is
		// now empty.
		Intent intent = new Intent();

		intent.setAction("isHistoryEmpty");
		intent.putExtra("isHistoryEmpty", isHistoryEmpty);
		this.sendBroadcast(intent);
	}

	// ---------------------- Logout ---------------------------
	private void dialogConfirmToLogout() {
		// Uses the same notice layout as the delete dialog.
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_requirement);

		// btnDelete holds the button labelled "Log out" and btnCancel the one labelled "Cancel".
		Button btnDelete = (Button) dialog.findViewById(R.id.btnOk);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnSettings);
		btnCancel.setText("Cancel");
		btnDelete.setText("Log out");

		MontserratLightTextView tvNotice = (MontserratLightTextView) dialog.findViewById(R.id.tvNotice);
		tvNotice.setText("Are you sure you want to log out?");

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// While an upload is retrying, the app cancels it and waits before logging out.
				// With no upload running, logout happens at once.
				if (RetryUploadData.isUploading) {
					// SHOW_DIALOG_LOGOUT is sent before cancelling, and LOG_OUT is sent only once the
					// upload has stopped.
					handlerLogout.sendMessage(handlerLogout.obtainMessage(SHOW_DIALOG_LOGOUT));
					int temp = ElsClient.cancelUploadData(UserDetails.userID);
					Log.e(tag, "Cancel Upload: " + temp);

					// Poll until the retrying upload has stopped before logging out
					handlersLogout.postDelayed(new Runnable() {

						// Checks again every second until RetryUploadData.isUploading turns false,
						// and only then sends LOG_OUT.
						@Override
						public void run() {
							if (!RetryUploadData.isUploading) {
								handlerLogout.sendMessage(handlerLogout
										.obtainMessage(LOG_OUT));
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

	// ---------------------- End Logout --------------------------

	@Override
	public void onScrollDown() {
		// The flag lets only the scroll-down listener act until the next scroll up.
		isScrollDown = true;
		// Posting defers the lookup until the scroll view has been laid out. The listener is
		// registered on the observer only once.
		sv_piechart.post(new Runnable() {

			@Override
			public void run() {
				if (scrollDownListener != null)
					return;
				ViewTreeObserver twoTVObserver = sv_piechart
						.getViewTreeObserver();
				twoTVObserver
						.addOnScrollChangedListener(scrollDownListener = new OnScrollChangedListener() {

							@Override
							public void onScrollChanged() {
								if (!ViewPager_HomeScreen.isOnPageScroll) {
									// The top bar reappears once scrolled within half its height
									// of the top. For example, with a 120 px bar, scrollY at or
									// below 60 shows it.
									if (rl_piechart_topbar.getVisibility() != View.VISIBLE
											&& isScrollDown
											&& sv_piechart.getScrollY() <= rl_piechart_topbar
													.getHeight() / 2) {
										rl_piechart_topbar
												.setVisibility(View.VISIBLE);
									}
								}
							}
						});
			}
		});
	}

	@Override
	public void onScrollUp() {
		// Clearing the flag hands control to the scroll-up listener.
		isScrollDown = false;
		// While the home pager is scrolling pages, no listener is registered.
		if (!ViewPager_HomeScreen.isOnPageScroll) {
			sv_piechart.post(new Runnable() {

				@Override
				public void run() {
					// The listener is added only once per activity, so repeated scroll-ups do not
					// stack listeners.
					if (scrollUpListener != null)
						return;
					ViewTreeObserver twoTVObserver = sv_piechart
							.getViewTreeObserver();
					twoTVObserver
							.addOnScrollChangedListener(scrollUpListener = new OnScrollChangedListener() {
								@Override
								public void onScrollChanged() {
									if (!ViewPager_HomeScreen.isOnPageScroll) {
										// Hides the top bar once scrolled past half its height.
										// For example, with a 120 px bar, scrollY 61 hides it.
										if (!isScrollDown
												&& rl_piechart_topbar
														.getVisibility() == View.VISIBLE
												&& sv_piechart.getScrollY() > rl_piechart_topbar
														.getHeight() / 2) {
											rl_piechart_topbar
													.setVisibility(View.GONE);
										}
									}
								}
							});
				}
			});
		}
	}
}

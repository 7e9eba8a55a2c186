package com.zennelor.comparison;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennelor.bluetooth.Zennelor;
import com.zennelor.charts.Charts;
import com.zennelor.charts.PieGraph;
import com.zennelor.charts.data.AffData;
import com.zennelor.charts.data.GetAffData;
import com.zennelor.home.OnScrollChangedInterface;
import com.zennelor.insightapp.R;
import com.zennelor.login.ViewPagerSignInUp;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.widget.CustomScrollViewForComparison;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.Fonts.MontserratRegularTextView;
import com.zennelor.widget.ProcessDialog;

public class Activity_PieChart_Compare extends Activity implements View.OnClickListener, OnScrollChangedInterface {
    String tag = "PieChart_Compare";
    private ImageView imgv_play;
    private ImageView imgv_piechart_mode;
    CustomScrollViewForComparison sv_piechart;
    private Button btn_menu;
    private Button btn_piechart_delete;
    public PieGraph pieCurrent;
    public PieGraph pieBest;
    public PieGraph pieRecent;
    public LinearLayout li_compare_tag;
    LinearLayout li_best_tag;
    LinearLayout li_recent_tag;
    public GetAffData getAffData;
    /**
     * Six metrics, the same count as the per-frame array built in runnablePlayback.
     */
    final int GRAPHS_NUM = 6;
    private float[][] tempdata;
    boolean isZoomIn = true;
    boolean isPause = false;
    boolean isPlaying = false;
    int curMetricType = 4;
    public SessionData sessionData = new SessionData();

    private RelativeLayout rl_low_contact_quality;

    private RelativeLayout rl_pie_All;

    public RelativeLayout rl_pie_recent;

    public RelativeLayout rl_pie_best;

    private RelativeLayout rl_pie_curent;

    RelativeLayout rl_pie_community;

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
     * Every metric starts selected.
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
     * These codes overlap with the delete and logout codes below. Each set is only meaningful to
     * its own handler.
     */
    final int SHOW_DIALOG_PROCESS = 0;
    final int HIDE_DIALOG_PROCESS = 1;
    final int UPDATE_VIEW = 2;
    ProcessDialog processDialog;
    String jSon = "";

    /**
     * Delete recording
     */
    final int DELETE_RECORDING_SUCCESS = 0;
    final int DELETE_RECORDING_FAILED = 1;

    private Handler handlerPlayback = new Handler();

    /**
     * Start of playback. It matches the value restored when playback ends on a session longer than
     * 20 samples.
     */
    int index = 20;

    Handler handlersLogout = new Handler();
    /**
     * These codes are read by handlerLogout.
     */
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

    public int eegCount = 0;

    public boolean isGraphMode = false;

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

                    // Select the active metrics before the quality check, then trigger the mode
                    // button's own click handling.
                    setActiveMetrics();
                    checkQualityPiechart(isDrawStress, stress_check, 4);
                    imgv_piechart_mode.performClick();

                    break;
                case UPDATE_VIEW:
                    // With no JSON, build the data from the local session instead. The dialog is
                    // then hidden through the queue, so that step runs after this one returns.
                    if (!jSon.equals(""))
                        handleJSon(jSon);
                    else {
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

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DELETE_RECORDING_SUCCESS:
                    Log.e(tag, "delete" + sessionId + " with marker: " + markerVersion + " OK");
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }
                    // Close this screen first, then tell other screens the recording is gone.
                    Activity_PieChart_Compare.this.finish();
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    broadcastDeleteFromCompare();
                    break;

                case DELETE_RECORDING_FAILED:
                    Log.e(tag, "delete" + sessionId + " with marker: " + markerVersion + " failed");
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }
                    // On failure the screen stays open and the session is kept.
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
                    // Queued, so the dialog is hidden only after this case finishes.
                    handlerLogout.sendMessage(handlerLogout.obtainMessage(HIDE_DIALOG_LOGOUT));

                    // Stop recording while the user ID is still set. It is cleared two calls
                    // later.
                    ElsClient.stopRecord(UserDetails.userID);
                    ElsClient.SignOut(UserDetails.userID);
                    UserDetails.clearToLogout(getApplicationContext(), UserDetails.userID + "");
                    Zennelor.IEE_DisconnectDevice();
                    // Open sign-in before finishing, so the app is not left without a screen.
                    Intent backToSignIn = new Intent(Activity_PieChart_Compare.this, ViewPagerSignInUp.class);
                    backToSignIn.putExtra("from", "home");
                    startActivity(backToSignIn);
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    Activity_PieChart_Compare.this.finish();
                    broadcastLogout();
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

    boolean isDrawInterest = false, isDrawExcitement = false, isDrawEngagement = false, isDrawFocus = false, isDrawStress = false,
            isDrawRelaxation = false;
    int size = 0, modeComparePlayback = 0;
    boolean isDrag = false;
    int indexSeekbar = 20;
    RelativeLayout re_piechart_bottom;
    public boolean isSpeed = false;
    String markerVersion = "2";
    String actionName = "";
    int startIndex = -1;
    int endIndex = -1;

    /**
     * Plays back the recorded metrics on the chart, one frame per tick
     **/
    final Runnable runnablePlayback = new Runnable() {

        @Override
        public void run() {

            // A seek-bar drag takes effect only at the next tick. The flag is cleared so the jump
            // happens once.
            if (isDrag) {
                index = indexSeekbar;
                isDrag = false;
            }

            // The playback window holds at most 20 frames. Shorter sessions use their full length,
            // so no empty frames are shown.
            if (size < 20) {
                chart_comparescreen.setFrameSize(size);
            } else {
                chart_comparescreen.setFrameSize(20);
            }

            // With no samples, nothing is drawn and no further tick is posted, so playback ends
            // silently.
            if (size != 0) {
                // While paused, the index stays put, but ticks keep being posted. Resuming needs
                // only isPause cleared.
                if (!isPause) {
                    if (index < size) {

                        // Update the seek bar before index advances, so it shows the frame being
                        // drawn.
                        seekbar.setProgress(index);

                        float interestData = 0;
                        float engagementData = 0;
                        float excitementData = 0;
                        float stressData = 0;
                        float relaxationData = 0;
                        float focusData = 0;
                        // Raw values are scaled by 100 for the chart. Metrics that are not drawn
                        // are sent as 0 so the array always has six entries.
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

                        // The chart expects this order: interest, engagement, excitement, focus,
                        // stress, relaxation. It differs from the order of the checks above, so
                        // keep the array order and don't align it with those checks.
                        float[] data = new float[]{interestData,engagementData, excitementData, focusData,stressData, relaxationData};
                        chart_comparescreen.addData(data);

                        if (index % 2 == 0) {
                        }

                        index++;

                    }
                }
                // End of data. Stop further ticks first, then wait 500 ms before resetting the
                // screen so the last frame stays visible briefly.
                if (index >= size) {
                    handlerPlayback.removeCallbacks(runnablePlayback);
                    seekbar.setProgress(index);
                    Handler handlers = new Handler();
                    handlers.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            imgv_play.setBackgroundResource(R.drawable.img_play_white);
                            tv_play_stop.setText("PLAY");
                            // Reset index to 20, or to size if shorter. For example, size 12 gives
                            // index 12, which keeps the seek bar within range.
                            if (size > 20) {
                                index = 20;
                            } else {
                                index = size;
                            }
                            isPause = false;
                            isPlaying = false;
                            seekbar.setProgress(index);
                            chart_comparescreen.clear();
                            // The idle view draws the whole tempdata snapshot at frame size 60
                            // instead of the 20-frame window used while playing.
                            chart_comparescreen.setFrameSize(60);
                            chart_comparescreen.addStaticData(tempdata);
                            isZoomIn = true;
                            seekbar.setEnabled(false);
                            liSeekBar.setVisibility(View.GONE);
                            btnSpeed.setBackgroundResource(R.drawable.shape_circle_normal_speed);
                            isSpeed = false;

                        }
                    }, 500);
                } else {
                    // Each tick is 500 ms normally and 50 ms while isSpeed is set. A session of
                    // 120 samples started at index 20 takes about 50 s, or about 5 s at speed.
                    if (isSpeed == false)
                        handlerPlayback.postDelayed(runnablePlayback, 500);
                    else
                        handlerPlayback.postDelayed(runnablePlayback, 50);
                }
            }
        }

    };

    boolean isScrollDown = false;


}

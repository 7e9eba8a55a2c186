package com.zennelor.home;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zennelor.charts.Charts;
import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.headset.HeadsetUtils;
import com.zennelor.headset.UpdateBatteryInterface;
import com.zennelor.headset.UpdateSignalInterface;
import com.zennelor.insightapp.R;
import com.zennelor.sdk.IEE_PerformanceMetricAlgo_t;
import com.zennelor.sdk.edkJava;

/**
 * Home screen fragment that shows six performance metrics and a contact-quality percentage. It
 * reacts to signal, battery and scroll callbacks.
 */
public class Home_Fragment extends Fragment implements View.OnClickListener,UpdateSignalInterface,UpdateBatteryInterface,OnScrollChangedInterface {
    private TextView tv_row1_interest, tv_row1_excitement, tv_row2_engagement, tv_row2_focus, tv_row3_stress, tv_row3_relaxation;
    private TextView tv_row1_num_interest, tv_row1_num_excitement, tv_row2_num_engagement, tv_row2_num_focus, tv_row3_num_stress, tv_row3_num_relaxation;
    private ListPopupWindow listPopup;
    private boolean interest_check = true;
    private boolean excitement_check = true;
    private boolean engagement_check = true;
    private boolean focus_check = true;
    private boolean stress_check = true;
    private boolean relaxation_check = true;
    private Charts charts_fragmenthome, charts_fragmenthome_live;
    private ViewPager_HomeScreen vp_home_activity = (ViewPager_HomeScreen) getActivity();
    private TextView tv_banner_connection;
    private RelativeLayout rl_home_lost_connection;
    private Button btn_home_87,btn_home_battery;
    private int interestActive;
    private int excitementActive;
    private int engagementActive;
    private int focusActive;
    private int stresstActive;
    private int relaxationActive;

    LinearLayout lowPanel, lowPanelLive;
    private boolean isClickMetric;
    /**
     * These are static and shared by every instance. percentSen is overwritten with percent on
     * each connected update.
     */
    public static int percentSen=0, percent=0;

    boolean isBrainVizMode = true, isEnableBrainViz = false;
    int metricPos;

    Handler handlerUpdateBrainViz;
    Runnable updateBrainViz;

    private RelativeLayout rl_row1_interest, rl_row1_excitement, rl_row2_engagement, rl_row2_focus, rl_row3_stress, rl_row3_relaxation;

    /**
     * Resets the selection flag even when the metric is inactive. Only an active metric is
     * restyled, to a black background with text in the metric's color.
     */
    private void disableInterestMetricsColor() {

        interest_check = true;
        if (interestActive == 1) {
            rl_row1_interest.setBackgroundResource(R.color.black_color);
            tv_row1_interest.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.interestColor));
            tv_row1_num_interest.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.interestColor));

        }
    }

    private void disableExcitementMetricsColor() {

        excitement_check = true;
        if (excitementActive == 1) {
            rl_row1_excitement.setBackgroundResource(R.color.black_color);
            tv_row1_excitement.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.excitementColor));
            tv_row1_num_excitement.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.excitementColor));

        }
    }

    private void disableEngagementMetricsColor() {

        engagement_check = true;
        if (engagementActive == 1) {
            rl_row2_engagement.setBackgroundResource(R.color.black_color);
            tv_row2_engagement.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.engagementColor));
            tv_row2_num_engagement.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.engagementColor));

        }
    }

    private void disableFocusMetricsColor() {

        focus_check = true;
        if (focusActive == 1) {
            rl_row2_focus.setBackgroundResource(R.color.black_color);
            tv_row2_focus.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.focusColor));
            tv_row2_num_focus.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.focusColor));

        }
    }

    private void disableStressMetricsColor() {

        stress_check = true;
        if (stresstActive == 1) {
            rl_row3_stress.setBackgroundResource(R.color.black_color);
            tv_row3_stress.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.stressColor));
            tv_row3_num_stress.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.stressColor));

        }
    }

    private void disableRelaxationMetricsColor() {

        relaxation_check = true;
        if (relaxationActive == 1) {
            rl_row3_relaxation.setBackgroundResource(R.color.black_color);
            tv_row3_relaxation.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.relaxationColor));
            tv_row3_num_relaxation.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.relaxationColor));

        }
    }

    /**
     * Restyles a metric as selected, with its color as background and black text, and makes its
     * number visible. It does not check whether the metric is active.
     */
    private void enableExcitementMetricsColor() {

        rl_row1_excitement.setBackgroundResource(R.color.excitementColor);
        tv_row1_excitement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row1_num_excitement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row1_num_excitement.setVisibility(View.VISIBLE);
    }

    private void enableInterestMetricsColor() {

        rl_row1_interest.setBackgroundResource(R.color.interestColor);
        tv_row1_interest.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row1_num_interest.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row1_num_interest.setVisibility(View.VISIBLE);
    }

    private void enableEngagementMetricsColor() {

        rl_row2_engagement.setBackgroundResource(R.color.engagementColor);
        tv_row2_engagement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row2_num_engagement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row2_num_engagement.setVisibility(View.VISIBLE);
    }

    private void enableFocusMetricsColor() {

        rl_row2_focus.setBackgroundResource(R.color.focusColor);
        tv_row2_focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row2_num_focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row2_num_focus.setVisibility(View.VISIBLE);
    }

    private void enableStressMetricsColor() {

        rl_row3_stress.setBackgroundResource(R.color.stressColor);
        tv_row3_stress.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row3_num_stress.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row3_num_stress.setVisibility(View.VISIBLE);
    }

    private void enableRelaxationMetricsColor() {

        rl_row3_relaxation.setBackgroundResource(R.color.relaxationColor);
        tv_row3_relaxation.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row3_num_relaxation.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row3_num_relaxation.setVisibility(View.VISIBLE);
    }

    /**
     * Clears any single-metric selection. Active metrics get their full color, while inactive ones
     * only get black text, with background and number visibility left as they were.
     */
    private void enableAllMetrics() {

        interest_check = true;
        excitement_check = true;
        engagement_check = true;
        focus_check = true;
        stress_check = true;
        relaxation_check = true;

        if (interestActive == 1) {
            enableInterestMetricsColor();
        } else {
            tv_row1_interest.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            tv_row1_num_interest.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        }

        if (engagementActive == 1) {
            enableEngagementMetricsColor();
        } else {
            tv_row2_engagement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            tv_row2_num_engagement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        }

        if (excitementActive == 1) {
            enableExcitementMetricsColor();
        } else {
            tv_row1_excitement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            tv_row1_num_excitement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        }

        if (focusActive == 1) {
            enableFocusMetricsColor();
        } else {
            tv_row2_focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            tv_row2_num_focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        }

        if (stresstActive == 1) {
            enableStressMetricsColor();
        } else {
            tv_row3_stress.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            tv_row3_num_stress.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        }

        if (relaxationActive == 1) {
            enableRelaxationMetricsColor();
        } else {
            tv_row3_relaxation.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            tv_row3_num_relaxation.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        }

        // Both charts get all graphs enabled again, and clearing isClickMetric makes the next
        // quality update use setColorActive.
        charts_fragmenthome.setEnableAllGraph(true);
        charts_fragmenthome_live.setEnableAllGraph(true);
        isClickMetric = false;
    }

    @Override
    public void updateContactQuality(int[] cqValue) {

        // Nothing is updated while the indicator button is null. Once it is set, the other views
        // used here are taken to be set as well.
        if (btn_home_87 != null) {
            // The sum restarts at 0 on every update, so readings never add up across calls.
            int value = 0;
            if (HeadsetUtils.isHeadsetConnected) {
                btn_home_87.setVisibility(View.VISIBLE);
                btn_home_battery.setVisibility(View.VISIBLE);

                // The activity flags are refreshed on every quality update. Every coloring method
                // reads them, so they must be set before setColorActive or setColorActiveClicked
                // runs below.
                interestActive = edkJava.IS_PerformanceMetricIsActive(ConnectionManager.hEstate, IEE_PerformanceMetricAlgo_t.PM_INTEREST);
                excitementActive = edkJava.IS_PerformanceMetricIsActive(ConnectionManager.hEstate, IEE_PerformanceMetricAlgo_t.PM_EXCITEMENT);
                engagementActive = edkJava.IS_PerformanceMetricIsActive(ConnectionManager.hEstate, IEE_PerformanceMetricAlgo_t.PM_ENGAGEMENT);
                focusActive = edkJava.IS_PerformanceMetricIsActive(ConnectionManager.hEstate, IEE_PerformanceMetricAlgo_t.PM_FOCUS);
                stresstActive = edkJava.IS_PerformanceMetricIsActive(ConnectionManager.hEstate, IEE_PerformanceMetricAlgo_t.PM_STRESS);
                relaxationActive = edkJava.IS_PerformanceMetricIsActive(ConnectionManager.hEstate, IEE_PerformanceMetricAlgo_t.PM_RELAXATION);

                // metricPos maps 0 to stress, 1 to excitement, 2 to engagement, 3 to focus, 4 to
                // interest and 5 to relaxation. Any other value leaves both panels as they were.
                switch (metricPos) {
                    case 0:
                        // The low panel is shown when the selected metric is reported inactive
                        // (0). The live copy appears only in graph mode and only while the
                        // lost-connection view is not visible.
                        lowPanel.setVisibility(stresstActive == 0?View.VISIBLE : View.GONE);
                        if (!isBrainVizMode && (rl_home_lost_connection.getVisibility() == View.GONE || rl_home_lost_connection.getVisibility() == View.INVISIBLE)) {
                            lowPanelLive.setVisibility(stresstActive == 0?View.VISIBLE : View.GONE);
                        } else {
                            lowPanelLive.setVisibility(View.GONE);
                        }
                        break;

                    case 1:
                        lowPanel.setVisibility(excitementActive == 0?View.VISIBLE : View.GONE);
                        if (!isBrainVizMode && (rl_home_lost_connection.getVisibility() == View.GONE || rl_home_lost_connection.getVisibility() == View.INVISIBLE)) {
                            lowPanelLive.setVisibility(excitementActive == 0?View.VISIBLE : View.GONE);
                        } else {
                            lowPanelLive.setVisibility(View.GONE);
                        }
                        break;

                    case 2:
                        lowPanel.setVisibility(engagementActive == 0?View.VISIBLE : View.GONE);
                        if (!isBrainVizMode && (rl_home_lost_connection.getVisibility() == View.GONE || rl_home_lost_connection.getVisibility() == View.INVISIBLE)) {
                            lowPanelLive.setVisibility(engagementActive == 0?View.VISIBLE : View.GONE);
                        } else {
                            lowPanelLive.setVisibility(View.GONE);
                        }
                        break;

                    case 3:
                        lowPanel.setVisibility(focusActive == 0?View.VISIBLE : View.GONE);
                        if (!isBrainVizMode && (rl_home_lost_connection.getVisibility() == View.GONE || rl_home_lost_connection.getVisibility() == View.INVISIBLE)) {
                            lowPanelLive.setVisibility(focusActive == 0?View.VISIBLE : View.GONE);
                        } else {
                            lowPanelLive.setVisibility(View.GONE);
                        }
                        break;

                    case 4:
                        lowPanel.setVisibility(interestActive == 0?View.VISIBLE : View.GONE);
                        if (!isBrainVizMode && (rl_home_lost_connection.getVisibility() == View.GONE || rl_home_lost_connection.getVisibility() == View.INVISIBLE)) {
                            lowPanelLive.setVisibility(interestActive == 0?View.VISIBLE : View.GONE);
                        } else {
                            lowPanelLive.setVisibility(View.GONE);
                        }
                        break;

                    case 5:
                        lowPanel.setVisibility(relaxationActive == 0?View.VISIBLE : View.GONE);
                        if (!isBrainVizMode && (rl_home_lost_connection.getVisibility() == View.GONE || rl_home_lost_connection.getVisibility() == View.INVISIBLE)) {
                            lowPanelLive.setVisibility(relaxationActive == 0?View.VISIBLE : View.GONE);
                        } else {
                            lowPanelLive.setVisibility(View.GONE);
                        }
                        break;
                }

                // The lost-connection view is hidden only when no metric is selected. With a
                // metric selected, only the selected coloring is reapplied.
                if (!isClickMetric) {
                    rl_home_lost_connection.setVisibility(View.GONE);
                    setColorActive();
                } else {
                    setColorActiveClicked();
                }

                // Each sensor's quality is clamped to 0..3 and summed into an overall percentage
                isEnableBrainViz = false;
                if (HeadsetUtils.isInsightConnected) {
                    for (int i = 0; i < cqValue.length; i++) {

                        // The check runs on the raw value before clamping and before the index
                        // exclusion, so a reading of 3 or more on an uncounted channel still
                        // enables the brain view.
                        if(cqValue[i] >= 3){
                            isEnableBrainViz = true;
                        }

                        // Clamping writes back into the caller's array, so the caller sees values
                        // limited to 0..3 after this returns.
                        if (cqValue[i] < 0){
                            cqValue[i] = 0;
                        }
                        if (cqValue[i] > 3){
                            cqValue[i] = 3;
                        }
                        if(i != 5){

                            value += cqValue[i];
                        }
                    }
                    // Index 5 is left out of the sum, so the divisor 15 is five counted channels
                    // at a maximum of 3 each. Integer division truncates: a sum of 11 gives 1100 /
                    // 15 = 73.
                    percent = (value * 100) / 15;
                } else if (HeadsetUtils.isEpocPlusConnected) {
                    for (int i = 0; i < cqValue.length; i++) {
                        if(cqValue[i] >= 3){
                            isEnableBrainViz = true;
                        }
                        if (cqValue[i] < 0){
                            cqValue[i] = 0;
                        }
                        if (cqValue[i] > 3){
                            cqValue[i] = 3;
                        }
                        if(i != 10 && i != 11){
                            value += cqValue[i];
                        }
                    }
                    // Indexes 10 and 11 are left out, so the divisor 42 is fourteen counted
                    // channels at a maximum of 3 each. A sum of 30 gives 3000 / 42 = 71 after
                    // truncation.
                    percent = (value * 100) / 42;
                }

                if(isEnableBrainViz){
                    // Every update with a qualifying channel posts one more run 50 ms later.
                    // Nothing in this method removes runs already queued.
                    handlerUpdateBrainViz.postDelayed(updateBrainViz, 50);
                }

                percentSen = percent;
                // Bands are below 60 black with white text, 60 to 69 red, 70 to 84 orange, and 85
                // or more green. Every band at 60 or above uses black text. Each colour has a
                // separate drawable for graph mode.
                if (percent < 60) {
                    if(isBrainVizMode) {
                        btn_home_87.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_black);
                    } else {
                        btn_home_87.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_black_graphmode);
                    }
                    btn_home_87.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.white_color));
                } else {
                    btn_home_87.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.black_color));
                    if (percent >= 60 && percent < 70) {
                        if(isBrainVizMode) {
                            btn_home_87.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_red);
                        } else {
                            btn_home_87.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_red_graphmode);
                        }
                    } else if (percent >= 70 && percent < 85) {
                        if(isBrainVizMode) {
                            btn_home_87.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_orange);
                        } else {
                            btn_home_87.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_orange_graphmode);
                        }
                    } else {
                        if(isBrainVizMode) {
                            btn_home_87.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_green);
                        } else {
                            btn_home_87.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_green_graphmode);
                        }
                    }
                }
                // The percentage is shown as a bare number with no percent sign.
                btn_home_87.setText(percent + "");

            } else {
                if(isBrainVizMode) {
                    btn_home_87.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_black);
                } else {
                    btn_home_87.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_black_graphmode);
                }
                btn_home_87.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.white_color));
                btn_home_87.setText("?");
                if(listPopup!=null && !listPopup.isShowing()){
                    StartFlashing(btn_home_87);
                }
                rl_home_lost_connection.setVisibility(View.VISIBLE);
                // The live low panel is hidden regardless of metricPos while the connection is
                // lost.
                lowPanelLive.setVisibility(View.GONE);
                StopFlashing(btn_home_87);
                btn_home_87.setVisibility(View.GONE);
                btn_home_battery.setVisibility(View.GONE);
                tv_banner_connection.setText(getResources().getString(R.string.lost_connection));
                StartFlashingTextBanner(tv_banner_connection);

                // The default metric is restored only when no metric is selected, so a user's
                // selection survives a disconnect.
                if (!isClickMetric) {
                    defaultMetric();
                }
            }
        }
    }
}

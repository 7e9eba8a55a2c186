package com.zennelor.home;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennelor.activities.Activities;
import com.zennelor.charts.Charts;
import com.zennelor.headset.ContactQuality;
import com.zennelor.headset.DialogChooseHeadset;
import com.zennelor.headset.HeadsetUtils;
import com.zennelor.headset.UpdateBatteryInterface;
import com.zennelor.headset.UpdateSignalInterface;
import com.zennelor.home.demographicsintro.DemographicsIntro;
import com.zennelor.insightapp.R;
import com.zennelor.user.Activity_Profile_Setting;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.Pyze;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.CustomScrollview;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.Fonts.MontserratRegularTextView;
import com.zennelor.widget.InformationWithGotItButton;
import java.util.ArrayList;

/**
 * Home screen fragment that switches between a brain-visualisation view and a live graph view,
 * lets the user pick one metric, and starts or ends a capture.
 */
public class Home_Fragment extends Fragment implements View.OnClickListener, UpdateSignalInterface, UpdateBatteryInterface, OnScrollChangedInterface {

    private ImageView imgv_brainviz;

    LinearLayout lowPanel;
    LinearLayout chartParent;

    RelativeLayout reDT, gDT;
    /**
     * Starts in brain-viz mode; the imgv_home_brainviz_mode case flips it and swaps the views.
     */
    boolean isBrainVizMode = true;
    private TextView tv_banner_connection;
    private RelativeLayout rl_home_lost_connection;

    boolean isAddBrainViz = false;
    Handler handlerAddBrainViz, handlerUpdateBrainViz;
    Runnable runnableAddBrainViz;
    Runnable updateBrainViz;

    private Charts charts_fragmenthome = null;
    private Charts charts_fragmenthome_live = null;
    private RelativeLayout re_fragmenthome_brain;
    private RelativeLayout re_home_top_buttons;
    private ListPopupWindow listPopup;
    private boolean isbrainzoom = false;
    RelativeLayout reSize;
    RelativeLayout chartHeader;
    RelativeLayout chartHeaderLive;
    /**
     * Stays 0 until the first expand tap records the brain panel's height; the capture layout then
     * falls back to fl_home_top's height.
     */
    int curSize;
    int maxSize;
    private RelativeLayout re_fragmenthome_top_buttons_above;
    /**
     * Static, so every instance shares it; capture does nothing while it is empty and records
     * against the first entry's activity ID.
     */
    public static ArrayList<Activities> basicActivitiesList = new ArrayList<Activities>();
    CustomScrollview customScrollView;

    //buttons
    private Button btn_home_menu, btn_home_87, btn_home_expand, btn_home_battery;
    private RelativeLayout btn_home_capture;

    int metricPos;

    private RelativeLayout rl_row1_interest;
    private TextView tv_row1_num_interest;
    private RelativeLayout rl_row1_excitement;
    private TextView tv_row1_num_excitement;
    private RelativeLayout rl_row2_engagement;
    private TextView tv_row2_num_engagement;
    private RelativeLayout rl_row2_focus;
    private TextView tv_row2_num_focus;
    private RelativeLayout rl_row3_relaxation;
    private TextView tv_row3_num_relaxation;
    private TextView tv_row3_num_stress;
    private RelativeLayout rl_row3_stress;

    /**
     * Each metric's flag starts true, meaning all metrics are shown; false means that metric alone
     * is selected. The flags are independent of each other.
     */
    private boolean interest_check = true;
    private boolean excitement_check = true;
    private boolean engagement_check = true;
    private boolean focus_check = true;
    private boolean stress_check = true;
    private boolean relaxation_check = true;

    int experimentID;

    private int interestActive;
    private int excitementActive;
    private int engagementActive;
    private int focusActive;
    private boolean isClickMetric;
    private int stresstActive;
    private int relaxationActive;

    MontserratLightTextView tv_home_metric_content;
    MontserratRegularTextView tv_home_metric_title;
    MontserratLightTextView tv_home_time;
    TextView btn_text_capture;

    boolean isGetSize;
    LinearLayout.LayoutParams lps;
    RelativeLayout fl_home_top;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Connected: open contact quality. Otherwise: prompt to choose a headset. btn_home_87
            // does the same after scrolling to the top.
            case R.id.rl_home_lost_connection:

                if (HeadsetUtils.isHeadsetConnected) {
                    // The on-screen position and size of the tapped view go to ContactQuality so
                    // its entry animation can start from that spot.
                    int location[] = new int[2];
                    v.getLocationOnScreen(location);

                    Intent subActivity = new Intent(getActivity(), ContactQuality.class);
                    int orientation = getResources().getConfiguration().orientation;

                    subActivity.putExtra("from", "Home")
                            .putExtra("newanim.orientation", orientation)
                            .putExtra("newanim.left", location[0])
                            .putExtra("newanim.top", location[1])
                            .putExtra("newanim.width", v.getWidth())
                            .putExtra("newanim.height", v.getHeight());

                    startActivity(subActivity);
                    // Zero animations turn off the default transition so only the custom one
                    // driven by the extras is shown.
                    getActivity().overridePendingTransition(0, 0);
                } else {
                    Pyze.TouchQuestionMarkToConnectDevice(getActivity().getApplication());
                    DialogChooseHeadset dialogChooseHeadset = new DialogChooseHeadset(getActivity());
                    dialogChooseHeadset.show();
                }
                break;
            case R.id.btn_home_menu:
                // This method never makes the menu button clickable again, so it stays unclickable
                // until something else does.
                btn_home_menu.setClickable(false);
                if (listPopup != null) {
                    re_fragmenthome_top_buttons_above.setVisibility(View.VISIBLE);
                    listPopup.show();
                }
                re_home_top_buttons.setBackgroundResource(R.color.menu_setting);

                // The sensor button's flashing is only stopped while no headset is connected.
                if (!HeadsetUtils.isHeadsetConnected && btn_home_87.getAnimation() != null) {
                    StopFlashing(btn_home_87);
                }

                if (!isBrainVizMode && listPopup.isShowing()) {
                    btn_home_menu.setBackgroundResource(R.drawable.img_home_menu);
                }
                break;
            case R.id.btn_home_87:
                customScrollView.pageScroll(ScrollView.FOCUS_UP);
                if (HeadsetUtils.isHeadsetConnected) {

                    int location[] = new int[2];
                    v.getLocationOnScreen(location);

                    Intent subActivity = new Intent(getActivity(), ContactQuality.class);
                    int orientation = getResources().getConfiguration().orientation;

                    subActivity.putExtra("from", "Home")
                            .putExtra("newanim.orientation", orientation)
                            .putExtra("newanim.left", location[0])
                            .putExtra("newanim.top", location[1])
                            .putExtra("newanim.width", v.getWidth())
                            .putExtra("newanim.height", v.getHeight());

                    startActivity(subActivity);
                    getActivity().overridePendingTransition(0, 0);
                } else {
                    Pyze.TouchQuestionMarkToConnectDevice(getActivity().getApplication());
                    DialogChooseHeadset dialogChooseHeadset = new DialogChooseHeadset(getActivity());
                    dialogChooseHeadset.show();
                }
                break;
            case R.id.rl_row1_interest:
                tv_home_metric_title.setText("Interest");
                tv_home_metric_content.setText(getActivity().getResources().getString(R.string.Interest_description));
                // In brain-viz mode, the metric tap first triggers imgv_brainviz's click so its
                // listener runs before the metric is handled.
                if (isBrainVizMode)
                    imgv_brainviz.performClick();
                // With no headset only the title and description change; the selection flag and
                // chart stay as they are.
                if (HeadsetUtils.isHeadsetConnected) {
                    // A first tap selects Interest alone; a second tap restores all metrics.
                    // Because flags are per metric, selecting Interest and then Excitement leaves
                    // both false, and the next Interest tap sets interest_check to true and calls
                    // enableAllMetrics.
                    interest_check = !interest_check;
                    isClickMetric = true;
                    // The banner is hidden on every toggle and shown again only when the chosen
                    // metric has no active value.
                    rl_home_lost_connection.setVisibility(View.INVISIBLE);

                    if (!interest_check) {
                        // A zero active value means no usable reading: the row is greyed, its
                        // number hidden, and the low contact quality banner shown with a sound
                        // instead of the metric's colour.
                        if (interestActive == 0) {
                            rl_home_lost_connection.setVisibility(View.VISIBLE);
                            StopFlashingTextBanner(tv_banner_connection);
                            tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                            rl_row1_interest.setBackgroundResource(R.color.darkgray);
                            tv_row1_num_interest.setVisibility(View.INVISIBLE);
                            Utilities.playSound(getActivity(), 6);
                        } else {
                            enableInterestMetricsColor();
                        }
                        // Every graph is disabled before this metric's graph is enabled, so the
                        // single enable comes last.
                        charts_fragmenthome.setEnableAllGraph(false);
                        charts_fragmenthome.setEnableInterest(true);
                        disableExcitementMetricsColor();
                        disableEngagementMetricsColor();
                        disableFocusMetricsColor();
                        disableStressMetricsColor();
                        disableRelaxationMetricsColor();
                    } else {
                        enableAllMetrics();
                    }
                    // Redraws on both branches so the chart matches the new selection.
                    charts_fragmenthome.reDraw();
                }
                break;
            case R.id.rl_row1_excitement:
                tv_home_metric_title.setText("Excitement");
                tv_home_metric_content.setText(getActivity().getResources().getString(R.string.Excitement_description));
                if (isBrainVizMode)
                    imgv_brainviz.performClick();
                if (HeadsetUtils.isHeadsetConnected) {
                    // Same toggle as Interest, for Excitement.
                    excitement_check = !excitement_check;
                    isClickMetric = true;
                    rl_home_lost_connection.setVisibility(View.INVISIBLE);
                    if (!excitement_check) {
                        if (excitementActive == 0) {
                            rl_home_lost_connection.setVisibility(View.VISIBLE);
                            StopFlashingTextBanner(tv_banner_connection);
                            tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                            rl_row1_excitement.setBackgroundResource(R.color.darkgray);
                            tv_row1_num_excitement.setVisibility(View.INVISIBLE);
                            Utilities.playSound(getActivity(), 6);
                        } else {
                            enableExcitementMetricsColor();
                        }
                        charts_fragmenthome.setEnableAllGraph(false);
                        charts_fragmenthome.setEnableExcitement(true);
                        disableInterestMetricsColor();
                        disableEngagementMetricsColor();
                        disableFocusMetricsColor();
                        disableStressMetricsColor();
                        disableRelaxationMetricsColor();
                    } else {
                        enableAllMetrics();
                    }
                    charts_fragmenthome.reDraw();
                }
                break;
            case R.id.rl_row2_engagement:
                tv_home_metric_title.setText("Engagement");
                tv_home_metric_content.setText(getActivity().getResources().getString(R.string.Engagement_description));
                if (isBrainVizMode)
                    imgv_brainviz.performClick();
                if (HeadsetUtils.isHeadsetConnected) {
                    // Same toggle as Interest, for Engagement.
                    engagement_check = !engagement_check;
                    isClickMetric = true;
                    rl_home_lost_connection.setVisibility(View.INVISIBLE);
                    if (!engagement_check) {
                        if (engagementActive == 0) {
                            rl_home_lost_connection.setVisibility(View.VISIBLE);
                            StopFlashingTextBanner(tv_banner_connection);
                            tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                            rl_row2_engagement.setBackgroundResource(R.color.darkgray);
                            tv_row2_num_engagement.setVisibility(View.INVISIBLE);
                            Utilities.playSound(getActivity(), 6);
                        } else {
                            enableEngagementMetricsColor();
                        }
                        charts_fragmenthome.setEnableAllGraph(false);
                        charts_fragmenthome.setEnableEngagement(true);
                        disableInterestMetricsColor();
                        disableExcitementMetricsColor();
                        disableFocusMetricsColor();
                        disableStressMetricsColor();
                        disableRelaxationMetricsColor();
                    } else {
                        enableAllMetrics();
                    }
                    charts_fragmenthome.reDraw();
                }
                break;
            case R.id.rl_row2_focus:
                tv_home_metric_title.setText("Focus");
                tv_home_metric_content.setText(getActivity().getResources().getString(R.string.Focus_description));
                if (isBrainVizMode)
                    imgv_brainviz.performClick();
                if (HeadsetUtils.isHeadsetConnected) {
                    // Same toggle as Interest, for Focus.
                    focus_check = !focus_check;
                    isClickMetric = true;

                    rl_home_lost_connection.setVisibility(View.INVISIBLE);
                    if (!focus_check) {
                        if (focusActive == 0) {
                            rl_home_lost_connection.setVisibility(View.VISIBLE);
                            StopFlashingTextBanner(tv_banner_connection);
                            tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                            rl_row2_focus.setBackgroundResource(R.color.darkgray);
                            tv_row2_num_focus.setVisibility(View.INVISIBLE);
                            Utilities.playSound(getActivity(), 6);
                        } else {
                            enableFocusMetricsColor();
                        }
                        charts_fragmenthome.setEnableAllGraph(false);
                        charts_fragmenthome.setEnableFocus(true);
                        disableInterestMetricsColor();
                        disableExcitementMetricsColor();
                        disableEngagementMetricsColor();
                        disableStressMetricsColor();
                        disableRelaxationMetricsColor();
                    } else {
                        enableAllMetrics();
                    }
                    charts_fragmenthome.reDraw();
                }
                break;
            case R.id.rl_row3_stress:
                tv_home_metric_title.setText("Stress");
                tv_home_metric_content.setText(getActivity().getResources().getString(R.string.Stress_description));
                if (isBrainVizMode)
                    imgv_brainviz.performClick();
                if (HeadsetUtils.isHeadsetConnected) {
                    // Same toggle as Interest, for Stress.
                    stress_check = !stress_check;
                    isClickMetric = true;

                    rl_home_lost_connection.setVisibility(View.INVISIBLE);
                    if (!stress_check) {
                        if (stresstActive == 0) {
                            rl_home_lost_connection.setVisibility(View.VISIBLE);
                            StopFlashingTextBanner(tv_banner_connection);
                            tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                            rl_row3_stress.setBackgroundResource(R.color.darkgray);
                            tv_row3_num_stress.setVisibility(View.INVISIBLE);
                            Utilities.playSound(getActivity(), 6);
                        }
                        else {
                            enableStressMetricsColor();
                        }
                        charts_fragmenthome.setEnableAllGraph(false);
                        charts_fragmenthome.setEnableStress(true);
                        disableInterestMetricsColor();
                        disableExcitementMetricsColor();
                        disableEngagementMetricsColor();
                        disableFocusMetricsColor();
                        disableRelaxationMetricsColor();
                    } else {
                        enableAllMetrics();
                    }
                    charts_fragmenthome.reDraw();
                }
                break;
            case R.id.rl_row3_relaxation:
                tv_home_metric_title.setText("Relaxation");
                tv_home_metric_content.setText(getActivity().getResources().getString(R.string.Relaxation_description));
                if (isBrainVizMode)
                    imgv_brainviz.performClick();
                if (HeadsetUtils.isHeadsetConnected) {
                    // Same toggle as Interest, for Relaxation.
                    relaxation_check = !relaxation_check;
                    isClickMetric = true;

                    rl_home_lost_connection.setVisibility(View.INVISIBLE);
                    if (!relaxation_check) {
                        if (relaxationActive == 0) {
                            rl_home_lost_connection.setVisibility(View.VISIBLE);
                            StopFlashingTextBanner(tv_banner_connection);
                            tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                            rl_row3_relaxation.setBackgroundResource(R.color.darkgray);
                            tv_row3_num_relaxation.setVisibility(View.INVISIBLE);
                            Utilities.playSound(getActivity(), 6);
                        }
                        else {
                            enableRelaxationMetricsColor();
                        }
                        charts_fragmenthome.setEnableAllGraph(false);
                        charts_fragmenthome.setEnableRelaxation(true);
                        disableInterestMetricsColor();
                        disableExcitementMetricsColor();
                        disableEngagementMetricsColor();
                        disableFocusMetricsColor();
                        disableStressMetricsColor();
                    } else {
                        enableAllMetrics();
                    }
                    charts_fragmenthome.reDraw();
                }
                break;
            case R.id.btn_home_capture:
                // Disabled at once so repeat taps are ignored. Each path that does not start or
                // end a recording turns it back on; the start and end paths leave it off here.
                btn_home_capture.setClickable(false);
                btn_home_capture.setEnabled(false);
                // The state comes from the button's label, so this literal must match the text
                // shown while recording.
                if (btn_text_capture.getText().toString().equals("END CAPTURE")) {
                    Utilities.playSound(getActivity(), 2);
                    Pyze.hitEndCapture(getActivity().getApplication());

                    // The elapsed-time label is logged as the duration before recording stops.
                    String duration = tv_home_time.getText().toString();
                    Pyze.durationOfRecording(getActivity().getApplication(), duration);

                    stopRecording();

                    break;
                }
                // The chart area takes whatever height the scroll container leaves below the top
                // panel and the demographics rows. Example: reSize 1600, top 700, reDT 150 gives
                // 750; in guest mode with gDT 120 it gives 630.
                int mainScrollViewHeight = reSize.getHeight();

                int topPanelHeight;

                // curSize holds the brain panel's unzoomed height once expand has been used, so a
                // zoomed panel does not shrink the chart area.
                if (curSize == 0)
                    topPanelHeight = fl_home_top.getHeight();
                else topPanelHeight = curSize;

                int lowPanelHeight;
                // Guest mode shows the extra gDT row, so its height is also taken away.
                if (UserDetails.isGuestMode)
                    lowPanelHeight = mainScrollViewHeight - topPanelHeight - reDT.getHeight() - gDT.getHeight();
                else lowPanelHeight = mainScrollViewHeight - topPanelHeight - reDT.getHeight();

                lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lowPanelHeight);
                chartParent.setLayoutParams(lps);

                // The graph panel is the chart area minus its header; with 630 and an 80 px header
                // it gets 550.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lowPanelHeight - chartHeader.getHeight());
                lowPanel.setLayoutParams(layoutParams);

                // No activity to record against: restore the button and stop.
                if (basicActivitiesList.size() == 0) {
                    btn_home_capture.setClickable(true);
                    btn_home_capture.setEnabled(true);
                } else {
                    if (!HeadsetUtils.isHeadsetConnected) {
                        InformationWithGotItButton informationWithGotItButton = new InformationWithGotItButton(getActivity());
                        informationWithGotItButton.showDialog("Please turn on and connect to your headset to start a recording.");

                        btn_home_capture.setClickable(true);
                        btn_home_capture.setEnabled(true);
                    } else {
                        Utilities.playSound(getActivity(), 2);

                        Pyze.hitCaptureInHome(getActivity().getApplication());
                        // The first activity in the shared list is the one the recording is tied
                        // to.
                        experimentID = basicActivitiesList.get(0).getActivityID();

                        // The headset is created before the baseline is fetched.
                        createHeadset();
                        getBaseline();
                    }
                }
                break;
            case R.id.reDemographic:
                Intent nextToProfile = new Intent(getActivity(),Activity_Profile_Setting.class);
                getActivity().startActivity(nextToProfile);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.reWhyNeedDemograph:
                Intent nextToDemographicsIntro = new Intent(getActivity(), DemographicsIntro.class);
                getActivity().startActivity(nextToDemographicsIntro);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.btn_home_expand:
                // Sizes are read once, on the first tap, while the panel is still at its normal
                // height; later taps reuse them.
                if(!isGetSize) {
                    isGetSize = true;
                    curSize = re_fragmenthome_brain.getHeight();
                    maxSize = reSize.getHeight();
                }
                // The zoom flag flips on every tap even when a stored size is 0 and nothing is
                // resized.
                isbrainzoom = !isbrainzoom;
                // Zoom only applies in brain-viz mode; in graph mode any tap goes to the collapse
                // branch.
                if(isbrainzoom && isBrainVizMode) {
                    if(maxSize!=0) {
                        // Scroll to the top and lock scrolling so the enlarged panel fills the
                        // visible area.
                        customScrollView.pageScroll(ScrollView.FOCUS_UP);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                maxSize);
                        re_fragmenthome_brain.setLayoutParams(lp);
                        btn_home_expand.setBackgroundResource(R.drawable.img_collapse);
                        customScrollView.setEnableScrolling(false);
                    }
                }else {
                    if(curSize !=0) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                curSize);
                        re_fragmenthome_brain.setLayoutParams(lp);
                        btn_home_expand.setBackgroundResource(R.drawable.img_expand);
                        customScrollView.setEnableScrolling(true);
                    }
                }
                break;
            case R.id.imgv_home_brainviz_mode:
                // Switching to graph mode: the brain view is removed and its periodic update
                // cancelled.
                if (isBrainVizMode) {//change graph mode
                    isBrainVizMode =false;

                    re_fragmenthome_brain.removeAllViews();

                    // Cleared so the brain view is known to be absent and must be added again when
                    // returning.
                    isAddBrainViz =false;
                    // Any exception while cancelling the update runnable is ignored so the mode
                    // switch goes on.
                    try {
                        handlerUpdateBrainViz.removeCallbacks(updateBrainViz);
                    } catch (Exception e) {
                    }
                    // The expand button is hidden in graph mode, so an expanded panel is collapsed
                    // first; otherwise it could not be restored and scrolling would stay locked.
                    if(isbrainzoom) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                curSize);
                        re_fragmenthome_brain.setLayoutParams(lp);
                        btn_home_expand.setBackgroundResource(R.drawable.img_expand);
                        customScrollView.setEnableScrolling(true);
                        isbrainzoom = !isbrainzoom;
                    }

                    btn_home_expand.setVisibility(View.GONE);
                    re_fragmenthome_brain.setVisibility(View.INVISIBLE);
                    // The sensor indicator's background is only replaced while no headset is
                    // connected.
                    if (!HeadsetUtils.isHeadsetConnected)
                        btn_home_87.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_black_graphmode);
                    btn_home_menu.setBackgroundResource(R.drawable.img_menu_black);
                    btn_home_battery.setBackgroundResource(R.drawable.img_battery_0_graphmode);
                    imgv_brainviz.setBackgroundResource(R.drawable.img_brain_black);
                    charts_fragmenthome_live.setVisibility(View.VISIBLE);
                    chartHeaderLive.setVisibility(View.VISIBLE);
                    // The live chart header shows the name for the current metricPos.
                    setMetricName(metricPos);
                } else {
                    isBrainVizMode =true;
                    // The brain view is added again after 500 ms, not here; the container is only
                    // made visible now.
                    handlerAddBrainViz.postDelayed(runnableAddBrainViz, 500);


                    btn_home_expand.setVisibility(View.VISIBLE);
                    re_fragmenthome_brain.setVisibility(View.VISIBLE);
                    if (!HeadsetUtils.isHeadsetConnected)
                        btn_home_87.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_black);
                    btn_home_menu.setBackgroundResource(R.drawable.img_home_menu);
                    btn_home_battery.setBackgroundResource(R.drawable.img_battery_0);
                    btn_home_expand.setBackgroundResource(R.drawable.img_expand);
                    imgv_brainviz.setBackgroundResource(R.drawable.img_graph_white);
                    charts_fragmenthome_live.setVisibility(View.GONE);
                    chartHeaderLive.setVisibility(View.GONE);
                }
            // The brain-viz branch has no break and falls through to default, which only breaks.
            default:
                break;
        }
    }

}

package com.zennelor.home;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennelor.activities.Activities;
import com.zennelor.charts.Charts;
import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.headset.HeadsetUtils;
import com.zennelor.headset.UpdateBatteryInterface;
import com.zennelor.headset.UpdateSignalInterface;
import com.zennelor.insightapp.R;
import com.zennelor.neurofeedback.FocusTraining;
import com.zennelor.neurofeedback.Meditation;
import com.zennelor.neurofeedback.neurofeedbackintro.focus.NeurofeedbackIntroFocus;
import com.zennelor.neurofeedback.neurofeedbackintro.meditation.NeurofeedbackIntroMeditation;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.CustomScrollview;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.Fonts.MontserratRegularTextView;
import com.zennelor.widget.InformationDialog;
import com.zennelor.widget.InformationWithGotItButton;
import com.zennelor.widget.ProcessDialog;

/**
 * This is the home screen fragment. It listens for its own clicks, headset signal and battery
 * updates, and scroll changes of the custom scroll view.
 */
public class Home_Fragment extends Fragment implements View.OnClickListener, UpdateSignalInterface,
        UpdateBatteryInterface, OnScrollChangedInterface {

    private Charts charts_fragmenthome;
    private Charts charts_fragmenthome_live;

    private RelativeLayout btn_home_capture;
    TextView btn_text_capture;
    private RelativeLayout re_fragmenthome_brain;
    private RelativeLayout re_fragmenthome_top_buttons_above;
    private RelativeLayout re_home_top_buttons;
    RelativeLayout fl_home_top;
    private TextView tv_banner_connection;
    private Animation alphaAnimation;
    private ListPopupWindow listPopup;
    LinearLayout chartParent;
    RelativeLayout reDT, gDT, chartHeader, chartHeaderLive;
    LinearLayout lowPanel, lowPanelLive;
    MontserratRegularTextView metricName, metricNameLive;
    private Button btn_home_expand, btn_home_menu, btn_home_87, btn_home_battery;
    RelativeLayout relativeDateTime;
    private ImageView imgv_brainviz;
    private View rootView;

    ProcessDialog processDialog;
    SessionData sessionData;
    Activities activities;
    LayoutInflater mInflater;
    private TextView tv_row1_interest, tv_row1_num_interest;
    private TextView tv_row1_excitement, tv_row1_num_excitement;
    private TextView tv_row2_engagement, tv_row2_num_engagement;
    private TextView tv_row2_focus, tv_row2_num_focus;
    private TextView tv_row3_stress, tv_row3_num_stress;
    private TextView tv_row3_relaxation, tv_row3_num_relaxation;

    private RelativeLayout rl_home_lost_connection;
    private RelativeLayout rl_row1_interest, rl_row1_excitement, rl_row2_engagement, rl_row2_focus, rl_row3_stress, rl_row3_relaxation;
    private LinearLayout ll_home_history, ll_home_inApp, ll_home_realLife;
    HorizontalScrollView hsv_home_history;
    TextView tvGuestMode;
    CustomScrollview customScrollView;
    LinearLayout li_tags_home_caturing;

    private LinearLayout li_homefragment_history_and_activities;

    /*metric info*/
    MontserratRegularTextView tv_home_metric_title, tv_home_date;
    MontserratLightTextView tv_home_metric_content, tv_home_time;
    MontserratLightTextView tv_home_improve_focus, tv_home_reduce_stress;

    ConnectionManager connectionManager;

    boolean isGenReport;
    boolean isLoadDone;

    /*demographic*/
    RelativeLayout metricLeft, metricRight, metricLeftLive, metricRightLive, reSize, reDemographic, reWhyNeedDemograph;
    MontserratLightTextView tvPercentCompleteDemographic;
    ProgressBar pb_PercentCompleteDemographic;

    private ViewPager_HomeScreen vp_home_activity = (ViewPager_HomeScreen) getActivity();

    /**
     * Index of the selected metric, kept in 0..5 by the arrow handlers. It is a field, so it keeps
     * its value when the view is recreated.
     */
    int metricPos;
    Runnable runnableCount;
    Handler handlerCount;
    InformationDialog informationDialog;
    RelativeLayout btn_home_neuro_focus, btn_home_neuro_meditation;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    // High level: In this function, we set some thing during view initiation
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would add it twice.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        mInflater = inflater;

        relativeDateTime = (RelativeLayout) rootView.findViewById(R.id.relativeDateTime);
        chartParent = (LinearLayout) rootView.findViewById(R.id.chartParent);
        reDT = (RelativeLayout) rootView.findViewById(R.id.reDT);
        gDT = (RelativeLayout) rootView.findViewById(R.id.gDT);
        chartHeader = (RelativeLayout) rootView.findViewById(R.id.chartHeader);
        chartHeaderLive = (RelativeLayout) rootView.findViewById(R.id.chartHeaderLive);
        lowPanel = (LinearLayout) rootView.findViewById(R.id.lowPanel);
        lowPanelLive = (LinearLayout) rootView.findViewById(R.id.lowPanelLive);
        metricName = (MontserratRegularTextView) rootView.findViewById(R.id.metricName);
        metricNameLive = (MontserratRegularTextView) rootView.findViewById(R.id.metricNameLive);
        fl_home_top = (RelativeLayout) rootView.findViewById(R.id.fl_home_top);
        tvGuestMode = (TextView) rootView.findViewById(R.id.tvGuestMode);

        // Prepare parts of metric info
        tv_home_metric_title = (MontserratRegularTextView) rootView.findViewById(R.id.tv_home_metric_title);
        tv_home_metric_content = (MontserratLightTextView) rootView.findViewById(R.id.tv_home_metric_content);

        // Prepare demograph section
        reSize = (RelativeLayout) rootView.findViewById(R.id.reSize);

        customScrollView = (CustomScrollview) rootView.findViewById(R.id.customScrollView);
        // Scroll changes are reported back to this fragment through OnScrollChangedInterface.
        customScrollView.setOnScrollChangedInterface(this);
        customScrollView.setEnableScrolling(true);

        // The report flag is cleared every time the view is created.
        isGenReport = false;

                /*setup connection*/
        connectionManager = ConnectionManager.shareInstance(getActivity());
        // shareInstance may give null. In that case this fragment is never registered and gets no
        // signal or battery callbacks.
        if (connectionManager != null) {
            connectionManager.setUpdateSignalListener(this);
            connectionManager.setUpdateBatteryInterface(this);
        }

        re_fragmenthome_top_buttons_above = (RelativeLayout) rootView.findViewById(R.id.re_fragmenthome_top_buttons_above);
        tv_banner_connection = (TextView) rootView.findViewById(R.id.tv_banner_connection);
        tv_home_improve_focus = (MontserratLightTextView) rootView.findViewById(R.id.tv_home_improve_focus);
        tv_home_reduce_stress = (MontserratLightTextView) rootView.findViewById(R.id.tv_home_reduce_stress);

        // Both charts get identical settings. If you change one block, change the other so the
        // saved and live charts stay alike.
        charts_fragmenthome = (Charts) rootView.findViewById(R.id.charts_fragmenthome);
        // Frame size 60 is used for both charts.
        charts_fragmenthome.setFrameSize(60);
        charts_fragmenthome.setEngagementColor(ContextCompat.getColor(getActivity(), R.color.engagementColor));
        charts_fragmenthome.setInterestColor(ContextCompat.getColor(getActivity(), R.color.interestColor));
        charts_fragmenthome.setExcitementColor(ContextCompat.getColor(getActivity(), R.color.excitementColor));
        charts_fragmenthome.setFocusColor(ContextCompat.getColor(getActivity(), R.color.focusColor));
        charts_fragmenthome.setStressColor(ContextCompat.getColor(getActivity(), R.color.stressColor));
        charts_fragmenthome.setRelaxationColor(ContextCompat.getColor(getActivity(), R.color.relaxationColor));
        charts_fragmenthome.setDrawFirstCircle(true);
        charts_fragmenthome.setDrawTouchedVerticalLine(false);
        charts_fragmenthome.setDrawXAxis(false);
        charts_fragmenthome.setMargin(0f);
        charts_fragmenthome.setMarginLeft(0f);
        charts_fragmenthome.setEnableAllGraph(true);
        charts_fragmenthome_live = (Charts) rootView.findViewById(R.id.charts_fragmenthome_live);
        charts_fragmenthome_live.setFrameSize(60);
        charts_fragmenthome_live.setEngagementColor(ContextCompat.getColor(getActivity(), R.color.engagementColor));
        charts_fragmenthome_live.setInterestColor(ContextCompat.getColor(getActivity(), R.color.interestColor));
        charts_fragmenthome_live.setExcitementColor(ContextCompat.getColor(getActivity(), R.color.excitementColor));
        charts_fragmenthome_live.setFocusColor(ContextCompat.getColor(getActivity(), R.color.focusColor));
        charts_fragmenthome_live.setStressColor(ContextCompat.getColor(getActivity(), R.color.stressColor));
        charts_fragmenthome_live.setRelaxationColor(ContextCompat.getColor(getActivity(), R.color.relaxationColor));
        charts_fragmenthome_live.setDrawFirstCircle(true);
        charts_fragmenthome_live.setDrawTouchedVerticalLine(false);
        charts_fragmenthome_live.setDrawXAxis(false);
        charts_fragmenthome_live.setMargin(0f);
        charts_fragmenthome_live.setMarginLeft(0f);
        charts_fragmenthome_live.setEnableAllGraph(true);
        li_homefragment_history_and_activities = (LinearLayout) rootView.findViewById(R.id.li_homefragment_history_and_activities);
        btn_text_capture = (TextView)rootView.findViewById(R.id.btn_text_capture);
        // These dialogs are rebuilt on each onCreateView so they are bound to the activity
        // currently hosting the fragment.
        processDialog = new ProcessDialog(getActivity());
        hsv_home_history = (HorizontalScrollView) rootView.findViewById(R.id.hsv_home_history);


        sessionData = new SessionData();
        // activities is created only once per fragment instance and survives view recreation.
        // sessionData, by contrast, is replaced every time the view is built.
        if (activities == null) {
            activities = new Activities();
        }


        tv_home_date = (MontserratRegularTextView) rootView.findViewById(R.id.tv_home_date);
        tv_home_time = (MontserratLightTextView) rootView.findViewById(R.id.tv_home_time);

        li_tags_home_caturing = (LinearLayout) rootView.findViewById(R.id.li_tags_home_caturing);


        // The cast means this fragment can only be hosted by a ViewPager_HomeScreen activity; any
        // other host throws ClassCastException here.
        vp_home_activity = (ViewPager_HomeScreen) getActivity();
        re_fragmenthome_brain = (RelativeLayout) rootView.findViewById(R.id.re_fragmenthome_brain);
        re_home_top_buttons = (RelativeLayout) rootView.findViewById(R.id.re_fragmenthome_top_buttons);
        rl_home_lost_connection = (RelativeLayout) rootView.findViewById(R.id.rl_home_lost_connection);
        rl_home_lost_connection.setOnClickListener(this);

        btn_home_expand = (Button) rootView.findViewById(R.id.btn_home_expand);
        btn_home_expand.setOnClickListener(this);
        btn_home_menu = (Button) rootView.findViewById(R.id.btn_home_menu);
        btn_home_menu.setOnClickListener(this);
        btn_home_87 = (Button) rootView.findViewById(R.id.btn_home_87);
        btn_home_87.setOnClickListener(this);
        btn_home_battery = (Button) rootView.findViewById(R.id.btn_home_battery);
        imgv_brainviz = (ImageView) rootView.findViewById(R.id.imgv_home_brainviz_mode);
        imgv_brainviz.setOnClickListener(this);

        btn_home_capture = (RelativeLayout) rootView.findViewById(R.id.btn_home_capture);
        btn_home_capture.setOnClickListener(this);
        rl_row1_interest = (RelativeLayout) rootView.findViewById(R.id.rl_row1_interest);
        rl_row1_interest.setOnClickListener(this);
        rl_row1_excitement = (RelativeLayout) rootView.findViewById(R.id.rl_row1_excitement);
        rl_row1_excitement.setOnClickListener(this);
        rl_row2_engagement = (RelativeLayout) rootView.findViewById(R.id.rl_row2_engagement);
        rl_row2_engagement.setOnClickListener(this);
        rl_row2_focus = (RelativeLayout) rootView.findViewById(R.id.rl_row2_focus);
        rl_row2_focus.setOnClickListener(this);
        rl_row3_stress = (RelativeLayout) rootView.findViewById(R.id.rl_row3_stress);
        rl_row3_stress.setOnClickListener(this);
        rl_row3_relaxation = (RelativeLayout) rootView.findViewById(R.id.rl_row3_relaxation);
        rl_row3_relaxation.setOnClickListener(this);
        tv_row1_interest = (TextView) rootView.findViewById(R.id.tv_row1_interest);
        tv_row1_num_interest = (TextView) rootView.findViewById(R.id.tv_row1_num_interest);
        tv_row1_excitement = (TextView) rootView.findViewById(R.id.tv_row1_excitement);
        tv_row1_num_excitement = (TextView) rootView.findViewById(R.id.tv_row1_num_excitement);
        tv_row2_engagement = (TextView) rootView.findViewById(R.id.tv_row2_engagement);
        tv_row2_num_engagement = (TextView) rootView.findViewById(R.id.tv_row2_num_engagement);
        tv_row2_focus = (TextView) rootView.findViewById(R.id.tv_row2_focus);
        tv_row2_num_focus = (TextView) rootView.findViewById(R.id.tv_row2_num_focus);
        tv_row3_stress = (TextView) rootView.findViewById(R.id.tv_row3_stress);
        tv_row3_num_stress = (TextView) rootView.findViewById(R.id.tv_row3_num_stress);
        tv_row3_relaxation = (TextView) rootView.findViewById(R.id.tv_row3_relaxation);
        tv_row3_num_relaxation = (TextView) rootView.findViewById(R.id.tv_row3_num_relaxation);
        // Each metric tile uses the same color resource as its chart line, so a tile and its line
        // always match. All tile labels use black text over the colored background.
        rl_row1_interest.setBackgroundResource(R.color.interestColor);
        tv_row1_interest.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row1_num_interest.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        rl_row1_excitement.setBackgroundResource(R.color.excitementColor);
        tv_row1_excitement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row1_num_excitement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        rl_row2_engagement.setBackgroundResource(R.color.engagementColor);
        tv_row2_engagement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row2_num_engagement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        rl_row2_focus.setBackgroundResource(R.color.focusColor);
        tv_row2_focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row2_num_focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        rl_row3_stress.setBackgroundResource(R.color.stressColor);
        tv_row3_stress.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row3_num_stress.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        rl_row3_relaxation.setBackgroundResource(R.color.relaxationColor);
        tv_row3_relaxation.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        tv_row3_num_relaxation.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));

        ll_home_history = (LinearLayout) rootView.findViewById(R.id.ll_home_history);
        ll_home_inApp = (LinearLayout) rootView.findViewById(R.id.ll_home_inApp);
        ll_home_realLife = (LinearLayout) rootView.findViewById(R.id.ll_home_realLife);
        // This must run before the headset check below, because the disconnected branch reads
        // listPopup.
        initListPopup();

        // One blink is 600 ms fading out plus 600 ms fading back in, so 1.2 s per cycle, repeating
        // until the animation is cleared.
        alphaAnimation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        alphaAnimation.setDuration(600); // duration
        alphaAnimation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        alphaAnimation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in

        // The initial state comes from the headset flag when the view is built. When connected,
        // the lost-connection strip is hidden, the headset and battery buttons are shown and the
        // banner stops flashing. When disconnected, the strip shows, both buttons are hidden and
        // the banner flashes.
        if (HeadsetUtils.isHeadsetConnected == true) {
            // Stop flashing only when an animation is attached to the button.
            if (btn_home_87.getAnimation() != null) {
                StopFlashing(btn_home_87);
            }
            rl_home_lost_connection.setVisibility(View.GONE);
            btn_home_87.setVisibility(View.VISIBLE);
            btn_home_battery.setVisibility(View.VISIBLE);
            StopFlashingTextBanner(tv_banner_connection);
        } else {
            if (listPopup != null && listPopup.isShowing() == false) {
                StartFlashing(btn_home_87);
            }
            rl_home_lost_connection.setVisibility(View.VISIBLE);
            StopFlashing(btn_home_87);
            btn_home_87.setVisibility(View.GONE);
            btn_home_battery.setVisibility(View.GONE);
            StartFlashingTextBanner(tv_banner_connection);
        }

        // Time Count
        isLoadDone = false;

        handlerCount.postDelayed(runnableCount, 5);

        informationDialog = new InformationDialog(getActivity());
        btn_home_neuro_focus = (RelativeLayout) rootView.findViewById(R.id.btn_home_neuro_focus);
        btn_home_neuro_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a connected headset, only a dialog is shown and no activity starts.
                if (!HeadsetUtils.isHeadsetConnected) {// a recording needs a connected headset
                   new InformationWithGotItButton(getActivity()).showDialog("Please turn on and connect to your headset to start a recording.");
                } else {
                    // The user id is turned into a string to key the per-user intro setting. When
                    // it is true the intro screen opens; otherwise training starts directly.
                    if(Utilities.GetShowDialogForFocus(getActivity(),""+UserDetails.userID)){
                        Intent i = new Intent(getActivity(), NeurofeedbackIntroFocus.class);
                        startActivity(i);
                        // The transition is applied right after startActivity, which is where
                        // Android expects overridePendingTransition to be called.
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                    else{
                        Intent i = new Intent(getActivity(), FocusTraining.class);
                        // Only the direct path passes FocusSelection, with the value 0. The intro
                        // path starts its activity without this extra.
                        i.putExtra("FocusSelection", 0);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                }
            }
        });

        btn_home_neuro_meditation = (RelativeLayout) rootView.findViewById(R.id.btn_home_neuro_meditation);
        btn_home_neuro_meditation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same headset guard as the focus button applies here.
                if (!HeadsetUtils.isHeadsetConnected) {// a recording needs a connected headset
                    new InformationWithGotItButton(getActivity()).showDialog("Please turn on and connect to your headset to start a recording.");
                } else {
                    // The per-user meditation setting chooses between the intro screen and
                    // starting Meditation directly. Neither path passes extras.
                    if(Utilities.GetShowDialogForMeditation(getActivity(),""+UserDetails.userID))
                    {
                        Intent i = new Intent(getActivity(),NeurofeedbackIntroMeditation.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.right_in,R.anim.left_out);
                    }
                    else  {
                        Intent i = new Intent(getActivity(),Meditation.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.right_in,R.anim.left_out);
                    }

                }
            }
        });


        // Demograph
        reWhyNeedDemograph = (RelativeLayout) rootView.findViewById(R.id.reWhyNeedDemograph);
        // Both demographic rows route their clicks through this fragment's onClick.
        reWhyNeedDemograph.setOnClickListener(this);

        reDemographic = (RelativeLayout) rootView.findViewById(R.id.reDemographic);
        reDemographic.setOnClickListener(this);

        tvPercentCompleteDemographic = (MontserratLightTextView) rootView.findViewById(R.id.tvPercentCompleteDemographic);


        pb_PercentCompleteDemographic = (ProgressBar) rootView.findViewById(R.id.pb_PercentCompleteDemographic);

        metricLeft = (RelativeLayout) rootView.findViewById(R.id.metricLeft);
        metricRight = (RelativeLayout) rootView.findViewById(R.id.metricRight);

        metricLeftLive = (RelativeLayout) rootView.findViewById(R.id.metricLeftLive);
        metricRightLive = (RelativeLayout) rootView.findViewById(R.id.metricRightLive);

        // The metric arrows cycle through the six metrics (0..5)
        metricLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                metricPos--;
                if (metricPos == -1)
                    metricPos = 5;
                setMetricName(metricPos);
            }
        });

        // Same rule as metricLeft: step back and wrap from 0 to 5.
        metricLeftLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                metricPos--;
                if (metricPos == -1)
                    metricPos = 5;
                setMetricName(metricPos);
            }
        });

        // Step forward and wrap from 5 to 0. With six metrics, five right clicks from 0 reach 5
        // and the sixth returns to 0.
        metricRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                metricPos++;
                if (metricPos == 6)
                    metricPos = 0;
                setMetricName(metricPos);
            }
        });

        // Same rule as metricRight.
        metricRightLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                metricPos++;
                if (metricPos == 6)
                    metricPos = 0;
                setMetricName(metricPos);
            }
        });

        return rootView;
    }

}

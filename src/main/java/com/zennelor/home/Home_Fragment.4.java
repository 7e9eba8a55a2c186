package com.zennelor.home;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennelor.activities.Activities;
import com.zennelor.activities.ActivityDetails;
import com.zennelor.activities.TagsOnActivity;
import com.zennelor.charts.Charts;
import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.headset.HeadsetUtils;
import com.zennelor.headset.UpdateBatteryInterface;
import com.zennelor.headset.UpdateSignalInterface;
import com.zennelor.insightapp.R;
import com.zennelor.user.Activity_Profile_Setting;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.CustomScrollview;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.Fonts.MontserratRegularTextView;
import com.zennelor.widget.InformationWithGotItButton;
import com.unity3d.player.UnityPlayer;
import java.util.ArrayList;

/**
 * Home screen fragment that shows the brain view or metric charts. It receives headset signal and
 * battery updates and scroll changes through the interfaces it implements.
 */
public class Home_Fragment extends Fragment implements View.OnClickListener, UpdateSignalInterface,
        UpdateBatteryInterface, OnScrollChangedInterface {

    private View rootView;

    private ViewPager_HomeScreen vp_home_activity = null;
    private RelativeLayout re_fragmenthome_brain, re_fragmenthome_top_buttons_above;
    private RelativeLayout re_home_top_buttons;
    private Button btn_home_battery;
    private Button btn_home_87;
    /**
     * Static, so the lists outlive any one fragment instance. They are filled by the background
     * thread in getListActivities.
     */
    public static ArrayList<Activities> focusActivitiesList = new ArrayList<>();
    public static ArrayList<Activities> stressActivitiesList = new ArrayList<>();
    public static ArrayList<Activities> basicActivitiesList = new ArrayList<>();

    ConnectionManager connectionManager;

    /**
     * Static, so it stays false for the rest of the process once the first resume has attached the
     * Unity view directly.
     */
    static boolean isFirstRun = true;
    boolean isBrainVizMode = true;
    private Handler handler = new Handler();
    boolean isAddBrainViz;
    boolean isSetVisible;
    private Handler handlerActivities;
    final Runnable runnable;
    private ListPopupWindow listPopup;
    private Charts charts_fragmenthome, charts_fragmenthome_live;
    CustomScrollview customScrollView;
    private Button btn_home_menu;

    private OnFragmentInteractionListener mListener;
    ProgressBar pb_PercentCompleteDemographic;
    MontserratRegularTextView metricName, metricNameLive;
    MontserratLightTextView tvPercentCompleteDemographic;
    RelativeLayout reDemographic;
    TextView tvGuestMode;
    private RelativeLayout rl_row1_interest, rl_row1_excitement, rl_row2_engagement, rl_row2_focus,
            rl_row3_stress, rl_row3_relaxation;
    private TextView tv_row1_interest, tv_row1_num_interest, tv_row1_excitement, tv_row1_num_excitement,
            tv_row2_engagement, tv_row2_num_engagement, tv_row2_focus, tv_row2_num_focus,
            tv_row3_stress, tv_row3_num_stress,tv_row3_relaxation,tv_row3_num_relaxation;

    Activities activities;

    private BroadcastReceiver recordingReceiver;
    private BroadcastReceiver listOfHistoryReceiver;
    private BroadcastReceiver mConnReceiver;
    private BroadcastReceiver broadcastGetNewTokenOk;
    private BroadcastReceiver newSignIn;
    Handler handlerAddBrainViz;
    Runnable runnableAddBrainViz;
    Handler handlerUpdateBrainViz;
    Runnable updateBrainViz;
    private BroadcastReceiver logoutReceiver;

    /**
     * Shows one metric on both charts. All graphs are disabled first so only the chosen one is
     * drawn. 0 is stress, 1 excitement, 2 engagement, 3 focus, 4 interest and 5 relaxation. Any
     * other value leaves every graph disabled and the labels unchanged.
     */
    private void setMetricName(int pos) {

        charts_fragmenthome.setEnableAllGraph(false);
        charts_fragmenthome_live.setEnableAllGraph(false);

        switch (pos) {
            case 0:
                metricName.setText("STRESS");
                metricNameLive.setText("STRESS");
                charts_fragmenthome.setEnableStress(true);
                charts_fragmenthome_live.setEnableStress(true);
                break;
            case 1:
                metricName.setText("EXCITEMENT");
                metricNameLive.setText("EXCITEMENT");
                charts_fragmenthome.setEnableExcitement(true);
                charts_fragmenthome_live.setEnableExcitement(true);
                break;
            case 2:
                metricName.setText("ENGAGEMENT");
                metricNameLive.setText("ENGAGEMENT");
                charts_fragmenthome.setEnableEngagement(true);
                charts_fragmenthome_live.setEnableEngagement(true);
                break;
            case 3:
                metricName.setText("FOCUS");
                metricNameLive.setText("FOCUS");
                charts_fragmenthome.setEnableFocus(true);
                charts_fragmenthome_live.setEnableFocus(true);
                break;
            case 4:
                metricName.setText("INTEREST");
                metricNameLive.setText("INTEREST");
                charts_fragmenthome.setEnableInterest(true);
                charts_fragmenthome_live.setEnableInterest(true);
                break;
            case 5:
                metricName.setText("RELAXATION");
                metricNameLive.setText("RELAXATION");
                charts_fragmenthome.setEnableRelaxation(true);
                charts_fragmenthome_live.setEnableRelaxation(true);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all six metric tiles to their own colour with black text, clearing any highlight.
     */
    private void defaultMetric() {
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
    }

    /**
     * Builds the settings menu popup, anchored under the top button bar and stretched to full
     * width.
     */
    private void initListPopup() {
        //List  menu
        Adapter_Listview_Menu_Setting adapter = new Adapter_Listview_Menu_Setting(vp_home_activity.getApplicationContext());
        listPopup = new ListPopupWindow(vp_home_activity.getApplicationContext());
        listPopup.setAdapter(adapter);
        listPopup.setAnchorView(rootView.findViewById(R.id.re_fragmenthome_top_buttons));
        listPopup.setWidth(ListPopupWindow.MATCH_PARENT);  //Set ListPopup width - MATCH_PARENT or use pixels
        listPopup.setHeight(ListPopupWindow.WRAP_CONTENT);  //Set ListPopup height
        listPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the top bar 150 ms after dismissal and makes the menu button clickable
                // again. The black menu icon is set only in graph mode.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        re_home_top_buttons.setBackgroundResource(R.color.transparent);
                        re_fragmenthome_top_buttons_above.setVisibility(View.GONE);
                        btn_home_menu.setClickable(true);
                        if (!isBrainVizMode) {
                            btn_home_menu.setBackgroundResource(R.drawable.img_menu_black);
                        }
                    }
                }, 150);
            }
        });

        listPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 0 opens profile settings, 1 opens the support page in a browser, 2 starts
                // logout.
                switch (position) {
                    case 0:
                        startActivity(new Intent(vp_home_activity,
                                Activity_Profile_Setting.class));
                        vp_home_activity.overridePendingTransition(R.anim.right_in,
                                R.anim.left_out);

                        break;
                    case 1:

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://support.example/contact-support/"));
                        startActivity(browserIntent);

                        break;
                    case 2:
                        // Logout is refused while recording. The return also skips the dismiss
                        // below, so the popup stays open.
                        if (Utilities.isRecording) {
                            // Show messageBox: please stop capturing before logout.
                            InformationWithGotItButton dialog = new InformationWithGotItButton(getActivity());
                            dialog.showDialog("Please stop capturing before logging out.");
                            return;
                        }
                        if (!Utilities.isOnlineMode) {
                            dialogConfirmToLogout();

                        } else {
                            dialogConfirmToLogout();
                        }
                        break;
                    default:
                        break;
                }
                listPopup.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume so the layout check below runs once per resume.
        isSetVisible = false;
        if (UserDetails.isGuestMode) {
            tvGuestMode.setVisibility(View.VISIBLE);
        } else {
            tvGuestMode.setVisibility(View.GONE);
        }
        final ViewTreeObserver observer = customScrollView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // On the first layout pass, the top buttons are shown only when the content fits
                // in the scroll view. For example, a view height of 1200 and a content height of
                // 1000 gives 200, which is at least 0. The listener is removed only in that case;
                // otherwise it stays attached but does nothing until the next resume.
                if (!isSetVisible) {
                    isSetVisible = true;
                    int viewHeight = customScrollView.getMeasuredHeight();
                    int contentHeight = customScrollView.getChildAt(0).getHeight();
                    if (viewHeight - contentHeight >= 0) {
                        re_home_top_buttons.setVisibility(View.VISIBLE);
                        observer.removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });

        Utilities.createUserfolder();

        try {
            getActivity().registerReceiver(newSignIn, new IntentFilter("newsignin"));
            getActivity().registerReceiver(logoutReceiver, new IntentFilter("logout"));
            getActivity().registerReceiver(recordingReceiver, new IntentFilter("Recording"));
            getActivity().registerReceiver(listOfHistoryReceiver, new IntentFilter("ListOfHistory"));
            getActivity().registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            getActivity().registerReceiver(broadcastGetNewTokenOk, new IntentFilter("newToken"));
        } catch (Exception e) {

        }
        // The listeners are re-attached on every resume so this instance receives the signal and
        // battery callbacks.
        if (connectionManager == null)
            connectionManager = ConnectionManager.shareInstance(getActivity());
        if (connectionManager != null) {
            connectionManager.setUpdateSignalListener(this);
            connectionManager.setUpdateBatteryInterface(this);
        }

        // With no headset, the battery shows empty and the signal shows "?". The drawables have
        // separate variants for brain view and graph mode.
        if (!HeadsetUtils.isHeadsetConnected) {
            if (isBrainVizMode) {
                btn_home_battery.setBackgroundResource(R.drawable.img_battery_0);
                btn_home_87.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_black);
            } else {
                btn_home_87.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_black_graphmode);
                btn_home_battery.setBackgroundResource(R.drawable.img_battery_0_graphmode);
            }
            btn_home_87.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.white_color));
            btn_home_87.setText("?");
        }

        // The first resume attaches the Unity view at once. Later resumes in brain mode attach it
        // 500 ms later through runnableAddBrainViz. onPause always detaches it.
        if (isFirstRun) {
            isFirstRun = false;
            re_fragmenthome_brain.removeAllViews();
            re_fragmenthome_brain.addView(ViewPager_HomeScreen.mUnityPlayer);
            isAddBrainViz = true;
        } else if (isBrainVizMode) {
            handlerAddBrainViz.postDelayed(runnableAddBrainViz, 500);
        }

        UnityPlayer.UnitySendMessage("BrainModel", "UpdatePowerGain", "50|50|50");

        // Started 50 ms after resume and cancelled in onPause.
        handler.postDelayed(runnable, 50);

        // The demographic banner is hidden only when the profile is exactly 100% complete.
        int percentCompleteOfProfile = UserDetails.getPercentProfileComplete(getActivity(), UserDetails.userID + "");
        if (percentCompleteOfProfile != 100) {
            tvPercentCompleteDemographic.setText(percentCompleteOfProfile + "% complete");
            pb_PercentCompleteDemographic.setProgress(percentCompleteOfProfile);
            reDemographic.setVisibility(View.VISIBLE);
        } else {
            reDemographic.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the Unity view so the next resume can attach it again, and stops both pending
     * runnables. An IllegalArgumentException from unregistering the connectivity receiver is
     * ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        re_fragmenthome_brain.removeAllViews();
        isAddBrainViz = false;
        handler.removeCallbacks(runnable);
        handlerUpdateBrainViz.removeCallbacks(updateBrainViz);
        try {
            getActivity().unregisterReceiver(mConnReceiver);
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Loads the activity lists on a new thread and does not continue until UserDetails.userID is
     * no longer -1. Results are reported to handlerActivities with message 0.
     */
    private void getListActivities() {
        new Thread() {
            public void run() {
                super.run();

                // wait until a user is known
                while (UserDetails.userID == -1) {
                }
                String[] faCets = {"action", "strategy"};
                // Adds a single placeholder "Basic Recording" entry. The size check stops repeated
                // calls from adding it twice.
                if (basicActivitiesList.size() == 0) {
                    Activities activities = new Activities();
                    activities.setActivityID(Utilities.BASIC_EXPERIMENT_ID);
                    activities.setActivityName("Basic Recording");
                    activities.setActivityDescription("");
                    activities.setActivityDetection("");
                    activities.setActivityDetectionLabel("");
                    activities.setActivityImage("");
                    activities.setActivityType("");
                    ArrayList<TagsOnActivity> tagsList = new ArrayList<TagsOnActivity>();
                    activities.setTagsList(tagsList);
                    basicActivitiesList.add(activities);
                }

                String jSon = ElsClient.getListActivities(UserDetails.userID, 1, 20, false,
                        faCets, 2, ElsClient.mAlias, ElsClient.PROTOCOL);

                // An empty response falls back to the stored list. A non-empty one is parsed by
                // handlejSonActivities.
                if (!jSon.equals("")) {
                    Activities.handlejSonActivities(jSon);
                    handlerActivities.sendMessage(handlerActivities.obtainMessage(0));
                } else {
                    // fall back to the locally stored list
                    ArrayList<Activities> tmpList = new ArrayList<>();
                    Activities.loadListActivities(tmpList);
                    // The lists are replaced only when the stored list has entries. When it is
                    // empty, the lists and the handler are left untouched.
                    if (tmpList.size() != 0) {
                        focusActivitiesList.clear();
                        stressActivitiesList.clear();
                        for (int i = 0; i < tmpList.size(); i++) {
                            // Entries whose detection is neither "focus" nor "stress" are dropped.
                            if (tmpList.get(i).getActivityDetection().equals("focus"))
                                focusActivitiesList.add(tmpList.get(i));
                            else if (tmpList.get(i).getActivityDetection().equals("stress"))
                                stressActivitiesList.add(tmpList.get(i));
                        }
                        handlerActivities.sendMessage(handlerActivities.obtainMessage(0));
                    }
                }
            }
        }.start();

    }

    /**
     * Linear scan of the direct children only, matching by view id.
     */
    private boolean checkIfChidIsExisted(LinearLayout linearLayout, int ID) {
        if (linearLayout.getChildCount() == 0) {
            return false;
        } else {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                if (ID == linearLayout.getChildAt(i).getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Forwards to the listener only while one is attached. onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public OnFragmentInteractionListener getmListener() {
        return mListener;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Opens the activity details screen, passing the activity object and the title as extras. It
     * uses the same slide animation as the profile screen.
     */
    private void nextToActivityDetails(String activityTitle, Activities activitiesValue) {
        Intent i = new Intent(getContext(), ActivityDetails.class);
        i.putExtra("ActivityObject", activitiesValue);

        Bundle bundle = new Bundle();
        bundle.putString("activityTitle", activityTitle);
        i.putExtras(bundle);

        startActivity(i);
        vp_home_activity.overridePendingTransition(R.anim.right_in,
                R.anim.left_out);
    }

}

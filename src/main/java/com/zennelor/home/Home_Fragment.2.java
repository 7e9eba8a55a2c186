package com.zennelor.home;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennelor.activities.Activities;
import com.zennelor.bluetooth.Zennelor;
import com.zennelor.charts.Charts;
import com.zennelor.charts.data.GetAffData;
import com.zennelor.comparison.Activity_PieChart_Compare;
import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.databaseoffline.DatabaseOffline;
import com.zennelor.headset.HeadsetUtils;
import com.zennelor.headset.UpdateBatteryInterface;
import com.zennelor.headset.UpdateSignalInterface;
import com.zennelor.insightapp.R;
import com.zennelor.login.ViewPagerSignInUp;
import com.zennelor.neurofeedback.NeurofeedbackReport;
import com.zennelor.sdk.edkJava;
import com.zennelor.sessiondetails.RetryUploadData;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.tags.ActivityTags;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Pyze;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.CustomScrollview;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.Fonts.MontserratRegularTextView;
import com.zennelor.widget.InformationDialog;
import com.zennelor.widget.InformationWithGotItButton;
import com.zennelor.widget.ProcessDialog;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;

public class Home_Fragment extends Fragment implements View.OnClickListener,
        UpdateSignalInterface, UpdateBatteryInterface,
        OnScrollChangedInterface {
    /**
     * These lists are static, so they are shared by every instance and outlive a single fragment.
     * The token and sign-in receivers reuse them instead of fetching again when both are
     * non-empty.
     */
    public static ArrayList<Activities> focusActivitiesList = new ArrayList<Activities>();
    public static ArrayList<Activities> stressActivitiesList = new ArrayList<Activities>();
    /**
     * This is the sample range of the current capture. It is passed to the offline report, the
     * database row and the affectiv download.
     */
    public static int indexCaptureStart = 0;
    public static int indexCaptureEnd = 0;
    /**
     * A value of 0 counts as a second without contact in runnableCount.
     */
    public static int percent = 0;
    RelativeLayout fl_home_top;
    private RelativeLayout re_home_top_buttons;
    private RelativeLayout re_fragmenthome_brain;
    private LinearLayout ll_home_inApp;
    private LinearLayout ll_home_realLife;
    private Charts charts_fragmenthome_live;
    private LinearLayout ll_home_history;
    private Charts charts_fragmenthome;
    MontserratRegularTextView tv_home_date;
    MontserratLightTextView tv_home_time;
    MontserratLightTextView tv_home_improve_focus;
    MontserratLightTextView tv_home_reduce_stress;
    private RelativeLayout btn_home_capture;
    String tag = "Home_Fragment";

    private ViewPager_HomeScreen vp_home_activity =
            (ViewPager_HomeScreen) getActivity();

    private String activityTitle = "Be mindful";
    private ImageView imgv_brainviz;
    RelativeLayout reSize, reDT, gDT;
    boolean isBrainVizMode = true;
    private LinearLayout li_homefragment_history_and_activities;
    LinearLayout li_tags_home_caturing;
    HorizontalScrollView hsv_home_history;
    private Handler handler = new Handler();
    RelativeLayout relativeDateTime;
    LinearLayout chartParent;
    LinearLayout lowPanel;
    RelativeLayout chartHeader;
    LinearLayout.LayoutParams lps;
    LayoutInflater mInflater;
    /**
     * Message codes repeat across handlers, so each group is meaningful only to the handler that
     * switches on it.
     */
    final int UPDATE_ACTIVITIES_FOCUS = 0, UPDATE_ACTIVITIES_STRESS = 1;
    boolean isLoadDone = false;
    /**
     * handlerRecording switches on the literals 0, 1 and 2, plus GO_TO_COMPARE_AFTER_GEN_REPORT
     * and CREATE_OFFLINE.
     */
    final int STOP_RECORDING_ONLINE_SUCCESS = 0;
    final int SHOW_DIALOG_PROCESS = 1;
    final int HIDE_DIALOG_PROCESS = 2;
    final int GO_TO_COMPARE_AFTER_GEN_REPORT = 3;
    final int CREATE_OFFLINE = 4;
    boolean isStartUpdateDateTime = false;
    boolean isEnableBrainViz = false;
    boolean isAddBrainViz = false;

    boolean isPlaySound = false;
    boolean isPlaySoundLowContact = false;
    final int HIDE_HISTORY_VIEW = 0;
    final int SHOW_HISTORY_VIEW = 1;
    final int SHOW_PROCESS_DOWNLOAD_AFFECTIV = 2;
    final int HIDE_PROCESS_DOWNLOAD_FAILED = 3, HIDE_PROCESS_DOWNLOAD_OK = 4;
    ArrayList<Object_History_Item> arrObject = null;
    /**
     * Affectiv files downloaded for the report screens are written here on external storage.
     */
    final String destPath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/MyZennelorApp/Chunks/";
    boolean isCheckInternetDone = false;

    /**
     * Stored with the saved session and reset to 0 once the session is stored.
     */
    int timeNoConvert = 0;

    //{theta, alpha, low-beta, high-beta, gamma}
    double[] thetaArray = new double[17];
    double[] alphaArray = new double[17];
    double[] lowBetaArray = new double[17];
    double[] highBetaArray = new double[17];
    double[] gammaArray = new double[17];
    RelativeLayout btn_home_neuro_focus, btn_home_neuro_meditation;

    final int CREATE_SESSION_ONLINE = 0, CREATE_SESSION_OFFLINE = 1, CREATE_SESSION_ONLINE_FAILED = 2;
    final int SHOW_DIALOG_SWAP = 3, HIDE_DIALOG_SWAP = 4, CHECK_BASELINE = 5;
    /**
     * The field initializer copies the session ID once, when the fragment is constructed.
     */
    String sessionID = ConnectionManager.sessionID, dateCollected = "";
    int experimentID = -1;
    ProcessDialog processDialog;
    InformationDialog informationDialog;
    boolean isBaselineTest = false;
    TextView btn_text_capture;
    boolean isGenReport = false;
    SessionData sessionData;

    Handler handlersLogout = new Handler();
    final int LOG_OUT = 0, SHOW_DIALOG_LOGOUT = 1, HIDE_DIALOG_LOGOUT = 2;
    private boolean isClickMetric = false;

    //check records offline
    File fileOffline;

    boolean isFlashing = false;
    boolean isFlashingTextBanner = false;
    int indexMarkerStart = 0, indexMarkerEnd = 0;
    CustomScrollview customScrollView;
    //seconds without contact
    int countSlient = 0;

    //add brain viz
    Handler handlerAddBrainViz = new Handler();

    final float K = 4f;

    int countRetry = 0;
    boolean isCreateOfflineSuccess = false;

    boolean isGetSize = false, isSetVisible = false;

    int metricPos = 3;

    /**
     * A value of -1 marks that no previous sample exists yet.
     */
    float lastStressScore = -1, lastInterestScore = -1, lastExcitementScore = -1, lastEngagementScore = -1,
            lastRelaxationScore = -1, lastFocusScore = -1;

    private int interestActive;
    private int engagementActive;
    private int excitementActive;
    private int focusActive;
    private int stresstActive;
    private int relaxationActive;

    int curSize;

    private BroadcastReceiver recordingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // While recording, the history area is hidden and up to two chosen tags are shown.
            // Default tags are drawn pink and custom tags black. With no tags, the tag row is left
            // as it was. With more than two, neither branch fills the views.
            if (Utilities.isRecording) {
                if (li_homefragment_history_and_activities != null) {
                    MontserratLightTextView tv_tag1_history = (MontserratLightTextView) li_tags_home_caturing.findViewById(R.id.tv_tag1_history);
                    MontserratLightTextView tv_tag2_history = (MontserratLightTextView) li_tags_home_caturing.findViewById(R.id.tv_tag2_history);
                    RelativeLayout rl_item_tag1 = (RelativeLayout) li_tags_home_caturing.findViewById(R.id.rl_item_tag1);
                    RelativeLayout rl_item_tag2 = (RelativeLayout) li_tags_home_caturing.findViewById(R.id.rl_item_tag2);
                    ImageView left1 = (ImageView) li_tags_home_caturing.findViewById(R.id.img_left1);
                    ImageView right1 = (ImageView) li_tags_home_caturing.findViewById(R.id.img_right1);
                    ImageView left2 = (ImageView) li_tags_home_caturing.findViewById(R.id.img_left2);
                    ImageView right2 = (ImageView) li_tags_home_caturing.findViewById(R.id.img_right2);
                    rl_item_tag1.setVisibility(View.VISIBLE);
                    rl_item_tag2.setVisibility(View.VISIBLE);

                    int numOfTags = ActivityTags.tagsListAdded.size();
                    if (numOfTags != 0) {
                        li_tags_home_caturing.setVisibility(View.VISIBLE);
                        if (numOfTags == 1) {
                            String tag = ActivityTags.tagsListAdded.get(0).getTag();
                            if (Utilities.isDefaultTag(tag)) {
                                left1.setBackgroundResource(R.drawable.tag_left_pink);
                                right1.setBackgroundResource(R.drawable.tag_right_pink);
                                tv_tag1_history.setBackgroundResource(R.color.tag_red_color);
                            } else {
                                left1.setBackgroundResource(R.drawable.tag_left_black);
                                right1.setBackgroundResource(R.drawable.tag_right_black);
                                tv_tag1_history.setBackgroundResource(R.color.tag_black_color);
                            }
                            tv_tag1_history.setText(Utilities.convertActionName(ActivityTags.tagsListAdded.get(0).getDescription()));
                            // With a single tag, the second tag slot is hidden again after being
                            // made visible above.
                            rl_item_tag2.setVisibility(View.GONE);
                        } else if (numOfTags == 2) {
                            String tag1 = ActivityTags.tagsListAdded.get(0).getTag();
                            String tag2 = ActivityTags.tagsListAdded.get(1).getTag();
                            if (Utilities.isDefaultTag(tag1)) {
                                left1.setBackgroundResource(R.drawable.tag_left_pink);
                                right1.setBackgroundResource(R.drawable.tag_right_pink);
                                tv_tag1_history.setBackgroundResource(R.color.tag_red_color);
                            } else {
                                left1.setBackgroundResource(R.drawable.tag_left_black);
                                right1.setBackgroundResource(R.drawable.tag_right_black);
                                tv_tag1_history.setBackgroundResource(R.color.tag_black_color);
                            }
                            if (Utilities.isDefaultTag(tag2)) {
                                left2.setBackgroundResource(R.drawable.tag_left_pink);
                                right2.setBackgroundResource(R.drawable.tag_right_pink);
                                tv_tag2_history.setBackgroundResource(R.color.tag_red_color);
                            } else {
                                left2.setBackgroundResource(R.drawable.tag_left_black);
                                right2.setBackgroundResource(R.drawable.tag_right_black);
                                tv_tag2_history.setBackgroundResource(R.color.tag_black_color);
                            }

                            tv_tag1_history.setText(Utilities.convertActionName(ActivityTags.tagsListAdded.get(0).getDescription()));
                            tv_tag2_history.setText(Utilities.convertActionName(ActivityTags.tagsListAdded.get(1).getDescription()));
                        }
                    }
                    li_homefragment_history_and_activities.setVisibility(View.GONE);
                }
                if (btn_text_capture != null) btn_text_capture.setText("END CAPTURE");
                // Recording starts whether or not the views above exist.
                startRecording();

            } else {
                if (li_homefragment_history_and_activities != null) {
                    li_tags_home_caturing.setVisibility(View.GONE);
                    li_homefragment_history_and_activities.setVisibility(View.VISIBLE);
                }
                if (btn_text_capture != null) btn_text_capture.setText("CAPTURE");
                imgv_brainviz.setVisibility(View.VISIBLE);
            }
        }
    };

    private BroadcastReceiver listOfHistoryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Without the "listhistory" extra, the previously received list is drawn again.
            if (intent.hasExtra("listhistory")) {
                arrObject = (ArrayList<Object_History_Item>) intent
                        .getSerializableExtra("listhistory");
            }
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (arrObject != null) {
                        int size = arrObject.size();
                        if (size == 0) {
                            handlerHistoryView.sendMessage(handlerHistoryView.obtainMessage(HIDE_HISTORY_VIEW));

                        } else {
                            // At most three records are shown, plus one leading cell that opens
                            // the history page. For example, 5 records give 4 cells and 1 record
                            // gives 2 cells.
                            if (size > 3) size = 3;
                            size++;
                            // Cells are rebuilt from scratch on every run. Any click listeners on
                            // the old cells go away with them.
                            ll_home_history.removeAllViews();
                            handlerHistoryView.sendMessage(handlerHistoryView.obtainMessage(SHOW_HISTORY_VIEW));
                            for (int i = 0; i < size; i++) {
                                View item = mInflater.inflate(R.layout.item_scrollview_history, null, false);
                                // The cell ID is its position. The click handler subtracts one
                                // from it to index arrObject, so cell ID 1 maps to record 0.
                                item.setId(i);
                                DisplayMetrics dm = getResources().getDisplayMetrics();
                                int width = dm.widthPixels;
                                int numberOfCell = 2;
                                // Screens wider than 720 px fit three cells, others two. For
                                // example, 1080 px gives 360 px per cell, and 720 px gives two
                                // cells of 360 px.
                                if (width > 720) numberOfCell = 3;
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / numberOfCell, LinearLayout.LayoutParams.MATCH_PARENT);
                                ll_home_history.addView(item, params);

                                if (i != 0) {
                                    item.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // the first cell opens the history page, so records start at index 1
                                            int position = item.getId() - 1;
                                            History_Fragment.positionSelected = position;

                                            sessionData.setArrTags(arrObject.get(position).getArrTags());
                                            sessionData.setSessionID(arrObject.get(position).getSessionID());
                                            sessionData.setCurrentDateTime(arrObject.get(position).getTv_title());
                                            sessionData.setCurrentDuration(arrObject.get(position).getTv_time());

                                            sessionData.setCurrentInterestScore(arrObject.get(position).getInterestScore());
                                            sessionData.setCurrentExcitementScore(arrObject.get(position).getExcitementScore());
                                            sessionData.setCurrentEngagementScore(arrObject.get(position).getEngagementScore());
                                            sessionData.setCurrentFocusScore(arrObject.get(position).getFocusScore());
                                            sessionData.setCurrentStressScore(arrObject.get(position).getStressScore());
                                            sessionData.setCurrentRelaxationScore(arrObject.get(position).getRelaxationScore());
                                            sessionData.setMarkerVersion(arrObject.get(position).getMarkerVersion());

                                            String action = arrObject.get(position).getAction();
                                            String startTime = arrObject.get(position).getStartTime();
                                            String endTime = arrObject.get(position).getEndTime();
                                            int startSample = arrObject.get(position).getStartSample();
                                            int endSample = arrObject.get(position).getEndSample();
                                            // Marker version "3.0" records carry a sample range
                                            // and action, so only that slice is downloaded. Any
                                            // other version resets the range to 0 and the action
                                            // to "", and downloads with version 2.
                                            if (sessionData.getMarkerVersion().equals("3.0")) {
                                                sessionData.setStartIndex(arrObject.get(position).getStartSample());
                                                sessionData.setEndIndex(arrObject.get(position).getEndSample());
                                                sessionData.setAction(action);

                                                downloadAffectivFile(sessionData.getSessionID(), action, startTime, endTime, startSample, endSample, destPath, 3);
                                                Log.e(tag, sessionData.getSessionID() + "-" + action + "-" + startTime + "-" + endTime + "-" + startSample + "-" + endSample + "-" + destPath);
                                                Log.e(tag, "Download file Ver 3");
                                            } else {
                                                sessionData.setStartIndex(0);
                                                sessionData.setEndIndex(0);
                                                sessionData.setAction("");
                                                downloadAffectivFile(sessionData.getSessionID(), "", "", "", 0, 0, destPath, 2);
                                                Log.e(tag, sessionData.getSessionID() + "-" + destPath);
                                                Log.e(tag, "Download file Ver 2");
                                            }

                                        }
                                    });
                                } else if (i == 0) {
                                    item.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            ((ViewPager_HomeScreen) getActivity()).mViewPager.setCurrentItem(0);
                                        }
                                    });
                                }
                                MontserratRegularTextView tv = (MontserratRegularTextView) item.findViewById(R.id.tv_item_history_name);
                                MontserratLightTextView tv_time = (MontserratLightTextView) item.findViewById(R.id.tv_item_history_time);
                                ImageView imv_viewhistory = (ImageView) item.findViewById(R.id.imv_viewhistory);
                                switch (item.getId()) {
                                    case 0:
                                        imv_viewhistory.setVisibility(View.VISIBLE);
                                        break;
                                    case 1:
                                        if (arrObject.size() >= 1) {
                                            // The title is expected to contain a '-'. The part
                                            // before the first dash becomes the name and the part
                                            // after it becomes the time. A title without a dash
                                            // has no temp[1].
                                            String temp[] = arrObject.get(0).getTv_title().split("-");
                                            tv.setText(temp[0].trim());
                                            tv_time.setText(temp[1].trim());
                                        }
                                        break;
                                    case 2:
                                        if (arrObject.size() >= 2) {
                                            String temp[] = arrObject.get(1).getTv_title().split("-");
                                            tv.setText(temp[0].trim());
                                            tv_time.setText(temp[1].trim());
                                        }
                                        break;
                                    case 3:
                                        if (arrObject.size() >= 3) {
                                            String temp[] = arrObject.get(2).getTv_title().split("-");
                                            tv.setText(temp[0].trim());
                                            tv_time.setText(temp[1].trim());
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    } else
                        handlerHistoryView.sendMessage(handlerHistoryView.obtainMessage(HIDE_HISTORY_VIEW));
                }
            };
            // The runnable reads the arrObject field when it runs, 500 ms later, not when it was
            // posted. A newer broadcast arriving in between is what gets drawn. removeAllViews
            // keeps repeated runs from stacking cells.
            handler.postDelayed(r, 500);

        }

    };

    /**
     * Both download outcomes open the same report screen. Actions containing "neurofeedback-focus"
     * or "neurofeedback-meditation" go to NeurofeedbackReport and pass the action as RecordType.
     * Everything else goes to the comparison pie chart.
     */
    private Handler handlerHistoryView = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_HISTORY_VIEW:
                    hsv_home_history.setVisibility(View.GONE);
                    break;
                case SHOW_HISTORY_VIEW:
                    hsv_home_history.setVisibility(View.VISIBLE);
                    break;
                case SHOW_PROCESS_DOWNLOAD_AFFECTIV:
                    if (processDialog != null)
                        processDialog.showDialogLoading("Loading informations");
                    break;
                // A failed download still opens the report screen, without the "AfterGenReport"
                // extra.
                case HIDE_PROCESS_DOWNLOAD_FAILED:
                    if (processDialog != null) processDialog.hideDialog();
                    if (sessionData.getAction().contains("neurofeedback-focus") || sessionData.getAction().contains("neurofeedback-meditation")) {
                        Intent i = new Intent(vp_home_activity.getApplicationContext(), NeurofeedbackReport.class);
                        i.putExtra("DataObject", sessionData);
                        i.putExtra("RecordType", sessionData.getAction());
                        startActivity(i);
                    } else {
                        Intent i = new Intent(vp_home_activity.getApplicationContext(), Activity_PieChart_Compare.class);
                        i.putExtra("DataObject", sessionData);
                        startActivity(i);
                    }

                    vp_home_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

                    break;

                case HIDE_PROCESS_DOWNLOAD_OK:
                    if (processDialog != null) processDialog.hideDialog();
                    if (sessionData.getAction().contains("neurofeedback-focus") || sessionData.getAction().contains("neurofeedback-meditation")) {
                        Intent i = new Intent(vp_home_activity.getApplicationContext(), NeurofeedbackReport.class);
                        i.putExtra("DataObject", sessionData);
                        i.putExtra("RecordType", sessionData.getAction());
                        startActivity(i);
                    } else {
                        Intent i = new Intent(vp_home_activity.getApplicationContext(), Activity_PieChart_Compare.class);
                        i.putExtra("DataObject", sessionData);
                        //show dialog if need to generate report
                        if (isGenReport) {
                            i.putExtra("AfterGenReport", "AfterGenReport");
                            isGenReport = false;
                        }
                        startActivity(i);
                    }
                    vp_home_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                // Falling into the default branch only breaks.
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The network state is taken from the connectivity broadcast extra. Connected and
            // disconnected states switch the history and activity sections on and off.
            NetworkInfo currentNetworkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (currentNetworkInfo.isConnected()) {
                // Only the first "connected" broadcast runs the token logic. The flag is cleared
                // on disconnect, so the next reconnect runs it again.
                if (!isCheckInternetDone) {
                    isCheckInternetDone = true;
                    Utilities.isOnlineMode = true;
                    ll_home_history.setVisibility(View.VISIBLE);

                    btn_home_neuro_focus.setVisibility(View.GONE);
                    btn_home_neuro_meditation.setVisibility(View.GONE);

                    String accessToken = UserDetails.fetchToken(getActivity(), "token");
                    String time = UserDetails.fetchToken(getActivity(), "time");
                    long oldTime = 0;
                    try {
                        oldTime = Long.parseLong(time);
                    } catch (Exception ex) {
                    }
                    long currentTime = System.currentTimeMillis();
                    // 9 * 60 * 60 = 32400 seconds. A stored token older than 9 hours is refreshed
                    // on a background thread; otherwise the stored token is reused directly. A
                    // missing or unparseable time leaves oldTime at 0, which always forces a
                    // refresh.
                    if ((currentTime - oldTime) / 1000 > 9 * 60 * 60) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                ElsClient.getNewToken(accessToken);
                                String tempToken = ElsClient.getToken(UserDetails.userID);
                                long timeToStore = System.currentTimeMillis();
                                // Guest sessions do not persist the refreshed token, but the user
                                // ID is stored either way.
                                if (!UserDetails.isGuestMode) {
                                    UserDetails.storeToken(getActivity(), tempToken, timeToStore + "");
                                }
                                UserDetails.storeUserID(getActivity(), UserDetails.userID);

                                broadcastNewToken(true);
                            }
                        }.start();
                    } else {
                        ElsClient.setToken(accessToken);

                        broadcastNewToken(true);
                    }

                }
            } else {
                //no connection
                broadcastNewToken(false);
                // Clearing the flag lets the next "connected" broadcast run the token check again.
                isCheckInternetDone = false;
                Utilities.isOnlineMode = false;

                getListActivities();

                btn_home_neuro_focus.setVisibility(View.GONE);
                btn_home_neuro_meditation.setVisibility(View.GONE);

                ll_home_inApp.setVisibility(View.GONE);
                ll_home_realLife.setVisibility(View.GONE);
                tv_home_improve_focus.setVisibility(View.GONE);
                tv_home_reduce_stress.setVisibility(View.GONE);
                ll_home_history.setVisibility(View.GONE);

                isSetVisible = false;
                // Waits for a layout pass, then checks once whether all content fits the scroll
                // view. The top buttons appear only if the view height is at least the content
                // height. If the content is taller, the buttons stay hidden, and later passes do
                // nothing because isSetVisible is already true.
                ViewTreeObserver observer = customScrollView.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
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
            }
        }
    };

    private Handler handlerActivities = new Handler() {

        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_ACTIVITIES_FOCUS:
                    if (Utilities.isOnlineMode == false) {
                        ll_home_inApp.setVisibility(View.GONE);
                        ll_home_realLife.setVisibility(View.GONE);
                        tv_home_improve_focus.setVisibility(View.GONE);
                        tv_home_reduce_stress.setVisibility(View.GONE);
                    } else {
                        ll_home_inApp.setVisibility(View.VISIBLE);
                        ll_home_realLife.setVisibility(View.VISIBLE);
                        tv_home_improve_focus.setVisibility(View.VISIBLE);
                        tv_home_reduce_stress.setVisibility(View.VISIBLE);

                        // The rows are built only while the container has fewer children than the
                        // list has entries. checkIfChidIsExisted skips adding a view whose ID, the
                        // list index, is already present, so repeated updates do not duplicate
                        // items.
                        if (ll_home_inApp.getChildCount() < focusActivitiesList.size()) {
                            for (int i = 0; i < focusActivitiesList.size(); i++) {
                                View item = mInflater.inflate(R.layout.item_scrollview_improve_focus, null, false);
                                item.setId(i);
                                ImageView imgv = (ImageView) item.findViewById(R.id.imgv_item_hsc);
                                TextView tv = (TextView) item.findViewById(R.id.tv_item_hsc_title);
                                String activityName = focusActivitiesList.get(i).getActivityName();
                                if (activityName.contains("Unplugged")) {
                                    imgv.setImageResource(R.drawable.item_unplug_to_plug_in_right);
                                    tv.setText(Html.fromHtml(getActivity().getResources().getString(R.string.Unplug_to_Plug_In)));
                                } else if (activityName.contains("Breaks")) {
                                    imgv.setImageResource(R.drawable.item_give_me_a_break_right);
                                    tv.setText(Html.fromHtml(getActivity().getResources().getString(R.string.Give_Me_a_Break)));
                                } else if (activityName.contains("Upbeat Music")) {
                                    imgv.setImageResource(R.drawable.item_focus_on_the_beat_right);
                                    tv.setText(Html.fromHtml(getActivity().getResources().getString(R.string.Focus_on_the_Beat)));
                                }
                                if (!checkIfChidIsExisted(ll_home_inApp, item.getId()))
                                    ll_home_inApp.addView(item);
                                item.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (!HeadsetUtils.isHeadsetConnected) {
                                            new InformationWithGotItButton(getActivity()).showDialog("Please turn on and connect to your headset to start a recording.");
                                        } else {
                                            // curSize takes priority when non-zero; otherwise the
                                            // current height of the top area is used as the brain
                                            // size.
                                            int brainSize;
                                            if (curSize == 0) {
                                                brainSize = fl_home_top.getHeight();
                                            } else {
                                                brainSize = curSize;
                                            }
                                            int newSize;
                                            // The chart height is the full height minus the brain
                                            // area and the date/time row, and in guest mode also
                                            // the guest row. For example, 1600 - 600 - 100 = 900,
                                            // or 820 with an 80 px guest row.
                                            if (UserDetails.isGuestMode)
                                                newSize = reSize.getHeight() - brainSize - reDT.getHeight() - gDT.getHeight();
                                            else newSize = reSize.getHeight() - brainSize - reDT.getHeight();
                                            lps = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    newSize);
                                            chartParent.setLayoutParams(lps);

                                            // The lower panel is the chart height minus the chart
                                            // header. For example, 900 - 120 gives 780.
                                            RelativeLayout.LayoutParams lps2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newSize - chartHeader.getHeight());
                                            lowPanel.setLayoutParams(lps2);

                                            // The title shown on the tapped item becomes the
                                            // activity title passed to the details screen and to
                                            // Pyze.
                                            activityTitle = ((TextView) item.findViewById(R.id.tv_item_hsc_title)).getText().toString();
                                            Pyze.chooseRecommendationActivity(getActivity().getApplication(), activityTitle);
                                            // The item ID is the list index it was inflated from,
                                            // so it selects the matching activity.
                                            nextToActivityDetails(activityTitle, focusActivitiesList.get(item.getId()));
                                        }
                                    }
                                });
                            }
                            // The stress list is built only after the focus list has been built
                            // while online. It is never built by this message on its own.
                            handlerActivities.sendMessage(handlerActivities.obtainMessage(UPDATE_ACTIVITIES_STRESS));
                        }

                    }
                    break;

                case UPDATE_ACTIVITIES_STRESS:
                    if (ll_home_realLife.getChildCount() < stressActivitiesList.size()) {
                        for (int i = 0; i < stressActivitiesList.size(); i++) {
                            View item = mInflater.inflate(R.layout.item_scrollview_improve_focus, null, false);
                            item.setId(i);
                            ImageView imgv = (ImageView) item.findViewById(R.id.imgv_item_hsc);
                            TextView tv = (TextView) item.findViewById(R.id.tv_item_hsc_title);
                            String activityName = stressActivitiesList.get(i).getActivityName();
                            if (activityName.contains("Friends")) {
                                imgv.setImageResource(R.drawable.item_hang_with_your_peeps_right);
                                tv.setText(Html.fromHtml(getActivity().getResources().getString(R.string.Hang_With_Your_Peeps)));
                            } else if (activityName.contains("Proactive")) {
                                imgv.setImageResource(R.drawable.item_take_control_right);
                                tv.setText(Html.fromHtml(getActivity().getResources().getString(R.string.Take_Control)));
                            } else if (activityName.contains("Breaths")) {
                                imgv.setImageResource(R.drawable.item_breathe_in_breathe_out_right);
                                tv.setText(Html.fromHtml(getActivity().getResources().getString(R.string.Breathe_In_Out)));
                            } else if (activityName.contains("Meditation")) {
                                imgv.setImageResource(R.drawable.item_be_mindful_right);
                                tv.setText(Html.fromHtml(getActivity().getResources().getString(R.string.Be_Mindful)));
                            } else if (activityName.contains("Nature Walk")) {
                                imgv.setImageResource(R.drawable.item_nature_walk_right);
                                tv.setText(Html.fromHtml(getActivity().getResources().getString(R.string.Nature_Walk)));
                            }
                            if (!checkIfChidIsExisted(ll_home_realLife, item.getId()))
                                ll_home_realLife.addView(item);
                            item.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (!HeadsetUtils.isHeadsetConnected) {
                                        new InformationWithGotItButton(getActivity()).showDialog("Please turn on and connect to your headset to start a recording.");
                                    } else {
                                        int brainSize;
                                        if (curSize == 0) {
                                            brainSize = fl_home_top.getHeight();
                                        } else {
                                            brainSize = curSize;
                                        }
                                        int newSize;
                                        if (UserDetails.isGuestMode)
                                            newSize = reSize.getHeight() - brainSize - reDT.getHeight() - gDT.getHeight();
                                        else newSize = reSize.getHeight() - brainSize - reDT.getHeight();
                                        lps = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                newSize);
                                        chartParent.setLayoutParams(lps);

                                        RelativeLayout.LayoutParams lps2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newSize - chartHeader.getHeight());
                                        lowPanel.setLayoutParams(lps2);

                                        activityTitle = ((TextView) item.findViewById(R.id.tv_item_hsc_title)).getText().toString();
                                        Pyze.chooseRecommendationActivity(getActivity().getApplication(), activityTitle);
                                        nextToActivityDetails(activityTitle, stressActivitiesList.get(item.getId()));
                                    }
                                }
                            });
                        }
                        // isLoadDone becomes true only when the stress rows were actually added in
                        // this pass.
                        isLoadDone = true;
                    }
                    break;
            }
        }
    };

    /**
     * Counts consecutive one-second ticks with percent at 0 and resets the count on any non-zero
     * tick. The count itself is sent as the message code, so handlerCount reacts only when it
     * equals exactly 30. That happens once per silent stretch, 30 seconds in.
     */
    Runnable runnableCount = new Runnable() {

        @Override
        public void run() {
            if (percent == 0) {
                countSlient++;
                handlerCount.sendEmptyMessage(countSlient);
            } else countSlient = 0;

            handlerCount.postDelayed(this, 1000);
        }
    };

    Handler handlerCount = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 30:
                    // Because of the short-circuit, IEE_DisconnectDevice is called only when not
                    // recording. The dialog is shown only if that call returns true.
                    if (Utilities.isRecording == false && Zennelor.IEE_DisconnectDevice()) {
                        informationDialog.showDialog("No contact. Connect device again to continue.");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Polls the performance metrics every 500 ms and feeds them to the chart. It reposts itself
     * even while no headset is connected, so polling resumes as soon as
     * HeadsetUtils.isHeadsetConnected turns true.
     */
    final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (HeadsetUtils.isHeadsetConnected) {

                float tempInterest = edkJava.IS_PerformanceMetricGetInterestScore(ConnectionManager.hEstate) * 100;
                float tempEngagement = edkJava.IS_PerformanceMetricGetInstantaneousExcitementScore(ConnectionManager.hEstate) * 100;
                float tempExcitement = edkJava.IS_PerformanceMetricGetEngagementBoredomScore(ConnectionManager.hEstate) * 100;
                float tempStress = edkJava.IS_PerformanceMetricGetStressScore(ConnectionManager.hEstate) * 100;
                float tempRelaxation = edkJava.IS_PerformanceMetricGetRelaxationScore(ConnectionManager.hEstate) * 100;
                float tempFocus = edkJava.IS_PerformanceMetricGetFocusScore(ConnectionManager.hEstate) * 100;

                float interestArr = tempInterest;
                float engagementArr = tempEngagement;
                float excitementArr = tempExcitement;
                float stressArr = tempStress;
                float relaxationArr = tempRelaxation;
                float focusArr = tempFocus;

                // average with the previous sample once there is one
                if (lastInterestScore != -1)
                    interestArr = (lastInterestScore + tempInterest) / 2;
                if (lastEngagementScore != -1)
                    engagementArr = (lastEngagementScore + tempEngagement) / 2;
                if (lastExcitementScore != -1)
                    excitementArr = (lastExcitementScore + tempExcitement) / 2;
                if (lastStressScore != -1)
                    stressArr = (lastStressScore + tempStress) / 2;
                if (lastRelaxationScore != -1)
                    relaxationArr = (lastRelaxationScore + tempRelaxation) / 2;
                if (lastFocusScore != -1)
                    focusArr = (lastFocusScore + tempFocus) / 2;

                // This runs after the averaging, so a metric whose active flag is 0 is always
                // charted as -1. Its raw reading is still kept below as the next "last" value.
                if (interestActive == 0) interestArr = -1;
                if (engagementActive == 0) engagementArr = -1;
                if (excitementActive == 0) excitementArr = -1;
                if (focusActive == 0) focusArr = -1;
                if (stresstActive == 0) stressArr = -1;
                if (relaxationActive == 0) relaxationArr = -1;

                // Charts.addData receives the values in this order: interest, engagement,
                // excitement, focus, stress, relaxation. Keep it in step with the order the chart
                // expects.
                float[] arrMetrics = {interestArr, engagementArr, excitementArr, focusArr, stressArr,
                        relaxationArr};
                // While recording, samples go to the capture chart; otherwise they go to the live
                // chart. They never go to both.
                if (Utilities.isRecording) {
                    charts_fragmenthome.addData(arrMetrics);
                } else charts_fragmenthome_live.addData(arrMetrics);

                // The raw readings are stored, not the averaged ones. Each charted point therefore
                // averages exactly two raw samples and never a longer history.
                lastStressScore = tempStress;
                lastFocusScore = tempFocus;
                lastEngagementScore = tempEngagement;
                lastExcitementScore = tempExcitement;
                lastRelaxationScore = tempRelaxation;
                lastInterestScore = tempInterest;

            }
            handler.postDelayed(runnable, 500);// repeat it half second
        }
    };

    private Handler handlerRecording = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (processDialog != null) processDialog.showDialogLoading("Preparing");
                    break;

                case 1:
                    if (processDialog != null) processDialog.showDialogLoading("Stopping");
                    break;

                // Stops the capture and builds the local report. The elapsed time is read from the
                // time view before that view is cleared.
                case 2:
                    tv_home_date.setText("");
                    btn_home_capture.setClickable(true);
                    btn_home_capture.setEnabled(true);
                    String timeRecored = tv_home_time.getText().toString();
                    tv_home_time.setText("");

                    relativeDateTime.setVisibility(View.GONE);
                    chartParent.setVisibility(View.GONE);

                    if (li_homefragment_history_and_activities != null) {
                        li_tags_home_caturing.setVisibility(View.GONE);
                        li_homefragment_history_and_activities.setVisibility(View.VISIBLE);
                    }
                    if (btn_text_capture != null) btn_text_capture.setText("CAPTURE");
                    imgv_brainviz.setVisibility(View.VISIBLE);

                    isGenReport = false;

                    new Thread() {
                        public void run() {
                            super.run();
                            // genReportOffline returns scores in the order engagement, focus,
                            // interest, relaxation, stress, excitement. The setters below map each
                            // index accordingly.
                            int[] temp = ElsClient.genReportOffline(UserDetails.userID, ConnectionManager.sessionID, getCurTags(ActivityTags.tags), indexCaptureStart, indexCaptureEnd);
                            Log.e(tag, "report offline >>> engagement: " + temp[0]);
                            Log.e(tag, "report offline >>> focus     : " + temp[1]);
                            Log.e(tag, "report offline >>> interest  : " + temp[2]);
                            Log.e(tag, "report offline >>> relaxation: " + temp[3]);
                            Log.e(tag, "report offline >>> stress    : " + temp[4]);
                            Log.e(tag, "report offline >>> excitement: " + temp[5]);

                            ArrayList<String> arrTags = new ArrayList<String>();
                            for (int i = 0; i < ActivityTags.tagsListAdded.size(); i++) {
                                arrTags.add(ActivityTags.tagsListAdded.get(i).getDescription());
                            }
                            sessionData.setArrTags(arrTags);
                            sessionData.setSessionID(ConnectionManager.sessionID);
                            sessionData.setCurrentDateTime(Utilities.convertUTCToDateInHome(dateCollected));
                            sessionData.setCurrentDuration(timeRecored);
                            sessionData.setCurrentInterestScore(temp[2]);
                            sessionData.setCurrentExcitementScore(temp[5]);
                            sessionData.setCurrentEngagementScore(temp[0]);
                            sessionData.setCurrentFocusScore(temp[1]);
                            sessionData.setCurrentStressScore(temp[4]);
                            sessionData.setCurrentRelaxationScore(temp[3]);
                            sessionData.setAction(getCurTags(ActivityTags.tags));
                            sessionData.setStartIndex(indexCaptureStart);
                            sessionData.setEndIndex(indexCaptureEnd);
                            sessionData.setMarkerVersion("3.0");

                            // GetAffData and the database work run on the UI thread. Only the
                            // report generation above runs on the background thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    GetAffData getAffData = new GetAffData(getActivity(), ConnectionManager.sessionID, sessionData.getAction(), sessionData.getStartIndex(), sessionData.getEndIndex(), sessionData.getMarkerVersion());
                                    getAffData.run(getActivity());

                                    if (checkIfDetectionisOk(getAffData)) {
                                        DatabaseOffline databaseOffline = new DatabaseOffline(getActivity());
                                        databaseOffline.openDatabase("DataBase" + UserDetails.userID);

                                        String tag1 = "", tag2 = "";
                                        // Index 0 is read unconditionally, so at least one tag is
                                        // expected. With one tag, tag2 stays empty; with more than
                                        // two, tag2 is also left empty.
                                        tag1 = sessionData.getArrTags().get(0);
                                        if (sessionData.getArrTags().size() == 1) {
                                            tag2 = "";
                                        } else if (sessionData.getArrTags().size() == 2) {
                                            tag2 = sessionData.getArrTags().get(1);
                                        }

                                        databaseOffline.innsertSession(
                                                "DataBase" + UserDetails.userID, sessionData.getSessionID(),
                                                tag1,
                                                tag2,
                                                dateCollected,
                                                timeNoConvert,
                                                sessionData.getCurrentInterestScore(), sessionData.getCurrentExcitementScore(), sessionData.getCurrentEngagementScore(), sessionData.getCurrentFocusScore(), sessionData.getCurrentStressScore(), sessionData.getCurrentRelaxationScore(), getCurTags(ActivityTags.tags), indexCaptureStart, indexCaptureEnd, "3.0");
                                        databaseOffline.closeDatabase();
                                        broadcastAddNewRecordIntoHistoryList("null", sessionData.getSessionID(), tag1,
                                                tag2,
                                                dateCollected, timeNoConvert,
                                                sessionData.getCurrentInterestScore(),
                                                sessionData.getCurrentExcitementScore(),
                                                sessionData.getCurrentEngagementScore(),
                                                sessionData.getCurrentFocusScore(),
                                                sessionData.getCurrentStressScore(),
                                                sessionData.getCurrentRelaxationScore(), getCurTags(ActivityTags.tags), indexCaptureStart, indexCaptureEnd, "3.0");
                                        // The flag is set before GO_TO_COMPARE_AFTER_GEN_REPORT is
                                        // handled. That way the report screen receives the
                                        // "AfterGenReport" extra exactly once; the handler clears
                                        // it after use.
                                        isGenReport = true;
                                        handlerRecording.sendMessage(handlerRecording.obtainMessage(GO_TO_COMPARE_AFTER_GEN_REPORT));
                                        timeNoConvert = 0;
                                    } else {
                                        // When the detection check fails, nothing is stored or
                                        // broadcast and only the dialog is hidden.
                                        FeedbackNoRecordingDataDialog informationWithGotItButton = new FeedbackNoRecordingDataDialog(getActivity());
                                        informationWithGotItButton.showDialog("No metrics were captured due to low contact quality. This recording will not be saved in your history. Please try again.");
                                        if (processDialog != null) processDialog.hideDialog();
                                    }
                                }
                            });

                        }

                    }.start();
                    break;

                case GO_TO_COMPARE_AFTER_GEN_REPORT:
                    if (processDialog != null) processDialog.hideDialog();
                    // Online, the report is reached through the affectiv download. Offline, the
                    // JSON is set to empty and the "download OK" path opens the report directly.
                    if (Utilities.isOnlineMode) {
                        downloadAffectivFile(ConnectionManager.sessionID, getCurTags(ActivityTags.tags), "", "", indexCaptureStart, indexCaptureEnd, destPath, 3);
                    } else {
                        sessionData.setjSon("");
                        handlerHistoryView.sendMessage(handlerHistoryView.obtainMessage(HIDE_PROCESS_DOWNLOAD_OK));
                    }
                    break;
                case CREATE_OFFLINE:
                    fileOffline = null;
                    countRetry = 0;
                    isCreateOfflineSuccess = false;
                    new Thread() {
                        public void run() {
                            // Tries at most four times, with countRetry running from 0 to 3. On
                            // the fourth try, the loop stops by setting the success flag as well.
                            // Only a real save sets ConnectionManager.isSessionHasRecord.
                            while (isCreateOfflineSuccess == false) {
                                if (countRetry == 4) {
                                    isCreateOfflineSuccess = true;
                                    break;
                                }
                                fileOffline = UserDetails.createTempOfflineFile(UserDetails.userID, ConnectionManager.sessionID);
                                if (fileOffline != null) {
                                    Log.e(tag, "file temp Offline: " + fileOffline.getAbsolutePath().toString());

                                    if (ElsClient.saveOfflineInfo(UserDetails.userID, fileOffline.getAbsolutePath().toString(), false) == ElsClient.EC_OK) {
                                        Log.e(tag, "save temp file ok");
                                        isCreateOfflineSuccess = true;
                                        ConnectionManager.isSessionHasRecord = true;
                                    } else Log.e(tag, "save temp file error");

                                }
                                countRetry++;
                            }
                        }
                    }.start();
                // Falling into the default branch only breaks, so CREATE_OFFLINE ends here.
                default:
                    break;
            }
        }
    };

    /**
     * Once a fresh token arrives, the cached activity lists are redrawn if both are non-empty;
     * otherwise they are fetched again. Pending uploads are then retried.
     */
    private BroadcastReceiver broadcastGetNewTokenOk = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utilities.isOnlineMode) {
                if (focusActivitiesList.size() != 0 && stressActivitiesList.size() != 0)
                    handlerActivities.sendMessage(handlerActivities.obtainMessage(UPDATE_ACTIVITIES_FOCUS));
                else getListActivities();

                new RetryUploadData(getActivity());
            }
        }
    };

    /**
     * A new sign-in is handled the same way as a fresh token: the activity rows are refreshed and
     * pending uploads are retried.
     */
    private BroadcastReceiver newSignIn = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utilities.isOnlineMode) {
                Log.e(tag, "new account signed-in, check to retry upload data if existed");
                if (focusActivitiesList.size() != 0 && stressActivitiesList.size() != 0)
                    handlerActivities.sendMessage(handlerActivities.obtainMessage(UPDATE_ACTIVITIES_FOCUS));
                else getListActivities();

                new RetryUploadData(getActivity());
            }
        }
    };

    public Home_Fragment() {
        // Clears the container first so the shared static player is its only child. isAddBrainViz
        // then allows updateBrainViz to send data.
        runnableAddBrainViz = new Runnable() {
            @Override
            public void run() {
                re_fragmenthome_brain.removeAllViews();
                re_fragmenthome_brain.addView(ViewPager_HomeScreen.mUnityPlayer);
                isAddBrainViz = true;
            }
        };
        handlerUpdateBrainViz = new Handler();
        // The band arrays hold 17 slots each, but only the first maxChannelNumber (14) are sent to
        // the brain model.
        maxChannelNumber = 14;
        updateBrainViz = new Runnable() {

            public void run() {
                // Data is sent only when the player exists, brain-viz mode is on, the player has
                // been added, and particles are enabled.
                if (ViewPager_HomeScreen.mUnityPlayer != null && isBrainVizMode && isAddBrainViz && Utilities.isShowParticleBrainViz) {
                    edkJava.IEE_GetAverageBandPowersForZennelorApp(0, thetaArray, alphaArray, lowBetaArray,
                            highBetaArray, gammaArray);
                    for (int i = 0; i < maxChannelNumber; i++) {
                        // One message is sent per channel in the form
                        // "index|alpha|lowBeta|highBeta|theta". The gamma values are read but not
                        // sent.
                        String bandPowerData = i + "|" + alphaArray[i] + "|" + lowBetaArray[i] + "|" + highBetaArray[i] + "|" + thetaArray[i];
                        UnityPlayer.UnitySendMessage("BrainModel", "ShowParticleWithSensor", bandPowerData);
                    }
                }
            }

        };

        handlerSwap = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CREATE_SESSION_ONLINE:
                        createSessionOnline(experimentID);
                        break;
                    case CREATE_SESSION_OFFLINE:
                        createSessionOffline(experimentID);
                        break;

                    case CREATE_SESSION_ONLINE_FAILED:
                        // A failed session creation re-enables the capture button and hides the
                        // dialog through HIDE_DIALOG_SWAP before showing the toast.
                        handlerSwap.sendMessage(handlerSwap.obtainMessage(HIDE_DIALOG_SWAP));
                        Toast.makeText(getActivity(), "Create new session failed! Please try again.", Toast.LENGTH_SHORT).show();
                        break;
                    case SHOW_DIALOG_SWAP:
                        if (processDialog != null) processDialog.showDialogLoading("Preparing");
                        break;

                    case HIDE_DIALOG_SWAP:
                        btn_home_capture.setClickable(true);
                        btn_home_capture.setEnabled(true);
                        if (processDialog != null) processDialog.hideDialog();
                        break;
                    case CHECK_BASELINE:
                        btn_home_capture.setClickable(true);
                        btn_home_capture.setEnabled(true);
                        Log.e(tag, "new sessionID: " + sessionID);

                        getBaseline();
                    // CHECK_BASELINE falls into the default branch, which only breaks.
                    default:
                        break;
                }
            }
        };

        // On logout, both the cached history list and its cells are cleared. The next history
        // broadcast then starts from empty.
        logoutReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (arrObject != null) arrObject.clear();
                if (ll_home_history != null) ll_home_history.removeAllViews();
            }
        };

        // Logout order: the dialog is hidden first. The recording is then stopped and the user
        // signed out in ElsClient before clearToLogout receives the same user ID. The device is
        // disconnected before navigating to sign-in.
        handlerLogout = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LOG_OUT:
                        // Queued rather than run inline, so the dialog is hidden after the logout
                        // work in this message has finished.
                        handlerLogout.sendMessage(handlerLogout.obtainMessage(HIDE_DIALOG_LOGOUT));

                        ElsClient.stopRecord(UserDetails.userID);
                        ElsClient.SignOut(UserDetails.userID);
                        UserDetails.clearToLogout(getActivity(), UserDetails.userID + "");

                        Zennelor.IEE_DisconnectDevice();

                        Intent i = new Intent(vp_home_activity, ViewPagerSignInUp.class);
                        i.putExtra("from", "home");
                        startActivity(i);
                        vp_home_activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                        // Other components are told about the logout after the sign-in screen has
                        // been started. The history strip is emptied after that.
                        broadcastLogout();
                        handlerHistoryView.sendMessage(handlerHistoryView.obtainMessage(HIDE_HISTORY_VIEW));
                        ll_home_history.removeAllViews();

                        break;

                    case SHOW_DIALOG_LOGOUT:
                        if (processDialog != null) processDialog.showDialogLoading("Logging out");
                        break;

                    case HIDE_DIALOG_LOGOUT:
                        if (processDialog != null) processDialog.hideDialog();
                        break;
                    default:
                        break;
                }
            }
        };

        isScrollDown = false;
    }

}

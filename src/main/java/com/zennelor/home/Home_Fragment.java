package com.zennelor.home;

import android.content.BroadcastReceiver;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zennelor.headset.UpdateBatteryInterface;
import com.zennelor.headset.UpdateSignalInterface;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.widget.CustomScrollview;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.Fonts.MontserratRegularTextView;
import com.zennelor.widget.InformationDialog;
import com.zennelor.widget.ProcessDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * The fragment handles its own clicks and receives signal, battery and scroll updates through the
 * interfaces it implements.
 */
public class Home_Fragment extends Fragment implements View.OnClickListener, UpdateSignalInterface, UpdateBatteryInterface, OnScrollChangedInterface {

    /**
     * These static fields are shared by every instance of the fragment and outlive any single view
     * or instance. Clearing or changing them affects all users.
     */
    public static ArrayList<Activities> focusActivitiesList = new ArrayList<Activities>();
    public static ArrayList<Activities> stressActivitiesList = new ArrayList<Activities>();
    public static ArrayList<Activities> basicActivitiesList = new ArrayList<Activities>();
    public static int percentSen = 0;
    /**
     * This starts true once per process, not once per fragment, because it is static.
     */
    static boolean isFirstRun = true;
    public static int indexCaptureStart = 0;
    public static int indexCaptureEnd = 0;
    public static int percent = 0;

    /**
     * The host passes its callback through this interface and keeps it in mListener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    Activities activities;
    private LinearLayout li_homefragment_history_and_activities;
    HorizontalScrollView hsv_home_history;
    private LinearLayout ll_home_history, ll_home_realLife;
    private LinearLayout ll_home_inApp;
    private RelativeLayout re_home_top_buttons;
    private RelativeLayout re_fragmenthome_brain;
    private RelativeLayout re_fragmenthome_top_buttons_above;
    private RelativeLayout rl_home_lost_connection;
    private Button btn_home_menu, btn_home_battery, btn_home_expand, btn_home_87;
    TextView tvGuestMode;
    private TextView tv_banner_connection;
    private ImageView imgv_brainviz;
    private RelativeLayout rl_row1_interest, rl_row1_excitement, rl_row2_engagement, rl_row2_focus, rl_row3_stress, rl_row3_relaxation;
    private TextView tv_row1_interest, tv_row1_excitement, tv_row2_engagement, tv_row2_focus, tv_row3_stress, tv_row3_relaxation;
    private TextView tv_row1_num_interest, tv_row1_num_excitement, tv_row2_num_engagement, tv_row2_num_focus, tv_row3_num_stress, tv_row3_num_relaxation;
    private Charts charts_fragmenthome, charts_fragmenthome_live;
    private Animation alphaAnimation;
    /**
     * Runs once, when the fragment object is constructed and before it is attached to an activity.
     * Attaching later does not reassign this field.
     */
    private ViewPager_HomeScreen vp_home_activity = (ViewPager_HomeScreen) getActivity();
    RelativeLayout btn_home_neuro_meditation, btn_home_neuro_focus;
    /**
     * All six metrics start out checked.
     */
    private boolean interest_check = true, excitement_check = true, engagement_check = true, focus_check = true, stress_check = true, relaxation_check = true;
    private int interestActive, excitementActive, engagementActive, focusActive, stresstActive, relaxationActive;
    private View rootView;
    RelativeLayout reSize, reDT, gDT, reDemographic, reWhyNeedDemograph;
    int curSize;
    int maxSize;

    RelativeLayout chartHeader, chartHeaderLive;
    LinearLayout lowPanel, lowPanelLive;
    RelativeLayout fl_home_top;
    LinearLayout chartParent;
    RelativeLayout relativeDateTime;
    LinearLayout.LayoutParams lps;
    LayoutInflater mInflater;
    private OnFragmentInteractionListener mListener;
    private ListPopupWindow listPopup;
    ConnectionManager connectionManager;
    CustomScrollview customScrollView;
    File fileOffline;
    InformationDialog informationDialog;
    ProcessDialog processDialog;
    ProgressBar pb_PercentCompleteDemographic;
    SessionData sessionData;
    MontserratRegularTextView tv_home_date, metricName, metricNameLive;
    MontserratLightTextView tv_home_time, tv_home_improve_focus, tv_home_reduce_stress, tv_home_metric_content, tvPercentCompleteDemographic;
    MontserratRegularTextView tv_home_metric_title;
    private RelativeLayout btn_home_capture;
    RelativeLayout metricLeft, metricLeftLive;
    RelativeLayout metricRight, metricRightLive;
    TextView btn_text_capture;
    String tag = "Home_Fragment";
    /**
     * The brain view starts unzoomed and in visualisation mode; see isBrainVizMode.
     */
    private boolean isbrainzoom = false;
    /**
     * This title is used until another activity title is assigned.
     */
    private String activityTitle = "Be mindful";
    boolean isBrainVizMode = true;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment. Posted
     * work therefore runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Blank final fields like this one must be assigned exactly once in every constructor, or the
     * class will not compile. The same applies to the other final ints, destPath, K, runnable and
     * maxChannelNumber.
     */
    final int UPDATE_ACTIVITIES_FOCUS;
    final int UPDATE_ACTIVITIES_STRESS;
    boolean isLoadDone;
    final int STOP_RECORDING_ONLINE_SUCCESS;
    final int SHOW_DIALOG_PROCESS;
    final int HIDE_DIALOG_PROCESS;
    final int GO_TO_COMPARE_AFTER_GEN_REPORT;
    final int CREATE_OFFLINE;
    boolean isStartUpdateDateTime;
    boolean isEnableBrainViz;
    boolean isAddBrainViz;
    boolean isPlaySound;
    boolean isPlaySoundLowContact;
    final int HIDE_HISTORY_VIEW;
    final int SHOW_HISTORY_VIEW;
    final int SHOW_PROCESS_DOWNLOAD_AFFECTIV;
    final int HIDE_PROCESS_DOWNLOAD_FAILED;
    final int HIDE_PROCESS_DOWNLOAD_OK;
    ArrayList<Object_History_Item> arrObject;
    final String destPath;
    boolean isCheckInternetDone;
    int timeNoConvert;
    double[] thetaArray;
    double[] alphaArray;
    double[] lowBetaArray;
    double[] highBetaArray;
    double[] gammaArray;
    final int CREATE_SESSION_ONLINE;
    final int CREATE_SESSION_OFFLINE;
    final int CREATE_SESSION_ONLINE_FAILED;
    final int SHOW_DIALOG_SWAP;
    final int HIDE_DIALOG_SWAP;
    final int CHECK_BASELINE;
    String sessionID;
    String dateCollected;
    int experimentID;
    boolean isBaselineTest;
    boolean isGenReport;
    Handler handlersLogout;
    final int LOG_OUT;
    final int SHOW_DIALOG_LOGOUT;
    final int HIDE_DIALOG_LOGOUT;
    private boolean isClickMetric;
    boolean isFlashing;
    boolean isFlashingTextBanner;
    int indexMarkerStart;
    int indexMarkerEnd;
    int countSlient;
    final float K;
    int countRetry;
    boolean isCreateOfflineSuccess;
    boolean isGetSize;
    boolean isSetVisible;
    int metricPos;
    /**
     * These hold the last score seen for each metric. Until the first score is assigned, each
     * reads 0.
     */
    float lastStressScore;
    float lastInterestScore;
    float lastExcitementScore;
    float lastEngagementScore;
    float lastRelaxationScore;
    float lastFocusScore;
    private Handler handlerActivities;
    Runnable runnableCount;
    Handler handlerCount;
    final Runnable runnable;
    private BroadcastReceiver recordingReceiver;
    private Handler handlerRecording;
    private BroadcastReceiver listOfHistoryReceiver;
    private Handler handlerHistoryView;
    private BroadcastReceiver mConnReceiver;
    private BroadcastReceiver broadcastGetNewTokenOk;
    private BroadcastReceiver newSignIn;
    Handler handlerAddBrainViz;
    Runnable runnableAddBrainViz;
    Handler handlerUpdateBrainViz;
    final int maxChannelNumber;
    Runnable updateBrainViz;
    private Handler handlerSwap;
    private BroadcastReceiver logoutReceiver;
    private Handler handlerLogout;
    boolean isScrollDown;

}

/*
 * Runs the home screen of the app. It shows live headset metrics over a Unity brain model or on a
 * scrolling chart, starts and stops captures, and shows recent history and recommended activities.
 * It also handles the settings menu and logout. Headset callbacks (updateContactQuality,
 * updateBattery) refresh the per-metric active flags and the contact percentage, which the
 * half-second sampling runnable and the tile colouring read. A capture begins when a "Recording"
 * broadcast arrives while Utilities.isRecording is set: startRecording opens a sample marker, and
 * stopRecording closes it and queues handler steps that build an offline report, store it and open
 * a report or comparison screen. Network and SDK calls run on worker threads and hand results back
 * through several Handlers, each with its own message codes, while broadcast receivers keep the
 * history strip, activity lists and login state in step.
 */
package com.zennelor.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennelor.activities.Activities;
import com.zennelor.activities.ActivityDetails;
import com.zennelor.activities.TagsOnActivity;
import com.zennelor.baseline.Activity_Baseline_Relax;
import com.zennelor.bluetooth.Zennelor;
import com.zennelor.charts.Charts;
import com.zennelor.charts.data.GetAffData;
import com.zennelor.comparison.Activity_PieChart_Compare;
import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.databaseoffline.DatabaseOffline;
import com.zennelor.headset.ContactQuality;
import com.zennelor.headset.DialogChooseHeadset;
import com.zennelor.headset.HeadsetUtils;
import com.zennelor.headset.UpdateBatteryInterface;
import com.zennelor.headset.UpdateSignalInterface;
import com.zennelor.home.demographicsintro.DemographicsIntro;
import com.zennelor.insightapp.R;
import com.zennelor.login.ViewPagerSignInUp;
import com.zennelor.neurofeedback.FocusTraining;
import com.zennelor.neurofeedback.Meditation;
import com.zennelor.neurofeedback.NeurofeedbackReport;
import com.zennelor.neurofeedback.neurofeedbackintro.focus.NeurofeedbackIntroFocus;
import com.zennelor.neurofeedback.neurofeedbackintro.meditation.NeurofeedbackIntroMeditation;
import com.zennelor.sdk.IEE_PerformanceMetricAlgo_t;
import com.zennelor.sdk.SWIGTYPE_p_double;
import com.zennelor.sdk.SWIGTYPE_p_int;
import com.zennelor.sdk.edkJava;
import com.zennelor.sessiondetails.RetryUploadData;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.tags.ActivityTags;
import com.zennelor.user.Activity_Profile_Setting;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the click listener for every view wired with setOnClickListener(this), receives signal
 * and battery updates from ConnectionManager, and receives scroll-direction callbacks from
 * CustomScrollview.
 */
public class Home_Fragment extends Fragment implements View.OnClickListener, UpdateSignalInterface, UpdateBatteryInterface, OnScrollChangedInterface {

    /**
     * These static fields are shared by every instance of the fragment and outlive any single view
     * or instance. Clearing or changing them affects all users.
     * These lists are static, so they are shared by every instance and outlive a single fragment.
     * The token and sign-in receivers reuse them instead of fetching again when both are
     * non-empty.
     * Static, so the lists outlive any one fragment instance. They are filled by the background
     * thread in getListActivities.
     */
    public static ArrayList<Activities> focusActivitiesList = new ArrayList<Activities>();
    /**
     * Holds the stress recommendations. The local fallback in getListActivities fills it with
     * items whose detection is "stress", and UPDATE_ACTIVITIES_STRESS inflates one tile per
     * element, using the element index as the tile's view ID.
     */
    public static ArrayList<Activities> stressActivitiesList = new ArrayList<Activities>();
    /**
     * getListActivities seeds this once with a single "Basic Recording" entry. While the list is
     * empty, the capture button does nothing except re-enable itself. Element 0 supplies the
     * experiment ID and the object passed to the baseline screens.
     */
    public static ArrayList<Activities> basicActivitiesList = new ArrayList<Activities>();
    /**
     * Static, so every instance shares one value. updateBattery plays the periodic sound only
     * while this is below 60.
     * These are static and shared by every instance. percentSen is overwritten with percent on
     * each connected update.
     */
    public static int percentSen = 0;
    /**
     * This starts true once per process, not once per fragment, because it is static.
     * Static, so it stays false for the rest of the process once the first resume has attached the
     * Unity view directly.
     */
    static boolean isFirstRun = true;
    /**
     * Holds the sample index that markerActionDataStart returns when a capture starts. Together
     * with indexCaptureEnd, it bounds the offline report, the stored session row and the version-3
     * file name lookup.
     */
    public static int indexCaptureStart = 0;
    /**
     * Written on the stopRecording worker thread from markerActionDataEnd and read later on the
     * main thread by the report step that handlerRecording code 2 starts.
     */
    public static int indexCaptureEnd = 0;
    /**
     * Holds the overall contact quality as a whole-number percentage, written by
     * updateContactQuality. runnableCount treats 0 as no contact. When neither headset flag is
     * set, the update leaves the previous value in place.
     */
    public static int percent = 0;

    /**
     * Lets a host receive a URI; onButtonPressed forwards to it only when mListener is non-null.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Created in onCreateView only when still null, so a recreated view keeps the same instance.
     */
    Activities activities;
    private LinearLayout li_homefragment_history_and_activities;
    /**
     * Holds the two tag chips shown during a capture. recordingReceiver fills and shows it, and
     * hides the history-and-activities block at the same time.
     */
    LinearLayout li_tags_home_caturing;
    /**
     * Its visibility changes only through HIDE_HISTORY_VIEW and SHOW_HISTORY_VIEW messages on
     * handlerHistoryView.
     */
    HorizontalScrollView hsv_home_history;
    private LinearLayout ll_home_history, ll_home_realLife;
    private LinearLayout ll_home_inApp;
    /**
     * The top button bar. The layout listeners show it when the content fits without scrolling,
     * and the scroll listeners hide or show it as the user scrolls.
     */
    private RelativeLayout re_home_top_buttons;
    /**
     * Holds the shared Unity player view. Every add in this class first calls removeAllViews, so
     * the player is added here at most once at a time.
     */
    private RelativeLayout re_fragmenthome_brain;
    private RelativeLayout re_fragmenthome_top_buttons_above;
    /**
     * Used both as the lost-connection banner and as the low-contact warning. updateContactQuality
     * reads its visibility to decide whether the live low panel may show.
     */
    private RelativeLayout rl_home_lost_connection;
    //buttons
    private Button btn_home_menu, btn_home_battery, btn_home_expand, btn_home_87;
    TextView tvGuestMode;
    private TextView tv_banner_connection;
    private ImageView imgv_brainviz;
    private RelativeLayout rl_row1_interest, rl_row1_excitement, rl_row2_engagement, rl_row2_focus, rl_row3_stress, rl_row3_relaxation;
    private TextView tv_row1_interest, tv_row1_excitement, tv_row2_engagement, tv_row2_focus, tv_row3_stress, tv_row3_relaxation;
    private TextView tv_row1_num_interest, tv_row1_num_excitement, tv_row2_num_engagement, tv_row2_num_focus, tv_row3_num_stress, tv_row3_num_relaxation;
    /**
     * charts_fragmenthome receives samples while recording and charts_fragmenthome_live receives
     * them otherwise. onCreateView gives both the same frame size and colours.
     */
    private Charts charts_fragmenthome, charts_fragmenthome_live;
    /**
     * One fade instance shared by both flashing helpers, so the button and the banner pulse in
     * step when both run.
     */
    private Animation alphaAnimation;
    /**
     * Field initialisers run in the constructor, before the fragment is attached to an activity,
     * so onCreateView assigns this field again once the activity exists.
     */
    private ViewPager_HomeScreen vp_home_activity = (ViewPager_HomeScreen) getActivity();
    /**
     * mConnReceiver hides both neurofeedback buttons on every connectivity change, whether the
     * network comes up or goes down.
     */
    RelativeLayout btn_home_neuro_meditation, btn_home_neuro_focus;
    /**
     * All six metrics start out checked.
     * Each metric's flag starts true, meaning all metrics are shown; false means that metric alone
     * is selected. The flags are independent of each other.
     * When a flag is false, setColorActiveClicked lets that metric's value drive the shared
     * contact banner. When it is true, only the tile's own colours are set.
     */
    private boolean interest_check = true, excitement_check = true, engagement_check = true, focus_check = true, stress_check = true, relaxation_check = true;
    private View rootView;
    /**
     * The heights of these views feed the chart-area calculation in the capture click and in the
     * activity tile clicks.
     */
    RelativeLayout reSize, reDT, gDT, reDemographic, reWhyNeedDemograph;
    /**
     * The brain container height, cached on the first expand click. A value of 0 means not yet
     * measured, and the size calculations then use fl_home_top's height instead.
     */
    int curSize;
    /**
     * The reSize height, cached together with curSize. The expand click enlarges the brain only
     * when this is non-zero.
     */
    int maxSize;

    RelativeLayout chartHeader, chartHeaderLive;
    LinearLayout lowPanel, lowPanelLive;
    RelativeLayout fl_home_top;
    LinearLayout chartParent;
    RelativeLayout relativeDateTime;
    /**
     * Reused by every handler that resizes chartParent, so it holds the last size applied.
     */
    LinearLayout.LayoutParams lps;
    LayoutInflater mInflater;
    private OnFragmentInteractionListener mListener;
    /**
     * The settings menu. initListPopup anchors it to the top bar, and its dismiss callback
     * restores the bar after 150 ms.
     */
    private ListPopupWindow listPopup;
    /**
     * The shared connection singleton. onCreateView and onResume both register this fragment as
     * its signal and battery listener.
     */
    ConnectionManager connectionManager;
    CustomScrollview customScrollView;
    //check records offline
    File fileOffline;
    InformationDialog informationDialog;
    /**
     * Shared loading dialog. Every show and hide call first checks it for null.
     */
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
    /**
     * Log tag. The history-strip loop also declares a local String named tag, which hides this
     * field inside that block.
     */
    String tag = "Home_Fragment";
    /**
     * True while the brain container is stretched to maxSize. Switching to graph mode collapses
     * the container and clears this flag.
     */
    private boolean isbrainzoom = false;
    /**
     * Holds the title of the last activity opened from a tile or from the baseline step. It is
     * overwritten before each navigation.
     */
    private String activityTitle = "Be mindful";
    /**
     * Starts in brain-viz mode; the imgv_home_brainviz_mode case flips it and swaps the views.
     * True selects the plain battery drawables and false the graphmode ones.
     */
    boolean isBrainVizMode = true;
    /**
     * Drives the metric sampling runnable every 500 ms on the thread that created the fragment.
     */
    private Handler handler = new Handler();

    /**
     * Message codes for handlerActivities. FOCUS builds the focus tiles and then queues STRESS
     * from inside the same rebuild.
     */
    final int UPDATE_ACTIVITIES_FOCUS = 0, UPDATE_ACTIVITIES_STRESS = 1;
    boolean isLoadDone = false;
    /**
     * Message codes for handlerRecording, which also accepts the raw codes 0, 1 and 2. A code
     * means something only to the handler it is sent to, and the handlers below reuse the same
     * numbers.
     */
    final int STOP_RECORDING_ONLINE_SUCCESS = 0;
    final int SHOW_DIALOG_PROCESS = 1;
    final int HIDE_DIALOG_PROCESS = 2;
    final int GO_TO_COMPARE_AFTER_GEN_REPORT = 3;
    final int CREATE_OFFLINE = 4;
    /**
     * Set by startRecording and cleared on the stop thread. While it is true, updateBattery also
     * refreshes the recording time and the periodic sound.
     */
    boolean isStartUpdateDateTime = false;
    /**
     * Recomputed on every contact update. It becomes true when any raw sensor value is 3 or more,
     * and only then is updateBrainViz posted.
     */
    boolean isEnableBrainViz = false;
    /**
     * True only while the Unity view sits in re_fragmenthome_brain. updateBrainViz checks it
     * before sending data, and onPause and the graph toggle clear it.
     */
    boolean isAddBrainViz = false;

    /**
     * Latch that makes the low-contact sound in updateBattery play once per multiple of 30 of the
     * recording time.
     */
    boolean isPlaySound = false;
    /**
     * Latch that makes the all-metrics-inactive sound play once, until at least one metric becomes
     * active again.
     */
    boolean isPlaySoundLowContact = false;
    /**
     * Message codes for handlerHistoryView. They cover the history strip and the
     * download-then-compare flow that ends in a report screen.
     */
    final int HIDE_HISTORY_VIEW = 0;
    final int SHOW_HISTORY_VIEW = 1;
    final int SHOW_PROCESS_DOWNLOAD_AFFECTIV = 2;
    final int HIDE_PROCESS_DOWNLOAD_FAILED = 3, HIDE_PROCESS_DOWNLOAD_OK = 4;
    /**
     * The latest history list from the "ListOfHistory" broadcast. In the history strip, cell i
     * maps to element i - 1, because cell 0 is the link to the full history.
     */
    ArrayList<Object_History_Item> arrObject = null;
    /**
     * Folder under external storage where downloaded files are stored and found by name.
     * checkIfAffectivExisted creates it when it is missing.
     */
    final String destPath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/MyZennelorApp/Chunks/";
    /**
     * Makes the connected branch of mConnReceiver run once per connected period. A disconnect
     * clears it, so the next connection repeats the token step.
     */
    boolean isCheckInternetDone = false;

    /**
     * Stored with the saved session and reset to 0 once the session is stored.
     * This is the raw recording time before formatting. The %30 test below uses it, so it must
     * stay in the same units ElsClient returns.
     */
    int timeNoConvert = 0;

    //{theta, alpha, low-beta, high-beta, gamma}
    double[] thetaArray = new double[17];
    double[] alphaArray = new double[17];
    double[] lowBetaArray = new double[17];
    double[] highBetaArray = new double[17];
    double[] gammaArray = new double[17];

    /**
     * Message codes for handlerSwap, the handler that creates the session and moves on to the
     * baseline check.
     */
    final int CREATE_SESSION_ONLINE = 0, CREATE_SESSION_OFFLINE = 1, CREATE_SESSION_ONLINE_FAILED = 2;
    final int SHOW_DIALOG_SWAP = 3, HIDE_DIALOG_SWAP = 4, CHECK_BASELINE = 5;
    /**
     * Starts from ConnectionManager.sessionID when the fragment is constructed. The session
     * creators overwrite it from worker threads, and getBaseline reads it. dateCollected holds the
     * UTC time string from Utilities.getUTCTime.
     */
    String sessionID = ConnectionManager.sessionID, dateCollected = "";
    /**
     * Stays -1 until the capture click copies in the ID of the basic activity.
     */
    int experimentID = -1;
    /**
     * createHeadset resets this, and getBaseline sets it from ElsClient.isBaselineTest to choose
     * the next screen.
     */
    boolean isBaselineTest = false;
    /**
     * Set after a report is stored, so that the comparison screen receives the AfterGenReport
     * extra. It is cleared when that extra is sent and at the start of each stop.
     */
    boolean isGenReport = false;

    /**
     * Polls the upload state during logout. handlerLogout is a separate handler that processes the
     * LOG_OUT messages.
     */
    Handler handlersLogout = new Handler();
    final int LOG_OUT = 0, SHOW_DIALOG_LOGOUT = 1, HIDE_DIALOG_LOGOUT = 2;
    /**
     * True while a tile tap has a single-metric selection in force. updateContactQuality then uses
     * setColorActiveClicked instead of setColorActive, and enableAllMetrics clears it.
     */
    private boolean isClickMetric = false;

    /**
     * Separate flags for the indicator button and the banner, so each helper pair starts and stops
     * only its own view's animation.
     */
    boolean isFlashing = false;
    boolean isFlashingTextBanner = false;
    /**
     * The marker indexes around the untagged stretch between captures. startRecording sets
     * indexMarkerEnd and stopRecording sets indexMarkerStart.
     */
    int indexMarkerStart = 0, indexMarkerEnd = 0;
    //seconds without contact
    int countSlient = 0;

    //add brain viz
    Handler handlerAddBrainViz = new Handler();

    final float K = 4f;

    /**
     * Counts the attempts made by the CREATE_OFFLINE worker. The worker stops when the count
     * reaches 4.
     */
    int countRetry = 0;
    boolean isCreateOfflineSuccess = false;

    /**
     * isGetSize makes the expand button measure the sizes only once. isSetVisible makes each
     * global-layout listener run its check once per resume or disconnect.
     */
    boolean isGetSize = false, isSetVisible = false;

    /**
     * The index used by setMetricName: 0 stress, 1 excitement, 2 engagement, 3 focus, 4 interest,
     * 5 relaxation. It starts on focus, and the arrows wrap it within 0..5.
     */
    int metricPos = 3;

    /**
     * The previous raw samples, already multiplied by 100. A value of -1 means there is no earlier
     * sample, so the first point is plotted without averaging.
     */
    float lastStressScore = -1, lastInterestScore = -1, lastExcitementScore = -1, lastEngagementScore = -1,
            lastRelaxationScore = -1, lastFocusScore = -1;

    /**
     * Per-metric active flags from IS_PerformanceMetricIsActive, refreshed on each contact update.
     * The code treats 0 as inactive and 1 as active. All six read 0 until the first connected
     * update.
     */
    private int interestActive;
    private int engagementActive;
    private int excitementActive;
    private int focusActive;
    private int stresstActive;
    private int relaxationActive;


    /**
     * Reads Utilities.isRecording when a "Recording" broadcast arrives. When it is set, the
     * receiver shows the chosen tags, hides history and calls startRecording. Otherwise it
     * restores the idle layout.
     */
    private BroadcastReceiver recordingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utilities.isRecording) {
                // The null check covers a broadcast that arrives before onCreateView has built the
                // views, since this receiver is registered in onCreate.
                if (li_homefragment_history_and_activities != null) {
                    MontserratLightTextView tv_tag1_history = (MontserratLightTextView) li_tags_home_caturing.findViewById(R.id.tv_tag1_history);
                    MontserratLightTextView tv_tag2_history = (MontserratLightTextView) li_tags_home_caturing.findViewById(R.id.tv_tag2_history);
                    RelativeLayout rl_item_tag1 = (RelativeLayout) li_tags_home_caturing.findViewById(R.id.rl_item_tag1);
                    RelativeLayout rl_item_tag2 = (RelativeLayout) li_tags_home_caturing.findViewById(R.id.rl_item_tag2);
                    ImageView left1 = (ImageView) li_tags_home_caturing.findViewById(R.id.img_left1);
                    ImageView right1 = (ImageView) li_tags_home_caturing.findViewById(R.id.img_right1);
                    ImageView left2 = (ImageView) li_tags_home_caturing.findViewById(R.id.img_left2);
                    ImageView right2 = (ImageView) li_tags_home_caturing.findViewById(R.id.img_right2);
                    // Both chips are made visible first. The one-tag branch then hides the second
                    // chip.
                    rl_item_tag1.setVisibility(View.VISIBLE);
                    rl_item_tag2.setVisibility(View.VISIBLE);

                    // Only counts of one and two are drawn. With any other count the chips keep
                    // whatever they showed before, and with zero the row is not made visible.
                    int numOfTags = ActivityTags.tagsListAdded.size();
                    if (numOfTags != 0) {
                        li_tags_home_caturing.setVisibility(View.VISIBLE);
                        if (numOfTags == 1) {
                            String tag = ActivityTags.tagsListAdded.get(0).getTag();
                            // A default tag gets the pink chip ends with a red text background.
                            // Any other tag gets the black chip.
                            if (Utilities.isDefaultTag(tag)) {
                                left1.setBackgroundResource(R.drawable.tag_left_pink);
                                right1.setBackgroundResource(R.drawable.tag_right_pink);
                                tv_tag1_history.setBackgroundResource(R.color.tag_red_color);
                            } else {
                                left1.setBackgroundResource(R.drawable.tag_left_black);
                                right1.setBackgroundResource(R.drawable.tag_right_black);
                                tv_tag1_history.setBackgroundResource(R.color.tag_black_color);
                            }
                            // Shows the tag's description, passed through
                            // Utilities.convertActionName, rather than its raw tag key.
                            tv_tag1_history.setText(Utilities.convertActionName(ActivityTags.tagsListAdded.get(0).getDescription()));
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
                // The button label doubles as state. The capture click compares it with "END
                // CAPTURE" to decide whether to stop.
                if (btn_text_capture != null) btn_text_capture.setText("END CAPTURE");
                startRecording();

            } else {
                if (li_homefragment_history_and_activities != null) {
                    li_tags_home_caturing.setVisibility(View.GONE);
                    li_homefragment_history_and_activities.setVisibility(View.VISIBLE);
                }
                if (btn_text_capture != null) btn_text_capture.setText("CAPTURE");
                // Makes the mode toggle visible again. startRecording hides it for the length of a
                // capture.
                imgv_brainviz.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Rebuilds the history strip from the list carried by the "ListOfHistory" broadcast. It stays
     * registered from onCreate to onDestroy, so updates also arrive while the view is paused.
     */
    private BroadcastReceiver listOfHistoryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Without the extra, the previously stored arrObject is drawn again.
            if (intent.hasExtra("listhistory")) {
                arrObject = (ArrayList<Object_History_Item>) intent
                        .getSerializableExtra("listhistory");
            }
            // The rebuild runs 500 ms later on the thread that received the broadcast.
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (arrObject != null) {
                        int size = arrObject.size();
                        // An empty list hides the strip. A null list, handled in the else branch,
                        // hides it too.
                        if (size == 0) {
                            handlerHistoryView.sendMessage(handlerHistoryView.obtainMessage(HIDE_HISTORY_VIEW));

                        } else {
                            // Shows at most three records plus a leading cell. Five records give 4
                            // cells with IDs 0..3, and two records give 3 cells with IDs 0..2.
                            if (size > 3) size = 3;
                            size++;
                            // Old cells are removed before adding new ones, so repeated broadcasts
                            // do not duplicate cells.
                            ll_home_history.removeAllViews();
                            handlerHistoryView.sendMessage(handlerHistoryView.obtainMessage(SHOW_HISTORY_VIEW));
                            for (int i = 0; i < size; i++) {
                                // Each cell is inflated without a parent and given the loop index
                                // as its view ID. The click handlers and the switch below rely on
                                // that ID.
                                View item = mInflater.inflate(R.layout.item_scrollview_history, null, false);
                                item.setId(i);
                                DisplayMetrics dm = getResources().getDisplayMetrics();
                                int width = dm.widthPixels;
                                int numberOfCell = 2;
                                // Screens wider than 720 px fit three cells per screen width, and
                                // narrower ones fit two. A width of 1080 px gives 360 px cells,
                                // and 720 px also gives 360 px cells.
                                if (width > 720) numberOfCell = 3;
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / numberOfCell, LinearLayout.LayoutParams.MATCH_PARENT);
                                ll_home_history.addView(item, params);

                                if (i != 0) {
                                    item.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // the first cell opens the history page, so records start at index 1
                                            int position = item.getId() - 1;
                                            // The list index is stored in the static
                                            // History_Fragment.positionSelected before the
                                            // download starts.
                                            History_Fragment.positionSelected = position;

                                            // Copies the record's tags, ID, title, duration, six
                                            // scores and marker version into the shared
                                            // sessionData. The report screens receive that object.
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
                                            // Records with marker version "3.0" carry an action
                                            // and a sample range, so the file for that range is
                                            // fetched as version 3. Older records reset the range
                                            // and action and fetch by session only as version 2.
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
                                    // Cell 0 jumps the host's pager to page 0.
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
                                // Case n shows record n - 1. Its title is split on '-' into a name
                                // and a time, so "A - B" gives "A" and "B".
                                switch (item.getId()) {
                                    case 0:
                                        imv_viewhistory.setVisibility(View.VISIBLE);
                                        break;
                                    case 1:
                                        if (arrObject.size() >= 1) {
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
            handler.postDelayed(r, 500);

        }

    };

    /**
     * Runs UI steps for the history strip and for the download-and-compare flow. It runs on the
     * thread that created the fragment, so worker threads send to it rather than touching views.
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
                    // Shows the loading dialog when downloadAffectivFile starts, before any file
                    // check or network work.
                    if (processDialog != null)
                        processDialog.showDialogLoading("Loading informations");
                    break;
                // A failed download still opens a screen. It uses the data already in sessionData
                // and never adds the AfterGenReport extra.
                case HIDE_PROCESS_DOWNLOAD_FAILED:
                    if (processDialog != null) processDialog.hideDialog();
                    // An action containing either neurofeedback string opens NeurofeedbackReport
                    // with the action as RecordType. Any other action opens the comparison screen.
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

                // Reached after getCompare has stored the comparison JSON in sessionData, or
                // directly when offline with an empty JSON.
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
                default:
                    break;
            }
        }
    };

    /**
     * Reacts to connectivity broadcasts. On a connection it refreshes or reuses the access token
     * once per connected period. On a disconnect it switches the screen to offline mode.
     */
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo currentNetworkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // getParcelableExtra here reads the NetworkInfo attached to the connectivity
            // broadcast.
            if (currentNetworkInfo.isConnected()) {
                if (!isCheckInternetDone) {
                    isCheckInternetDone = true;
                    Utilities.isOnlineMode = true;
                    ll_home_history.setVisibility(View.VISIBLE);

                    btn_home_neuro_focus.setVisibility(View.GONE);
                    btn_home_neuro_meditation.setVisibility(View.GONE);

                    // The token and the time it was stored are both read as strings from the
                    // user's saved details.
                    String accessToken = UserDetails.fetchToken(getActivity(), "token");
                    String time = UserDetails.fetchToken(getActivity(), "time");
                    // A missing or unparsable time leaves this at 0, which makes the token's age
                    // huge and forces a refresh.
                    long oldTime = 0;
                    try {
                        oldTime = Long.parseLong(time);
                    } catch (Exception ex) {
                    }
                    long currentTime = System.currentTimeMillis();
                    // Refreshes when the stored token is older than 9 hours (32400 s). A token
                    // stored 10 hours earlier gives 36000 s and is refreshed; one stored 8 hours
                    // earlier gives 28800 s and is reused.
                    if ((currentTime - oldTime) / 1000 > 9 * 60 * 60) {
                        // The token request runs on a worker thread, and broadcastNewToken is sent
                        // from that thread once the new token is stored.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                ElsClient.getNewToken(accessToken);
                                String tempToken = ElsClient.getToken(UserDetails.userID);
                                long timeToStore = System.currentTimeMillis();
                                // A guest gets a new token in memory, but it is not saved. The
                                // user ID is stored in both cases.
                                if (!UserDetails.isGuestMode) {
                                    UserDetails.storeToken(getActivity(), tempToken, timeToStore + "");
                                }
                                UserDetails.storeUserID(getActivity(), UserDetails.userID);

                                // The "newToken" broadcast reaches broadcastGetNewTokenOk while
                                // that receiver is registered, which refreshes the activity tiles.
                                broadcastNewToken(true);
                            }
                        }.start();
                    } else {
                        // A recent token is only handed to ElsClient, with no network call.
                        ElsClient.setToken(accessToken);

                        broadcastNewToken(true);
                    }

                }
            } else {
                //no connection
                broadcastNewToken(false);
                // Clearing this lets the next connected broadcast run the token step again.
                isCheckInternetDone = false;
                Utilities.isOnlineMode = false;

                // Offline, getListActivities can still fill the lists from the local store when
                // the server call returns an empty string.
                getListActivities();

                btn_home_neuro_focus.setVisibility(View.GONE);
                btn_home_neuro_meditation.setVisibility(View.GONE);

                // All recommendation sections and the history strip are hidden. The focus handler
                // shows them again only when Utilities.isOnlineMode is true.
                ll_home_inApp.setVisibility(View.GONE);
                ll_home_realLife.setVisibility(View.GONE);
                tv_home_improve_focus.setVisibility(View.GONE);
                tv_home_reduce_stress.setVisibility(View.GONE);
                ll_home_history.setVisibility(View.GONE);

                // Resets the guard so that the listener below checks the layout once after this
                // change.
                isSetVisible = false;
                ViewTreeObserver observer = customScrollView.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (!isSetVisible) {
                            isSetVisible = true;
                            int viewHeight = customScrollView.getMeasuredHeight();
                            int contentHeight = customScrollView.getChildAt(0).getHeight();

                            // Unlike the listener in onResume, this one removes itself only when
                            // the content fits. Otherwise isSetVisible stops it from acting again,
                            // but it stays attached.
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

    /**
     * Builds the recommendation tiles on the main thread from the static lists. FOCUS handles the
     * in-app row and then queues STRESS for the real-life row.
     */
    private Handler handlerActivities = new Handler() {

        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_ACTIVITIES_FOCUS:
                    // Offline, this branch only hides the sections. It does not queue STRESS, so
                    // neither row is rebuilt.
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

                        // Tiles are built only when the row has fewer children than the list has
                        // entries, so repeated FOCUS messages do not duplicate them. STRESS is
                        // queued only from inside this rebuild.
                        if (ll_home_inApp.getChildCount() < focusActivitiesList.size()) {
                            for (int i = 0; i < focusActivitiesList.size(); i++) {
                                View item = mInflater.inflate(R.layout.item_scrollview_improve_focus, null, false);
                                item.setId(i);
                                ImageView imgv = (ImageView) item.findViewById(R.id.imgv_item_hsc);
                                TextView tv = (TextView) item.findViewById(R.id.tv_item_hsc_title);
                                String activityName = focusActivitiesList.get(i).getActivityName();
                                // A substring of the activity name picks the image and the HTML
                                // label. A name that matches none of them keeps the layout's
                                // default image and text.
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
                                // A tile is added only if no child already has its index as an ID,
                                // which keeps a partial earlier build from adding duplicates.
                                if (!checkIfChidIsExisted(ll_home_inApp, item.getId()))
                                    ll_home_inApp.addView(item);
                                item.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Without a headset, a tile tap only shows the dialog, and
                                        // nothing is resized or opened.
                                        if (!HeadsetUtils.isHeadsetConnected) {
                                            new InformationWithGotItButton(getActivity()).showDialog("Please turn on and connect to your headset to start a recording.");
                                        } else {
                                            // Uses the cached brain height when known and
                                            // otherwise the current height of fl_home_top.
                                            int brainSize;
                                            if (curSize == 0) {
                                                brainSize = fl_home_top.getHeight();
                                            } else {
                                                brainSize = curSize;
                                            }
                                            int newSize;
                                            // The chart area is what is left of reSize below the
                                            // brain and the date row. For example, reSize 1800,
                                            // brain 600 and reDT 200 give 1000. A guest also
                                            // subtracts gDT, so gDT 100 gives 900.
                                            if (UserDetails.isGuestMode)
                                                newSize = reSize.getHeight() - brainSize - reDT.getHeight() - gDT.getHeight();
                                            else newSize = reSize.getHeight() - brainSize - reDT.getHeight();
                                            lps = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    newSize);
                                            chartParent.setLayoutParams(lps);

                                            // The low panel fills the chart area minus the chart
                                            // header.
                                            RelativeLayout.LayoutParams lps2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newSize - chartHeader.getHeight());
                                            lowPanel.setLayoutParams(lps2);

                                            // The title is read back from the tile's label, so it
                                            // is the converted HTML text rather than the server's
                                            // activity name.
                                            activityTitle = ((TextView) item.findViewById(R.id.tv_item_hsc_title)).getText().toString();
                                            Pyze.chooseRecommendationActivity(getActivity().getApplication(), activityTitle);
                                            // The tile's ID is its list index, so it selects the
                                            // matching activity object.
                                            nextToActivityDetails(activityTitle, focusActivitiesList.get(item.getId()));
                                        }
                                    }
                                });
                            }
                            handlerActivities.sendMessage(handlerActivities.obtainMessage(UPDATE_ACTIVITIES_STRESS));
                        }

                    }
                    break;

                case UPDATE_ACTIVITIES_STRESS:
                    // Unlike FOCUS, this case has no online check of its own, and it uses the same
                    // child-count guard to avoid rebuilding.
                    if (ll_home_realLife.getChildCount() < stressActivitiesList.size()) {
                        for (int i = 0; i < stressActivitiesList.size(); i++) {
                            View item = mInflater.inflate(R.layout.item_scrollview_improve_focus, null, false);
                            item.setId(i);
                            ImageView imgv = (ImageView) item.findViewById(R.id.imgv_item_hsc);
                            TextView tv = (TextView) item.findViewById(R.id.tv_item_hsc_title);
                            String activityName = stressActivitiesList.get(i).getActivityName();
                            // Name substrings choose the image and label here as well, and an
                            // unmatched name keeps the layout defaults.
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
                                        // Passes the stress list's element at the tile's index to
                                        // ActivityDetails.
                                        nextToActivityDetails(activityTitle, stressActivitiesList.get(item.getId()));
                                    }
                                }
                            });
                        }
                        // Set only when the stress row was actually rebuilt.
                        isLoadDone = true;
                    }
                    break;
            }
        }
    };

    /**
     * Counts consecutive one-second ticks at zero contact and sends the count to handlerCount.
     */
    Runnable runnableCount = new Runnable() {

        @Override
        public void run() {
            // A tick with percent 0 increments the count and sends it as the message code. Any
            // other value resets the count to 0 and sends nothing.
            if (percent == 0) {
                countSlient++;
                handlerCount.sendEmptyMessage(countSlient);
            } else countSlient = 0;

            // Reschedules itself every second until onDestroy removes it.
            handlerCount.postDelayed(this, 1000);
        }
    };

    /**
     * Acts on the silent-tick count that runnableCount sends as the message code.
     */
    Handler handlerCount = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only code 30 acts, so the check runs on the 30th consecutive silent tick. It
                // runs again only after the count resets and climbs back to 30.
                case 30:
                    // The && skips IEE_DisconnectDevice while recording. Otherwise the call is
                    // made, and the dialog shows only when it returns true.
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
     * Samples the six performance metrics every 500 ms while a headset is connected and appends
     * one averaged frame to the chart for the current mode.
     */
    final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (HeadsetUtils.isHeadsetConnected) {

                // SDK scores are multiplied by 100, so a raw 0.42 is plotted as 42.
                float tempInterest = edkJava.IS_PerformanceMetricGetInterestScore(ConnectionManager.hEstate) * 100;
                float tempEngagement = edkJava.IS_PerformanceMetricGetEngagementBoredomScore(ConnectionManager.hEstate) * 100;
                float tempExcitement = edkJava.IS_PerformanceMetricGetInstantaneousExcitementScore(ConnectionManager.hEstate) * 100;
                float tempStress = edkJava.IS_PerformanceMetricGetStressScore(ConnectionManager.hEstate) * 100;
                float tempRelaxation = edkJava.IS_PerformanceMetricGetRelaxationScore(ConnectionManager.hEstate) * 100;
                float tempFocus = edkJava.IS_PerformanceMetricGetFocusScore(ConnectionManager.hEstate) * 100;

                // For example, a previous interest of 40 and a current one of 60 plot 50. The next
                // average then uses 60, the raw value, not 50.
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

                // A metric flagged inactive is plotted as -1 in place of its score.
                if (interestActive == 0) interestArr = -1;
                if (engagementActive == 0) engagementArr = -1;
                if (excitementActive == 0) excitementArr = -1;
                if (focusActive == 0) focusArr = -1;
                if (stresstActive == 0) stressArr = -1;
                if (relaxationActive == 0) relaxationArr = -1;

                // The frame order is interest, engagement, excitement, focus, stress, relaxation.
                // This differs from the metricPos order used by setMetricName.
                float[] arrMetrics = {interestArr, engagementArr, excitementArr, focusArr, stressArr,
                        relaxationArr};
                // While recording, samples go to the capture chart. Otherwise they go to the live
                // chart.
                if (Utilities.isRecording) {
                    charts_fragmenthome.addData(arrMetrics);
                } else charts_fragmenthome_live.addData(arrMetrics);

                // The raw values are kept rather than the averages, so each plotted point is the
                // mean of two consecutive raw samples.
                lastStressScore = tempStress;
                lastFocusScore = tempFocus;
                lastEngagementScore = tempEngagement;
                lastExcitementScore = tempExcitement;
                lastRelaxationScore = tempRelaxation;
                lastInterestScore = tempInterest;

            }
            // Reschedules itself whether or not a headset is connected. onPause, onStop and
            // onDestroy remove it.
            handler.postDelayed(runnable, 500);// repeat it half second
        }
    };

    /**
     * Runs the steps that end a capture: dialogs, building and storing the offline report, opening
     * the comparison, and creating the temporary offline file.
     */
    private Handler handlerRecording = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 0 and 1 only show the loading dialog, with "Preparing" and "Stopping"
                // respectively.
                case 0:
                    if (processDialog != null) processDialog.showDialogLoading("Preparing");
                    break;

                case 1:
                    if (processDialog != null) processDialog.showDialogLoading("Stopping");
                    break;

                // Code 2 ends a capture. It restores the idle layout on the main thread, then
                // builds the report on a worker thread.
                case 2:
                    tv_home_date.setText("");
                    btn_home_capture.setClickable(true);
                    btn_home_capture.setEnabled(true);
                    // The displayed duration is read before the label is cleared, because it
                    // becomes the session duration.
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

                    // Cleared so that a report that fails to store cannot carry the AfterGenReport
                    // extra.
                    isGenReport = false;

                    new Thread() {
                        public void run() {
                            super.run();
                            // genReportOffline returns six scores in the order engagement, focus,
                            // interest, relaxation, stress, excitement. The logs and setters below
                            // map them by that order.
                            int[] temp = ElsClient.genReportOffline(UserDetails.userID, ConnectionManager.sessionID, getCurTags(ActivityTags.tags), indexCaptureStart, indexCaptureEnd);
                            Log.e(tag, "report offline >>> engagement: " + temp[0]);
                            Log.e(tag, "report offline >>> focus     : " + temp[1]);
                            Log.e(tag, "report offline >>> interest  : " + temp[2]);
                            Log.e(tag, "report offline >>> relaxation: " + temp[3]);
                            Log.e(tag, "report offline >>> stress    : " + temp[4]);
                            Log.e(tag, "report offline >>> excitement: " + temp[5]);

                            // Tag descriptions are copied from the shared ActivityTags list at the
                            // moment the report is built.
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
                            // Marked as version "3.0", so later history clicks use the range-based
                            // download.
                            sessionData.setMarkerVersion("3.0");

                            // GetAffData, the database write and the dialogs all run on the main
                            // thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    GetAffData getAffData = new GetAffData(getActivity(), ConnectionManager.sessionID, sessionData.getAction(), sessionData.getStartIndex(), sessionData.getEndIndex(), sessionData.getMarkerVersion());
                                    getAffData.run(getActivity());

                                    // At least one non-empty raw list counts as captured data.
                                    // When all six are empty, the no-data dialog shows and nothing
                                    // is stored or broadcast.
                                    if (checkIfDetectionisOk(getAffData)) {
                                        DatabaseOffline databaseOffline = new DatabaseOffline(getActivity());
                                        databaseOffline.openDatabase("DataBase" + UserDetails.userID);

                                        // tag1 is the first tag. tag2 is the second tag only when
                                        // exactly two exist, and is empty otherwise.
                                        String tag1 = "", tag2 = "";
                                        tag1 = sessionData.getArrTags().get(0);
                                        if (sessionData.getArrTags().size() == 1) {
                                            tag2 = "";
                                        } else if (sessionData.getArrTags().size() == 2) {
                                            tag2 = sessionData.getArrTags().get(1);
                                        }

                                        // Writes to a per-user database named "DataBase" followed
                                        // by the user ID, then closes it before broadcasting.
                                        databaseOffline.innsertSession(
                                                "DataBase" + UserDetails.userID, sessionData.getSessionID(),
                                                tag1,
                                                tag2,
                                                dateCollected,
                                                timeNoConvert,
                                                sessionData.getCurrentInterestScore(), sessionData.getCurrentExcitementScore(), sessionData.getCurrentEngagementScore(), sessionData.getCurrentFocusScore(), sessionData.getCurrentStressScore(), sessionData.getCurrentRelaxationScore(), getCurTags(ActivityTags.tags), indexCaptureStart, indexCaptureEnd, "3.0");
                                        databaseOffline.closeDatabase();
                                        // The "addnewsession" broadcast carries the same values as
                                        // the stored row, so listeners can add it without
                                        // re-reading the database.
                                        broadcastAddNewRecordIntoHistoryList("null", sessionData.getSessionID(), tag1,
                                                tag2,
                                                dateCollected, timeNoConvert,
                                                sessionData.getCurrentInterestScore(),
                                                sessionData.getCurrentExcitementScore(),
                                                sessionData.getCurrentEngagementScore(),
                                                sessionData.getCurrentFocusScore(),
                                                sessionData.getCurrentStressScore(),
                                                sessionData.getCurrentRelaxationScore(), getCurTags(ActivityTags.tags), indexCaptureStart, indexCaptureEnd, "3.0");
                                        // Set before queuing the next step, so
                                        // HIDE_PROCESS_DOWNLOAD_OK adds the AfterGenReport extra.
                                        isGenReport = true;
                                        handlerRecording.sendMessage(handlerRecording.obtainMessage(GO_TO_COMPARE_AFTER_GEN_REPORT));
                                        // Reset once the session is stored. updateBattery rewrites
                                        // it only while a capture runs.
                                        timeNoConvert = 0;
                                    } else {
                                        FeedbackNoRecordingDataDialog informationWithGotItButton = new FeedbackNoRecordingDataDialog(getActivity());
                                        informationWithGotItButton.showDialog("No metrics were captured due to low contact quality. This recording will not be saved in your history. Please try again.");
                                        if (processDialog != null) processDialog.hideDialog();
                                    }
                                }
                            });

                        }

                    }.start();
                    break;

                // Hides the "Stopping" dialog, and downloadAffectivFile shows its own loading
                // dialog afterwards.
                case GO_TO_COMPARE_AFTER_GEN_REPORT:
                    if (processDialog != null) processDialog.hideDialog();
                    // Online, this fetches the range file and the comparison before opening the
                    // screen. Offline skips both and opens the comparison screen with an empty
                    // JSON.
                    if (Utilities.isOnlineMode) {
                        downloadAffectivFile(ConnectionManager.sessionID, getCurTags(ActivityTags.tags), "", "", indexCaptureStart, indexCaptureEnd, destPath, 3);
                    } else {
                        sessionData.setjSon("");
                        handlerHistoryView.sendMessage(handlerHistoryView.obtainMessage(HIDE_PROCESS_DOWNLOAD_OK));
                    }
                    break;
                // Creates and saves the temporary offline file on a worker thread while the report
                // step runs.
                case CREATE_OFFLINE:
                    fileOffline = null;
                    countRetry = 0;
                    isCreateOfflineSuccess = false;
                    new Thread() {
                        public void run() {
                            // Makes at most 4 attempts. Each pass creates a temp file and saves
                            // offline info to it; on EC_OK it stops and marks that the session has
                            // a record. When countRetry reaches 4, the flag is forced to true only
                            // to end the loop.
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
                default:
                    break;
            }
        }
    };

    /**
     * Handles the "newToken" broadcast. Online, it reuses the activity lists when both are
     * non-empty and otherwise fetches them, then creates a RetryUploadData.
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
     * Does the same work as broadcastGetNewTokenOk, triggered by the "newsignin" broadcast.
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

    /**
     * Moves the shared Unity view into the brain container. It is posted with a 500 ms delay after
     * a mode switch or a later resume.
     */
    Runnable runnableAddBrainViz;
    /**
     * Schedules updateBrainViz 50 ms after each contact update that enables it.
     */
    Handler handlerUpdateBrainViz;
    /**
     * Blank final fields like this one must be assigned exactly once in every constructor, or the
     * class will not compile.
     */
    final int maxChannelNumber;
    /**
     * Sends band powers for each channel to the Unity brain model when the view is attached and
     * brain-viz mode is on.
     */
    Runnable updateBrainViz;
    private Handler handlerSwap;
    private BroadcastReceiver logoutReceiver;
    private Handler handlerLogout;

    boolean isScrollDown = false;

    /**
     * Kept so each new scroll callback can remove the previous listener before adding its own.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollDownListener, scrollUpListener;

    /**
     * Builds the runnables and handlers that refer to the instance. Each Handler created here
     * binds to the thread that runs the constructor.
     */
    public Home_Fragment() {
        runnableAddBrainViz = new Runnable() {
            @Override
            public void run() {
                re_fragmenthome_brain.removeAllViews();
                // Clears the container first, so the player is not added twice. isAddBrainViz is
                // set only after the add.
                re_fragmenthome_brain.addView(ViewPager_HomeScreen.mUnityPlayer);
                isAddBrainViz = true;
            }
        };
        handlerUpdateBrainViz = new Handler();
        // Only the first 14 channel entries are read, although each band array has 17 slots.
        maxChannelNumber = 14;
        updateBrainViz = new Runnable() {

            public void run() {
                // All four conditions must hold: player present, brain-viz mode, view attached and
                // particle display enabled.
                if (ViewPager_HomeScreen.mUnityPlayer != null && isBrainVizMode && isAddBrainViz && Utilities.isShowParticleBrainViz) {
                    // Fills the five band arrays in place through the SDK call. Only four of the
                    // bands are sent below.
                    edkJava.IEE_GetAverageBandPowersForZennelorApp(0, thetaArray, alphaArray, lowBetaArray,
                            highBetaArray, gammaArray);
                    for (int i = 0; i < maxChannelNumber; i++) {
                        // Each message is the channel index followed by four values joined by '|'.
                        // Channel 2 sends "2|" plus its alpha, low-beta, high-beta and theta
                        // values, in that order.
                        String bandPowerData = i + "|" + alphaArray[i] + "|" + lowBetaArray[i] + "|" + highBetaArray[i] + "|" + thetaArray[i];
                        UnityPlayer.UnitySendMessage("BrainModel", "ShowParticleWithSensor", bandPowerData);
                    }
                }
            }

        };

        // Drives session creation and the baseline step on the main thread. Its codes overlap the
        // other handlers' numbers but mean something only here.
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

                    // Also re-enables the capture button and hides the dialog, through
                    // HIDE_DIALOG_SWAP.
                    case CREATE_SESSION_ONLINE_FAILED:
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
                    // After a session is created, this re-enables capture and runs the baseline
                    // check, which chooses the next screen.
                    case CHECK_BASELINE:
                        btn_home_capture.setClickable(true);
                        btn_home_capture.setEnabled(true);
                        Log.e(tag, "new sessionID: " + sessionID);

                        getBaseline();
                    default:
                        break;
                }
            }
        };

        // Clears the history list and strip when a "logout" broadcast arrives, including the one
        // this fragment sends itself.
        logoutReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (arrObject != null) arrObject.clear();
                if (ll_home_history != null) ll_home_history.removeAllViews();
            }
        };

        // Performs the logout on the main thread once any running upload has stopped.
        handlerLogout = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // The order is: hide the dialog, stop recording, sign out, clear local user
                    // data, disconnect the headset, open sign-in, then broadcast the logout.
                    case LOG_OUT:
                        handlerLogout.sendMessage(handlerLogout.obtainMessage(HIDE_DIALOG_LOGOUT));

                        ElsClient.stopRecord(UserDetails.userID);
                        ElsClient.SignOut(UserDetails.userID);
                        UserDetails.clearToLogout(getActivity(), UserDetails.userID + "");

                        Zennelor.IEE_DisconnectDevice();

                        Intent i = new Intent(vp_home_activity, ViewPagerSignInUp.class);
                        i.putExtra("from", "home");
                        startActivity(i);
                        vp_home_activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                        // If this fragment's logoutReceiver is still registered, it also receives
                        // this broadcast and clears arrObject.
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

    /**
     * Registers the two receivers that must keep working while the view is paused.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once here and unregistered in onDestroy: a registration per resume made one
        // "Recording" broadcast start the capture once per earlier visit.
        getActivity().registerReceiver(recordingReceiver, new IntentFilter("Recording"));
        // Also registered for the fragment's whole lifetime. onDestroy unregisters it.
        getActivity().registerReceiver(listOfHistoryReceiver, new IntentFilter("ListOfHistory"));
    }

    // High level: In this function, we set some thing during view initiation
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view, finds and configures every widget, and starts the silent-tick counter.
        // It runs again each time the view is recreated.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Kept so that the history and activity handlers can inflate cells later.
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
        // This fragment receives the scroll-direction callbacks onScrollDown and onScrollUp.
        customScrollView.setOnScrollChangedInterface(this);
        customScrollView.setEnableScrolling(true);

        // A new view starts without a pending AfterGenReport flag.
        isGenReport = false;

                /*setup connection*/
        connectionManager = ConnectionManager.shareInstance(getActivity());
        // Registering here as well as in onResume means updates arrive even before the first
        // resume.
        if (connectionManager != null) {
            connectionManager.setUpdateSignalListener(this);
            connectionManager.setUpdateBatteryInterface(this);
        }

        re_fragmenthome_top_buttons_above = (RelativeLayout) rootView.findViewById(R.id.re_fragmenthome_top_buttons_above);
        tv_banner_connection = (TextView) rootView.findViewById(R.id.tv_banner_connection);
        tv_home_improve_focus = (MontserratLightTextView) rootView.findViewById(R.id.tv_home_improve_focus);
        tv_home_reduce_stress = (MontserratLightTextView) rootView.findViewById(R.id.tv_home_reduce_stress);

        charts_fragmenthome = (Charts) rootView.findViewById(R.id.charts_fragmenthome);
        // Both charts use a frame size of 60 and the same six colours. setEnableAllGraph(true)
        // shows every metric until setMetricName narrows the view to one.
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
        // One loading dialog per view, shared by every handler that shows "Preparing", "Stopping"
        // or other loading text.
        processDialog = new ProcessDialog(getActivity());
        hsv_home_history = (HorizontalScrollView) rootView.findViewById(R.id.hsv_home_history);


        // A fresh SessionData for each view. History clicks and the report step both fill it
        // before starting report screens.
        sessionData = new SessionData();
        if (activities == null) {
            activities = new Activities();
        }


        tv_home_date = (MontserratRegularTextView) rootView.findViewById(R.id.tv_home_date);
        tv_home_time = (MontserratLightTextView) rootView.findViewById(R.id.tv_home_time);

        li_tags_home_caturing = (LinearLayout) rootView.findViewById(R.id.li_tags_home_caturing);


        // Now that the fragment is attached, this gives the real host activity, which popup setup
        // and navigation need.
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
        // Sets the initial tile look, each tile in its metric colour with black text, which
        // matches defaultMetric.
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
        // Needs rootView and vp_home_activity to be set first, since it anchors to the top bar and
        // uses the activity context.
        initListPopup();

        alphaAnimation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        alphaAnimation.setDuration(600); // duration
        alphaAnimation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        alphaAnimation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in

        // With a headset, the indicator and battery are shown and the banner is hidden. Without
        // one, both are hidden and the lost-connection banner flashes.
        if (HeadsetUtils.isHeadsetConnected == true) {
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

        // Removed first, so a recreated view does not start a second one-second loop.
        handlerCount.removeCallbacks(runnableCount);
        handlerCount.postDelayed(runnableCount, 5);

        // Used by handlerCount for the no-contact message.
        informationDialog = new InformationDialog(getActivity());
        btn_home_neuro_focus = (RelativeLayout) rootView.findViewById(R.id.btn_home_neuro_focus);
        btn_home_neuro_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!HeadsetUtils.isHeadsetConnected) {// a recording needs a connected headset
                   new InformationWithGotItButton(getActivity()).showDialog("Please turn on and connect to your headset to start a recording.");
                } else {
                    // When this helper returns true, the intro screen opens. Otherwise focus
                    // training opens with selection 0.
                    if(Utilities.GetShowDialogForFocus(getActivity(),""+UserDetails.userID)){
                        Intent i = new Intent(getActivity(), NeurofeedbackIntroFocus.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                    else{
                        Intent i = new Intent(getActivity(), FocusTraining.class);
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
                if (!HeadsetUtils.isHeadsetConnected) {// a recording needs a connected headset
                    new InformationWithGotItButton(getActivity()).showDialog("Please turn on and connect to your headset to start a recording.");
                } else {
                    // The meditation button follows the same pattern, choosing between its intro
                    // and the meditation screen.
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
                // Left from 0 wraps to 5.
                metricPos--;
                if (metricPos == -1)
                    metricPos = 5;
                setMetricName(metricPos);
            }
        });

        // The live arrows share metricPos with the capture arrows, so both chart headers stay on
        // the same metric.
        metricLeftLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                metricPos--;
                if (metricPos == -1)
                    metricPos = 5;
                setMetricName(metricPos);
            }
        });

        metricRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right from 5 wraps to 0.
                metricPos++;
                if (metricPos == 6)
                    metricPos = 0;
                setMetricName(metricPos);
            }
        });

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

    /**
     * Narrows both charts to one metric and labels both headers. All graphs are turned off first,
     * so exactly one metric is enabled for positions 0..5, and any other position leaves all six
     * off.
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
     * Restores every tile to its metric colour with black text. updateContactQuality calls it on
     * disconnect when no single-metric selection is active.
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
     * Builds the settings popup. Position 0 opens profile settings, position 1 opens a web page,
     * and position 2 starts logout. Dismissing it restores the top bar after 150 ms.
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
                // The 150 ms delay lets the popup finish closing before the bar's background and
                // the menu button are reset.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        re_home_top_buttons.setBackgroundResource(R.color.transparent);
                        re_fragmenthome_top_buttons_above.setVisibility(View.GONE);
                        btn_home_menu.setClickable(true);
                        // In graph mode, the menu icon goes back to the black variant that the
                        // graph-mode toggle set.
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
                switch (position) {
                    case 0:
                        startActivity(new Intent(vp_home_activity,
                                Activity_Profile_Setting.class));
                        vp_home_activity.overridePendingTransition(R.anim.right_in,
                                R.anim.left_out);

                        break;
                    case 1:

                        // Position 1 opens a fixed web address in the browser.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://support.example/contact-support/"));
                        startActivity(browserIntent);

                        break;
                    case 2:
                        // Logout is refused while a capture runs, and the popup stays open because
                        // the method returns before dismiss.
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
                // Dismissing fires the onDismiss listener, which restores the top bar.
                listPopup.dismiss();
            }
        });
    }

    /**
     * Resets the layout check, registers the session receivers, rebinds the connection callbacks,
     * reattaches the brain view and starts the sampling loop.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reset so that the layout listener below runs its check once for this resume.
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
                // 1000 gives 200, which is at least 0. The listener is removed after this first
                // check in either case.
                if (!isSetVisible) {
                    isSetVisible = true;
                    int viewHeight = customScrollView.getMeasuredHeight();
                    int contentHeight = customScrollView.getChildAt(0).getHeight();
                    if (viewHeight - contentHeight >= 0) {
                        re_home_top_buttons.setVisibility(View.VISIBLE);
                    }
                    customScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Makes sure the user's folder exists before anything is written.
        Utilities.createUserfolder();

        // Registered on every resume. onPause unregisters three of them, onStop unregisters the
        // logout one, and the catch swallows any registration error.
        try {
            getActivity().registerReceiver(newSignIn, new IntentFilter("newsignin"));
            getActivity().registerReceiver(logoutReceiver, new IntentFilter("logout"));
            getActivity().registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            getActivity().registerReceiver(broadcastGetNewTokenOk, new IntentFilter("newToken"));
        } catch (Exception e) {

        }
        if (connectionManager == null)
            connectionManager = ConnectionManager.shareInstance(getActivity());
        if (connectionManager != null) {
            connectionManager.setUpdateSignalListener(this);
            connectionManager.setUpdateBatteryInterface(this);
        }

        // Without a headset, the indicator shows "?" in white on a black shape that matches the
        // current mode.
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

        // The first resume in the process attaches the player at once. Later resumes attach it
        // after 500 ms, and only in brain-viz mode.
        if (isFirstRun) {
            isFirstRun = false;
            re_fragmenthome_brain.removeAllViews();
            re_fragmenthome_brain.addView(ViewPager_HomeScreen.mUnityPlayer);
            isAddBrainViz = true;
        } else if (isBrainVizMode) {
            handlerAddBrainViz.postDelayed(runnableAddBrainViz, 500);
        }

        UnityPlayer.UnitySendMessage("BrainModel", "UpdatePowerGain", "50|50|50");

        // Starts the sampling loop 50 ms after resume.
        handler.postDelayed(runnable, 50);

        // Any value other than 100 shows the profile card. For example, 40 shows "40% complete"
        // with the bar at 40.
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
     * Detaches the Unity view so the next resume can attach it again, and stops the pending
     * runnables, including a delayed attach that could outlive the player. An
     * IllegalArgumentException from unregistering the receivers is ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        re_fragmenthome_brain.removeAllViews();
        isAddBrainViz = false;
        handler.removeCallbacks(runnable);
        handlerUpdateBrainViz.removeCallbacks(updateBrainViz);
        handlerAddBrainViz.removeCallbacks(runnableAddBrainViz);
        try {
            getActivity().unregisterReceiver(newSignIn);
            getActivity().unregisterReceiver(mConnReceiver);
            getActivity().unregisterReceiver(broadcastGetNewTokenOk);
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Loads the activity lists on a new thread and does not continue until UserDetails.userID is
     * no longer -1. Results are reported to handlerActivities with UPDATE_ACTIVITIES_FOCUS.
     */
    private void getListActivities() {
        // The network and storage work runs off the main thread, and the results reach the UI only
        // through handlerActivities.
        new Thread() {
            public void run() {
                super.run();

                // wait until a user is known
                while (UserDetails.userID == -1) {
                }
                String[] faCets = {"action", "strategy"};
                // The basic entry is added once per process. Later calls find the list non-empty
                // and skip this.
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

                // An empty string from this call sends the code to the local fallback.
                String jSon = ElsClient.getListActivities(UserDetails.userID, 1, 20, false,
                        faCets, 2, ElsClient.mAlias, ElsClient.PROTOCOL);

                if (!jSon.equals("")) {
                    Activities.handlejSonActivities(jSon);
                    // The reply is parsed by Activities.handlejSonActivities before the focus
                    // tiles are rebuilt from the static lists.
                    handlerActivities.sendMessage(handlerActivities.obtainMessage(UPDATE_ACTIVITIES_FOCUS));
                } else {
                    // fall back to the locally stored list
                    ArrayList<Activities> tmpList = new ArrayList<>();
                    Activities.loadListActivities(tmpList);
                    // An empty local list leaves the lists and the tiles unchanged.
                    if (tmpList.size() != 0) {
                        // Posting to handlerActivities moves the clear-and-refill of the shared
                        // static lists to the thread that builds the tiles.
                        handlerActivities.post(new Runnable() {
                            @Override
                            public void run() {
                                focusActivitiesList.clear();
                                stressActivitiesList.clear();
                                for (int i = 0; i < tmpList.size(); i++) {
                                    // Only detections exactly equal to "focus" or "stress" are
                                    // kept, and any other entry is dropped.
                                    if (tmpList.get(i).getActivityDetection().equals("focus"))
                                        focusActivitiesList.add(tmpList.get(i));
                                    else if (tmpList.get(i).getActivityDetection().equals("stress"))
                                        stressActivitiesList.add(tmpList.get(i));
                                }
                                handlerActivities.sendMessage(handlerActivities.obtainMessage(UPDATE_ACTIVITIES_FOCUS));
                            }
                        });
                    }
                }
            }
        }.start();

    }

    /**
     * Returns true when any direct child of the layout has the given view ID. An empty layout
     * returns false.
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
     * Forwards the URI to the host listener only when one is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public OnFragmentInteractionListener getmListener() {
        return mListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Opens ActivityDetails with the activity object as an extra and the tile title in a bundle,
     * using a slide-in transition.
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

    /**
     * Handles every view wired with setOnClickListener(this). Several cases check
     * HeadsetUtils.isHeadsetConnected first and show a dialog instead of acting when no headset is
     * connected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_home_lost_connection:

                if (HeadsetUtils.isHeadsetConnected) {
                    // Passes the banner's screen position and size as the newanim extras, and
                    // turns off the default transition with (0, 0).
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
                    // Without a headset, the banner opens the headset chooser.
                    Pyze.TouchQuestionMarkToConnectDevice(getActivity().getApplication());
                    DialogChooseHeadset dialogChooseHeadset = new DialogChooseHeadset(getActivity());
                    dialogChooseHeadset.show();
                }
                break;
            case R.id.btn_home_menu:
                // Stays unclickable until the popup's dismiss callback re-enables it 150 ms after
                // closing.
                btn_home_menu.setClickable(false);
                if (listPopup != null) {
                    re_fragmenthome_top_buttons_above.setVisibility(View.VISIBLE);
                    listPopup.show();
                }
                re_home_top_buttons.setBackgroundResource(R.color.menu_setting);

                // The flashing indicator is stopped while the menu covers it.
                if (!HeadsetUtils.isHeadsetConnected && btn_home_87.getAnimation() != null) {
                    StopFlashing(btn_home_87);
                }

                // In graph mode with the popup open, the menu icon switches back to the light
                // variant over the menu background.
                if (!isBrainVizMode && listPopup.isShowing()) {
                    btn_home_menu.setBackgroundResource(R.drawable.img_home_menu);
                }
                break;
            case R.id.btn_home_87:
                // Scrolls to the top before opening contact details or the chooser.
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
            // All six tile cases follow one pattern: set the description, switch to graph mode if
            // needed, then, with a headset connected, toggle a single-metric selection for this
            // tile.
            case R.id.rl_row1_interest:
                tv_home_metric_title.setText("Interest");
                tv_home_metric_content.setText(getActivity().getResources().getString(R.string.Interest_description));
                // In brain-viz mode the toggle is clicked first, so a tile tap always ends in
                // graph mode.
                if (isBrainVizMode)
                    imgv_brainviz.performClick();
                if (HeadsetUtils.isHeadsetConnected) {
                    // The first tap sets the flag to false and selects this metric alone. The next
                    // tap sets it to true and restores all metrics. Tapping another tile resets
                    // this flag through that tile's disable call.
                    interest_check = !interest_check;
                    isClickMetric = true;
                    rl_home_lost_connection.setVisibility(View.INVISIBLE);

                    if (!interest_check) {
                        // An inactive metric is greyed, its number hidden, the low-contact banner
                        // shown and sound 6 played. An active metric gets its full colours.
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
                        // The capture chart is narrowed to this metric, and every other tile is
                        // disabled, which also resets their selection flags.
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
                    // Only the capture chart is redrawn here. The live chart follows setMetricName
                    // and the arrows.
                    charts_fragmenthome.reDraw();
                }
                break;
            // Follows the interest case, with the excitement tile and flag.
            case R.id.rl_row1_excitement:
                tv_home_metric_title.setText("Excitement");
                tv_home_metric_content.setText(getActivity().getResources().getString(R.string.Excitement_description));
                if (isBrainVizMode)
                    imgv_brainviz.performClick();
                if (HeadsetUtils.isHeadsetConnected) {
                    excitement_check = !excitement_check;
                    isClickMetric = true;
                    rl_home_lost_connection.setVisibility(View.INVISIBLE);
                    // A false flag means this tile is now the only selection. An inactive metric
                    // also triggers the banner and the sound.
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
            // Follows the interest case, with the engagement tile and flag.
            case R.id.rl_row2_engagement:
                tv_home_metric_title.setText("Engagement");
                tv_home_metric_content.setText(getActivity().getResources().getString(R.string.Engagement_description));
                if (isBrainVizMode)
                    imgv_brainviz.performClick();
                if (HeadsetUtils.isHeadsetConnected) {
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
            // Follows the interest case, with the focus tile and flag.
            case R.id.rl_row2_focus:
                tv_home_metric_title.setText("Focus");
                tv_home_metric_content.setText(getActivity().getResources().getString(R.string.Focus_description));
                if (isBrainVizMode)
                    imgv_brainviz.performClick();
                if (HeadsetUtils.isHeadsetConnected) {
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
            // Follows the interest case, with the stress tile and the stresstActive flag.
            case R.id.rl_row3_stress:
                tv_home_metric_title.setText("Stress");
                tv_home_metric_content.setText(getActivity().getResources().getString(R.string.Stress_description));
                if (isBrainVizMode)
                    imgv_brainviz.performClick();
                if (HeadsetUtils.isHeadsetConnected) {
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
            // Follows the interest case, with the relaxation tile and flag.
            case R.id.rl_row3_relaxation:
                tv_home_metric_title.setText("Relaxation");
                tv_home_metric_content.setText(getActivity().getResources().getString(R.string.Relaxation_description));
                if (isBrainVizMode)
                    imgv_brainviz.performClick();
                if (HeadsetUtils.isHeadsetConnected) {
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
            // Stops a running capture, or prepares the chart area and starts a new session through
            // the baseline step.
            case R.id.btn_home_capture:
                // Disabled at once to block double taps. Each path re-enables it: the stop step,
                // the no-headset path, the empty-list path or HIDE_DIALOG_SWAP.
                btn_home_capture.setClickable(false);
                btn_home_capture.setEnabled(false);
                // The label set by recordingReceiver doubles as state. "END CAPTURE" means a
                // capture is running, so this tap stops it.
                if (btn_text_capture.getText().toString().equals("END CAPTURE")) {
                    Utilities.playSound(getActivity(), 2);
                    Pyze.hitEndCapture(getActivity().getApplication());

                    String duration = tv_home_time.getText().toString();
                    Pyze.durationOfRecording(getActivity().getApplication(), duration);

                    stopRecording();

                    break;
                }
                // The chart area is reSize minus the brain and the date row, and minus gDT for a
                // guest. For example, 1800 - 600 - 200 = 1000, or 900 with a gDT of 100.
                int mainScrollViewHeight = reSize.getHeight();

                int topPanelHeight;

                if (curSize == 0)
                    topPanelHeight = fl_home_top.getHeight();
                else topPanelHeight = curSize;

                int lowPanelHeight;
                if (UserDetails.isGuestMode)
                    lowPanelHeight = mainScrollViewHeight - topPanelHeight - reDT.getHeight() - gDT.getHeight();
                else lowPanelHeight = mainScrollViewHeight - topPanelHeight - reDT.getHeight();

                lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lowPanelHeight);
                chartParent.setLayoutParams(lps);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lowPanelHeight - chartHeader.getHeight());
                lowPanel.setLayoutParams(layoutParams);

                // With no basic activity loaded yet, the tap only re-enables the button.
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
                        // The new session is created for the first basic activity.
                        experimentID = basicActivitiesList.get(0).getActivityID();

                        // createHeadset shows the "Preparing" dialog. getBaseline then chooses the
                        // next screen, and its HIDE_DIALOG_SWAP re-enables the button.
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
                // The first tap caches the brain and page heights, and later taps reuse them.
                if(!isGetSize) {
                    isGetSize = true;
                    curSize = re_fragmenthome_brain.getHeight();
                    maxSize = reSize.getHeight();
                }
                isbrainzoom = !isbrainzoom;
                // Expanding needs brain-viz mode and a measured maxSize. Otherwise the container
                // goes back to curSize, provided that height is known.
                if(isbrainzoom && isBrainVizMode) {
                    if(maxSize!=0) {
                        customScrollView.pageScroll(ScrollView.FOCUS_UP);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                maxSize);
                        re_fragmenthome_brain.setLayoutParams(lp);
                        btn_home_expand.setBackgroundResource(R.drawable.img_collapse);
                        // Scrolling is turned off while expanded, so the enlarged brain stays in
                        // place.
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
                // Switching to graph mode removes the Unity view, stops pending band updates,
                // collapses any zoom and shows the live chart.
                if (isBrainVizMode) {//change graph mode
                    isBrainVizMode =false;

                    re_fragmenthome_brain.removeAllViews();

                    isAddBrainViz =false;
                    try {
                        handlerUpdateBrainViz.removeCallbacks(updateBrainViz);
                    } catch (Exception e) {
                    }
                    // A zoomed brain is collapsed back to curSize, and the zoom flag is cleared
                    // before the container is hidden.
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
                    if (!HeadsetUtils.isHeadsetConnected)
                        btn_home_87.setBackgroundResource(R.drawable.shape_bg_sensor_indicator_black_graphmode);
                    btn_home_menu.setBackgroundResource(R.drawable.img_menu_black);
                    btn_home_battery.setBackgroundResource(R.drawable.img_battery_0_graphmode);
                    imgv_brainviz.setBackgroundResource(R.drawable.img_brain_black);
                    charts_fragmenthome_live.setVisibility(View.VISIBLE);
                    chartHeaderLive.setVisibility(View.VISIBLE);
                    // The live chart header picks up the metric currently chosen by the arrows.
                    setMetricName(metricPos);
                } else {
                    isBrainVizMode =true;
                    // Switching back to brain-viz mode reattaches the player after 500 ms, and
                    // hides the live chart and its header.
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
            default:
                break;
        }
    }

    /**
     * Marks the metric as unselected by setting its flag to true. If the metric is active, it
     * shows as black with coloured text. An inactive tile keeps its current look.
     */
    private void disableInterestMetricsColor() {

        interest_check = true;
        if (interestActive == 1) {
            rl_row1_interest.setBackgroundResource(R.color.black_color);
            tv_row1_interest.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.interestColor));
            tv_row1_num_interest.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.interestColor));

        }
    }

    /**
     * Same as the interest version, for excitement.
     */
    private void disableExcitementMetricsColor() {

        excitement_check = true;
        if (excitementActive == 1) {
            rl_row1_excitement.setBackgroundResource(R.color.black_color);
            tv_row1_excitement.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.excitementColor));
            tv_row1_num_excitement.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.excitementColor));

        }
    }

    /**
     * Same as the interest version, for engagement.
     */
    private void disableEngagementMetricsColor() {

        engagement_check = true;
        if (engagementActive == 1) {
            rl_row2_engagement.setBackgroundResource(R.color.black_color);
            tv_row2_engagement.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.engagementColor));
            tv_row2_num_engagement.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.engagementColor));

        }
    }

    /**
     * Same as the interest version, for focus.
     */
    private void disableFocusMetricsColor() {

        focus_check = true;
        if (focusActive == 1) {
            rl_row2_focus.setBackgroundResource(R.color.black_color);
            tv_row2_focus.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.focusColor));
            tv_row2_num_focus.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.focusColor));

        }
    }

    /**
     * Same as the interest version, for stress, using stresstActive.
     */
    private void disableStressMetricsColor() {

        stress_check = true;
        if (stresstActive == 1) {
            rl_row3_stress.setBackgroundResource(R.color.black_color);
            tv_row3_stress.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.stressColor));
            tv_row3_num_stress.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.stressColor));

        }
    }

    /**
     * Same as the interest version, for relaxation.
     */
    private void disableRelaxationMetricsColor() {

        relaxation_check = true;
        if (relaxationActive == 1) {
            rl_row3_relaxation.setBackgroundResource(R.color.black_color);
            tv_row3_relaxation.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.relaxationColor));
            tv_row3_num_relaxation.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.relaxationColor));

        }
    }

    /**
     * Gives the tile its metric colour with black text and shows its number. It does not change
     * the selection flag.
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
     * Clears any single-metric selection. All flags are set back to true, active tiles get full
     * colours, and both charts show every metric again.
     */
    private void enableAllMetrics() {

        interest_check = true;
        excitement_check = true;
        engagement_check = true;
        focus_check = true;
        stress_check = true;
        relaxation_check = true;

        // An inactive tile only gets black text here, and its grey background and hidden number
        // stay until the next colour pass.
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

        charts_fragmenthome.setEnableAllGraph(true);
        charts_fragmenthome_live.setEnableAllGraph(true);
        isClickMetric = false;
    }

    /**
     * Runs on each contact update from ConnectionManager. It refreshes the active flags, the low
     * panels, the tile colours and the contact percentage, or switches to the disconnected look.
     */
    @Override
    public void updateContactQuality(int[] cqValue) {

        if (btn_home_87 != null) {
            int value = 0;
            if (HeadsetUtils.isHeadsetConnected) {
                btn_home_87.setVisibility(View.VISIBLE);
                btn_home_battery.setVisibility(View.VISIBLE);

                // The active flags are refreshed first, because the panels, the tile colours and
                // the sampling runnable all read them.
                interestActive = edkJava.IS_PerformanceMetricIsActive(ConnectionManager.hEstate, IEE_PerformanceMetricAlgo_t.PM_INTEREST);
                excitementActive = edkJava.IS_PerformanceMetricIsActive(ConnectionManager.hEstate, IEE_PerformanceMetricAlgo_t.PM_EXCITEMENT);
                engagementActive = edkJava.IS_PerformanceMetricIsActive(ConnectionManager.hEstate, IEE_PerformanceMetricAlgo_t.PM_ENGAGEMENT);
                focusActive = edkJava.IS_PerformanceMetricIsActive(ConnectionManager.hEstate, IEE_PerformanceMetricAlgo_t.PM_FOCUS);
                stresstActive = edkJava.IS_PerformanceMetricIsActive(ConnectionManager.hEstate, IEE_PerformanceMetricAlgo_t.PM_STRESS);
                relaxationActive = edkJava.IS_PerformanceMetricIsActive(ConnectionManager.hEstate, IEE_PerformanceMetricAlgo_t.PM_RELAXATION);

                // lowPanel shows when the charted metric is inactive. lowPanelLive also needs
                // graph mode and a hidden banner, and is hidden otherwise.
                switch (metricPos) {
                    case 0:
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

                // Without a tile selection, the banner is hidden and the tiles follow the active
                // flags. With one, the selected tile drives the banner.
                if (!isClickMetric) {
                    rl_home_lost_connection.setVisibility(View.GONE);
                    setColorActive();
                } else {
                    setColorActiveClicked();
                }

                // Each sensor's quality is clamped to 0..3 and summed into an overall percentage
                isEnableBrainViz = false;
                // Clamps each sensor value to 0..3 and sums them. The threshold for the brain view
                // is checked before clamping and over every index.
                if (HeadsetUtils.isInsightConnected) {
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
                        // Index 5 is checked for the brain view but left out of the sum.
                        if(i != 5){

                            value += cqValue[i];
                        }
                    }
                    // For example, counted values 3, 3, 2, 3, 1 sum to 12, giving 1200 / 15 = 80.
                    // Integer division drops fractions, so a sum of 7 gives 46.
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
                        // Indexes 10 and 11 are left out of the sum here.
                        if(i != 10 && i != 11){
                            value += cqValue[i];
                        }
                    }
                    // A sum of 42 gives 100, and a sum of 30 gives 3000 / 42 = 71.
                    percent = (value * 100) / 42;
                }

                // Band updates are posted only when at least one sensor reached 3.
                if(isEnableBrainViz){
                    handlerUpdateBrainViz.postDelayed(updateBrainViz, 50);
                }

                // Copied to percentSen so updateBattery can test it during captures.
                percentSen = percent;
                // Below 60 shows black with white text, 60 to 69 red, 70 to 84 orange, and 85 and
                // above green. Each colour has a graph-mode variant.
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
                btn_home_87.setText(percent + "");

            } else {
                // On disconnect, the indicator shows "?", the battery and indicator are hidden,
                // and the flashing banner reads lost connection.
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
                lowPanelLive.setVisibility(View.GONE);
                StopFlashing(btn_home_87);
                btn_home_87.setVisibility(View.GONE);
                btn_home_battery.setVisibility(View.GONE);
                tv_banner_connection.setText(getResources().getString(R.string.lost_connection));
                StartFlashingTextBanner(tv_banner_connection);

                // Tiles return to their default colours only when no single-metric selection is
                // active.
                if (!isClickMetric) {
                    defaultMetric();
                }
            }
        }
    }

    /**
     * Colours the tiles when a tile tap has selected one metric. For each metric, a false flag
     * marks the selection. If that metric is inactive, this shows the low-contact banner, greys
     * the tile and hides the numbers of the other inactive metrics. If it is active, this hides
     * the banner and shows the numbers of the active metrics.
     */
    private void setColorActiveClicked() {
        if (interest_check == false) {
            if(interestActive == 0) {
                // Show warning red
                rl_home_lost_connection.setVisibility(View.VISIBLE);
                StopFlashingTextBanner(tv_banner_connection);
                tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                StartFlashing(btn_home_87);
                rl_row1_interest.setBackgroundResource(R.color.darkgray);
                tv_row1_num_interest.setVisibility(View.INVISIBLE);

                tv_row1_interest.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 0
                if (excitementActive == 0)
                    tv_row1_num_excitement.setVisibility(View.INVISIBLE);
                if (engagementActive == 0)
                    tv_row2_num_engagement.setVisibility(View.INVISIBLE);
                if (focusActive == 0)
                    tv_row2_num_focus.setVisibility(View.INVISIBLE);
                if (stresstActive == 0)
                    tv_row3_num_stress.setVisibility(View.INVISIBLE);
                if (relaxationActive == 0)
                    tv_row3_num_relaxation.setVisibility(View.INVISIBLE);

            } else {
                StopFlashing(btn_home_87);
                // Hide warning
                rl_home_lost_connection.setVisibility(View.INVISIBLE);
                // Valued != 0
                tv_row1_num_interest.setVisibility(View.VISIBLE);
                tv_row1_interest.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 1
                if (excitementActive == 1)
                    tv_row1_num_excitement.setVisibility(View.VISIBLE);
                if (engagementActive == 1)
                    tv_row2_num_engagement.setVisibility(View.VISIBLE);
                if (focusActive == 1)
                    tv_row2_num_focus.setVisibility(View.VISIBLE);
                if (stresstActive == 1)
                    tv_row3_num_stress.setVisibility(View.VISIBLE);
                if (relaxationActive == 1)
                    tv_row3_num_relaxation.setVisibility(View.VISIBLE);

                enableInterestMetricsColor();
            }
        } else {
            // An unselected metric is grey with its number hidden when inactive. When active, it
            // is black with its number visible and coloured text.
            if(interestActive == 0) {
                rl_row1_interest.setBackgroundResource(R.color.darkgray);
                tv_row1_num_interest.setVisibility(View.INVISIBLE);

                tv_row1_interest.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            } else {
                rl_row1_interest.setBackgroundResource(R.color.black_color);
                tv_row1_num_interest.setVisibility(View.VISIBLE);
                tv_row1_interest.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.interestColor));
            }
        }

        // Follows the interest block, with excitement as the possibly selected metric.
        if (excitement_check == false) {
            if(excitementActive == 0) {
                // Show warning red
                rl_home_lost_connection.setVisibility(View.VISIBLE);
                StopFlashingTextBanner(tv_banner_connection);
                tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                StartFlashing(btn_home_87);
                rl_row1_excitement.setBackgroundResource(R.color.darkgray);
                tv_row1_num_excitement.setVisibility(View.INVISIBLE);

                tv_row1_excitement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 0
                if (interestActive == 0)
                    tv_row1_num_interest.setVisibility(View.INVISIBLE);
                if (engagementActive == 0)
                    tv_row2_num_engagement.setVisibility(View.INVISIBLE);
                if (focusActive == 0)
                    tv_row2_num_focus.setVisibility(View.INVISIBLE);
                if (stresstActive == 0)
                    tv_row3_num_stress.setVisibility(View.INVISIBLE);
                if (relaxationActive == 0)
                    tv_row3_num_relaxation.setVisibility(View.INVISIBLE);

            } else {
                StopFlashing(btn_home_87);
                // Hide warning
                rl_home_lost_connection.setVisibility(View.INVISIBLE);
                // Valued != 0
                tv_row1_num_excitement.setVisibility(View.VISIBLE);
                tv_row1_excitement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 1
                if (interestActive == 1)
                    tv_row1_num_interest.setVisibility(View.VISIBLE);
                if (engagementActive == 1)
                    tv_row2_num_engagement.setVisibility(View.VISIBLE);
                if (focusActive == 1)
                    tv_row2_num_focus.setVisibility(View.VISIBLE);
                if (stresstActive == 1)
                    tv_row3_num_stress.setVisibility(View.VISIBLE);
                if (relaxationActive == 1)
                    tv_row3_num_relaxation.setVisibility(View.VISIBLE);

                enableExcitementMetricsColor();
            }
        } else {
            if(excitementActive == 0) {
                rl_row1_excitement.setBackgroundResource(R.color.darkgray);
                tv_row1_num_excitement.setVisibility(View.INVISIBLE);

                tv_row1_excitement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            } else {
                rl_row1_excitement.setBackgroundResource(R.color.black_color);
                tv_row1_num_excitement.setVisibility(View.VISIBLE);
                tv_row1_excitement.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.excitementColor));
            }
        }

        // Follows the interest block, with engagement as the possibly selected metric.
        if (engagement_check == false) {
            if(engagementActive == 0) {
                // Show warning red
                rl_home_lost_connection.setVisibility(View.VISIBLE);
                StopFlashingTextBanner(tv_banner_connection);
                tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                StartFlashing(btn_home_87);
                rl_row2_engagement.setBackgroundResource(R.color.darkgray);
                tv_row2_num_engagement.setVisibility(View.INVISIBLE);

                tv_row2_engagement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 0
                if (interestActive == 0)
                    tv_row1_num_interest.setVisibility(View.INVISIBLE);
                if (excitementActive == 0)
                    tv_row1_num_excitement.setVisibility(View.INVISIBLE);
                if (focusActive == 0)
                    tv_row2_num_focus.setVisibility(View.INVISIBLE);
                if (stresstActive == 0)
                    tv_row3_num_stress.setVisibility(View.INVISIBLE);
                if (relaxationActive == 0)
                    tv_row3_num_relaxation.setVisibility(View.INVISIBLE);

            } else {
                StopFlashing(btn_home_87);
                // Hide warning
                rl_home_lost_connection.setVisibility(View.INVISIBLE);
                // Valued != 0
                tv_row2_num_engagement.setVisibility(View.VISIBLE);
                tv_row2_engagement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 1
                if (interestActive == 1)
                    tv_row1_num_interest.setVisibility(View.VISIBLE);
                if (excitementActive == 1)
                    tv_row1_num_excitement.setVisibility(View.VISIBLE);
                if (focusActive == 1)
                    tv_row2_num_focus.setVisibility(View.VISIBLE);
                if (stresstActive == 1)
                    tv_row3_num_stress.setVisibility(View.VISIBLE);
                if (relaxationActive == 1)
                    tv_row3_num_relaxation.setVisibility(View.VISIBLE);

                enableEngagementMetricsColor();
            }
        } else {
            if(engagementActive == 0) {
                rl_row2_engagement.setBackgroundResource(R.color.darkgray);
                tv_row2_num_engagement.setVisibility(View.INVISIBLE);
                tv_row2_engagement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            } else {
                rl_row2_engagement.setBackgroundResource(R.color.black_color);
                tv_row2_num_engagement.setVisibility(View.VISIBLE);
                tv_row2_engagement.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.engagementColor));
            }
        }

        // Follows the interest block, with focus as the possibly selected metric.
        if (focus_check == false) {
            if(focusActive == 0) {
                // Show warning red
                rl_home_lost_connection.setVisibility(View.VISIBLE);
                StopFlashingTextBanner(tv_banner_connection);
                tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                StartFlashing(btn_home_87);
                rl_row2_focus.setBackgroundResource(R.color.darkgray);
                tv_row2_num_focus.setVisibility(View.INVISIBLE);

                tv_row2_focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 0
                if (interestActive == 0)
                    tv_row1_num_interest.setVisibility(View.INVISIBLE);
                if (excitementActive == 0)
                    tv_row1_num_excitement.setVisibility(View.INVISIBLE);
                if (engagementActive == 0)
                    tv_row2_num_engagement.setVisibility(View.INVISIBLE);
                if (stresstActive == 0)
                    tv_row3_num_stress.setVisibility(View.INVISIBLE);
                if (relaxationActive == 0)
                    tv_row3_num_relaxation.setVisibility(View.INVISIBLE);

            } else {
                StopFlashing(btn_home_87);
                // Hide warning
                rl_home_lost_connection.setVisibility(View.INVISIBLE);
                // Valued != 0
                tv_row2_num_focus.setVisibility(View.VISIBLE);
                tv_row2_focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 1
                if (interestActive == 1)
                    tv_row1_num_interest.setVisibility(View.VISIBLE);
                if (excitementActive == 1)
                    tv_row1_num_excitement.setVisibility(View.VISIBLE);
                if (engagementActive == 1)
                    tv_row2_num_engagement.setVisibility(View.VISIBLE);
                if (stresstActive == 1)
                    tv_row3_num_stress.setVisibility(View.VISIBLE);
                if (relaxationActive == 1)
                    tv_row3_num_relaxation.setVisibility(View.VISIBLE);

                enableFocusMetricsColor();
            }
        } else {
            if(focusActive == 0) {
                rl_row2_focus.setBackgroundResource(R.color.darkgray);
                tv_row2_num_focus.setVisibility(View.INVISIBLE);
                tv_row2_focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            } else {
                rl_row2_focus.setBackgroundResource(R.color.black_color);
                tv_row2_num_focus.setVisibility(View.VISIBLE);
                tv_row2_focus.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.focusColor));
            }
        }

        // Follows the interest block, with stress as the possibly selected metric.
        if (stress_check == false) {
            if(stresstActive == 0) {
                // Show warning red
                rl_home_lost_connection.setVisibility(View.VISIBLE);
                StopFlashingTextBanner(tv_banner_connection);
                tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                StartFlashing(btn_home_87);
                rl_row3_stress.setBackgroundResource(R.color.darkgray);
                tv_row3_num_stress.setVisibility(View.INVISIBLE);

                tv_row3_stress.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 0
                if (interestActive == 0)
                    tv_row1_num_interest.setVisibility(View.INVISIBLE);
                if (excitementActive == 0)
                    tv_row1_num_excitement.setVisibility(View.INVISIBLE);
                if (engagementActive == 0)
                    tv_row2_num_engagement.setVisibility(View.INVISIBLE);
                if (focusActive == 0)
                    tv_row2_num_focus.setVisibility(View.INVISIBLE);
                if (relaxationActive == 0)
                    tv_row3_num_relaxation.setVisibility(View.INVISIBLE);

            } else {
                StopFlashing(btn_home_87);
                // Hide warning
                rl_home_lost_connection.setVisibility(View.INVISIBLE);
                // Valued != 0
                tv_row3_num_stress.setVisibility(View.VISIBLE);
                tv_row3_stress.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 1
                if (interestActive == 1)
                    tv_row1_num_interest.setVisibility(View.VISIBLE);
                if (excitementActive == 1)
                    tv_row1_num_excitement.setVisibility(View.VISIBLE);
                if (engagementActive == 1)
                    tv_row2_num_engagement.setVisibility(View.VISIBLE);
                if (focusActive == 1)
                    tv_row2_num_focus.setVisibility(View.VISIBLE);
                if (relaxationActive == 1)
                    tv_row3_num_relaxation.setVisibility(View.VISIBLE);

                enableStressMetricsColor();
            }
        } else {
            if(stresstActive == 0) {
                rl_row3_stress.setBackgroundResource(R.color.darkgray);
                tv_row3_num_stress.setVisibility(View.INVISIBLE);

                tv_row3_stress.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            } else {
                rl_row3_stress.setBackgroundResource(R.color.black_color);
                tv_row3_num_stress.setVisibility(View.VISIBLE);
                tv_row3_stress.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.stressColor));
            }
        }

        // Follows the interest block, with relaxation as the possibly selected metric.
        if (relaxation_check == false) {
            if(relaxationActive == 0) {
                // Show warning red
                rl_home_lost_connection.setVisibility(View.VISIBLE);
                StopFlashingTextBanner(tv_banner_connection);
                tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                StartFlashing(btn_home_87);

                rl_row3_relaxation.setBackgroundResource(R.color.darkgray);
                tv_row3_num_relaxation.setVisibility(View.INVISIBLE);

                tv_row3_relaxation.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));

                // Check valued == 0
                if (interestActive == 0)
                    tv_row1_num_interest.setVisibility(View.INVISIBLE);
                if (excitementActive == 0)
                    tv_row1_num_excitement.setVisibility(View.INVISIBLE);
                if (engagementActive == 0)
                    tv_row2_num_engagement.setVisibility(View.INVISIBLE);
                if (focusActive == 0)
                    tv_row2_num_focus.setVisibility(View.INVISIBLE);
                if (stresstActive == 0)
                    tv_row3_num_stress.setVisibility(View.INVISIBLE);
            } else {
                StopFlashing(btn_home_87);
                // Hide warning
                rl_home_lost_connection.setVisibility(View.INVISIBLE);
                // Valued != 0
                tv_row3_num_relaxation.setVisibility(View.VISIBLE);
                tv_row3_relaxation.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 1
                if (interestActive == 1)
                    tv_row1_num_interest.setVisibility(View.VISIBLE);
                if (excitementActive == 1)
                    tv_row1_num_excitement.setVisibility(View.VISIBLE);
                if (engagementActive == 1)
                    tv_row2_num_engagement.setVisibility(View.VISIBLE);
                if (focusActive == 1)
                    tv_row2_num_focus.setVisibility(View.VISIBLE);
                if (stresstActive == 1)
                    tv_row3_num_stress.setVisibility(View.VISIBLE);

                enableRelaxationMetricsColor();
            }
        } else {
            if(relaxationActive == 0) {
                rl_row3_relaxation.setBackgroundResource(R.color.darkgray);
                tv_row3_num_relaxation.setVisibility(View.INVISIBLE);

                tv_row3_relaxation.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            } else {
                rl_row3_relaxation.setBackgroundResource(R.color.black_color);
                tv_row3_num_relaxation.setVisibility(View.VISIBLE);
                tv_row3_relaxation.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.relaxationColor));
            }
        }
    }

    // Set color active
    private void setColorActive() {
        // Colours each tile from its active flag alone: grey with a hidden number when inactive,
        // full colours when active. The banner and sound are raised only when all six are
        // inactive.
        if (interestActive == 0) {
            rl_row1_interest.setBackgroundResource(R.color.darkgray);
            tv_row1_num_interest.setVisibility(View.INVISIBLE);

            tv_row1_interest.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        } else
            enableInterestMetricsColor();

        if (excitementActive == 0) {
            rl_row1_excitement.setBackgroundResource(R.color.darkgray);
            tv_row1_num_excitement.setVisibility(View.INVISIBLE);

            tv_row1_excitement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        } else
            enableExcitementMetricsColor();

        if (engagementActive == 0) {
            rl_row2_engagement.setBackgroundResource(R.color.darkgray);
            tv_row2_num_engagement.setVisibility(View.INVISIBLE);

            tv_row2_engagement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        } else
            enableEngagementMetricsColor();

        if (focusActive == 0) {
            rl_row2_focus.setBackgroundResource(R.color.darkgray);
            tv_row2_num_focus.setVisibility(View.INVISIBLE);

            tv_row2_focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        } else
            enableFocusMetricsColor();

        if (stresstActive == 0) {
            rl_row3_stress.setBackgroundResource(R.color.darkgray);
            tv_row3_num_stress.setVisibility(View.INVISIBLE);

            tv_row3_stress.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        } else
            enableStressMetricsColor();

        if (relaxationActive == 0) {
            rl_row3_relaxation.setBackgroundResource(R.color.darkgray);
            tv_row3_num_relaxation.setVisibility(View.INVISIBLE);

            tv_row3_relaxation.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        } else
            enableRelaxationMetricsColor();

        // All six must be inactive for the warning. A single active metric clears the sound latch
        // and stops the indicator flashing.
        if (interestActive == 0 && excitementActive == 0 && engagementActive == 0
                && focusActive == 0 && stresstActive == 0 && relaxationActive == 0) {
            // Show warning red
            rl_home_lost_connection.setVisibility(View.VISIBLE);
            StopFlashingTextBanner(tv_banner_connection);
            tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
            StartFlashing(btn_home_87);
            // The sound plays once per stretch of all-inactive updates, because the latch resets
            // only in the else branch.
            if (!isPlaySoundLowContact) {
                Log.e(tag, "Sound");
                isPlaySoundLowContact = true;
                Utilities.playSound(this.getContext(), 6);
            }
        } else {
            isPlaySoundLowContact = false;
            StopFlashing(btn_home_87);
        }
    }

    // Update recording time and battery level
    @Override
    public void updateBattery(int value) {
        // During a capture, this first refreshes the recording time and the periodic low-contact
        // sound, then draws the battery level.
        if (isStartUpdateDateTime) {
            // Allocates an SDK int pointer for getTimeRecording, freed a few lines below.
            SWIGTYPE_p_int time = edkJava.new_int_p();
            timeNoConvert = ElsClient.getTimeRecording(UserDetails.userID, ConnectionManager.sessionID, time);
            tv_home_time.setText(Utilities.convertTimeRecording(timeNoConvert));
            if (!isPlaySound) {
                // For example, at time 30 with percentSen 55, the sound plays and the latch is
                // set. A second call still at 30 does not replay it. Time 31 clears the latch, so
                // 60 can play again.
                if (timeNoConvert%30 == 0 && percentSen < 60) {
                    isPlaySound = true;
                    Utilities.playSound(getActivity(), 6);
                }
            }
            if (timeNoConvert%30 != 0) {
                isPlaySound = false;
            }
            edkJava.delete_int_p(time);
        }

        if (btn_home_battery != null) {
            // Levels above 4 are clamped to 4. The levels -1..4 map to battery images 0..5, so 2
            // shows image 3. A value below -1 matches no case and leaves the image unchanged.
            if (value > 4)
                value = 4;
            if (HeadsetUtils.isHeadsetConnected)
                switch (value) {
                    case -1:
                        if (isBrainVizMode)
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_0);
                        else
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_0_graphmode);
                        break;
                    case 0:
                        if (isBrainVizMode)
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_1);
                        else
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_1_graphmode);
                        break;
                    case 1:
                        if (isBrainVizMode)
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_2);
                        else
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_2_graphmode);
                        break;
                    case 2:
                        if (isBrainVizMode)
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_3);
                        else
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_3_graphmode);
                        break;
                    case 3:
                        if (isBrainVizMode)
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_4);
                        else
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_4_graphmode);
                        break;
                    case 4:
                        if (isBrainVizMode)
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_5);
                        else
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_5_graphmode);
                        break;
                }
            else {
                // With no headset connected, the level is ignored and the empty image for the
                // current mode is shown.
                if (isBrainVizMode)
                    btn_home_battery.setBackgroundResource(R.drawable.img_battery_0);
                else
                    btn_home_battery.setBackgroundResource(R.drawable.img_battery_0_graphmode);
            }
        }
    }

    /**
     * Stops the sampling loop and unregisters the logout receiver registered in onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
        try {
            getActivity().unregisterReceiver(logoutReceiver);
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Stops the silent-tick loop and unregisters the two receivers from onCreate. The catch covers
     * receivers that are already unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handlerCount.removeCallbacks(runnableCount);
        try {
            getActivity().unregisterReceiver(recordingReceiver);
            getActivity().unregisterReceiver(listOfHistoryReceiver);
            handler.removeCallbacks(runnable);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Maps a model's raw value through a logistic curve centred on the middle of its min..max
     * range. The type indexes are 0 interest, 1 engagement, 2 excitement, 3 stress, 4 relaxation
     * and 5 focus. A zero range returns 0.
     */
    private float getScaleData(int type) {
		double emotionalScore = 0.0;
		double rawEmotion;
		double maxScale;
		double minScale;
		double avescale;
		double rangescale;
		SWIGTYPE_p_double raw = edkJava.new_double_p();
		SWIGTYPE_p_double min = edkJava.new_double_p();
		SWIGTYPE_p_double max = edkJava.new_double_p();

		switch (type) {
		case 0: // Interest
			edkJava.IS_PerformanceMetricGetInterestModelParams(ConnectionManager.hEstate, raw, min, max);
			break;
		case 1: // Engagement
			edkJava.IS_PerformanceMetricGetEngagementBoredomModelParams(ConnectionManager.hEstate, raw, min, max);
			break;
		case 2: // Excitement
			edkJava.IS_PerformanceMetricGetInstantaneousExcitementModelParams(ConnectionManager.hEstate, raw, min, max);
			break;
		case 3: // Stress
			edkJava.IS_PerformanceMetricGetStressModelParams(ConnectionManager.hEstate, raw, min, max);
			break;
		case 4: // Relaxation
			edkJava.IS_PerformanceMetricGetRelaxationModelParams(ConnectionManager.hEstate, raw, min, max);
			break;
		case 5: // Focus
			edkJava.IS_PerformanceMetricGetFocusModelParams(ConnectionManager.hEstate, raw, min, max);
			break;
		}

		rawEmotion = edkJava.double_p_value(raw);
		minScale = edkJava.double_p_value(min);
		maxScale = edkJava.double_p_value(max);
		// avescale is the middle of the range and rangescale its width. For example, min 0 and max
		// 2 give 1 and 2.
		avescale = (maxScale + minScale) / 2;
		rangescale = (maxScale - minScale);
		// Sigmoid scaling of the raw value around the middle of the model's range
		if (rangescale != 0) {
			// With raw 1.5, the damper is (1.5 - 1) / 2 = 0.25, and the score is 1 / (1 + e^-1),
			// about 0.731. A raw value at the middle gives exactly 0.5.
			double damper = (rawEmotion - avescale) / rangescale;
			emotionalScore = 1 / (1 + Math.exp(-4 * damper));
		}

		return (float) emotionalScore;
	}

	private static float MAX(float x, float y) {
		return (x >= y) ? x : y;
	}

	private static float MIN(float x, float y) {
		return (x <= y) ? x : y;
	}

    /**
     * The flag stops the shared animation from restarting on each update while the view is already
     * flashing.
     */
    private void StartFlashing(View v) {
        if (!isFlashing) {
            isFlashing = true;
            v.setAnimation(alphaAnimation);
            v.startAnimation(alphaAnimation);
        }
    }

    /**
     * Clears the animation only when this helper pair started it, then resets the flag.
     */
    private void StopFlashing(View v) {
        if (isFlashing) {
            v.clearAnimation();
            isFlashing = false;
        }
    }

    /**
     * The same guard as StartFlashing, with its own flag for the banner.
     */
    private void StartFlashingTextBanner(View v) {
        if (!isFlashingTextBanner) {
            isFlashingTextBanner = true;
            v.setAnimation(alphaAnimation);
            v.startAnimation(alphaAnimation);
        }
    }

    /**
     * Stops the banner's fade only when it was started through StartFlashingTextBanner.
     */
    private void StopFlashingTextBanner(View v) {
        if (isFlashingTextBanner) {
            v.clearAnimation();
            isFlashingTextBanner = false;
        }
    }

    /**
     * Starts a capture's UI and markers. It shows the date and chart, locks the pager, starts the
     * timer and records the sample index where the tagged capture begins.
     */
    private void startRecording() {
        relativeDateTime.setVisibility(View.VISIBLE);
        chartParent.setVisibility(View.VISIBLE);

        setMetricName(metricPos);
        Log.e(tag, "isBrainVizMode??? " + isBrainVizMode);
        // A capture always runs in brain-viz mode. From graph mode, the toggle click switches
        // back, and the toggle is then hidden until the capture ends.
        if (!isBrainVizMode) {
            imgv_brainviz.performClick();
        }


        imgv_brainviz.setVisibility(View.GONE);

        // Paging is locked so the user cannot leave the page during a capture. stopRecording
        // unlocks it.
        vp_home_activity.mViewPager.setPagingEnabled(false);
        isStartUpdateDateTime = true;

        // This capture's UTC start time replaces the one set by session creation. It is shown in
        // the header and stored with the session.
        dateCollected = Utilities.getUTCTime();
        Log.e(tag, "time" + dateCollected);
        tv_home_date.setText(Utilities.convertUTCToDateInHome(dateCollected));

        // Ends a marker with an empty action, matching the untagged one that stopRecording starts,
        // then starts a marker named by the joined tags.
        SWIGTYPE_p_int indexEnd = edkJava.new_int_p();
        ElsClient.markerActionDataEnd(UserDetails.userID, "", indexEnd);
        indexMarkerEnd = edkJava.int_p_value(indexEnd);
        edkJava.delete_int_p(indexEnd);
        Log.e(tag, "Index Marker Record Stop: " + indexMarkerEnd);

        SWIGTYPE_p_int indexNewRecordStart = edkJava.new_int_p();
        ElsClient.markerActionDataStart(UserDetails.userID, getCurTags(ActivityTags.tags), indexNewRecordStart);
        indexCaptureStart = edkJava.int_p_value(indexNewRecordStart);
        edkJava.delete_int_p(indexNewRecordStart);
        Log.e(tag, "Index Marker Record Start: " + indexCaptureStart);
        Log.e(tag, getCurTags(ActivityTags.tags));
    }

    /**
     * Joins the tags with commas. {"a","b"} builds ",a,b", and replaceFirst drops the leading
     * comma to give "a,b". An empty array gives "".
     */
    private String getCurTags(String[] tags) {
        String tmp = "";

        if (tags.length > 0) {
            for (int i = 0; i < tags.length; i++) {
                tmp += "," + tags[i];
            }
        }
        return tmp.replaceFirst(",", "");
    }

    /**
     * Ends a capture. It unlocks paging, shows "Stopping", and on a worker thread closes the
     * tagged marker, opens an untagged one and queues the offline-file and report steps.
     */
    private void stopRecording() {

        vp_home_activity.mViewPager.setPagingEnabled(true);
        handlerRecording.sendMessage(handlerRecording.obtainMessage(1));

        Thread t = new Thread() {
            public void run() {
                super.run();
                // Both flags are cleared on the worker thread, so updateBattery stops touching the
                // timer from its next call.
                isStartUpdateDateTime = false;
                Utilities.isRecording = false;

                SWIGTYPE_p_int indexEnd = edkJava.new_int_p();
                ElsClient.markerActionDataEnd(UserDetails.userID, getCurTags(ActivityTags.tags), indexEnd);
                indexCaptureEnd = edkJava.int_p_value(indexEnd);
                edkJava.delete_int_p(indexEnd);
                Log.e(tag, "Index Marker Record Stop: " + indexCaptureEnd);

                SWIGTYPE_p_int indexNewRecordStart = edkJava.new_int_p();
                ElsClient.markerActionDataStart(UserDetails.userID, "", indexNewRecordStart);
                indexMarkerStart = edkJava.int_p_value(indexNewRecordStart);
                edkJava.delete_int_p(indexNewRecordStart);
                Log.e(tag, "Index Marker Record Start: " + indexMarkerStart);
                Log.e(tag, "Recording >>> End capture");

                // Both messages join the main-thread queue in order, so the offline file is
                // requested before the report step starts. The file itself is created on yet
                // another thread.
                handlerRecording.sendMessage(handlerRecording.obtainMessage(4));

                handlerRecording.sendMessage(handlerRecording.obtainMessage(2));
            }

        };
        t.start();
    }

	/**
	 * Returns false only when all six raw metric lists in the loaded data are empty.
	 */
	private boolean checkIfDetectionisOk(GetAffData getAffData) {

	    return !((getAffData.affData.listRawEngagement.size() == 0) && (getAffData.affData.listRawExcitement.size() == 0)
                && (getAffData.affData.listRawInterest.size() == 0) && (getAffData.affData.listRawFocus.size() == 0)
                && (getAffData.affData.listRawStress.size() == 0) && (getAffData.affData.listRawRelaxation.size() == 0));
	}

	/**
	 * Shows the loading dialog, then reuses a cached file or downloads one before requesting the
	 * comparison. Both paths end in a HIDE_PROCESS_DOWNLOAD message.
	 */
	private void downloadAffectivFile(String sessionID, String action, String startTime, String endTime, int startIndex,
			int endIndex, String destPath, int version) {
		handlerHistoryView.sendMessage(handlerHistoryView.obtainMessage(SHOW_PROCESS_DOWNLOAD_AFFECTIV));
		// A cached file skips the download and asks for the comparison at once. getCompare still
		// runs on its own thread.
		if (!checkIfAffectivExisted(sessionID, version, startIndex, endIndex)) {
			Thread t = new Thread() {
				public void run() {
					super.run();
					int isOk = ElsClient.downloadAffectivFile(UserDetails.userID, sessionID, action, startTime, endTime,
							startIndex, endIndex, destPath);
					Log.e(tag, "Downfile : " + isOk);
					if (isOk == ElsClient.EC_OK) {
						// The comparison uses an age window of five years either side, e.g. age 30
						// gives 25..35. A failed download sends HIDE_PROCESS_DOWNLOAD_FAILED and requests no
						// comparison.
						getCompare(sessionID, UserDetails.age - 5, UserDetails.age + 5, action, startIndex, endIndex);
					} else {
						// A failed download goes straight to the failed step without any
						// comparison data.
						handlerHistoryView.sendMessage(handlerHistoryView.obtainMessage(HIDE_PROCESS_DOWNLOAD_FAILED));
					}
				}
			};
			t.start();
		} else {
			getCompare(sessionID, UserDetails.age - 5, UserDetails.age + 5, action, startIndex, endIndex);
		}

	}

	/**
	 * Looks in destPath for a downloaded file for the session. Version 2 matches any file whose
	 * path contains the session ID and "affectiv". Version 3 also needs the sample range. Any
	 * other version returns false.
	 */
	private boolean checkIfAffectivExisted(String sessionID, int version, int startIndex, int endIndex) {
		boolean isExisted = false;

		// Creates the folder when it is missing, so listFiles has a directory to read.
		File pendingUpload = new File(destPath);
		if (!pendingUpload.exists())
			pendingUpload.mkdirs();
		File[] files = pendingUpload.listFiles();

		if (version == 2) {
			if (files != null) {
				for (File f : files) {
					if (f.getAbsolutePath().toString().contains(sessionID)
							&& f.getAbsolutePath().toString().contains("affectiv")) {
						isExisted = true;
						break;
					}
				}
			}
		}
		if (version == 3) {
			if (files != null) {
				for (File f : files) {
					// For example, start 120 and end 480 require "_120_480" in the path, so each
					// range is cached separately.
					if (f.getAbsolutePath().toString().contains(sessionID)
							&& f.getAbsolutePath().toString().contains("affectiv")
							&& f.getAbsolutePath().toString().contains("_" + startIndex + "_" + endIndex)) {
						isExisted = true;
						break;
					}
				}
			}
		}
		return isExisted;
	}

	/**
	 * The result is stored in sessionData on the worker thread before HIDE_PROCESS_DOWNLOAD_OK is sent, so the
	 * handler sees the filled data.
	 */
	private void getCompare(final String sessionID, final int minAge, final int maxAge, final String action,
			final int startIndex, final int endIndex) {
		// The comparison uses an age window of plus or minus five years and the same action and
		// range as the download.
		Thread t = new Thread() {
			public void run() {
				super.run();
				String temp = ElsClient.getCompareSession(UserDetails.userID, sessionID, minAge, maxAge, action,
						startIndex, endIndex);
				sessionData.setjSon(temp);
				handlerHistoryView.sendMessage(handlerHistoryView.obtainMessage(HIDE_PROCESS_DOWNLOAD_OK));
			}
		};
		t.start();
	}

	/**
	 * Sends a "logout" broadcast, which this fragment's own logoutReceiver also handles while
	 * registered.
	 */
	public void broadcastLogout() {
		Intent intent = new Intent();
		intent.setAction("logout");
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Sends "newToken" with the connection state. broadcastGetNewTokenOk acts only while
	 * Utilities.isOnlineMode is true.
	 */
	public void broadcastNewToken(boolean isInternetConnected) {
		Intent intent = new Intent();
		intent.setAction("newToken");
		intent.putExtra("isInternetConnected", isInternetConnected);
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Broadcasts the newly stored session as "addnewsession" so that history lists can add it.
	 */
	public void broadcastAddNewRecordIntoHistoryList(String type, String sessionID, String tag1, String tag2,
			String collectionDate, int duration, int interestscore,
			int excitementscore, int engagementscore,
			int focusscore, int stressscore, int relaxationscore, String action,  int startIndex,
			int endIndex, String markerVersion) {
		Intent intent = new Intent();
		intent.setAction("addnewsession");
		// Listeners read the session ID under the key "sesionID", spelled as here.
		intent.putExtra("sesionID", sessionID);
		intent.putExtra("tag1", tag1);
		intent.putExtra("tag2", tag2);
		intent.putExtra("collectionDate", collectionDate);
		intent.putExtra("duration", duration);
		intent.putExtra("interestscore",interestscore);
		intent.putExtra("excitementscore",excitementscore);
		intent.putExtra("engagementscore",engagementscore);

		intent.putExtra("type", "null");
		intent.putExtra("focusscore",focusscore);
		intent.putExtra("stressscore",stressscore);
		intent.putExtra("relaxationscore",relaxationscore);

		intent.putExtra("action", action);
		intent.putExtra("startIndex", startIndex);
		intent.putExtra("endIndex", endIndex);
		intent.putExtra("markerVersion", markerVersion);

		getActivity().sendBroadcast(intent);
	}

	/**
	 * Resets the baseline flag and shows the "Preparing" dialog before getBaseline runs.
	 */
	private void createHeadset() {
		isBaselineTest = false;
		handlerSwap.sendMessage(handlerSwap.obtainMessage(SHOW_DIALOG_SWAP));

	}

    /**
     * Records the scroll direction and installs one listener that shows the top bar again once the
     * page is scrolled near the top.
     */
    @Override
    public void onScrollDown() {
        isScrollDown = true;
        // Ignored while the host pager is scrolling between pages.
        if (!ViewPager_HomeScreen.isOnPageScroll) {

            customScrollView.post(new Runnable() {
                public void run() {
                    ViewTreeObserver vto = customScrollView.getViewTreeObserver();
                    // Any earlier listener is removed first, so scroll events do not stack
                    // listeners.
                    if (scrollDownListener != null) vto.removeOnScrollChangedListener(scrollDownListener);
                    scrollDownListener = new ViewTreeObserver.OnScrollChangedListener() {

                        public void onScrollChanged() {
                            // For example, a 120 px bar reappears once scrollY is 60 or less,
                            // while isScrollDown is still true.
                            if (!ViewPager_HomeScreen.isOnPageScroll && re_home_top_buttons.getVisibility() != View.VISIBLE
                                    && isScrollDown && customScrollView.getScrollY() <= re_home_top_buttons.getHeight() / 2) {
                                    re_home_top_buttons.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                    vto.addOnScrollChangedListener(scrollDownListener);
                }
            });
        }
    }

	/**
	 * An empty session ID means creation failed (CREATE_SESSION_ONLINE_FAILED). Otherwise the collection time is
	 * stamped and CHECK_BASELINE is sent. sessionID is written on this thread and read elsewhere.
	 */
	private void createSessionOnline(final int experimentID) {

		// The session call runs on a worker thread, and the result is passed to handlerSwap.
		Thread t = new Thread() {
			public void run() {
				super.run();
				// online session
				String[] session = new String[1];
				// The array passed in is created here and not read afterwards.
				sessionID = ElsClient.createSessionOnline(UserDetails.userID, experimentID, session);
				if (sessionID.equals("")) {
					handlerSwap.sendMessage(handlerSwap.obtainMessage(CREATE_SESSION_ONLINE_FAILED));

				}else{
					dateCollected = Utilities.getUTCTime();
					handlerSwap.sendMessage(handlerSwap.obtainMessage(CHECK_BASELINE));
				}

			}
		};
		t.start();
	}

	/**
	 * The offline counterpart of createSessionOnline, with the same result handling through
	 * handlerSwap.
	 */
	private void createSessionOffline(final int experimentID) {

		Thread t = new Thread() {
			public void run() {
				super.run();
				// offline session
				String[] session = new String[1];
				sessionID = ElsClient.createSessionOffline(UserDetails.userID, experimentID, session);
				if (sessionID.equals("")) {
					// An empty ID also sends the online-failed code, which shows the same toast
					// and re-enables the button.
					handlerSwap.sendMessage(handlerSwap.obtainMessage(CREATE_SESSION_ONLINE_FAILED));
				} else {
					dateCollected = Utilities.getUTCTime();
					handlerSwap.sendMessage(handlerSwap.obtainMessage(CHECK_BASELINE));
				}
			}
		};
		t.start();
	}

	/**
	 * Works out the user's latest baseline date and opens the screen for the result, then hides
	 * the "Preparing" dialog. It runs on a worker thread.
	 */
	private void getBaseline() {
		Thread t = new Thread() {
			public void run() {
				super.run();
				String baselineDay = "";
				// Offline, this uses the locally stored date only. Online, it uses the server's
				// date and falls back to the local one when the server returns an empty string.
				if (!Utilities.isOnlineMode) {
					baselineDay = UserDetails.fetchBaselineDate(getActivity(), UserDetails.userID);
				} else {
					baselineDay = ElsClient.getLastBaselineTest(UserDetails.userID);
					if (baselineDay.equals("")) {
						baselineDay = UserDetails.fetchBaselineDate(getActivity(), UserDetails.userID);
					} else {

						String baselineDayLocal = UserDetails.fetchBaselineDate(getActivity(), UserDetails.userID);
						// With no local date, the server date is saved locally as is.
						if (baselineDayLocal.equals("")) {
							UserDetails.storeBaselineDate(getActivity(), UserDetails.userID, baselineDay);
						} else {
							try {
								// Both dates are parsed as dd/MM/yyyy. A newer server date is
								// saved locally, and otherwise the local date is used. A parse
								// error keeps the server string.
								DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
								Date serverDate = sdf.parse(baselineDay);
								Date localDate = sdf.parse(baselineDayLocal);
								if (serverDate.after(localDate)) {
									UserDetails.storeBaselineDate(getActivity(), UserDetails.userID, baselineDay);
								} else {
									baselineDay = baselineDayLocal;
								}
							} catch (Exception e) {
								Log.e(tag, "err: " + e.toString());
							}

						}
					}
				}

				// The chosen date and today's date decide the next screen through
				// ElsClient.isBaselineTest.
				isBaselineTest = ElsClient.isBaselineTest(baselineDay, Utilities.getToday());
				// True opens the tag screen and false opens the relax screen. Both get the basic
				// activity, the session ID and the collection time.
				if (isBaselineTest) {
					Intent i = new Intent(getContext(), ActivityTags.class);
					i.putExtra("ActivityObject", basicActivitiesList.get(0));
					i.putExtra("sessionID", sessionID);
                    i.putExtra("dateCollected", dateCollected);
					Bundle bundle = new Bundle();
					activityTitle = basicActivitiesList.get(0).getActivityName();
					bundle.putString("activityTitle", activityTitle);
					i.putExtras(bundle);
					i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(i);
					vp_home_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

				} else {
					Intent i = new Intent(getContext(), Activity_Baseline_Relax.class);
					i.putExtra("ActivityObject", basicActivitiesList.get(0));
					i.putExtra("sessionID", sessionID);
                    i.putExtra("dateCollected", dateCollected);
					Bundle bundle = new Bundle();
					activityTitle = basicActivitiesList.get(0).getActivityName();
					bundle.putString("activityTitle", activityTitle);
					i.putExtras(bundle);
					i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(i);
					vp_home_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}
				// Hiding the dialog also re-enables the capture button through HIDE_DIALOG_SWAP.
				handlerSwap.sendMessage(handlerSwap.obtainMessage(HIDE_DIALOG_SWAP));
			}
		};
		t.start();
	}

	/**
	 * Shows a full-screen confirmation dialog. Cancel only closes it, and "Log out" starts the
	 * logout, waiting first for any upload to stop.
	 */
	private void dialogConfirmToLogout() {
		final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_requirement);
		// The layout's Ok button becomes "Log out" and its Settings button becomes "Cancel".
		Button btnDelete = (Button) dialog.findViewById(R.id.btnOk);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnSettings);
		btnCancel.setText("Cancel");
		btnDelete.setText("Log out");
		MontserratLightTextView tvNotice = (MontserratLightTextView) dialog.findViewById(R.id.tvNotice);
		tvNotice.setText("Are you sure you want to log out?");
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
				// While an upload is running, SHOW_DIALOG_LOGOUT is sent and the upload is cancelled.
				// Logout (LOG_OUT) is then held back, with the flag polled every 1000 ms until
				// the upload stops.
				if (RetryUploadData.isUploading) {
					handlerLogout.sendMessage(handlerLogout.obtainMessage(SHOW_DIALOG_LOGOUT));
					int temp = ElsClient.cancelUploadData(UserDetails.userID);
					Log.e(tag, "Cancel Upload: " + temp);
					// The first check comes 1000 ms after the cancel request, and the runnable
					// re-posts itself until the upload flag clears.
					handlersLogout.postDelayed(new Runnable() {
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
     * Records the scroll direction and, after 200 ms, installs one listener that hides the top bar
     * once the page is scrolled past half the bar's height.
     */
    @Override
    public void onScrollUp() {
        isScrollDown = false;
        if(ViewPager_HomeScreen.isOnPageScroll == false) {
            // The 200 ms delay lets the scroll settle before the listener is swapped.
            customScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewTreeObserver vto = customScrollView.getViewTreeObserver();
                    if (scrollUpListener != null) vto.removeOnScrollChangedListener(scrollUpListener);
                    scrollUpListener = new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            if (ViewPager_HomeScreen.isOnPageScroll == false) {
                                if (isScrollDown == false) {
                                    if (re_home_top_buttons.getVisibility() == View.VISIBLE) {
                                        // For example, with a 120 px bar, a scrollY above 60 hides
                                        // it while scrolling up.
                                        if (customScrollView.getScrollY() > (re_home_top_buttons.getHeight() / 2)) {
                                            re_home_top_buttons.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }

                    };
                    vto.addOnScrollChangedListener(scrollUpListener);
                }
            }, 200);
        }
    }
    /**
     * A one-button message dialog used when a capture has no metrics. It cannot be cancelled, so
     * only its "Got it!" button closes it.
     */
    public class FeedbackNoRecordingDataDialog {
        Context mContext;
        Dialog dialog;
        public FeedbackNoRecordingDataDialog(Context context) {
            mContext = context;
            dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.information_dialog);
            // Back and outside touches do not close it.
            dialog.setCancelable(false);
        }
        /**
         * Sets the message and button text and shows the dialog. Exceptions from the view lookups
         * or from show are caught and ignored.
         */
        public void showDialog(String detail){
            if(dialog != null){
                try {
                    MontserratLightTextView tv_detail = (MontserratLightTextView) dialog.findViewById(R.id.tvInfo);
                    tv_detail.setText(detail);
                    Button btn_infodialog_Ok = (Button) dialog.findViewById(R.id.btn_infodialog_Ok);
                    btn_infodialog_Ok.setText("Got it!");
                    btn_infodialog_Ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }catch (Exception e){

                }
            }
        }
        /**
         * Dismisses the dialog only when it is showing, and ignores any exception.
         */
        public void hideDialog(){
            try {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }catch (Exception e){

            }
        }
    }
}

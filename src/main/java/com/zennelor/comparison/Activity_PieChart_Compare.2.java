package com.zennelor.comparison;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.zennelor.charts.Charts;
import com.zennelor.charts.PieGraph;
import com.zennelor.charts.data.GetAffData;
import com.zennelor.home.Adapter_Listview_Menu_Setting;
import com.zennelor.home.OnScrollChangedInterface;
import com.zennelor.insightapp.R;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.user.Activity_Profile_Setting;
import com.zennelor.utils.Pyze;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.CustomScrollViewForComparison;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.Fonts.MontserratRegularTextView;
import com.zennelor.widget.ProcessDialog;

/**
 * Screen that compares one session's metric scores against best and recent pie charts. It listens
 * for its own clicks and for scroll changes of the comparison scroll view.
 */
public class Activity_PieChart_Compare extends Activity implements
        View.OnClickListener, OnScrollChangedInterface {
    String tag = "PieChart_Compare";
    boolean isPlaying;
    public SessionData sessionData;
    String sessionId;
    String jSon;
    boolean isDrawInterest = false;
    boolean isDrawExcitement = false;
    boolean isDrawEngagement = false;
    boolean isDrawFocus = false;
    boolean isDrawStress = false;
    boolean isDrawRelaxation = false;
    public boolean isSpeed;
    ProcessDialog processDialog;
    String markerVersion;
    String actionName;
    int startIndex;
    int endIndex;
    RelativeLayout re_piechart_bottom;
    CustomScrollViewForComparison sv_piechart;
    RelativeLayout btnSpeed;
    LinearLayout liSeekBar;
    LinearLayout li_best_tag;
    LinearLayout li_recent_tag;
    public LinearLayout li_compare_tag;
    public RelativeLayout rl_item_tag1;
    public RelativeLayout rl_item_tag2;
    public RelativeLayout best_tag_1;
    public RelativeLayout best_tag_2;
    public RelativeLayout recent_tag_1;
    public RelativeLayout recent_tag_2;
    public RelativeLayout rl_pie_best;
    public RelativeLayout rl_pie_recent;
    public MontserratLightTextView tv_tag1_history;
    public MontserratLightTextView tv_tag2_history;
    public MontserratLightTextView tv_tag1_best;
    public MontserratLightTextView tv_tag2_best;
    public MontserratLightTextView tv_tag1_recent;
    public MontserratLightTextView tv_tag2_recent;
    RelativeLayout rl_pie_community;
    public RelativeLayout seperator_compare;
    ImageView leftTagBest;
    ImageView leftTagBest2;
    ImageView rightTagBest;
    ImageView rightTagBest2;
    ImageView leftTagRecent;
    ImageView leftTagRecent2;
    ImageView rightTagRecent;
    ImageView rightTagRecent2;
    private RelativeLayout rl_low_contact_quality;
    private RelativeLayout rl_low_contact_quality_piechart;
    public PieGraph pieBest;
    public PieGraph pieRecent;
    private Button btn_menu;
    private ImageView imgv_piechart_mode;
    private RelativeLayout rl_piechart_back;
    public MontserratRegularTextView tv_comunity_value;
    public MontserratRegularTextView tv_piechart_best_time;
    public MontserratRegularTextView tv_piechart_best_duration;
    public MontserratRegularTextView tv_piechart_recent_time;
    public MontserratRegularTextView tv_piechart_recent_duration;
    TextView tv_banner_connection_piechart;
    TextView tv_banner_connection;
    TextView tv_row1_interest;
    TextView tv_row1_num_interest;
    TextView tv_row1_excitement;
    TextView tv_row1_num_excitement;
    TextView tv_row2_engagement;
    TextView tv_row2_num_engagement;
    TextView tv_row2_focus;
    TextView tv_row2_num_focus;
    TextView tv_row3_stress;
    TextView tv_row3_num_stress;
    TextView tv_row3_relaxation;
    TextView tv_row3_num_relaxation;
    TextView tv_desc_content;

    RelativeLayout rl_row1_interest;
    RelativeLayout rl_row1_excitement;
    RelativeLayout rl_row2_engagement;
    RelativeLayout rl_row2_focus;
    RelativeLayout rl_row3_stress;
    RelativeLayout rl_row3_relaxation;
    RelativeLayout rl_piechart_topbar;
    private RelativeLayout rl_pie_curent;
    private RelativeLayout rl_pie_All;
    public PieGraph pieCurrent;
    private RelativeLayout rl_piechart_graph;
    public MontserratRegularTextView tv_age_value;
    ListPopupWindow listPopup;
    TextView tv_play_stop;
    private ImageView imgv_play;
    MontserratRegularTextView tv_playback_date;
    public MontserratLightTextView tv_playback_time;
    private SeekBar seekbar;
    public GetAffData getAffData;
    private Handler handler;
    private Button btn_piechart_delete;
    public MontserratRegularTextView tv_current_metric;
    public MontserratRegularTextView tv_best_score;
    public MontserratRegularTextView tv_best_score_change;
    public MontserratRegularTextView tv_current_score;
    public MontserratRegularTextView tv_recent_score;
    public MontserratRegularTextView tv_recent_score_change;
    private Charts chart_comparescreen;
    RelativeLayout re_bg_current_metric;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_piechart_compare);
        // Keeps the display on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Every metric starts undrawn, so a new instance never inherits a selection.
        isDrawInterest = false;
        isDrawExcitement = false;
        isDrawEngagement = false;
        isDrawFocus = false;
        isDrawStress = false;
        isDrawRelaxation = false;

        re_piechart_bottom = (RelativeLayout) findViewById(R.id.re_piechart_bottom);

        Pyze.openPlaybackScreen(getApplication());
        processDialog = new ProcessDialog(this);

        sv_piechart = (CustomScrollViewForComparison) findViewById(R.id.sv_piechart);
        // Scroll changes come back to this activity through OnScrollChangedInterface.
        sv_piechart.setOnScrollChangedInterface(this);
        sv_piechart.setEnableScrolling(true);
        isSpeed = false;
        liSeekBar = (LinearLayout) findViewById(R.id.liSeekBar);
        btnSpeed = (RelativeLayout) findViewById(R.id.btnSpeed);
        /// Handle tags
        li_best_tag = (LinearLayout) findViewById(R.id.li_best_tag);
        li_recent_tag = (LinearLayout) findViewById(R.id.li_recent_tag);
        rl_pie_community = (RelativeLayout) findViewById(R.id.rl_pie_community);
        seperator_compare = (RelativeLayout) findViewById(R.id.seperator_compare);
        // The best, recent and compare tag rows reuse the same child ids. Lookups are therefore
        // scoped to each container, because a top-level findViewById would return only the first
        // match.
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

        handler.sendMessage(handler.obtainMessage(0));

        // Must run after li_compare_tag and rl_item_tag2 are looked up, because it fills that tag
        // row. It must also run before GetAffData is built and the scores are shown, since both
        // read sessionData.
        getIntentValue();
        // Loads data for the session's action over its start and end index range, using its marker
        // version, and starts at once.
        getAffData = new GetAffData(getApplicationContext(), sessionId,
                sessionData.getAction(), sessionData.getStartIndex(),
                sessionData.getEndIndex(), sessionData.getMarkerVersion());
        getAffData.run(getApplicationContext());

        rl_piechart_back = (RelativeLayout) findViewById(R.id.rl_piechart_back);
        rl_piechart_back.setOnClickListener(this);

        imgv_play = (ImageView) findViewById(R.id.img_play_stop);
        tv_play_stop = (TextView) findViewById(R.id.tv_play_stop);
        imgv_piechart_mode = (ImageView) findViewById(R.id.imgv_playback_piechart_mode);
        imgv_piechart_mode.setOnClickListener(this);

        seekbar = (SeekBar) findViewById(R.id.seekbar_compare);
        // The seek bar starts disabled, so the user cannot scrub until it is enabled again.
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
        chart_comparescreen.setDrawFirstCircle(false);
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
        // Concatenating with an empty string hands setText text. An int passed directly would be
        // read as a string resource id.
        tv_row1_num_interest.setText(sessionData.getCurrentInterestScore() + "");
        tv_row1_num_excitement.setText(sessionData.getCurrentExcitementScore() + "");
        tv_row2_num_engagement.setText(sessionData.getCurrentEngagementScore() + "");
        tv_row2_num_focus.setText(sessionData.getCurrentFocusScore() + "");
        tv_row3_num_stress.setText(sessionData.getCurrentStressScore() + "");
        tv_row3_num_relaxation.setText(sessionData.getCurrentRelaxationScore() + "");

        rl_piechart_topbar = (RelativeLayout) findViewById(R.id.rl_piechart_topbar);

        initListPopup();

        handler.sendMessage(handler.obtainMessage(2));

        // Toggles playback speed, only while playing
        btnSpeed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps are ignored while not playing, so the speed can change only during
                // playback.
                if (isPlaying) {
                    // The background shows the speed being switched to: faster when leaving normal
                    // speed, normal when leaving faster.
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

    /**
     * Reads the session from the intent and copies its fields into this activity. It also builds
     * the compare tag row from the session's tags. Exactly one tag shows only the first tag view.
     * Exactly two tags fill both. Any other count leaves the row as the layout defines it.
     */
    private void getIntentValue() {

        Intent intent = getIntent();
        if (intent != null) {
            String AfterGenReport = "";
            // A non-empty AfterGenReport extra plays sound 1. A missing extra leaves the value
            // empty, so no sound plays.
            if (intent.hasExtra("AfterGenReport")) {
                AfterGenReport = intent.getExtras().getString("AfterGenReport");
            }
            if (!AfterGenReport.equals("")) {
                Utilities.playSound(this, 1);
            }

            sessionData = (SessionData) intent.getSerializableExtra("DataObject");

            markerVersion = sessionData.getMarkerVersion();
            actionName = sessionData.getAction();
            startIndex = sessionData.getStartIndex();
            endIndex = sessionData.getEndIndex();
            sessionId = sessionData.getSessionID();
            jSon = sessionData.getjSon();

            int tagSize = sessionData.getArrTags().size();
            tv_tag1_history = (MontserratLightTextView) li_compare_tag.findViewById(R.id.tv_tag1_history);
            tv_tag2_history = (MontserratLightTextView) li_compare_tag.findViewById(R.id.tv_tag2_history);
            ImageView left1 = (ImageView) li_compare_tag.findViewById(R.id.img_left1);
            ImageView right1 = (ImageView) li_compare_tag.findViewById(R.id.img_right1);
            ImageView left2 = (ImageView) li_compare_tag.findViewById(R.id.img_left2);
            ImageView right2 = (ImageView) li_compare_tag.findViewById(R.id.img_right2);
            if (tagSize == 1) {
                // This local tag shadows the tag field for the rest of the block.
                String tag = (String) sessionData.getArrTags().get(0);
                // Default tags get the pink ends and red body. Other tags keep the layout's look.
                if (Utilities.isDefaultTag(tag)) {
                    left1.setBackgroundResource(R.drawable.tag_left_pink);
                    right1.setBackgroundResource(R.drawable.tag_right_pink);
                    tv_tag1_history.setBackgroundResource(R.color.tag_red_color);
                }
                tv_tag1_history.setText(Utilities.convertActionName(tag));
                // With a single tag, the second tag view is removed from the layout rather than
                // left blank.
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
        // Builds the settings menu. It is anchored to the top bar, spans the full width and wraps
        // its content height.
        Adapter_Listview_Menu_Setting adapter = new Adapter_Listview_Menu_Setting(this);
        listPopup = new ListPopupWindow(this);
        listPopup.setAdapter(adapter);
        listPopup.setAnchorView(findViewById(R.id.rl_piechart_topbar));
        listPopup.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        listPopup
                .setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // A color of 0 is fully transparent, so only the adapter's rows are drawn.
        listPopup.setBackgroundDrawable(new ColorDrawable(0));
        listPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the top bar 150 ms after the popup closes rather than immediately. This
                // re-enables the menu button, clears the bar background and shows the delete and
                // mode controls again.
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
                // Position 0 opens profile settings with a slide transition. Position 1 opens the
                // support page in a browser. Position 2 asks to confirm logout. Any other position
                // only closes the menu.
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
                // The popup is dismissed after every pick, which also triggers the delayed top bar
                // restore above.
                listPopup.dismiss();
            }
        });
    }

    /**
     * Sends an implicit broadcast with the action "logout". Any receiver registered for that
     * action gets it.
     */
    public void broadcastLogout() {
        Intent intent = new Intent();
        intent.setAction("logout");
        sendBroadcast(intent);
    }

    /**
     * Treats null as empty, and also an array whose first three entries are all zero. Only those
     * three entries are checked, so later values never count. An array shorter than three throws
     * ArrayIndexOutOfBoundsException. Example: {0, 0, 0, 5} counts as empty, while {0, 0, 1} does
     * not.
     */
    private boolean isPieChartDataEmpty(float[] pieChartData) {
        return pieChartData == null
                || (pieChartData[0] == 0 && pieChartData[1] == 0 && pieChartData[2] == 0) ? true
                : false;
    }

}

package com.zennelor.comparison;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zennelor.charts.Charts;
import com.zennelor.charts.data.GetAffData;
import com.zennelor.home.OnScrollChangedInterface;
import com.zennelor.insightapp.R;
import com.zennelor.sessiondetails.SessionData;
import java.util.ArrayList;

/**
 * Screen that shows one session's six performance metrics on a chart, together with
 * high/medium/low pie percentages. Each metric has a tappable row with a name and a number.
 */
public class Activity_PieChart_Compare extends Activity implements View.OnClickListener, OnScrollChangedInterface {
    private Charts chart_comparescreen;
    /**
     * Six rows of chart values, one per metric, each size long. Filled in
     * AddPerfornmanceMetricsDataForSession.
     */
    private float[][] tempdata;
    public GetAffData getAffData;
    private ImageView imgv_play;
    public SessionData sessionData;
    private RelativeLayout rl_pie_curent;
    public RelativeLayout rl_pie_recent;
    public RelativeLayout rl_pie_best;
    private RelativeLayout rl_low_contact_quality;
    private RelativeLayout rl_low_contact_quality_piechart;
    RelativeLayout rl_row1_interest;
    RelativeLayout rl_row1_excitement;
    RelativeLayout rl_row2_engagement;
    RelativeLayout rl_row2_focus;
    RelativeLayout rl_row3_stress;
    RelativeLayout rl_row3_relaxation;
    RelativeLayout rl_pie_community;

    public boolean interest_check;
    public boolean excitement_check;
    public boolean engagement_check;
    public boolean focus_check;
    public boolean stress_check;
    public boolean relaxation_check;

    //Text view
    TextView tv_row1_interest;
    TextView tv_row1_excitement;
    TextView tv_row2_engagement;
    TextView tv_row2_focus;
    TextView tv_row3_stress;
    TextView tv_row3_relaxation;
    TextView tv_row1_num_interest;
    TextView tv_row1_num_excitement;
    TextView tv_row2_num_engagement;
    TextView tv_row2_num_focus;
    TextView tv_row3_num_stress;
    TextView tv_row3_num_relaxation;
    TextView tv_play_stop;

    /**
     * True once the matching raw metric list was found non-empty. These flags decide chart
     * visibility, row colours and clickability.
     */
    boolean isDrawInterest;
    boolean isDrawExcitement;
    boolean isDrawEngagement;
    boolean isDrawFocus;
    boolean isDrawStress;
    boolean isDrawRelaxation;
    int size;
    /**
     * Read by setClickableMetricsGraph. Only 0 and 1 have any effect there.
     */
    int modeComparePlayback;

    /**
     * With no metric data, the pie panels are set to GONE and give up their layout space, and the
     * low contact quality panels are shown. Otherwise those panels are set to INVISIBLE, so they
     * keep their space.
     */
    private void enableAllMetrics(){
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
        interest_check=true;
        excitement_check=true;
        engagement_check=true;
        focus_check=true;
        stress_check=true;
        relaxation_check=true;

        // Every row is first painted in its active colours. setActiveMetricsClicked at the end
        // must run after these calls, because it greys out rows whose metric has no data and would
        // otherwise be overwritten.
        enableInterestMetricsColor();
        enableEngagementMetricsColor();
        enableExcitementMetricsColor();
        enableFocusMetricsColor();
        enableStressMetricsColor();
        enableRelaxationMetricsColor();

        chart_comparescreen.setEnableAllGraph(true);

        chart_comparescreen.setEnableInterest(isDrawInterest);
        chart_comparescreen.setEnableFocus(isDrawFocus);
        chart_comparescreen.setEnableExcitement(isDrawExcitement);
        chart_comparescreen.setEnableEngagement(isDrawEngagement);
        chart_comparescreen.setEnableStress(isDrawStress);
        chart_comparescreen.setEnableRelaxation(isDrawRelaxation);

        setActiveMetricsClicked();
    }

    /**
     * Paints the row in its deselected look: a black background with the text in the metric's own
     * colour. This is the inverse of enableExcitementMetricsColor.
     */
    private void disableExcitementMetricsColor(){
        excitement_check=true;
        rl_row1_excitement.setBackgroundResource(R.color.black_color);
        tv_row1_excitement.setTextColor(ContextCompat.getColor(this, R.color.excitementColor));
        tv_row1_num_excitement.setTextColor(ContextCompat.getColor(this, R.color.excitementColor));
    }

    private void disableInterestMetricsColor(){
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

    /**
     * Paints the row in its selected look: the metric colour as background with black text. It
     * does not change excitement_check.
     */
    private void enableExcitementMetricsColor(){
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

    /**
     * Each isDraw flag becomes true here only when its raw list is non-empty. No shown code sets
     * any of them back to false.
     */
    private void AddPerfornmanceMetricsDataForSession() {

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
        // Pie data is stored for all six metrics, even those without line data. An empty pie list
        // stores {0, 0, 0}.
        sessionData.setCurrentInterestPieChartData(getScorePieChart(getAffData.affData.listRawInterestPieChart));
        sessionData.setCurrentExcitementPieChartData(getScorePieChart(getAffData.affData.listRawExcitementPieChart));
        sessionData.setCurrentEngagementPieChartData(getScorePieChart(getAffData.affData.listRawEngagementPieChart));
        sessionData.setCurrentFocusPieChartData(getScorePieChart(getAffData.affData.listRawFocusPieChart));
        sessionData.setCurrentStressPieChartData(getScorePieChart(getAffData.affData.listRawStressPieChart));
        sessionData.setCurrentRelaxationPieChartData(getScorePieChart(getAffData.affData.listRawRelaxationPieChart));

        // size holds the length of the last non-empty list checked above, in the order engagement,
        // excitement, interest, focus, stress, relaxation. Each drawn list is then read at indices
        // 0 to size-1. Only non-empty lists assign size, so when all six are empty it keeps its
        // earlier value (0 on a fresh instance).
        if (size != 0) {
            tempdata = new float[6][size];

            for (int i = 0; i < 6; i++) {
                tempdata[i] = new float[size];
            }
            // Rows are fixed: 0 interest, 1 engagement, 2 excitement, 3 focus, 4 stress, 5
            // relaxation. This differs from the order the lists are checked above. Values are
            // scaled by 100, so 0.42 becomes 42. Rows for metrics with no data stay at 0.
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

            chart_comparescreen.setEnableInterest(isDrawInterest);
            chart_comparescreen.setEnableFocus(isDrawFocus);
            chart_comparescreen.setEnableExcitement(isDrawExcitement);
            chart_comparescreen.setEnableEngagement(isDrawEngagement);
            chart_comparescreen.setEnableStress(isDrawStress);
            chart_comparescreen.setEnableRelaxation(isDrawRelaxation);

            // The runnable reads the tempdata field when it runs, not when it is posted. If
            // tempdata is reassigned before then, the newer array is drawn.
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
        // Result order is {high, medium, low} in percent. A null or empty list returns all zeros,
        // which also avoids dividing by a zero total.
        float[] temp = {0.0f, 0.0f, 0.0f};
        if(listRaw == null || listRaw.size() == 0)
           return temp;

        int total = listRaw.size();
        int high = 0;
        int med = 0;
        int low = 0;

        // Bands: at or below 0.3 is low, above 0.3 up to 0.6 is medium, above 0.6 is high.
        // Example: 10 values with 2 above 0.6, 5 in the middle band and 3 at or below 0.3 give
        // {20, 50, 30}. A NaN fails every comparison and is counted nowhere, so the three shares
        // then sum to less than 100.
        for (int i = 0; i < total; i++) {
            if(listRaw.get(i) <= 0.3) {
                low++;
            } else if (listRaw.get(i) <= 0.6 && listRaw.get(i) > 0.3) {
                med++;
            } else if (listRaw.get(i) > 0.6) {
                high++;
            }
        }
        temp[0] = (high*100.0f) / total;
        temp[1] = (med*100.0f) / total;
        temp[2] = (low*100.0f) / total;

        return temp;
    }

    /**
     * This override is empty and does not call super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Rows with data get their metric colour and a black number. Rows without data turn dark grey,
     * and their number is hidden with INVISIBLE so the row layout does not shift. Both branches
     * attach the click listener, so every row stays tappable.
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

        // When no metric has data, the play control and its label are hidden along with showing
        // the low contact quality panels. Otherwise the reverse applies.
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
     * For rows with data, this only makes the number visible again. Their colours are left as
     * already set. Rows without data are reset to the dark grey look.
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
     * Mode 0 makes all six rows clickable. Mode 1 makes only rows whose metric has data clickable.
     * Any other mode changes nothing. View.setOnClickListener marks a view clickable, so a later
     * setOnClickListener call, as made in setActiveMetrics, undoes the false set here.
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
}

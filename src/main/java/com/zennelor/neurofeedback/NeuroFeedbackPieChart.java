/*
 * Shows a session's score split as a pie chart, styled for focus or relaxation according to the
 * MetricType extra. onCreate sets the layout, picks a score text size from the screen width, binds
 * the views, and then reads the extras and configures the PieGraph. This order matters because the
 * last step uses both the bound views and the chosen size. Metric 4 uses the focus score, data and
 * colors, and metric 6 uses the relaxation ones. The hardware Back key is ignored, so only the
 * on-screen back area closes the screen.
 */
package com.zennelor.neurofeedback;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zennelor.charts.PieGraph;
import com.zennelor.insightapp.R;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.Fonts.MontserratRegularTextView;

public class NeuroFeedbackPieChart extends Activity implements View.OnClickListener {

    private PieGraph neurofeedback_piechart_detail;
    RelativeLayout rl_neurofedback_piechart_backgroud;
    RelativeLayout rl_neurofeedback_piechart_back;
    /**
     * Slice values taken from the session data. They stay null unless a session arrives with
     * metric 4 or 6.
     */
    float[] data;
    /**
     * color1 to color3 are passed to the chart and match the backgrounds of the high, medium and
     * low legend views.
     */
    int color1 ;
    int color2 ;
    int color3 ;
    /**
     * This default holds only when the activity starts with no extras at all. If a Bundle lacks
     * the key, getInt returns 0, which falls to the default case and leaves the texts unset.
     */
    int Metrictype = 6;
    MontserratLightTextView tv_neurofeedback_piechart_score;
    MontserratRegularTextView tv_neurofeedback_piechart_scorename;
    MontserratLightTextView tv_neurofeedback_piechart_detail_title2;
    MontserratLightTextView tv_neuro_detail_high;
    MontserratLightTextView tv_neuro_detail_medium;
    MontserratLightTextView tv_neuro_detail_low;
    SessionData sessionData;
    Bundle bd;
    /**
     * The chart never sees this starting value, because setTextScoresSize always replaces it
     * before the chart reads it.
     */
    float textScoreSize = 30;
    int screenWidth = 720;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neurofeedback_piechart);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before getIntentValue, which passes textScoreSize to the chart.
        setTextScoresSize();
        // Views are bound after setContentView, because findViewById needs the layout, and before
        // getIntentValue fills them.
        init();
        getIntentValue();
    }
    private void init(){
        neurofeedback_piechart_detail = (PieGraph)findViewById(R.id.neurofeedback_piechart_detail);
        rl_neurofedback_piechart_backgroud = (RelativeLayout)findViewById(R.id.rl_neurofedback_piechart_backgroud);
        rl_neurofeedback_piechart_back = (RelativeLayout)findViewById(R.id.rl_neurofeedback_piechart_back);
        rl_neurofeedback_piechart_back.setOnClickListener(this);

        tv_neurofeedback_piechart_score = (MontserratLightTextView)findViewById(R.id.tv_neurofeedback_piechart_score);
        tv_neurofeedback_piechart_scorename = (MontserratRegularTextView)findViewById(R.id.tv_neurofeedback_piechart_scorename);
        tv_neurofeedback_piechart_detail_title2 = (MontserratLightTextView)findViewById(R.id.tv_neurofeedback_piechart_detail_title2);
        tv_neuro_detail_high = (MontserratLightTextView)findViewById(R.id.tv_neuro_detail_high);
        tv_neuro_detail_medium = (MontserratLightTextView)findViewById(R.id.tv_neuro_detail_medium);
        tv_neuro_detail_low = (MontserratLightTextView)findViewById(R.id.tv_neuro_detail_low);
    }
    /**
     * Chooses a size by pixel width: 720 or less gives 40, 721 to 1080 gives 50, and anything
     * wider gives 60. A 1080-pixel-wide screen therefore gets 50.
     */
    private void setTextScoresSize(){
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        if(screenWidth <= 720){
            textScoreSize = 40;
        }
        else if(screenWidth > 720 && screenWidth <= 1080){
            textScoreSize = 50;
        }
        else{
            textScoreSize = 60;
        }
    }
    private void getIntentValue(){
        // Reading the extras has its own try block, so a failure there is logged and the chart
        // setup below still runs with whatever was read.
        try{
            bd = getIntent().getExtras();
            if(bd != null){
                Metrictype = bd.getInt("MetricType");
                sessionData = (SessionData)bd.getSerializable("sessionData");
            }
        }
        catch (Exception e){
            Log.e("NeuroFeedbackPieChart","err: "+e.toString());
        }
        try {
            // Without session data, no text or background is set, and the chart gets the color and
            // data fields as they already are.
            if (sessionData != null) {
                switch (Metrictype) {
                    case 4:
                        int scoreFo = sessionData.getCurrentFocusScore();
                        data = sessionData.getCurrentFocusPieChartData();
                        color1 = ContextCompat.getColor(NeuroFeedbackPieChart.this, R.color.focusColor1);
                        color2 = ContextCompat.getColor(NeuroFeedbackPieChart.this, R.color.focusColor2);
                        color3 = ContextCompat.getColor(NeuroFeedbackPieChart.this, R.color.focusColor3);
                        tv_neurofeedback_piechart_scorename.setText("Focus");
                        tv_neurofeedback_piechart_detail_title2.setText("levels of Focus");
                        tv_neurofeedback_piechart_score.setText(scoreFo+"");
                        tv_neuro_detail_high.setBackgroundResource(R.color.focusColor1);
                        tv_neuro_detail_medium.setBackgroundResource(R.color.focusColor2);
                        tv_neuro_detail_low.setBackgroundResource(R.color.focusColor3);
                        rl_neurofedback_piechart_backgroud.setBackgroundResource(R.drawable.bg_focus_details);
                        break;
                    case 6:
                        int scoreRe = sessionData.getCurrentRelaxationScore();
                        data = sessionData.getCurrentRelaxationPieChartData();
                        color1 = ContextCompat.getColor(NeuroFeedbackPieChart.this, R.color.relaxationColor1);
                        color2 = ContextCompat.getColor(NeuroFeedbackPieChart.this, R.color.relaxationColor2);
                        color3 = ContextCompat.getColor(NeuroFeedbackPieChart.this, R.color.relaxationColor3);
                        tv_neurofeedback_piechart_scorename.setText("Relaxation");
                        tv_neurofeedback_piechart_detail_title2.setText("levels of Relaxation");
                        tv_neurofeedback_piechart_score.setText(scoreRe+"");
                        tv_neuro_detail_high.setBackgroundResource(R.color.relaxationColor1);
                        tv_neuro_detail_medium.setBackgroundResource(R.color.relaxationColor2);
                        tv_neuro_detail_low.setBackgroundResource(R.color.relaxationColor3);
                        rl_neurofedback_piechart_backgroud.setBackgroundResource(R.drawable.bg_relaxation_details);
                        break;
                    default:
                        break;
                }
            }
            // The chart is set up for every metric value, including ones that match no case. An
            // exception here is logged instead of ending the activity.
            neurofeedback_piechart_detail.setColors(color1, color2, color3);
            neurofeedback_piechart_detail.setMargin(25);
            neurofeedback_piechart_detail.setDrawBlurBackgound(true);
            neurofeedback_piechart_detail.setDrawWhiteBackground(false);
            neurofeedback_piechart_detail.setDrawScores(true);
            neurofeedback_piechart_detail.setTextScoresSize(textScoreSize);
            neurofeedback_piechart_detail.setData(data);
        }
        catch (Exception e){
            Log.e("neuroPieChart","err roi: "+e.toString());
        }
    }
    /**
     * This empty override swallows the Back key, so the user can leave only through the back area
     * handled in onClick.
     */
    @Override
    public void onBackPressed(){

    }

    @Override
    public void onClick(View v) {
        // In init, only the back area is registered with this listener.
        switch (v.getId()){
            case R.id.rl_neurofeedback_piechart_back:
                finish();
                // The left_in/right_out pair mirrors the right_in/left_out pair this package uses
                // when it opens screens.
                overridePendingTransition(R.anim.left_in,R.anim.right_out);
                break;
            default:
                break;
        }
    }
}

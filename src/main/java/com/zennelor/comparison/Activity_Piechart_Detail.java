/*
 * Shows a detail screen with one session metric as a pie chart, a score and a three-level color
 * legend. onCreate reads three intent extras: an int "MetricType", a String "dataType" and a
 * serialized SessionData. The metric code picks the score getter, pie data getter, color set,
 * titles and background; dataType picks the current, best or recent variant of that metric. The
 * text size is computed from the screen width before the PieGraph is configured and given its
 * data. The screen closes only through its on-screen back button, which finishes with a slide
 * animation.
 */
package com.zennelor.comparison;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennelor.charts.PieGraph;
import com.zennelor.insightapp.R;
import com.zennelor.sessiondetails.SessionData;

public class Activity_Piechart_Detail extends Activity implements View.OnClickListener {

	/**
	 * Chart view that receives the three slice colors, the display options and the data array at
	 * the end of onCreate.
	 */
	private PieGraph pieGraph_detail;
	/**
	 * ARGB ints for the high, medium and low slices, resolved from the same color resources used
	 * for the legend backgrounds; they stay 0 if the metric code is outside 0 to 5.
	 */
	int color1, color2, color3;
	TextView tv_detail_title, tv_detail_num, tv_title2, tv_detail_high, tv_detail_medium,
			tv_detail_low;
	SessionData sessionData;
	RelativeLayout rl_detail_backgroud, btn_detail_back;
	/**
	 * Pie slice values copied from SessionData; the field stays null when the metric code or
	 * dataType matches no branch.
	 */
	float[] data;
	/**
	 * Replaced by the "MetricType" extra: 0 Interest, 1 Excitement, 2 Engagement, 3 Focus, 4
	 * Stress, 5 Relaxation; any other value takes the default branch and leaves titles, colors and
	 * data unset.
	 */
	int Metrictype = -1;
	/**
	 * Both defaults are overwritten by setTextScoresSize before they are read, since every branch
	 * there assigns textScoreSize.
	 */
	int screenWidth = 720;
	float textScoreSize = 30.0f;
	String dataType = "current";
	Bundle bd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_piechart_detail);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Runs before the chart is configured so that textScoreSize already matches this device
		// when it is passed to the graph.
		setTextScoresSize();
		rl_detail_backgroud = (RelativeLayout) findViewById(R.id.rl_detail_backgroud);
		pieGraph_detail = (PieGraph) findViewById(R.id.piechart_detail);
		tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
		tv_detail_num = (TextView) findViewById(R.id.tv_detail_num);
		tv_title2 = (TextView) findViewById(R.id.tv_detail_title2);
		tv_detail_high = (TextView) findViewById(R.id.tv_detail_high);
		tv_detail_medium = (TextView) findViewById(R.id.tv_detail_medium);
		tv_detail_low = (TextView) findViewById(R.id.tv_detail_low);
		btn_detail_back = (RelativeLayout) findViewById(R.id.btn_piechartdetails_back);
		btn_detail_back.setOnClickListener(this);

		// The extras are required: the metric code, the dataType string and the SessionData are
		// all read from them, and dataType must be non-null because each case calls equals on it.
		bd = getIntent().getExtras();
		Metrictype = bd.getInt("MetricType");
		dataType = bd.getString("dataType");
		sessionData = (SessionData) bd.getSerializable("sessionData");
		// Stays 0 when dataType is none of "current", "best" or "recent", and the screen then
		// shows "0".
		int score = 0;
		// Every case follows the same pattern: choose score and data by dataType, then apply the
		// metric's three colors, two titles, the score text, the legend backgrounds and the page
		// background.
		switch (Metrictype) {
		case 0:
			if (dataType.equals("current")) {
				score = sessionData.getCurrentInterestScore();
				data = sessionData.getCurrentInterestPieChartData();
			} else if (dataType.equals("best")) {
				score = sessionData.getBestInterestScore();
				data = sessionData.getBestInterestPieChartData();
			} else if (dataType.equals("recent")) {
				score = sessionData.getRecentInterestScore();
				data = sessionData.getRecentInterestPieChartData();
			}
			// PieGraph takes resolved color ints, while the legend views below take the resource
			// ids, so both stay in step only because they name the same three resources.
			color1 = ContextCompat.getColor(Activity_Piechart_Detail.this, R.color.interestColor1);
			color2 = ContextCompat.getColor(Activity_Piechart_Detail.this, R.color.interestColor2);
			color3 = ContextCompat.getColor(Activity_Piechart_Detail.this, R.color.interestColor3);
			tv_detail_title.setText("Interest");
			tv_title2.setText("levels of Interest");
			// Concatenating with an empty string turns the int into text, so a score of 72 is
			// shown as "72".
			tv_detail_num.setText("" + score);
			tv_detail_high.setBackgroundResource(R.color.interestColor1);
			tv_detail_medium.setBackgroundResource(R.color.interestColor2);
			tv_detail_low.setBackgroundResource(R.color.interestColor3);
			rl_detail_backgroud.setBackgroundResource(R.drawable.bg_interest_details);
			break;
		case 1:
			if (dataType.equals("current")) {
				score = sessionData.getCurrentExcitementScore();
				data = sessionData.getCurrentExcitementPieChartData();
			} else if (dataType.equals("best")) {
				score = sessionData.getBestExcitementScore();
				data = sessionData.getBestExcitementPieChartData();
			} else if (dataType.equals("recent")) {
				score = sessionData.getRecentExcitementScore();
				data = sessionData.getRecentExcitementPieChartData();
			}
			color1 = ContextCompat
					.getColor(Activity_Piechart_Detail.this, R.color.excitementColor1);
			color2 = ContextCompat
					.getColor(Activity_Piechart_Detail.this, R.color.excitementColor2);
			color3 = ContextCompat
					.getColor(Activity_Piechart_Detail.this, R.color.excitementColor3);
			tv_detail_high.setBackgroundResource(R.color.excitementColor1);
			tv_detail_medium.setBackgroundResource(R.color.excitementColor2);
			tv_detail_low.setBackgroundResource(R.color.excitementColor3);
			tv_detail_title.setText("Excitement");
			tv_title2.setText("levels of Excitement");
			tv_detail_num.setText("" + score);
			rl_detail_backgroud.setBackgroundResource(R.drawable.bg_excitement_details);
			break;
		case 2:
			if (dataType.equals("current")) {
				score = sessionData.getCurrentEngagementScore();
				data = sessionData.getCurrentEngagementPieChartData();
			} else if (dataType.equals("best")) {
				score = sessionData.getBestEngagementScore();
				data = sessionData.getBestEngagementPieChartData();
			} else if (dataType.equals("recent")) {
				score = sessionData.getRecentEngagementScore();
				data = sessionData.getRecentEngagementPieChartData();
			}
			color1 = ContextCompat.getColor(Activity_Piechart_Detail.this, R.color.engagementColor1);
			color2 = ContextCompat.getColor(Activity_Piechart_Detail.this, R.color.engagementColor2);
			color3 = ContextCompat.getColor(Activity_Piechart_Detail.this, R.color.engagementColor3);
			tv_detail_title.setText("Engagement");
			tv_title2.setText("levels of Engagement");
			tv_detail_num.setText("" + score);
			tv_detail_high.setBackgroundResource(R.color.engagementColor1);
			tv_detail_medium.setBackgroundResource(R.color.engagementColor2);
			tv_detail_low.setBackgroundResource(R.color.engagementColor3);
			rl_detail_backgroud.setBackgroundResource(R.drawable.bg_engagement_details);
			break;
		case 3:
			if (dataType.equals("current")) {
				score = sessionData.getCurrentFocusScore();
				data = sessionData.getCurrentFocusPieChartData();
			} else if (dataType.equals("best")) {
				score = sessionData.getBestFocusScore();
				data = sessionData.getBestFocusPieChartData();
			} else if (dataType.equals("recent")) {
				score = sessionData.getRecentFocusScore();
				data = sessionData.getRecentFocusPieChartData();
			}
			color1 = ContextCompat.getColor(Activity_Piechart_Detail.this, R.color.focusColor1);
			color2 = ContextCompat.getColor(Activity_Piechart_Detail.this, R.color.focusColor2);
			color3 = ContextCompat.getColor(Activity_Piechart_Detail.this, R.color.focusColor3);
			tv_detail_title.setText("Focus");
			tv_title2.setText("levels of Focus");
			tv_detail_num.setText("" + score);
			tv_detail_high.setBackgroundResource(R.color.focusColor1);
			tv_detail_medium.setBackgroundResource(R.color.focusColor2);
			tv_detail_low.setBackgroundResource(R.color.focusColor3);
			rl_detail_backgroud.setBackgroundResource(R.drawable.bg_focus_details);
			break;
		case 4:
			if (dataType.equals("current")) {
				score = sessionData.getCurrentStressScore();
				data = sessionData.getCurrentStressPieChartData();
			} else if (dataType.equals("best")) {
				score = sessionData.getBestStressScore();
				data = sessionData.getBestStressPieChartData();
			} else if (dataType.equals("recent")) {
				score = sessionData.getRecentStressScore();
				data = sessionData.getRecentStressPieChartData();
			}
			color1 = ContextCompat.getColor(Activity_Piechart_Detail.this, R.color.stressColor1);
			color2 = ContextCompat.getColor(Activity_Piechart_Detail.this, R.color.stressColor2);
			color3 = ContextCompat.getColor(Activity_Piechart_Detail.this, R.color.stressColor3);
			tv_detail_title.setText("Stress");
			tv_title2.setText("levels of Stress");
			tv_detail_num.setText("" + score);
			tv_detail_high.setBackgroundResource(R.color.stressColor1);
			tv_detail_medium.setBackgroundResource(R.color.stressColor2);
			tv_detail_low.setBackgroundResource(R.color.stressColor3);
			rl_detail_backgroud.setBackgroundResource(R.drawable.bg_stress_details);
			break;
		case 5:
			if (dataType.equals("current")) {
				score = sessionData.getCurrentRelaxationScore();
				data = sessionData.getCurrentRelaxationPieChartData();
			} else if (dataType.equals("best")) {
				score = sessionData.getBestRelaxationScore();
				data = sessionData.getBestRelaxationPieChartData();
			} else if (dataType.equals("recent")) {
				score = sessionData.getRecentRelaxationScore();
				data = sessionData.getRecentRelaxationPieChartData();
			}
			color1 = ContextCompat
					.getColor(Activity_Piechart_Detail.this, R.color.relaxationColor1);
			color2 = ContextCompat
					.getColor(Activity_Piechart_Detail.this, R.color.relaxationColor2);
			color3 = ContextCompat
					.getColor(Activity_Piechart_Detail.this, R.color.relaxationColor3);
			tv_detail_title.setText("Relaxation");
			tv_title2.setText("levels of Relaxation");
			tv_detail_num.setText("" + score);
			tv_detail_high.setBackgroundResource(R.color.relaxationColor1);
			tv_detail_medium.setBackgroundResource(R.color.relaxationColor2);
			tv_detail_low.setBackgroundResource(R.color.relaxationColor3);
			rl_detail_backgroud.setBackgroundResource(R.drawable.bg_relaxation_details);
			break;
		default:
			break;

		}
		// Colors and drawing options are applied first, and the slice values are passed last.
		pieGraph_detail.setColors(color1, color2, color3);
		pieGraph_detail.setMargin(25);
		pieGraph_detail.setDrawBlurBackgound(true);
		pieGraph_detail.setDrawWhiteBackground(false);
		pieGraph_detail.setDrawScores(true);
		pieGraph_detail.setTextScoresSize(textScoreSize);
		pieGraph_detail.setData(data);
	}

	/**
	 * Picks the chart's score text size from the display width in pixels: 720 or less gives 35,
	 * 721 to 1080 gives 40, and wider gives 50. For example, a 1080-pixel-wide screen gets 40 and
	 * a 1440-pixel screen gets 50.
	 */
	private void setTextScoresSize() {
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		if (screenWidth <= 720) {
			textScoreSize = 35.0f;
		} else if (screenWidth > 720 && screenWidth <= 1080) {
			textScoreSize = 40.0f;
		} else {
			textScoreSize = 50.0f;
		}
	}

	@Override
	public void onClick(View view) {
		// The back layout is the only view registered with this listener, so other ids fall
		// through to the default branch.
		switch (view.getId()) {
		case R.id.btn_piechartdetails_back:
			// overridePendingTransition is called right after finish so that the left-in and
			// right-out animation replaces the default closing transition.
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);

			break;
		default:
			break;

		}
	}

	/**
	 * Because super.onBackPressed is not called, the system back key leaves the activity open.
	 */
	@Override
	public void onBackPressed() {
		// The hardware back key is ignored; the screen is closed via its back button.
	}
}

package com.zennelor.comparison;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.zennelor.charts.PieGraph;
import com.zennelor.home.OnScrollChangedInterface;
import com.zennelor.insightapp.R;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.Fonts.MontserratRegularTextView;

/**
 * Screen comparing the current session's score for one metric with that metric's best session, the
 * most recent session, the community average and the age-group average. It also draws pie charts
 * for the current, best and recent sessions. The views and sessionData are public fields that must
 * be bound before setData runs.
 */
public class Activity_PieChart_Compare extends Activity
		implements View.OnClickListener, OnScrollChangedInterface {

	public RelativeLayout rl_pie_recent, rl_pie_best,best_tag_2;

	public PieGraph pieCurrent, pieBest,pieRecent;

	public MontserratRegularTextView tv_current_metric;

	public MontserratRegularTextView tv_current_score;


	public MontserratRegularTextView tv_best_score_change;

	public MontserratRegularTextView tv_best_score;


	public MontserratRegularTextView tv_recent_score_change;

	public MontserratRegularTextView tv_recent_score;

	MontserratRegularTextView tv_playback_date;


	public MontserratLightTextView tv_playback_time;

	public MontserratRegularTextView tv_piechart_recent_time;

	public MontserratRegularTextView tv_piechart_recent_duration;


	public MontserratRegularTextView tv_piechart_best_time, tv_comunity_value,
			tv_age_value;


	public MontserratRegularTextView tv_piechart_best_duration;

	public MontserratLightTextView tv_tag2_best;


	RelativeLayout re_bg_current_metric;



	ImageView leftTagBest2,rightTagBest2;

	/**
	 * setData reads everything from this object. While it is null, setData returns early and every
	 * view keeps whatever it showed before.
	 */
	public SessionData sessionData;

	/**
	 * metricType selects the metric: 0 Interest, 1 Excitement, 2 Engagement, 3 Focus, 4 Stress, 5
	 * Relaxation. Any other value fills only the date and duration header and the recent-pie check
	 * after the switch. Scores, visibilities, tags and pies are then left as they were. The
	 * SessionData getters used here must not return null, because several of them are dereferenced
	 * with equals().
	 */
	private void setData(int metricType) {

		// This is the only null guard. Every view field is used without a check below.
		if (sessionData == null)
			return;

		tv_playback_date.setText(sessionData.getCurrentDateTime());
		tv_playback_time.setText(sessionData.getCurrentDuration());
		tv_piechart_recent_time.setText(sessionData.getRecentDateTime());
		tv_piechart_recent_duration.setText(sessionData.getRecentDuration());

		// The six cases repeat one pattern with different getters and colours. The per-metric
		// difference is that case 4 inverts the sign colouring. A change to one case usually has
		// to be made in all six.
		switch (metricType) {
		case 0:
			re_bg_current_metric
					.setBackgroundColor(ContextCompat.getColor(this,
							R.color.interestColor));
			tv_current_metric.setText("Interest");

			tv_current_score.setText("" + sessionData.getCurrentInterestScore());

			// Each change label shows current minus reference. Example: current 40 and best 55
			// gives -15. Current 60 and recent 52 gives +8.
			int bestDifInt = sessionData.getCurrentInterestScore()
					- sessionData.getBestInterestScore();
			int recentDifInt = sessionData.getCurrentInterestScore()
					- sessionData.getRecentInterestScore();

			tv_best_score.setText("" + sessionData.getBestInterestScore());
			// Zero counts as an increase, so an equal score shows "+0" in the increase colour. The
			// "+" is added by hand because int concatenation only produces a sign for negative
			// values.
			if (bestDifInt >= 0) {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_best_score_change.setText("+" + bestDifInt);
			} else {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_best_score_change.setText("" + bestDifInt);
			}

			tv_recent_score.setText("" + sessionData.getRecentInterestScore());
			if (recentDifInt >= 0) {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_recent_score_change.setText("+" + recentDifInt);
			} else {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_recent_score_change.setText("" + recentDifInt);
			}
			tv_piechart_best_time.setText(sessionData.getBestInterestDateTime());
			tv_piechart_best_duration.setText(sessionData
					.getBestInterestDuration());

			// This compares against the community average, not the user's own sessions. It uses
			// the same rules: at least zero shows "+n" in the increase colour, and below zero
			// shows the plain negative.
			int communityAVGDif = sessionData.getCurrentInterestScore()
					- sessionData.getCommunityAvarageInterest();
			if (communityAVGDif >= 0) {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_comunity_value.setText("+" + communityAVGDif);

			} else {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_comunity_value.setText("" + communityAVGDif);
			}

			// The age-group average follows the same sign and colour rule as the community
			// comparison.
			int ageAVGDif = sessionData.getCurrentInterestScore()
					- sessionData.getAgeGroupAvarageInterest();

			if (ageAVGDif >= 0) {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_age_value.setText("+" + ageAVGDif);

			} else {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));

				tv_age_value.setText("" + ageAVGDif);
			}

			// The best pie is shown only when all of these hold. Its data must not be empty
			// according to isPieChartDataEmpty, and getEegCount must be neither 0 nor 1. The best
			// date must be non-empty, and the best duration must not be exactly "00:00:00". The
			// duration test is an exact string match, so another zero format such as "0:00:00"
			// would still count as a real session.
			if (!isPieChartDataEmpty(sessionData.getBestInterestPieChartData())
					&& sessionData.getEegCount() != 0
					&& sessionData.getEegCount() != 1
					&& !sessionData.getBestInterestDateTime().equals("")
					&& !sessionData.getBestInterestDuration().equals("00:00:00")) {
				rl_pie_best.setVisibility(View.VISIBLE);
			} else {
				rl_pie_best.setVisibility(View.GONE);
			}
			// With an EEG count of 0 or 1, the recent pie is hidden before its data is checked.
			// Otherwise its visibility depends only on isPieChartDataEmpty here. The date and
			// duration check after the switch can still hide it.
			if (sessionData.getEegCount() == 0
					|| sessionData.getEegCount() ==1) {
				rl_pie_recent.setVisibility(View.GONE);
			} else {
				if (isPieChartDataEmpty(sessionData
						.getRecentInterestPieChartData())) {
					rl_pie_recent.setVisibility(View.GONE);
				} else {
					rl_pie_recent.setVisibility(View.VISIBLE);
				}
			}

			// All three pies get data even when their containers were just set to GONE. A
			// container made visible later therefore shows this metric's slices, not stale ones.
			// The last argument must equal this case's metricType, so the palette matches the
			// header colour.
			setDataForPieCharts(
					sessionData.getCurrentInterestPieChartData(),
					sessionData.getBestInterestPieChartData(),
					sessionData.getRecentInterestPieChartData(), 0);
			// An empty tag string hides the whole tag group. Otherwise the group is shown and
			// styled, and its text is set below.
			if (!sessionData.getTag_2_best_interest().equals(""))
			{
				best_tag_2.setVisibility(View.VISIBLE);
				// Utilities.isDefaultTag picks the styling: the pink drawables with the red
				// colour, or the black drawables with the black colour. The left piece, right
				// piece and label background must be switched together, or the tag is drawn in
				// mixed colours.
				if(Utilities.isDefaultTag(sessionData.getTag_2_best_interest()))
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_pink);
					rightTagBest2
							.setBackgroundResource(R.drawable.tag_right_pink);
					tv_tag2_best.setBackgroundResource(R.color.tag_red_color);
				}
				else
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_black);
					rightTagBest2.setBackgroundResource(R.drawable.tag_right_black);
					tv_tag2_best.setBackgroundResource(R.color.tag_black_color);
				}
				// The raw tag value only drives the visibility and styling decisions. The
				// displayed text is Utilities.convertActionName's result for it.
				tv_tag2_best.setText(Utilities.convertActionName(sessionData.getTag_2_best_interest()));
			}
			else
			{
				best_tag_2.setVisibility(View.GONE);
			}
			break;
		case 1:
			re_bg_current_metric
					.setBackgroundColor(ContextCompat.getColor(this,
							R.color.excitementColor));

			tv_current_metric.setText("Excitement");
			tv_current_score.setText(""
					+ sessionData.getCurrentExcitementScore());

			int bestDifEx = sessionData.getCurrentExcitementScore()
					- sessionData.getBestExcitementScore();
			int recentDifEx = sessionData.getCurrentExcitementScore()
					- sessionData.getRecentExcitementScore();

			tv_best_score.setText("" + sessionData.getBestExcitementScore());
			if (bestDifEx >= 0) {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));

				tv_best_score_change.setText("+" + bestDifEx);
			} else {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));

				tv_best_score_change.setText("" + bestDifEx);
			}

			tv_recent_score.setText("" + sessionData.getRecentExcitementScore());

			if (recentDifEx >= 0) {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_recent_score_change.setText("+" + recentDifEx);
			} else {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));

				tv_recent_score_change.setText("" + recentDifEx);
			}

			tv_piechart_best_time.setText(sessionData
					.getBestExcitementDateTime());
			tv_piechart_best_duration.setText(sessionData
					.getBestExcitementDuration());

			int communityAVGDifEx = sessionData.getCurrentExcitementScore()
					- sessionData.getCommunityAvarageExcitement();
			if (communityAVGDifEx >= 0) {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_comunity_value.setText("+" + communityAVGDifEx);
			} else {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_comunity_value.setText("" + communityAVGDifEx);
			}

			int ageAVGDifEx = sessionData.getCurrentExcitementScore()
					- sessionData.getAgeGroupAvarageExcitement();
			if (ageAVGDifEx >= 0) {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_age_value.setText("+" + ageAVGDifEx);
			} else {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_age_value.setText("" + ageAVGDifEx);
			}

			if (!isPieChartDataEmpty(sessionData
					.getBestExcitementPieChartData())
					&& sessionData.getEegCount() != 0
					&& sessionData.getEegCount() != 1
					&& !sessionData.getBestExcitementDateTime().equals("")
					&& !sessionData.getBestExcitementDuration().equals("00:00:00")) {
				rl_pie_best.setVisibility(View.VISIBLE);
			} else {
				rl_pie_best.setVisibility(View.GONE);
			}

			if (sessionData.getEegCount() == 0|| sessionData.getEegCount() ==1) {
				rl_pie_recent.setVisibility(View.GONE);
			} else {
				if (isPieChartDataEmpty(sessionData
						.getRecentExcitementPieChartData())) {
					rl_pie_recent.setVisibility(View.GONE);
				} else {
					rl_pie_recent.setVisibility(View.VISIBLE);
				}
			}

			setDataForPieCharts(sessionData
					.getCurrentExcitementPieChartData(), sessionData
					.getBestExcitementPieChartData(), sessionData
					.getRecentExcitementPieChartData(), 1);
			if(!sessionData.getTag_2_best_excitement().equals("")) {
				best_tag_2.setVisibility(View.VISIBLE);
				if(Utilities.isDefaultTag(sessionData.getTag_2_best_excitement()))
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_pink);
					rightTagBest2
							.setBackgroundResource(R.drawable.tag_right_pink);
					tv_tag2_best.setBackgroundResource(R.color.tag_red_color);
				}
				else
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_black);
					rightTagBest2.setBackgroundResource(R.drawable.tag_right_black);
					tv_tag2_best.setBackgroundResource(R.color.tag_black_color);
				}
				tv_tag2_best.setText(Utilities.convertActionName(sessionData.getTag_2_best_excitement()));
			}
			else
			{
				best_tag_2.setVisibility(View.GONE);
			}
			break;
		case 2:
			re_bg_current_metric
					.setBackgroundColor(ContextCompat.getColor(this,
							R.color.engagementColor));

			tv_current_metric.setText("Engagement");
			tv_current_score.setText(""
					+ sessionData.getCurrentEngagementScore());

			int bestDifEn = sessionData.getCurrentEngagementScore()
					- sessionData.getBestEngagementScore();
			int recentDifEn = sessionData.getCurrentEngagementScore()
					- sessionData.getRecentEngagementScore();

			tv_best_score.setText("" + sessionData.getBestEngagementScore());

			if (bestDifEn >= 0) {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_best_score_change.setText("+" + bestDifEn);
			} else {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));

				tv_best_score_change.setText("" + bestDifEn);
			}

			tv_recent_score.setText("" + sessionData.getRecentEngagementScore());

			if (recentDifEn >= 0) {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_recent_score_change.setText("+" + recentDifEn);
			} else {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_recent_score_change.setText("" + recentDifEn);
			}

			tv_piechart_best_time.setText(sessionData
					.getBestEngagementDateTime());
			tv_piechart_best_duration.setText(sessionData
					.getBestEngagementDuration());

			int communityAVGDifEn = sessionData.getCurrentEngagementScore()
					- sessionData.getCommunityAvarageEngagement();
			if (communityAVGDifEn >= 0) {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_comunity_value.setText("+" + communityAVGDifEn);
			} else {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_comunity_value.setText("" + communityAVGDifEn);
			}

			int ageAVGDifEn = sessionData.getCurrentEngagementScore()
					- sessionData.getAgeGroupAvarageEngagement();
			if (ageAVGDifEn >= 0) {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_age_value.setText("+" + ageAVGDifEn);

			} else {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));

				tv_age_value.setText("" + ageAVGDifEn);
			}

			if (!isPieChartDataEmpty(sessionData
					.getBestEngagementPieChartData())
					&& sessionData.getEegCount() != 0
					&& sessionData.getEegCount() != 1
					&& !sessionData.getBestEngagementDateTime().equals("")
					&& !sessionData.getBestEngagementDuration().equals("00:00:00")) {
				rl_pie_best.setVisibility(View.VISIBLE);
			} else {
				rl_pie_best.setVisibility(View.GONE);
			}

			if (sessionData.getEegCount() == 0|| sessionData.getEegCount() ==1) {
				rl_pie_recent.setVisibility(View.GONE);
			} else {
				if (isPieChartDataEmpty(sessionData
						.getRecentEngagementPieChartData())) {
					rl_pie_recent.setVisibility(View.GONE);
				} else {
					rl_pie_recent.setVisibility(View.VISIBLE);
				}
			}

			setDataForPieCharts(sessionData
					.getCurrentEngagementPieChartData(), sessionData
					.getBestEngagementPieChartData(), sessionData
					.getRecentEngagementPieChartData(), 2);
			if(!sessionData.getTag_2_best_engagement().equals("")) {
				best_tag_2.setVisibility(View.VISIBLE);
				if(Utilities.isDefaultTag(sessionData.getTag_2_best_engagement()))
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_pink);
					rightTagBest2
							.setBackgroundResource(R.drawable.tag_right_pink);
					tv_tag2_best.setBackgroundResource(R.color.tag_red_color);
				}
				else
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_black);
					rightTagBest2.setBackgroundResource(R.drawable.tag_right_black);
					tv_tag2_best.setBackgroundResource(R.color.tag_black_color);
				}
				tv_tag2_best.setText(Utilities.convertActionName(sessionData.getTag_2_best_engagement()));
			}
			else
			{
				best_tag_2.setVisibility(View.GONE);
			}
			break;
		case 3:
			re_bg_current_metric.setBackgroundColor(ContextCompat.getColor(
					this, R.color.focusColor));
			tv_current_metric.setText("Focus");
			tv_current_score.setText("" + sessionData.getCurrentFocusScore());

			int bestDifFo = sessionData.getCurrentFocusScore()
					- sessionData.getBestFocusScore();
			int recentDifFo = sessionData.getCurrentFocusScore()
					- sessionData.getRecentFocusScore();

			tv_best_score.setText("" + sessionData.getBestFocusScore());
			if (bestDifFo >= 0) {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_best_score_change.setText("+" + bestDifFo);
			} else {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_best_score_change.setText("" + bestDifFo);
			}

			tv_recent_score.setText("" + sessionData.getRecentFocusScore());

			if (recentDifFo >= 0) {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));

				tv_recent_score_change.setText("+" + recentDifFo);
			} else {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));

				tv_recent_score_change.setText("" + recentDifFo);
			}
			tv_piechart_best_time.setText(sessionData.getBestFocusDateTime());
			tv_piechart_best_duration.setText(sessionData
					.getBestFocusDuration());

			int communityAVGDifFo = sessionData.getCurrentFocusScore()
					- sessionData.getCommunityAvarageFocus();
			if (communityAVGDifFo >= 0) {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_comunity_value.setText("+" + communityAVGDifFo);
			} else {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_comunity_value.setText("" + communityAVGDifFo);
			}
			int ageAVGDifFo = sessionData.getCurrentFocusScore()
					- sessionData.getAgeGroupAvarageFocus();

			if (ageAVGDifFo >= 0) {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_age_value.setText("+" + ageAVGDifFo);

			} else {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));

				tv_age_value.setText("" + ageAVGDifFo);
			}

			if (!isPieChartDataEmpty(sessionData.getBestFocusPieChartData())
					&& sessionData.getEegCount() != 0
					&& sessionData.getEegCount() != 1
					&& !sessionData.getBestFocusDateTime().equals("")
					&& !sessionData.getBestFocusDuration().equals("00:00:00")) {
				rl_pie_best.setVisibility(View.VISIBLE);
			} else {
				rl_pie_best.setVisibility(View.GONE);
			}

			if (sessionData.getEegCount() == 0|| sessionData.getEegCount() ==1) {
				rl_pie_recent.setVisibility(View.GONE);
			} else {
				if (isPieChartDataEmpty(sessionData
						.getRecentFocusPieChartData())) {
					rl_pie_recent.setVisibility(View.GONE);
				} else {
					rl_pie_recent.setVisibility(View.VISIBLE);
				}
			}

			setDataForPieCharts(sessionData.getCurrentFocusPieChartData(),
					sessionData.getBestFocusPieChartData(),
					sessionData.getRecentFocusPieChartData(), 3);
			if(!sessionData.getTag_2_best_focus().equals("")) {
				best_tag_2.setVisibility(View.VISIBLE);
				if(Utilities.isDefaultTag(sessionData.getTag_2_best_focus()))
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_pink);
					rightTagBest2
							.setBackgroundResource(R.drawable.tag_right_pink);
					tv_tag2_best.setBackgroundResource(R.color.tag_red_color);
				}
				else
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_black);
					rightTagBest2.setBackgroundResource(R.drawable.tag_right_black);
					tv_tag2_best.setBackgroundResource(R.color.tag_black_color);
				}
				tv_tag2_best.setText(Utilities.convertActionName(sessionData.getTag_2_best_focus()));
			}
			else
			{
				best_tag_2.setVisibility(View.GONE);
			}
			break;
		case 4:
			re_bg_current_metric.setBackgroundColor(ContextCompat.getColor(
					this, R.color.stressColor));

			tv_current_metric.setText("Stress");
			tv_current_score.setText("" + sessionData.getCurrentStressScore());

			int bestDifStr = sessionData.getCurrentStressScore()
					- sessionData.getBestStressScore();
			int recentDifStr = sessionData.getCurrentStressScore()
					- sessionData.getRecentStressScore();

			// The best score is written as is. Only its change label follows the inverted
			// colouring below.
			tv_best_score.setText("" + sessionData.getBestStressScore());

			// Lower stress is better, so a negative difference gets the increase colour
			if (bestDifStr < 0) {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_best_score_change.setText("" + bestDifStr);
			} else {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_best_score_change.setText("+" + bestDifStr);
			}

			tv_recent_score.setText("" + sessionData.getRecentStressScore());
			// The recent comparison uses the same inverted rule as the best comparison. A zero
			// difference lands in the else branch and shows "+0" in the decrease colour, while
			// other metrics show "+0" in the increase colour.
			if (recentDifStr < 0) {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_recent_score_change.setText("" + recentDifStr);
			} else {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_recent_score_change.setText("+" + recentDifStr);
			}
			tv_piechart_best_time.setText(sessionData.getBestStressDateTime());
			tv_piechart_best_duration.setText(sessionData
					.getBestStressDuration());

			int communityAVGDifSt = sessionData.getCurrentStressScore()
					- sessionData.getCommunityAvarageStress();
			// Stress against the community average is also inverted. Example: current 30 and
			// average 45 gives -15 in the increase colour.
			if (communityAVGDifSt < 0) {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_comunity_value.setText("" + communityAVGDifSt);
			} else {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_comunity_value.setText("+" + communityAVGDifSt);
			}

			int ageAVGDifSt = sessionData.getCurrentStressScore()
					- sessionData.getAgeGroupAvarageStress();
			// Stress against the age-group average is inverted too. Any non-negative difference
			// gets "+" and the decrease colour.
			if (ageAVGDifSt < 0) {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_age_value.setText("" + ageAVGDifSt);
			} else {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_age_value.setText("+" + ageAVGDifSt);
			}

			if (!isPieChartDataEmpty(sessionData.getBestStressPieChartData())
					&& sessionData.getEegCount() != 0
					&& sessionData.getEegCount() != 1
					&& !sessionData.getBestStressDateTime().equals("")
					&& !sessionData.getBestStressDuration().equals("00:00:00")) {
				rl_pie_best.setVisibility(View.VISIBLE);
			} else {
				rl_pie_best.setVisibility(View.GONE);

			}

			if (sessionData.getEegCount() == 0
					|| sessionData.getEegCount() == 1) {
				rl_pie_recent.setVisibility(View.GONE);
			} else {
				if (isPieChartDataEmpty(sessionData
						.getRecentStressPieChartData())) {
					rl_pie_recent.setVisibility(View.GONE);
				} else {
					rl_pie_recent.setVisibility(View.VISIBLE);
				}
			}

			setDataForPieCharts(sessionData.getCurrentStressPieChartData(),
					sessionData.getBestStressPieChartData(),
					sessionData.getRecentStressPieChartData(), 4);
			if(!sessionData.getTag_2_best_stress().equals("")) {
				best_tag_2.setVisibility(View.VISIBLE);
				if(Utilities.isDefaultTag(sessionData.getTag_2_best_stress()))
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_pink);
					rightTagBest2
							.setBackgroundResource(R.drawable.tag_right_pink);
					tv_tag2_best.setBackgroundResource(R.color.tag_red_color);
				}
				else
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_black);
					rightTagBest2.setBackgroundResource(R.drawable.tag_right_black);
					tv_tag2_best.setBackgroundResource(R.color.tag_black_color);
				}
				tv_tag2_best.setText(Utilities.convertActionName(sessionData.getTag_2_best_stress()));
			}
			else
			{
				best_tag_2.setVisibility(View.GONE);
			}
			break;
		case 5:
			re_bg_current_metric.setBackgroundColor(ContextCompat.getColor(
					this, R.color.relaxationColor));
			tv_current_metric.setText("Relaxation");
			tv_current_score.setText(""
					+ sessionData.getCurrentRelaxationScore());

			int bestDifRe = sessionData.getCurrentRelaxationScore()
					- sessionData.getBestRelaxationScore();
			int recentDifRe = sessionData.getCurrentRelaxationScore()
					- sessionData.getRecentRelaxationScore();

			tv_best_score.setText("" + sessionData.getBestRelaxationScore());
			if (bestDifRe >= 0) {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_best_score_change.setText("+" + bestDifRe);
			} else {
				tv_best_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_best_score_change.setText("" + bestDifRe);
			}

			tv_recent_score.setText("" + sessionData.getRecentRelaxationScore());

			if (recentDifRe >= 0) {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_recent_score_change.setText("+" + recentDifRe);
			} else {
				tv_recent_score_change.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_recent_score_change.setText("" + recentDifRe);
			}

			tv_piechart_best_time.setText(sessionData
					.getBestRelaxationDateTime());
			tv_piechart_best_duration.setText(sessionData
					.getBestRelaxationDuration());

			int communityAVGDifRe = sessionData.getCurrentRelaxationScore()
					- sessionData.getCommunityAvarageRelaxation();
			if (communityAVGDifRe >= 0) {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_comunity_value.setText("+" + communityAVGDifRe);
			} else {
				tv_comunity_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_comunity_value.setText("" + communityAVGDifRe);
			}
			int ageAVGDifRe = sessionData.getCurrentRelaxationScore()
					- sessionData.getAgeGroupAvarageRelaxation();

			if (ageAVGDifRe >= 0) {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.increaseColor));
				tv_age_value.setText("+" + ageAVGDifRe);
			} else {
				tv_age_value.setTextColor(ContextCompat.getColor(
						getApplicationContext(), R.color.descreaseColor));
				tv_age_value.setText("" + ageAVGDifRe);

			}

			if (!isPieChartDataEmpty(sessionData
					.getBestRelaxationPieChartData())
					&& sessionData.getEegCount() != 0
					&& sessionData.getEegCount() != 1
					&& !sessionData.getBestRelaxationDateTime().equals("")
					&& !sessionData.getBestRelaxationDuration().equals("00:00:00")) {
				rl_pie_best.setVisibility(View.VISIBLE);
			} else {
				rl_pie_best.setVisibility(View.GONE);
			}

			if (sessionData.getEegCount() == 0|| sessionData.getEegCount() ==1) {
				rl_pie_recent.setVisibility(View.GONE);
			} else {
				if (isPieChartDataEmpty(sessionData
						.getRecentRelaxationPieChartData())) {
					rl_pie_recent.setVisibility(View.GONE);
				} else {
					rl_pie_recent.setVisibility(View.VISIBLE);
				}
			}

			setDataForPieCharts(sessionData
					.getCurrentRelaxationPieChartData(), sessionData
					.getBestRelaxationPieChartData(), sessionData
					.getRecentRelaxationPieChartData(), 5);
			if(!sessionData.getTag_2_best_relaxation().equals("")) {
				best_tag_2.setVisibility(View.VISIBLE);
				if(Utilities.isDefaultTag(sessionData.getTag_2_best_relaxation()))
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_pink);
					rightTagBest2
							.setBackgroundResource(R.drawable.tag_right_pink);
				tv_tag2_best.setBackgroundResource(R.color.tag_red_color);
				}
				else
				{
					leftTagBest2.setBackgroundResource(R.drawable.tag_left_black);
					rightTagBest2.setBackgroundResource(R.drawable.tag_right_black);
					tv_tag2_best.setBackgroundResource(R.color.tag_black_color);
				}
				tv_tag2_best.setText(Utilities.convertActionName(sessionData.getTag_2_best_relaxation()));
			}
			else
			{
				best_tag_2.setVisibility(View.GONE);
			}
			break;

		// An unknown metricType updates nothing metric-specific. The header text stays, and the
		// pie and score views keep their previous state.
		default:
			break;
		}
		// This check runs for every metricType, including the default case. It can only hide the
		// recent pie, never show it. It must stay after the switch, or the VISIBLE set inside a
		// case would override it. An empty recent date, or a recent duration of exactly
		// "00:00:00", hides the pie even when its data is present.
		if (sessionData.getRecentDateTime().equals("")
				|| sessionData.getRecentDuration().equals("00:00:00")) {
			rl_pie_recent.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies one three-colour palette to the current, best and recent pies, then hands each pie
	 * its data array. The arrays go to PieGraph.setData unchanged, and their emptiness is not
	 * checked here.
	 */
	private void setDataForPieCharts(float[] currentData, float[] bestData,
			float[] recentData, int metricType) {
		// The interest palette is loaded first as the fallback. A metricType outside 0 to 5
		// therefore still draws with the interest colours instead of uninitialised ones. Case 0
		// re-reads the same values.
		int color1 = ContextCompat.getColor(this, R.color.interestColor1);
		int color2 = ContextCompat.getColor(this, R.color.interestColor2);
		int color3 = ContextCompat.getColor(this, R.color.interestColor3);
		switch (metricType) {
		case 0:
			color1 = ContextCompat.getColor(this, R.color.interestColor1);
			color2 = ContextCompat.getColor(this, R.color.interestColor2);
			color3 = ContextCompat.getColor(this, R.color.interestColor3);

			break;
		case 1:

			color1 = ContextCompat.getColor(this, R.color.excitementColor1);
			color2 = ContextCompat.getColor(this, R.color.excitementColor2);
			color3 = ContextCompat.getColor(this, R.color.excitementColor3);

			break;
		case 2:
			color1 = ContextCompat.getColor(this, R.color.engagementColor1);
			color2 = ContextCompat.getColor(this, R.color.engagementColor2);
			color3 = ContextCompat.getColor(this, R.color.engagementColor3);

			break;
		case 3:
			color1 = ContextCompat.getColor(this, R.color.focusColor1);
			color2 = ContextCompat.getColor(this, R.color.focusColor2);
			color3 = ContextCompat.getColor(this, R.color.focusColor3);

			break;
		case 4:
			color1 = ContextCompat.getColor(this, R.color.stressColor1);
			color2 = ContextCompat.getColor(this, R.color.stressColor2);
			color3 = ContextCompat.getColor(this, R.color.stressColor3);

			break;
		case 5:
			color1 = ContextCompat.getColor(this, R.color.relaxationColor1);
			color2 = ContextCompat.getColor(this, R.color.relaxationColor2);
			color3 = ContextCompat.getColor(this, R.color.relaxationColor3);

			break;
		default:
			break;
		}
		// All three pies share the same colours, so a slice at a given position means the same
		// thing in each chart. Each pie's colours and background flags are set before its data is
		// passed in.
		pieCurrent.setColors(color1, color2, color3); // set the color
		// for the
		// slices
		pieCurrent.setDrawBlurBackgound(true);
		pieCurrent.setDrawWhiteBackground(false);
		// The current pie always gets data. Its container is not hidden anywhere in setData.
		pieCurrent.setData(currentData);

		pieBest.setColors(color1, color2, color3); // set the color for the
		// slices
		pieBest.setDrawBlurBackgound(true);
		pieBest.setDrawWhiteBackground(false);
		// The best pie gets data whether or not rl_pie_best is visible. Hiding the container does
		// not clear it.
		pieBest.setData(bestData);

		pieRecent.setColors(color1, color2, color3); // set the color for
		// the slices
		pieRecent.setDrawBlurBackgound(true);
		pieRecent.setDrawWhiteBackground(false);
		// The recent pie is filled even when setData hid rl_pie_recent because of the EEG count,
		// the date or the duration.
		pieRecent.setData(recentData);

	}

}

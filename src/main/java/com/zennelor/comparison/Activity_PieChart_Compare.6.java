package com.zennelor.comparison;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import com.zennelor.home.OnScrollChangedInterface;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.utils.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows current, best, recent and community pie charts for each metric, and swaps them for
 * low-contact-quality banners when a metric has nothing to draw.
 */
public class Activity_PieChart_Compare extends Activity implements
        View.OnClickListener,OnScrollChangedInterface {

    private RelativeLayout rl_pie_curent;
    RelativeLayout rl_pie_community;
    private RelativeLayout rl_low_contact_quality,rl_low_contact_quality_piechart;
    public boolean interest_check, excitement_check, engagement_check, focus_check, stress_check, relaxation_check;
    public RelativeLayout rl_pie_best,rl_pie_recent;
    public SessionData sessionData;
    /**
     * One flag per metric. checkQualityGraph reads them to decide whether any chart was drawn.
     */
    boolean isDrawInterest=false;
    boolean isDrawExcitement= false;
    boolean isDrawEngagement= false;
    boolean isDrawFocus= false;
    boolean isDrawStress= false;
    boolean isDrawRelaxation= false;
    private void checkQualityGraph()
    {
        // Does nothing until all six metrics have been checked, so earlier calls leave the banner
        // as it is. After that, the banner shows only if no metric is drawn.
        if (interest_check && excitement_check && engagement_check && focus_check && stress_check && relaxation_check)
        {
            rl_low_contact_quality.setVisibility(View.INVISIBLE);
            if(isDrawInterest || isDrawExcitement||isDrawEngagement ||isDrawFocus||isDrawStress ||isDrawRelaxation)
            {
                rl_low_contact_quality.setVisibility(View.INVISIBLE);
            }else
            rl_low_contact_quality.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets panel visibility for one metric: chart panels when isDraw is set, otherwise every chart
     * panel is hidden and the quality banners take their place.
     */
    private void checkQualityPiechart(boolean isDraw, boolean isCheck, int metricType)
    {
        if(isDraw)
        {
            // Codes here are 0 interest, 1 excitement, 2 engagement, 3 focus, 4 stress and 5
            // relaxation. Any other code leaves the best and recent panels as they were.
            switch (metricType)
            {
                case 0://interest
                    // The best chart needs non-empty data, an EEG count other than 0 or 1, a set
                    // date and a duration other than "00:00:00". The date and duration getters
                    // must not return null, or equals throws.
                    if(!isPieChartDataEmpty(sessionData.getBestInterestPieChartData())&&(sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1)&&( !sessionData.getBestInterestDateTime().equals("")&&!sessionData.getBestInterestDuration().equals("00:00:00")))
                        rl_pie_best.setVisibility(View.VISIBLE);
                    else rl_pie_best.setVisibility(View.GONE);

                    // The recent chart uses one shared date and duration for every metric; only
                    // the pie data differs per case.
                    if(!isPieChartDataEmpty(sessionData.getRecentInterestPieChartData())&&(!sessionData.getRecentDateTime().equals("")&&!sessionData.getRecentDuration().equals("00:00:00")&&sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1))
                        rl_pie_recent.setVisibility(View.VISIBLE);
                    else rl_pie_recent.setVisibility(View.GONE);
                    break;
                case 1://Excitement
                    if(!isPieChartDataEmpty(sessionData.getBestExcitementPieChartData())&&(sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1)&&(!sessionData.getBestExcitementDateTime().equals("")&&!sessionData.getBestExcitementDuration().equals("00:00:00")))
                        rl_pie_best.setVisibility(View.VISIBLE);
                    else rl_pie_best.setVisibility(View.GONE);

                    if(!isPieChartDataEmpty(sessionData.getRecentExcitementPieChartData())&&(!sessionData.getRecentDateTime().equals("")&&!sessionData.getRecentDuration().equals("00:00:00")&&sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1))
                        rl_pie_recent.setVisibility(View.VISIBLE);
                    else rl_pie_recent.setVisibility(View.GONE);
                    break;
                case 2://Engagement
                    if(!isPieChartDataEmpty(sessionData.getBestEngagementPieChartData())&&(sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1)&&(!sessionData.getBestEngagementDateTime().equals("")&&!sessionData.getBestEngagementDuration().equals("00:00:00")))
                        rl_pie_best.setVisibility(View.VISIBLE);
                    else rl_pie_best.setVisibility(View.GONE);

                    if(!isPieChartDataEmpty(sessionData.getRecentEngagementPieChartData())&&(!sessionData.getRecentDateTime().equals("")&&!sessionData.getRecentDuration().equals("00:00:00")&&sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1))
                        rl_pie_recent.setVisibility(View.VISIBLE);
                    else rl_pie_recent.setVisibility(View.GONE);
                    break;
                case 3://focus
                    if(!isPieChartDataEmpty(sessionData.getBestFocusPieChartData())&&(sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1)&&(!sessionData.getBestFocusDateTime().equals("")&&!sessionData.getBestFocusDuration().equals("00:00:00")))
                        rl_pie_best.setVisibility(View.VISIBLE);
                    else rl_pie_best.setVisibility(View.GONE);

                    if(!isPieChartDataEmpty(sessionData.getRecentFocusPieChartData())&&(!sessionData.getRecentDateTime().equals("")&&!sessionData.getRecentDuration().equals("00:00:00")&&sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1))
                        rl_pie_recent.setVisibility(View.VISIBLE);
                    else rl_pie_recent.setVisibility(View.GONE);
                    break;
                case 4://Stress
                    if(!isPieChartDataEmpty(sessionData.getBestStressPieChartData())&&(sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1)&&(!sessionData.getBestStressDateTime().equals("")&&!sessionData.getBestStressDuration().equals("00:00:00")))
                        rl_pie_best.setVisibility(View.VISIBLE);
                    else rl_pie_best.setVisibility(View.GONE);

                    if(!isPieChartDataEmpty(sessionData.getRecentStressPieChartData())&&(!sessionData.getRecentDateTime().equals("")&&!sessionData.getRecentDuration().equals("00:00:00")&&sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1))
                        rl_pie_recent.setVisibility(View.VISIBLE);
                    else rl_pie_recent.setVisibility(View.GONE);
                    break;
                case 5://Relaxation
                    if(!isPieChartDataEmpty(sessionData.getBestRelaxationPieChartData())&&(sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1)&&(!sessionData.getBestRelaxationDateTime().equals("")&&!sessionData.getBestRelaxationDuration().equals("00:00:00")))
                        rl_pie_best.setVisibility(View.VISIBLE);
                    else rl_pie_best.setVisibility(View.GONE);

                    if(!isPieChartDataEmpty(sessionData.getRecentRelaxationPieChartData())&&(!sessionData.getRecentDateTime().equals("")&&!sessionData.getRecentDuration().equals("00:00:00")&&sessionData.getEegCount() !=0 && sessionData.getEegCount()!=1))
                        rl_pie_recent.setVisibility(View.VISIBLE);
                    else rl_pie_recent.setVisibility(View.GONE);
                    break;
            }



            // The current and community charts show whenever isDraw is set, whatever the best and
            // recent checks decided.
            rl_pie_curent.setVisibility(View.VISIBLE);
            rl_pie_community.setVisibility(View.VISIBLE);
            rl_low_contact_quality.setVisibility(View.INVISIBLE);
            rl_low_contact_quality_piechart.setVisibility(View.INVISIBLE);
        }
        else
        {
            rl_pie_curent.setVisibility(View.GONE);
            rl_pie_best.setVisibility(View.GONE);
            rl_pie_recent.setVisibility(View.GONE);
            rl_pie_community.setVisibility(View.GONE);

            // isCheck governs only the general low-contact banner. The pie-specific banner always
            // shows when nothing is drawn.
            if(isCheck)
            {
                rl_low_contact_quality.setVisibility(View.INVISIBLE);

            }else
                rl_low_contact_quality.setVisibility(View.VISIBLE);

            rl_low_contact_quality_piechart.setVisibility(View.VISIBLE);
        }


    }
    /*
    * This function use for split duration when get from report
    * typeMetric là metric hiện tại
    * get duration via start sample and end sample; the last matching record wins
    * */
    private int setDurationMetricVer3(JSONObject reportObj,String tagObj,int typeMetric,int startSample,int endSample)
    {
        int indexRecord=0;;
        try {
            // A missing activityScores key or an empty array stores nothing and returns 0.
            if (reportObj.has("activityScores")) {
                JSONArray jsonArray1 = reportObj.getJSONArray("activityScores");
                if (jsonArray1.length() != 0 ) {
                    for(int i=0;i<jsonArray1.length();i++)
                    {
                        JSONObject j = jsonArray1.getJSONObject(i);
                        // Tags match as a case-insensitive substring, so a tag of "focus" also
                        // matches a marker named "Focus review", and an empty tag matches every
                        // record.
                        if(j.getJSONObject("marker").getString("name").toLowerCase().contains(tagObj.toLowerCase()))
                        {
                            if(j.getJSONObject("marker").getInt("start_sample")==startSample && j.getJSONObject("marker").getInt("end_sample") == endSample )
                            {
                                // The index is taken even when the record has no duration. A later
                                // match overwrites it, so the last match wins.
                                indexRecord=i;
                                if(j.has("duration"))
                                {
                                    int duration =j.getInt("duration");
                                    // Codes here are 0 interest, 1 engagement, 2 relaxation, 3
                                    // focus, 4 stress and 5 excitement. checkQualityPiechart
                                    // numbers the same metrics in a different order.
                                    switch (typeMetric)
                                    {
                                        case 3://focus
                                            sessionData.setBestFocusDuration(getDuration(duration));
                                            sessionData.setBestFocusDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                        case 5://excitement
                                            sessionData.setBestExcitementDuration(getDuration(duration));
                                            sessionData.setBestExcitementDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                        case 2://relaxation
                                            sessionData.setBestRelaxationDuration(getDuration(duration));
                                            sessionData.setBestRelaxationDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                        case 1://engagement
                                            sessionData.setBestEngagementDuration(getDuration(duration));
                                            sessionData.setBestEngagementDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                        case 0://interest
                                            sessionData.setBestInterestDuration(getDuration(duration));
                                            sessionData.setBestInterestDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                        case 4://stress
                                            sessionData.setBestStressDuration(getDuration(duration));
                                            sessionData.setBestStressDateTime(Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time")));
                                            break;
                                    }

                                }

                            }
                        }

                    }


                }
            }
        }catch (JSONException er)
        {

        }
        // Returns 0 both when nothing matched and when record 0 matched, so callers cannot tell
        // these apart. A JSONException ends the scan but keeps the index and any durations already
        // stored.
        return indexRecord;

    }
    /*
    * This function use for split duration when get from report
    * typeMetric là metric hiện tại
    * use typeMetric to take the duration of the first record
    * */
    private void setDurationMetricVer2(JSONObject reportObj,int typeMetric)
    {
        try {
            if (reportObj.has("activityScores")) {
                JSONArray jsonArray1 = reportObj.getJSONArray("activityScores");
                if (jsonArray1.length() != 0 ) {
                    // Only the first record is read, and no marker name or sample range is
                    // checked.
                    JSONObject j = jsonArray1.getJSONObject(0);
                    if(j.has("duration"))
                    {
                        int duration =j.getInt("duration");
                        // Same code order as setDurationMetricVer3, plus 6, which also writes the
                        // excitement duration. Any other code stores nothing.
                        switch (typeMetric)
                        {
                            case 3://focus
                                sessionData.setBestFocusDuration(getDuration(duration));
                                break;
                            case 5://excitement
                                sessionData.setBestExcitementDuration(getDuration(duration));
                                break;
                            case 2://relaxation
                                sessionData.setBestRelaxationDuration(getDuration(duration));
                                break;
                            case 1://engagement
                                sessionData.setBestEngagementDuration(getDuration(duration));
                                break;
                            case 0://interest
                                sessionData.setBestInterestDuration(getDuration(duration));
                                break;
                            case 4://stress
                                sessionData.setBestStressDuration(getDuration(duration));
                                break;
                            case 6:
                                sessionData.setBestExcitementDuration(getDuration(duration));
                                break;
                        }

                    }
                }
            }
        }catch (JSONException er)
        {

        }

    }

}

/*
 * Holds session data in static fields, so every AffData instance and every caller share one
 * session ID and one set of twelve float lists, six series and six pie-chart series. The instance
 * methods read and write that shared static state.
 */
package com.zennelor.charts.data;

import android.util.Log;

import java.util.ArrayList;

public class AffData {
    static String tag = "AffData";

    public static String sessionID = "";

    public static ArrayList<Float> listRawEngagement = new ArrayList<>();
    public static ArrayList<Float> listRawFocus = new ArrayList<>();
    public static ArrayList<Float> listRawInterest = new ArrayList<>();
    public static ArrayList<Float> listRawRelaxation = new ArrayList<>();
    public static ArrayList<Float> listRawStress = new ArrayList<>();
    public static ArrayList<Float> listRawExcitement = new ArrayList<>();

    public static ArrayList<Float> listRawEngagementPieChart = new ArrayList<>();
    public static ArrayList<Float> listRawFocusPieChart = new ArrayList<>();
    public static ArrayList<Float> listRawInterestPieChart = new ArrayList<>();
    public static ArrayList<Float> listRawRelaxationPieChart = new ArrayList<>();
    public static ArrayList<Float> listRawStressPieChart = new ArrayList<>();
    public static ArrayList<Float> listRawExcitementPieChart = new ArrayList<>();


    public static String getSessionID(){
        return sessionID;
    }

    /**
     * Though an instance method, this replaces the session ID seen by every caller.
     */
    public void setSessionID(String sessionID) {
        AffData.sessionID = sessionID;
    }

    /**
     * Empties all twelve lists but leaves sessionID unchanged.
     */
    public void clearData(){
        listRawEngagement.clear();
        listRawFocus.clear();
        listRawInterest.clear();
        listRawRelaxation.clear();
        listRawStress.clear();
        listRawExcitement.clear();

        listRawEngagementPieChart.clear();
        listRawFocusPieChart.clear();
        listRawInterestPieChart.clear();
        listRawRelaxationPieChart.clear();
        listRawStressPieChart.clear();
        listRawExcitementPieChart.clear();
    }
    public void  addValue(ArrayList<Float> list, float value){
        list.add(value);
    }

    /**
     * Logs every element at error level, each line prefixed with the list size; an empty list logs
     * nothing.
     */
    public static void showValue(ArrayList<Float> list){
        for (int i = 0; i<list.size(); i++){
            Log.e(tag, list.size()+" "+ list.get(i).toString());
        }
    }
}

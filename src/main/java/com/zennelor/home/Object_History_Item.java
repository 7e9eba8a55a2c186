/*
 * A serializable record of one history session: name, session ID, type, relaxation and activity
 * scores, tags, action, start and end time strings and samples, marker version and record date,
 * plus display strings and view references. String fields start as empty strings and the numbers
 * as 0. The tag list, the date, the two display strings and the view references start as null. The
 * history list adapter reads tv_title, tv_time, arrTags and action.
 */
package com.zennelor.home;

import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Object_History_Item implements Serializable{
    String name = "";
    String sessionID = "";
    String type = "";
    /*** Relax ***/
    int relaxationScore;
    /*** Active ***/
    int stressScore,focusScore,engagementScore,excitementScore,interestScore;
    /*** Others ***/
    ArrayList<String> arrTags;
    /**
     * The history adapter matches this with substring tests; the empty default matches neither
     * neurofeedback style.
     */
    String action = "";
    String startTime= "";
    String endTime= "";
    /**
     * Plain ints with a default of 0; the setters do not check ranges or the order of start and
     * end.
     */
    int startSample = 0;
    int endSample = 0;
    String markerVersion = "";
    /**
     * Stays null until setDateRecord is called.
     */
    Date dateRecord = null;
    /*** View ***/
    String tv_title;
    String tv_time;
    /**
     * View references held by the record, separate from the ViewHolder widgets the adapter binds.
     */
    ImageView imgv_star1,imgv_star2,imgv_star3,imgv_star4,imgv_star5,imgv_star6;
    LinearLayout ll_tag_rowview;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getSessionID() {
        return sessionID;
    }
    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public int getRelaxationScore() {
        return relaxationScore;
    }
    public void setRelaxationScore(int relaxationScore) {
        this.relaxationScore = relaxationScore;
    }
    public int getStressScore() {
        return stressScore;
    }
    public void setStressScore(int stressScore) {
        this.stressScore = stressScore;
    }
    public int getFocusScore() {
        return focusScore;
    }
    public void setFocusScore(int focusScore) {
        this.focusScore = focusScore;
    }
    public int getEngagementScore() {
        return engagementScore;
    }
    public void setEngagementScore(int engagementScore) {
        this.engagementScore = engagementScore;
    }
    public int getExcitementScore() {
        return excitementScore;
    }
    public void setExcitementScore(int excitementScore) {
        this.excitementScore = excitementScore;
    }
    public int getInterestScore() {
        return interestScore;
    }
    public void setInterestScore(int interestScore) {
        this.interestScore = interestScore;
    }
    /**
     * Returns the stored list itself, so a caller's changes alter this record.
     */
    public ArrayList<String> getArrTags() {
        return arrTags;
    }
    /**
     * Stores the reference without a null check; the adapter calls size() on it, so it must be set
     * before the item is shown.
     */
    public void setArrTags(ArrayList<String> arrTags) {
        this.arrTags = arrTags;
    }
    public String getTv_title() {
        return tv_title;
    }
    public void setTv_title(String tv_title) {
        this.tv_title = tv_title;
    }
    public String getTv_time() {
        return tv_time;
    }
    public void setTv_time(String tv_time) {
        this.tv_time = tv_time;
    }
    public ImageView getImgv_star1() {
        return imgv_star1;
    }
    public void setImgv_star1(ImageView imgv_star1) {
        this.imgv_star1 = imgv_star1;
    }
    public ImageView getImgv_star2() {
        return imgv_star2;
    }
    public void setImgv_star2(ImageView imgv_star2) {
        this.imgv_star2 = imgv_star2;
    }
    public ImageView getImgv_star3() {
        return imgv_star3;
    }
    public void setImgv_star3(ImageView imgv_star3) {
        this.imgv_star3 = imgv_star3;
    }
    public ImageView getImgv_star4() {
        return imgv_star4;
    }
    public void setImgv_star4(ImageView imgv_star4) {
        this.imgv_star4 = imgv_star4;
    }
    public ImageView getImgv_star5() {
        return imgv_star5;
    }
    public void setImgv_star5(ImageView imgv_star5) {
        this.imgv_star5 = imgv_star5;
    }
    public ImageView getImgv_star6() {
        return imgv_star6;
    }
    public void setImgv_star6(ImageView imgv_star6) {
        this.imgv_star6 = imgv_star6;
    }
    public LinearLayout getLl_tag_rowview() {
        return ll_tag_rowview;
    }
    public void setLl_tag_rowview(LinearLayout ll_tag_rowview) {
        this.ll_tag_rowview = ll_tag_rowview;
    }
    public String getAction() {
        return action;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public String getStartTime() {
        return startTime;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public String getEndTime() {
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public int getStartSample() {
        return startSample;
    }
    public void setStartSample(int startSample) {
        this.startSample = startSample;
    }
    public int getEndSample() {
        return endSample;
    }
    public void setEndSample(int endSample) {
        this.endSample = endSample;
    }
    public String getMarkerVersion() {
        return markerVersion;
    }
    public void setMarkerVersion(String markerVersion) {
        this.markerVersion = markerVersion;
    }
    public Date getDateRecord() {
        return dateRecord;
    }
    public void setDateRecord(Date dateRecord) {
        this.dateRecord = dateRecord;
    }
}

/*
 * Holds one session's metric results as a mutable, serializable bean. Six metrics (interest,
 * excitement, engagement, focus, stress and relaxation) each have an int score and a float
 * pie-chart array in a current, a best and a recent group. Date-time and duration strings are kept
 * per metric only in the best group; the current and recent groups share one pair across all six
 * metrics. Alongside these sit community and age-group averages, tag strings, a tag list and a few
 * marker fields. Every setter stores its argument as given and every getter returns the stored
 * value or reference, so no field is derived from another, nothing is validated, and callers may
 * fill fields in any order.
 */
package com.zennelor.sessiondetails;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every field and its default value is part of the serialized form. No serialVersionUID is
 * declared, so Java derives one from the class structure. Adding, removing or retyping a member
 * makes earlier serialized instances fail to load with InvalidClassException. Fields have package
 * access, so classes in com.zennelor.sessiondetails can read and write them without going through
 * the accessors.
 */
public class SessionData implements Serializable{
	/**
	 * Has no accessor, so only code in this package can read or change it. As a non-transient
	 * field it is written out with every serialized instance.
	 */
	String tag = "SessionData";
	/**
	 * The string fields given an initializer start non-null, so their getters return null only if
	 * a caller has explicitly set null.
	 */
	String jSon = "";
	String tagData = "";
	String sessionID = "";
	/**
	 * Accepts any int from setEegCount, including negative values. Nothing here increments it or
	 * ties it to the scores or arrays.
	 */
	int eegCount = 0;
	/**
	 * The current scores start at 0 and are never clamped, so a 0 cannot tell an unset score from
	 * a real zero.
	 */
	int currentInterestScore = 0;
	int currentExcitementScore = 0;
	int currentEngagementScore = 0;
	int currentFocusScore = 0;
	int currentStressScore = 0;
	int currentRelaxationScore = 0;
	/**
	 * A single date-time and duration pair serves all six current scores, unlike the best group,
	 * which keeps one pair per metric.
	 */
	String currentDateTime = "";
	String currentDuration = "";
	/**
	 * The pie-chart arrays have no initializer, so they stay null until a setter runs. Readers
	 * must handle null, and the length is whatever the caller passed.
	 */
	float currentInterestPieChartData[];
	float currentExcitementPieChartData[];
	float currentEngagementPieChartData[];
	float currentFocusPieChartData[];
	float currentStressPieChartData[];
	float currentRelaxationPieChartData[];
	/**
	 * Nothing in this class compares these to the current or recent scores or keeps a maximum.
	 * setBestXScore overwrites the field even with a lower value.
	 */
	int bestInterestScore = 0;
	int bestExcitementScore = 0;
	int bestEngagementScore = 0;
	int bestFocusScore = 0;
	int bestStressScore = 0;
	int bestRelaxationScore = 0;
	/**
	 * Each best score has its own date-time and duration, so updating one metric's best leaves the
	 * other five pairs untouched.
	 */
	String bestInterestDateTime = "";
	String bestInterestDuration = "";
	String bestExcitementDateTime = "";
	String bestExcitementDuration = "";
	String bestEngagementDateTime = "";
	String bestEngagementDuration = "";
	String bestFocusDateTime = "";
	String bestFocusDuration = "";
	String bestStressDateTime = "";
	/**
	 * Unlike the other best durations, this one starts with a formatted time value instead of an
	 * empty string. Code that tests for an unset duration sees a different default for stress than
	 * for the other five metrics.
	 */
	String bestStressDuration = "00:00:00";
	String bestRelaxationDateTime = "";
	String bestRelaxationDuration = "";
	/**
	 * Null until set, like the current arrays. Filling one metric's best array does not fill the
	 * others.
	 */
	float bestInterestPieChartData[];
	float bestExcitementPieChartData[];
	float bestEngagementPieChartData[];
	float bestFocusPieChartData[];
	float bestStressPieChartData[];
	float bestRelaxationPieChartData[];
	/**
	 * The recent group mirrors the current group's layout, with one shared date-time and duration
	 * and per-metric scores and arrays.
	 */
	String recentDateTime = "";
	String recentDuration = "";
	int recentInterestScore = 0;
	int recentExcitementScore = 0;
	int recentEngagementScore = 0;
	int recentFocusScore = 0;
	int recentStressScore = 0;
	int recentRelaxationScore = 0;
	float[] recentInterestPieChartData;
	float[] recentExcitementPieChartData;
	float[] recentEngagementPieChartData;
	float[] recentFocusPieChartData;
	float[] recentStressPieChartData;
	float[] recentRelaxationPieChartData;
	/**
	 * These two overall averages are separate from the per-metric averages below. Setting all six
	 * per-metric values leaves them unchanged unless their own setters are called.
	 */
	int communityAvarage = 0;
	int ageGroupAvarage = 0;
	int communityAvarageInterest = 0;
	int communityAvarageExcitement = 0;
	int communityAvarageEngagement = 0;
	int communityAvarageFocus = 0;
	int communityAvarageStress = 0;
	int communityAvarageRelaxation = 0;
	int ageGroupAvarageInterest = 0;
	int ageGroupAvarageExcitement = 0;
	int ageGroupAvarageEngagement = 0;
	int ageGroupAvarageFocus = 0;
	int ageGroupAvarageStress = 0;
	int ageGroupAvarageRelaxation = 0;
	/**
	 * markerVersion and action have no initializer and start as null. startIndex and endIndex
	 * start at 0, and nothing checks that startIndex is at most endIndex.
	 */
	String markerVersion;
	int startIndex;
	int endIndex;
	String action;
	
	/**
	 * One tag string for each best metric plus one for the recent group; there is no matching
	 * field for the current group.
	 */
	String tag_2_best_stress = "";
	String tag_2_best_excitement = "";
	String tag_2_best_engagement = "";
	String tag_2_best_focus = "";
	String tag_2_best_interest = "";
	String tag_2_best_relaxation = "";
	String tag_2_recent = "";
	
	/**
	 * The accessor pairs from here on are plain pass-throughs. Setting a value and reading it back
	 * returns the same reference or number, with no side effect on any other field.
	 */
	public String getTag_2_best_stress() {
		return tag_2_best_stress;
	}

	public void setTag_2_best_stress(String tag_2_best_stress) {
		this.tag_2_best_stress = tag_2_best_stress;
	}

	public String getTag_2_best_excitement() {
		return tag_2_best_excitement;
	}

	public void setTag_2_best_excitement(String tag_2_best_excitement) {
		this.tag_2_best_excitement = tag_2_best_excitement;
	}

	public String getTag_2_best_engagement() {
		return tag_2_best_engagement;
	}

	public void setTag_2_best_engagement(String tag_2_best_engagement) {
		this.tag_2_best_engagement = tag_2_best_engagement;
	}

	public String getTag_2_best_focus() {
		return tag_2_best_focus;
	}

	public void setTag_2_best_focus(String tag_2_best_focus) {
		this.tag_2_best_focus = tag_2_best_focus;
	}

	public String getTag_2_best_interest() {
		return tag_2_best_interest;
	}

	public void setTag_2_best_interest(String tag_2_best_interest) {
		this.tag_2_best_interest = tag_2_best_interest;
	}

	public String getTag_2_best_relaxation() {
		return tag_2_best_relaxation;
	}

	public void setTag_2_best_relaxation(String tag_2_best_relaxation) {
		this.tag_2_best_relaxation = tag_2_best_relaxation;
	}

	public String getTag_2_recent() {
		return tag_2_recent;
	}

	public void setTag_2_recent(String tag_2_recent) {
		this.tag_2_recent = tag_2_recent;
	}

	/**
	 * Exposes the package-level count field; a value set here is not checked against any other
	 * field.
	 */
	public int getEegCount() {
		return eegCount;
	}

	public void setEegCount(int eegCount) {
		this.eegCount = eegCount;
	}

	/**
	 * Declared after earlier methods but before the constructor body runs, because Java applies
	 * field initializers first whatever their position. This field has no initializer, so the
	 * constructor is what makes it non-null.
	 */
	ArrayList<String> arrTags;

	/**
	 * The only logic beyond field initializers: every instance built with new starts with an
	 * empty, non-null tag list. On deserialization this constructor is not run (the first
	 * non-serializable superclass is Object), so arrTags comes from the stream instead.
	 */
	public SessionData(){
		arrTags	= new ArrayList<String>();
	}
	/**
	 * Returns the live list rather than a copy, so adding to or clearing the result changes this
	 * object's tags directly.
	 */
	public ArrayList<String> getArrTags() {
		return arrTags;
	}

	/**
	 * Replaces the list reference outright. Passing null makes getArrTags return null afterwards,
	 * and later changes the caller makes to the passed list show up here.
	 */
	public void setArrTags(ArrayList<String> arrTags) {
		this.arrTags = arrTags;
	}

	/**
	 * tagData is kept apart from arrTags, and setting one does not update the other.
	 */
	public String getTagData() {
		return tagData;
	}

	public void setTagData(String tagData) {
		this.tagData = tagData;
	}

	/**
	 * The per-metric community averages have one getter and setter each and default to 0 until
	 * set.
	 */
	public int getCommunityAvarageInterest() {
		return communityAvarageInterest;
	}

	public void setCommunityAvarageInterest(int communityAvarageInterest) {
		this.communityAvarageInterest = communityAvarageInterest;
	}

	public int getCommunityAvarageExcitement() {
		return communityAvarageExcitement;
	}

	public void setCommunityAvarageExcitement(int communityAvarageExcitement) {
		this.communityAvarageExcitement = communityAvarageExcitement;
	}

	public int getCommunityAvarageEngagement() {
		return communityAvarageEngagement;
	}

	public void setCommunityAvarageEngagement(int communityAvarageEngagement) {
		this.communityAvarageEngagement = communityAvarageEngagement;
	}

	public int getCommunityAvarageFocus() {
		return communityAvarageFocus;
	}

	public void setCommunityAvarageFocus(int communityAvarageFocus) {
		this.communityAvarageFocus = communityAvarageFocus;
	}

	public int getCommunityAvarageStress() {
		return communityAvarageStress;
	}

	public void setCommunityAvarageStress(int communityAvarageStress) {
		this.communityAvarageStress = communityAvarageStress;
	}

	public int getCommunityAvarageRelaxation() {
		return communityAvarageRelaxation;
	}

	public void setCommunityAvarageRelaxation(int communityAvarageRelaxation) {
		this.communityAvarageRelaxation = communityAvarageRelaxation;
	}

	/**
	 * The age-group averages follow the same pattern as the community ones, with no link to the
	 * age-group overall field.
	 */
	public int getAgeGroupAvarageInterest() {
		return ageGroupAvarageInterest;
	}

	public void setAgeGroupAvarageInterest(int ageGroupAvarageInterest) {
		this.ageGroupAvarageInterest = ageGroupAvarageInterest;
	}

	public int getAgeGroupAvarageExcitement() {
		return ageGroupAvarageExcitement;
	}

	public void setAgeGroupAvarageExcitement(int ageGroupAvarageExcitement) {
		this.ageGroupAvarageExcitement = ageGroupAvarageExcitement;
	}

	public int getAgeGroupAvarageEngagement() {
		return ageGroupAvarageEngagement;
	}

	public void setAgeGroupAvarageEngagement(int ageGroupAvarageEngagement) {
		this.ageGroupAvarageEngagement = ageGroupAvarageEngagement;
	}

	public int getAgeGroupAvarageFocus() {
		return ageGroupAvarageFocus;
	}

	public void setAgeGroupAvarageFocus(int ageGroupAvarageFocus) {
		this.ageGroupAvarageFocus = ageGroupAvarageFocus;
	}

	public int getAgeGroupAvarageStress() {
		return ageGroupAvarageStress;
	}

	public void setAgeGroupAvarageStress(int ageGroupAvarageStress) {
		this.ageGroupAvarageStress = ageGroupAvarageStress;
	}

	public int getAgeGroupAvarageRelaxation() {
		return ageGroupAvarageRelaxation;
	}

	public void setAgeGroupAvarageRelaxation(int ageGroupAvarageRelaxation) {
		this.ageGroupAvarageRelaxation = ageGroupAvarageRelaxation;
	}

	/**
	 * Shared by all six recent scores; setting it does not touch the current or best date-times.
	 */
	public String getRecentDateTime() {
		return recentDateTime;
	}

	public void setRecentDateTime(String recentDateTime) {
		this.recentDateTime = recentDateTime;
	}

	public String getRecentDuration() {
		return recentDuration;
	}

	public void setRecentDuration(String recentDuration) {
		this.recentDuration = recentDuration;
	}

	/**
	 * Stores the raw string only and never parses it. Nothing here keeps it consistent with the
	 * score or array fields.
	 */
	public String getjSon() {
		return jSon;
	}

	public void setjSon(String jSon) {
		this.jSon = jSon;
	}

	/**
	 * The identifier is stored as given; an empty or duplicate value is neither rejected nor
	 * detected here.
	 */
	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * The current score accessors perform no range check, so any int, including a negative one, is
	 * stored unchanged.
	 */
	public int getCurrentInterestScore() {
		return currentInterestScore;
	}

	public void setCurrentInterestScore(int currentInterestScore) {
		this.currentInterestScore = currentInterestScore;
	}

	public int getCurrentExcitementScore() {
		return currentExcitementScore;
	}

	public void setCurrentExcitementScore(int currentExcitementScore) {
		this.currentExcitementScore = currentExcitementScore;
	}

	public int getCurrentEngagementScore() {
		return currentEngagementScore;
	}

	public void setCurrentEngagementScore(int currentEngagementScore) {
		this.currentEngagementScore = currentEngagementScore;
	}

	public int getCurrentFocusScore() {
		return currentFocusScore;
	}

	public void setCurrentFocusScore(int currentFocusScore) {
		this.currentFocusScore = currentFocusScore;
	}

	public int getCurrentStressScore() {
		return currentStressScore;
	}

	public void setCurrentStressScore(int currentStressScore) {
		this.currentStressScore = currentStressScore;
	}

	public int getCurrentRelaxationScore() {
		return currentRelaxationScore;
	}

	public void setCurrentRelaxationScore(int currentRelaxationScore) {
		this.currentRelaxationScore = currentRelaxationScore;
	}

	public String getCurrentDateTime() {
		return currentDateTime;
	}

	public void setCurrentDateTime(String currentDateTime) {
		this.currentDateTime = currentDateTime;
	}

	public String getCurrentDuration() {
		return currentDuration;
	}

	public void setCurrentDuration(String currentDuration) {
		this.currentDuration = currentDuration;
	}

	/**
	 * Returns the stored array itself, so writing to its elements changes this object's data and
	 * any other holder of the same array.
	 */
	public float[] getCurrentInterestPieChartData() {
		return currentInterestPieChartData;
	}

	/**
	 * Keeps the caller's array by reference without copying, so later writes by the caller show
	 * through. Any length, or null, is accepted.
	 */
	public void setCurrentInterestPieChartData(
			float[] currentInterestPieChartData) {
		this.currentInterestPieChartData = currentInterestPieChartData;
	}

	public float[] getCurrentExcitementPieChartData() {
		return currentExcitementPieChartData;
	}

	public void setCurrentExcitementPieChartData(
			float[] currentExcitementPieChartData) {
		this.currentExcitementPieChartData = currentExcitementPieChartData;
	}

	public float[] getCurrentEngagementPieChartData() {
		return currentEngagementPieChartData;
	}

	public void setCurrentEngagementPieChartData(
			float[] currentEngagementPieChartData) {
		this.currentEngagementPieChartData = currentEngagementPieChartData;
	}

	public float[] getCurrentFocusPieChartData() {
		return currentFocusPieChartData;
	}

	public void setCurrentFocusPieChartData(float[] currentFocusPieChartData) {
		this.currentFocusPieChartData = currentFocusPieChartData;
	}

	public float[] getCurrentStressPieChartData() {
		return currentStressPieChartData;
	}

	public void setCurrentStressPieChartData(float[] currentStressPieChartData) {
		this.currentStressPieChartData = currentStressPieChartData;
	}

	public float[] getCurrentRelaxationPieChartData() {
		return currentRelaxationPieChartData;
	}

	public void setCurrentRelaxationPieChartData(
			float[] currentRelaxationPieChartData) {
		this.currentRelaxationPieChartData = currentRelaxationPieChartData;
	}

	/**
	 * The best score setters overwrite unconditionally; comparing against earlier values is left
	 * to the caller.
	 */
	public int getBestInterestScore() {
		return bestInterestScore;
	}

	public void setBestInterestScore(int bestInterestScore) {
		this.bestInterestScore = bestInterestScore;
	}

	public int getBestExcitementScore() {
		return bestExcitementScore;
	}

	public void setBestExcitementScore(int bestExcitementScore) {
		this.bestExcitementScore = bestExcitementScore;
	}

	public int getBestEngagementScore() {
		return bestEngagementScore;
	}

	public void setBestEngagementScore(int bestEngagementScore) {
		this.bestEngagementScore = bestEngagementScore;
	}

	public int getBestFocusScore() {
		return bestFocusScore;
	}

	public void setBestFocusScore(int bestFocusScore) {
		this.bestFocusScore = bestFocusScore;
	}

	public int getBestStressScore() {
		return bestStressScore;
	}

	public void setBestStressScore(int bestStressScore) {
		this.bestStressScore = bestStressScore;
	}

	public int getBestRelaxationScore() {
		return bestRelaxationScore;
	}

	public void setBestRelaxationScore(int bestRelaxationScore) {
		this.bestRelaxationScore = bestRelaxationScore;
	}

	/**
	 * The best date-time and duration accessors are per metric, so each pair must be set alongside
	 * its score to stay in step with it.
	 */
	public String getBestInterestDateTime() {
		return bestInterestDateTime;
	}

	public void setBestInterestDateTime(String bestInterestDateTime) {
		this.bestInterestDateTime = bestInterestDateTime;
	}

	public String getBestInterestDuration() {
		return bestInterestDuration;
	}

	public void setBestInterestDuration(String bestInterestDuration) {
		this.bestInterestDuration = bestInterestDuration;
	}

	public String getBestExcitementDateTime() {
		return bestExcitementDateTime;
	}

	public void setBestExcitementDateTime(String bestExcitementDateTime) {
		this.bestExcitementDateTime = bestExcitementDateTime;
	}

	public String getBestExcitementDuration() {
		return bestExcitementDuration;
	}

	public void setBestExcitementDuration(String bestExcitementDuration) {
		this.bestExcitementDuration = bestExcitementDuration;
	}

	public String getBestEngagementDateTime() {
		return bestEngagementDateTime;
	}

	public void setBestEngagementDateTime(String bestEngagementDateTime) {
		this.bestEngagementDateTime = bestEngagementDateTime;
	}

	public String getBestEngagementDuration() {
		return bestEngagementDuration;
	}

	public void setBestEngagementDuration(String bestEngagementDuration) {
		this.bestEngagementDuration = bestEngagementDuration;
	}

	public String getBestFocusDateTime() {
		return bestFocusDateTime;
	}

	public void setBestFocusDateTime(String bestFocusDateTime) {
		this.bestFocusDateTime = bestFocusDateTime;
	}

	public String getBestFocusDuration() {
		return bestFocusDuration;
	}

	public void setBestFocusDuration(String bestFocusDuration) {
		this.bestFocusDuration = bestFocusDuration;
	}

	public String getBestStressDateTime() {
		return bestStressDateTime;
	}

	public void setBestStressDateTime(String bestStressDateTime) {
		this.bestStressDateTime = bestStressDateTime;
	}

	public String getBestStressDuration() {
		return bestStressDuration;
	}

	public void setBestStressDuration(String bestStressDuration) {
		this.bestStressDuration = bestStressDuration;
	}

	public String getBestRelaxationDateTime() {
		return bestRelaxationDateTime;
	}

	public void setBestRelaxationDateTime(String bestRelaxationDateTime) {
		this.bestRelaxationDateTime = bestRelaxationDateTime;
	}

	public String getBestRelaxationDuration() {
		return bestRelaxationDuration;
	}

	public void setBestRelaxationDuration(String bestRelaxationDuration) {
		this.bestRelaxationDuration = bestRelaxationDuration;
	}

	/**
	 * As with the current arrays, the stored array is returned and kept by reference, not copied.
	 */
	public float[] getBestInterestPieChartData() {
		return bestInterestPieChartData;
	}

	public void setBestInterestPieChartData(float[] bestInterestPieChartData) {
		this.bestInterestPieChartData = bestInterestPieChartData;
	}

	public float[] getBestExcitementPieChartData() {
		return bestExcitementPieChartData;
	}

	public void setBestExcitementPieChartData(float[] bestExcitementPieChartData) {
		this.bestExcitementPieChartData = bestExcitementPieChartData;
	}

	public float[] getBestEngagementPieChartData() {
		return bestEngagementPieChartData;
	}

	public void setBestEngagementPieChartData(float[] bestEngagementPieChartData) {
		this.bestEngagementPieChartData = bestEngagementPieChartData;
	}

	public float[] getBestFocusPieChartData() {
		return bestFocusPieChartData;
	}

	public void setBestFocusPieChartData(float[] bestFocusPieChartData) {
		this.bestFocusPieChartData = bestFocusPieChartData;
	}

	public float[] getBestStressPieChartData() {
		return bestStressPieChartData;
	}

	public void setBestStressPieChartData(float[] bestStressPieChartData) {
		this.bestStressPieChartData = bestStressPieChartData;
	}

	public float[] getBestRelaxationPieChartData() {
		return bestRelaxationPieChartData;
	}

	public void setBestRelaxationPieChartData(float[] bestRelaxationPieChartData) {
		this.bestRelaxationPieChartData = bestRelaxationPieChartData;
	}

	/**
	 * The recent score accessors follow the current ones, with no range check and a default of 0.
	 */
	public int getRecentInterestScore() {
		return recentInterestScore;
	}

	public void setRecentInterestScore(int recentInterestScore) {
		this.recentInterestScore = recentInterestScore;
	}

	public int getRecentExcitementScore() {
		return recentExcitementScore;
	}

	public void setRecentExcitementScore(int recentExcitementScore) {
		this.recentExcitementScore = recentExcitementScore;
	}

	public int getRecentEngagementScore() {
		return recentEngagementScore;
	}

	public void setRecentEngagementScore(int recentEngagementScore) {
		this.recentEngagementScore = recentEngagementScore;
	}

	public int getRecentFocusScore() {
		return recentFocusScore;
	}

	public void setRecentFocusScore(int recentFocusScore) {
		this.recentFocusScore = recentFocusScore;
	}

	public int getRecentStressScore() {
		return recentStressScore;
	}

	public void setRecentStressScore(int recentStressScore) {
		this.recentStressScore = recentStressScore;
	}

	public int getRecentRelaxationScore() {
		return recentRelaxationScore;
	}

	public void setRecentRelaxationScore(int recentRelaxationScore) {
		this.recentRelaxationScore = recentRelaxationScore;
	}

	/**
	 * The recent pie-chart getters may return null until their setter runs.
	 */
	public float[] getRecentInterestPieChartData() {
		return recentInterestPieChartData;
	}

	public void setRecentInterestPieChartData(float[] recentInterestPieChartData) {
		this.recentInterestPieChartData = recentInterestPieChartData;
	}

	public float[] getRecentExcitementPieChartData() {
		return recentExcitementPieChartData;
	}

	public void setRecentExcitementPieChartData(
			float[] recentExcitementPieChartData) {
		this.recentExcitementPieChartData = recentExcitementPieChartData;
	}

	public float[] getRecentEngagementPieChartData() {
		return recentEngagementPieChartData;
	}

	public void setRecentEngagementPieChartData(
			float[] recentEngagementPieChartData) {
		this.recentEngagementPieChartData = recentEngagementPieChartData;
	}

	public float[] getRecentFocusPieChartData() {
		return recentFocusPieChartData;
	}

	public void setRecentFocusPieChartData(float[] recentFocusPieChartData) {
		this.recentFocusPieChartData = recentFocusPieChartData;
	}

	public float[] getRecentStressPieChartData() {
		return recentStressPieChartData;
	}

	public void setRecentStressPieChartData(float[] recentStressPieChartData) {
		this.recentStressPieChartData = recentStressPieChartData;
	}

	public float[] getRecentRelaxationPieChartData() {
		return recentRelaxationPieChartData;
	}

	public void setRecentRelaxationPieChartData(
			float[] recentRelaxationPieChartData) {
		this.recentRelaxationPieChartData = recentRelaxationPieChartData;
	}

	/**
	 * Reads only the overall field, not an average computed from the six per-metric community
	 * values.
	 */
	public int getCommunityAvarage() {
		return communityAvarage;
	}

	public void setCommunityAvarage(int communityAvarage) {
		this.communityAvarage = communityAvarage;
	}

	public int getAgeGroupAvarage() {
		return ageGroupAvarage;
	}

	public void setAgeGroupAvarage(int ageGroupAvarage) {
		this.ageGroupAvarage = ageGroupAvarage;
	}

	/**
	 * Can return null, since markerVersion has no initializer.
	 */
	public String getMarkerVersion() {
		return markerVersion;
	}

	public void setMarkerVersion(String markerVersion) {
		this.markerVersion = markerVersion;
	}

	/**
	 * Returns 0 until set. The index pair is stored as given, with no bound or ordering check.
	 */
	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	/**
	 * Can return null until setAction is called, because action has no initializer.
	 */
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	
}

/*
 * Fetches one page of the user's session history filtered by a single tag and turns it into
 * Object_History_Item rows on a background thread. doInBackground reads page number, page size and
 * tag from its string parameters and asks ElsClient for the page. It then replaces bare NaN values
 * with null and parses each session in its own try block. A marker version 2.0 session yields at
 * most one row, from its first score entry; a version 3.0 session yields one row per score entry
 * whose first marker name matches the tag. The method returns null when the reply is empty or
 * lacks "results", and otherwise returns the collected list.
 */
package com.zennelor.backgroundtask;

import android.os.AsyncTask;
import android.util.Log;

import com.zennelor.home.Object_History_Item;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Asynctask_LoadHistory_By_Tag extends AsyncTask<String, String, ArrayList<Object_History_Item>>  {
	String tag = "AS_LoadHistory_By_Tag";
	
	JSONObject jObj;
	JSONArray jArr;
	int page_number;
	int page_size;
	/**
	 * Rows from every session of the run collect here; an AsyncTask instance executes only once,
	 * so one run fills it once.
	 */
	ArrayList<Object_History_Item> arrObjectHistoryItem = new ArrayList<Object_History_Item>();
	/**
	 * Replaced for each session and, in version 3.0, for each matching entry, so every added row
	 * is a distinct object.
	 */
	Object_History_Item object_history_item;
	
	@Override
	protected ArrayList<Object_History_Item> doInBackground(String... params) {
		// params must hold three strings: page number and page size as decimal integers, then the
		// tag. A non-number throws NumberFormatException before any request is made.
		page_number = Integer.valueOf(params[0]);
		page_size = Integer.valueOf(params[1]);
		tag = params[2];
		// The tag is lowercased for the query, and version 3.0 marker names are compared against
		// this same lowercased value.
		String[] tags = {tag.toLowerCase()};
		String jsonResult = ElsClient.getListHistoryByTag(UserDetails.userID, page_number, page_size, tags, tags.length, ElsClient.mAlias, ElsClient.PROTOCOL);
		// Bare NaN values become null; text inside string values is left as it is.
		jsonResult = jsonResult.replaceAll("([:\\[,]\\s*)NaN(?=\\s*[,}\\]])", "$1null");
		// After the rewrite above, {"focus": NaN, "x": [NaN]} becomes {"focus": null, "x":
		// [null]}, and a later getInt on such a key throws, so that session is skipped. An empty
		// reply, or one without the text "results", returns null rather than an empty list. This
		// lets callers tell a failed or empty fetch from a page that parsed to no rows.
		if (!jsonResult.equals("")&&jsonResult.contains("results")) {
			// A malformed session is logged and skipped, and parsing goes on with the next one.
			try {
				jObj = new JSONObject(jsonResult);
				jArr = jObj.getJSONArray("results");
				for (int i =0; i<jArr.length(); i++) {
					try {
					object_history_item = new Object_History_Item();
					JSONObject historyObj = jArr.getJSONObject(i);
					// Convert UTC To Date
					String date_time = historyObj.getString("collection_date");
					String dateCollection = date_time;
					// The formatted local time is cut at its first "." and the part before it
					// becomes the title of a 2.0 row; a string with no "." is kept whole.
					date_time = Utilities.convertUTCToDateInHome(date_time);
					StringTokenizer token = new StringTokenizer(date_time, ".");
					String strDateTime = token.nextToken();
					String name = historyObj.getString("experiment_name");
					String sessionID = historyObj.getString("session_guid");
					JSONArray Tags = historyObj.getJSONArray("tags");
					// A session is parsed when it has tags or when its marker_version is anything
					// other than "2.0", so untagged 2.0 sessions are dropped.
					if (Tags.length()!=0 || !historyObj.getString("marker_version").equals("2.0")) {
						ArrayList<String> arrayTags = new ArrayList<String>();
						for (int j=0; j<Tags.length(); j++) {
							JSONObject tagObj = Tags.getJSONObject(j);
							arrayTags.add(tagObj.getString("description"));
						}
						String strDuration = "00:00:00";
						// Version of Report = 2.0, PARSING ActivityScores 
						JSONObject jsonObj = new JSONObject(historyObj.getString("report_json"));
						boolean isContainKey = jsonObj.has("activityScores");
						if (isContainKey) {
							// No tag match is done here: the row is built from the first score
							// entry only and carries the session's tag descriptions.
							if (historyObj.getString("marker_version").equals("2.0")) {
								object_history_item.setMarkerVersion(historyObj.getString("marker_version"));
								JSONArray jsonArray = jsonObj.getJSONArray("activityScores");
								if (jsonArray.length()!=0) {
									JSONObject j = jsonArray.getJSONObject(0);
									// Handle for Detection Status: skip the session when every detection is disabled
									if (j.has("detection_status")) {
										// The ORs stop at the first status at or above
										// Utilities.THRESHOLD_DISABLE_DETECT. A missing status key
										// throws only if every earlier status was below it, and
										// the JSONException drops the session.
										if (j.getJSONObject("detection_status").getInt("engagement") >= Utilities.THRESHOLD_DISABLE_DETECT ||
												j.getJSONObject("detection_status").getInt("valence") >= Utilities.THRESHOLD_DISABLE_DETECT ||
												j.getJSONObject("detection_status").getInt("meditation") >= Utilities.THRESHOLD_DISABLE_DETECT ||
												j.getJSONObject("detection_status").getInt("frustration") >= Utilities.THRESHOLD_DISABLE_DETECT ||
												j.getJSONObject("detection_status").getInt("focus") >= Utilities.THRESHOLD_DISABLE_DETECT ||
												j.getJSONObject("detection_status").getInt("excitement") >= Utilities.THRESHOLD_DISABLE_DETECT) {
											// SHOW
											object_history_item.setEngagementScore(j.getInt("engagement"));
											// A missing focus score is stored as 0. A missing
											// engagement, valence, meditation, frustration,
											// excitement or duration key throws and drops the
											// session.
											if (j.has("focus"))
												object_history_item.setFocusScore(j.getInt("focus"));
											else object_history_item.setFocusScore(0);
											object_history_item.setInterestScore(j.getInt("valence"));
											object_history_item.setRelaxationScore(j.getInt("meditation"));
											object_history_item.setStressScore(j.getInt("frustration"));
											object_history_item.setExcitementScore(j.getInt("excitement"));
											strDuration = Utilities.convertTimeRecording(j.getInt("duration"));
										} else continue;
									} else {
										// SHOW if Not Contains = detection_status
										object_history_item.setEngagementScore(j.getInt("engagement"));
										if (j.has("focus"))
											object_history_item.setFocusScore(j.getInt("focus"));
										else object_history_item.setFocusScore(0);
										object_history_item.setInterestScore(j.getInt("valence"));
										object_history_item.setRelaxationScore(j.getInt("meditation"));
										object_history_item.setStressScore(j.getInt("frustration"));
										object_history_item.setExcitementScore(j.getInt("excitement"));
										strDuration = Utilities.convertTimeRecording(j.getInt("duration"));
									}
								}
								// Also reached when activityScores is empty; the row then keeps
								// the "00:00:00" duration and whatever scores Object_History_Item
								// starts with.
								object_history_item.setTv_title(strDateTime);
								object_history_item.setDateRecord(Utilities.convertStringToDate(dateCollection));
								object_history_item.setTv_time(strDuration);
								object_history_item.setArrTags(arrayTags);
								object_history_item.setName(name);
								object_history_item.setSessionID(sessionID);
								arrObjectHistoryItem.add(object_history_item);
							}
							// Version of Report = 3.0, PARSING ActivityScores
							if (historyObj.getString("marker_version").equals("3.0")) {
								JSONArray jsonArray = jsonObj.getJSONArray("activityScores");
								if (jsonArray.length()!=0) {
									// Walks score entries from last to first, so the matching rows
									// of one session are added in reverse entry order.
									for (int k=jsonArray.length()-1; k>=0; k--) {
										JSONObject j = jsonArray.getJSONObject(k);
										if (j.has("marker"))
											j.getJSONObject("marker").getString("name");
										// Handle for Detection Status: show only when some detection is enabled
										if (j.has("detection_status")){
											// Unlike version 2.0, a disabled entry is passed over
											// and the loop goes on with the next entry. An entry
											// without a marker object throws here, which drops the
											// session's remaining entries.
											if (j.getJSONObject("detection_status").getInt("engagement") >= Utilities.THRESHOLD_DISABLE_DETECT ||
													j.getJSONObject("detection_status").getInt("valence") >= Utilities.THRESHOLD_DISABLE_DETECT ||
													j.getJSONObject("detection_status").getInt("meditation") >= Utilities.THRESHOLD_DISABLE_DETECT ||
													j.getJSONObject("detection_status").getInt("frustration") >= Utilities.THRESHOLD_DISABLE_DETECT ||
													j.getJSONObject("detection_status").getInt("focus") >= Utilities.THRESHOLD_DISABLE_DETECT ||
													j.getJSONObject("detection_status").getInt("excitement") >= Utilities.THRESHOLD_DISABLE_DETECT) {
													// SHOW
												if (j.getJSONObject("marker").getString("name").toString().toLowerCase().split(",")[0].equals(tags[0].toLowerCase())) {
													// Reaching here means the text before the first
													// comma of the marker name, lowercased, equals the
													// tag. With tag "reading", a marker named
													// "Reading,Music" matches and "Music,Reading" does
													// not.
													object_history_item = new Object_History_Item();
													object_history_item.setMarkerVersion(historyObj.getString("marker_version"));
													object_history_item.setEngagementScore(j.getInt("engagement"));
													if (j.has("focus"))
														object_history_item.setFocusScore(j.getInt("focus"));
													else object_history_item.setFocusScore(0);
													object_history_item.setInterestScore(j.getInt("valence"));
													object_history_item.setRelaxationScore(j.getInt("meditation"));
													object_history_item.setStressScore(j.getInt("frustration"));
													object_history_item.setExcitementScore(j.getInt("excitement"));
													String strDuration1 = Utilities.convertTimeRecording(j.getInt("duration"));
													ArrayList<String> arrayTagss = new ArrayList<String>();
													// nameObj drives the neurofeedback check below. With
													// a focus status below the threshold, a
													// "neurofeedback-focus" entry is dropped even though
													// another enabled detection let it pass the check
													// above.
													String nameObj = j.getJSONObject("marker").getString("name");

													// Skip neurofeedback actions whose own detection is disabled
													if ((!nameObj.equals("neurofeedback-focus") ||
															j.getJSONObject("detection_status").getInt("focus") >= Utilities.THRESHOLD_DISABLE_DETECT) &&
															(!nameObj.equals("neurofeedback-meditation") ||
																	j.getJSONObject("detection_status").getInt("meditation") >= Utilities.THRESHOLD_DISABLE_DETECT)) {
														// Each comma-separated part of the marker name
														// becomes one display tag through
														// Utilities.convertActionName.
														String[] parts = nameObj.split(",");
														for (int l=0; l<parts.length; l++) {
															arrayTagss.add(Utilities.convertActionName(parts[l]));
														}
														// Version 3.0 rows are titled and dated by the
														// marker's start_time rather than the session's
														// collection_date, and also keep the end time and
														// sample range.
														String date_time1 = Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time"));
														object_history_item.setArrTags(arrayTagss);
														object_history_item.setAction(j.getJSONObject("marker").getString("name"));
														object_history_item.setStartTime(j.getJSONObject("marker").getString("start_time"));
														String dateCollection1 = j.getJSONObject("marker").getString("start_time");
														object_history_item.setDateRecord(Utilities.convertStringToDate(dateCollection1));
														object_history_item.setEndTime(j.getJSONObject("marker").getString("end_time"));
														object_history_item.setStartSample(j.getJSONObject("marker").getInt("start_sample"));
														object_history_item.setEndSample(j.getJSONObject("marker").getInt("end_sample"));
														object_history_item.setTv_title(date_time1);
														object_history_item.setTv_time(strDuration1);
														object_history_item.setName(name);
														object_history_item.setSessionID(sessionID);
														arrObjectHistoryItem.add(object_history_item);
													}
												}											
											}
										} else {
											// SHOW if Not Contains = detection_status
											if (j.getJSONObject("marker").getString("name").toString().toLowerCase().split(",")[0].equals(tags[0].toLowerCase())) {
												// Entries without detection_status are shown
												// whenever the marker name matches, and no
												// neurofeedback check applies to them.
												object_history_item = new Object_History_Item();
												object_history_item.setMarkerVersion(historyObj.getString("marker_version"));
												object_history_item.setEngagementScore(j.getInt("engagement"));
												if (j.has("focus"))
													object_history_item.setFocusScore(j.getInt("focus"));
												else object_history_item.setFocusScore(0);
												object_history_item.setInterestScore(j.getInt("valence"));
												object_history_item.setRelaxationScore(j.getInt("meditation"));
												object_history_item.setStressScore(j.getInt("frustration"));
												object_history_item.setExcitementScore(j.getInt("excitement"));
												String strDuration1 = Utilities.convertTimeRecording(j.getInt("duration"));
												ArrayList<String> arrayTagss = new ArrayList<String>();
												String nameObj = j.getJSONObject("marker").getString("name");
												String[] parts = nameObj.split(",");
												for (int l=0; l<parts.length; l++) {
													arrayTagss.add(Utilities.convertActionName(parts[l]));
												}
												String date_time1 = Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time"));
												object_history_item.setArrTags(arrayTagss);
												object_history_item.setAction(j.getJSONObject("marker").getString("name"));
												object_history_item.setStartTime(j.getJSONObject("marker").getString("start_time"));
												String dateCollection1 = j.getJSONObject("marker").getString("start_time");
												object_history_item.setDateRecord(Utilities.convertStringToDate(dateCollection1));
												object_history_item.setEndTime(j.getJSONObject("marker").getString("end_time"));
												object_history_item.setStartSample(j.getJSONObject("marker").getInt("start_sample"));
												object_history_item.setEndSample(j.getJSONObject("marker").getInt("end_sample"));
												object_history_item.setTv_title(date_time1);
												object_history_item.setTv_time(strDuration1);
												object_history_item.setName(name);
												object_history_item.setSessionID(sessionID);
												arrObjectHistoryItem.add(object_history_item);
											}
										}
									}
								}
							}
						}
					}
					} catch (JSONException e) {
						Log.e(tag, "Err: "+e.toString());
					}
				}
			} catch (JSONException e) {
				Log.e(tag, "Err: "+e.toString());
			}
			// If the page itself cannot be parsed, this holds the items parsed before the failure.
			return arrObjectHistoryItem;
		}
		else
			return null;
	}
	
	
	@Override
	protected void onPostExecute(ArrayList<Object_History_Item> result) {
		super.onPostExecute(result);
	}
	
}

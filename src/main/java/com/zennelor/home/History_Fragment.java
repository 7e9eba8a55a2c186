/*
 * Shows the signed-in user's recorded sessions as a date-sorted list that can be paged and
 * searched by tag, and lets the user open or delete a recording. The full list lives in arrObject
 * and search results in arrObject_By_Tag. Server pages come from Asyntask_LoadHistory and
 * Asynctask_LoadHistory_By_Tag, offline rows from DatabaseOffline, and every change to the full
 * list is rebroadcast by broadcastHistory. Tapping a row copies it into sessionData;
 * downloadAffectivFile and getCompare then fetch data on worker threads and post to
 * handlerDownloading, which opens the report screen on the main thread. Deletes also run on a
 * worker thread and post to handlerDeleteRecording, while app broadcasts drive reloads on token
 * refresh, sign-in, logout, new sessions and deletes made on other screens.
 */
package com.zennelor.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.zennelor.backgroundtask.Asynctask_LoadHistory_By_Tag;
import com.zennelor.backgroundtask.Asyntask_LoadHistory;
import com.zennelor.comparison.Activity_PieChart_Compare;
import com.zennelor.databaseoffline.DatabaseOffline;
import com.zennelor.insightapp.R;
import com.zennelor.neurofeedback.NeurofeedbackReport;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.InformationDialog;
import com.zennelor.widget.ProcessDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A support-library Fragment hosted by ViewPager_HomeScreen. Receivers that must live as long as
 * the fragment are registered in onCreate and removed in onDestroy; those tied to visibility are
 * registered in onResume and removed in onPause and onStop.
 */
public class History_Fragment extends Fragment {

    /**
     * Bundle keys read in onCreate when the fragment was created with arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Log tag for the Log.e calls that use this field; other calls pass the same text as a
     * literal.
     */
    private static final String tag = "History_Fragment";
    /**
     * Static, so shared by every instance. It is set when a row is tapped; deleteRecordFromCompare
     * sets it to the deleted recording's row and resets it to -1 after use.
     */
    public static int positionSelected = -1;
    private String mParam1;
    private String mParam2;
    /**
     * Row index of the last swipe-delete. It is set before the confirm dialog opens and read again
     * by handlerDeleteRecording when the delete succeeds, so it must still point at the same row
     * of the list the delete came from.
     */
    private int curPos = 0;
    /**
     * Last page requested for the full list and for the current search. The scroll listeners
     * pre-increment them, so from 1 the next request passes 2.
     */
    private int curPage = 1, curPage_By_Tag = 1;
    private ArrayList<Integer> imageId = new ArrayList<>();
    /**
     * Paging guards, one pair per list. loadingmore blocks a second fetch while one runs;
     * noMoreData stops paging after a fetch returns null. Refresh, sign-in, token, logout and
     * new-session handlers reset the full-list pair, and each new search resets the tag pair.
     */
    private boolean loadingmore = false, noMoreData = false, loadingmore_By_Tag = false, noMoreData_By_Tag = false;
    /**
     * arrObject holds the full history and is the list broadcastHistory sends; arrObject_By_Tag
     * holds the current search results. getOfflineSessions replaces arrObject with a new list, so
     * code must read the field each time instead of keeping a reference.
     */
    private ArrayList<Object_History_Item> arrObject, tempArrObj, arrObject_By_Tag;
    ProcessDialog processDialog;
    LinearLayout li_progress_load_more;
    MontserratLightTextView tv_history_search, tv_history_loadfailed;
    RelativeLayout reNoInternet;
    /**
     * Message codes for handlerDownloading; the two hide codes run the same branch.
     */
    final int SHOW_DIALOG_PROCESS = 0, HIDE_DIALOG_PROCESS = 1, HIDE_DIALOG_PROCESS_DOWNLOAD_FAILED = 2;
    private Asyntask_LoadHistory asyntask_loadHistory;
    private Asynctask_LoadHistory_By_Tag asynctask_loadHistory_by_tag;
    /**
     * Folder on external storage where downloaded data files are cached; checkIfAffectivExisted
     * scans it by file name before each download.
     */
    final String destPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
            + "MyZennelorApp" + "/" + "Chunks" + "/";
    SearchView searchview_history;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Adapter_Listview_History mAdapter, mAdapter_By_Tag;
    SessionData sessionData;
    AutoSuggestAdapter adapterSuggestion;
    private ViewPager_HomeScreen vp_Homescreen;
    AutoCompleteTextView actv_search;
    /**
     * Message codes for handlerDeleteRecording. The searching variant removes the row from
     * arrObject_By_Tag first and then from arrObject.
     */
    final int DELETE_RECORDING_SUCCESS = 0, DELETE_RECORDING_FAILED = 1, DELETE_RECORDING_ON_SEARCHING_SUCCESS = 2;
    private SwipeMenuListView mListView;
    private OnFragmentInteractionListener mListener;
    /**
     * isClickOnItem is set by the first accepted row tap and cleared when handlerDownloading opens
     * the report, so taps in between are ignored. isOnSearching becomes true after a successful
     * search and false when the search view closes; deleteRecordFromCompare uses it to choose the
     * list.
     */
    boolean isClickOnItem = false, isOnSearching = false;
    private Object_History_Item mObject_history_item;
    /**
     * Suggestion entries for actv_search. They are copied from Utilities.tagToSearch when the view
     * is built and again in getTagsDone.
     */
    List<String> stringList = new ArrayList<>();
    private View rootView;

    /**
     * The Handler is created on the thread that builds the fragment, so its messages run on that
     * thread's looper, the main thread. The worker threads in downloadAffectivFile and getCompare
     * post here so that the dialog and startActivity run on the UI thread.
     */
    private Handler handlerDownloading = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG_PROCESS:
                    if (processDialog != null) {
                        processDialog.showDialogLoading("Loading informations.");
                    }
                    break;
                case HIDE_DIALOG_PROCESS:
                // Reached after getCompare finishes or after a download returns a code other than
                // EC_OK. When getCompare ran, sessionData already holds the json it stored.
                case HIDE_DIALOG_PROCESS_DOWNLOAD_FAILED:
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }
                    // Neurofeedback sessions open their own report screen
                    if (!sessionData.getAction().contains("neurofeedback-focus")
                            && !sessionData.getAction().contains("neurofeedback-meditation")) {
                        // vp_Homescreen is the host activity cast in onCreateView. Its application
                        // context starts the screen, and sessionData travels as the DataObject
                        // extra.
                        Intent i = new Intent(vp_Homescreen.getApplicationContext(), Activity_PieChart_Compare.class);
                        i.putExtra("DataObject", sessionData);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(vp_Homescreen.getApplicationContext(), NeurofeedbackReport.class);
                        i.putExtra("DataObject", sessionData);
                        i.putExtra("RecordType", sessionData.getAction());
                        startActivity(i);
                    }
                    // Applies the slide animations to the activity just started; it has to come
                    // after startActivity.
                    vp_Homescreen.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    // Clears the tap guard so the next row tap is accepted.
                    isClickOnItem = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the main thread, like handlerDownloading. It finishes a delete after the server call
     * in dialogDeleteRecording has returned.
     */
    private Handler handlerDeleteRecording = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELETE_RECORDING_SUCCESS: {
                    Log.e(tag, "delete normal");
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }
                    // The local copy is removed only after the server delete succeeded. Each case
                    // opens the user's database by name and closes it before touching the list.
                    DatabaseOffline databaseOffline = new DatabaseOffline(getActivity());
                    databaseOffline.openDatabase("DataBase" + UserDetails.userID);
                    // curPos was set by the swipe-menu click. deleteRow must read the row before
                    // the next step removes it from arrObject.
                    deleteRow(databaseOffline, arrObject.get(curPos));
                    databaseOffline.closeDatabase();
                    arrObject.remove(curPos);
                    mAdapter.notifyDataSetChanged();
                    // Setting the adapter again rebinds the list to the full history after the
                    // delete.
                    mListView.setAdapter(mAdapter);
                    // Other components receive the list without the deleted row.
                    broadcastHistory();
                    break;
                }
                case DELETE_RECORDING_FAILED:
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }
                    // On failure the database and both lists are left unchanged.
                    Toast.makeText(getActivity(), "Cannot delete this recording now.", Toast.LENGTH_SHORT).show();
                    break;
                case DELETE_RECORDING_ON_SEARCHING_SUCCESS: {
                    Log.e(tag, "delete on Search");
                    DatabaseOffline databaseOffline = new DatabaseOffline(getActivity());
                    databaseOffline.openDatabase("DataBase" + UserDetails.userID);
                    // Same order as the normal case, but on the search list: the database row goes
                    // first, then the session ID is read, then the row is removed. curPos indexes
                    // arrObject_By_Tag here.
                    deleteRow(databaseOffline, arrObject_By_Tag.get(curPos));
                    databaseOffline.closeDatabase();
                    String sessionIDDeleted = arrObject_By_Tag.get(curPos).getSessionID();
                    Object_History_Item deletedRow = arrObject_By_Tag.remove(curPos);
                    mAdapter_By_Tag.notifyDataSetChanged();
                    mListView.setAdapter(mAdapter_By_Tag);
                    // Remove the same session from the full history list too
                    for (int i = 0; i < arrObject.size(); i++) {
                        // A row of the full list matches when it has the same session ID and, if
                        // the deleted row has marker version "3.0", also the same sample range.
                        // Example: deleting a 3.0 row of session S with samples 100 to 400 removes
                        // only the S row with 100 to 400, while deleting a version 2 row removes
                        // the first S row found.
                        if (arrObject.get(i).getSessionID().equals(sessionIDDeleted) && (!"3.0".equals(deletedRow.getMarkerVersion())
                                || (arrObject.get(i).getStartSample() == deletedRow.getStartSample() && arrObject.get(i).getEndSample() == deletedRow.getEndSample()))) {
                            arrObject.remove(i);
                            mAdapter.notifyDataSetChanged();
                            // Only the first match is removed, and the loop stops there, so the
                            // index shift caused by remove does not matter.
                            break;
                        }
                    }
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Empty public constructor. The framework recreates fragments through it, so any arguments go
     * through the Bundle.
     */
    public History_Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered once, not on every resume, so each broadcast is handled once.
        registerAppReceiver(addNewSession, "addnewsession");
        registerAppReceiver(newSignIn, "newsignin");
        registerAppReceiver(deleteRecordFromCompare, "deleteRecordFromCompare");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        reNoInternet = (RelativeLayout) rootView.findViewById(R.id.reNoInternet);
        // The host activity must be a ViewPager_HomeScreen, or the cast throws. vp_Homescreen
        // supplies the context, menu inflater and transitions used below.
        vp_Homescreen = (ViewPager_HomeScreen) getActivity();
        processDialog = new ProcessDialog(getActivity());
        li_progress_load_more = (LinearLayout) rootView.findViewById(R.id.li_progress_load_more);
        tv_history_loadfailed = (MontserratLightTextView) rootView.findViewById(R.id.tv_history_loadfailed);
        tv_history_search = (MontserratLightTextView) rootView.findViewById(R.id.tv_history_search);
        searchview_history = (SearchView) rootView.findViewById(R.id.searchView_history);
        mListView = (SwipeMenuListView) rootView.findViewById(R.id.lv_history);
        // Fresh lists are created each time the view is built, so a rebuilt view starts with empty
        // history until a receiver loads it.
        arrObject = new ArrayList<>();
        tempArrObj = new ArrayList<>();
        arrObject_By_Tag = new ArrayList<>();
        mObject_history_item = new Object_History_Item();
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_lv);

        // Swipe-to-refresh stays off in offline mode. broadcastGetNewTokenOk enables it again when
        // a token broadcast reports a connection.
        if (!Utilities.isOnlineMode) {
            mSwipeRefreshLayout.setEnabled(false);
        }

        // One SessionData instance is reused for every tap. Each tap overwrites its fields, and
        // getCompare stores its json in it.
        sessionData = new SessionData();
        for (int i = 0; i < Utilities.tagToSearch.length; i++) {
            stringList.add(Utilities.tagToSearch[i]);
        }
        // actv_search is a separate AutoCompleteTextView that shows suggestions for what is typed
        // into the SearchView; onQueryTextChange copies the text into it.
        adapterSuggestion = new AutoSuggestAdapter(getActivity(), R.layout.dropdown_suggestion_item, stringList);
        actv_search = (AutoCompleteTextView) rootView.findViewById(R.id.actv_search);
        actv_search.setAdapter(adapterSuggestion);
        // A tap anywhere on the search view expands it and hides tv_history_search.
        searchview_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchview_history.setIconified(false);
                tv_history_search.setVisibility(View.GONE);
            }
        });
        // Closing the search returns to the full list and binds the click, swipe-menu and scroll
        // handlers to arrObject again, because a search rebinds them to the search results.
        searchview_history.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Refresh was disabled while searching; it is enabled here without checking online
                // mode.
                mSwipeRefreshLayout.setEnabled(true);
                tv_history_search.setVisibility(View.VISIBLE);
                if (mAdapter != null) {
                    mListView.setAdapter(mAdapter);
                }
                isOnSearching = false;
                tv_history_loadfailed.setVisibility(View.GONE);

                // Each tap is handled 200 ms later on the main thread. Only a tap made while
                // isClickOnItem is false is used, and the flag stays set until handlerDownloading
                // opens the report.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isClickOnItem) {
                                    isClickOnItem = true;
                                    // Remembered as the row last opened; deleteRecordFromCompare
                                    // replaces it with the row it looks up.
                                    positionSelected = position;
                                    sessionData.setArrTags(arrObject.get(position).getArrTags());
                                    sessionData.setSessionID(arrObject.get(position).getSessionID());
                                    sessionData.setCurrentDateTime(arrObject.get(position).getTv_title());
                                    sessionData.setCurrentDuration(arrObject.get(position).getTv_time());
                                    sessionData.setCurrentInterestScore(arrObject.get(position).getInterestScore());
                                    sessionData.setCurrentExcitementScore(arrObject.get(position).getExcitementScore());
                                    sessionData.setCurrentEngagementScore(arrObject.get(position).getEngagementScore());
                                    sessionData.setCurrentFocusScore(arrObject.get(position).getFocusScore());
                                    sessionData.setCurrentStressScore(arrObject.get(position).getStressScore());
                                    sessionData.setCurrentRelaxationScore(arrObject.get(position).getRelaxationScore());
                                    sessionData.setMarkerVersion(arrObject.get(position).getMarkerVersion());
                                    String action = arrObject.get(position).getAction();
                                    String startTime = arrObject.get(position).getStartTime();
                                    String endTime = arrObject.get(position).getEndTime();
                                    int startSample = arrObject.get(position).getStartSample();
                                    int endSample = arrObject.get(position).getEndSample();
                                    // Marker version "3.0" rows are one capture within a session,
                                    // so the sample range and action are kept and the download
                                    // asks for that range. Any other version downloads the whole
                                    // session as version 2, with empty times and zero indexes.
                                    if (arrObject.get(position).getMarkerVersion().equals("3.0")) {
                                        sessionData.setStartIndex(arrObject.get(position).getStartSample());
                                        sessionData.setEndIndex(arrObject.get(position).getEndSample());
                                        sessionData.setAction(action);
                                        downloadAffectivFile(sessionData.getSessionID(), action, startTime, endTime, startSample, endSample, destPath, 3);
                                        Log.e(tag, sessionData.getSessionID() + "-" + action + "-" + startTime + "-" + endTime + "-" + startSample + "-" + endSample + "-" + destPath);
                                        Log.e(tag, "Download file Ver 3");
                                    } else {
                                        sessionData.setStartIndex(0);
                                        sessionData.setEndIndex(0);
                                        sessionData.setAction("");
                                        downloadAffectivFile(sessionData.getSessionID(), "", "", "", 0, 0, destPath, 2);
                                        Log.e(tag, sessionData.getSessionID() + "-" + destPath);
                                        Log.e(tag, "Download file Ver 2");
                                    }
                                }
                            }
                        }, 200);
                    }
                });
                // Swipe-menu index 0 is the delete button. The swipe direction is reset before the
                // confirm dialog opens for that row of arrObject.
                mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                        switch (index) {
                            case 0:
                                mListView.setSwipeDirection(0);
                                curPos = position;
                                dialogDeleteRecording(curPos, arrObject, false);
                                break;
                        }
                        return false;
                    }
                });
                // Paging for the full list: when the last item becomes visible, the next page is
                // fetched with curPage and 15 and appended. Example: firstVisibleItem 5 and
                // visibleItemCount 10 with totalItemCount 15 give 15 == 15, so a fetch starts
                // unless one is running or the server has already run out.
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (firstVisibleItem + visibleItemCount == totalItemCount) {
                            if (!loadingmore && !noMoreData) {
                                li_progress_load_more.setVisibility(View.VISIBLE);
                                new Asyntask_LoadHistory(getActivity()) {

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        // Set in onPreExecute, which runs on the main thread
                                        // before the background work, so further onScroll calls
                                        // see it and start no second fetch.
                                        loadingmore = true;
                                    }

                                    @Override
                                    protected void onPostExecute(ArrayList<Object_History_Item> result) {
                                        if (result != null) {
                                            for (int i = 0; i < result.size(); i++) {
                                                arrObject.add(result.get(i));
                                            }
                                            // The merged list is sorted again because new pages
                                            // and locally added rows can interleave by date.
                                            sort(arrObject);
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            // A null page ends paging for this list until a
                                            // refresh, sign-in, token, logout or new-session
                                            // broadcast clears noMoreData.
                                            noMoreData = true;
                                        }
                                        li_progress_load_more.setVisibility(View.GONE);
                                        broadcastHistory();
                                        loadingmore = false;
                                    }
                                }.execute(++curPage, 15);
                            }
                        }
                    }
                });

                // false keeps the SearchView's default close behaviour, which clears the query and
                // collapses the view.
                return false;
            }
        });

        searchview_history.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {

                if (processDialog != null) {
                    processDialog.showDialogLoading("Searching for \"" + query + "\".");
                }
                String tempQuery = query;
                // Display labels become the hyphenated keys the search uses. Only the two
                // neurofeedback labels are also accepted in lower case; the others must match case
                // exactly, and any unmatched text is searched as typed. Example: "Nature Walk"
                // becomes "nature-walk", while "nature walk" is sent unchanged.
                if (query.equals("Focus Neurofeedback") || query.equals("focus neurofeedback")) {
                    tempQuery = "neurofeedback-focus";
                } else if (query.equals("Meditation Neurofeedback") || query.equals("meditation neurofeedback")) {
                    tempQuery = "neurofeedback-meditation";
                } else if (query.equals("Upbeat Music")) {
                    tempQuery = "upbeat-music";
                } else if (query.equals("Deep Breaths")) {
                    tempQuery = "deep-breaths";
                } else if (query.equals("Nature Walk")) {
                    tempQuery = "nature-walk";
                } else if (query.equals("Browsing Web")) {
                    tempQuery = "browsing-web";
                } else if (query.equals("Computer Work")) {
                    tempQuery = "computer-work";
                } else if (query.equals("In Meeting")) {
                    tempQuery = "in-meeting";
                } else if (query.equals("Learning Language")) {
                    tempQuery = "learning-language";
                } else if (query.equals("Music Listening")) {
                    tempQuery = "music-listening";
                } else if (query.equals("Playing Instrument")) {
                    tempQuery = "playing-instrument";
                } else if (query.equals("Playing Sport")) {
                    tempQuery = "playing-sport";
                } else if (query.equals("Public Speaking")) {
                    tempQuery = "public-speaking";
                } else if (query.equals("Watching Media")) {
                    tempQuery = "watching-media";
                } else if (query.equals("Watching Sports")) {
                    tempQuery = "watching-sports";
                }

                tv_history_loadfailed.setVisibility(View.GONE);
                mSwipeRefreshLayout.setEnabled(false);

                // Removes the full-list paging listener so that scrolling the search results
                // cannot fetch full-history pages. A search listener is set once results arrive.
                mListView.setOnScrollListener(null);
                Utilities.hideSoftKeyboard(getActivity());

                // Search paging starts over for every query.
                loadingmore_By_Tag = false;
                noMoreData_By_Tag = false;
                curPage_By_Tag = 1;

                // The search list is cleared and shown empty while the first page loads, so old
                // results never mix with new ones.
                arrObject_By_Tag.clear();
                mAdapter_By_Tag = new Adapter_Listview_History(vp_Homescreen.getApplicationContext(), arrObject_By_Tag);
                mListView.setAdapter(mAdapter_By_Tag);

                // Final copy of the mapped key for the paging task created inside onPostExecute.
                final String searchTag = tempQuery;
                asynctask_loadHistory_by_tag = new Asynctask_LoadHistory_By_Tag() {

                    @Override
                    protected void onPostExecute(ArrayList<Object_History_Item> result) {
                        // The code treats a null result as a failed search and an empty list as a
                        // search with no matches.
                        if (result != null) {
                            for (int i = 0; i < result.size(); i++) {
                                arrObject_By_Tag.add(result.get(i));
                            }
                            sort(arrObject_By_Tag);
                            mAdapter_By_Tag = new Adapter_Listview_History(vp_Homescreen.getApplicationContext(), arrObject_By_Tag);
                            mListView.setAdapter(mAdapter_By_Tag);
                            // Set only after a search succeeds. From here on, deletes coming from
                            // the report screen are looked up in arrObject_By_Tag.
                            isOnSearching = true;

                            // broadcastHistory still sends arrObject, not the search results.
                            broadcastHistory();
                            if (arrObject_By_Tag.size() == 0) {
                                tv_history_loadfailed.setText("No recordings found.");
                                tv_history_loadfailed.setVisibility(View.VISIBLE);
                            } else {
                                tv_history_loadfailed.setVisibility(View.GONE);
                            }
                            if (processDialog != null) {
                                processDialog.hideDialog();
                            }
                            // Posted with the same 300 ms delay that onQueryTextChange uses to
                            // show suggestions, and posted later, so it closes any dropdown opened
                            // for the submitted text.
                            actv_search.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    actv_search.dismissDropDown();
                                }
                            },300);

                            // The swipe menu has one delete item, 80 dp wide; the creator is set
                            // again after each successful search.
                            SwipeMenuCreator creator = new SwipeMenuCreator() {
                                @Override
                                public void create(SwipeMenu menu) {
                                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                                            vp_Homescreen.getApplicationContext());
                                    deleteItem.setIcon(R.drawable.img_delete_white);
                                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE9,
                                            0x08, 0x5D)));
                                    deleteItem.setWidth(dp2px(80));
                                    menu.addMenuItem(deleteItem);
                                }
                            };
                            mListView.setMenuCreator(creator);
                            mListView.setOnSwipeListener(null);
                            mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                                    switch (index) {
                                        case 0:
                                            mListView.setSwipeDirection(0);

                                            curPos = position;
                                            // true sends a success to the searching case of
                                            // handlerDeleteRecording, which removes the row from
                                            // both lists.
                                            dialogDeleteRecording(curPos, arrObject_By_Tag, true);
                                            break;
                                    }
                                    return false;
                                }
                            });
                            // Each time a swiped menu closes, the swipe direction is reset to 0,
                            // as the delete click does.
                            mListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
                                @Override
                                public void onMenuOpen(int position) {

                                }

                                @Override
                                public void onMenuClose(int position) {
                                    mListView.setSwipeDirection(0);
                                }
                            });

                            // Same tap handling as the full list, but reading from
                            // arrObject_By_Tag; position is an index into the search results.
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isClickOnItem) {
                                                isClickOnItem = true;
                                                positionSelected = position;
                                                sessionData.setArrTags(arrObject_By_Tag.get(position).getArrTags());
                                                sessionData.setSessionID(arrObject_By_Tag.get(position).getSessionID());
                                                sessionData.setCurrentDateTime(arrObject_By_Tag.get(position).getTv_title());
                                                sessionData.setCurrentDuration(arrObject_By_Tag.get(position).getTv_time());
                                                sessionData.setCurrentInterestScore(arrObject_By_Tag.get(position).getInterestScore());
                                                sessionData.setCurrentExcitementScore(arrObject_By_Tag.get(position).getExcitementScore());
                                                sessionData.setCurrentEngagementScore(arrObject_By_Tag.get(position).getEngagementScore());
                                                sessionData.setCurrentFocusScore(arrObject_By_Tag.get(position).getFocusScore());
                                                sessionData.setCurrentStressScore(arrObject_By_Tag.get(position).getStressScore());
                                                sessionData.setCurrentRelaxationScore(arrObject_By_Tag.get(position).getRelaxationScore());
                                                sessionData.setMarkerVersion(arrObject_By_Tag.get(position).getMarkerVersion());
                                                String action = arrObject_By_Tag.get(position).getAction();
                                                String startTime = arrObject_By_Tag.get(position).getStartTime();
                                                String endTime = arrObject_By_Tag.get(position).getEndTime();
                                                int startSample = arrObject_By_Tag.get(position).getStartSample();
                                                int endSample = arrObject_By_Tag.get(position).getEndSample();

                                                if (arrObject_By_Tag.get(position).getMarkerVersion().equals("3.0")) {
                                                    sessionData.setStartIndex(startSample);
                                                    sessionData.setEndIndex(endSample);
                                                    sessionData.setAction(action);
                                                    downloadAffectivFile(sessionData.getSessionID(), action, startTime, endTime, startSample, endSample, destPath, 3);
                                                    Log.e("History_Fragment", sessionData.getSessionID() + "-" + action + "-" + startTime + "-" + endTime + "-" + startSample + "-" + endSample + "-" + destPath);
                                                    Log.e("History_Fragment", "Download file Ver 3");
                                                } else {
                                                    sessionData.setStartIndex(0);
                                                    sessionData.setEndIndex(0);
                                                    sessionData.setAction("");
                                                    downloadAffectivFile(sessionData.getSessionID(), "", "", "", 0, 0, destPath, 2);
                                                    Log.e("History_Fragment", sessionData.getSessionID() + "-" + destPath);
                                                    Log.e("History_Fragment", "Download file Ver 2");
                                                }
                                            }
                                        }
                                    }, 200);
                                }
                            });

                            // Paging for search results uses the tag flags and passes page, size
                            // and key as strings, e.g. "2", "15" and searchTag on the first scroll
                            // to the bottom.
                            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(AbsListView view, int scrollState) {
                                }

                                @Override
                                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                                        if (!loadingmore_By_Tag && !noMoreData_By_Tag) {
                                            li_progress_load_more.setVisibility(View.VISIBLE);
                                            new Asynctask_LoadHistory_By_Tag() {

                                                @Override
                                                protected void onPreExecute() {
                                                    super.onPreExecute();
                                                    loadingmore_By_Tag = true;
                                                }

                                                @Override
                                                protected void onPostExecute(ArrayList<Object_History_Item> result) {
                                                    if (result != null) {
                                                        for (int i = 0; i < result.size(); i++) {
                                                            arrObject_By_Tag.add(result.get(i));
                                                        }
                                                        sort(arrObject_By_Tag);
                                                        mAdapter_By_Tag.notifyDataSetChanged();
                                                    } else {
                                                        // A null page stops paging for this query; the next
                                                        // submit resets it.
                                                        noMoreData_By_Tag = true;
                                                    }
                                                    li_progress_load_more.setVisibility(View.GONE);
                                                    broadcastHistory();
                                                    loadingmore_By_Tag = false;
                                                }
                                            }.execute(++curPage_By_Tag + "", "15", searchTag);
                                        }
                                    }
                                }
                            });

                        } else {
                            // On failure the list keeps the empty search adapter set above, the
                            // message names the query, and isOnSearching keeps its previous value.
                            li_progress_load_more.setVisibility(View.GONE);
                            broadcastHistory();
                            tv_history_loadfailed.setText("Failed to find \"" + query + " \"\n" + "Please check your Internet connection and try again.");
                            tv_history_loadfailed.setVisibility(View.VISIBLE);

                            if (processDialog != null) {
                                processDialog.hideDialog();
                            }
                            actv_search.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    actv_search.dismissDropDown();
                                }
                            },300);

                            Log.e("History_Fragment", "Can not search! try again");
                        }
                    }
                };
                // The first page uses the mapped key; later pages use searchTag, which holds the
                // same value.
                asynctask_loadHistory_by_tag.execute("1", "15", tempQuery);
                // Removes focus from the search field after the submit.
                searchview_history.clearFocus();
                // true marks the submit as handled, so the SearchView does not run its default
                // search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {

                actv_search.setText(newText);
                // The dropdown is shown or hidden 300 ms later: at least one character shows it,
                // and an empty query hides it.
                actv_search.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (newText.length() >= 1) {
                            actv_search.showDropDown();
                        } else {
                            actv_search.dismissDropDown();
                        }
                    }
                },300);
                // false lets the SearchView apply its own handling of the change as well.
                return false;
            }
        });

        // Choosing a suggestion puts its text into the SearchView and submits it, which runs
        // onQueryTextSubmit with that label.
        actv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchview_history.setQuery(adapterSuggestion.getItem(position).toString(), true);
            }
        });
        return rootView;
    }

    /**
     * Sends the full history, never the search list, to receivers in this app only through
     * setPackage. The list goes in as a Serializable extra, so its items must be serializable when
     * the broadcast is sent, and the fragment must be attached for getActivity to return the
     * activity.
     */
    public void broadcastHistory() {
        Intent intent = new Intent();
        intent.setAction("ListOfHistory");
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra("listhistory", arrObject);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Opens one recording. It queues the loading dialog, then downloads the data file on a worker
     * thread, or skips the download when a matching file is already in destPath. Both paths call
     * getCompare, which posts its result to handlerDownloading. The age window is the user's age
     * minus and plus 5, e.g. 30 gives 25 to 35.
     */
    private void downloadAffectivFile(final String sessionID, final String action, final String startTime, final String endTime, final int startIndex, final int endIndex, final String destPath, final int version) {
        // Sent as a message rather than shown directly, so it runs on the main thread in queue
        // order.
        handlerDownloading.sendMessage(handlerDownloading.obtainMessage(SHOW_DIALOG_PROCESS));
        if (!checkIfAffectivExisted(sessionID, version, startIndex, endIndex)) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    int isOk = ElsClient.downloadAffectivFile(UserDetails.userID, sessionID, action, startTime, endTime, startIndex, endIndex, destPath);
                    Log.e("History_Fragment", "Downfile : " + isOk);
                    // For any code other than EC_OK, getCompare is skipped and the failure code
                    // goes to handlerDownloading.
                    if (isOk == ElsClient.EC_OK) {
                        getCompare(sessionID, UserDetails.age - 5, UserDetails.age + 5, action, startIndex, endIndex);
                    } else {
                        handlerDownloading.sendMessage(handlerDownloading.obtainMessage(HIDE_DIALOG_PROCESS_DOWNLOAD_FAILED));
                    }
                }
            };
            thread.start();
        } else {
            getCompare(sessionID, UserDetails.age - 5, UserDetails.age + 5, action, startIndex, endIndex);
        }
    }

    /**
     * Looks for a cached data file by name. A match needs the session ID and "affectiv" in its
     * path, and version 3 also needs "_start_end" built from the sample range: start 100 and end
     * 400 need "_100_400". A version other than 2 or 3 finds nothing, and an empty or unreadable
     * folder gives false.
     */
    private boolean checkIfAffectivExisted(String sessionID, int version, int startIndex, int endIndex) {

        boolean isExisted = false;
        // The cache folder is created if missing; listFiles may still return null, which counts as
        // no file.
        File pendingUpload = new File(destPath);
        if (!pendingUpload.exists()) {
            pendingUpload.mkdirs();
        }
        File[] files = pendingUpload.listFiles();
        if (version == 2) {
            if (files != null) {
                for (File f : files) {
                    if (f.getAbsolutePath().toString().contains(sessionID)
                            && f.getAbsolutePath().toString().contains("affectiv")) {

                        isExisted = true;
                        break;
                    }
                }
            }
        }
        if (version == 3) {
            if (files != null) {
                for (File f : files) {
                    if (f.getAbsolutePath().toString().contains(sessionID)
                            && f.getAbsolutePath().toString().contains("affectiv")
                            && f.getAbsolutePath().toString().contains("_" + startIndex + "_" + endIndex)) {

                        isExisted = true;
                        break;
                    }
                }
            }
        }
        return isExisted;
    }

    /**
     * Fetches the comparison json on its own thread for the user, session, age range and sample
     * range. The result is stored in sessionData before the message is sent, so the report screen
     * receives it; an empty string reports failure.
     */
    private void getCompare(final String sessionID, final int minAge, final int maxAge, final String action, final int startIndex, final int endIndex) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                String temp = ElsClient.getCompareSession(UserDetails.userID, sessionID, minAge, maxAge, action, startIndex, endIndex);
                Log.e(tag, minAge + "-" + maxAge);
                sessionData.setjSon(temp);
                if (temp.equals("")) {
                    handlerDownloading.sendMessage(handlerDownloading.obtainMessage(HIDE_DIALOG_PROCESS_DOWNLOAD_FAILED));
                } else {
                    handlerDownloading.sendMessage(handlerDownloading.obtainMessage(HIDE_DIALOG_PROCESS));
                }
            }
        };
        thread.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {

        vp_Homescreen.getMenuInflater().inflate(R.menu.listview_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_left) {
            mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        } else if (id == R.id.action_right) {
            mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Converts dp to pixels with the display density and truncates. Example: 80 dp at density 2.0
     * gives 160 px, and at 1.5 gives 120.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /** Removes a deleted row from the offline database: a version 3 row's sample range, or the whole session. */
    private void deleteRow(DatabaseOffline databaseOffline, Object_History_Item row) {
        if (row.getMarkerVersion().equals("3.0")) {
            databaseOffline.deleteSessionAction("DataBase" + UserDetails.userID, row.getSessionID(), row.getStartSample(), row.getEndSample());
        } else {
            databaseOffline.deleteSession("DataBase" + UserDetails.userID, row.getSessionID());
        }
    }

    /**
     * Asks for confirmation, then deletes on a worker thread and posts the outcome to
     * handlerDeleteRecording. possition indexes arrObj, and isSearching picks which success case
     * runs; the local database and lists change only on success.
     */
    private void dialogDeleteRecording(final int possition, final ArrayList<Object_History_Item> arrObj, final boolean isSearching) {
        // Full-screen translucent dialog with no title, built from the shared dialog_requirement
        // layout.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_requirement);
        // The layout's OK and Settings buttons serve as Delete and Cancel, and their labels are
        // replaced.
        Button btnDelete = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnSettings);
        btnCancel.setText("Cancel");
        btnDelete.setText("Delete");
        MontserratLightTextView tvNotice = (MontserratLightTextView) dialog.findViewById(R.id.tvNotice);
        tvNotice.setText("Are you sure you want to delete this recording?");

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the delete starts, so its buttons cannot be
                // tapped again during the delete.
                dialog.dismiss();
                if (processDialog != null) {
                    processDialog.showDialogLoading("Deleting");
                }
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        // The row is looked up by possition when the thread runs, after the dialog
                        // has closed. A version 3 row is one capture inside a session, so only that
                        // capture is deleted.
                        Object_History_Item row = arrObj.get(possition);
                        int temp = row.getMarkerVersion().equals("3.0")
                                ? ElsClient.deleteRecordingVer3(UserDetails.userID, row.getSessionID(), 1001, row.getAction(), row.getStartSample(), row.getEndSample())
                                : ElsClient.deleteRecordingVer2(UserDetails.userID, row.getSessionID());
                        // The outcome goes through the handler because this is a worker thread,
                        // and the lists and views must change on the main thread.
                        if (temp == ElsClient.EC_OK) {
                            if (!isSearching) {
                                handlerDeleteRecording.sendMessage(handlerDeleteRecording.obtainMessage(DELETE_RECORDING_SUCCESS));
                            } else {
                                handlerDeleteRecording.sendMessage(handlerDeleteRecording.obtainMessage(DELETE_RECORDING_ON_SEARCHING_SUCCESS));
                            }

                        } else {
                            handlerDeleteRecording.sendMessage(handlerDeleteRecording.obtainMessage(DELETE_RECORDING_FAILED));
                        }
                    }
                };
                thread.start();
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerAppReceiver(logoutReceiver, "logout");
        registerAppReceiver(broadcastGetNewTokenOk, "newToken");
        registerAppReceiver(getTagsDone, "gettagsdone");
    }

    /**
     * On Android 13 (TIRAMISU) and above the receiver is registered with RECEIVER_NOT_EXPORTED, so
     * broadcasts from other apps do not reach it. Older versions have no such flag and use the
     * two-argument call.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onPause() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is ignored.
        super.onPause();
        try {
            getActivity().unregisterReceiver(broadcastGetNewTokenOk);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            getActivity().unregisterReceiver(logoutReceiver);
            getActivity().unregisterReceiver(getTagsDone);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers registered in onCreate.
        try {
            getActivity().unregisterReceiver(addNewSession);
            getActivity().unregisterReceiver(newSignIn);
            getActivity().unregisterReceiver(deleteRecordFromCompare);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Rebuilds the suggestions when a tag list arrives. An empty Utilities.tagToSearch keeps the
     * previous suggestions.
     */
    private BroadcastReceiver getTagsDone = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utilities.tagToSearch.length > 0) {
                stringList.clear();
                for (int i = 0; i < Utilities.tagToSearch.length; i++) {
                    stringList.add(Utilities.tagToSearch[i]);
                }
                adapterSuggestion = new AutoSuggestAdapter(getActivity(), R.layout.dropdown_suggestion_item, stringList);
                adapterSuggestion.notifyDataSetChanged();
                actv_search.setAdapter(adapterSuggestion);
            }
        }
    };

    /**
     * Clears both lists and the full-list paging flags, then empties and collapses the search view
     * for the next account.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            arrObject.clear();
            arrObject_By_Tag.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (mAdapter_By_Tag != null) {
                mAdapter_By_Tag.notifyDataSetChanged();
            }
            loadingmore = false;
            noMoreData = false;
            searchview_history.clearFocus();
            searchview_history.setQuery("", false);
            searchview_history.setIconified(true);
            tv_history_loadfailed.setVisibility(View.GONE);
        }
    };

    /**
     * Reloads page 1 for a newly signed-in account. The work is posted to mSwipeRefreshLayout, so
     * it runs on the main thread after the current message.
     */
    private BroadcastReceiver newSignIn = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("History_Fragment", "refreshing history list with new account");
                    arrObject.clear();
                    tv_history_loadfailed.setVisibility(View.GONE);
                    asyntask_loadHistory = new Asyntask_LoadHistory(getActivity()) {
                        @Override
                        protected void onPostExecute(ArrayList<Object_History_Item> result) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mListView.setEnabled(true);
                            if (result != null) {
                                // getOfflineSessions replaces arrObject with the rows from the
                                // offline database and rebinds the adapter; the server page is
                                // then appended to that new list.
                                getOfflineSessions();
                                for (int i = 0; i < result.size(); i++) {
                                    arrObject.add(result.get(i));
                                }
                                sort(arrObject);
                                // A new adapter is bound to the merged list because
                                // getOfflineSessions changed the arrObject reference.
                                mAdapter = new Adapter_Listview_History(vp_Homescreen.getApplicationContext(), arrObject);
                                mListView.setAdapter(mAdapter);
                                // Paging restarts, so the next scroll to the bottom passes 2.
                                curPage = 1;

                                if (arrObject.size() == 0) {
                                    tv_history_loadfailed.setText("Please capture a recording to see it appear in your session history.");
                                    tv_history_loadfailed.setVisibility(View.VISIBLE);
                                } else {
                                    tv_history_loadfailed.setVisibility(View.GONE);
                                }
                            } else {
                                // If the server load fails, the list shows offline rows only; the
                                // dialog appears only when there are none.
                                getOfflineSessions();
                                if (arrObject.size() == 0) {
                                    new InformationDialog(getActivity()).showDialog("Unable to load activity list. Please try again.");
                                } else {
                                    tv_history_loadfailed.setVisibility(View.GONE);
                                }
                                Log.e("History_Fragment", "Can not load data from serve with new account signed-in");
                            }
                            // Paging is allowed again whatever the outcome.
                            noMoreData = false;
                            broadcastHistory();
                        }
                    };
                    asyntask_loadHistory.execute(1, 15);
                }
            });
        }
    };


    /**
     * Removes a recording that another screen deleted from the list, and from the offline database
     * if it is still there.
     */
    private BroadcastReceiver deleteRecordFromCompare = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Everything runs inside the try. When the deleted recording has no row in the list
            // (positionSelected -1), the lookup throws and the broadcast is ignored.
            DatabaseOffline databaseOffline = null;
            try {
                // The deleting screen sends the recording it deleted. Its row is looked up, since the
                // row last tapped may be another recording's (e.g. the screen came after a capture).
                SessionData deleted = (SessionData) intent.getSerializableExtra("DataObject");
                databaseOffline = new DatabaseOffline(getActivity());
                databaseOffline.openDatabase("DataBase" + UserDetails.userID);
                String sessionID = "";
                // While search results are shown, the row comes from arrObject_By_Tag and is then
                // removed from arrObject as well; otherwise only arrObject changes.
                if (isOnSearching) {
                    // positionSelected is reset to -1 at the end; a second broadcast for the same
                    // recording finds no row and changes nothing.
                    positionSelected = rowOf(arrObject_By_Tag, deleted);
                    sessionID = arrObject_By_Tag.get(positionSelected).getSessionID();
                    if (arrObject_By_Tag.get(positionSelected).getMarkerVersion().equals("3.0")) {
                        int startSample = arrObject_By_Tag.get(positionSelected).getStartSample();
                        int endSample = arrObject_By_Tag.get(positionSelected).getEndSample();
                        // The database row is deleted only when it exists: by sample range for
                        // "3.0" rows, by session otherwise.
                        if (databaseOffline.checkIfActionIsExisted("DataBase" + UserDetails.userID, sessionID, startSample, endSample)) {
                            databaseOffline.deleteSessionAction("DataBase" + UserDetails.userID, sessionID, startSample, endSample);
                        }
                    } else {
                        if (databaseOffline.checkIfSessionIsExisted("DataBase" + UserDetails.userID, sessionID)) {
                            databaseOffline.deleteSession("DataBase" + UserDetails.userID, sessionID);
                        }
                    }
                    arrObject_By_Tag.remove(positionSelected);
                    mAdapter_By_Tag.notifyDataSetChanged();
                    mListView.setAdapter(mAdapter_By_Tag);
                    // Remove the same recording from the full history list too
                    if (rowOf(arrObject, deleted) >= 0) {
                        arrObject.remove(rowOf(arrObject, deleted));
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Not searching, so the row is looked up in the full list instead.
                    positionSelected = rowOf(arrObject, deleted);
                    sessionID = arrObject.get(positionSelected).getSessionID();
                    if (arrObject.get(positionSelected).getMarkerVersion().equals("3.0")) {
                        int startSample = arrObject.get(positionSelected).getStartSample();
                        int endSample = arrObject.get(positionSelected).getEndSample();
                        if (databaseOffline.checkIfActionIsExisted("DataBase" + UserDetails.userID, sessionID, startSample, endSample)) {
                            databaseOffline.deleteSessionAction("DataBase" + UserDetails.userID, sessionID, startSample, endSample);
                        }
                    } else {
                        if (databaseOffline.checkIfSessionIsExisted("DataBase" + UserDetails.userID, sessionID)) {
                            databaseOffline.deleteSession("DataBase" + UserDetails.userID, sessionID);
                        }
                    }
                    arrObject.remove(positionSelected);
                    mAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mAdapter);
                }
                broadcastHistory();
                positionSelected = -1;
            } catch (Exception e) {
                Log.e(tag, "deleteRecordFromCompare", e);
            } finally {
                // The database is closed in every case, including when the lookup threw.
                if (databaseOffline != null) {
                    databaseOffline.closeDatabase();
                }
            }
        }
    };

    /**
     * Main loader, driven by the token broadcast. With a connection it resets paging, reloads page
     * 1 and binds the swipe-menu, tap, paging and refresh handlers to arrObject. Without one it
     * hides the search and shows the offline rows and the no-internet banner.
     */
    private BroadcastReceiver broadcastGetNewTokenOk = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isInternetConnected = false;
            // A missing extra counts as offline.
            if (intent.hasExtra("isInternetConnected")) {
                isInternetConnected = intent.getBooleanExtra("isInternetConnected", false);
            }
            if (isInternetConnected) {
                reNoInternet.setVisibility(View.GONE);
                tv_history_loadfailed.setVisibility(View.GONE);
                searchview_history.setVisibility(View.VISIBLE);
                tv_history_search.setVisibility(View.VISIBLE);
                loadingmore = false;
                noMoreData = false;
                curPage = 1;
                mSwipeRefreshLayout.setEnabled(true);
                // Cleared here; when the load returns, getOfflineSessions replaces the list.
                arrObject.clear();
                asyntask_loadHistory = new Asyntask_LoadHistory(getActivity()) {
                    @Override
                    protected void onPostExecute(ArrayList<Object_History_Item> result) {
                        if (result != null) {
                            // Offline rows come first and the server page is appended, as in
                            // newSignIn.
                            getOfflineSessions();
                            for (int i = 0; i < result.size(); i++) {
                                arrObject.add(result.get(i));
                            }
                            sort(arrObject);
                            mAdapter = new Adapter_Listview_History(vp_Homescreen.getApplicationContext(), arrObject);
                            mListView.setAdapter(mAdapter);
                            broadcastHistory();
                            // An empty list after the merge shows a prompt to capture a recording.
                            if (arrObject.size() == 0) {
                                tv_history_loadfailed.setText("Capture a recording to add to your session history.");
                                tv_history_loadfailed.setVisibility(View.VISIBLE);
                            } else {
                                tv_history_loadfailed.setVisibility(View.GONE);
                            }

                            SwipeMenuCreator creator = new SwipeMenuCreator() {
                                @Override
                                public void create(SwipeMenu menu) {
                                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                                            vp_Homescreen.getApplicationContext());
                                    deleteItem.setIcon(R.drawable.img_delete_white);
                                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE9,
                                            0x08, 0x5D)));
                                    deleteItem.setWidth(dp2px(80));
                                    menu.addMenuItem(deleteItem);
                                }
                            };
                            // Menu creator and delete handler for the full list;
                            // setOnSwipeListener(null) removes any earlier swipe listener.
                            mListView.setMenuCreator(creator);
                            mListView.setOnSwipeListener(null);
                            mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                                    switch (index) {
                                        case 0:
                                            mListView.setSwipeDirection(0);

                                            curPos = position;
                                            dialogDeleteRecording(curPos, arrObject, false);
                                            break;
                                    }

                                    return false;
                                }
                            });

                            // Same tap handling as elsewhere, reading arrObject by position.
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isClickOnItem) {
                                                isClickOnItem = true;
                                                positionSelected = position;
                                                sessionData.setArrTags(arrObject.get(position).getArrTags());
                                                sessionData.setSessionID(arrObject.get(position).getSessionID());
                                                sessionData.setCurrentDateTime(arrObject.get(position).getTv_title());
                                                sessionData.setCurrentDuration(arrObject.get(position).getTv_time());
                                                sessionData.setCurrentInterestScore(arrObject.get(position).getInterestScore());
                                                sessionData.setCurrentExcitementScore(arrObject.get(position).getExcitementScore());
                                                sessionData.setCurrentEngagementScore(arrObject.get(position).getEngagementScore());
                                                sessionData.setCurrentFocusScore(arrObject.get(position).getFocusScore());
                                                sessionData.setCurrentStressScore(arrObject.get(position).getStressScore());
                                                sessionData.setCurrentRelaxationScore(arrObject.get(position).getRelaxationScore());
                                                sessionData.setMarkerVersion(arrObject.get(position).getMarkerVersion());

                                                String action = arrObject.get(position).getAction();
                                                String startTime = arrObject.get(position).getStartTime();
                                                String endTime = arrObject.get(position).getEndTime();
                                                int startSample = arrObject.get(position).getStartSample();
                                                int endSample = arrObject.get(position).getEndSample();
                                                if (arrObject.get(position).getMarkerVersion().equals("3.0")) {
                                                    sessionData.setStartIndex(arrObject.get(position).getStartSample());
                                                    sessionData.setEndIndex(arrObject.get(position).getEndSample());
                                                    sessionData.setAction(action);
                                                    downloadAffectivFile(sessionData.getSessionID(), action, startTime, endTime, startSample, endSample, destPath, 3);
                                                    Log.e("History_Fragment", sessionData.getSessionID() + "-" + action + "-" + startTime + "-" + endTime + "-" + startSample + "-" + endSample + "-" + destPath);
                                                    Log.e("History_Fragment", "Download file Ver 3");
                                                } else {
                                                    sessionData.setStartIndex(0);
                                                    sessionData.setEndIndex(0);
                                                    sessionData.setAction("");
                                                    downloadAffectivFile(sessionData.getSessionID(), "", "", "", 0, 0, destPath, 2);
                                                    Log.e("History_Fragment", sessionData.getSessionID() + "-" + destPath);
                                                    Log.e("History_Fragment", "Download file Ver 2");
                                                }
                                            }
                                        }
                                    }, 200);
                                }
                            });

                            // Full-list paging, as also installed when the search closes.
                            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(AbsListView view, int scrollState) {
                                }

                                @Override
                                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                    // lastItem is one past the last visible position, so it equals
                                    // the item count only at the bottom. Example: 0 + 8 == 8 when
                                    // all eight rows fit on screen, which also starts a fetch.
                                    int lastItem = firstVisibleItem + visibleItemCount;
                                    if (lastItem == totalItemCount) {
                                        if (!loadingmore && !noMoreData) {
                                            li_progress_load_more.setVisibility(View.VISIBLE);
                                            new Asyntask_LoadHistory(getActivity()) {

                                                @Override
                                                protected void onPreExecute() {
                                                    super.onPreExecute();
                                                    loadingmore = true;
                                                }

                                                @Override
                                                protected void onPostExecute(ArrayList<Object_History_Item> result) {
                                                    if (result != null) {
                                                        for (int i = 0; i < result.size(); i++) {
                                                            arrObject.add(result.get(i));
                                                        }
                                                        sort(arrObject);
                                                        mAdapter.notifyDataSetChanged();
                                                    } else {
                                                        noMoreData = true;
                                                    }
                                                    li_progress_load_more.setVisibility(View.GONE);
                                                    broadcastHistory();
                                                    loadingmore = false;
                                                }
                                            }.execute(++curPage, 15);
                                        }
                                    }
                                }
                            });
                            // Refresh is bound only in online mode, and the listener checks the
                            // mode again when the gesture fires.
                            if (Utilities.isOnlineMode) {
                                mSwipeRefreshLayout.setEnabled(true);
                                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                    @Override
                                    public void onRefresh() {
                                        if (Utilities.isOnlineMode) {
                                            tv_history_loadfailed.setVisibility(View.GONE);
                                            // The list is disabled during the reload, so taps
                                            // cannot reach rows while the list is rebuilt; it is
                                            // enabled again when the task returns.
                                            mListView.setEnabled(false);
                                            mSwipeRefreshLayout.setRefreshing(true);
                                            arrObject.clear();
                                            noMoreData = false;
                                            // loadingmore stays true until the reload returns, so
                                            // scrolling cannot start a page fetch in the meantime.
                                            loadingmore = true;

                                            asyntask_loadHistory = new Asyntask_LoadHistory(getActivity()) {
                                                @Override
                                                protected void onPostExecute(ArrayList<Object_History_Item> result) {
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                    mListView.setEnabled(true);
                                                    if (result != null) {
                                                        getOfflineSessions();
                                                        for (int i = 0; i < result.size(); i++) {
                                                            arrObject.add(result.get(i));
                                                        }
                                                        sort(arrObject);

                                                        mAdapter = new Adapter_Listview_History(vp_Homescreen.getApplicationContext(), arrObject);
                                                        mListView.setAdapter(mAdapter);
                                                        curPage = 1;

                                                        if (arrObject.size() == 0) {
                                                            tv_history_loadfailed.setText("Capture a recording to add to your session history.");
                                                            tv_history_loadfailed.setVisibility(View.VISIBLE);
                                                        } else {
                                                            tv_history_loadfailed.setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        getOfflineSessions();
                                                        if (arrObject.size() == 0) {
                                                            new InformationDialog(getActivity()).showDialog("Unable to load activity list. Please try again.");
                                                        } else {
                                                            tv_history_loadfailed.setVisibility(View.GONE);
                                                        }
                                                        Log.e("History_Fragment", "refresh failed! try again 1");
                                                    }
                                                    // Both flags are cleared after the reload, whatever
                                                    // the outcome.
                                                    noMoreData = false;
                                                    loadingmore = false;
                                                    broadcastHistory();
                                                }
                                            };
                                            asyntask_loadHistory.execute(1, 15);
                                        }
                                    }
                                });

                            } else {
                                mSwipeRefreshLayout.setEnabled(false);
                            }

                        } else {
                            // When the server load fails, the offline rows are shown instead, with
                            // a dialog only when there are none.
                            li_progress_load_more.setVisibility(View.GONE);
                            getOfflineSessions();
                            broadcastHistory();
                            if (arrObject.size() == 0) {
                                new InformationDialog(getActivity()).showDialog("Unable to load activity list. Please try again.");
                            } else {
                                tv_history_loadfailed.setVisibility(View.GONE);
                            }
                            Log.e("History_Fragment", "Can not load data from server!");

                        }
                    }
                };
                asyntask_loadHistory.execute(1, 15);
            } else {
                // Offline: search is hidden, refresh is turned off, and the list shows only the
                // offline database rows.
                searchview_history.setVisibility(View.GONE);
                tv_history_search.setVisibility(View.GONE);
                if (processDialog != null) {
                    processDialog.hideDialog();
                }
                mSwipeRefreshLayout.setEnabled(false);
                mSwipeRefreshLayout.setRefreshing(false);
                arrObject.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getOfflineSessions();
                reNoInternet.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Adds a just-finished recording sent by another screen. Each field comes from the intent
     * extras: missing int extras default to 0, and tags equal to "" are skipped, so a row has
     * zero, one or two tags.
     */
    private BroadcastReceiver addNewSession = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Object_History_Item object_history_item = new Object_History_Item();
            object_history_item.setSessionID(intent.getExtras().getString("sesionID"));
            ArrayList<String> arrTags = new ArrayList<>();
            if (!intent.getExtras().getString("tag1").equals("")) {
                arrTags.add(intent.getExtras().getString("tag1"));
            }
            if (!intent.getExtras().getString("tag2").equals("")) {
                arrTags.add(intent.getExtras().getString("tag2"));
            }
            object_history_item.setArrTags(arrTags);
            // The same collectionDate string gives both the displayed title and the date used for
            // sorting.
            object_history_item.setTv_title(Utilities.convertUTCToDateInHome(intent.getExtras().getString("collectionDate")));
            object_history_item.setTv_time(Utilities.convertTimeRecording(intent.getExtras().getInt("duration", 0)));
            object_history_item.setInterestScore(Integer.valueOf(intent.getExtras().getInt("interestscore", 0)));
            object_history_item.setExcitementScore(intent.getExtras().getInt("excitementscore", 0));
            object_history_item.setEngagementScore(intent.getExtras().getInt("engagementscore", 0));
            object_history_item.setFocusScore(intent.getExtras().getInt("focusscore", 0));
            object_history_item.setStressScore(intent.getExtras().getInt("stressscore", 0));
            object_history_item.setRelaxationScore(intent.getExtras().getInt("relaxationscore", 0));
            object_history_item.setAction(intent.getExtras().getString("action"));
            object_history_item.setType(intent.getExtras().getString("type"));
            object_history_item.setStartSample(intent.getExtras().getInt("startIndex", 0));
            object_history_item.setEndSample(intent.getExtras().getInt("endIndex", 0));
            object_history_item.setMarkerVersion(intent.getExtras().getString("markerVersion"));
            object_history_item.setDateRecord(Utilities.convertStringToDate(intent.getExtras().getString("collectionDate")));

            // The list changes 10 ms later on the main thread's queue. The row is put first and
            // then sorted into date order, and the paging flags are cleared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    arrObject.add(0, object_history_item);
                    sort(arrObject);
                    mAdapter.notifyDataSetChanged();
                    loadingmore = false;
                    noMoreData = false;
                    broadcastHistory();
                    tv_history_loadfailed.setVisibility(View.GONE);
                }
            }, 10);

        }
    };

    /**
     * Loads every session in the user's offline database into a new list that replaces arrObject,
     * binds a new adapter and row-tap handler to it, and broadcasts it. Callers that also want
     * server rows append them after this call.
     */
    private void getOfflineSessions() {

        DatabaseOffline databaseOffline = new DatabaseOffline(getActivity());
        databaseOffline.openDatabase("DataBase" + UserDetails.userID);
        arrObject = databaseOffline.loadAllSession("DataBase" + UserDetails.userID);
        databaseOffline.closeDatabase();
        mAdapter = new Adapter_Listview_History(vp_Homescreen.getApplicationContext(), arrObject);
        mListView.setAdapter(mAdapter);
        broadcastHistory();
        // Only the tap handler is bound here; the swipe-menu and paging handlers are set
        // elsewhere.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isClickOnItem) {
                            isClickOnItem = true;
                            positionSelected = position;
                            sessionData.setArrTags(arrObject.get(position).getArrTags());
                            sessionData.setSessionID(arrObject.get(position).getSessionID());
                            sessionData.setCurrentDateTime(arrObject.get(position).getTv_title());
                            sessionData.setCurrentDuration(arrObject.get(position).getTv_time());
                            sessionData.setCurrentInterestScore(arrObject.get(position).getInterestScore());
                            sessionData.setCurrentExcitementScore(arrObject.get(position).getExcitementScore());
                            sessionData.setCurrentEngagementScore(arrObject.get(position).getEngagementScore());
                            sessionData.setCurrentFocusScore(arrObject.get(position).getFocusScore());
                            sessionData.setCurrentStressScore(arrObject.get(position).getStressScore());
                            sessionData.setCurrentRelaxationScore(arrObject.get(position).getRelaxationScore());
                            sessionData.setMarkerVersion(arrObject.get(position).getMarkerVersion());

                            String action = arrObject.get(position).getAction();
                            String startTime = arrObject.get(position).getStartTime();
                            String endTime = arrObject.get(position).getEndTime();
                            int startSample = arrObject.get(position).getStartSample();
                            int endSample = arrObject.get(position).getEndSample();
                            if (arrObject.get(position).getMarkerVersion().equals("3.0")) {
                                sessionData.setStartIndex(arrObject.get(position).getStartSample());
                                sessionData.setEndIndex(arrObject.get(position).getEndSample());
                                sessionData.setAction(action);
                                downloadAffectivFile(sessionData.getSessionID(), action, startTime, endTime, startSample, endSample, destPath, 3);
                                Log.e("History_Fragment", sessionData.getSessionID() + "-" + action + "-" + startTime + "-" + endTime + "-" + startSample + "-" + endSample + "-" + destPath);
                                Log.e("History_Fragment", "Download file Ver 3");
                            } else {
                                sessionData.setStartIndex(0);
                                sessionData.setEndIndex(0);
                                sessionData.setAction("");
                                downloadAffectivFile(sessionData.getSessionID(), "", "", "", 0, 0, destPath, 2);
                                Log.e("History_Fragment", sessionData.getSessionID() + "-" + destPath);
                                Log.e("History_Fragment", "Download file Ver 2");
                            }
                        }
                    }
                }, 200);
            }
        });
    }

    /**
     * Position of the row of that recording in the list: same session and, for marker version
     * "3.0", same sample range. -1 when it has none.
     */
    private int rowOf(ArrayList<Object_History_Item> list, SessionData recording) {
        for (int i = 0; i < list.size(); i++) {
            // Example: for a recording of session S with indexes 100 and 400, a "3.0" row of S
            // matches only if its samples are 100 and 400. A row of any other version matches on S
            // alone, so the first such row is returned.
            if (list.get(i).getSessionID().equals(recording.getSessionID()) && (!"3.0".equals(list.get(i).getMarkerVersion())
                    || (list.get(i).getStartSample() == recording.getStartIndex() && list.get(i).getEndSample() == recording.getEndIndex()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sorts the list in place in descending getDateRecord order. Example: dated rows a and b with
     * b greater, plus an undated row u, end up as b, a, u.
     */
    private void sort(ArrayList<Object_History_Item> arrObject) {
        Collections.sort(arrObject, new Comparator<Object_History_Item>() {
            @Override
            public int compare(Object_History_Item o1, Object_History_Item o2) {
                // Items with a null or empty date go after dated ones and compare equal to each
                // other. Collections.sort is stable, so such items keep their order relative to
                // each other.
                boolean hasDate1 = o1.getDateRecord() != null && !o1.getDateRecord().equals("");
                boolean hasDate2 = o2.getDateRecord() != null && !o2.getDateRecord().equals("");
                if (hasDate1 && hasDate2) {
                    // Comparing o2 to o1 reverses the natural order, so greater dates come first.
                    return o2.getDateRecord().compareTo(o1.getDateRecord());
                }
                return hasDate1 == hasDate2 ? 0 : (hasDate1 ? -1 : 1);
            }
        });
    }

    /**
     * Callback type for the host; mListener holds an instance of it and is cleared on detach.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}

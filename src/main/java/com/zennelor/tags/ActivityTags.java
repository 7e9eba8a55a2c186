/*
 * Lets the user choose up to two tags for a capture session before recording starts. On creation
 * it resets shared state, reads the session and activity from the launching intent, then fetches a
 * tag count and the full tag list on worker threads. handlerTags carries each result back to the
 * main thread, where the recommendation rows are built. Chosen tags exist only as child views of
 * li_tags_added; getAddedTags copies them into the static tagsListAdded. Pressing begin runs
 * addTags, which updates usage counts, saves the list and hands off through handlerRecording to
 * broadcast "Recording" and finish, while a "DisconnectHeadsetTags" broadcast closes the screen at
 * any point.
 */
package com.zennelor.tags;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zennelor.activities.Activities;
import com.zennelor.activities.TagsOnActivity;
import com.zennelor.home.Home_Fragment;
import com.zennelor.insightapp.R;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Pyze;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.FontCache;
import com.zennelor.widget.Fonts.MontserratLightEditText;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.Fonts.MontserratRegularTextView;
import com.zennelor.widget.InformationDialog;
import com.zennelor.widget.InformationWithGotItButton;
import com.zennelor.widget.ProcessDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ActivityTags extends Activity implements OnClickListener {

    /**
     * Static, so it outlives this screen; init clears it on every creation and getAddedTags
     * rebuilds it from the added views, so it always mirrors the visible chips after a tap or a
     * begin press.
     */
    public static ArrayList<TagData> tagsListAdded = new ArrayList<>();
    /**
     * Filled by addTags with the tag key of each chosen tag, in the same order as tagsListAdded.
     */
    public static String[] tags;
    /**
     * Static and reset by init before getIntentValue reads new values, so an intent without
     * "sessionID" leaves it empty rather than keeping a previous session's ID; dateCollected is
     * not reset and keeps its last value.
     */
    public static String sessionID = "", dateCollected = "";
    String tag = "ActivityTags";
    RelativeLayout btn_tags_back, btn_tags_begin, re_tags_addnewtag;
    LinearLayout li_tag_recommend, li_tags_added;
    MontserratLightEditText ed_ActivityTags_addnewtag;
    ProcessDialog processDialog;
    /**
     * tagsListRecommend holds every known tag from the server or the saved copy; tagsListSearch
     * holds the filtered subset shown while the user types three or more characters.
     */
    ArrayList<TagData> tagsListRecommend = new ArrayList<>(), tagsListSearch = new ArrayList<>();
    /**
     * DONE_LOAD_TAGS assigns it the same list object as tagsListRecommend, so the usage counts and
     * insertions made in addTags also appear in tagsListRecommend.
     */
    ArrayList<TagData> tagsListRecommendOffline = new ArrayList<>();

    // paging
    int pageNumber = 1;
    final int PAGE_ZISE = 1;
    MontserratRegularTextView recentTitle;

    /**
     * Messages for handlerTags; a load runs SHOW_PROCESS_DIALOG, then GET_COUNT_DONE, then
     * LOAD_TAGS (skipped when the count is zero or missing), then DONE_LOAD_TAGS, and addList
     * finally posts HIDE_PROCESS_DIALOG.
     */
    final int
            LOAD_TAGS = 0,
            DONE_LOAD_TAGS = 1,
            SHOW_PROCESS_DIALOG = 2,
            HIDE_PROCESS_DIALOG = 3,
            GET_COUNT_DONE = 4;

    /**
     * Cap checked when a recommendation row is tapped; at this count a tap on an unselected row
     * adds nothing.
     */
    int maxNumberOfTags = 2;
    /**
     * Written by worker threads and read on the main thread only after the matching message
     * arrives, so each is read once its request has returned.
     */
    String jSonCount = "", jSonString = "";
    /**
     * Total number of tags reported by the count request; LOAD_TAGS then uses it as the page size
     * so a single request returns every tag, and addTagsToList sets it back to 0.
     */
    int count = 0;
    /**
     * Description of a tag attached to the launching activity; addList inserts it as a chip once,
     * when it is not empty.
     */
    String defaultTag = "";

    /**
     * Messages for handlerRecording; they are handled by a separate Handler, so their values only
     * need to differ from each other.
     */
    final int
            NEXT_TO_CAPTURING = 8,
            ADD_TAGS = 9,
            Add_TAGS_FAILED = 10,
            BACK_TO_HOME = 11,
            SHOW_DIALOG_PREPARING = 5,
            HIDE_DIALOG_PREPARING = 6,
            FINISH_ACTIVITY_TAGS = 12;

    boolean isBaselineTest = false;
    String experimentName = "";
    int experimentID = -1;

    Activities activity;
    /**
     * Becomes true once the default tag chip is inserted, so later calls to addList (each search
     * refresh, for example) do not add it again.
     */
    boolean isAddDefaultTag = false;
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);
        // Keeps the display awake while the screen is up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // init must run first: it finds the views and resets the static fields that getIntentValue
        // then overwrites from the intent.
        init();
        getIntentValue();
        // The loading dialog is raised before the count request starts and lowered by addList once
        // rows are built.
        handlerTags.sendMessage(handlerTags.obtainMessage(SHOW_PROCESS_DIALOG));
        // Starts the two-step fetch; the full list request only begins after the count arrives in
        // GET_COUNT_DONE.
        getCount(pageNumber);
    }

    private void init() {
        isBaselineTest = false;
        sessionID = "";
        experimentID = -1;
        experimentName = "";
        jSonString = "";
        // Cleared here and set to true again only in nextToCapturing, just before the "Recording"
        // broadcast.
        Utilities.isRecording = false;
        // Drops chosen tags left over from an earlier visit, since the list is static.
        tagsListAdded.clear();
        recentTitle = (MontserratRegularTextView) findViewById(R.id.recentTitle);
        processDialog = new ProcessDialog(this);
        re_tags_addnewtag = (RelativeLayout) findViewById(R.id.re_tags_addnewtag);
        ed_ActivityTags_addnewtag = (MontserratLightEditText) findViewById(R.id.ed_ActivityTags_addnewtag);
        btn_tags_back = (RelativeLayout) findViewById(R.id.btn_tags_back);
        btn_tags_back.setOnClickListener(this);
        btn_tags_begin = (RelativeLayout) findViewById(R.id.btn_tags_begin);
        btn_tags_begin.setOnClickListener(this);
        li_tag_recommend = (LinearLayout) findViewById(R.id.li_tag_recommend);
        li_tags_added = (LinearLayout) findViewById(R.id.li_tags_added);

        // Hides the soft keyboard whenever the text field loses focus.
        ed_ActivityTags_addnewtag.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Utilities.hideSoftKeyboard(ActivityTags.this);
                }
            }
        });
        ed_ActivityTags_addnewtag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Three characters switch the list to search results; for example "ru" shows the
                // usual recommendations and "run" shows matches from getContainList.
                if (s.length() >= 3) {
                    tagsListSearch = getContainList(s.toString());
                    // Posting with a short delay runs addList on the main looper after this text
                    // callback returns, so the rows are rebuilt outside the listener call.
                    Handler handlers = new Handler();
                    handlers.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addList(tagsListSearch, true);
                        }
                    }, 10);

                } else {
                    // Emptied so a shorter query drops the previous results before the usual
                    // recommendations are shown again.
                    tagsListSearch.clear();
                    Handler handlers = new Handler();
                    handlers.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addList(tagsListRecommend, false);
                        }
                    }, 10);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Treats Done, an unspecified action or an Enter key as a request to add the typed text as
        // a chip.
        ed_ActivityTags_addnewtag.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    result = true;
                    try {
                        Utilities.hideSoftKeyboard(ActivityTags.this);

                        // The typed text is trimmed and passed through Utilities.standardizeString
                        // before use, so the chip shows that form rather than the raw input.
                        final String tempNewTag = Utilities.standardizeString(ed_ActivityTags_addnewtag.getText().toString().trim());

                        if (!tempNewTag.equals("")) {
                            // A case-insensitive match against an existing chip returns false,
                            // leaving the event unconsumed and the text in the field; for example
                            // "Yoga" is refused when "yoga" is already added.
                            if (li_tags_added.getChildCount() != 0){
                                for (int t = 0; t < li_tags_added.getChildCount(); t++) {
                                    String temp = ((TextView) li_tags_added.getChildAt(t).findViewById(R.id.tv_tags_lv_added)).getText().toString();
                                    if (tempNewTag.toLowerCase().equals(temp.toLowerCase())) {
                                        return false;
                                    }
                                }
                            }

                            // A one-element array lets the click listener below refer to the view
                            // it is attached to.
                            final View[] childAdded = new View[1];
                            childAdded[0] = getLayoutInflater().inflate(R.layout.items_tags_added, null);
                            TextView tv_tags_lv_added = (TextView) childAdded[0].findViewById(R.id.tv_tags_lv_added);
                            tv_tags_lv_added.setText(tempNewTag);
                            li_tags_added.addView(childAdded[0]);
                            // Tapping the chip removes it and switches a matching recommendation
                            // row back to the light font, which marks that row as unselected
                            // again.
                            childAdded[0].setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    li_tags_added.removeView(childAdded[0]);
                                    updateEdtextHint();

                                    for (int k = 0; k < li_tag_recommend.getChildCount(); k++) {
                                        String tempRecommendTag = ((TextView) li_tag_recommend.getChildAt(k).findViewById(R.id.tv_tags_lv_recommend)).getText().toString();
                                        if (tempNewTag.toLowerCase().equals(tempRecommendTag.toLowerCase())) {
                                            ((TextView) li_tag_recommend.getChildAt(k).findViewById(R.id.tv_tags_lv_recommend)).setTypeface(FontCache.getFont(ActivityTags.this, "fonts/Montserrat-Light.otf"));
                                            break;
                                        }
                                    }


                                }
                            });

                            // Also clears the text field and hides it when this chip makes two.
                            updateEdtextHint();

                            // Rebuilds tagsListAdded so it includes the new chip.
                            getAddedTags();
                        }
                    } catch (Exception e) {
                        // Any failure while adding is logged only; result stays true, so the
                        // editor action still counts as handled.
                        Log.e(tag, "error: " + e.toString());
                    }


                }
                return result;
            }
        });

        // Registered here and unregistered in onDestroy.
        registerReceiver(mDisconectHeadsetReceiver, new IntentFilter("DisconnectHeadsetTags"));
    }

    /**
     * Returns the tags whose description matches the query, ignoring case: a description of
     * several words matches the query anywhere, a single word only at its start. For example, with
     * query "run", "Morning run" and "Running" match but "Rerun" does not. Results are keyed by
     * tag in a TreeMap, so they come back sorted by tag key and a later entry with the same key
     * replaces an earlier one. An empty tagsListRecommend gives an empty list.
     */
    private ArrayList<TagData> getContainList(String queyText) {

        ArrayList<TagData> tempList = new ArrayList<>();
        if (tagsListRecommend.size() != 0) {
            TreeMap<String, HashMap<String, Integer>> tagsMap = new TreeMap<>();
            for (int i = 0; i < tagsListRecommend.size(); i++) {
                // Counts words by splitting the trimmed description on runs of whitespace;
                // "Morning  run" counts as 2.
                int wordsCount = tagsListRecommend.get(i).getDescription().trim().split("\\s+").length;
                if (wordsCount > 1) {
                    if (tagsListRecommend.get(i).getDescription().toLowerCase().contains(queyText.toLowerCase())) {
                        HashMap<String, Integer> tagsTemp = new HashMap<>();
                        tagsTemp.put(tagsListRecommend.get(i).getDescription(), tagsListRecommend.get(i).getTimeUsed());
                        tagsMap.put(tagsListRecommend.get(i).getTag(), tagsTemp);
                    }
                } else if (wordsCount == 1) {
                    if (tagsListRecommend.get(i).getDescription().toLowerCase().startsWith(queyText.toLowerCase())) {
                        HashMap<String, Integer> tagsTemp = new HashMap<>();
                        tagsTemp.put(tagsListRecommend.get(i).getDescription(), tagsListRecommend.get(i).getTimeUsed());
                        tagsMap.put(tagsListRecommend.get(i).getTag(), tagsTemp);
                    }
                }

            }

            // Each inner map holds exactly one description with its usage count, which is copied
            // into a fresh TagData.
            for (Map.Entry<String, HashMap<String, Integer>> entry : tagsMap.entrySet()) {
                TagData tagData = new TagData();
                tagData.setTag(entry.getKey());
                HashMap<String, Integer> tagsTemp = entry.getValue();
                for (Map.Entry<String, Integer> entry1 : tagsTemp.entrySet()) {
                    tagData.setDescription(entry1.getKey());
                    tagData.setTimeUsed(entry1.getValue());
                }
                tempList.add(tagData);
            }
        }

        return tempList;
    }

    /**
     * Reads the optional extras; sessionID and dateCollected are read only when present, and the
     * "ActivityObject" extra supplies the experiment name, ID and default tag.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
            if (intent.hasExtra("sessionID")) {
                sessionID = intent.getExtras().getString("sessionID");
            }

            if (intent.hasExtra("dateCollected")) {
                dateCollected = intent.getExtras().getString("dateCollected");
            }

            activity = (Activities) intent.getSerializableExtra("ActivityObject");
            if (activity != null) {
                experimentName = activity.getActivityName();
                experimentID = activity.getActivityID();

                Log.e(tag, "Experiment Name: " + experimentName);
                Log.e(tag, "Experiment ID: " + experimentID);
                // Each pass overwrites defaultTag, so the last entry of the activity's tag list
                // becomes the default.
                if (activity.getTagsList().size() != 0) {
                    for (int i = 0; i < activity.getTagsList().size(); i++) {
                        defaultTag = ((TagsOnActivity) activity.getTagsList().get(i)).getTagDescription();
                    }
                }
            }
        }
    }


    /**
     * Asks for one item per page only to learn the total; the response is parsed in GET_COUNT_DONE
     * on the main thread.
     */
    public void getCount(final int pageNumber) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                jSonCount = ElsClient.getTagsList(UserDetails.userID, pageNumber, 1, true);
                handlerTags.sendMessage(handlerTags.obtainMessage(GET_COUNT_DONE));
            }
        }.start();
    }


    /**
     * Created while the activity object is built on the main thread, so every message it handles,
     * including those sent from worker threads, runs on the main thread and may touch views.
     */
    private Handler handlerTags = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_TAGS:
                    // Cleared first so an empty value in DONE_LOAD_TAGS means the request gave
                    // nothing back.
                    jSonString = "";
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Requests page pageNumber with count items per page, which covers all
                            // tags in one response.
                            jSonString = ElsClient.getTagsList(UserDetails.userID, pageNumber, count, true);
                            handlerTags.sendMessage(handlerTags.obtainMessage(DONE_LOAD_TAGS));
                        }
                    }.start();
                    break;
                case DONE_LOAD_TAGS:

                    // With no server data, the list saved earlier by TagData.saveListTags is
                    // loaded instead.
                    if (jSonString.equals("")) {
                        TagData.loadListTags(tagsListRecommend);
                    } else {
                        addTagsToList(jSonString);
                    }
                    tagsListRecommendOffline = tagsListRecommend;
                    addList(tagsListRecommend, false);
                    break;
                case SHOW_PROCESS_DIALOG:
                    if (processDialog != null) {
                        processDialog.showDialogLoading("Fetching Tags.");
                    }
                    break;
                case HIDE_PROCESS_DIALOG:
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }
                    break;
                case GET_COUNT_DONE:
                    // For example a total of 12 starts LOAD_TAGS; a total of 0 or an empty
                    // response goes straight to DONE_LOAD_TAGS and the saved list.
                    if (!jSonCount.equals("")) {
                        count = TagData.getCount(jSonCount);
                        Log.e(tag, "Total tags::: " + count);
                        if (count != 0) {
                            handlerTags.sendMessage(handlerTags.obtainMessage(LOAD_TAGS));
                        } else {
                            handlerTags.sendMessage(handlerTags.obtainMessage(DONE_LOAD_TAGS));
                        }
                    } else {
                        handlerTags.sendMessage(handlerTags.obtainMessage(DONE_LOAD_TAGS));
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Parses the response into the static TagData.tagsMap, rebuilds tagsListRecommend from it with
     * descriptions passed through Utilities.convertActionName, and saves that list so it can be
     * loaded when a later request returns nothing.
     */
    private void addTagsToList(String jSonString) {

        TagData.handleTags(jSonString);
        Log.e(tag, "tags json::: " + jSonString);
        // The total is no longer needed once the full list has arrived.
        count = 0;
        tagsListRecommend.clear();
        for (Map.Entry<String, HashMap<String, Integer>> entry : TagData.tagsMap.entrySet()) {
            TagData tagData = new TagData();
            tagData.setTag(entry.getKey());
            HashMap<String, Integer> tagsTemp = entry.getValue();
            for (Map.Entry<String, Integer> entry1 : tagsTemp.entrySet()) {
                tagData.setDescription(Utilities.convertActionName(entry1.getKey()));
                tagData.setTimeUsed(entry1.getValue());
            }
            tagsListRecommend.add(tagData);
        }


        TagData.saveListTags(tagsListRecommend);

    }

    /**
     * Rebuilds the recommendation rows from the given list. In search mode up to 10 rows show,
     * each with an arrow and side lines; otherwise up to 3 rows show, taken only from tags used at
     * least 10 times. For example, usage counts 12, 4, 30, 15, 11 give rows for 12, 30 and 15. A
     * bold row font marks a tag that is already a chip.
     */
    private void addList(ArrayList<TagData> tagsListRecommend, boolean isSearching) {
        li_tag_recommend.removeAllViews();
        // The title is hidden as soon as a search starts, even if no rows follow.
        if (isSearching)
            recentTitle.setVisibility(View.INVISIBLE);
        if (tagsListRecommend.size() != 0) {
            int countAdded = 0;
            int tmpListSize;

            if (isSearching)
                tmpListSize = 10;
            else
                tmpListSize = 3;
            // The default tag is inserted only the first time rows are built from a non-empty
            // list.
            if (!isAddDefaultTag) {
                if (!defaultTag.equals("")) {
                    isAddDefaultTag = true;
                    final View[] childAdded = new View[1];
                    childAdded[0] = getLayoutInflater().inflate(R.layout.items_tags_added, null);
                    TextView tv_tags_lv_added = (TextView) childAdded[0].findViewById(R.id.tv_tags_lv_added);
                    tv_tags_lv_added.setText(defaultTag);
                    li_tags_added.addView(childAdded[0]);

                    updateEdtextHint();

                    final String str = ((TextView) childAdded[0].findViewById(R.id.tv_tags_lv_added)).getText().toString();
                    childAdded[0].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            li_tags_added.removeView(childAdded[0]);
                            updateEdtextHint();

                            for (int k = 0; k < li_tag_recommend.getChildCount(); k++) {
                                String tempRecommendTag = ((TextView) li_tag_recommend.getChildAt(k).findViewById(R.id.tv_tags_lv_recommend)).getText().toString();
                                if (str.toLowerCase().equals(tempRecommendTag.toLowerCase())) {
                                    ((TextView) li_tag_recommend.getChildAt(k).findViewById(R.id.tv_tags_lv_recommend)).setTypeface(FontCache.getFont(ActivityTags.this, "fonts/Montserrat-Light.otf"));
                                    break;
                                }
                            }


                        }
                    });
                }
            }


            for (int i = 0; i < tagsListRecommend.size(); i++) {
                if (countAdded >= tmpListSize) {
                    break;
                }
                // Outside search mode, rows are skipped until the usage threshold is met, and
                // countAdded counts only rows actually shown.
                if (isSearching || tagsListRecommend.get(i).getTimeUsed() >= 10) {
                    final View[] child = new View[1];
                    child[0] = getLayoutInflater().inflate(R.layout.items_tags_recommend, null);

                    ImageView ic_arrow_for_adding = (ImageView) child[0].findViewById(R.id.ic_arrow_for_adding);
                    ic_arrow_for_adding.setVisibility(isSearching ? View.VISIBLE : View.GONE);
                    RelativeLayout leftLine = (RelativeLayout) child[0].findViewById(R.id.leftLine);
                    leftLine.setVisibility(isSearching ? View.VISIBLE : View.GONE);
                    RelativeLayout rightLine = (RelativeLayout) child[0].findViewById(R.id.rightLine);
                    rightLine.setVisibility(isSearching ? View.VISIBLE : View.GONE);

                    TextView tv_tags_lv_recommend = (TextView) child[0].findViewById(R.id.tv_tags_lv_recommend);
                    tv_tags_lv_recommend.setText(tagsListRecommend.get(i).getDescription());
                    li_tag_recommend.addView(child[0]);
                    countAdded++;
                    child[0].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap adds a chip only when fewer than maxNumberOfTags exist and the
                            // row is not already bold, then bolds the row to mark it chosen.
                            if (li_tags_added.getChildCount() < maxNumberOfTags && (!((TextView) child[0].findViewById(R.id.tv_tags_lv_recommend)).getTypeface().isBold())) {
                                final View[] childAdded = new View[1];
                                childAdded[0] = getLayoutInflater().inflate(R.layout.items_tags_added, null);
                                TextView tv_tags_lv_added = (TextView) childAdded[0].findViewById(R.id.tv_tags_lv_added);
                                tv_tags_lv_added.setText(((TextView) child[0].findViewById(R.id.tv_tags_lv_recommend)).getText().toString());
                                li_tags_added.addView(childAdded[0]);

                                updateEdtextHint();

                                ((TextView) child[0].findViewById(R.id.tv_tags_lv_recommend)).setTypeface(FontCache.getFont(ActivityTags.this, "fonts/Montserrat-Bold.otf"));


                                // The chip's text is captured once so its remove listener can find
                                // the matching row later.
                                final String str = ((TextView) childAdded[0].findViewById(R.id.tv_tags_lv_added)).getText().toString();
                                childAdded[0].setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        li_tags_added.removeView(childAdded[0]);
                                        updateEdtextHint();

                                        for (int k = 0; k < li_tag_recommend.getChildCount(); k++) {
                                            String tempRecommendTag = ((TextView) li_tag_recommend.getChildAt(k).findViewById(R.id.tv_tags_lv_recommend)).getText().toString();
                                            if (str.toLowerCase().equals(tempRecommendTag.toLowerCase())) {
                                                ((TextView) li_tag_recommend.getChildAt(k).findViewById(R.id.tv_tags_lv_recommend)).setTypeface(FontCache.getFont(ActivityTags.this, "fonts/Montserrat-Light.otf"));
                                                break;
                                            }
                                        }


                                    }
                                });
                            } else {

                                // Tapping a bold row deselects it: the font returns to light and
                                // the first chip with the same text, ignoring case, is removed.
                                if (((TextView) child[0].findViewById(R.id.tv_tags_lv_recommend)).getTypeface().isBold()) {
                                    ((TextView) child[0].findViewById(R.id.tv_tags_lv_recommend)).setTypeface(FontCache.getFont(ActivityTags.this, "fonts/Montserrat-Light.otf"));
                                    String str = ((TextView) child[0].findViewById(R.id.tv_tags_lv_recommend)).getText().toString();

                                    for (int i = 0; i < li_tags_added.getChildCount(); i++) {

                                        String temp = ((TextView) li_tags_added.getChildAt(i).findViewById(R.id.tv_tags_lv_added)).getText().toString();
                                        if (str.toLowerCase().equals(temp.toLowerCase())) {
                                            li_tags_added.removeView(li_tags_added.getChildAt(i));
                                            updateEdtextHint();
                                            break;
                                        }
                                    }

                                } else {
                                    // Reached when the row is unselected but the cap is hit; the
                                    // message is shown only at exactly two chips.
                                    if (li_tags_added.getChildCount() == 2) {
                                        InformationDialog maxTags = new InformationDialog(ActivityTags.this);
                                        maxTags.showDialog("We are sorry. But at the moment you cannot add more than 2 tags.");
                                    }
                                }


                            }

                            // Runs after every row tap, whether it added, removed or changed
                            // nothing, so tagsListAdded stays in step with the chips.
                            getAddedTags();

                        }
                    });
                }


            }

            // New rows start in the layout's default font, so each chip's text is matched,
            // ignoring case, against the rows to bold those already chosen.
            for (int i = 0; i < li_tags_added.getChildCount(); i++) {
                String temp = ((TextView) li_tags_added.getChildAt(i).findViewById(R.id.tv_tags_lv_added)).getText().toString().toLowerCase();

                for (int k = 0; k < li_tag_recommend.getChildCount(); k++) {
                    String tempRecommendTag = ((TextView) li_tag_recommend.getChildAt(k).findViewById(R.id.tv_tags_lv_recommend)).getText().toString().toLowerCase();
                    if (temp.equals(tempRecommendTag)) {
                        ((TextView) li_tag_recommend.getChildAt(k).findViewById(R.id.tv_tags_lv_recommend)).setTypeface(FontCache.getFont(ActivityTags.this, "fonts/Montserrat-Bold.otf"));
                        break;
                    }
                }

            }
            // The title shows only outside search mode and only when at least one row was added.
            recentTitle.setVisibility((!isSearching) ? ((li_tag_recommend.getChildCount() > 0) ? View.VISIBLE : View.INVISIBLE) : View.INVISIBLE);
            handlerTags.sendMessage(handlerTags.obtainMessage(HIDE_PROCESS_DIALOG));
        }


    }

    /**
     * For each chip, the description is its text and the tag key is the key of the first
     * recommendation with the same description, ignoring case; a typed tag with no match keeps its
     * own text as key, so "Yoga" with no match gets the tag "Yoga".
     */
    private void getAddedTags() {
        tagsListAdded.clear();
        for (int i = 0; i < li_tags_added.getChildCount(); i++) {
            String str = ((TextView) li_tags_added.getChildAt(i).findViewById(R.id.tv_tags_lv_added)).getText().toString();
            TagData tagData = new TagData();
            tagData.setDescription(str);
            tagData.setTag(str);

            for (int j = 0; j < tagsListRecommend.size(); j++) {
                if (tagsListRecommend.get(j).getDescription().toLowerCase().equals(str.toLowerCase())) {
                    tagData.setTag(tagsListRecommend.get(j).getTag());
                    break;
                }
            }

            tagsListAdded.add(tagData);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tags_back:
                handlerRecording.sendMessage(handlerRecording.obtainMessage(BACK_TO_HOME));
                break;
            case R.id.btn_tags_begin:
                // Rebuilt first so the empty check reflects the chips currently on screen.
                getAddedTags();
                if (tagsListAdded.size() == 0) {
                    InformationWithGotItButton info = new InformationWithGotItButton(this);
                    info.showDialog("Please add at least one tag.");
                } else {
                    Pyze.hitBeginFromTagsActivityToStartCapture(getApplication());
                    Utilities.playSound(this, 2);
                    handlerRecording.sendMessage(handlerRecording.obtainMessage(ADD_TAGS));
                }
                break;
        }
    }

    /**
     * Fills tags from tagsListAdded, bumps the usage count of each chosen tag in
     * tagsListRecommendOffline or inserts it at the front with a count of 1, then sorts, saves and
     * reports analytics on a background thread. NEXT_TO_CAPTURING is sent right away, without
     * waiting for that thread.
     */
    private void addTags() {

        int numberOfTags = tagsListAdded.size();
        tags = new String[numberOfTags];
        for (int i = 0; i < tagsListAdded.size(); i++) {
            tags[i] = tagsListAdded.get(i).getTag();
            boolean isTagExisted = false;

            for (int j = 0; j < tagsListRecommendOffline.size(); j++) {
                if (tagsListRecommendOffline.get(j).getDescription().toLowerCase().equals(tagsListAdded.get(i).getDescription().toLowerCase())) {
                    // For example a count of 9 becomes 10, which meets the threshold for the tag
                    // to show among the usual recommendations next time.
                    int tmpTimeUsed = tagsListRecommendOffline.get(j).getTimeUsed() + 1;
                    tagsListRecommendOffline.get(j).setTimeUsed(tmpTimeUsed);
                    isTagExisted = true;
                    break;
                }

            }

            if (!isTagExisted) {
                TagData tagData = new TagData();
                tagData.setTag(tagsListAdded.get(i).getTag());
                tagData.setDescription(tagsListAdded.get(i).getDescription());
                tagData.setTimeUsed(1);
                // New tags go first, and the sort below then places them by their count of 1.
                tagsListRecommendOffline.add(0, tagData);
            }
        }


        new Thread() {
            public void run() {
                super.run();

                // Sorts by usage count, highest first, so the most used tags come first in the
                // saved list.
                Collections.sort(tagsListRecommendOffline, new Comparator<TagData>() {
                    public int compare(TagData tagData1, TagData tagData2) {
                        return tagData2.getTimeUsed() - tagData1.getTimeUsed();
                    }
                });
                TagData.saveListTags(tagsListRecommendOffline);

                // Analytics are sent only in online mode, with the first two tag keys; a single
                // tag is sent with an empty second value.
                if (Utilities.isOnlineMode) {
                    if (tags.length > 1)
                        Pyze.captureWithTag(getApplication(), numberOfTags, tags[0], tags[1]);
                    else if (tags.length == 1)
                        Pyze.captureWithTag(getApplication(), numberOfTags, tags[0], "");
                }
            }
        }.start();
        handlerRecording.sendMessage(handlerRecording.obtainMessage(NEXT_TO_CAPTURING));

    }

    /**
     * Shows a Yes/No confirmation that the session will be lost; No only dismisses it, and Yes
     * closes the screen with the backward animation.
     */
    private void dialogConfirmToBack(final String sessionID) {
        final Dialog dialog = new Dialog(ActivityTags.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_requirement);

        Button btnDelete = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnSettings);
        btnCancel.setText("No");
        btnDelete.setText("Yes");
        MontserratLightTextView tvNotice = (MontserratLightTextView) dialog.findViewById(R.id.tvNotice);
        tvNotice.setText("Your current session will not be saved. Quit?");


        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        btnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                new Thread() {
                    public void run() {
                        super.run();
                    }
                }.start();
                onDestroy();
            }
        });
        dialog.show();
    }


    /**
     * Drives leaving the screen; like handlerTags it handles messages on the main thread.
     */
    private Handler handlerRecording = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case NEXT_TO_CAPTURING:
                    // Reports the contact quality from Home_Fragment.percentSen as a percentage
                    // string before moving on.
                    Pyze.getContactQualityAfterBeginFromTagsActivity(getApplication(), Home_Fragment.percentSen + "%");

                    nextToCapturing();

                    break;

                case Add_TAGS_FAILED:
                    // A failed add only lowers the preparing dialog and leaves the user on this
                    // screen.
                    handlerRecording.sendMessage(handlerRecording.obtainMessage(HIDE_DIALOG_PREPARING));
                    break;

                case ADD_TAGS:
                    addTags();
                    break;
                case BACK_TO_HOME:
                    // Back closes the screen with the backward slide animation and keeps no chosen
                    // tags.
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    new Thread() {
                        public void run() {
                            super.run();
                        }
                    }.start();
                    break;

                case SHOW_DIALOG_PREPARING:
                    if (processDialog != null) {

                        processDialog.showDialogLoading("Adding Tags.");
                    }
                    break;

                case HIDE_DIALOG_PREPARING:

                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }
                    break;


                // Finishes with the forward slide animation, the reverse of the back transition.
                case FINISH_ACTIVITY_TAGS:

                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);

                    break;
            }
        }
    };

    /**
     * Any "DisconnectHeadsetTags" broadcast closes the screen with the backward animation,
     * whatever the user has chosen.
     */
    BroadcastReceiver mDisconectHeadsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);

        }
    };

    /**
     * Marks recording as started, broadcasts the "Recording" action, then finishes through a
     * message rather than directly.
     */
    private void nextToCapturing() {
        Utilities.isRecording = true;
        broadcastIntent();
        handlerRecording.sendMessage(handlerRecording.obtainMessage(FINISH_ACTIVITY_TAGS));

    }

    public void broadcastIntent() {
        Intent intent = new Intent();
        intent.setAction("Recording");
        sendBroadcast(intent);
    }

    /**
     * Empty, so the system Back key does nothing; the screen closes only through the back button,
     * the begin flow or the headset broadcast.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, so the call is wrapped and the error ignored.
            unregisterReceiver(mDisconectHeadsetReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Styles the field by chip count: a green background when any chip exists, hidden at two
     * chips, and otherwise visible with a hint that depends on the count. The typed text is
     * cleared in every case.
     */
    private void updateEdtextHint() {
        if (li_tags_added.getChildCount() != 0) {
            re_tags_addnewtag.setBackgroundResource(R.drawable.bg_edittext_tags_green_new);
        } else {
            re_tags_addnewtag.setBackgroundResource(R.drawable.bg_edittext_tags_new);
        }

        if (li_tags_added.getChildCount() == 2) {
            ed_ActivityTags_addnewtag.setText("");
            ed_ActivityTags_addnewtag.setVisibility(View.GONE);
        } else {
            if (li_tags_added.getChildCount() == 1) {
                ed_ActivityTags_addnewtag.setHint("Add activity…");
            } else if (li_tags_added.getChildCount() == 0) {
                ed_ActivityTags_addnewtag.setHint("Create activity…");
            }
            ed_ActivityTags_addnewtag.setText("");
            ed_ActivityTags_addnewtag.setVisibility(View.VISIBLE);

        }


    }
}

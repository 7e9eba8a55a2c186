/*
 * Keeps a private copy of the tags and a second list of the tags now shown. The list widget asks
 * getFilter for a Filter: performFiltering builds the matching list and publishResults swaps it
 * into shownItems and tells the widget. getCount and getItem read only shownItems, so the base
 * ArrayAdapter's own storage, left empty by the two-argument super call, is bypassed.
 */
package com.zennelor.home;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for History's tag search box. Typing keeps the tags that contain the typed text,
 * in any case; an empty text shows them all.
 */
public class AutoSuggestAdapter extends ArrayAdapter<String> {

    /**
     * A copy, so the caller may clear and refill its own list without changing the suggestions.
     */
    private final List<String> allItems;
    private final List<String> shownItems = new ArrayList<>();

    /**
     * The base adapter gets no list. allItems and shownItems start equal, so every tag shows
     * before anything is typed.
     */
    public AutoSuggestAdapter(Context context, int resource, List<String> items) {
        super(context, resource);
        allItems = new ArrayList<>(items);
        shownItems.addAll(allItems);
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public String getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> matches = new ArrayList<>();
                if (constraint == null || constraint.length() == 0) {
                    matches.addAll(allItems);
                } else {
                    // The text is trimmed and lower-cased, and each tag is lower-cased too, so "
                    // Walk" matches "Nature walk". A text of only spaces trims to empty, which
                    // every tag contains, so all tags match.
                    String text = constraint.toString().toLowerCase().trim();
                    for (String item : allItems) {
                        if (item.toLowerCase().contains(text)) {
                            matches.add(item);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shownItems.clear();
                shownItems.addAll((List<String>) results.values);
                // An empty result invalidates the data set instead of only reporting a change.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}

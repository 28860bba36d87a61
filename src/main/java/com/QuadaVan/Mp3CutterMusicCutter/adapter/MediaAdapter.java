/*
 * Backs a list of media rows: each row shows an item's title and size, and a tap hands the item's
 * path and title to the registered OnMediaClickListener. The adapter keeps the full list and a
 * shown list. The two are the same list until filter replaces the shown one with a new list of
 * matches, so getCount, getItem and getItemId all read the filtered view. MergeAdapter reuses
 * getView and MediaItem's mutable selected flag.
 */
package com.QuadaVan.Mp3CutterMusicCutter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuadaVan.Mp3CutterMusicCutter.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutResId;
    private final List<MediaItem> items;
    /**
     * Starts as the same object as items; filter assigns a fresh list, so items itself is never
     * changed here.
     */
    private List<MediaItem> shownItems;
    private OnMediaClickListener onMediaClickListener;

    public MediaAdapter(Context context, int layoutResId, List<MediaItem> items) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
        this.shownItems = items;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public MediaAdapter setOnMediaClickListener(OnMediaClickListener listener) {
        onMediaClickListener = listener;
        return this;
    }

    // Keeps the items whose title holds the text, ignoring case; an empty text keeps all of them.
    public void filter(String text) {
        shownItems = new ArrayList<>();
        for (MediaItem item : items) {
            // Lowercasing both sides with Locale.ROOT makes the match independent of the device
            // language; e.g. "ROCK" keeps "Hard Rock".
            if (item.title.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                shownItems.add(item);
            }
        }
        // Redraws the list from the new shown items.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public MediaItem getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item's int id widened to long, so ids follow the data rather than the row position.
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; only its texts and click listener are reset below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        }
        final MediaItem item = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(item.title);
        ((TextView) view.findViewById(R.id.size)).setText(item.size);
        // Set again on each bind, since a recycled view would otherwise still open the item it
        // showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMediaClickListener.onMediaClick(item.path, item.title);
            }
        });
        return view;
    }

    public interface OnMediaClickListener {
        void onMediaClick(String mediaData, String mediaName);
    }

    public static class MediaItem {
        final int id;
        final String title;
        final String size;
        final String path;
        /**
         * The only mutable field; MergeAdapter stores a row's check state here.
         */
        boolean selected;

        public MediaItem(int id, String title, String size, String path, boolean selected) {
            this.id = id;
            this.title = title;
            this.size = size;
            this.path = path;
            this.selected = selected;
        }

        public String getPath() {
            return path;
        }
    }
}

/*
 * Extends the media list so each row's title is a CheckBox and tapping a row toggles it instead of
 * opening the item. Every check change updates the item's selected flag and appends or removes the
 * item in mergeList. It then reports the new count to the selection listener, so the list from
 * getMergeList always matches the checked rows.
 */
package com.QuadaVan.Mp3CutterMusicCutter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.QuadaVan.Mp3CutterMusicCutter.R;

import java.util.ArrayList;
import java.util.List;

/** The music list with a check on each row; the checked items are merged in the order checked. */
public class MergeAdapter extends MediaAdapter {
    /**
     * Unchecking removes by identity, since MediaItem has no equals of its own; e.g. check A, B,
     * C, then uncheck B, gives [A, C].
     */
    private final List<MediaItem> mergeList = new ArrayList<>();
    private OnSelectionChangeListener onSelectionChangeListener;

    public MergeAdapter(Context context, List<MediaItem> items) {
        super(context, R.layout.item_merge_media, items);
    }

    public MergeAdapter setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        onSelectionChangeListener = listener;
        return this;
    }

    public List<MediaItem> getMergeList() {
        // Returns the live list, not a copy, so later checks change what the caller holds.
        return mergeList;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        final MediaItem item = getItem(position);
        // The title is the check's own text, so a tap on the title or on the box checks it.
        final CheckBox check = view.findViewById(R.id.title);
        // Cleared first because rows are recycled: setChecked would otherwise fire the previous
        // item's listener and add or remove the wrong item.
        check.setOnCheckedChangeListener(null);
        check.setChecked(item.selected);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                item.selected = checked;
                if (checked) {
                    mergeList.add(item);
                } else {
                    mergeList.remove(item);
                }
                onSelectionChangeListener.onSelectionChanged(mergeList.size());
            }
        });
        // Replaces the click listener the parent set, so a row tap never reaches
        // OnMediaClickListener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check.toggle();
            }
        });
        return view;
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(int count);
    }
}

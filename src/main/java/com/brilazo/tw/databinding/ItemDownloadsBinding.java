/*
 * Binds one row of the item_downloads layout: two TextViews and two ImageViews under a
 * ConstraintLayout root. inflate builds the row and passes its root to bind. bind finds each child
 * by ID in turn and returns an instance only when all four exist; otherwise it throws, naming the
 * first missing ID.
 */
package com.brilazo.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilazo.tw.R;

public final class ItemDownloadsBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final TextView ivItemHistoryDesc;

    public final ImageView ivItemHistoryMore;

    public final ImageView ivItemHistoryPreview;

    public final TextView ivItemHistoryType;

    /**
     * Private, so bind is the only way to create an instance, and bind passes only non-null views.
     */
    private ItemDownloadsBinding(ConstraintLayout rootView, TextView ivItemHistoryDesc, ImageView ivItemHistoryMore, ImageView ivItemHistoryPreview, TextView ivItemHistoryType) {
        this.rootView = rootView;
        this.ivItemHistoryDesc = ivItemHistoryDesc;
        this.ivItemHistoryMore = ivItemHistoryMore;
        this.ivItemHistoryPreview = ivItemHistoryPreview;
        this.ivItemHistoryType = ivItemHistoryType;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemDownloadsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attach false keeps the returned view as the row root while still taking
     * layout params from parent. When attachToParent is true, addView needs a non-null parent.
     */
    public static ItemDownloadsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.item_downloads, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public static ItemDownloadsBinding bind(View rootView) {
        int id;
        // The nested ifs reach break missingId as soon as one lookup returns null. Because id is
        // updated before each lookup, it then holds that view's ID.
        missingId: {
            id = R.id.iv_item_history_desc;
            TextView ivItemHistoryDesc = ViewBindings.findChildViewById(rootView, id);
            if (ivItemHistoryDesc != null) {
                id = R.id.iv_item_history_more;
                ImageView ivItemHistoryMore = ViewBindings.findChildViewById(rootView, id);
                if (ivItemHistoryMore != null) {
                    id = R.id.iv_item_history_preview;
                    ImageView ivItemHistoryPreview = ViewBindings.findChildViewById(rootView, id);
                    if (ivItemHistoryPreview != null) {
                        id = R.id.iv_item_history_type;
                        TextView ivItemHistoryType = ViewBindings.findChildViewById(rootView, id);
                        if (ivItemHistoryType != null) {
                            // The root cast happens only after all four children were found. A
                            // root that is not a ConstraintLayout therefore fails with
                            // ClassCastException even when every ID is present.
                            return new ItemDownloadsBinding((ConstraintLayout) rootView, ivItemHistoryDesc, ivItemHistoryMore, ivItemHistoryPreview, ivItemHistoryType);
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName renders id as package:type/entry. For example, an absent preview image
        // gives a message ending in id/iv_item_history_preview.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

/*
 * Binds the item_media_content layout: one ImageView and two TextViews under a ConstraintLayout
 * root. inflate produces the root and passes it to bind. bind looks up the three children by ID
 * and either returns a complete binding or throws, naming the first ID it could not find.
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

public final class ItemMediaContentBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    /**
     * Typed as ImageView, so the view carrying tv_item_video_download must be an ImageView or a
     * subclass, or bind fails at that lookup.
     */
    public final ImageView tvItemVideoDownload;

    public final TextView tvItemVideoName;

    public final TextView tvItemVideoSize;

    private ItemMediaContentBinding(ConstraintLayout rootView, ImageView tvItemVideoDownload, TextView tvItemVideoName, TextView tvItemVideoSize) {
        this.rootView = rootView;
        this.tvItemVideoDownload = tvItemVideoDownload;
        this.tvItemVideoName = tvItemVideoName;
        this.tvItemVideoSize = tvItemVideoSize;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemMediaContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The attach flag passed to inflate stays false, so the inflated root is returned and bound.
     * When attachToParent is true, the root is added by addView, which requires a non-null parent.
     */
    public static ItemMediaContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.item_media_content, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public static ItemMediaContentBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so falling out of this block leaves the missing view's ID
        // for the message below.
        missingId: {
            id = R.id.tv_item_video_download;
            ImageView tvItemVideoDownload = ViewBindings.findChildViewById(rootView, id);
            if (tvItemVideoDownload != null) {
                id = R.id.tv_item_video_name;
                TextView tvItemVideoName = ViewBindings.findChildViewById(rootView, id);
                if (tvItemVideoName != null) {
                    id = R.id.tv_item_video_size;
                    TextView tvItemVideoSize = ViewBindings.findChildViewById(rootView, id);
                    if (tvItemVideoSize != null) {
                        return new ItemMediaContentBinding((ConstraintLayout) rootView, tvItemVideoDownload, tvItemVideoName, tvItemVideoSize);
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the stored ID into package:type/entry. For example, a missing size
        // label reports id/tv_item_video_size.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

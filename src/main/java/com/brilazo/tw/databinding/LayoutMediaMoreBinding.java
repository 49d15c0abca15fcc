/*
 * Wraps the layout_media_more layout, rooted in a ConstraintLayout, with references to fourteen
 * child image and text views. Both inflate overloads end in bind, which can also wrap a view the
 * caller already inflated. bind looks the ids up in a fixed order, matching the constructor's
 * parameter order, and throws on the first one missing, so an instance exists only when all
 * fourteen are present. The constructor is private, so bind is the only way to build one.
 */
package com.brilazo.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilazo.tw.R;

public final class LayoutMediaMoreBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivMoreCopy;

    @NonNull
    public final ImageView ivMoreDelete;

    /**
     * Although its name starts with iv, this field is a TextView, and the layout's iv_more_desc
     * view must be one too.
     */
    @NonNull
    public final TextView ivMoreDesc;

    @NonNull
    public final ImageView ivMoreHolder;

    @NonNull
    public final ImageView ivMorePost;

    @NonNull
    public final ImageView ivMorePreview;

    @NonNull
    public final ImageView ivMoreShare;

    /**
     * Like ivMoreDesc, this is a TextView; the view with id iv_more_type must be a TextView or
     * bind fails with ClassCastException.
     */
    @NonNull
    public final TextView ivMoreType;

    @NonNull
    public final ImageView ivMoreView;

    @NonNull
    public final TextView tvMoreCopy;

    @NonNull
    public final TextView tvMoreDelete;

    @NonNull
    public final TextView tvMorePost;

    @NonNull
    public final TextView tvMoreShare;

    @NonNull
    public final TextView tvMoreView;

    /**
     * Parameters arrive positionally from bind in the same order as the lookups; several share a
     * type, so swapping two ImageView or two TextView arguments would still compile and bind the
     * wrong views.
     */
    private LayoutMediaMoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMoreCopy,
            @NonNull ImageView ivMoreDelete, @NonNull TextView ivMoreDesc, @NonNull ImageView ivMoreHolder,
            @NonNull ImageView ivMorePost, @NonNull ImageView ivMorePreview, @NonNull ImageView ivMoreShare,
            @NonNull TextView ivMoreType, @NonNull ImageView ivMoreView, @NonNull TextView tvMoreCopy,
            @NonNull TextView tvMoreDelete, @NonNull TextView tvMorePost, @NonNull TextView tvMoreShare,
            @NonNull TextView tvMoreView) {
        this.rootView = rootView;
        this.ivMoreCopy = ivMoreCopy;
        this.ivMoreDelete = ivMoreDelete;
        this.ivMoreDesc = ivMoreDesc;
        this.ivMoreHolder = ivMoreHolder;
        this.ivMorePost = ivMorePost;
        this.ivMorePreview = ivMorePreview;
        this.ivMoreShare = ivMoreShare;
        this.ivMoreType = ivMoreType;
        this.ivMoreView = ivMoreView;
        this.tvMoreCopy = tvMoreCopy;
        this.tvMoreDelete = tvMoreDelete;
        this.tvMorePost = tvMorePost;
        this.tvMoreShare = tvMoreShare;
        this.tvMoreView = tvMoreView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMediaMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMediaMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the call returns the inflated root, not parent; parent still
        // supplies layout params for that root.
        View root = inflater.inflate(R.layout.layout_media_more, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMediaMoreBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            // Example of the failure path: if iv_more_holder is absent, iv_more_copy,
            // iv_more_delete and iv_more_desc are found, id is then set to iv_more_holder, the
            // break fires, and the message names that id; the ten later ids are not checked.
            id = R.id.iv_more_copy;
            ImageView ivMoreCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivMoreCopy == null) {
                break missingId;
            }

            id = R.id.iv_more_delete;
            ImageView ivMoreDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivMoreDelete == null) {
                break missingId;
            }

            id = R.id.iv_more_desc;
            // The generic lookup casts to the target type, so a non-TextView with this id throws
            // ClassCastException here instead of the missing-view error.
            TextView ivMoreDesc = ViewBindings.findChildViewById(rootView, id);
            if (ivMoreDesc == null) {
                break missingId;
            }

            id = R.id.iv_more_holder;
            ImageView ivMoreHolder = ViewBindings.findChildViewById(rootView, id);
            if (ivMoreHolder == null) {
                break missingId;
            }

            id = R.id.iv_more_post;
            ImageView ivMorePost = ViewBindings.findChildViewById(rootView, id);
            if (ivMorePost == null) {
                break missingId;
            }

            id = R.id.iv_more_preview;
            ImageView ivMorePreview = ViewBindings.findChildViewById(rootView, id);
            if (ivMorePreview == null) {
                break missingId;
            }

            id = R.id.iv_more_share;
            ImageView ivMoreShare = ViewBindings.findChildViewById(rootView, id);
            if (ivMoreShare == null) {
                break missingId;
            }

            id = R.id.iv_more_type;
            TextView ivMoreType = ViewBindings.findChildViewById(rootView, id);
            if (ivMoreType == null) {
                break missingId;
            }

            id = R.id.iv_more_view;
            ImageView ivMoreView = ViewBindings.findChildViewById(rootView, id);
            if (ivMoreView == null) {
                break missingId;
            }

            id = R.id.tv_more_copy;
            TextView tvMoreCopy = ViewBindings.findChildViewById(rootView, id);
            if (tvMoreCopy == null) {
                break missingId;
            }

            id = R.id.tv_more_delete;
            TextView tvMoreDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvMoreDelete == null) {
                break missingId;
            }

            id = R.id.tv_more_post;
            TextView tvMorePost = ViewBindings.findChildViewById(rootView, id);
            if (tvMorePost == null) {
                break missingId;
            }

            id = R.id.tv_more_share;
            TextView tvMoreShare = ViewBindings.findChildViewById(rootView, id);
            if (tvMoreShare == null) {
                break missingId;
            }

            id = R.id.tv_more_view;
            TextView tvMoreView = ViewBindings.findChildViewById(rootView, id);
            if (tvMoreView == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeed; the root cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new LayoutMediaMoreBinding((ConstraintLayout) rootView, ivMoreCopy, ivMoreDelete, ivMoreDesc,
                    ivMoreHolder, ivMorePost, ivMorePreview, ivMoreShare, ivMoreType, ivMoreView, tvMoreCopy,
                    tvMoreDelete, tvMorePost, tvMoreShare, tvMoreView);
        }
        // getResourceName returns the id in package:type/entry form and throws
        // Resources.NotFoundException if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

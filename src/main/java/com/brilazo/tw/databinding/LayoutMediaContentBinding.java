/*
 * Wraps the layout_media_content layout, rooted in a ConstraintLayout, with references to its
 * preview, list and text children. The inflate overloads inflate the layout and hand the root to
 * bind. bind resolves each id in a fixed order and either builds the instance with every child
 * present or throws naming the first missing id. Nothing is cached: each call builds a new
 * instance.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilazo.tw.R;

public final class LayoutMediaContentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivVideoPreview;

    @NonNull
    public final RecyclerView rcvVideos;

    @NonNull
    public final TextView tvVideoLength;

    @NonNull
    public final TextView tvVideoName;

    /**
     * Typed as plain View, so any view class carrying the id view_video_content satisfies the
     * lookup.
     */
    @NonNull
    public final View viewVideoContent;

    private LayoutMediaContentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivVideoPreview,
            @NonNull RecyclerView rcvVideos, @NonNull TextView tvVideoLength, @NonNull TextView tvVideoName,
            @NonNull View viewVideoContent) {
        this.rootView = rootView;
        this.ivVideoPreview = ivVideoPreview;
        this.rcvVideos = rcvVideos;
        this.tvVideoLength = tvVideoLength;
        this.tvVideoName = tvVideoName;
        this.viewVideoContent = viewVideoContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMediaContentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container; use the
        // three-argument overload to supply one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMediaContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's own root, which bind then casts;
        // attaching separately keeps that return value the same in both cases.
        View root = inflater.inflate(R.layout.layout_media_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMediaContentBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.iv_video_preview;
            ImageView ivVideoPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoPreview == null) {
                break missingId;
            }

            id = R.id.rcv_videos;
            // rcv_videos is only located here; this class sets no adapter or layout manager on the
            // RecyclerView.
            RecyclerView rcvVideos = ViewBindings.findChildViewById(rootView, id);
            if (rcvVideos == null) {
                break missingId;
            }

            id = R.id.tv_video_length;
            TextView tvVideoLength = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoLength == null) {
                break missingId;
            }

            id = R.id.tv_video_name;
            TextView tvVideoName = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoName == null) {
                break missingId;
            }

            id = R.id.view_video_content;
            View viewVideoContent = ViewBindings.findChildViewById(rootView, id);
            if (viewVideoContent == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new LayoutMediaContentBinding((ConstraintLayout) rootView, ivVideoPreview, rcvVideos, tvVideoLength,
                    tvVideoName, viewVideoContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps an inflated item_windows layout, rooted in a CardView, with direct references to its close
 * and image views. Both inflate overloads end in bind, which looks up each child id in turn and
 * throws before construction if one is absent, so every instance has all fields set.
 */
package com.brilazo.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilazo.tw.R;

public final class ItemWindowsBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView ivWindowsClose;

    @NonNull
    public final ImageView ivWindowsImg;

    private ItemWindowsBinding(@NonNull CardView rootView, @NonNull ImageView ivWindowsClose,
            @NonNull ImageView ivWindowsImg) {
        this.rootView = rootView;
        this.ivWindowsClose = ivWindowsClose;
        this.ivWindowsImg = ivWindowsImg;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWindowsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWindowsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root, while false makes
        // inflate return the new root instead of the parent; the attach is then done by hand.
        View root = inflater.inflate(R.layout.item_windows, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWindowsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.iv_windows_close;
            ImageView ivWindowsClose = ViewBindings.findChildViewById(rootView, id);
            if (ivWindowsClose == null) {
                break missingId;
            }

            id = R.id.iv_windows_img;
            ImageView ivWindowsImg = ViewBindings.findChildViewById(rootView, id);
            if (ivWindowsImg == null) {
                break missingId;
            }

            return new ItemWindowsBinding((CardView) rootView, ivWindowsClose, ivWindowsImg);
        }
        // id holds the failed lookup: if iv_windows_img is absent, the close view was found first
        // and the message names iv_windows_img.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps an inflated layout_about view, rooted in a CardView, with references to its privacy and
 * terms LinearLayouts. The inflate overloads inflate the layout and delegate to bind, which can
 * also be called on a view the caller already has; bind either returns a fully filled instance or
 * throws.
 */
package com.brilazo.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilazo.tw.R;

public final class LayoutAboutBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final LinearLayout llPrivacy;

    @NonNull
    public final LinearLayout llTerms;

    private LayoutAboutBinding(@NonNull CardView rootView, @NonNull LinearLayout llPrivacy,
            @NonNull LinearLayout llTerms) {
        this.rootView = rootView;
        this.llPrivacy = llPrivacy;
        this.llTerms = llTerms;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAboutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAboutBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.ll_privacy;
            // A null result means the layout has no view with this id; the break skips
            // construction and jumps to the throw below.
            LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (llPrivacy == null) {
                break missingId;
            }

            id = R.id.ll_terms;
            LinearLayout llTerms = ViewBindings.findChildViewById(rootView, id);
            if (llTerms == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout's root is not a CardView.
            return new LayoutAboutBinding((CardView) rootView, llPrivacy, llTerms);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

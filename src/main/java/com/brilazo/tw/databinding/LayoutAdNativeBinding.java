/*
 * Binds the layout_ad_native layout, whose root is a NativeAdView from the Google Mobile Ads
 * library, to typed references for its icon, text, media and card children. Callers inflate
 * through either inflate overload or hand an existing root to bind. bind checks the children one
 * by one and throws on the first that is missing, so only the earliest absent id is ever reported
 * and no partly filled instance exists.
 */
package com.brilazo.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.brilazo.tw.R;

public final class LayoutAdNativeBinding implements ViewBinding {
    /**
     * Returned by getRoot, typed as NativeAdView rather than View so callers can use it without
     * casting.
     */
    @NonNull
    private final NativeAdView rootView;

    @NonNull
    public final ImageView adAppIcon;

    @NonNull
    public final TextView adBody;

    @NonNull
    public final TextView adCallToAction;

    @NonNull
    public final TextView adHeadline;

    @NonNull
    public final MediaView adMedia;

    @NonNull
    public final CardView cvAppIcon;

    private LayoutAdNativeBinding(@NonNull NativeAdView rootView, @NonNull ImageView adAppIcon,
            @NonNull TextView adBody, @NonNull TextView adCallToAction, @NonNull TextView adHeadline,
            @NonNull MediaView adMedia, @NonNull CardView cvAppIcon) {
        this.rootView = rootView;
        this.adAppIcon = adAppIcon;
        this.adBody = adBody;
        this.adCallToAction = adCallToAction;
        this.adHeadline = adHeadline;
        this.adMedia = adMedia;
        this.cvAppIcon = cvAppIcon;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAdNativeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAdNativeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached even when attachToParent is true, so that inflate
        // returns the inflated root itself rather than parent, which bind needs.
        View root = inflater.inflate(R.layout.layout_ad_native, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAdNativeBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.ad_app_icon;
            // Lookups run in field order; if ad_app_icon is found but ad_body is not, the
            // exception names ad_body and the remaining four ids are never checked.
            ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (adAppIcon == null) {
                break missingId;
            }

            id = R.id.ad_body;
            TextView adBody = ViewBindings.findChildViewById(rootView, id);
            if (adBody == null) {
                break missingId;
            }

            id = R.id.ad_call_to_action;
            TextView adCallToAction = ViewBindings.findChildViewById(rootView, id);
            if (adCallToAction == null) {
                break missingId;
            }

            id = R.id.ad_headline;
            TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
            if (adHeadline == null) {
                break missingId;
            }

            id = R.id.ad_media;
            // findChildViewById returns an unchecked generic, so a view with this id that is not a
            // MediaView fails here with ClassCastException rather than with the missing-view
            // message.
            MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
            if (adMedia == null) {
                break missingId;
            }

            id = R.id.cv_app_icon;
            CardView cvAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (cvAppIcon == null) {
                break missingId;
            }

            // The root cast throws ClassCastException when the layout's root is not a
            // NativeAdView.
            return new LayoutAdNativeBinding((NativeAdView) rootView, adAppIcon, adBody, adCallToAction, adHeadline,
                    adMedia, cvAppIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

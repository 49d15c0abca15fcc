/*
 * Wraps the layout_tab_native layout, rooted in a NativeAdView from the Google Mobile Ads library,
 * with references to its body, call-to-action, headline and icon views. Both inflate overloads
 * feed bind, which checks the four ids in order and throws on the first missing one, so a returned
 * instance always has all four set.
 */
package com.brilazo.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.brilazo.tw.R;

public final class LayoutTabNativeBinding implements ViewBinding {
    @NonNull
    private final NativeAdView rootView;

    @NonNull
    public final TextView adBody;

    @NonNull
    public final TextView adCta;

    @NonNull
    public final TextView adHeadline;

    @NonNull
    public final ImageView adIcon;

    private LayoutTabNativeBinding(@NonNull NativeAdView rootView, @NonNull TextView adBody, @NonNull TextView adCta,
            @NonNull TextView adHeadline, @NonNull ImageView adIcon) {
        this.rootView = rootView;
        this.adBody = adBody;
        this.adCta = adCta;
        this.adHeadline = adHeadline;
        this.adIcon = adIcon;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTabNativeBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the view is not attached and receives no
        // layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTabNativeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_tab_native, parent, false);
        if (attachToParent) {
            // parent must be non-null here; addView follows the detached inflate so the returned
            // root stays the layout's own root.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTabNativeBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.ad_body;
            TextView adBody = ViewBindings.findChildViewById(rootView, id);
            if (adBody == null) {
                break missingId;
            }

            // Example: with ad_body present and ad_cta absent, id becomes ad_cta, the break fires,
            // and the exception names ad_cta; ad_headline and ad_icon are not looked up.
            id = R.id.ad_cta;
            TextView adCta = ViewBindings.findChildViewById(rootView, id);
            if (adCta == null) {
                break missingId;
            }

            id = R.id.ad_headline;
            TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
            if (adHeadline == null) {
                break missingId;
            }

            id = R.id.ad_icon;
            ImageView adIcon = ViewBindings.findChildViewById(rootView, id);
            if (adIcon == null) {
                break missingId;
            }

            // The root cast throws ClassCastException when the layout's root is not a
            // NativeAdView.
            return new LayoutTabNativeBinding((NativeAdView) rootView, adBody, adCta, adHeadline, adIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

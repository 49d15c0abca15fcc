/*
 * Holds typed references to the fourteen child views of the fragment_home layout plus its root.
 * inflate builds the tree and passes the root to bind. bind looks up each child by ID in a fixed
 * nested order and builds an instance only when every lookup succeeded. The first absent ID stops
 * the chain and raises a NullPointerException naming it, so a layout change that removes or
 * renames one of these IDs shows up at bind time rather than later as a null field.
 */
package com.brilazo.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilazo.tw.R;

public final class FragmentHomeBinding implements ViewBinding {

    /**
     * The layout root is private and reached through getRoot. The cast in bind requires it to be a
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout cslVpn;

    public final TextView down;

    public final EditText etUrl;

    public final FrameLayout flContainer;

    public final ConstraintLayout header;

    public final ImageView ivBrowserBtn;

    public final ImageView ivBrowserVpnBg;

    public final ImageView ivHelp;

    public final ImageView ivMore;

    public final ImageView ivNativeBg;

    public final ImageView ivTwitter;

    public final View line1;

    public final TextView paste;

    public final TextView tvVpnTitle;

    /**
     * Private, so bind is the only way to get an instance, and bind passes a non-null view for
     * every parameter.
     */
    private FragmentHomeBinding(ConstraintLayout rootView, ConstraintLayout cslVpn, TextView down, EditText etUrl, FrameLayout flContainer, ConstraintLayout header, ImageView ivBrowserBtn, ImageView ivBrowserVpnBg, ImageView ivHelp, ImageView ivMore, ImageView ivNativeBg, ImageView ivTwitter, View line1, TextView paste, TextView tvVpnTitle) {
        this.rootView = rootView;
        this.cslVpn = cslVpn;
        this.down = down;
        this.etUrl = etUrl;
        this.flContainer = flContainer;
        this.header = header;
        this.ivBrowserBtn = ivBrowserBtn;
        this.ivBrowserVpnBg = ivBrowserVpnBg;
        this.ivHelp = ivHelp;
        this.ivMore = ivMore;
        this.ivNativeBg = ivNativeBg;
        this.ivTwitter = ivTwitter;
        this.line1 = line1;
        this.paste = paste;
        this.tvVpnTitle = tvVpnTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent, the root's own layout params from the XML are not applied and the view is
     * not attached anywhere.
     */
    public static FragmentHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater create layout params suited to parent
        // but still returns the inflated root. With attach true it would return parent itself,
        // which bind could not use. A true attachToParent therefore needs a non-null parent for
        // the addView call.
        View v = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    /**
     * A lookup runs only after all earlier ones returned non-null. The first null skips the
     * remaining nesting and reaches break missingId with id still holding that view's ID.
     */
    public static FragmentHomeBinding bind(View rootView) {
        int id;
        missingId: {
            // IDs here are read from both om.tw.downloader.R and com.brilazo.tw.R; the error
            // message resolves either one through rootView's resources.
            id = om.tw.downloader.R.id.csl_vpn;
            // findChildViewById returns whatever view type the variable expects. A view with this
            // ID but an unrelated class therefore fails here with ClassCastException, not with the
            // missing-view message.
            ConstraintLayout cslVpn = ViewBindings.findChildViewById(rootView, id);
            if (cslVpn != null) {
                id = R.id.down;
                TextView down = ViewBindings.findChildViewById(rootView, id);
                if (down != null) {
                    id = R.id.et_url;
                    EditText etUrl = ViewBindings.findChildViewById(rootView, id);
                    if (etUrl != null) {
                        id = om.tw.downloader.R.id.fl_container;
                        FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
                        if (flContainer != null) {
                            id = R.id.header;
                            ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
                            if (header != null) {
                                id = R.id.iv_browser_btn;
                                ImageView ivBrowserBtn = ViewBindings.findChildViewById(rootView, id);
                                if (ivBrowserBtn != null) {
                                    id = om.tw.downloader.R.id.iv_browser_vpn_bg;
                                    ImageView ivBrowserVpnBg = ViewBindings.findChildViewById(rootView, id);
                                    if (ivBrowserVpnBg != null) {
                                        id = R.id.iv_help;
                                        ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
                                        if (ivHelp != null) {
                                            id = R.id.iv_more;
                                            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
                                            if (ivMore != null) {
                                                id = om.tw.downloader.R.id.iv_native_bg;
                                                ImageView ivNativeBg = ViewBindings.findChildViewById(rootView, id);
                                                if (ivNativeBg != null) {
                                                    id = R.id.iv_twitter;
                                                    ImageView ivTwitter = ViewBindings.findChildViewById(rootView, id);
                                                    if (ivTwitter != null) {
                                                        id = R.id.line1;
                                                        View line1 = ViewBindings.findChildViewById(rootView, id);
                                                        if (line1 != null) {
                                                            id = R.id.paste;
                                                            TextView paste = ViewBindings.findChildViewById(rootView, id);
                                                            if (paste != null) {
                                                                id = R.id.tv_vpn_title;
                                                                TextView tvVpnTitle = ViewBindings.findChildViewById(rootView, id);
                                                                if (tvVpnTitle != null) {
                                                                    // The root is cast only after all fourteen children
                                                                    // were found. A root that is not a ConstraintLayout
                                                                    // therefore fails with ClassCastException even when
                                                                    // every ID is present.
                                                                    return new FragmentHomeBinding((ConstraintLayout) rootView, cslVpn, down, etUrl, flContainer, header, ivBrowserBtn, ivBrowserVpnBg, ivHelp, ivMore, ivNativeBg, ivTwitter, line1, paste, tvVpnTitle);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the integer in id into a package:type/entry string. For example, a
        // missing paste view produces a message ending in id/paste.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

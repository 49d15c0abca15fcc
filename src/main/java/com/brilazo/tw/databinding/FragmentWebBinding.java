/*
 * Maps the fragment_web layout to a root plus twenty-five typed child fields. inflate creates the
 * root and hands it to bind. bind checks each child ID in sequence and breaks out at the first
 * absent view, so it reaches the constructor only when all twenty-five were found. The nullness
 * annotations say that only parent in inflate may be null; every field of a returned binding is
 * non-null because each lookup is checked before construction.
 */
package com.brilazo.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilazo.tw.R;

public final class FragmentWebBinding implements ViewBinding {

    /**
     * Root of the inflated layout, returned by getRoot. bind casts it to ConstraintLayout, so the
     * layout's top element must be one.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout cslHeader;

    public final ConstraintLayout cslVpn;

    public final EditText etSearch;

    public final FrameLayout flContainer;

    public final LinearLayout itemAbout;

    public final LinearLayout itemAm;

    public final LinearLayout itemDelete;

    public final LinearLayout itemGg;

    public final LinearLayout itemGm;

    public final LinearLayout itemGoBack;

    public final ConstraintLayout itemTabNumber;

    public final ImageView ivBack;

    public final ImageView ivBrowserBtn;

    public final ImageView ivBrowserVpnBg;

    public final ImageView ivHome;

    public final ImageView ivNativeBg;

    public final ImageView ivRefresh;

    public final LinearLayout llBottomGuide;

    public final LinearLayout llItemGuide;

    /**
     * Typed as FrameLayout, so the view carrying ll_web must be a FrameLayout or a subclass, or
     * bind fails at that lookup.
     */
    public final FrameLayout llWeb;

    public final ProgressBar pbWebBase;

    /**
     * Typed as LinearLayout, so the view carrying rl_search must be a LinearLayout or a subclass
     * for the assignment in bind to succeed.
     */
    public final LinearLayout rlSearch;

    public final RelativeLayout rlTitle;

    public final TextView tvTabNumber;

    public final TextView tvVpnTitle;

    /**
     * Reached only from bind after every argument has been checked for null, which lets all fields
     * be public final without null checks by callers.
     */
    private FragmentWebBinding(ConstraintLayout rootView, ConstraintLayout cslHeader, ConstraintLayout cslVpn, EditText etSearch, FrameLayout flContainer, LinearLayout itemAbout, LinearLayout itemAm, LinearLayout itemDelete, LinearLayout itemGg, LinearLayout itemGm, LinearLayout itemGoBack, ConstraintLayout itemTabNumber, ImageView ivBack, ImageView ivBrowserBtn, ImageView ivBrowserVpnBg, ImageView ivHome, ImageView ivNativeBg, ImageView ivRefresh, LinearLayout llBottomGuide, LinearLayout llItemGuide, FrameLayout llWeb, ProgressBar pbWebBase, LinearLayout rlSearch, RelativeLayout rlTitle, TextView tvTabNumber, TextView tvVpnTitle) {
        this.rootView = rootView;
        this.cslHeader = cslHeader;
        this.cslVpn = cslVpn;
        this.etSearch = etSearch;
        this.flContainer = flContainer;
        this.itemAbout = itemAbout;
        this.itemAm = itemAm;
        this.itemDelete = itemDelete;
        this.itemGg = itemGg;
        this.itemGm = itemGm;
        this.itemGoBack = itemGoBack;
        this.itemTabNumber = itemTabNumber;
        this.ivBack = ivBack;
        this.ivBrowserBtn = ivBrowserBtn;
        this.ivBrowserVpnBg = ivBrowserVpnBg;
        this.ivHome = ivHome;
        this.ivNativeBg = ivNativeBg;
        this.ivRefresh = ivRefresh;
        this.llBottomGuide = llBottomGuide;
        this.llItemGuide = llItemGuide;
        this.llWeb = llWeb;
        this.pbWebBase = pbWebBase;
        this.rlSearch = rlSearch;
        this.rlTitle = rlTitle;
        this.tvTabNumber = tvTabNumber;
        this.tvVpnTitle = tvVpnTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent-based layout params are created and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so inflate returns the layout root itself rather than
        // parent. The root is attached afterwards by addView only when asked, which is why parent
        // must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWebBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Every step sets id before its lookup. A break therefore leaves id naming exactly the
            // view that was absent, and the throw below reports it.
            id = R.id.csl_header;
            ConstraintLayout cslHeader = ViewBindings.findChildViewById(rootView, id);
            if (cslHeader == null) {
                break missingId;
            }

            // IDs come from two R classes, om.tw.downloader.R and com.brilazo.tw.R; each step must
            // keep reading its ID from the class that declares it.
            id = om.tw.downloader.R.id.csl_vpn;
            // The variable's declared type fixes the expected view class. A view found under this
            // ID with a different class fails with ClassCastException here, not with the
            // missing-view message.
            ConstraintLayout cslVpn = ViewBindings.findChildViewById(rootView, id);
            if (cslVpn == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.fl_container;
            FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.item_about;
            LinearLayout itemAbout = ViewBindings.findChildViewById(rootView, id);
            if (itemAbout == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.item_am;
            LinearLayout itemAm = ViewBindings.findChildViewById(rootView, id);
            if (itemAm == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.item_delete;
            LinearLayout itemDelete = ViewBindings.findChildViewById(rootView, id);
            if (itemDelete == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.item_gg;
            LinearLayout itemGg = ViewBindings.findChildViewById(rootView, id);
            if (itemGg == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.item_gm;
            LinearLayout itemGm = ViewBindings.findChildViewById(rootView, id);
            if (itemGm == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.item_go_back;
            LinearLayout itemGoBack = ViewBindings.findChildViewById(rootView, id);
            if (itemGoBack == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.item_tab_number;
            ConstraintLayout itemTabNumber = ViewBindings.findChildViewById(rootView, id);
            if (itemTabNumber == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            // The order of these checks decides which ID is reported when several are missing. For
            // example, if both iv_browser_btn and ll_item_guide are absent, only iv_browser_btn
            // appears in the message.
            id = R.id.iv_browser_btn;
            ImageView ivBrowserBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivBrowserBtn == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.iv_browser_vpn_bg;
            ImageView ivBrowserVpnBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBrowserVpnBg == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.iv_home;
            ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
            if (ivHome == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.iv_native_bg;
            ImageView ivNativeBg = ViewBindings.findChildViewById(rootView, id);
            if (ivNativeBg == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.iv_refresh;
            ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
            if (ivRefresh == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.ll_bottom_guide;
            LinearLayout llBottomGuide = ViewBindings.findChildViewById(rootView, id);
            if (llBottomGuide == null) {
                break missingId;
            }

            id = R.id.ll_item_guide;
            LinearLayout llItemGuide = ViewBindings.findChildViewById(rootView, id);
            if (llItemGuide == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.ll_web;
            FrameLayout llWeb = ViewBindings.findChildViewById(rootView, id);
            if (llWeb == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.pb_web_base;
            ProgressBar pbWebBase = ViewBindings.findChildViewById(rootView, id);
            if (pbWebBase == null) {
                break missingId;
            }

            id = R.id.rl_search;
            LinearLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
            if (rlSearch == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = om.tw.downloader.R.id.tv_tab_number;
            TextView tvTabNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvTabNumber == null) {
                break missingId;
            }

            // Last required lookup. Passing this check is the only way control reaches the
            // constructor below.
            id = R.id.tv_vpn_title;
            TextView tvVpnTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvVpnTitle == null) {
                break missingId;
            }

            // The root is cast only here, after all twenty-five children were found. A
            // non-ConstraintLayout root therefore fails with ClassCastException even when every ID
            // is present.
            return new FragmentWebBinding((ConstraintLayout) rootView, cslHeader, cslVpn,
                    etSearch, flContainer, itemAbout, itemAm, itemDelete, itemGg, itemGm, itemGoBack,
                    itemTabNumber, ivBack, ivBrowserBtn, ivBrowserVpnBg, ivHome, ivNativeBg, ivRefresh,
                    llBottomGuide, llItemGuide, llWeb, pbWebBase, rlSearch, rlTitle, tvTabNumber,
                    tvVpnTitle);
        }
        // Converts the numeric ID left in id into its package:type/entry name. For example, a
        // missing pb_web_base yields a message ending in id/pb_web_base.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

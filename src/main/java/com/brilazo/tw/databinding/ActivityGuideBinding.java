/*
 * Binds the guide screen's layout to a holder of nine required children: a ConstraintLayout, a
 * FrameLayout and seven ImageViews. Callers use inflate, which builds the tree from the layout
 * resource and forwards it to bind; bind may also be called on a tree inflated elsewhere. bind
 * checks the children one by one in declaration order and either returns the immutable holder or
 * throws a NullPointerException naming the first ID that could not be found.
 */
package com.brilazo.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilazo.tw.R;

public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cslGuide;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivGuideBrowser;

  @NonNull
  public final ImageView ivGuideDownload;

  @NonNull
  public final ImageView ivGuideVpn;

  @NonNull
  public final ImageView ivGuideVpnTip;

  @NonNull
  public final ImageView ivNativeBg;

  @NonNull
  public final ImageView ivSetting;

  /**
   * Typed as ImageView: bind's generic lookup is cast to this type, so a different widget under
   * this ID fails with ClassCastException.
   */
  @NonNull
  public final ImageView line;

  /**
   * Private, so only bind creates instances, after every child lookup has returned non-null.
   */
  private ActivityGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cslGuide, @NonNull FrameLayout flContainer,
      @NonNull ImageView ivGuideBrowser, @NonNull ImageView ivGuideDownload,
      @NonNull ImageView ivGuideVpn, @NonNull ImageView ivGuideVpnTip,
      @NonNull ImageView ivNativeBg, @NonNull ImageView ivSetting, @NonNull ImageView line) {
    this.rootView = rootView;
    this.cslGuide = cslGuide;
    this.flContainer = flContainer;
    this.ivGuideBrowser = ivGuideBrowser;
    this.ivGuideDownload = ivGuideDownload;
    this.ivGuideVpn = ivGuideVpn;
    this.ivGuideVpnTip = ivGuideVpnTip;
    this.ivNativeBg = ivNativeBg;
    this.ivSetting = ivSetting;
    this.line = line;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only shapes the layout params. The addView call below
    // attaches the root when requested and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // Setting id before each lookup means a break carries the ID that failed. For example, if
    // iv_guide_vpn_tip is absent, the five views before it were found, id holds iv_guide_vpn_tip,
    // and the three views after it are never searched.
    missingId: {
      id = om.tw.downloader.R.id.csl_guide;
      ConstraintLayout cslGuide = ViewBindings.findChildViewById(rootView, id);
      if (cslGuide == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.iv_guide_browser;
      ImageView ivGuideBrowser = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideBrowser == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.iv_guide_download;
      ImageView ivGuideDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideDownload == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.iv_guide_vpn;
      ImageView ivGuideVpn = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideVpn == null) {
        break missingId;
      }

      id = R.id.iv_guide_vpn_tip;
      ImageView ivGuideVpnTip = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideVpnTip == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.iv_native_bg;
      ImageView ivNativeBg = ViewBindings.findChildViewById(rootView, id);
      if (ivNativeBg == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.line;
      ImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      return new ActivityGuideBinding((ConstraintLayout) rootView, cslGuide, flContainer,
          ivGuideBrowser, ivGuideDownload, ivGuideVpn, ivGuideVpnTip, ivNativeBg, ivSetting, line);
    }
    // Resources.getResourceName gives the full package:type/entry name, which is appended to the
    // fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

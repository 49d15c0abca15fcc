/*
 * Binds the home screen layout's views to typed final fields. Both inflate overloads build the
 * tree from R.layout.activity_home and pass its root to bind. bind looks up eleven child views in
 * a fixed order and constructs the binding only if all are present. Otherwise it throws a
 * NullPointerException naming the first absent ID. getRoot returns the ConstraintLayout root
 * captured at construction.
 */
package com.brilazo.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilazo.tw.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cslGuide;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView hand;

  @NonNull
  public final ImageView ivBrowser;

  @NonNull
  public final ImageView ivNativeBg;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ImageView ivVpnStatus;

  @NonNull
  public final ImageView ivVpnStatus2;

  @NonNull
  public final ImageView ivVpnTip;

  @NonNull
  public final ConstraintLayout llVpn;

  @NonNull
  public final TextView tvMode;

  /**
   * Private so the only way to obtain an instance is bind, after every lookup has succeeded. It
   * stores the references and checks nothing.
   */
  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cslGuide, @NonNull FrameLayout flContainer, @NonNull ImageView hand,
      @NonNull ImageView ivBrowser, @NonNull ImageView ivNativeBg, @NonNull ImageView ivTitle,
      @NonNull ImageView ivVpnStatus, @NonNull ImageView ivVpnStatus2,
      @NonNull ImageView ivVpnTip, @NonNull ConstraintLayout llVpn, @NonNull TextView tvMode) {
    this.rootView = rootView;
    this.cslGuide = cslGuide;
    this.flContainer = flContainer;
    this.hand = hand;
    this.ivBrowser = ivBrowser;
    this.ivNativeBg = ivNativeBg;
    this.ivTitle = ivTitle;
    this.ivVpnStatus = ivVpnStatus;
    this.ivVpnStatus2 = ivVpnStatus2;
    this.ivVpnTip = ivVpnTip;
    this.llVpn = llVpn;
    this.tvMode = tvMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root rather than parent.
    // parent still provides layout params for that root.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws. Attaching happens
    // before bind, so a failed bind leaves the view inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // A break from anywhere in this block skips the constructor and lands on the error path below,
    // with id naming the view that was not found.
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

      id = R.id.hand;
      ImageView hand = ViewBindings.findChildViewById(rootView, id);
      if (hand == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.iv_browser;
      ImageView ivBrowser = ViewBindings.findChildViewById(rootView, id);
      if (ivBrowser == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.iv_native_bg;
      ImageView ivNativeBg = ViewBindings.findChildViewById(rootView, id);
      if (ivNativeBg == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.iv_vpn_status;
      ImageView ivVpnStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivVpnStatus == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.iv_vpn_status2;
      ImageView ivVpnStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (ivVpnStatus2 == null) {
        break missingId;
      }

      id = R.id.iv_vpn_tip;
      ImageView ivVpnTip = ViewBindings.findChildViewById(rootView, id);
      if (ivVpnTip == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.ll_vpn;
      ConstraintLayout llVpn = ViewBindings.findChildViewById(rootView, id);
      if (llVpn == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      // All eleven lookups are non-null here. A root that is not a ConstraintLayout makes this
      // cast throw ClassCastException.
      return new ActivityHomeBinding((ConstraintLayout) rootView, cslGuide, flContainer, hand,
          ivBrowser, ivNativeBg, ivTitle, ivVpnStatus, ivVpnStatus2, ivVpnTip, llVpn, tvMode);
    }
    // The integer ID is converted to its full resource name, so the exception text identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the delete screen's layout in a holder with seven required child views: two
 * ConstraintLayouts, a FrameLayout and four ImageViews. inflate builds the tree from the layout
 * resource and hands it to bind, which finds each child in a fixed order and stops at the first
 * absent one. The resulting object keeps only final references, so it never changes after
 * construction, and getRoot returns the same root that was bound.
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

public final class ActivityDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clsComplete;

  @NonNull
  public final ConstraintLayout cslAnim;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivCleanBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDeleteComplete;

  @NonNull
  public final ImageView ivNativeBg;

  /**
   * Private, so every instance comes from bind after all seven lookups have succeeded.
   */
  private ActivityDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clsComplete, @NonNull ConstraintLayout cslAnim,
      @NonNull FrameLayout flContainer, @NonNull ImageView ivCleanBg, @NonNull ImageView ivClose,
      @NonNull ImageView ivDeleteComplete, @NonNull ImageView ivNativeBg) {
    this.rootView = rootView;
    this.clsComplete = clsComplete;
    this.cslAnim = cslAnim;
    this.flContainer = flContainer;
    this.ivCleanBg = ivCleanBg;
    this.ivClose = ivClose;
    this.ivDeleteComplete = ivDeleteComplete;
    this.ivNativeBg = ivNativeBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params without adding the
    // view. The manual addView below only runs when attachToParent is true, so a null parent is
    // allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // Each step stores the ID in id before looking it up, so a break leaves id on the view that
    // was missing. For example, if csl_anim is absent, cls_complete has already been found, the
    // break happens with id set to csl_anim, and the later five lookups never run.
    missingId: {
      id = om.tw.downloader.R.id.cls_complete;
      ConstraintLayout clsComplete = ViewBindings.findChildViewById(rootView, id);
      if (clsComplete == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.csl_anim;
      ConstraintLayout cslAnim = ViewBindings.findChildViewById(rootView, id);
      if (cslAnim == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.iv_clean_bg;
      ImageView ivCleanBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCleanBg == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_delete_complete;
      ImageView ivDeleteComplete = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteComplete == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.iv_native_bg;
      ImageView ivNativeBg = ViewBindings.findChildViewById(rootView, id);
      if (ivNativeBg == null) {
        break missingId;
      }

      return new ActivityDeleteBinding((ConstraintLayout) rootView, clsComplete, cslAnim,
          flContainer, ivCleanBg, ivClose, ivDeleteComplete, ivNativeBg);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

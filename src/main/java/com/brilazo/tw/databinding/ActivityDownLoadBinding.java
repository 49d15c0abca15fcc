/*
 * Turns the download screen's layout into a holder with eleven required children: a FrameLayout,
 * two plain Views, two ImageViews, a ProgressBar and five TextViews. inflate creates the tree and
 * passes it to bind. bind resolves every child in declaration order and calls the private
 * constructor only if all are present; otherwise it throws a NullPointerException naming the first
 * absent ID. The fields are final, so a binding describes one view tree for its whole life, and
 * callers reach the views through these fields rather than through repeated lookups.
 */
package com.brilazo.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilazo.tw.R;

public final class ActivityDownLoadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout downNativeContainer;

  /**
   * Typed as a plain View, so bind accepts any widget under this ID, but no subclass methods are
   * available through this field.
   */
  @NonNull
  public final View itemBg;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDownPreview;

  @NonNull
  public final View line1;

  @NonNull
  public final ProgressBar pbDownProgress;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvDownDesc;

  @NonNull
  public final TextView tvDownDone;

  @NonNull
  public final TextView tvDownProgress;

  @NonNull
  public final TextView tvDownVideoLength;

  /**
   * Reached only from bind, which guarantees that none of the eleven child arguments is null.
   */
  private ActivityDownLoadBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout downNativeContainer, @NonNull View itemBg, @NonNull ImageView ivBack,
      @NonNull ImageView ivDownPreview, @NonNull View line1, @NonNull ProgressBar pbDownProgress,
      @NonNull TextView title, @NonNull TextView tvDownDesc, @NonNull TextView tvDownDone,
      @NonNull TextView tvDownProgress, @NonNull TextView tvDownVideoLength) {
    this.rootView = rootView;
    this.downNativeContainer = downNativeContainer;
    this.itemBg = itemBg;
    this.ivBack = ivBack;
    this.ivDownPreview = ivDownPreview;
    this.line1 = line1;
    this.pbDownProgress = pbDownProgress;
    this.title = title;
    this.tvDownDesc = tvDownDesc;
    this.tvDownDone = tvDownDone;
    this.tvDownProgress = tvDownProgress;
    this.tvDownVideoLength = tvDownVideoLength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so the inflater only borrows the parent for
    // layout params. addView then attaches the root when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_down_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownLoadBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // The labeled block serves as an early exit: any null lookup breaks to the throw below, with
    // id still set to the view being sought. For example, if item_bg is absent,
    // down_native_container was found, id equals item_bg, and the nine later lookups are skipped.
    missingId: {
      id = R.id.down_native_container;
      FrameLayout downNativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (downNativeContainer == null) {
        break missingId;
      }

      id = R.id.item_bg;
      View itemBg = ViewBindings.findChildViewById(rootView, id);
      if (itemBg == null) {
        break missingId;
      }

      id = om.tw.downloader.R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_down_preview;
      ImageView ivDownPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivDownPreview == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.pb_down_progress;
      ProgressBar pbDownProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbDownProgress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_down_desc;
      TextView tvDownDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDownDesc == null) {
        break missingId;
      }

      id = R.id.tv_down_done;
      TextView tvDownDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDownDone == null) {
        break missingId;
      }

      id = R.id.tv_down_progress;
      TextView tvDownProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvDownProgress == null) {
        break missingId;
      }

      id = R.id.tv_down_video_length;
      TextView tvDownVideoLength = ViewBindings.findChildViewById(rootView, id);
      if (tvDownVideoLength == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException unless the layout's top-level view is a
      // ConstraintLayout.
      return new ActivityDownLoadBinding((ConstraintLayout) rootView, downNativeContainer, itemBg,
          ivBack, ivDownPreview, line1, pbDownProgress, title, tvDownDesc, tvDownDone,
          tvDownProgress, tvDownVideoLength);
    }
    // The exception text joins the fixed prefix with the full resource name of the missing ID,
    // made of its package, type and entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

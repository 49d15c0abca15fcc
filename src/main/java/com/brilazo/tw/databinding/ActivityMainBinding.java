/*
 * Binds the main screen's views to typed final fields; the root of this layout is a DrawerLayout.
 * Both inflate overloads build R.layout.activity_main and hand its root to bind. bind resolves
 * seventeen children by ID in a fixed order and uses the root itself as the drawer. It either
 * returns a complete binding or throws a NullPointerException naming the first absent ID. getRoot
 * and the drawerLayout field refer to the same DrawerLayout object.
 */
package com.brilazo.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brilazo.tw.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private root returned by getRoot. bind passes the same object here and to drawerLayout, so
   * both references always point at one view.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout cslHeader;

  /**
   * Public alias of the root: bind fills it by casting rootView, not by an ID lookup. Changing the
   * drawer through this field changes getRoot() as well.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout flDownload;

  @NonNull
  public final ImageView ivCache;

  @NonNull
  public final ImageView ivPolicy;

  @NonNull
  public final ImageView ivRate;

  @NonNull
  public final ImageView ivSettingLogo;

  @NonNull
  public final View line3;

  @NonNull
  public final RelativeLayout menuLayoutLeft;

  @NonNull
  public final ConstraintLayout openSafeMode;

  @NonNull
  public final RelativeLayout rlCache;

  @NonNull
  public final RelativeLayout rlPolicy;

  @NonNull
  public final RelativeLayout rlRate;

  @NonNull
  public final TextView safeDesc;

  @NonNull
  public final RelativeLayout safeMode;

  @NonNull
  public final TextView safeTitle;

  /**
   * TabLayout and ViewPager are only referenced here, and this class does not connect them to each
   * other. Any linking between the two is done by code that uses the binding.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private so that instances come only from bind, once every lookup has produced a non-null view.
   * It assigns the references and performs no checks.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull ConstraintLayout cslHeader, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout flDownload, @NonNull ImageView ivCache, @NonNull ImageView ivPolicy,
      @NonNull ImageView ivRate, @NonNull ImageView ivSettingLogo, @NonNull View line3,
      @NonNull RelativeLayout menuLayoutLeft, @NonNull ConstraintLayout openSafeMode,
      @NonNull RelativeLayout rlCache, @NonNull RelativeLayout rlPolicy,
      @NonNull RelativeLayout rlRate, @NonNull TextView safeDesc, @NonNull RelativeLayout safeMode,
      @NonNull TextView safeTitle, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.cslHeader = cslHeader;
    this.drawerLayout = drawerLayout;
    this.flDownload = flDownload;
    this.ivCache = ivCache;
    this.ivPolicy = ivPolicy;
    this.ivRate = ivRate;
    this.ivSettingLogo = ivSettingLogo;
    this.line3 = line3;
    this.menuLayoutLeft = menuLayoutLeft;
    this.openSafeMode = openSafeMode;
    this.rlCache = rlCache;
    this.rlPolicy = rlPolicy;
    this.rlRate = rlRate;
    this.safeDesc = safeDesc;
    this.safeMode = safeMode;
    this.safeTitle = safeTitle;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root instead of parent.
    // Attaching, when requested, is done by hand afterwards.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    // The view is attached before bind, so if bind fails the view is still in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this labeled block, skips construction and reaches the error path. id still
    // holds the ID whose lookup returned null.
    missingId: {
      id = R.id.csl_header;
      ConstraintLayout cslHeader = ViewBindings.findChildViewById(rootView, id);
      if (cslHeader == null) {
        break missingId;
      }

      // The drawer is the root itself, so it needs no lookup, no null check and no change to id.
      // If the root is not a DrawerLayout, ClassCastException is thrown here: after csl_header has
      // been found, but before any other lookup.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // id is reassigned before this and every later lookup, so the error path never reports
      // csl_header for a failure that happens further down.
      id = R.id.fl_download;
      FrameLayout flDownload = ViewBindings.findChildViewById(rootView, id);
      if (flDownload == null) {
        break missingId;
      }

      id = R.id.iv_cache;
      ImageView ivCache = ViewBindings.findChildViewById(rootView, id);
      if (ivCache == null) {
        break missingId;
      }

      id = R.id.iv_policy;
      ImageView ivPolicy = ViewBindings.findChildViewById(rootView, id);
      if (ivPolicy == null) {
        break missingId;
      }

      id = R.id.iv_rate;
      ImageView ivRate = ViewBindings.findChildViewById(rootView, id);
      if (ivRate == null) {
        break missingId;
      }

      id = R.id.iv_setting_logo;
      ImageView ivSettingLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingLogo == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.menu_layout_left;
      RelativeLayout menuLayoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (menuLayoutLeft == null) {
        break missingId;
      }

      id = R.id.open_safe_mode;
      ConstraintLayout openSafeMode = ViewBindings.findChildViewById(rootView, id);
      if (openSafeMode == null) {
        break missingId;
      }

      id = R.id.rl_cache;
      RelativeLayout rlCache = ViewBindings.findChildViewById(rootView, id);
      if (rlCache == null) {
        break missingId;
      }

      id = R.id.rl_policy;
      RelativeLayout rlPolicy = ViewBindings.findChildViewById(rootView, id);
      if (rlPolicy == null) {
        break missingId;
      }

      id = R.id.rl_rate;
      RelativeLayout rlRate = ViewBindings.findChildViewById(rootView, id);
      if (rlRate == null) {
        break missingId;
      }

      id = R.id.safe_desc;
      TextView safeDesc = ViewBindings.findChildViewById(rootView, id);
      if (safeDesc == null) {
        break missingId;
      }

      id = R.id.safe_mode;
      RelativeLayout safeMode = ViewBindings.findChildViewById(rootView, id);
      if (safeMode == null) {
        break missingId;
      }

      id = R.id.safe_title;
      TextView safeTitle = ViewBindings.findChildViewById(rootView, id);
      if (safeTitle == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. rootView is passed twice, once as the
      // private root and once as drawerLayout.
      return new ActivityMainBinding((DrawerLayout) rootView, cslHeader, drawerLayout, flDownload,
          ivCache, ivPolicy, ivRate, ivSettingLogo, line3, menuLayoutLeft, openSafeMode, rlCache,
          rlPolicy, rlRate, safeDesc, safeMode, safeTitle, tabLayout, viewPager);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the exception text
    // shows which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the help screen layout to typed final fields, so callers can reach them
 * without repeated lookups. Either inflate overload builds the tree from R.layout.activity_help
 * and passes its root to bind. bind can also be called directly on a tree that was inflated
 * elsewhere. bind looks up twenty-nine child views in a fixed order and builds the binding only
 * once every one is found. The first absent ID stops it with a NullPointerException that names
 * that resource. An instance holds only the references captured at construction, and getRoot
 * returns the layout root.
 */
package com.brilazo.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilazo.tw.R;

public final class ActivityHelpBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot. It is typed as
   * ConstraintLayout because bind casts the root to that class before constructing the binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only the View API is available on it without a cast, whatever widget
   * the layout declares under this ID.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final TextView method1;

  @NonNull
  public final TextView method12Desc;

  @NonNull
  public final TextView method12Desc1;

  @NonNull
  public final TextView method12Desc2;

  @NonNull
  public final TextView method12Desc3;

  /**
   * The ImageView fields are filled by the same lookup as the text fields. findChildViewById takes
   * its result type from the assignment, so a view of another class under this ID fails with
   * ClassCastException inside bind rather than later.
   */
  @NonNull
  public final ImageView method12Img;

  @NonNull
  public final TextView method13Desc;

  @NonNull
  public final TextView method13Desc1;

  @NonNull
  public final TextView method13Desc2;

  @NonNull
  public final TextView method13Desc3;

  @NonNull
  public final ImageView method13Img;

  @NonNull
  public final TextView method1Desc;

  @NonNull
  public final TextView method1Desc1;

  @NonNull
  public final TextView method1Desc2;

  @NonNull
  public final TextView method1Desc3;

  @NonNull
  public final ImageView method1Img;

  @NonNull
  public final TextView method2;

  @NonNull
  public final TextView method23Desc;

  @NonNull
  public final TextView method23Desc1;

  @NonNull
  public final TextView method23Desc2;

  @NonNull
  public final TextView method23Desc3;

  @NonNull
  public final ImageView method23Img;

  @NonNull
  public final TextView method2Desc;

  @NonNull
  public final TextView method2Desc1;

  @NonNull
  public final TextView method2Desc2;

  @NonNull
  public final TextView method2Desc3;

  @NonNull
  public final ImageView method2Img;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, which has already proved every argument
   * non-null. The constructor only stores the references and makes no checks of its own.
   */
  private ActivityHelpBinding(@NonNull ConstraintLayout rootView, @NonNull View line1,
      @NonNull TextView method1, @NonNull TextView method12Desc, @NonNull TextView method12Desc1,
      @NonNull TextView method12Desc2, @NonNull TextView method12Desc3,
      @NonNull ImageView method12Img, @NonNull TextView method13Desc, @NonNull TextView method13Desc1,
      @NonNull TextView method13Desc2, @NonNull TextView method13Desc3,
      @NonNull ImageView method13Img, @NonNull TextView method1Desc, @NonNull TextView method1Desc1,
      @NonNull TextView method1Desc2, @NonNull TextView method1Desc3, @NonNull ImageView method1Img,
      @NonNull TextView method2, @NonNull TextView method23Desc, @NonNull TextView method23Desc1,
      @NonNull TextView method23Desc2, @NonNull TextView method23Desc3,
      @NonNull ImageView method23Img, @NonNull TextView method2Desc,
      @NonNull TextView method2Desc1, @NonNull TextView method2Desc2,
      @NonNull TextView method2Desc3, @NonNull ImageView method2Img, @NonNull TextView title) {
    this.rootView = rootView;
    this.line1 = line1;
    this.method1 = method1;
    this.method12Desc = method12Desc;
    this.method12Desc1 = method12Desc1;
    this.method12Desc2 = method12Desc2;
    this.method12Desc3 = method12Desc3;
    this.method12Img = method12Img;
    this.method13Desc = method13Desc;
    this.method13Desc1 = method13Desc1;
    this.method13Desc2 = method13Desc2;
    this.method13Desc3 = method13Desc3;
    this.method13Img = method13Img;
    this.method1Desc = method1Desc;
    this.method1Desc1 = method1Desc1;
    this.method1Desc2 = method1Desc2;
    this.method1Desc3 = method1Desc3;
    this.method1Img = method1Img;
    this.method2 = method2;
    this.method23Desc = method23Desc;
    this.method23Desc1 = method23Desc1;
    this.method23Desc2 = method23Desc2;
    this.method23Desc3 = method23Desc3;
    this.method23Img = method23Img;
    this.method2Desc = method2Desc;
    this.method2Desc1 = method2Desc1;
    this.method2Desc2 = method2Desc2;
    this.method2Desc3 = method2Desc3;
    this.method2Img = method2Img;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With true it would return parent instead of the
    // layout root, and bind would then search the wrong tree. parent still supplies layout params
    // for the root, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException. The view is attached before bind runs, so if an ID is missing the view
    // stays added to parent even though the exception propagates.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single failure exit. Any break skips construction and falls through
    // to the exception code, with id still holding the ID being looked up. Example: if method1
    // exists but method1_2_desc does not, id equals R.id.method1_2_desc at the break, the message
    // names that resource, and no later ID is checked.
    missingId: {
      // id is assigned before each lookup, not after, because the error path reads it to report
      // which view was absent. Keep this pattern when adding a view.
      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.method1;
      TextView method1 = ViewBindings.findChildViewById(rootView, id);
      if (method1 == null) {
        break missingId;
      }

      id = R.id.method1_2_desc;
      TextView method12Desc = ViewBindings.findChildViewById(rootView, id);
      if (method12Desc == null) {
        break missingId;
      }

      id = R.id.method1_2_desc1;
      TextView method12Desc1 = ViewBindings.findChildViewById(rootView, id);
      if (method12Desc1 == null) {
        break missingId;
      }

      id = R.id.method1_2_desc2;
      TextView method12Desc2 = ViewBindings.findChildViewById(rootView, id);
      if (method12Desc2 == null) {
        break missingId;
      }

      id = R.id.method1_2_desc3;
      TextView method12Desc3 = ViewBindings.findChildViewById(rootView, id);
      if (method12Desc3 == null) {
        break missingId;
      }

      id = R.id.method1_2_img;
      ImageView method12Img = ViewBindings.findChildViewById(rootView, id);
      if (method12Img == null) {
        break missingId;
      }

      id = R.id.method1_3_desc;
      TextView method13Desc = ViewBindings.findChildViewById(rootView, id);
      if (method13Desc == null) {
        break missingId;
      }

      id = R.id.method1_3_desc1;
      TextView method13Desc1 = ViewBindings.findChildViewById(rootView, id);
      if (method13Desc1 == null) {
        break missingId;
      }

      id = R.id.method1_3_desc2;
      TextView method13Desc2 = ViewBindings.findChildViewById(rootView, id);
      if (method13Desc2 == null) {
        break missingId;
      }

      id = R.id.method1_3_desc3;
      TextView method13Desc3 = ViewBindings.findChildViewById(rootView, id);
      if (method13Desc3 == null) {
        break missingId;
      }

      id = R.id.method1_3_img;
      ImageView method13Img = ViewBindings.findChildViewById(rootView, id);
      if (method13Img == null) {
        break missingId;
      }

      id = R.id.method1_desc;
      TextView method1Desc = ViewBindings.findChildViewById(rootView, id);
      if (method1Desc == null) {
        break missingId;
      }

      id = R.id.method1_desc1;
      TextView method1Desc1 = ViewBindings.findChildViewById(rootView, id);
      if (method1Desc1 == null) {
        break missingId;
      }

      id = R.id.method1_desc2;
      TextView method1Desc2 = ViewBindings.findChildViewById(rootView, id);
      if (method1Desc2 == null) {
        break missingId;
      }

      id = R.id.method1_desc3;
      TextView method1Desc3 = ViewBindings.findChildViewById(rootView, id);
      if (method1Desc3 == null) {
        break missingId;
      }

      id = R.id.method1_img;
      ImageView method1Img = ViewBindings.findChildViewById(rootView, id);
      if (method1Img == null) {
        break missingId;
      }

      id = R.id.method2;
      TextView method2 = ViewBindings.findChildViewById(rootView, id);
      if (method2 == null) {
        break missingId;
      }

      id = R.id.method2_3_desc;
      TextView method23Desc = ViewBindings.findChildViewById(rootView, id);
      if (method23Desc == null) {
        break missingId;
      }

      id = R.id.method2_3_desc1;
      TextView method23Desc1 = ViewBindings.findChildViewById(rootView, id);
      if (method23Desc1 == null) {
        break missingId;
      }

      id = R.id.method2_3_desc2;
      TextView method23Desc2 = ViewBindings.findChildViewById(rootView, id);
      if (method23Desc2 == null) {
        break missingId;
      }

      id = R.id.method2_3_desc3;
      TextView method23Desc3 = ViewBindings.findChildViewById(rootView, id);
      if (method23Desc3 == null) {
        break missingId;
      }

      id = R.id.method2_3_img;
      ImageView method23Img = ViewBindings.findChildViewById(rootView, id);
      if (method23Img == null) {
        break missingId;
      }

      id = R.id.method2_desc;
      TextView method2Desc = ViewBindings.findChildViewById(rootView, id);
      if (method2Desc == null) {
        break missingId;
      }

      id = R.id.method2_desc1;
      TextView method2Desc1 = ViewBindings.findChildViewById(rootView, id);
      if (method2Desc1 == null) {
        break missingId;
      }

      id = R.id.method2_desc2;
      TextView method2Desc2 = ViewBindings.findChildViewById(rootView, id);
      if (method2Desc2 == null) {
        break missingId;
      }

      id = R.id.method2_desc3;
      TextView method2Desc3 = ViewBindings.findChildViewById(rootView, id);
      if (method2Desc3 == null) {
        break missingId;
      }

      id = R.id.method2_img;
      ImageView method2Img = ViewBindings.findChildViewById(rootView, id);
      if (method2Img == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, so each @NonNull field really holds a
      // view. The argument order must match the constructor's parameter order exactly.
      return new ActivityHelpBinding((ConstraintLayout) rootView, line1, method1, method12Desc,
          method12Desc1, method12Desc2, method12Desc3, method12Img, method13Desc, method13Desc1,
          method13Desc2, method13Desc3, method13Img, method1Desc, method1Desc1, method1Desc2,
          method1Desc3, method1Img, method2, method23Desc, method23Desc1, method23Desc2,
          method23Desc3, method23Img, method2Desc, method2Desc1, method2Desc2, method2Desc3,
          method2Img, title);
    }
    // getResourceName turns the integer ID into its full package:type/entry name, so the message
    // is readable instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception surfaces at inflate or bind time, so a layout missing a required view fails
    // immediately rather than on a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

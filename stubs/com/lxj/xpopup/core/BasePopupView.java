// Stand-in for XPopup's BasePopupView: a FrameLayout shown over the activity in a Dialog. On first
// show it builds its content (by default it inflates getImplLayoutId() into itself) and calls
// onCreate() once; dismiss() takes it off the screen.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

public class BasePopupView extends FrameLayout {
    /** The options XPopup.Builder collected for this popup. */
    public static class Options {
        public boolean dismissOnTouchOutside = true;
        public boolean dismissOnBackPressed = true;
        public PopupAnimation animation;
        public boolean requestFocus = true;
        public boolean autoFocusEditText = true;
        public View atView;
    }

    protected Options options = new Options();
    private View contentView;
    private boolean created;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the content is built and before the popup first shows. */
    protected void onCreate() {
    }

    protected View createContentView() {
        int layoutId = getImplLayoutId();
        return layoutId == 0 ? null : LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    /** The view built by createContentView(), a child of this popup. */
    public View getContentView() {
        return contentView;
    }

    /** Sizes and places the dialog's window: wrapped and centred unless a subclass says otherwise. */
    protected void placeWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    public BasePopupView show() {
        Context context = getContext();
        if (context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return this;
        }
        if (!created) {
            created = true;
            contentView = createContentView();
            if (contentView != null) addView(contentView);
            onCreate();
        }
        if (dialog == null) dialog = createDialog();
        if (!dialog.isShowing()) {
            dialog.show();
            if (options.requestFocus) requestFocus();
            if (options.autoFocusEditText) {
                EditText edit = firstEditText(this);
                if (edit != null) edit.requestFocus();
            }
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(getContext());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(this);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(options.dismissOnTouchOutside);
        if (!options.dismissOnBackPressed) {
            d.setOnKeyListener((di, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (options.animation == PopupAnimation.NoAnimation) window.setWindowAnimations(0);
            placeWindow(window);
        }
        return d;
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

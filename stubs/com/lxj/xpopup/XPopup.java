// Stand-in for XPopup (com.lxj:xpopup), which is not served: XPopup.Builder collects the options
// the app chains and hands them to the popup it builds or is given.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public final class XPopup {
    private XPopup() {
    }

    /**
     * Only the six options the app chains are kept; the library's builder has many more, such as
     * shadow background and size limits, which this stub does not offer.
     */
    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;
        private boolean dismissOnBackPressed = true;
        private PopupAnimation animation;
        private boolean requestFocus = true;
        private boolean autoFocusEditText = true;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(boolean value) {
            dismissOnTouchOutside = value;
            return this;
        }

        public Builder dismissOnBackPressed(boolean value) {
            dismissOnBackPressed = value;
            return this;
        }

        public Builder popupAnimation(PopupAnimation value) {
            animation = value;
            return this;
        }

        public Builder isRequestFocus(boolean value) {
            requestFocus = value;
            return this;
        }

        public Builder autoFocusEditText(boolean value) {
            autoFocusEditText = value;
            return this;
        }

        /** Places the popup just below the given view. */
        public Builder atView(View view) {
            atView = view;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.setOptions(options());
            return popup;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView popup = new LoadingPopupView(context, title);
            popup.setOptions(options());
            return popup;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText,
                CharSequence confirmText, OnConfirmListener confirmListener, OnCancelListener cancelListener,
                boolean isHideCancel) {
            ConfirmPopupView popup = new ConfirmPopupView(context, title, content, cancelText, confirmText,
                    confirmListener, cancelListener, isHideCancel);
            popup.setOptions(options());
            return popup;
        }

        private BasePopupView.Options options() {
            BasePopupView.Options o = new BasePopupView.Options();
            o.dismissOnTouchOutside = dismissOnTouchOutside;
            o.dismissOnBackPressed = dismissOnBackPressed;
            o.animation = animation;
            o.requestFocus = requestFocus;
            o.autoFocusEditText = autoFocusEditText;
            o.atView = atView;
            return o;
        }
    }
}

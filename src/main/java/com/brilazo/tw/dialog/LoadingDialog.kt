package com.brilazo.tw.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StyleRes
import com.brilazo.tw.R

/**
 * A spinner with an optional hint line under it, shown while the app waits. Made through
 * [builder], e.g. LoadingDialog.builder(context, R.style.LoadingDialog)...create().
 */
class LoadingDialog private constructor(context: Context, @StyleRes themeResId: Int) :
    Dialog(context, themeResId) {

    /**
     * False keeps the back key from closing the dialog, even while a touch outside may close it.
     */
    private var cancelOnBack = true

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (cancelOnBack) {
            super.onBackPressed()
        }
    }

    class Builder internal constructor(
        private val context: Context,
        @StyleRes private val themeResId: Int
    ) {
        private var cancelable = true
        private var canceledOnTouchOutside = false
        private var hintText: CharSequence = ""
        private var showHintText = false

        /**
         * Whether the back key closes the dialog.
         */
        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        /**
         * Whether a touch outside the dialog closes it.
         */
        fun setCanceledOnTouchOutside(cancel: Boolean): Builder {
            canceledOnTouchOutside = cancel
            return this
        }

        fun setHintText(text: CharSequence): Builder {
            hintText = text
            return this
        }

        /**
         * The hint line is shown only when this is true.
         */
        fun showHintText(show: Boolean): Builder {
            showHintText = show
            return this
        }

        fun create(): LoadingDialog {
            val dialog = LoadingDialog(context, themeResId)
            dialog.setContentView(R.layout.dialog_loading)
            val hint = dialog.findViewById<TextView>(R.id.tv_loading_hint)
            hint.text = hintText
            hint.visibility = if (showHintText) View.VISIBLE else View.GONE
            // A Dialog cancels on an outside touch only while it is cancelable, so the dialog is
            // made cancelable for either setting and the back key is held back in onBackPressed.
            dialog.setCancelable(cancelable || canceledOnTouchOutside)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            dialog.cancelOnBack = cancelable
            return dialog
        }
    }

    companion object {
        fun builder(context: Context, @StyleRes themeResId: Int): Builder {
            return Builder(context, themeResId)
        }
    }
}

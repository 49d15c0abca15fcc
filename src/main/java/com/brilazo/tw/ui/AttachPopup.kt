/*
 * Shows a popup attached to an anchor view using layout_about; its terms and privacy rows each
 * notify the caller's CallBack and then close the popup.
 */
package com.brilazo.tw.ui

import android.app.Activity
import android.widget.LinearLayout
import com.lxj.xpopup.core.AttachPopupView
import com.brilazo.tw.R

class AttachPopup(private val activity: Activity, private val callback: CallBack) :
    AttachPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_about
    }

    override fun onCreate() {
        super.onCreate()
        // The callback runs before dismiss, so the handler acts while the popup is still showing.
        findViewById<LinearLayout>(R.id.ll_terms).setOnClickListener {
            callback.clickTerms()
            dismiss()
        }

        findViewById<LinearLayout>(R.id.ll_privacy).setOnClickListener {
            callback.clickPrivacy()
            dismiss()
        }

    }

    interface CallBack {
        fun clickTerms()
        fun clickPrivacy()
    }

}

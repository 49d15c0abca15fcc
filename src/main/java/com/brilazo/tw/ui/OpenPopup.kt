/*
 * Shows a full-screen popup built from layout_open and reports the user's choice through CallBack.
 * The close icon calls onClose and the confirm text calls onConfirm, and each then dismisses the
 * popup.
 */
package com.brilazo.tw.ui

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.impl.FullScreenPopupView
import om.tw.downloader.R

class OpenPopup(context: Context, val callback: CallBack) :
    FullScreenPopupView(context) {

    interface CallBack {
        fun onConfirm()
        fun onClose()
    }

    /**
     * Only the layout id is returned here; the popup base class inflates it before onCreate looks
     * up the views in contentView.
     */
    override fun getImplLayoutId(): Int {
        return com.brilazo.tw.R.layout.layout_open
    }

    override fun onCreate() {
        super.onCreate()
        // The close icon's id is taken from om.tw.downloader.R, while the layout and confirm id
        // come from com.brilazo.tw.R.
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            callback.onClose()
            dismiss()
        }

        contentView.findViewById<TextView>(com.brilazo.tw.R.id.tv_confirm).setOnClickListener {
            callback.onConfirm()
            dismiss()
        }
    }

}

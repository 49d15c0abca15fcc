/*
 * Runs the home screen, where a link is typed, pasted or prefilled and then parsed, with ads
 * placed around that flow. onViewCreated binds the views, builds the loading and safe-mode
 * dialogs, prefills the link field from the launching intent or the clipboard, requests a native
 * ad and syncs the safe-mode panel. Most buttons act only when App.isSafeMode is set or noThanks
 * is true; otherwise they show the safe-mode prompt. The download button checks storage
 * permission, runs TwUrlAnalysis on the field text, and passes the results to
 * MainActivity.showDownload only after the interstitial has an outcome. Several paths cast the
 * host activity to MainActivity, so another host would fail on them.
 */
package com.brilazo.tw.fragment

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.PermissionUtils
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.brilazo.tw.HelpActivity
import com.brilazo.tw.MainActivity
import com.brilazo.tw.R
import com.brilazo.tw.base.App
import com.brilazo.tw.bean.InfoMessage
import com.brilazo.tw.dialog.LoadingDialog
import com.brilazo.tw.listener.AnalysisListener
import com.brilazo.tw.loader.Ad
import com.brilazo.tw.loader.AdLoader
import com.brilazo.tw.loader.AdScene
import com.brilazo.tw.loader.AdmobInterstitialsAd
import com.brilazo.tw.loader.AdmobListener
import com.brilazo.tw.loader.AdmobNativesAd
import com.brilazo.tw.utils.TwUrlAnalysis

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every clickable view on this screen, including the safe-mode panel background, is routed to this
 * fragment's own onClick.
 */
class HomeFragment : Fragment(), View.OnClickListener {
    private lateinit var ivMore: ImageView
    private lateinit var ivHelp: ImageView
    private lateinit var ivTwitter: ImageView
    private lateinit var paste: TextView
    private lateinit var down: TextView
    /**
     * Internal visibility makes the link field reachable from the rest of the module. Being
     * lateinit, it is valid only after onViewCreated has bound it.
     */
    internal lateinit var etUrl:EditText
    /**
     * Null when no context exists at onViewCreated. It is shown while a link is parsed, and every
     * parse or ad outcome in getUrl dismisses it.
     */
    internal var loadingDialog: LoadingDialog? = null
    /**
     * The safe-mode prompt, or null if there was no activity to build it with. Gated buttons call
     * show() on it, so a null prompt makes those clicks do nothing.
     */
    private var dialog : AlertDialog? = null
    /**
     * Set only by the prompt's negative button. It is an instance field, so a new fragment
     * instance prompts again.
     */
    private var noThanks:Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivHelp = view.findViewById(R.id.iv_help)
        ivTwitter = view.findViewById(R.id.iv_twitter)
        ivMore = view.findViewById(R.id.iv_more)
        paste = view.findViewById(R.id.paste)
        down = view.findViewById(R.id.down)
        etUrl = view.findViewById(R.id.et_url)
        ivMore.setOnClickListener(this)
        ivTwitter.setOnClickListener(this)
        ivHelp.setOnClickListener(this)
        paste.setOnClickListener(this)
        down.setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_browser_vpn_bg).setOnClickListener(this)
        // Hides the panel when safe mode is on and shows it otherwise, with the same rule as
        // changeSafeModeStatus.
        if (App.isSafeMode) {
            view.findViewById<ConstraintLayout>(R.id.csl_vpn).visibility = View.GONE
        } else {
            view.findViewById<ConstraintLayout>(R.id.csl_vpn).visibility = View.VISIBLE
        }
        loadingDialog =
            context?.let {
                LoadingDialog.builder(it, R.style.LoadingDialog).setCancelable(false).setCanceledOnTouchOutside(true).setHintText("Loading...").showHintText(true)
                    .create()
            }

        dialog = activity?.let {
            AlertDialog.Builder(it)
                .setTitle("Turn on safe Mode?")
                .setMessage("Safe Mode can ensure privacy security.")
                .setNegativeButton("NO,thanks") { dialog, which ->
                    noThanks = true
                    dialog.dismiss()
                }
                .setPositiveButton("Turn on") { dialog, which ->
                    (it as MainActivity).connect()
                    dialog.dismiss()
                }.create()
        }
        // The buttons exist once the dialog is shown.
        dialog?.setOnShowListener {
            dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.parseColor("#039AFF"))
            dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.parseColor("#AEAEAE"))
        }

        // Both dialogs already exist at this point. onShareFromTw defers its work, and etUrl is
        // bound by now.
        onShareFromTw()
        loadHomeNative(view)
        changeSafeModeStatus()
    }
    /**
     * Public wrapper so other classes can re-run the prefill from the intent extra or the
     * clipboard.
     */
    fun getShareFromTw(){
        onShareFromTw()
    }
    /**
     * A failed load does nothing, so the iv_native_bg placeholder stays visible.
     */
    private fun loadHomeNative(view: View) {
        AdLoader.loadAd(AdScene.HOME_NATIVE, object : AdmobListener() {
            override fun onAdLoadFailed(code: Int, errorMsg: String) {
            }

            override fun onAdLoaded(ad: Ad) {
                // If the activity or this fragment's view is already gone, the loaded ad is cached
                // under its scene key for reuse rather than dropped.
                if (activity?.isDestroyed == true || this@HomeFragment.view == null) {
                    AdLoader.cache(AdScene.HOME_NATIVE.scene, ad)
                }else{
                    // Only an AdmobNativesAd is rendered. Any other Ad type is neither shown nor
                    // cached.
                    if (ad is AdmobNativesAd) {
                        showNative(ad)
                    }
                }
            }

        })
    }

    private fun showNative(ad:AdmobNativesAd){
        // If the wrapper holds no native ad, it returns before touching the container, leaving the
        // placeholder in place.
        val nativeAd: NativeAd = ad.native ?: return
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        val adView: NativeAdView = inflater.inflate(R.layout.layout_ad_native, null) as NativeAdView
        // Registering each asset view with the NativeAdView lets the ads SDK tie clicks and
        // impressions to those views.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        (adView.headlineView as TextView).text = nativeAd.headline
        // Missing body and call-to-action are made INVISIBLE, so they keep their space. A missing
        // icon is set to GONE and collapses.
        if (nativeAd.body == null) {
            adView.bodyView?.visibility = View.INVISIBLE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView?.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            adView.iconView?.visibility = View.VISIBLE
        }
        val mediaContent: MediaContent? = nativeAd.mediaContent
        if (mediaContent != null) {
            // Assumes the layout has an ad_media MediaView, since a missing one throws here.
            adView.mediaView!!.setMediaContent(mediaContent)
        }
        // Called only after the assets are filled and the views are registered.
        adView.setNativeAd(nativeAd)
        // Clearing the container first makes a later load replace the earlier ad instead of
        // stacking it. requireView throws if the view is gone.
        requireView().findViewById<FrameLayout>(R.id.fl_container).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.fl_container).addView(adView)
        requireView().findViewById<ImageView>(R.id.iv_native_bg).visibility = View.GONE
    }

    private fun onShareFromTw(){
        GlobalScope.launch(Dispatchers.IO) {
            // Waits 300 ms on the IO dispatcher, then switches to the main thread for all view and
            // clipboard work.
            delay(300L)
            withContext(Dispatchers.Main){
                // A non-empty twitterUrl extra on the activity's intent takes precedence. The
                // clipboard is read only when the extra is missing or empty.
                val sharedText:String = activity?.intent?.getStringExtra("twitterUrl")?:""
                if (TextUtils.isEmpty(sharedText)){
                    try {
                        // With no context, the cast throws, the catch below swallows it, and
                        // nothing is pasted.
                        val clipboardManager:ClipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clipData:ClipData? = clipboardManager.primaryClip
                        if (clipData != null && clipData.itemCount == 0){
                            Toast.makeText(context,"The clipboard has no content",Toast.LENGTH_SHORT).show()
                        }
                        val clipText: String? = clipData?.getItemAt(0)?.text?.toString()
                        if (clipText!=null && !TextUtils.isEmpty(clipText)) {
                            if (clipText.replace(" ","").startsWith("https://twitter.com")) {
                                Toast.makeText(context,"The link has been pasted",Toast.LENGTH_SHORT).show()
                                etUrl.setText(clipText)
                                etUrl.setSelection(clipText.length)
                            }
                        }
                    }catch (e:Exception){
                    }
                }else{
                    // The shared text gets the same space-insensitive prefix check. Anything else
                    // is ignored without a message.
                    if (sharedText.replace(" ","").startsWith("https://twitter.com")){
                        Toast.makeText(context,"The link has been pasted",Toast.LENGTH_SHORT).show()
                        etUrl.setText(sharedText)
                        etUrl.setSelection(sharedText.length)
                    }
                }
            }
        }
    }


    /**
     * Every action except the drawer and the safe-mode panel must pass the same gate: safe mode
     * on, or the prompt declined.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_more -> (activity as MainActivity).drawerLayoutOpen()
            R.id.iv_twitter ->{
                if (App.isSafeMode || noThanks){
                    skip2Twitter()
                }else{
                    dialog?.show()
                }
            }
            R.id.iv_help -> {
                if (App.isSafeMode || noThanks){
                    startActivity(Intent(activity, HelpActivity::class.java))
                }else{
                    dialog?.show()
                }
            }
            R.id.paste -> {
                if (App.isSafeMode || noThanks){
                    getClip()
                }else{
                    dialog?.show()
                }
            }
            R.id.down -> {
                if (App.isSafeMode || noThanks){
                    //权限申请
                    if (hasPermission()) {
                        getUrl()
                    } else {
                        // Requests the whole STORAGE group through PermissionUtils. A denial does
                        // nothing, so no parse starts and no message is shown.
                        PermissionUtils.permissionGroup("STORAGE").callback(object : PermissionUtils.FullCallback {
//                    onGranted——全部授权成功
//                    permissionsDenied——请求失败的权限组
                            override fun onGranted(permissionsGranted: MutableList<String>) {
                                //权限全部成功
                                getUrl()
                            }

                            //                    onDenied——部分授权失败
                            override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                            }
                        }).request()
                    }
                }else{
                    dialog?.show()

                }
            }
            // Toggles safe mode through the host and skips the prompt gate. With a null activity
            // the call is skipped.
            R.id.iv_browser_vpn_bg ->{
                if (App.isSafeMode){
                    (activity as MainActivity?)?.disconnect()
                }else{
                    (activity as MainActivity?)?.connect()
                }
            }
        }
    }

    private fun getUrl(){
        // The field is read again when TwUrlAnalysis is built. Both reads happen on the same
        // click, so they give the same text.
        val inputUrl: String = etUrl.text!!.toString()
        // Whitespace-only input counts as empty, so "   " shows "no links" and parsing never
        // starts.
        if (TextUtils.isEmpty(inputUrl.trim())) {
            Toast.makeText(context, "no links", Toast.LENGTH_SHORT).show()
            return
        }
        // Shown before parsing starts. It is dismissed by onFailed or by whichever interstitial
        // outcome arrives.
        loadingDialog?.show()
        context?.let {
            TwUrlAnalysis(it, etUrl.text!!.toString(), object : AnalysisListener {
                override fun onSuccess(list: ArrayList<InfoMessage>) {
                    // Results are shown only after the interstitial is dismissed, fails to show or
                    // fails to load, so the ad comes first whenever it is shown. An empty list
                    // shows nothing.
                    AdLoader.loadAd(AdScene.PARSE_INTERSTITIAL, object : AdmobListener() {
                        override fun onAdFailedToShowFullScreenContent() {
                            loadingDialog?.dismiss()
                            if (list.size > 0 && activity != null) {
                                (activity as MainActivity).showDownload(list)
                            }
                        }

                        override fun onAdDismissedFullScreenContent() {
                            loadingDialog?.dismiss()
                            if (list.size > 0 && activity != null) {
                                (activity as MainActivity).showDownload(list)
                            }

                        }

                        override fun onAdLoadFailed(code: Int, errorMsg: String) {
                            loadingDialog?.dismiss()
                            if (list.size > 0 && activity != null) {
                                (activity as MainActivity).showDownload(list)
                            }

                        }

                        override fun onAdLoaded(ad: Ad) {
                            // While the activity is destroyed or this fragment is hidden, the
                            // interstitial is cached for its scene instead of shown; hidden, the
                            // results then come without it.
                            if (activity?.isDestroyed == true || isHidden) {
                                AdLoader.cache(AdScene.PARSE_INTERSTITIAL.scene, ad)
                                // When the activity is destroyed but the fragment is not hidden,
                                // the ad is cached and nothing else runs here.
                                if (isHidden) onAdFailedToShowFullScreenContent()
                            }else{
                                if (ad is AdmobInterstitialsAd) {
                                    // Showing the ad leads to either the dismissed or the
                                    // failed-to-show callback, and both deliver the results.
                                    activity?.let { ad.show(it) }
                                }
                            }
                        }

                    })
                    // Starts right after the interstitial request and does not wait for its
                    // outcome.
                    loadDownLoadAd()
                }

                override fun onFailed() {
                    Toast.makeText(App.context, "Parse failed !", Toast.LENGTH_SHORT).show()
                    // The toast uses App.context, so it does not depend on this fragment still
                    // having a context.
                    loadingDialog?.dismiss()
                }
            }).onAnalysis()
        }
    }

    private fun loadDownLoadAd(){
        // Preloads the home native ad and the function interstitial so later requests for those
        // scenes can be served sooner.
        AdLoader.preLoadAd(AdScene.HOME_NATIVE)

        AdLoader.preLoadAd(AdScene.FUNCTION_INTERSTITIAL)
    }

    private fun hasPermission(): Boolean {
        // With no context both values are null, the comparison fails, and the method returns
        // false, which leads to a permission request.
        val writePermission = context?.let { ActivityCompat.checkSelfPermission(it, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) }
        val readPermission = context?.let { ActivityCompat.checkSelfPermission(it, android.Manifest.permission.READ_EXTERNAL_STORAGE) }
        // Both read and write must be granted; either one alone gives false.
        return (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * A null clip returns without a message, and an empty clip shows a toast. Any exception,
     * including a missing context, is swallowed.
     */
    private fun getClip(){
        try {
            val clipboardManager: ClipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData: ClipData? = clipboardManager.getPrimaryClip()
            if (clipData == null) {
                return
            }
            if (clipData.itemCount == 0) {
                Toast.makeText(context, "The clipboard has no content", Toast.LENGTH_SHORT).show()
                return
            }
            val item: ClipData.Item? = clipData.getItemAt(0)
            item?: return
            // Pastes any text with no twitter.com check, unlike onShareFromTw. An item with no
            // text clears the field.
            etUrl.setText(item.text?.toString())

        }catch (e: Exception) {
        }
    }

    private fun skip2Twitter(){
        if (context == null){
            return
        }else{
            // If the app is installed, its launcher intent is started. A null launch intent does
            // nothing.
            if (isInstalled(requireContext(), "com.twitter.android")){
                val intent: Intent? = requireContext().packageManager.getLaunchIntentForPackage("com.twitter.android")
                if (intent != null) {
                    requireContext().startActivity(intent)
                }
            }else{
                try {
                    val intent: Intent = Intent(Intent.ACTION_VIEW)
                    // Opens the app's store page. FLAG_ACTIVITY_NEW_TASK is set because the launch
                    // goes through a plain Context rather than the fragment.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.twitter.android"))
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The intent is pinned to the store package only when that package is
                    // installed; otherwise any handler for the URL can open it.
                    if (isInstalled(requireContext(), "com.android.vending")) {
                        intent.setPackage("com.android.vending")
                    }
                    requireContext().startActivity(intent)
                }catch (e:ActivityNotFoundException){
                    e.printStackTrace()
                }
            }
        }

    }


    /**
     * Scans the installed packages (flags 0) for an exact name match. The result depends on which
     * packages the platform lets this app see.
     */
    private fun isInstalled(context: Context,packageName:String):Boolean{
        val infos: List<PackageInfo> = context.packageManager
                .getInstalledPackages(0)
        for (i in infos.indices) {
            val pn: String = infos[i].packageName
            if (pn==packageName) {
                return true
            }
        }
        return false
    }

    /**
     * Public and null-safe on the view, so calling it while the fragment has no view does nothing.
     */
    fun changeSafeModeStatus(){
        if (App.isSafeMode){
            view?.findViewById<ConstraintLayout>(R.id.csl_vpn)?.visibility = View.GONE
        }else{
            view?.findViewById<ConstraintLayout>(R.id.csl_vpn)?.visibility = View.VISIBLE
        }
    }

}

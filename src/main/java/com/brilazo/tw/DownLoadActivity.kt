/*
 * Downloads one media item and shows its progress, after taking an InfoMessage from the "down"
 * intent extra and displaying its thumbnail, text and length. Below Android Q the item's url is
 * fetched by FileDownloader into a path this class builds; on Q and later HttpDownFileUtils saves
 * it into a public media directory, and MediaStore is then searched for the stored file's path.
 * Download callbacks are posted to the main thread to move the progress bar and byte label. On
 * success the item's path is recorded, the item is appended to the "local_down" JSON list in
 * AppMMKV and "file_change" is posted on EventBus. The isComplete flag decides whether back leaves
 * at once or first asks through a confirm dialog.
 */
package com.brilazo.tw

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.database.Cursor
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.brilazo.tw.base.AppMMKV
import com.brilazo.tw.bean.InfoMessage
import com.brilazo.tw.loader.Ad
import com.brilazo.tw.loader.AdLoader
import com.brilazo.tw.loader.AdScene
import com.brilazo.tw.loader.AdmobInterstitialsAd
import com.brilazo.tw.loader.AdmobListener
import com.brilazo.tw.loader.AdmobNativesAd
import com.brilazo.tw.utils.FormatUtils
import com.brilazo.tw.utils.HttpDownFileUtils
import com.brilazo.tw.utils.OnFileDownListener
import com.brilazo.tw.utils.StatusBarUtil

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class DownLoadActivity : AppCompatActivity(), View.OnClickListener {

    private val TAG = "DownLoadActivity"

    /**
     * Progress widgets are only touched inside Dispatchers.Main coroutines, because the download
     * listeners may call back on other threads.
     */
    internal lateinit var progress: ProgressBar
    internal lateinit var progressTv: TextView
    internal lateinit var tvDownDone: TextView
    internal var item: InfoMessage? = null
    /**
     * Set by a finished download or by a FileDownloader error; onBackPressed only closes the
     * screen without asking once this is true.
     */
    internal var isComplete = false

    /**
     * targetPath and targetId are assigned only in onDownLoad, and the dialog's Cancel button
     * passes them to FileDownloader.clear.
     */
    private var targetPath = ""
    private var targetId: Int = 0
    private lateinit var ivBack: ImageView
    private lateinit var videoLength: TextView
    private lateinit var ivDownPreview: ImageView
    private lateinit var descTv: TextView
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_down_load)
        StatusBarUtil.changeStatusBarBg(this, Color.parseColor("#ffffff"), true)
        item = intent.getSerializableExtra("down") as InfoMessage?
        tvDownDone = findViewById(R.id.tv_down_done)
        ivBack = findViewById(om.tw.downloader.R.id.iv_back)
        ivDownPreview = findViewById(R.id.iv_down_preview)
        videoLength = findViewById(R.id.tv_down_video_length)
        descTv = findViewById(R.id.tv_down_desc)
        progressTv = findViewById(R.id.tv_down_progress)
        progress = findViewById(R.id.pb_down_progress)
        loadDownLoadingAd()
        tvDownDone.setOnClickListener(this)
        ivBack.setOnClickListener(this)

        Glide.with(this)
            .load(item?.thumb)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
            .into(ivDownPreview)
        progress.progress = 0
        progressTv.text = "0/0"
        descTv.text = item?.text
        // Any other type leaves the length label as the layout defines it; a video with no
        // duration shows 1000 ms, i.e. 00:00:01.
        when (item?.type) {
            "video" -> videoLength.text = transform((item?.duration ?: 1000) / 1000)
            "image" -> videoLength.text = "image"
            "gif" -> videoLength.text = "gif"
        }
        tvDownDone.visibility = View.GONE
        // Built once here and only shown from onBackPressed while isComplete is false.
        dialog = AlertDialog
            .Builder(this)
            .setTitle("TIPS")
            .setMessage("The download has not been completed, whether to exit the download")
            .setNegativeButton("Cancel") { di: DialogInterface, _: Int ->
                finish()
                di.dismiss()
                FileDownloader.getImpl().clear(targetId, targetPath)
            }
            .setPositiveButton("Keep waiting") { di: DialogInterface, _: Int ->
                di.dismiss()
            }
            .create()
        // The buttons exist once the dialog is shown.
        dialog?.setOnShowListener {
            dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.parseColor("#039AFF"))
            dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.parseColor("#AEAEAE"))
        }

        // Versions below Q write to a file path directly, while Q and later go through the
        // media-store based helper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            onDownLoad()
        } else {
            onDownLoad30()
        }
    }

    /**
     * Saves the item on Android Q and later; gifs go to the movies directory alongside videos.
     */
    private fun onDownLoad30() {
        val type = when (item?.type) {
            "video" -> Environment.DIRECTORY_MOVIES
            "image" -> Environment.DIRECTORY_PICTURES
            "gif" -> Environment.DIRECTORY_MOVIES
            else -> ""
        }
        // An unknown type starts no download, so the labels stay at "0/0" and isComplete stays
        // false.
        if (TextUtils.isEmpty(type)) return
        HttpDownFileUtils.getInstance()
            .downMusicVideoPicFromService(item?.url,
                item?.key.toString(),
                this,
                type,
                object : OnFileDownListener {
                    override fun onFileDownStatus(
                        status: Int,
                        result: Any?,
                        percent: Int,
                        currentBytes: Long,
                        totalBytes: Long
                    ) {
                        // The download callback may arrive off the main thread, so all view
                        // updates are posted to Dispatchers.Main, in the order they arrive.
                        GlobalScope.launch(Dispatchers.Main) {
                            progress.progress = percent
                            progressTv.text = "${FormatUtils.formatSize(currentBytes)}/${
                                FormatUtils.formatSize(
                                    totalBytes
                                )
                            }"
                            // Only status 1 is handled as completion here; any other status just
                            // updates the bar and label, and isComplete is left unchanged.
                            if (status == 1) {
                                progress.progress = 100
                                tvDownDone.visibility = View.VISIBLE
                                progressTv.text =
                                    "${FormatUtils.formatSize(totalBytes)}/${FormatUtils.formatSize(
                                        totalBytes
                                    )}"
                                // Look up the saved file in MediaStore to record its real path
                                if (item?.type == "video" || item?.type == "gif") {
                                    // Searches videos whose relative path contains
                                    // "TwitterVideos", sorted by title, and stops at the first
                                    // whose display name contains the item's key.
                                    val query: Cursor? = contentResolver.query(
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        null,
                                        MediaStore.MediaColumns.RELATIVE_PATH + " LIKE '%" + "TwitterVideos" + "%'",
                                        null,
                                        MediaStore.Video.Media.TITLE
                                    )
                                    while (query!!.moveToNext()) {
                                        val name =
                                            query.getString(query.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
                                        // The key is compared as text, so a file whose name holds
                                        // the key anywhere, e.g. "tw_123.mp4" for key 123,
                                        // matches.
                                        if (!name.contains(item?.key.toString())) {
                                            continue
                                        }
                                        val path =
                                            query.getString(query.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                                        // Only the first matching row is stored and saved, so at
                                        // most one entry is added per completion.
                                        item?.path = path
                                        save2Local()
                                        break
                                    }
                                    query.close()
                                } else {
                                    // Images are searched in the images collection under the same
                                    // relative-path filter, sorted by bucket name.
                                    val query: Cursor? = contentResolver.query(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        null,
                                        MediaStore.MediaColumns.RELATIVE_PATH + " LIKE '%" + "TwitterVideos" + "%'",
                                        null,
                                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                                    )

                                    while (query!!.moveToNext()) {
                                        val name =
                                            query.getString(query.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
                                        // Unlike the video branch, rows are also skipped when item
                                        // is null.
                                        if (item == null || !name.contains(item?.key.toString())) {
                                            continue
                                        }
                                        val path =
                                            query.getString(query.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                                        item?.path = path
                                        save2Local()
                                        break
                                    }
                                    query.close()
                                }
                                // Set even when no MediaStore row matched, so back then exits
                                // without the dialog.
                                isComplete = true
                            }
                        }
                    }
                })
    }

    /**
     * Loads the home native ad and renders it into the download screen's container.
     */
    private fun loadDownLoadingAd() {
        AdLoader.loadAd(AdScene.HOME_NATIVE, object : AdmobListener() {
            override fun onAdLoaded(ad: Ad) {
                // An ad that arrives after the screen is destroyed is put back into the cache for
                // this scene rather than dropped.
                if (isDestroyed) {
                    AdLoader.cache(AdScene.HOME_NATIVE.scene, ad)
                    return
                }
                // Only AdMob native ads can be rendered by displayNativeAdView; any other Ad type
                // is ignored.
                if (ad !is AdmobNativesAd) {
                    return
                }
                val adView = layoutInflater.inflate(R.layout.ad_unified, null) as NativeAdView
                ad.native?.let { displayNativeAdView(it, adView) }
                val container = findViewById<FrameLayout>(R.id.down_native_container)
                // Clearing first keeps a single ad view in the container if a second load reaches
                // this point.
                container.removeAllViews()
                container.addView(adView)
                // Starts loading the next home native ad once this one is placed.
                AdLoader.preLoadAd(AdScene.HOME_NATIVE)
            }

            override fun onAdLoadFailed(code: Int, errorMsg: String) {}
        })
    }

    /**
     * Registers the asset views on the NativeAdView, fills them from the ad, and only then calls
     * setNativeAd, which comes last so all assets are registered by then.
     */
    private fun displayNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        (adView.headlineView as TextView).text = nativeAd.headline

        // A missing body or call-to-action is made INVISIBLE, keeping its layout space, while a
        // missing icon is made GONE.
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
        val mediaContent = nativeAd.mediaContent
        if (mediaContent != null) {
            adView.mediaView.mediaContent = mediaContent
        }
        adView.setNativeAd(nativeAd)
    }


    /**
     * Builds the target path, which also stamps the item's key, then starts a FileDownloader task
     * and keeps its id for cancelling.
     */
    private fun onDownLoad() {
        targetPath = getDownPath()
        val url = item?.url

        targetId =
            FileDownloader.getImpl()
                .create(url)
                .setPath(targetPath)
                .setListener(object : FileDownloadListener() {
                    override fun pending(
                        baseDownloadTask: BaseDownloadTask,
                        i: Int,
                        i2: Int
                    ) {
                    }

                    @SuppressLint("SetTextI18n")
                    override fun progress(
                        baseDownloadTask: BaseDownloadTask,
                        soFarBytes: Int,
                        totalBytes: Int
                    ) {
                        GlobalScope.launch(Dispatchers.Main) {
                            Log.i(TAG, "progress: totalBytes:$totalBytes    soFarBytes:$soFarBytes")
                            // Percent uses double division: 512 of 2048 bytes gives 0.25 × 100 =
                            // 25. If totalBytes is 0 the result is NaN or Infinity, which toInt
                            // turns into 0 or Int.MAX_VALUE.
                            progress.progress = soFarBytes.toDouble().div(totalBytes).times(100).toInt()
                            Log.i(
                                TAG,
                                "progress: totalBytes:$totalBytes    soFarBytes:$soFarBytes    ${soFarBytes.div(
                                    totalBytes
                                ).times(100)}"
                            )
                            progressTv.text = "${FormatUtils.formatSize(soFarBytes.toLong())}/${
                                FormatUtils.formatSize(
                                    totalBytes.toLong()
                                )
                            }"
                        }
                    }

                    override fun paused(
                        baseDownloadTask: BaseDownloadTask,
                        i: Int,
                        i2: Int
                    ) {
                    }

                    @SuppressLint("SetTextI18n")
                    override fun completed(baseDownloadTask: BaseDownloadTask) {
                        GlobalScope.launch(Dispatchers.Main) {
                            progress.progress = 100
                            Log.i(TAG, "completed: ---------------")
                            tvDownDone.visibility = View.VISIBLE
                            // The final label uses the item's own size rather than the task's byte
                            // counts; an unknown size shows 0 on both sides.
                            progressTv.text =
                                "${FormatUtils.formatSize(item?.size ?: 0)}/${FormatUtils.formatSize(
                                    item?.size ?: 0
                                )}"
                            // The path is set before save2Local so the stored entry points at the
                            // downloaded file.
                            item?.path = targetPath
                            isComplete = true
                            save2Local()
                        }
                    }

                    override fun error(
                        baseDownloadTask: BaseDownloadTask,
                        throwable: Throwable?
                    ) {
                        Log.i(TAG, "error: ${throwable?.message}")
                        // An error also sets isComplete, so back then leaves without the dialog,
                        // though the item is not saved.
                        isComplete = true
                    }

                    override fun warn(baseDownloadTask: BaseDownloadTask) {}
                }).start()
    }

    /**
     * Reads the stored "local_down" list, appends the current item and writes the whole list back,
     * then posts "file_change" for any EventBus subscriber.
     */
    internal fun save2Local() {
        // Any failure while parsing the stored JSON starts over from an empty list, so earlier
        // entries are dropped when the next save writes.
        val oldList: ArrayList<InfoMessage> = try {
            val type = object : TypeToken<List<InfoMessage>>() {}.type
            Gson().fromJson<ArrayList<InfoMessage>>(AppMMKV.getString("local_down"), type)
        } catch (e: Exception) {
            ArrayList()
        }
        // The item is appended without checking for an existing entry, so saving the same item
        // twice stores it twice.
        item?.let { oldList.add(it) }
        Log.i(TAG, "save2Local: ${Gson().toJson(oldList)}")
        val json = Gson().toJson(oldList)
        AppMMKV.setString("local_down", json)
        EventBus.getDefault().post("file_change")
    }

    /**
     * Uses the current time in milliseconds as the item's key and file name, e.g. key
     * 1700000000000 for a video gives "tw_1700000000000.mp4" in the "Twitter Videos" folder.
     */
    private fun getDownPath(): String {
        val path = getRootPath() + File.separator + "Twitter Videos"
        item?.key = System.currentTimeMillis()
        val name =
            when (item?.type) {
                "video" -> "tw_${item?.key}.mp4"
                "image" -> "tw_${item?.key}.jpg"
                "gif" -> "tw_${item?.key}.mp4"
                else -> ""
            }
        return File(path, name).absolutePath
    }

    /**
     * With external storage mounted, Q and later use the app's external files directory and older
     * versions use the shared external storage root; otherwise the system root directory is used.
     */
    private fun getRootPath(): String {
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.getExternalFilesDir(null)?.path.toString()
            } else {
                Environment.getExternalStorageDirectory().absolutePath
            }
        } else {
            Environment.getRootDirectory().absolutePath
        }
    }

    /**
     * Both the done label and the back icon go through onBackPressed, so the isComplete check
     * applies to each.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_down_done -> onBackPressed()
            om.tw.downloader.R.id.iv_back -> onBackPressed()
        }
    }

    override fun onBackPressed() {
        if (isComplete) {
            finish()
        } else {
            dialog?.show()
        }
    }

    /**
     * Shows a function interstitial and closes the screen after it; every load failure, show
     * failure or dismissal also ends in finish.
     */
    @Suppress("unused")
    private fun loadDownLoadBackAd() {
        // With nothing cached, finish is called at once, though the load below still starts.
        if (!AdLoader.checkCache(AdScene.FUNCTION_INTERSTITIAL.scene)) {
            finish()
        }
        AdLoader.loadAd(AdScene.FUNCTION_INTERSTITIAL, object : AdmobListener() {
            override fun onAdLoaded(ad: Ad) {
                if (isDestroyed) {
                    AdLoader.cache(AdScene.FUNCTION_INTERSTITIAL.scene, ad)
                    return
                }
                if (ad !is AdmobInterstitialsAd) {
                    return
                }
                ad.show(this@DownLoadActivity)
            }

            override fun onAdLoadFailed(code: Int, errorMsg: String) {
                finish()
            }

            override fun onAdFailedToShowFullScreenContent() {
                finish()
            }

            override fun onAdDismissedFullScreenContent() {
                finish()
            }
        })
    }

    /**
     * Formats seconds as HH:MM:SS with zero padding below 10, e.g. 3725 gives 01:02:05; hours of
     * 100 or more show all their digits.
     */
    private fun transform(time: Long): String {
        val hour = time / 3600
        val minute = time % 3600 / 60
        val second = time % 3600 % 60
        return "${if (hour < 10) "0$hour" else hour}:${if (minute < 10) "0$minute" else minute}:${
            if (second < 10) "0$second" else second
        }"
    }

}

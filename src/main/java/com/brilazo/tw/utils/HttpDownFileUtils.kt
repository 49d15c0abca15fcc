package com.brilazo.tw.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Downloads a file over HTTP straight into the shared media collections through MediaStore, the
 * Android Q and later way, so no storage path or permission is needed. Each download runs on its
 * own background thread; the listener is called on the main thread.
 */
class HttpDownFileUtils private constructor() {

    companion object {
        private const val STATUS_RUNNING = 0
        private const val STATUS_DONE = 1
        private const val STATUS_FAILED = -1

        private const val FOLDER = "TwitterVideos"
        private const val CONNECT_TIMEOUT_MS = 15_000
        private const val READ_TIMEOUT_MS = 30_000

        /**
         * While the total size is unknown the percent never moves, so progress is also reported
         * at least this often.
         */
        private const val REPORT_INTERVAL_NS = 200_000_000L

        private val shared: HttpDownFileUtils by lazy { HttpDownFileUtils() }

        fun getInstance(): HttpDownFileUtils = shared
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Saves [url] as tw_<key>.jpg (image/jpeg, Images collection) when [type] is
     * Environment.DIRECTORY_PICTURES, otherwise as tw_<key>.mp4 (video/mp4, Video collection), with
     * the relative path "<type>/TwitterVideos", e.g. Movies/TwitterVideos. A non-2xx answer, a
     * network error or a body shorter than its announced length reports status -1 and removes the
     * partly written item.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun downMusicVideoPicFromService(
        url: String?,
        key: String,
        context: Context,
        type: String,
        listener: OnFileDownListener
    ) {
        val resolver = context.applicationContext.contentResolver
        thread(name = "HttpDownFileUtils-$key", isDaemon = true) {
            download(url, key, resolver, type, listener)
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun download(
        url: String?,
        key: String,
        resolver: ContentResolver,
        type: String,
        listener: OnFileDownListener
    ) {
        val isPicture = type == Environment.DIRECTORY_PICTURES
        var item: Uri? = null
        var connection: HttpURLConnection? = null
        var written = 0L
        var total = 0L
        var percent = 0
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            connection = conn
            conn.connectTimeout = CONNECT_TIMEOUT_MS
            conn.readTimeout = READ_TIMEOUT_MS
            val code = conn.responseCode
            if (code !in 200..299) {
                throw IOException("HTTP $code for $url")
            }
            // contentLengthLong is -1 when the server sends no Content-Length; that becomes 0.
            total = conn.contentLengthLong.coerceAtLeast(0L)

            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, if (isPicture) "tw_$key.jpg" else "tw_$key.mp4")
            values.put(MediaStore.MediaColumns.MIME_TYPE, if (isPicture) "image/jpeg" else "video/mp4")
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "$type/$FOLDER")
            val collection = if (isPicture) {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }
            val saved = resolver.insert(collection, values)
                ?: throw IOException("MediaStore created no item in $collection")
            item = saved
            val output = resolver.openOutputStream(saved)
                ?: throw IOException("MediaStore gave no output stream for $saved")

            output.use { out ->
                conn.inputStream.use { input ->
                    val buffer = ByteArray(8 * 1024)
                    var lastReport = System.nanoTime()
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        written += read
                        val now = System.nanoTime()
                        val newPercent = percentOf(written, total)
                        if (newPercent != percent || now - lastReport >= REPORT_INTERVAL_NS) {
                            percent = newPercent
                            lastReport = now
                            report(listener, STATUS_RUNNING, null, percent, written, total)
                        }
                    }
                }
            }
            if (total > 0 && written < total) {
                throw IOException("Connection closed after $written of $total bytes")
            }
            report(listener, STATUS_DONE, saved, 100, written, written)
        } catch (e: Exception) {
            item?.let {
                try {
                    resolver.delete(it, null, null)
                } catch (ignored: Exception) {
                }
            }
            report(listener, STATUS_FAILED, e, percent, written, total)
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Whole percent, e.g. 512 of 2048 bytes gives 25; 0 while the total is unknown.
     */
    private fun percentOf(written: Long, total: Long): Int {
        if (total <= 0) return 0
        return (written * 100 / total).coerceAtMost(100).toInt()
    }

    private fun report(
        listener: OnFileDownListener,
        status: Int,
        result: Any?,
        percent: Int,
        current: Long,
        total: Long
    ) {
        mainHandler.post {
            listener.onFileDownStatus(status, result, percent, current, total)
        }
    }
}

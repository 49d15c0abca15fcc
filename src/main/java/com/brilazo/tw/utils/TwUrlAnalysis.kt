/*
 * Resolves a tweet link to downloadable video entries. onAnalysis extracts the status id with
 * getVideoId, posts it through AndroidNetworking, and in the JSON callback builds one InfoMessage
 * per element of the reply's "videos" array. The result goes to the AnalysisListener: onSuccess
 * with the list, or onFailed for an empty link, a missing id, a state other than "success", any
 * parse error, or a network error. The outcome arrives later in the callback, not when onAnalysis
 * returns.
 */
package com.brilazo.tw.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.brilazo.tw.bean.InfoMessage
import com.brilazo.tw.listener.AnalysisListener
import org.json.JSONObject

class TwUrlAnalysis(
    private val context: Context,
    private var link: String,
    private val mListener: AnalysisListener
) {
    private val TAG = "TwUrlAnalysis"

    fun onAnalysis() {
        // getVideoId returns an empty string on every failure, so this also rejects links without
        // a "status" segment before any request is made.
        if (TextUtils.isEmpty(link) || TextUtils.isEmpty(getVideoId(link))) {
            mListener.onFailed()
            return
        }
        Log.i(TAG, "onAnalysis: start")

        // The extracted id is posted as the form field "id" to the service named by the system
        // property "tw.parse.url" (by default the one below); its JSON reply is what onResponse
        // parses.
        AndroidNetworking.post(System.getProperty("tw.parse.url", "https://twittervideodownloaderpro.com/twittervideodownloadv2/index.php"))
            .addBodyParameter("id", getVideoId(link))
            .setPriority(Priority.HIGH)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                // The reply is serialized and parsed again, and its "state" field must equal
                // "success" before any video is read.
                override fun onResponse(response: JSONObject) {
                    val json: String = response.toString()
                    Log.i(TAG, "onResponse: $json")
                    val infoList: ArrayList<InfoMessage> = ArrayList<InfoMessage>()

                    try {
                        val resultJson = JSONObject(json)
                        val state = resultJson.getString("state")
                        if (state == "success") {
                            val videosArray = resultJson.getJSONArray("videos")
                            val size = videosArray.length()
                            // With state "success" but an empty array, the loop is skipped and
                            // onSuccess still gets an empty list.
                            if (size > 0) {
                                var i = 0
                                do {
                                    val j = i + 1
                                    val video: JSONObject = videosArray.getJSONObject(i)
                                    // Entries are read in array order at indices 0 to size - 1.
                                    var source = video.getString("source")
                                    var text = video.getString("text")
                                    try {
                                        // keep only the text before the first link
                                        if (text.contains("http")) {
                                            val cutIndex: Int = text.indexOf("http")
                                            text = text.substring(0, cutIndex)
                                        }
                                    } catch (e: Exception) {

                                    }
                                    val thumb: String = video.getString("thumb")
                                    // Any missing or mistyped field throws JSONException, caught
                                    // below, so one bad entry drops the whole list and reports
                                    // onFailed.
                                    val duration: Long = video.getLong("duration")
                                    val type: String = video.getString("type")
                                    val url: String = video.getString("url")
                                    val bitrate: Long = video.getLong("bitrate")
                                    val videoSize: Long = video.getLong("size")
                                    // videoSize comes before bitrate here, followed by the state,
                                    // the submitted link and the parse time in milliseconds.
                                    infoList.add(
                                        InfoMessage(
                                            source,
                                            text,
                                            thumb,
                                            duration,
                                            type,
                                            url,
                                            videoSize,
                                            bitrate,
                                            state,
                                            link,
                                            System.currentTimeMillis(),
                                            "",
                                        )
                                    )
                                    i = j
                                } while (j < size)
                            }
                        } else {
                            // Any other state ends the analysis without reading the videos.
                            mListener.onFailed()
                            return
                        }
                        mListener.onSuccess(infoList)
                    } catch (e: Exception) {
                        mListener.onFailed()
                    }
                }

                // The listener is told first, then the error body is shown as a toast, which reads
                // "null" when the body is null.
                override fun onError(anError: ANError) {
                    mListener.onFailed()
                    Toast.makeText(context, "${anError.errorBody}", Toast.LENGTH_SHORT).show()
                    Log.i(TAG, "onError: ${anError.errorBody}")
                }
            })
    }

    private fun getVideoId(link: String): String {
        var id = ""
        try {
            if (link.contains("?")) {
                val index = link.indexOf("status")
                id = link.substring(index)
                val indexHead = id.indexOf("/") + 1
                val indexFoot = id.indexOf("?")
                id = id.substring(indexHead, indexFoot)
            } else {
                val index = link.indexOf("status")
                id = link.substring(index)
                val indexOfSlash = id.indexOf("/") + 1
                id = id.substring(indexOfSlash)
            }
        } catch (e: Exception) {
            id = ""
        }
        return id
    }
}

/*
 * Lists locally saved downloads, parsed from JSON under the MMKV key "local_down", in a
 * RecyclerView and opens them on tap. Item taps dispatch on the entry's type to an external video
 * viewer or MoreUtils, while child taps hand the entry to MainActivity.showMore. While its view
 * exists the fragment subscribes to EventBus and rebuilds its rows whenever a "file_delete" or
 * "file_change" string is posted.
 */
package com.brilazo.tw.fragment

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brilazo.tw.MainActivity
import com.brilazo.tw.R
import com.brilazo.tw.adapter.DownLoadsAdapter
import com.brilazo.tw.base.AppMMKV
import com.brilazo.tw.bean.InfoMessage
import com.brilazo.tw.bean.MultiItem
import com.brilazo.tw.utils.MoreUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class DownFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView

    /**
     * Rows shown by the adapter; onViewCreated and onEventMessage clear and refill this same list
     * rather than assigning a new one.
     */
    private var list: ArrayList<MultiItem>? = ArrayList()
    private var adapter: DownLoadsAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_down, container, false)
    }

    private var isClickPlay = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so each view lifetime subscribes
        // once; registering twice without unregistering would make EventBus throw.
        EventBus.getDefault().register(this)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // An empty or missing stored string gives an empty list without parsing, and any parse
        // exception also falls back to an empty list.
        val messages: List<InfoMessage> = if (TextUtils.isEmpty(
                AppMMKV.getString(
                    "local_down",
                )
            )
        ) {
            arrayListOf()
        } else try {
            // The anonymous TypeToken subclass keeps the generic List<InfoMessage> type so Gson
            // builds InfoMessage elements instead of maps.
            Gson().fromJson<List<InfoMessage>>(
                AppMMKV.getString(
                    "local_down"
                ), object : TypeToken<List<InfoMessage>>() {}.type
            )
        } catch (e: Exception) {
            arrayListOf()
        }
        Log.i("DownLoadActivity", "onEventMessage: $messages")
        // A view made again (the page rebuilt) starts its list anew.
        list?.clear()
        for (t in messages) {
            list?.add(
                MultiItem(
                    0, t, null
                )
            )
        }
        adapter = list?.let { DownLoadsAdapter(it) }
        recyclerView.adapter = adapter
        adapter?.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            if (context == null) return@setOnItemClickListener
            // Rows carrying a native ad or lacking info are ignored, so only content rows reach
            // the type switch.
            if (list?.get(position) == null) return@setOnItemClickListener
            if (list?.get(position)?.nativeAd != null) return@setOnItemClickListener
            if (list?.get(position)?.info == null) return@setOnItemClickListener
            // Only the video, gif and image types act; any other or null type leaves the tap
            // without effect.
            when (list?.get(position)?.info?.type) {
                "video" -> {
                    isClickPlay = true
                    list?.get(position)?.info?.path?.let { playVideo(it) }
                }

                "gif" -> {
                    // GIF entries are opened through MoreUtils.playVideo, not playImage.
                    list?.get(position)?.info?.path?.let {
                        context?.let { it1 ->
                            MoreUtils.playVideo(
                                it,
                                it1
                            )
                        }
                    }
                }

                "image" -> {
                    list?.get(position)?.info?.path?.let {
                        context?.let { it1 ->
                            MoreUtils.playImage(
                                it,
                                it1
                            )
                        }
                    }
                }
            }

        }
        adapter?.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val info = list!![position].info ?: return@setOnItemChildClickListener
            (activity as MainActivity).showMore(info)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: String) {
        // Other strings posted to the bus are ignored; both tags rebuild the rows from the stored
        // JSON.
        if (message == "file_delete" || message == "file_change") {
            // Clearing first keeps rows from doubling, since the whole stored list is appended
            // again.
            list?.clear()
            val messages: List<InfoMessage> = try {
                Gson().fromJson<List<InfoMessage>>(
                    AppMMKV.getString(
                        "local_down",
                    ), object : TypeToken<List<InfoMessage>>() {}.type
                )
            } catch (e: Exception) {
                arrayListOf()
            }
            Log.i("DownLoadActivity", "onEventMessage: $messages")

            for (t in messages) {
                list?.add(
                    MultiItem(
                        0, t, null
                    )
                )
            }
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
    }


    private fun playVideo(filePath: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        val parseUri: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            parseUri = context?.let {
                FileProvider.getUriForFile(
                    it,
                    it.applicationInfo.packageName + ".FileProvider",
                    File(filePath)
                )
            }
            // Assigning flags replaces any earlier ones, so the read grant has to be added after
            // this line.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        } else {
            parseUri = Uri.fromFile(File(filePath))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.setDataAndType(parseUri, "video/*")
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}

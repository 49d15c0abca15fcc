package com.brilazo.tw.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File

object MoreUtils {

     fun playVideo(filePath: String, context: Context) {
        Log.i("MoreUtils","filePath->"+filePath)
        val intent = Intent(Intent.ACTION_VIEW)
        var uri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                context,
                context.applicationInfo.packageName + ".FileProvider",
                File(filePath)
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The receiving viewer can only open the content Uri with this read grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            // Before N the raw file Uri is passed and no grant is needed.
            uri = Uri.fromFile(File(filePath))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // If no installed app handles this MIME type, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        intent.setDataAndType(uri, "video/*")
        context.startActivity(intent)
    }

     /**
      * Same steps as playVideo; only the MIME type differs.
      */
     fun playImage(filePath: String, context: Context) {
        Log.i("MoreUtils","filePath->"+filePath)
        val intent = Intent(Intent.ACTION_VIEW)
        var uri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                context,
                context.applicationInfo.packageName + ".FileProvider",
                File(filePath)
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(File(filePath))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.setDataAndType(uri, "image/*")
        context.startActivity(intent)
    }

    fun share(context: Context, path: String?, title: String?) {
        var uri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                context,
                context.applicationInfo.packageName + ".FileProvider",
                File(path)
            )
        } else {
            uri = Uri.fromFile(File(path))
        }
        if (uri == null) return
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        shareIntent.type = "video/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        context.startActivity(Intent.createChooser(shareIntent, title))
    }

    /**
     * The intent is limited to the com.twitter.android package; if that app is missing or the link
     * cannot be parsed, the exception is swallowed and nothing happens.
     */
    fun viewInTwitter(context: Context, oriLink: String?) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(oriLink)
            )
            intent.setPackage("com.twitter.android")
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Targets the composer activity by explicit class name; any failure, such as the app being
     * absent or the path outside the provider, is only printed.
     */
    fun repostInTwitter(context: Context, path: String?) {
        var uri: Uri? = null
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(
                    context,
                    context.applicationInfo.packageName + ".FileProvider",
                    File(path)
                )
            } else {
                uri = Uri.fromFile(File(path))
            }
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "video/*"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setClassName(
                "com.twitter.android",
                "com.twitter.composer.ComposerActivity"
            )
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

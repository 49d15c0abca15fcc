/*
 * Turns the server list stored in AppMMKV.ipConfig, a Base64 string of a JSON array whose objects
 * carry ip, remotePort, password, method and rate, into ServiceBean values and shadowsocks Profile
 * rows. initLocal clears ProfileManager first and then creates one profile per entry, while
 * updateLocal creates them without clearing. servicesBean only parses and returns the list. All
 * three decode and parse identically, and a JSONException ends parsing silently.
 */
package com.brilazo.tw.utils

import android.util.Base64
import android.util.Log
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.brilazo.tw.base.AppMMKV
import com.brilazo.tw.bean.ServiceBean
import org.json.JSONArray
import org.json.JSONException
import java.nio.charset.StandardCharsets
import java.sql.SQLException

object ProfileUtils {
    fun initLocal() {
        // Clearing first makes the stored list replace the existing profiles instead of adding to
        // them.
        ProfileManager.clear()
        // The listener only logs adds and removes; the cleared and reload callbacks do nothing.
        ProfileManager.setListener(object : ProfileManager.Listener {
            override fun onAdd(profile: Profile) {
                Log.i("ProfileUtils", "onAdd: ")
            }

            override fun onRemove(profileId: Long) {
                Log.i("ProfileUtils", "onRemove: ")
            }

            override fun onCleared() {}
            override fun reloadProfiles() {}
        })
        // Only JSONException is caught below, so a malformed Base64 string makes decode throw
        // IllegalArgumentException out of this method.
        val bytes = Base64.decode(AppMMKV.ipConfig, Base64.NO_WRAP)
        val json = String(bytes, StandardCharsets.UTF_8)
        try {
            val services: MutableList<ServiceBean> = ArrayList<ServiceBean>()
            val jsonArray = JSONArray(json)
            var i = 0
            val len = jsonArray.length()
            if (len > 0) {
                // Guarded by len > 0, the do-while visits every index once: for len 3 it runs with
                // i = 0, 1, 2 and stops when j reaches 3.
                do {
                    val j = i + 1
                    val jsonObject = jsonArray.getJSONObject(i)
                    // A missing key or wrong type throws JSONException; since profiles are created
                    // only after the loop, one bad entry means no profile is created at all.
                    val ip = jsonObject.getString("ip")
                    val remotePort = jsonObject.getInt("remotePort")
                    val password = jsonObject.getString("password")
                    val method = jsonObject.getString("method")
                    val rate = jsonObject.getInt("rate")
                    services.add(ServiceBean(ip, remotePort, password, method, rate))
                    i = j
                } while (j < len)
            }
            // Runs only when every entry parsed, creating one profile per entry.
            for (serviceBean in services) {
                val profile = Profile()
                profile.host = serviceBean.ip
                profile.remotePort = serviceBean.remotePort
                profile.password = serviceBean.password
                // Every profile gets this fixed cipher name; the entry's own method and rate stay
                // only in the ServiceBean.
                profile.method = "chacha20-ietf-poly1305"
                ProfileManager.createProfile(profile)
            }
        } catch (e: JSONException) {
        }
    }

    /**
     * SQLException is declared for Java callers and is not caught here.
     */
    @Throws(SQLException::class)
    fun updateLocal() {
        // Unlike initLocal, nothing is cleared, so the new profiles are created alongside whatever
        // ProfileManager already holds.
        ProfileManager.setListener(object : ProfileManager.Listener {
            override fun onAdd(profile: Profile) {
                Log.i("ProfileUtils", "onAdd: ")
            }

            override fun onRemove(profileId: Long) {
                Log.i("ProfileUtils", "onRemove: ")
            }

            override fun onCleared() {}
            override fun reloadProfiles() {}
        })
        val bytes = Base64.decode(AppMMKV.ipConfig, Base64.NO_WRAP)
        val json = String(bytes, StandardCharsets.UTF_8)
        try {
            val services: MutableList<ServiceBean> = ArrayList<ServiceBean>()
            val jsonArray = JSONArray(json)
            var i = 0
            val len = jsonArray.length()
            if (len > 0) {
                do {
                    val j = i + 1
                    val jsonObject = jsonArray.getJSONObject(i)
                    val ip = jsonObject.getString("ip")
                    val remotePort = jsonObject.getInt("remotePort")
                    val password = jsonObject.getString("password")
                    val method = jsonObject.getString("method")
                    val rate = jsonObject.getInt("rate")
                    services.add(ServiceBean(ip, remotePort, password, method, rate))
                    i = j
                } while (j < len)
            }
            for (serviceBean in services) {
                val profile = Profile()
                profile.host = serviceBean.ip
                profile.remotePort = serviceBean.remotePort
                profile.password = serviceBean.password
                profile.method = "chacha20-ietf-poly1305"
                ProfileManager.createProfile(profile)
            }
        } catch (e: JSONException) {
        }
    }

    /**
     * Decoded again on each read, returning a fresh list; if entry k is bad, entries before k are
     * returned, so bad JSON at the start gives an empty list.
     */
    val servicesBean: List<ServiceBean>
        get() {
            val bytes = Base64.decode(AppMMKV.ipConfig, Base64.NO_WRAP)
            val json = String(bytes, StandardCharsets.UTF_8)
            val services: MutableList<ServiceBean> = ArrayList<ServiceBean>()
            try {
                val jsonArray = JSONArray(json)
                var i = 0
                val len = jsonArray.length()
                if (len > 0) {
                    do {
                        val j = i + 1
                        val jsonObject = jsonArray.getJSONObject(i)
                        val ip = jsonObject.getString("ip")
                        val remotePort = jsonObject.getInt("remotePort")
                        val password = jsonObject.getString("password")
                        val method = jsonObject.getString("method")
                        val rate = jsonObject.getInt("rate")
                        services.add(ServiceBean(ip, remotePort, password, method, rate))
                        i = j
                    } while (j < len)
                }
            } catch (e: JSONException) {
            }
            return services
        }
}

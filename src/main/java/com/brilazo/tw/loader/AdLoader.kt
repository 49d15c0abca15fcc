/*
 * Loads ads for each scene, trying its configured placements in priority order and caching ads
 * from preloads. The scene-level loadAd reads the Base64 JSON config and picks the scene's entry.
 * It then either serves a still-valid cached ad or passes the placement list to the recursive
 * loadAd, which tries placements one at a time through AdmobAdLoader until one returns an ad or
 * none are left. AdScene.isRequesting allows one request per scene at a time. cacheAdSceneListener
 * records the caller a finished load reports to, and that caller can change while a request is
 * running.
 */
package com.brilazo.tw.loader

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brilazo.tw.base.AppMMKV
import org.json.JSONObject

object AdLoader {

    const val TAG = "AdLoader"
    /**
     * Holds at most one ad per scene; an entry is removed when found expired or once it is handed
     * to a caller.
     */
    var cacheHashMap: HashMap<String, Ad> = HashMap()
    /**
     * A null entry at the moment a preload succeeds means nobody is waiting, so the ad is cached
     * instead of delivered.
     */
    var cacheAdSceneListener: HashMap<String, AdmobListener?> = HashMap()

    fun cache(scene: String, ad: Ad) {
        Log.i(TAG, "onCache: cache ad $scene")
        cacheHashMap[scene] = ad
    }

    /**
     * true:缓存的广告可用
     * false:需要重新请求
     */
    fun checkCache(scene: String): Boolean {
        val ad = cacheHashMap[scene]
        if (ad == null) {
            Log.i(TAG, "checkCache: ad == null")
            return false
        } else if (ad.isValid()) {
            return true

        } else {
            Log.i(TAG, "checkCache: ad expired")
            // Dropping the expired ad makes the caller fall through to a fresh request.
            cacheHashMap.remove(scene)
        }
        return false
    }

    fun preLoadAd(scene: AdScene) {
        loadAd(scene, null,true)
    }

    /**
     * Because the listener entry is non-null when this preload succeeds, the ad goes straight to
     * the listener and is not cached.
     */
    fun preLoadAdWithListener(scene: AdScene, listener: AdmobListener) {
        loadAd(scene, listener,true)
    }
    /**
     * @param adScene 广告场景
     * @param listener AdmobListener
     * @param isPre 是否为预加载
     */
    fun loadAd(adScene: AdScene, listener: AdmobListener?, isPre: Boolean = false) {
        val scene = adScene.scene
        // This is set before the isRequesting check, so a second caller during an in-flight
        // request takes over delivery. A preload without a listener leaves a waiting caller in
        // place.
        if (listener != null || !adScene.isRequesting) cacheAdSceneListener[scene] = listener
        val requesting = adScene.isRequesting
        Log.i(TAG, "loadAd: adScene's  scene is $scene")
        Log.i(TAG, "loadAd: adScene's  isRequesting is $requesting")
        if (requesting) {
            Log.i(TAG, "loadAd: $scene   isRequesting  终止请求")
            return
        }
        // Set before the config lookup, so each early return below resets it; in the fallback path
        // it is cleared when an ad arrives or the list runs out.
        adScene.isRequesting = true
        // The config is parsed again on every call, so ids is a fresh list that the recursive
        // loader can consume with removeAt.
        val sceneAdPlacement: AdPlacements? = getSceneAdPlacement(scene)
        if (null == sceneAdPlacement) {
            adScene.isRequesting = false
            if (listener != null) {
                listener.onAdLoadFailed(-1, "loadAd: ad config is null")
            }
            return
        }

        // A show of 0 turns the scene off; a null show does not equal 0, so loading continues.
        if (0 == sceneAdPlacement.show) {
            adScene.isRequesting = false
            if (listener != null) {
                listener.onAdLoadFailed(-2, "ad close")
            }
            return
        }
        if (!checkCache(scene)) {
            loadAd(sceneAdPlacement.ids, adScene, scene, listener, isPre)
        } else {
            adScene.isRequesting = false
            // A preload that finds a valid cached ad has nothing more to do, and the ad stays
            // cached for a later caller.
            if (isPre) {
                return
            }
            val ad = cacheHashMap[scene]
            if (ad != null) {
                listener?.let {
                    // Rebinds the cached ad's callbacks so its later events reach the current
                    // caller.
                    ad.onResetListener(it)
                }
                listener?.onAdLoaded(ad)
            }
            // Each cached ad is served once; it is removed even when no listener took it.
            cacheHashMap.remove(scene)
        }
    }

    /**
     * Recursive fallback over ids. Example: ids sorted as [A priority 3, B priority 1]; if A's
     * callback gives a null ad, B is tried; if B also fails, the empty list reports failure -3.
     */
    fun loadAd(
        ids: ArrayList<Placement>?,
        adScene: AdScene,
        scene: String,
        listener: AdmobListener?,
        isPre: Boolean
    ) {
        if (null == ids || ids.size == 0) {
            adScene.isRequesting = false
            // Like a loaded ad, the failure goes to the caller waiting now, who may have come
            // during a preload.
            cacheAdSceneListener[scene]?.onAdLoadFailed(-3, "loadNext: ad config is request null")
            return
        }

        // removeAt shrinks the same list the callbacks capture, so each retry sees only placements
        // not yet tried.
        val placement = ids.removeAt(0)
        // Entries with an empty id or source are skipped without a request.
        if (TextUtils.isEmpty(placement.id)) {
            loadAd(ids, adScene, scene, listener, isPre)
            return
        }
        if (TextUtils.isEmpty(placement.source)) {
            loadAd(ids, adScene, scene, listener, isPre)
            return
        }
        // The context comes from whichever activity is on top at this moment.
        val context= ActivityUtils.getTopActivity().applicationContext
        val loader=AdmobAdLoader(context)
        when (placement.type) {
            AdType.NATIVE -> {
                val topActivity = ActivityUtils.getTopActivity()
                loader.loadNativeAd(topActivity, listener, isPre,placement) { ad, code, message ->
                    Log.i(TAG, "NATIVE loadAd: $code   $message")
                    if (null == ad) {
                        loadAd(ids, adScene, scene, listener, isPre)
                    } else {
                        // A preload result is cached when no caller is waiting. Otherwise it goes
                        // to the waiting caller, and the entry is cleared so that a later preload
                        // caches its ad.
                        if (isPre) {
                            if (cacheAdSceneListener[scene] == null) {
                                cache(scene, ad)
                            } else {
                                cacheAdSceneListener[scene]?.onAdLoaded(ad)
                                cacheAdSceneListener[scene] = null
                            }
                        } else {
                            // For a normal load the entry stays set after delivery until the next
                            // loadAd call replaces it.
                            cacheAdSceneListener[scene]?.onAdLoaded(ad)
                        }

                        // Cleared only after delivery, so a loadAd call for this scene made from
                        // inside onAdLoaded is still rejected as in flight.
                        adScene.isRequesting = false
                    }
                }
            }
            // Same retry, cache and delivery rules as the native branch.
            AdType.OPEN -> {
                val topActivity = ActivityUtils.getTopActivity()
                loader.loadSplashAd(topActivity, listener, isPre,placement) { ad, code, message ->
                    Log.i(TAG, "OPEN loadAd: $code   $message")
                    if (null == ad) {
                        loadAd(ids, adScene, scene, listener, isPre)
                    } else {
                        if (isPre) {
                            if (cacheAdSceneListener[scene] == null) {
                                cache(scene, ad)
                            } else {
                                cacheAdSceneListener[scene]?.onAdLoaded(ad)
                                cacheAdSceneListener[scene] = null
                            }
                        } else {
                            cacheAdSceneListener[scene]?.onAdLoaded(ad)
                        }
                        adScene.isRequesting = false
                    }
                }
            }

            // Same retry, cache and delivery rules as the native branch.
            AdType.INTERSTITIAL -> {
                val topActivity = ActivityUtils.getTopActivity()
                loader.loadInterstitialAd(topActivity, listener, isPre,placement) { ad, code, message ->
                    Log.i(TAG, "INTERSTITIAL loadAd: $code   $message")
                    if (null == ad) {
                        loadAd(ids, adScene, scene, listener, isPre)
                    } else {
                        if (isPre) {
                            if (cacheAdSceneListener[scene] == null) {
                                cache(scene, ad)
                            } else {
                                cacheAdSceneListener[scene]?.onAdLoaded(ad)
                                cacheAdSceneListener[scene] = null
                            }
                        } else {
                            cacheAdSceneListener[scene]?.onAdLoaded(ad)
                        }
                        adScene.isRequesting = false
                    }
                }
            }

        }
    }

    /**
     * 获取某个页面的广告配置
     */
    private fun getSceneAdPlacement(scene: String): AdPlacements? {
        val adPlacements = getAdPlacements() ?: return null
        if (adPlacements.isEmpty()) {
            return null
        }
        // If the config repeats a scene name, the last matching entry wins.
        var index = -1
        adPlacements.forEachIndexed { i, placement ->
            if (placement.name == scene) {
                index = i
            }
        }
        if (index <= -1) {
            return null
        }
        val placements = adPlacements[index]
        val ids = placements.ids
        if (null != ids) {
            if (ids.size > 1) {
                // Highest priority is tried first; for example, priorities 1, 5, 3 become 5, 3, 1,
                // and equal priorities keep their config order.
                ids.sortByDescending { it.priority }
            }
        }
        return placements
    }

    /**
     * 获取所有的广告配置
     */
    private fun getAdPlacements(): List<AdPlacements>? {
        return try {
            // A stored config takes precedence over the built-in default.
            val adConfig = if (AppMMKV.adConfig.isNullOrEmpty()) AdConfig.DEFAULT_LOCAL_AD_CONFIG else AppMMKV.adConfig
            val base64 = Base64.decode(adConfig, Base64.NO_WRAP)
            // ad_placements is read as text and handed to Gson, which parses it into the placement
            // list.
            val jsonObj = JSONObject(String(base64, Charsets.UTF_8))
            val jsonArr = Gson().fromJson<List<AdPlacements>>(
                jsonObj.getString("ad_placements"),
                object : TypeToken<List<AdPlacements>>() {}.type
            )
            jsonArr
        } catch (ex: Exception) {
            // Any decode or parse error yields null, which loadAd reports as failure -1.
            null
        }
    }



}

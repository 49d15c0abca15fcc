package com.calnevia.mysterybrowser.loader

import android.app.Activity
import com.brilazo.tw.loader.Ad
import com.brilazo.tw.loader.AdmobListener
import com.brilazo.tw.loader.Placement

/**
 * 广告加载器
 */
interface LoaderInterface {
    /**
     * 加载插屏广告
     * @param activity 上下文
     * @param listener 广告监听
     * @param isPre 是否预加载
     * @param idConfig 广告ID配置
     * @param result(ad: Ad?, errCode: int , msg: String?) 广告
     */
    fun loadInterstitialAd(
        activity: Activity, listener: AdmobListener?,
        isPre: Boolean, idConfig: Placement, result: (Ad?, Int, String?) -> Unit
    )

    /**
     * 加载原生广告
     * @param activity 上下文
     * @param listener 广告监听
     * @param isPre 是否预加载
     * @param idConfig 广告ID配置
     * @param result(ad: Ad?, errCode: int , msg: String?) 广告
     */
    fun loadNativeAd(
        activity: Activity, listener: AdmobListener?,
        isPre: Boolean, idConfig: Placement, result: (Ad?, Int, String?) -> Unit
    )
    /**
     * 加载开屏广告
     * @param activity 上下文
     * @param listener 广告监听
     * @param isPre 是否预加载
     * @param idConfig 广告ID配置
     * @param result(ad: Ad?, errCode: int , msg: String?) 广告
     */
    fun loadSplashAd(
        activity: Activity, listener: AdmobListener?,
        isPre: Boolean, idConfig: Placement, result: (Ad?, Int, String?) -> Unit
    )

}

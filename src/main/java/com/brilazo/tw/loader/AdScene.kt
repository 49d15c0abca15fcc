package com.brilazo.tw.loader

/**
 * 广告场景，用于区分不同的广告业务
 */
enum class AdScene(val scene: String, var isRequesting: Boolean) {
    //开屏广告
    SPLASH_OPEN("splash_open", false),

    // 主页原生广告
    HOME_NATIVE("home_native", false),

    // 功能插页广告
    FUNCTION_INTERSTITIAL("function_interstitial", false),

    // 清理插页广告
    CLEAN_INTERSTITIAL("clean_interstitial", false),

    // 清理原生广告
    CLEAN_NATIVE("clean_native", false),
    //解析插页广告
    PARSE_INTERSTITIAL("parse_interstitial", false),
}

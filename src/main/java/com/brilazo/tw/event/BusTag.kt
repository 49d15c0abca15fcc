package com.brilazo.tw.event

/**
 * 每个消息发送，都要定义一个tag。
 */
object BusTag {

    // 移除一个tab
    const val REMOVE_TAB = "10101"

    // 添加一个tab
    const val ADD_TAB = "10102"

    // 修改一个tab
    const val UPDATE_TAB = "10103"

    // vpn连接状态
    const val VPN_CONNECT_CHANGE = "10201"


}

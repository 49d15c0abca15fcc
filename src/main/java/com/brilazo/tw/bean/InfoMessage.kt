/*
 * Serializable data class holding one media record; every field is fixed except key and path,
 * which may be reassigned later.
 */
package com.brilazo.tw.bean

import java.io.Serializable

data class InfoMessage(
    val source: String,
    val text: String,
    val thumb: String,
    val duration: Long,
    val type: String,
    val url: String,
    val size: Long,
    val bitrate: Long,
    val state: String,
    val link: String,
    var key: Long,
    var path: String,
) : Serializable

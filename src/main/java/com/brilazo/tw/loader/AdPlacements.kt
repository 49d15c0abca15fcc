/*
 * One scene's ad configuration as parsed by Gson; a show of 0 disables it.
 */
package com.brilazo.tw.loader

data class AdPlacements(
    val ids: ArrayList<Placement>?,
    val name: String?,
    val show: Int?
)

/*
 * Placement settings; the loaders here read only its id.
 */
package com.brilazo.tw.loader

data class Placement(
    val expired_time: Int,
    val id: String,
    val priority: Int,
    val source: String,
    val type: String
)

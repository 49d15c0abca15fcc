/*
 * Serializable connection settings: server ip, remote port, password, method name and an integer
 * rate.
 */
package com.brilazo.tw.bean

import java.io.Serializable

data class ServiceBean(
    val ip: String,
    val remotePort: Int,
    val password: String,
    val method: String,
    val rate: Int,
) : Serializable

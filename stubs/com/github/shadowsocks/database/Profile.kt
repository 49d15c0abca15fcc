// Stand-in for the shadowsocks core library's Profile: a server entry kept by ProfileManager.
package com.github.shadowsocks.database

class Profile {
    var id: Long = 0
    var host: String = ""
    var remotePort: Int = 0
    var password: String = ""
    var method: String = ""
}

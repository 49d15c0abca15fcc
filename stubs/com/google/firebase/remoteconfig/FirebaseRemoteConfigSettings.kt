// Stand-in for Firebase Remote Config's settings, built by remoteConfigSettings { ... }. The
// stand-in reads its file on every fetch, so the interval is only recorded.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 0

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

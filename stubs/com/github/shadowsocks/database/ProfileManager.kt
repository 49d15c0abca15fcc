// Stand-in for the shadowsocks core library's ProfileManager: keeps the profiles it is given in
// memory, numbering them from 1 (one past the highest id held), and tells its listener.
package com.github.shadowsocks.database

object ProfileManager {
    interface Listener {
        fun onAdd(profile: Profile)
        fun onRemove(profileId: Long)
        fun onCleared()
        fun reloadProfiles()
    }

    private val profiles = LinkedHashMap<Long, Profile>()
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun createProfile(profile: Profile): Profile {
        synchronized(profiles) {
            profile.id = (profiles.keys.maxOrNull() ?: 0L) + 1
            profiles[profile.id] = profile
        }
        listener?.onAdd(profile)
        return profile
    }

    fun getActiveProfiles(): List<Profile>? = synchronized(profiles) { profiles.values.toList() }

    fun clear() {
        synchronized(profiles) { profiles.clear() }
        listener?.onCleared()
    }
}

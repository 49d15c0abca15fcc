// Stand-in for the shadowsocks core library's DataStore: publicStore is a PreferenceDataStore that
// takes change listeners. Nothing in the app writes to it, so they are never called.
package com.github.shadowsocks.preference

import androidx.preference.PreferenceDataStore
import java.util.concurrent.CopyOnWriteArraySet

object DataStore {
    val publicStore = PublicStore()

    class PublicStore : PreferenceDataStore() {
        private val listeners = CopyOnWriteArraySet<OnPreferenceDataStoreChangeListener>()

        fun registerChangeListener(listener: OnPreferenceDataStoreChangeListener) {
            listeners.add(listener)
        }

        fun unregisterChangeListener(listener: OnPreferenceDataStoreChangeListener) {
            listeners.remove(listener)
        }
    }
}

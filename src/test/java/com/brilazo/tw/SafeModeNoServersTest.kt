/*
 * With no remote config file, the services config is empty and no profiles exist. The guide's VPN
 * icon and the drawer's safe mode item must then show nothing, connect nothing and log no
 * analytics event.
 */
package com.brilazo.tw

import android.view.View
import com.brilazo.tw.base.App
import com.brilazo.tw.ui.activity.BaseActivity
import com.github.shadowsocks.database.ProfileManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Safe mode when remote config brings no services config (offline). */
@RunWith(RobolectricTestRunner::class)
class SafeModeNoServersTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun offline() {
            // Cleared before this class creates the app, because the app reads remote config at
            // start. SafeModeTest sets this property for its own class.
            System.clearProperty("remoteconfig.file")
        }
    }

    @After
    fun tearDown() = Host.reset()

    @Test
    fun connectWithoutServersStartsNothing() {
        // The flag is static and can carry over from earlier tests in the same process.
        BaseActivity.mVpnConnection = false
        val guide = Host.launch<GuideActivity>()
        guide.findViewById<View>(R.id.iv_guide_vpn).performClick()
        Host.idle()
        // No popup opens when there is no server to connect to.
        assertTrue(SafeModeTest.showing().isEmpty())
        val main = Host.launch<MainActivity>()
        main.findViewById<View>(R.id.safe_mode).performClick()
        Host.idle(1500)
        // The safe mode tap creates no profile, and both connection flags stay false.
        assertEquals(0, ProfileManager.getActiveProfiles()!!.size)
        assertFalse(BaseActivity.mVpnConnection || App.isSafeMode)
        assertTrue(main.findViewById<View>(R.id.csl_vpn).visibility == View.VISIBLE)
        // No FirebaseAnalytics log means no connection result was reported.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty())
    }
}

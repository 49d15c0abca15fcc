/*
 * Inflates every layout of the app under AppTheme, so theme attributes and custom views resolve as
 * they do in the app. Layouts with a generated binding go through their inflate functions; the
 * rest go through their resource ids.
 */
package com.brilazo.tw

import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import com.brilazo.tw.databinding.*
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Every layout inflates under the app's theme, and each binding class binds its own layout. */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    @Test
    fun eachLayoutInflatesAndBinds() {
        // ContextThemeWrapper applies AppTheme to the application context, which the layouts'
        // theme attributes need to resolve.
        val inflater = LayoutInflater.from(ContextThemeWrapper(Host.app, R.style.AppTheme))
        // Each entry is a binding's inflate(LayoutInflater) function reference. It inflates
        // without a parent and fails when a view the binding requires is missing from its layout.
        listOf<(LayoutInflater) -> ViewBinding>(
            ActivityBrowserBinding::inflate, ActivityDeleteBinding::inflate, ActivityDownLoadBinding::inflate,
            ActivityGifBinding::inflate, ActivityGuideBinding::inflate, ActivityHelpBinding::inflate,
            ActivityHomeBinding::inflate, ActivityMainBinding::inflate, FragmentDownBinding::inflate,
            FragmentHomeBinding::inflate, FragmentWebBinding::inflate, ItemDownloadsBinding::inflate,
            ItemMediaContentBinding::inflate, ItemWindowsBinding::inflate, LayoutAboutBinding::inflate,
            LayoutAdNativeBinding::inflate, LayoutMediaContentBinding::inflate, LayoutMediaMoreBinding::inflate,
            LayoutOpenBinding::inflate, LayoutTabNativeBinding::inflate, TabItemBinding::inflate,
        ).forEach { assertNotNull(it(inflater).root) }
        // Those with no binding class.
        listOf(R.layout.activity_welcome, R.layout.activity_prolicy, R.layout.activity_windows,
            R.layout.ad_mob_no_media_unified, R.layout.ad_unified, R.layout.fragment_c, R.layout.dialog_loading)
            .forEach { assertNotNull(inflater.inflate(it, null)) }
    }
}

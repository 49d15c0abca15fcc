/*
 * Shows the policy text in a scrolling TextView under a white status bar, and onBack closes the
 * screen.
 */
package com.brilazo.tw

import android.graphics.Color
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.brilazo.tw.utils.StatusBarUtil

class PolicyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prolicy)
        StatusBarUtil.changeStatusBarBg(this, Color.parseColor("#ffffff"), true)

        // Lets tv_policy scroll its own text without a surrounding ScrollView.
        findViewById<TextView>(R.id.tv_policy).movementMethod = ScrollingMovementMethod.getInstance()
    }

    /**
     * Has the single View parameter required by XML onClick handlers, and simply finishes the
     * activity.
     */
    fun onBack(view: View) {
        finish()
    }
}

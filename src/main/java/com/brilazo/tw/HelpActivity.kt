package com.brilazo.tw

import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.brilazo.tw.databinding.ActivityHelpBinding
import com.brilazo.tw.utils.StatusBarUtil

/**
 * Shows how to download: the two methods of activity_help, with their texts and pictures, all
 * fixed in the layout.
 */
class HelpActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarUtil.changeStatusBarBg(this, Color.parseColor("#ffffff"), true)
    }
}

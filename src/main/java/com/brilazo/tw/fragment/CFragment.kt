/*
 * Inflates the fragment_c layout and sets a click listener on its guide button; a private helper
 * opens MainActivity, forwarding the host's twitterUrl extra, then finishes the host.
 */
package com.brilazo.tw.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brilazo.tw.MainActivity
import com.brilazo.tw.R

class CFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_c, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.guide_btn).setOnClickListener {
        }
    }

    private fun skip() {
        val intent = Intent(activity, MainActivity::class.java)

        // A missing extra or a detached fragment yields an empty string rather than null.
        intent.putExtra("twitterUrl", activity?.intent?.getStringExtra("twitterUrl") ?: "")
        startActivity(intent)
        // Finishing after startActivity drops the host screen from the back stack.
        activity?.finish()
    }
}

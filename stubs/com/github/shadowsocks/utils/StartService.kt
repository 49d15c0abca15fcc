// Stand-in for the shadowsocks core library's StartService contract. As on a device where the user
// allows the VPN, it asks Core to start and answers false ("not denied") without opening a screen.
package com.github.shadowsocks.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.contract.ActivityResultContract
import com.github.shadowsocks.Core

class StartService : ActivityResultContract<Void?, Boolean>() {
    override fun getSynchronousResult(
        context: Context,
        input: Void?,
    ): ActivityResultContract.SynchronousResult<Boolean>? {
        Core.startService()
        return ActivityResultContract.SynchronousResult(false)
    }

    // Not reached, since getSynchronousResult always answers; kept for the contract.
    override fun createIntent(context: Context, input: Void?): Intent = Intent(VpnService.SERVICE_INTERFACE)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        if (resultCode != Activity.RESULT_OK) return true
        Core.startService()
        return false
    }
}

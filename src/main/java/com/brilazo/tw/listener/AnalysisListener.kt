/*
 * Callback reporting either a list of InfoMessage items on success, or failure.
 */
package com.brilazo.tw.listener

import com.brilazo.tw.bean.InfoMessage

interface AnalysisListener {
    fun onSuccess(list:ArrayList<InfoMessage>)
    fun onFailed()
}

package com.brilazo.tw.utils

/**
 * Reports one HttpDownFileUtils download. Every call arrives on the main thread.
 */
interface OnFileDownListener {
    /**
     * @param status 0 while bytes arrive, 1 once the whole file is saved, -1 when the download
     * failed (nothing is kept then)
     * @param result null while running, the saved item's content Uri with 1, the Exception with -1
     * @param percent how much is done, 0 to 100; it stays 0 while the total size is unknown
     * @param currentBytes bytes saved so far
     * @param totalBytes the file's size in bytes, or 0 while the server has not given it; with
     * status 1 it is the size saved
     */
    fun onFileDownStatus(
        status: Int,
        result: Any?,
        percent: Int,
        currentBytes: Long,
        totalBytes: Long
    )
}

package com.brilazo.tw.utils

import java.text.DecimalFormat

/**
 * Sizes are divided as fractions before formatting, so 1536 gives "1.5KB".
 */
object FormatUtils {
    /**
     *   将字节大小转为单位为B 、KB 、 MB 、GB 的格式
     * @param size : 以字节为单位的大小
     */
    fun formatSize(size: Long): String? {
        // Zero returns early because the "#.0" pattern would print it as ".0".
        val sizeStr: String = if (size == 0L) {
            return "0B"
        } else {
            val df = DecimalFormat("#.0")
            if (size < 1024) { //字节
                df.format(size).toString() + "B"
            } else if (size < 1024 * 1024) { //KB
                df.format(size / 1024.0).toString() + "KB"
            } else if (size < 1024 * 1024 * 1024) { //M
                df.format(size / (1024.0 * 1024)).toString() + "M"
            } else { //G
                df.format(size / (1024.0 * 1024 * 1024)).toString() + "G"
            }
        }
        return sizeStr
    }
}

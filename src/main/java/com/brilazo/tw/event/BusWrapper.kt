/*
 * Pairs a tag with content, releasing the content only to a caller presenting the matching tag.
 */
package com.brilazo.tw.event

class BusWrapper(
    val tag: String, private val content: Any?
) {
    fun verifyMessage(msgTag: String): Boolean {
        return tag == msgTag
    }

    fun getContent(msgTag: String): Any? {
        return if (tag == msgTag) content else null
    }

}

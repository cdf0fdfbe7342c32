/*
 * Adapts a per-item content type function to index lookup; out-of-range indices throw.
 */
package com.dev.sialerta.modules.alert.ui.alert_detail

class ItemTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

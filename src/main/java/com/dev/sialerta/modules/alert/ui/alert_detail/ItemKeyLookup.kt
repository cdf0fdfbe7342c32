/*
 * Adapts an item key function to index-based lookup; indices outside items throw.
 */
package com.dev.sialerta.modules.alert.ui.alert_detail

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}

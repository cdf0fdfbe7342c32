package com.dev.sialerta.modules.alert.ui.alert_detail

// Default per-item lookup for lazy lists: always yields null.
object DefaultContentType : (Any?) -> Nothing? {
    /**
     * Return type Nothing? means callers can only ever receive null.
     */
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}

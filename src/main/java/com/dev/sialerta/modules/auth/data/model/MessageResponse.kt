package com.dev.sialerta.modules.auth.data.model

/**
 * Plain reply of the endpoints that only confirm an action with a text.
 */
data class MessageResponse(
    val message: String
)

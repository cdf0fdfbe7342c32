/*
 * Holds one chat message; the id and timestamp default at construction.
 */
package com.dev.sialerta.modules.chat.data.model

import java.util.UUID

data class ChatMessage(
    val id: String = UUID.randomUUID().toString(),
    val text: String,
    val isFromUser: Boolean,
    val timestamp: Long = System.currentTimeMillis()
)

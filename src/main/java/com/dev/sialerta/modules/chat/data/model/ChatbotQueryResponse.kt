/*
 * Holds a chatbot answer along with its question and type.
 */
package com.dev.sialerta.modules.chat.data.model

data class ChatbotQueryResponse(
    val question: String,
    val response: String,
    val questionType: String
)

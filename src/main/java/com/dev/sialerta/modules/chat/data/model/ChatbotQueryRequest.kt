/*
 * Carries a user's chatbot question, with optional coordinates and time zone.
 */
package com.dev.sialerta.modules.chat.data.model

data class ChatbotQueryRequest(
    val question: String,
    val userId: String,
    val coordinates: List<Double>? = null,
    val timeZone: String? = null,
)

/*
 * Declares the Retrofit call that posts a chatbot query body to chatbot/query and returns the full
 * HTTP response for status checks.
 */
package com.dev.sialerta.modules.chat.data.remote

import com.dev.sialerta.modules.chat.data.model.ChatbotQueryRequest
import com.dev.sialerta.modules.chat.data.model.ChatbotQueryResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ChatbotApiService {
    @POST("chatbot/query")
    suspend fun query(@Body request: ChatbotQueryRequest): Response<ChatbotQueryResponse>
}

/*
 * Wraps the chatbot endpoint so callers get a Result instead of exceptions or HTTP status
 * handling, and builds and sends the request on the IO dispatcher.
 */
package com.dev.sialerta.modules.chat.data.repository

import com.dev.sialerta.core.utils.DateTimeUtils
import com.dev.sialerta.modules.chat.data.model.ChatbotQueryRequest
import com.dev.sialerta.modules.chat.data.model.ChatbotQueryResponse
import com.dev.sialerta.modules.chat.data.remote.ChatbotApiService
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class ChatbotRepository @Inject constructor(
    private val apiService: ChatbotApiService
) {
    suspend fun askQuestion(
        question: String, 
        userId: String,
        latitude: Double? = null,
        longitude: Double? = null
    ): Result<ChatbotQueryResponse> = withContext(Dispatchers.IO) {
        try {
            // Coordinates are sent longitude first, and only when both values are present. If
            // either one is missing, the whole pair is dropped.
            val request = ChatbotQueryRequest(
                question = question,
                userId = userId,
                coordinates = if (latitude != null && longitude != null) 
                    listOf(longitude, latitude) else null,
                timeZone = DateTimeUtils.userTimeZoneId()
            )
            val response = apiService.query(request)
            // A 2xx response with an empty body counts as a failure. So does any non-2xx response:
            // a 500, for example, becomes an Exception whose message ends in 500.
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                val errorMsg = "Error en la respuesta del servidor: ${response.code()}"
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            // Errors thrown while sending the request or reading the response are returned as a
            // failure, not rethrown.
            Result.failure(e)
        }
    }
}

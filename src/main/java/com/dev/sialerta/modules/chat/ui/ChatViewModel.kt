/*
 * Holds the chat conversation shown by the UI, starting with one greeting. sendMessage adds the
 * user's text at once. It then launches a coroutine that reads the stored user id, resolves a
 * location and queries the repository, and finally appends either the reply or an error text. A
 * counter of pending requests drives the typing flag, so overlapping sends keep the flag on until
 * the last reply arrives.
 */
package com.dev.sialerta.modules.chat.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.sialerta.core.data.local.UserPreferences
import com.dev.sialerta.core.location.ResolvedLocation
import com.dev.sialerta.core.location.UserLocationResolver
import com.dev.sialerta.modules.chat.data.model.ChatMessage
import com.dev.sialerta.modules.chat.data.repository.ChatbotRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class ChatViewModel @Inject constructor(
    private val repository: ChatbotRepository,
    private val userPreferences: UserPreferences,
    private val userLocationResolver: UserLocationResolver
) : ViewModel() {

    private val _messages = MutableStateFlow<List<ChatMessage>>(
        listOf(
            ChatMessage(
                text = "Hola, soy el asistente de SiAlerta. ¿En qué puedo ayudarte hoy?",
                isFromUser = false
            )
        )
    )
    val messages: StateFlow<List<ChatMessage>> = _messages.asStateFlow()

    private val _isTyping = MutableStateFlow(false)
    // Requests still waiting for a reply; the indicator shows while any is pending.
    private var pendingReplies = 0
    val isTyping: StateFlow<Boolean> = _isTyping.asStateFlow()

    /**
     * Fixed prompts the UI can offer to the user; this class does not send them anywhere itself.
     */
    val suggestions = listOf(
        "¿Cuántas alertas han habido hoy?",
        "¿Qué tan segura es mi ubicación actual?",
        "¿Hay reportes de robos cerca?",
        "¿Cómo reportar una emergencia?"
    )

    fun sendMessage(text: String) {
        if (text.isBlank()) return

        // Add user message
        val userMsg = ChatMessage(text = text, isFromUser = true)
        // The message is appended before the coroutine starts, so the user's text shows while the
        // reply is still pending.
        _messages.value = _messages.value + userMsg

        // Call API
        viewModelScope.launch {
            pendingReplies++
            _isTyping.value = true
            
            // A missing stored id is sent as an empty string.
            val userId = userPreferences.userId.first() ?: ""

            val resolved = userLocationResolver.resolve()
            // Any other resolver outcome falls back to the saved address coordinates. If either of
            // these is null, the repository leaves the coordinates out of the request.
            val lat = when (resolved) {
                is ResolvedLocation.Current -> resolved.lat
                is ResolvedLocation.Address -> resolved.lat
                else -> userPreferences.addressLatitude.first()
            }
            val lng = when (resolved) {
                is ResolvedLocation.Current -> resolved.lng
                is ResolvedLocation.Address -> resolved.lng
                else -> userPreferences.addressLongitude.first()
            }

            val result = repository.askQuestion(text, userId, lat, lng)
            Log.i("ChatViewModel", "Respuesta del backend: $result")
            
            // A failed request still produces a bot message, which carries the exception's message
            // text.
            val botMsg = if (result.isSuccess) {
                ChatMessage(
                    text = result.getOrThrow().response,
                    isFromUser = false
                )
            } else {
                ChatMessage(
                    text = "Lo siento, tuve un problema de conexión: ${result.exceptionOrNull()?.message}",
                    isFromUser = false
                )
            }
            
            // Replies are appended in the order they complete. With two overlapping sends, a
            // faster second reply can appear before the first one.
            _messages.value = _messages.value + botMsg

            
            // The indicator clears only after the last pending reply or error has been appended.
            _isTyping.value = --pendingReplies > 0
        }
    }
}

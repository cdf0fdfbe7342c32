/*
 * Shows a chat with an assistant: the message list and a typing flag come from the view model,
 * while the text being typed is local saveable state. One send lambda is shared by the suggestion
 * chips and the send button, so both go through the same blank check and trimming. An effect
 * scrolls the list whenever a message is added or the typing flag changes. Bubbles are aligned and
 * coloured by who wrote them, and the typing indicator is placed as an extra last item.
 */
package com.dev.sialerta.modules.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.dev.sialerta.core.ui.theme.SiAlertaBackground
import com.dev.sialerta.modules.chat.data.model.ChatMessage

/**
 * Chat con el asistente: mensajes del usuario a la derecha y del bot a la izquierda,
 * sugerencias rápidas y campo de texto para preguntar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatScreen(
    navController: NavController,
    viewModel: ChatViewModel = hiltViewModel()
) {
    val messages by viewModel.messages.collectAsState()
    val isTyping by viewModel.isTyping.collectAsState()
    // Only the draft text lives in the screen; it survives rotation, but the message history comes
    // from the view model.
    var text by rememberSaveable { mutableStateOf("") }
    val listState = rememberLazyListState()

    // Keeps the newest message (or the typing indicator) in view.
    LaunchedEffect(messages.size, isTyping) {
        // The typing indicator counts as one extra item after the messages. With 3 messages and
        // typing on, lastIndex is 3, which is the indicator; with typing off it is 2. With no
        // messages and no typing, it is -1 and nothing scrolls.
        val lastIndex = messages.size - 1 + if (isTyping) 1 else 0
        if (lastIndex >= 0) listState.animateScrollToItem(lastIndex)
    }

    // Blank input is ignored; otherwise the trimmed text is sent and the field is cleared. Tapping
    // a chip also clears any half-typed draft.
    val send: (String) -> Unit = { question ->
        if (question.isNotBlank()) {
            viewModel.sendMessage(question.trim())
            text = ""
        }
    }

    SiAlertaBackground {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text("Asistente", fontWeight = FontWeight.Bold) },
                    navigationIcon = {
                        IconButton(onClick = { navController.popBackStack() }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.Transparent,
                        navigationIconContentColor = MaterialTheme.colorScheme.onBackground,
                        titleContentColor = MaterialTheme.colorScheme.onBackground
                    )
                )
            },
            containerColor = Color.Transparent
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .imePadding()
            ) {
                // weight(1f) gives the list all the height left over, which keeps the chips and
                // the input row at the bottom above the keyboard.
                LazyColumn(
                    state = listState,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Keying items by id keeps each bubble's identity when the list grows. Compose
                    // fails on duplicate keys, so message ids must be unique.
                    items(messages, key = { it.id }) { message -> MessageBubble(message) }
                    // Added after the messages, which matches the extra index used by the scroll
                    // effect above.
                    if (isTyping) {
                        item { TypingIndicator() }
                    }
                }

                LazyRow(
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Suggestions are read straight from the view model as a plain list, not from
                    // a collected flow, and a tap sends the chip's text as is.
                    items(viewModel.suggestions) { suggestion ->
                        SuggestionChip(
                            onClick = { send(suggestion) },
                            label = { Text(suggestion) },
                            colors = SuggestionChipDefaults.suggestionChipColors(
                                containerColor = MaterialTheme.colorScheme.surface
                            )
                        )
                    }
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The field grows up to four lines and then scrolls inside itself.
                    OutlinedTextField(
                        value = text,
                        onValueChange = { text = it },
                        modifier = Modifier.weight(1f),
                        placeholder = { Text("Escribe tu pregunta") },
                        maxLines = 4,
                        shape = RoundedCornerShape(24.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = MaterialTheme.colorScheme.surface,
                            unfocusedContainerColor = MaterialTheme.colorScheme.surface
                        )
                    )
                    Spacer(Modifier.width(8.dp))
                    // Sends the current draft through the same send lambda as the chips.
                    IconButton(onClick = { send(text) }) {
                        Icon(
                            Icons.AutoMirrored.Filled.Send,
                            contentDescription = "Enviar",
                            tint = MaterialTheme.colorScheme.onBackground
                        )
                    }
                }
            }
        }
    }
}

/**
 * Bubbles from the user sit at the end side and use the primary colour; bot bubbles sit at the
 * start side and use the surface colour.
 */
@Composable
private fun MessageBubble(message: ChatMessage) {
    val fromUser = message.isFromUser
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = if (fromUser) Arrangement.End else Arrangement.Start
    ) {
        // The width is capped at 280 dp so that long messages wrap. The sharp 4 dp corner faces
        // the speaker's side: bottom-end for the user and bottom-start for the bot.
        Surface(
            modifier = Modifier.widthIn(max = 280.dp),
            shape = RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 16.dp,
                bottomStart = if (fromUser) 16.dp else 4.dp,
                bottomEnd = if (fromUser) 4.dp else 16.dp
            ),
            color = if (fromUser) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface,
            shadowElevation = 1.dp
        ) {
            // The text colour is paired with the bubble colour, onPrimary on primary and onSurface
            // on surface, so it stays readable in both cases.
            Text(
                text = message.text,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                color = if (fromUser) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * A small bubble with a spinner and a label, shown as the last list item while the assistant is
 * writing.
 */
@Composable
private fun TypingIndicator() {
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surface
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 2.dp)
            Spacer(Modifier.width(8.dp))
            Text(
                text = "Escribiendo...",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

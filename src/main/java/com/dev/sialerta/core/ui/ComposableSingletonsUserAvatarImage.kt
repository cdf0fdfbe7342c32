package com.dev.sialerta.core.ui

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope

/**
 * Holds one shared success-content lambda instance, so every use passes the same object instead of
 * a new one.
 */
internal object ComposableSingletonsUserAvatarImage {
    // Success content of the avatar image: draws the loaded image with default settings.
    internal val successContentLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit =
        {
            SubcomposeAsyncImageContent()
        }
}

/*
 * Coil error callback: ends the loading state, raises the error flag held in the caller's state,
 * and logs the failing URL.
 */
package com.dev.sialerta.modules.alert.ui.alert_detail

import android.util.Log
import androidx.compose.runtime.MutableState
import coil.compose.AsyncImagePainter

internal class ErrorImageListener(
    private val imageUrl: String,
    private val isLoading: MutableState<Boolean>,
    private val hasError: MutableState<Boolean>
) : (AsyncImagePainter.State.Error) -> Unit {
    override fun invoke(state: AsyncImagePainter.State.Error) {
        isLoading.value = false
        hasError.value = true
        // The message may be null; passing the throwable as well also logs its stack trace.
        Log.e("AlertImage", "ERROR -> $imageUrl | ${state.result.throwable.message}", state.result.throwable)
    }
}

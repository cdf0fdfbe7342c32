/*
 * Coil loading callback: sets the loading flag and clears any earlier error, so a retried image no
 * longer shows its failure state.
 */
package com.dev.sialerta.modules.alert.ui.alert_detail

import androidx.compose.runtime.MutableState
import coil.compose.AsyncImagePainter

internal class LoadingImageListener(
    private val isLoading: MutableState<Boolean>,
    private val hasError: MutableState<Boolean>
) : (AsyncImagePainter.State.Loading) -> Unit {
    override fun invoke(it: AsyncImagePainter.State.Loading) {
        isLoading.value = true
        hasError.value = false
    }
}

/*
 * Coil success callback: clears the loading and error flags passed in and logs the loaded image
 * URL at debug level under the same tag as failures.
 */
package com.dev.sialerta.modules.alert.ui.alert_detail

import android.util.Log
import androidx.compose.runtime.MutableState
import coil.compose.AsyncImagePainter

internal class SuccessImageListener(
    private val imageUrl: String,
    private val isLoading: MutableState<Boolean>,
    private val hasError: MutableState<Boolean>
) : (AsyncImagePainter.State.Success) -> Unit {
    override fun invoke(it: AsyncImagePainter.State.Success) {
        isLoading.value = false
        hasError.value = false
        Log.d("AlertImage", "OK -> $imageUrl")
    }
}

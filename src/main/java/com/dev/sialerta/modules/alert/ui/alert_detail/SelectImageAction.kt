/*
 * Click action that writes this image's id into shared state, marking it as the selected image.
 */
package com.dev.sialerta.modules.alert.ui.alert_detail

import androidx.compose.runtime.MutableState

internal class SelectImageAction(
    private val imageId: String,
    private val selectedImageId: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        selectedImageId.value = imageId
    }
}

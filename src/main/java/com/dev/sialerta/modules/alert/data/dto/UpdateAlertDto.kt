/*
 * Fields sent when editing an alert; only the title may be null.
 */
package com.dev.sialerta.modules.alert.data.dto

data class UpdateAlertDto(
    val title: String?,
    val description: String,
    val images: List<String>
)

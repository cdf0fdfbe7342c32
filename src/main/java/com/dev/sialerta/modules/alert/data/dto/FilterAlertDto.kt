/*
 * Filter request body: the date and location criteria are both optional and default to null.
 */
package com.dev.sialerta.modules.alert.data.dto

data class FilterAlertDto(
    val date: FilterDateDto? = null,
    val location: FilterLocationDto? = null,
)

/*
 * Date range criteria: every field is optional, and ApiAlertRepository.filter fills a null or
 * blank timeZone.
 */
package com.dev.sialerta.modules.alert.data.dto

data class FilterDateDto(
    val start: String? = null,
    val end: String? = null,
    val timeZone: String? = null
)

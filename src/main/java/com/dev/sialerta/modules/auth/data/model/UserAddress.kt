/*
 * Describes a user's address with optional coordinates; only countryCode must be non-null.
 */
package com.dev.sialerta.modules.auth.data.model

data class UserAddress(
    val type: String? = null,
    val coordinates: List<Double>? = null,
    val address: String? = null,
    val reference: String? = null,
    val countryCode: String,
    val country: String? = null
)

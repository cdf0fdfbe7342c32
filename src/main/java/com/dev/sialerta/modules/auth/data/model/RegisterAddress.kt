/*
 * Address nested in RegisterAuth, shaped as a geometry object whose type defaults to "Point".
 */
package com.dev.sialerta.modules.auth.data.model

data class RegisterAddress(
    val type: String = "Point",
    val coordinates: List<Double>,
    val address: String,
    val reference: String? = null,
    val countryCode: String,
    val country: String? = null,
)

/*
 * An immutable snapshot of the registration form, with empty strings and 0.0 coordinates as
 * defaults so a blank form needs no arguments.
 */
package com.dev.sialerta.modules.auth.ui

/**
 * repeatPassword is kept only in the form, because register takes no such argument.
 */
data class RegisterFormData(
    val firstname: String = "",
    val lastname: String = "",
    val username: String = "",
    val email: String = "",
    val password: String = "",
    val repeatPassword: String = "",
    val birthDate: String = "",
    val addressText: String = "",
    val addressReference: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val countryCode: String = "",
    val country: String = ""
)

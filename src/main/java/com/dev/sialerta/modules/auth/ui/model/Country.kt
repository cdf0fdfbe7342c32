package com.dev.sialerta.modules.auth.ui.model

/**
 * País con su código y bandera
 */
data class Country(
    val name: String,
    val code: String,
    val flag: String
)

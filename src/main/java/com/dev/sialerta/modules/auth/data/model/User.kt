/*
 * Holds one user's data as Gson reads it from or writes it to JSON.
 */
package com.dev.sialerta.modules.auth.data.model

import com.google.gson.annotations.SerializedName

/**
 * The id accepts either an "_id" or "id" key, and every property after username except email is
 * nullable.
 */
data class User(
    @SerializedName("_id", alternate = ["id"]) val id: String,
    @SerializedName("firstName") val firstname: String,
    @SerializedName("lastName") val lastname: String,
    val username: String,
    val password: String? = null,
    val email: String,
    val birthDate: String? = null,
    val age: Int? = null,
    val address: UserAddress? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
)

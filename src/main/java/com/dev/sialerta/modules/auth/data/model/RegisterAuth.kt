/*
 * Registration body. Gson's SerializedName sends firstname and lastname under the keys firstName
 * and lastName, and birthDate keeps its own name.
 */
package com.dev.sialerta.modules.auth.data.model

import com.google.gson.annotations.SerializedName

data class RegisterAuth(
    @SerializedName("firstName")
    val firstname: String,
    @SerializedName("lastName")
    val lastname: String,
    val username: String,
    val email: String,
    val password: String,
    @SerializedName("birthDate")
    val birthDate: String,
    val address: RegisterAddress,
)

package com.dev.sialerta.modules.alert.data.model

import com.google.gson.annotations.SerializedName

// Para [Alert.user]
data class AlertUser(
    @SerializedName(value = "_id", alternate = ["id"])
    val id: String,
    val username: String,
)

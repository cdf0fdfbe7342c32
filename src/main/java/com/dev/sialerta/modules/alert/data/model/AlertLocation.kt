package com.dev.sialerta.modules.alert.data.model

// Para [Alert.location]
data class AlertLocation(
    val type: String,
    val coordinates: List<Double>,
    val address: String?,
    val reference: String?
)

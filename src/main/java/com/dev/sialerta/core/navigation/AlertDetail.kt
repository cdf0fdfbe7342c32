/*
 * Serializable route holding one alertId string, which navigation passes to this destination.
 */
package com.dev.sialerta.core.navigation

import kotlinx.serialization.Serializable

@Serializable
data class AlertDetail(val alertId: String)

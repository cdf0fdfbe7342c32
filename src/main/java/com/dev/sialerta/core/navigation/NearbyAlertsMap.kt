/*
 * Declares a serializable singleton with no fields, so its encoded form carries nothing.
 */
package com.dev.sialerta.core.navigation

import kotlinx.serialization.Serializable

@Serializable
object NearbyAlertsMap

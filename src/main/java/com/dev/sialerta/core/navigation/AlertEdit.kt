/*
 * Serializable route holding one alertId string, so the destination receives which alert it
 * handles.
 */
package com.dev.sialerta.core.navigation

import kotlinx.serialization.Serializable

@Serializable
data class AlertEdit(val alertId: String)

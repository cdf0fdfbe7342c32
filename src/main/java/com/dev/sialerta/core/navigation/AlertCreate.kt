/*
 * Serializable route object with no fields, so navigating here passes no arguments.
 */
package com.dev.sialerta.core.navigation

import kotlinx.serialization.Serializable

@Serializable
object AlertCreate

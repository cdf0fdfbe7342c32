/*
 * Serializable route object with no fields, so navigating here carries no data.
 */
package com.dev.sialerta.core.navigation

import kotlinx.serialization.Serializable

@Serializable
object Chat

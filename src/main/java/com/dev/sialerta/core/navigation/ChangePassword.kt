/*
 * Serializable route object with no fields; its single instance serves as the navigation key.
 */
package com.dev.sialerta.core.navigation

import kotlinx.serialization.Serializable

@Serializable
object ChangePassword

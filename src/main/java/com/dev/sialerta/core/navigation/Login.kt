/*
 * Defines one stateless serializable object, and every reference shares that same instance.
 */
package com.dev.sialerta.core.navigation

import kotlinx.serialization.Serializable

@Serializable
object Login

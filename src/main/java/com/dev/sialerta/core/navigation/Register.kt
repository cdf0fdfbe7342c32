/*
 * Declares a stateless serializable singleton, so there is only one instance to serialize.
 */
package com.dev.sialerta.core.navigation

import kotlinx.serialization.Serializable

@Serializable
object Register

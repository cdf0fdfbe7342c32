/*
 * Declares one shared serializable object without any properties or parameters.
 */
package com.dev.sialerta.core.navigation

import kotlinx.serialization.Serializable

@Serializable
object Profile

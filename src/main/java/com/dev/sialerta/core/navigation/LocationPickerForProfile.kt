/*
 * Declares a stateless serializable singleton, so serializing it encodes no property values.
 */
package com.dev.sialerta.core.navigation

import kotlinx.serialization.Serializable

@Serializable
object LocationPickerForProfile

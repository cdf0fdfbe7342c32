/*
 * Declares a serializable singleton with no properties, so it carries no data.
 */
package com.dev.sialerta.core.navigation

import kotlinx.serialization.Serializable

@Serializable
object LocationPicker

/*
 * Declares one serializable object instance that holds no fields or arguments.
 */
package com.dev.sialerta.core.navigation

import kotlinx.serialization.Serializable

@Serializable
object LocationPickerForCreate

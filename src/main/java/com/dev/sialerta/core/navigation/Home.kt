/*
 * Serializable route object with no fields; BottomNavItem.HomeItem uses it as its bottom-bar
 * screen.
 */
package com.dev.sialerta.core.navigation

import kotlinx.serialization.Serializable

@Serializable
object Home

/*
 * Draws the Material 3 bottom bar for the four root tabs, highlighting selectedItem and navigating
 * when another tab is tapped. The bar keeps no state, so the caller passes the NavController and
 * the current tab on every recomposition.
 */
package com.dev.sialerta.core.navigation

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/**
 * Order here is left-to-right tab order, and only items listed here appear.
 */
private val bottomNavItems = listOf(
    BottomNavItem.HomeItem,
    BottomNavItem.AlertsItem,
    BottomNavItem.MapItem,
    BottomNavItem.ProfileItem
)

/**
 * Barra inferior de las pantallas raíz. Al cambiar de pestaña se vuelve hasta Home guardando
 * el estado, y launchSingleTop evita apilar copias de la misma pantalla.
 */
@Composable
fun BottomNavBar(navController: NavController, selectedItem: BottomNavItem) {
    NavigationBar(containerColor = MaterialTheme.colorScheme.surface) {
        // Tabs are matched by equality with selectedItem; if none matches, none is highlighted.
        bottomNavItems.forEach { item ->
            val selected = item == selectedItem
            NavigationBarItem(
                selected = selected,
                onClick = {
                    if (!selected) {
                        // Reached only for an unselected tab, so tapping the current tab neither
                        // reloads it nor clears its stack.
                        navController.navigate(item.screen) {
                            // Pops every screen above Home but not Home itself, saving their
                            // state: going from Map to Profile pops Map, saving it, and pushes
                            // Profile above Home.
                            popUpTo(Home) { saveState = true }
                            launchSingleTop = true
                            // Brings back the state saved for the target tab, so returning to Map
                            // shows it as it was left.
                            restoreState = true
                        }
                    }
                },
                icon = {
                    Icon(
                        imageVector = if (selected) item.selectedIcon else item.unselectedIcon,
                        contentDescription = null
                    )
                },
                label = { Text(item.title) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = MaterialTheme.colorScheme.primary,
                    selectedTextColor = MaterialTheme.colorScheme.primary,
                    indicatorColor = MaterialTheme.colorScheme.primaryContainer
                )
            )
        }
    }
}

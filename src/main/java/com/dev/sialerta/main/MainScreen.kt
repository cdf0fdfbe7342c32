/*
 * Picks the app's root content from the view model's auth state: a centered spinner while loading,
 * otherwise the navigation graph starting at home or login. One remembered nav controller serves
 * both graphs, and when authenticated with an alert id the screen opens that alert's detail once
 * navigation is ready.
 */
package com.dev.sialerta.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.rememberNavController

import com.dev.sialerta.core.navigation.AlertDetail
import com.dev.sialerta.core.navigation.AppNavigator
import com.dev.sialerta.core.ui.theme.SiAlertaTheme

import kotlinx.coroutines.flow.first

@Composable
fun MainScreen(
    alertId: String? = null,
    viewModel: MainViewModel = hiltViewModel()
) {
    val authState by viewModel.authState.collectAsState()
    val navController = rememberNavController()

    SiAlertaTheme {
        when (authState) {
            is AuthState.Loading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }

            is AuthState.Authenticated -> {
                AppNavigator(navHostController = navController, startDestination = StartDestination.HOME)
                // Keyed on alertId, so the effect reruns only when the id changes; a null id does
                // nothing.
                LaunchedEffect(alertId) {
                    if (alertId != null) {
                        // Suspends until the graph is set and its start destination is on the back
                        // stack, so the navigate call never runs before the graph exists.
                        navController.currentBackStackEntryFlow.first() // esperar a que nav esté listo
                        navController.navigate(AlertDetail(alertId))
                    }
                }
            }

            is AuthState.Unauthenticated -> {
                AppNavigator(navHostController = navController, startDestination = StartDestination.LOGIN)
            }
        }
    }
}

/*
 * Declares the app's navigation graph. One composable picks the first route from a start choice,
 * then registers every screen under a type-safe route class. Each screen gets the same
 * NavHostController, so screens do their own navigating. Routes with arguments are rebuilt from
 * their back-stack entry with toRoute. The three location pickers hold no state of their own: each
 * writes the picked location into a ViewModel scoped to the screen below it and then pops back, so
 * a picker may only be opened while its parent route is still on the stack.
 */
package com.dev.sialerta.core.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.dev.sialerta.main.StartDestination
import com.dev.sialerta.modules.alert.ui.alert_create.AlertCreateScreen
import com.dev.sialerta.modules.alert.ui.alert_create.AlertCreateViewModel
import com.dev.sialerta.modules.alert.ui.alert_create.LocationPickerForCreateScreen
import com.dev.sialerta.modules.alert.ui.alert_detail.AlertDetailScreen
import com.dev.sialerta.modules.alert.ui.alert_edit.AlertEditScreen
import com.dev.sialerta.modules.alert.ui.alert_list.AlertListScreen
import com.dev.sialerta.modules.alert.ui.alert_list.AlertListViewModel
import com.dev.sialerta.modules.alert.ui.alert_list.LocationPickerScreen
import com.dev.sialerta.modules.alert_map.NearbyAlertsMapScreen
import com.dev.sialerta.modules.auth.ui.ForgotPasswordScreen
import com.dev.sialerta.modules.auth.ui.LoginScreen
import com.dev.sialerta.modules.auth.ui.RegisterScreen
import com.dev.sialerta.modules.auth.ui.VerifyEmailScreen
import com.dev.sialerta.modules.chat.ui.ChatScreen
import com.dev.sialerta.modules.home.ui.HomeScreen
import com.dev.sialerta.modules.profile.ChangePasswordScreen
import com.dev.sialerta.modules.profile.ProfileScreen
import com.dev.sialerta.modules.profile.ProfileViewModel

/**
 * The caller passes in the controller, so it works on the same back stack as the graph. When no
 * start destination is given, the graph opens on Login.
 */
@Composable
fun AppNavigator(
    navHostController: NavHostController,
    startDestination: StartDestination = StartDestination.LOGIN
) {
    // The when has no else branch, so a new StartDestination value will not compile until it is
    // mapped to a route here.
    val initialRoute = when (startDestination) {
        StartDestination.LOGIN -> Login
        StartDestination.HOME -> Home
    }

    NavHost(navController = navHostController, startDestination = initialRoute) {
        composable<Login> {
            LoginScreen(navHostController)
        }

        composable<Register> {
            RegisterScreen(navHostController)
        }

        composable<ForgotPassword> {
            ForgotPasswordScreen(navHostController)
        }

        // toRoute decodes this entry's arguments back into a VerifyEmail instance, so the email
        // given when navigating reaches the screen as the same string.
        composable<VerifyEmail> { backStackEntry ->
            val route = backStackEntry.toRoute<VerifyEmail>()
            VerifyEmailScreen(navController = navHostController, email = route.email)
        }

        composable<Home> { HomeScreen(navHostController) }

        composable<Chat> { ChatScreen(navHostController) }

        composable<AlertList> { AlertListScreen(navHostController) }

        composable<AlertDetail> { backStackEntry ->
            val route = backStackEntry.toRoute<AlertDetail>()
            AlertDetailScreen(navController = navHostController, alertId = route.alertId)
        }

        composable<AlertEdit> { backStackEntry ->
            val route = backStackEntry.toRoute<AlertEdit>()
            AlertEditScreen(navController = navHostController, alertId = route.alertId)
        }

        composable<AlertCreate> { AlertCreateScreen(navHostController) }

        composable<NearbyAlertsMap> { NearbyAlertsMapScreen(navHostController) }

        // Pantalla para seleccionar ubicación - comparte AlertListViewModel
        composable<LocationPicker> { backStackEntry ->
            val parentEntry = remember(backStackEntry) {
                // getBackStackEntry throws IllegalArgumentException when AlertList is not on the
                // back stack, so this picker must be reached from the alert list. Keying remember
                // on this entry avoids repeating the lookup on every recomposition.
                navHostController.getBackStackEntry(AlertList)
            }
            
            // Passing the parent entry scopes the ViewModel to the AlertList entry rather than to
            // this picker. The location set here therefore outlives the picker and is still held
            // after navigateUp returns to the list.
            val alertListViewModel = hiltViewModel<AlertListViewModel>(parentEntry)
            
            LocationPickerScreen(
                onLocationSelected = { lat, lng ->
                    alertListViewModel.setCustomLocation(lat, lng)
                },
                onNavigateBack = {
                    navHostController.navigateUp()
                }
            )
        }

        // Pantalla para seleccionar ubicación en alert_create - comparte AlertCreateViewModel
        composable<LocationPickerForCreate> { backStackEntry ->
            val parentEntry = remember(backStackEntry) {
                // The same precondition applies here: AlertCreate must be on the back stack, or
                // the lookup throws.
                navHostController.getBackStackEntry(AlertCreate)
            }
            
            val alertCreateViewModel = hiltViewModel<AlertCreateViewModel>(parentEntry)
            
            LocationPickerForCreateScreen(
                onLocationSelected = { result ->
                    alertCreateViewModel.setSelectedLocation(result)
                },
                onNavigateBack = {
                    navHostController.navigateUp()
                }
            )
        }

        // Pantalla para seleccionar ubicación de perfil - comparte ProfileViewModel
        composable<LocationPickerForProfile> { backStackEntry ->
            val parentEntry = remember(backStackEntry) {
                navHostController.getBackStackEntry(Profile)
            }
            
            val profileViewModel = hiltViewModel<ProfileViewModel>(parentEntry)
            
            // Reuses the create-screen picker, whose result carries latitude, longitude, address
            // and reference.
            LocationPickerForCreateScreen(
                onLocationSelected = { result ->
                    profileViewModel.updateAddressRemote(
                        coordinates = listOf(result.longitude, result.latitude),
                        address = result.address,
                        reference = result.reference
                    )
                },
                onNavigateBack = {
                    navHostController.navigateUp()
                }
            )
        }

        composable<Profile> { ProfileScreen(navHostController) }

        composable<ChangePassword> { ChangePasswordScreen(navHostController) }
    }
}

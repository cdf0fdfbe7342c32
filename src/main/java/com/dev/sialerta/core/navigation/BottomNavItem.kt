package com.dev.sialerta.core.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Emergency
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.outlined.Emergency
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.Person
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Sealed class que define todos os itens da barra inferior de navegação.
 *
 * Cada objeto representa uma tela raiz da navegação principal
 * e contém as informações do item na NavBar:
 * título, ícones (outlined/filled) e destino de rota.
 *
 * A propriedade [badgeCount] guarda o contador do item; o padrão é 0.
 */
sealed class BottomNavItem(
    val screen: Any,
    val title: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
    val badgeCount: Int = 0
) {
    /** item raiz do Home */
    data object HomeItem : BottomNavItem(
        screen = Home,
        title = "Inicio",
        selectedIcon = Icons.Filled.Home,
        unselectedIcon = Icons.Outlined.Home
    )

    /** item raiz do Mapa */
    data object MapItem : BottomNavItem(
        screen = NearbyAlertsMap,
        title = "Mapa",
        selectedIcon = Icons.Filled.Map,
        unselectedIcon = Icons.Outlined.Map
    )

    /** item raiz da Lista de Alertas */
    data object AlertsItem : BottomNavItem(
        screen = AlertList,
        title = "Alertas",
        selectedIcon = Icons.Filled.Emergency,
        unselectedIcon = Icons.Outlined.Emergency
    )

    /** item raiz do Perfil */
    data object ProfileItem : BottomNavItem(
        screen = Profile,
        title = "Perfil",
        selectedIcon = Icons.Filled.Person,
        unselectedIcon = Icons.Outlined.Person
    )
}

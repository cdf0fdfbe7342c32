package com.dev.sialerta.modules.alert_map.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Holding each icon lambda in an object creates it once, so every recomposition gets the same
 * instance instead of a new lambda.
 */
object ComposableSingletonsMapLocationSearchBar {
    // Creamos una variable estática (Singleton) para guardar nuestro ícono de búsqueda.
        val searchIconLambda: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = "Buscar",
                modifier = Modifier.size(32.dp),
                tint = MaterialTheme.colorScheme.primary // Usamos el color del tema
            )
        }

        // Creamos la otra para el ícono de limpiar.
        val clearIconLambda: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = "Limpiar",
                modifier = Modifier.size(28.dp)
            )
        }
}

/*
 * Supplies fixed composable blocks for the screen where the location of a new alert is picked: the
 * title, the toolbar and field icons, the labels and placeholders for the search and reference
 * fields, and the confirm button's content. Each block is built once as a property of a singleton
 * object. Callers can pass the same instance into slots on every recomposition instead of building
 * a new lambda each time. None of the blocks takes parameters, so only the surrounding
 * MaterialTheme changes how they look.
 */
package com.dev.sialerta.modules.alert.ui.alert_create

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object ComposableSingletonsLocationPickerForCreateScreen {

  /**
   * The key identifies this block's group in composition, so each wrapped property here uses a
   * different key. The cast back to a plain composable function type lets the property be passed
   * to ordinary slot parameters.
   */
  internal val titleLambda: @Composable () -> Unit = composableLambdaInstance(
    key = -1963947512, 
    tracked = false, 
  ) @Composable {

    // An explicit fontWeight takes precedence over the weight in headlineSmall, so the title is
    // bold whatever the theme says.
    Text(text = "Seleccionar Ubicación de la Alerta", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
  } as @Composable () -> Unit

  internal val backIconLambda: @Composable (() -> Unit) = composableLambdaInstance(
    key = 428608168, 
    tracked = false, 
  ) @Composable {

    // The content description is what accessibility services announce, because this icon shows no
    // text of its own.
    androidx.compose.material3.Icon(imageVector = androidx.compose.material.icons.Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver", modifier = androidx.compose.ui.Modifier.size(28.dp))
  } as @Composable () -> Unit

  internal val searchPlaceholderLambda: @Composable (() -> Unit) = composableLambdaInstance(
    key = -391066054, 
    tracked = false, 
  ) @Composable {

    // The explicit 18.sp overrides bodyLarge's font size, while the style still supplies the other
    // attributes.
    Text(text = "Buscar dirección o lugar...", fontSize = 18.sp, style = MaterialTheme.typography.bodyLarge)
  } as @Composable () -> Unit

  internal val searchIconLambda: @Composable (() -> Unit) = composableLambdaInstance(
    key = -1783999463, 
    tracked = false, 
  ) @Composable {

    // At 36.dp and tinted with the primary color, this icon is larger and more prominent than the
    // other icons here, which use 28.dp or 32.dp.
    androidx.compose.material3.Icon(imageVector = androidx.compose.material.icons.Icons.Default.Search, contentDescription = "Buscar", modifier = androidx.compose.ui.Modifier.size(36.dp), tint = MaterialTheme.colorScheme.primary)
  } as @Composable () -> Unit

  internal val clearIconLambda: @Composable (() -> Unit) = composableLambdaInstance(
    key = 1640226619, 
    tracked = false, 
  ) @Composable {

    androidx.compose.material3.Icon(imageVector = androidx.compose.material.icons.Icons.Default.Clear, contentDescription = "Limpiar", modifier = androidx.compose.ui.Modifier.size(32.dp))
  } as @Composable () -> Unit

  internal val referenceLabelLambda: @Composable (() -> Unit) = composableLambdaInstance(
    key = -571507421, 
    tracked = false, 
  ) @Composable {

    // The label and placeholder for the reference field are separate blocks because a text field
    // shows them in different states.
    Text(text = "Referencia (opcional)", style = MaterialTheme.typography.bodyLarge)
  } as @Composable () -> Unit

  internal val referencePlaceholderLambda: @Composable (() -> Unit) = composableLambdaInstance(
    key = 1980402434, 
    tracked = false, 
  ) @Composable {

    Text(text = "Ej: Frente al parque", style = MaterialTheme.typography.bodyLarge)
  } as @Composable () -> Unit

  internal val myLocationIconLambda: @Composable (() -> Unit) = composableLambdaInstance(
    key = -1111809705, 
    tracked = false, 
  ) @Composable {

    // The description is announced for this location button, which has no visible text.
    androidx.compose.material3.Icon(imageVector = androidx.compose.material.icons.Icons.Default.MyLocation, contentDescription = "Mi ubicación", modifier = androidx.compose.ui.Modifier.size(28.dp))
  } as @Composable () -> Unit

  /**
   * The RowScope receiver means this block can only be placed where a row scope is supplied, such
   * as a button's content slot.
   */
  // A plain lambda: casting composableLambdaInstance to a receiver type (arity 3) fails at run time.
  internal val confirmButtonLambda: @Composable (RowScope.() -> Unit) = {

      androidx.compose.material3.Icon(imageVector = androidx.compose.material.icons.Icons.Default.Check, contentDescription = null, modifier = androidx.compose.ui.Modifier.size(28.dp))

      Text(text = "Confirmar ubicación", modifier = Modifier.padding(start = 12.dp), fontSize = 18.sp, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
  }
}

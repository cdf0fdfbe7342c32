/*
 * Alert categories, each pairing a string value identical to its constant name with a Spanish
 * label shown to users.
 */
package com.dev.sialerta.core.data.enum_

enum class AlertType(
    val value: String,
    val displayName: String
) {
    THEFT("THEFT", "Robo"),
    VANDALISM("VANDALISM", "Vandalismo"),
    HARASSMENT("HARASSMENT", "Acoso"),
    SUSPICIOUS_ACTIVITY("SUSPICIOUS_ACTIVITY", "Actividad Sospechosa"),
    OTHER("OTHER", "Otro");
}

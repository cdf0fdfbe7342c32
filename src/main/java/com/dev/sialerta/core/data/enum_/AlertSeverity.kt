/*
 * Alert severity levels, each with a value equal to its name and a Spanish display label.
 */
package com.dev.sialerta.core.data.enum_

enum class AlertSeverity(
    val value: String,
    val displayName: String
) {
    LOW("LOW", "Baja"),
    MEDIUM("MEDIUM", "Media"),
    HIGH("HIGH", "Alta"),
    CRITICAL("CRITICAL", "Cr\u00EDtica")
}

/*
 * Risk grades; Gson matches each JSON level string to a constant by name.
 */
package com.dev.sialerta.modules.alert.data.model

enum class SecurityLevel {
    SAFE, CAUTION, HIGH_RISK, CRITICAL_DANGER
}

package com.dev.sialerta.core.location

/**
 * De dónde salió la ubicación mostrada: el GPS (CURRENT) o la dirección de casa (HOME).
 */
enum class LocationSource { CURRENT, HOME }

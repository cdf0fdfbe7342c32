/*
 * Supplies a fixed list of twelve South American countries, each with a name, a two-letter code
 * and a flag string.
 */
package com.dev.sialerta.modules.auth.ui.model

object SouthAmericanCountries {
    /**
     * The list is read-only and is created once, when the object is first accessed.
     */
    val countries = listOf(
        Country("Argentina", "AR", "🇦🇷"),
        Country("Bolivia", "BO", "🇧🇴"),
        Country("Brasil", "BR", "🇧🇷"),
        Country("Chile", "CL", "🇨🇱"),
        Country("Colombia", "CO", "🇨🇴"),
        Country("Ecuador", "EC", "🇪🇨"),
        Country("Guyana", "GY", "🇬🇾"),
        Country("Paraguay", "PY", "🇵🇾"),
        Country("Perú", "PE", "🇵🇪"),
        Country("Surinam", "SR", "🇸🇷"),
        Country("Uruguay", "UY", "🇺🇾"),
        Country("Venezuela", "VE", "🇻🇪")
    )
}

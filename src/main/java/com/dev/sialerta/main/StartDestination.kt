/*
 * Selects which screen the navigation graph opens first: login or home.
 */
package com.dev.sialerta.main

enum class StartDestination {
    LOGIN,
    HOME
}

package com.dev.sialerta.main

/**
 * Exactly one of these three states holds at any time.
 */
sealed class AuthState {
    data object Loading : AuthState()      // Estado inicial
    data object Authenticated : AuthState()// Usuario logueado
    data object Unauthenticated : AuthState() // Usuario no logueado
}

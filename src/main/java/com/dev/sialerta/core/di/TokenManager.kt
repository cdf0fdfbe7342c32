package com.dev.sialerta.core.di

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tokens de la sesión en memoria, los que llevan las peticiones. UserPreferences los persiste;
 * MainViewModel los vuelve a cargar aquí al arrancar.
 */
@Singleton
class TokenManager @Inject constructor() {

    @Volatile
    private var access: String? = null

    @Volatile
    private var refresh: String? = null

    /**
     * Un token null cierra la sesión, así que el refresh token se descarta con él.
     */
    fun setToken(token: String?) {
        access = token
        if (token == null) refresh = null
    }

    fun setRefreshToken(token: String) {
        refresh = token
    }

    fun getToken(): String? = access

    fun getRefreshToken(): String? = refresh

    fun clear() {
        access = null
        refresh = null
    }
}

/*
 * Decides once, at creation, whether a saved session exists and publishes the result as a state
 * flow that starts at Loading. The check takes the first stored token and user id, copies tokens
 * into the token manager when both are present, then sets Authenticated or Unauthenticated; any
 * exception counts as logged out.
 */
package com.dev.sialerta.main

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dev.sialerta.core.data.local.UserPreferences
import com.dev.sialerta.core.di.TokenManager

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    private val userPreferences: UserPreferences,
    private val tokenManager: TokenManager
) : ViewModel() {

    private val _authState = MutableStateFlow<AuthState>(AuthState.Loading)
    val authState: StateFlow<AuthState> = _authState.asStateFlow()

    init {
        checkAuthStatus()
    }

    private fun checkAuthStatus() {
        viewModelScope.launch {
            try {
                val token = userPreferences.token.first()
                val userId = userPreferences.userId.first()

                Log.d("MainViewModel", "Token guardado: ${!token.isNullOrEmpty()}")
                Log.d("MainViewModel", "UserId guardado: $userId")

                // Both must be non-null and non-empty; a token with no user id counts as logged
                // out.
                val isLoggedIn = !token.isNullOrEmpty() && !userId.isNullOrEmpty()

                Log.d("MainViewModel", "isLoggedIn: $isLoggedIn")

                if (isLoggedIn) {
                    // Tokens are set before the state turns Authenticated, so they are in place
                    // before any screen reacts to it.
                    tokenManager.setToken(token)

                    // Cargar refresh token si existe
                    val refreshToken = userPreferences.refreshToken.first()
                    // A missing refresh token does not block login.
                    if (!refreshToken.isNullOrEmpty()) {
                        tokenManager.setRefreshToken(refreshToken)
                    }
                }

                _authState.value = if (isLoggedIn) {
                    AuthState.Authenticated
                } else {
                    AuthState.Unauthenticated
                }
            } catch (e: Exception) {
                Log.e("MainViewModel", "Error checking auth status: ${e.message}")
                _authState.value = AuthState.Unauthenticated
            }
        }
    }
}

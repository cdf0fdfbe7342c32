/*
 * Passes authentication calls through to AuthApiService as suspend functions and returns each
 * decoded response unchanged, with no caching, retries or error handling, so any exception from
 * the service reaches the caller. Login and register forward their model objects as they are. The
 * other four methods take plain strings and build the matching request object first, so callers
 * never construct request bodies themselves. Verify-email returns the same AuthResponse as login,
 * with the user and tokens, while resend, change-password and forgot-password only return a
 * MessageResponse.
 */
package com.dev.sialerta.modules.auth.data

import com.dev.sialerta.modules.auth.data.model.AuthResponse
import com.dev.sialerta.modules.auth.data.model.ChangePasswordRequest
import com.dev.sialerta.modules.auth.data.model.ForgotPasswordRequest
import com.dev.sialerta.modules.auth.data.model.LoginAuth
import com.dev.sialerta.modules.auth.data.model.MessageResponse
import com.dev.sialerta.modules.auth.data.model.RegisterAuth
import com.dev.sialerta.modules.auth.data.model.RegisterResponse
import com.dev.sialerta.modules.auth.data.model.ResendVerificationRequest
import com.dev.sialerta.modules.auth.data.model.VerifyEmailRequest

import javax.inject.Inject

/**
 * Repositorio que delega las operaciones de autenticación al backend.
 */
class ApiAuthRepository @Inject constructor(
    private val apiService: AuthApiService,
) {

    suspend fun login(loginAuth: LoginAuth): AuthResponse {
        return apiService.login(loginAuth)
    }

    suspend fun register(registerAuth: RegisterAuth): RegisterResponse {
        return apiService.register(registerAuth)
    }

    /**
     * Builds a VerifyEmailRequest from the email and code. The returned AuthResponse has the same
     * user and token shape as login's.
     */
    suspend fun verifyEmail(email: String, code: String): AuthResponse {
        val request = VerifyEmailRequest(email = email, code = code)
        return apiService.verifyEmail(request)
    }

    suspend fun resendVerification(email: String): MessageResponse {
        val request = ResendVerificationRequest(email = email)
        return apiService.resendVerification(request)
    }

    /**
     * The request body holds only the two passwords and no user identifier.
     */
    suspend fun changePassword(currentPassword: String, newPassword: String): MessageResponse {
        val request = ChangePasswordRequest(currentPassword = currentPassword, newPassword = newPassword)
        return apiService.changePassword(request)
    }

    suspend fun forgotPassword(email: String): MessageResponse {
        val request = ForgotPasswordRequest(email = email)
        return apiService.forgotPassword(request)
    }
}

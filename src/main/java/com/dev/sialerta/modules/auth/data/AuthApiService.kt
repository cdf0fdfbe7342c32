/*
 * Declares the authentication endpoints as Retrofit POST calls. Each call sends its single
 * argument as the request body through @Body, serialized by the converter configured on the
 * Retrofit instance, and decodes the reply into the declared return type. The paths have no
 * leading slash, so Retrofit resolves them relative to that instance's base URL. Login and
 * verify-email decode into AuthResponse, register into RegisterResponse, and the remaining three
 * calls into MessageResponse.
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

import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApiService {
    @POST("auth/login")
    suspend fun login(@Body loginAuth: LoginAuth): AuthResponse

    @POST("auth/register")
    suspend fun register(@Body registerAuth: RegisterAuth): RegisterResponse

    /**
     * Returns the user and tokens, so a successful verification gives the same result as a login.
     */
    @POST("auth/verify-email")
    suspend fun verifyEmail(@Body request: VerifyEmailRequest): AuthResponse

    @POST("auth/resend-verification")
    suspend fun resendVerification(@Body request: ResendVerificationRequest): MessageResponse

    @POST("auth/change-password")
    suspend fun changePassword(@Body request: ChangePasswordRequest): MessageResponse

    @POST("auth/forgot-password")
    suspend fun forgotPassword(@Body request: ForgotPasswordRequest): MessageResponse
}

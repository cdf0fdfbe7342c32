package com.dev.sialerta.core.data.remote

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

interface FcmApiService {

    /**
     * Registra el token de push del dispositivo para el usuario.
     */
    @PATCH("user/{userId}/fcm-token")
    suspend fun updateUserFcmToken(
        @Path("userId") userId: String,
        @Body request: FcmTokenRequest
    ): Response<Unit>
}

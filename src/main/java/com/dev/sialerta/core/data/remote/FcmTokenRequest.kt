/*
 * Gson writes this request body for the FCM token PATCH as {"fcmToken": ...}.
 */
package com.dev.sialerta.core.data.remote

data class FcmTokenRequest(
    val fcmToken: String
)

package com.dev.sialerta.core.di

import com.dev.sialerta.core.data.local.UserPreferences
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route

/**
 * Ante un 401 de una petición con token, pide tokens nuevos con el refresh token, los guarda en
 * TokenManager y UserPreferences y reintenta una sola vez. Si no lo consigue devuelve null y el
 * 401 llega a quien llamó.
 */
class TokenRefreshAuthenticator @Inject constructor(
    private val tokenManager: TokenManager,
    private val userPreferences: UserPreferences,
    private val baseUrl: String
) : Authenticator {

    // Cliente aparte, sin authenticator ni interceptores, para que el refresh no se llame a sí mismo.
    private val refreshClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    override fun authenticate(route: Route?, response: Response): Request? {
        val request = response.request
        // login, registro y demás llamadas de auth/ muestran su propio 401; change-password usa sesión.
        val path = request.url.toString().removePrefix(baseUrl)
        if (path.startsWith("auth/") && !path.startsWith("auth/change-password")) return null
        // Un proceso abierto por el widget o por un push no pasó por MainViewModel: se reintenta con
        // la sesión guardada.
        val sentAuth = request.header(AUTHORIZATION) ?: return storedToken()?.let { request.withToken(it) }
        // Un solo reintento por petición con token.
        if (response.priorResponse?.request?.header(AUTHORIZATION) != null) return null

        synchronized(lock) {
            val current = tokenManager.getToken() ?: return null
            // Otra petición ya renovó el token mientras esta esperaba.
            if ("Bearer $current" != sentAuth) return request.withToken(current)

            val refreshToken = tokenManager.getRefreshToken()
                ?: runCatching { runBlocking { userPreferences.refreshToken.first() } }.getOrNull()
                ?: return null
            val (access, refresh) = requestTokens(refreshToken) ?: return null

            tokenManager.setToken(access)
            tokenManager.setRefreshToken(refresh)
            runCatching {
                runBlocking {
                    userPreferences.saveToken(access)
                    userPreferences.saveRefreshToken(refresh)
                }
            }
            return request.withToken(access)
        }
    }

    private fun requestTokens(refreshToken: String): Pair<String, String>? = try {
        val json = JsonObject().apply { addProperty("refreshToken", refreshToken) }.toString()
        val request = Request.Builder()
            .url("${baseUrl}auth/refresh")
            .post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        refreshClient.newCall(request).execute().use { res ->
            val text = res.body?.string()
            if (!res.isSuccessful || text == null) {
                null
            } else {
                val envelope = JsonParser.parseString(text).asJsonObject
                val data = envelope.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: envelope
                val access = data.get("accessToken")?.takeIf { it.isJsonPrimitive }?.asString
                val refresh = data.get("refreshToken")?.takeIf { it.isJsonPrimitive }?.asString ?: refreshToken
                if (access.isNullOrEmpty()) null else access to refresh
            }
        }
    } catch (e: Exception) {
        null
    }

    /** The stored session, loaded into TokenManager when it holds none. */
    private fun storedToken(): String? = synchronized(lock) {
        tokenManager.getToken() ?: runCatching {
            runBlocking { userPreferences.token.first() to userPreferences.refreshToken.first() }
        }.getOrNull()?.takeIf { !it.first.isNullOrEmpty() }?.let { (access, refresh) ->
            tokenManager.setToken(access)
            if (!refresh.isNullOrEmpty()) tokenManager.setRefreshToken(refresh)
            access
        }
    }

    private fun Request.withToken(token: String): Request =
        newBuilder().header(AUTHORIZATION, "Bearer $token").build()

    private companion object {
        const val AUTHORIZATION = "Authorization"
        val lock = Any()
    }
}

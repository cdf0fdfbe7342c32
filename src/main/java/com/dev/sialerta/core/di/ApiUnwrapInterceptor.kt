package com.dev.sialerta.core.di

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Desenvuelve el sobre del backend: {"success": true, "data": ...} deja solo data como cuerpo y
 * {"success": false, "message": ...} lanza IOException con ese mensaje, que los ViewModels leen en
 * e.message. Los cuerpos que no son JSON (imágenes) pasan intactos.
 */
class ApiUnwrapInterceptor @Inject constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body ?: return response
        val mediaType = body.contentType()
        if (mediaType == null || !mediaType.subtype.contains("json", ignoreCase = true)) return response

        val text = body.string()
        val envelope = try {
            JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            null
        }
        val success = envelope?.get("success")
            ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }
            ?.asBoolean

        // JSON sin sobre: se devuelve tal cual.
        if (envelope == null || success == null) return response.withBody(text, mediaType)
        if (!success) throw IOException(messageOf(envelope.get("message")) ?: "Error ${response.code}")
        val data = if (envelope.has("data")) envelope.get("data") else envelope
        return response.withBody(data.toString(), mediaType)
    }

    private fun Response.withBody(text: String, mediaType: MediaType): Response =
        newBuilder()
            .removeHeader("Content-Length")
            .body(text.toResponseBody(mediaType))
            .build()

    private fun messageOf(message: JsonElement?): String? = when {
        message == null || message.isJsonNull -> null
        message.isJsonPrimitive -> message.asString
        message.isJsonArray -> message.asJsonArray.joinToString(". ") {
            if (it.isJsonPrimitive) it.asString else it.toString()
        }
        else -> message.toString()
    }
}

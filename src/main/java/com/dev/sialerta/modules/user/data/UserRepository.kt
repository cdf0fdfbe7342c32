/*
 * Wraps the user endpoints used here in Result values, so callers get either the parsed answer or
 * the caught exception and never a throw. Photo upload reads the picked image through the app's
 * content resolver on the IO dispatcher and sends it as one multipart part. The photo URL is built
 * from strings alone, with no request.
 */
package com.dev.sialerta.modules.user.data

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class UserRepository @Inject constructor(
    private val userApiService: UserApiService,
    @ApplicationContext private val context: Context
) {

    /**
     * Lee la imagen del Uri y la sube como foto de perfil. Cualquier error vuelve como failure.
     */
    suspend fun uploadPhoto(userId: String, imageUri: Uri): Result<UserPhotoResponse> =
        withContext(Dispatchers.IO) {
            try {
                val resolver = context.contentResolver
                // The MIME type comes from the resolver and falls back to image/jpeg; the same
                // type also names the file, so "image/png" gives "foto.png".
                val type = resolver.getType(imageUri) ?: "image/jpeg"
                // The whole image is read into memory and `use` closes the stream; a null stream
                // becomes an IOException, which the catch below returns as a failure.
                val bytes = resolver.openInputStream(imageUri)?.use { it.readBytes() }
                    ?: throw IOException("No se pudo leer la imagen")
                val part = MultipartBody.Part.createFormData(
                    "file",
                    "foto.${type.substringAfter('/')}",
                    bytes.toRequestBody(type.toMediaTypeOrNull())
                )
                val response = userApiService.uploadPhoto(userId, part)
                val body = response.body()
                // Success needs both a 2xx code and a non-null body; otherwise the failure message
                // carries the HTTP code.
                if (response.isSuccessful && body != null) {
                    Result.success(body)
                } else {
                    Result.failure(Exception("Error al subir la foto: ${response.code()}"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    fun getPhotoUrl(userId: String, baseUrl: String): String = "${baseUrl}user/$userId/photo"

    /**
     * Guarda la posición actual del usuario ([lng, lat]) en su campo location; la dirección de
     * casa no se toca.
     */
    suspend fun updateUserLocation(userId: String, lat: Double, lng: Double): Result<Unit> =
        try {
            // For lat -12.0 and lng -77.0 the DTO carries coordinates [-77.0, -12.0].
            val dto = UpdateUserDto(location = LocationDto(coordinates = listOf(lng, lat)))
            val response = userApiService.updateUser(userId, dto)
            // Only the status code decides the result; the response body is never read.
            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("Error al actualizar la ubicación: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
}

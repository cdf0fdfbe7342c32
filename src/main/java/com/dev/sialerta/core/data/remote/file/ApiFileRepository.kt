/*
 * Uploads images, given as content URIs, to the backend with one multipart request each and
 * returns the server ids. Bytes are read through the application's ContentResolver on
 * Dispatchers.IO.
 */
package com.dev.sialerta.core.data.remote.file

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

class ApiFileRepository @Inject constructor(
    private val apiService: FileApiService,
    @ApplicationContext private val context: Context
) {

    /**
     * Sube las imágenes una a una y devuelve sus ids en el mismo orden. Si una falla, lanza y las
     * siguientes no se suben.
     */
    suspend fun uploadImages(uris: List<Uri>): List<String> = withContext(Dispatchers.IO) {
        // mapIndexed uploads in sequence, and the index only names the file: the second URI is
        // sent as imagen_1.
        uris.mapIndexed { index, uri -> uploadImage(uri, index) }
    }

    private suspend fun uploadImage(uri: Uri, index: Int): String {
        val resolver = context.contentResolver
        // Without a reported type, the code assumes JPEG; the extension is the text after '/', so
        // "image/png" gives "png".
        val type = resolver.getType(uri) ?: "image/jpeg"
        // Reads the whole image into memory; a null stream becomes IOException.
        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw IOException("No se pudo leer la imagen")
        val part = MultipartBody.Part.createFormData(
            "file",
            "imagen_$index.${type.substringAfter('/')}",
            bytes.toRequestBody(type.toMediaTypeOrNull())
        )
        // The id comes from the JSON "_id" key.
        return apiService.upload(part).id
    }
}

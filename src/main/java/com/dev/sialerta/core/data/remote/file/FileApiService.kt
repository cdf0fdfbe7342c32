package com.dev.sialerta.core.data.remote.file

import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Un archivo por llamada, en la parte "file". Se descarga con GET file/{id} (ver
 * NetworkModule.fileUrl).
 */
interface FileApiService {

    @Multipart
    @POST("file/upload")
    suspend fun upload(@Part file: MultipartBody.Part): FileUploadResponse
}

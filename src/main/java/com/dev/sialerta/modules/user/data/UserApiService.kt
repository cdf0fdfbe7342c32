/*
 * Declares suspend Retrofit calls for one user, each with the id placed into the URL path:
 * uploading a photo as a multipart part, reading it back, and patching profile fields.
 */
package com.dev.sialerta.modules.user.data

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface UserApiService {

    @Multipart
    @POST("user/{id}/photo")
    suspend fun uploadPhoto(
        @Path("id") userId: String,
        @Part file: MultipartBody.Part
    ): Response<UserPhotoResponse>

    /**
     * The photo comes back as a raw ResponseBody, so callers must read and close it themselves.
     */
    @GET("user/{id}/photo")
    suspend fun getPhoto(
        @Path("id") userId: String
    ): Response<ResponseBody>

    /**
     * Results come wrapped in Response, so HTTP errors return instead of throwing; check
     * isSuccessful.
     */
    @PATCH("user/{id}")
    suspend fun updateUser(
        @Path("id") userId: String,
        @Body updateData: UpdateUserDto
    ): Response<UserResponse>

}

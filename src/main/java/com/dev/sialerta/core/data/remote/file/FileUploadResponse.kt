/*
 * Upload reply: JSON key _id becomes id, and filename and contentType may be null.
 */
package com.dev.sialerta.core.data.remote.file

import com.google.gson.annotations.SerializedName

data class FileUploadResponse(
    @SerializedName("_id") val id: String,
    val filename: String?,
    val contentType: String?
)

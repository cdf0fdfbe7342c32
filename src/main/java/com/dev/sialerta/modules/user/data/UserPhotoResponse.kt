/*
 * User record returned after a photo upload; photoFileId may be null.
 */
package com.dev.sialerta.modules.user.data

data class UserPhotoResponse(
    val _id: String,
    val username: String,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val photoFileId: String?
)

package com.dev.sialerta.modules.user.data

/**
 * Usuario que devuelve PATCH user/{id}; como en UserPhotoResponse, solo _id y username son
 * seguros.
 */
data class UserResponse(
    val _id: String,
    val username: String,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val birthDate: String?,
    val address: AddressResponse?,
    val photoFileId: String?
)

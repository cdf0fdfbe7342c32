/*
 * Forwards a user's photo upload to UserRepository and returns its Result unchanged, with no
 * validation or error mapping of its own.
 */
package com.dev.sialerta.modules.user.domain

import android.net.Uri
import com.dev.sialerta.modules.user.data.UserPhotoResponse
import com.dev.sialerta.modules.user.data.UserRepository
import javax.inject.Inject

class UploadPhotoUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    suspend operator fun invoke(userId: String, imageUri: Uri): Result<UserPhotoResponse> {
        return userRepository.uploadPhoto(userId, imageUri)
    }
}

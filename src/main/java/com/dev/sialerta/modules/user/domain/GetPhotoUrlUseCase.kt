package com.dev.sialerta.modules.user.domain

import com.dev.sialerta.core.di.NetworkModule
import com.dev.sialerta.modules.user.data.UserRepository
import javax.inject.Inject

/**
 * Caso de uso para obtener la URL completa de la foto de perfil
 */
class GetPhotoUrlUseCase @Inject constructor(
    private val userRepository: UserRepository
) {
    /**
     * The base URL is passed in here rather than read from the injected Retrofit instance.
     */
    operator fun invoke(userId: String): String {
        return userRepository.getPhotoUrl(userId, NetworkModule.provideBaseUrl())
    }
}

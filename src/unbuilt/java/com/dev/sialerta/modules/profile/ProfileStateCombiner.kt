/*
 * Merges a BasicInfo and an ExtraInfo into one ProfileState, logging the age, birth date and
 * address first.
 */
package com.dev.sialerta.modules.profile

import android.util.Log

class ProfileStateCombiner(private val viewModel: ProfileViewModel) {
    operator fun invoke(
        basicInfo: ProfileViewModel.BasicInfo,
        extraInfo: ProfileViewModel.ExtraInfo
    ): ProfileViewModel.ProfileState {
        Log.d("ProfileViewModel", "Age: ${extraInfo.age}, BirthDate: ${extraInfo.birthDate}, Address: ${extraInfo.address}")
        // The photo URL is looked up only when a userId is present; otherwise it stays null.
        val photoUrl = basicInfo.userId?.let { viewModel.getPhotoUrlUseCase(it) }
        // Null strings become empty strings, while age and photoUrl keep null, and isEnabled is
        // set to false here.
        return ProfileViewModel.ProfileState(
            userId = basicInfo.userId ?: "",
            username = basicInfo.username ?: "",
            email = basicInfo.email ?: "",
            firstName = basicInfo.firstName ?: "",
            lastName = basicInfo.lastName ?: "",
            age = extraInfo.age,
            birthDate = extraInfo.birthDate ?: "",
            address = extraInfo.address ?: "",
            countryCode = extraInfo.countryCode ?: "",
            country = extraInfo.country ?: "",
            photoUrl = photoUrl,
            isEnabled = false
        )
    }
}

/*
 * Callable that packs nullable age, birth date, address and country fields into a
 * ProfileViewModel.ExtraInfo.
 */
package com.dev.sialerta.modules.profile

class ExtraInfoBuilder {
    operator fun invoke(
        age: Int?,
        birthDate: String?,
        address: String?,
        countryCode: String?,
        country: String?
    ) = ProfileViewModel.ExtraInfo(age, birthDate, address, countryCode, country)
}

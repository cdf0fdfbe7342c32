/*
 * Callable that packs five nullable identity fields, in order, into a ProfileViewModel.BasicInfo.
 */
package com.dev.sialerta.modules.profile

class BasicInfoBuilder {
    operator fun invoke(
        userId: String?,
        username: String?,
        email: String?,
        firstName: String?,
        lastName: String?
    ) = ProfileViewModel.BasicInfo(userId, username, email, firstName, lastName)
}

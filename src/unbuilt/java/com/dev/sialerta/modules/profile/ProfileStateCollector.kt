/*
 * Flow collector that writes each emitted ProfileState straight into the view model's
 * _profileState, so the latest emission overwrites earlier ones.
 */
package com.dev.sialerta.modules.profile

import kotlinx.coroutines.flow.FlowCollector

class ProfileStateCollector(private val viewModel: ProfileViewModel) : FlowCollector<ProfileViewModel.ProfileState> {
    override suspend fun emit(value: ProfileViewModel.ProfileState) {
        viewModel._profileState.value = value
    }
}

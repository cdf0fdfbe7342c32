package com.dev.sialerta.widget

import com.dev.sialerta.core.data.local.UserPreferences
import com.dev.sialerta.modules.alert.data.AlertApiService
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

// Gives the quick alert worker access to dependencies it cannot get through injection.
@EntryPoint
@InstallIn(SingletonComponent::class)
interface QuickAlertWorkerEntryPoint {
    /**
     * Installed in SingletonComponent, so callers obtain it from the application context via
     * EntryPointAccessors.
     */
    fun alertApiService(): AlertApiService
    fun userPreferences(): UserPreferences
}

/*
 * Exposes the alert API to Dagger by letting the injected Retrofit instance generate its
 * implementation.
 */
package com.dev.sialerta.modules.alert.di

import com.dev.sialerta.modules.alert.data.AlertApiService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

// API Module
@Module
object AlertNetworkModule {

    /**
     * Singleton scope gives one shared instance per component.
     */
    @Provides
    @Singleton
    fun provideAlertApiService(retrofit: Retrofit): AlertApiService =
        retrofit.create(AlertApiService::class.java)
}

/*
 * Dagger module that builds the auth API client from the shared Retrofit instance, once per
 * singleton component.
 */
package com.dev.sialerta.modules.auth.di

import com.dev.sialerta.modules.auth.data.AuthApiService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object AuthNetworkModule {

    @Provides
    @Singleton
    fun provideAuthApiService(retrofit: Retrofit): AuthApiService =
        retrofit.create(AuthApiService::class.java)
}

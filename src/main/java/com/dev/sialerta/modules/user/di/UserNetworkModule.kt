/*
 * Dagger module that builds one UserApiService implementation from the injected Retrofit instance
 * and shares it app-wide as a singleton.
 */
package com.dev.sialerta.modules.user.di

import com.dev.sialerta.modules.user.data.UserApiService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object UserNetworkModule {
    
    @Provides
    @Singleton
    fun provideUserApiService(retrofit: Retrofit): UserApiService {
        return retrofit.create(UserApiService::class.java)
    }
}

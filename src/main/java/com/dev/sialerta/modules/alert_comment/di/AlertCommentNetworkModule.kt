/*
 * Gives Dagger one shared AlertCommentApiService, built from the Retrofit instance the dependency
 * graph provides.
 */
package com.dev.sialerta.modules.alert_comment.di

import com.dev.sialerta.modules.alert_comment.AlertCommentApiService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object AlertCommentNetworkModule {
    @Provides
    @Singleton
    fun provideAlertCommentApiService(
        retrofit: Retrofit
    ): AlertCommentApiService {
        // Retrofit builds the implementation from the interface's annotations.
        return retrofit.create(AlertCommentApiService::class.java)
    }
}

/*
 * Dagger module that supplies a single ChatbotApiService, created from whatever Retrofit instance
 * the graph provides.
 */
package com.dev.sialerta.modules.chat.di

import com.dev.sialerta.modules.chat.data.remote.ChatbotApiService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object ChatModule {

    @Provides
    @Singleton
    fun provideChatbotApiService(retrofit: Retrofit): ChatbotApiService {
        return retrofit.create(ChatbotApiService::class.java)
    }
}

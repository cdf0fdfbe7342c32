package com.dev.sialerta.core.di

import com.dev.sialerta.core.data.remote.FcmApiService
import com.dev.sialerta.core.data.remote.file.FileApiService
import com.dev.sialerta.core.utils.DateTimeUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import dagger.Module
import dagger.Provides
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
object NetworkModule {

    /**
     * Única lectura de la URL del backend (termina en '/'). Las pruebas y el arranque la apuntan a
     * este equipo con la propiedad del sistema sialerta.baseUrl.
     */
    @Provides
    @Singleton
    fun provideBaseUrl(): String = System.getProperty("sialerta.baseUrl") ?: "http://127.0.0.1:3000/"

    /**
     * URL de un archivo subido (imágenes de alertas y comentarios).
     */
    fun fileUrl(fileId: String): String = provideBaseUrl() + "file/" + fileId

    /**
     * También lo usa Coil, así que las imágenes del backend viajan con el mismo token. El token
     * solo se añade a las peticiones hacia el backend.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        tokenManager: TokenManager,
        apiUnwrapInterceptor: ApiUnwrapInterceptor,
        tokenRefreshAuthenticator: TokenRefreshAuthenticator,
        baseUrl: String
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request()
            val token = tokenManager.getToken()
            if (token.isNullOrEmpty() || request.header("Authorization") != null ||
                !request.url.toString().startsWith(baseUrl)
            ) {
                chain.proceed(request)
            } else {
                chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
            }
        }
        .addInterceptor(apiUnwrapInterceptor)
        .authenticator(tokenRefreshAuthenticator)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder()
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeAdapter.nullSafe())
        .create()

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson, baseUrl: String): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

    @Provides
    @Singleton
    fun provideFcmApiService(retrofit: Retrofit): FcmApiService =
        retrofit.create(FcmApiService::class.java)

    @Provides
    @Singleton
    fun provideFileApiService(retrofit: Retrofit): FileApiService =
        retrofit.create(FileApiService::class.java)

    /**
     * Escribe "2026-12-16T10:00:00" sin zona. Lee también fechas UTC con 'Z' u offset, que
     * DateTimeUtils pasa a la hora local del dispositivo.
     */
    private object LocalDateTimeAdapter : TypeAdapter<LocalDateTime>() {

        override fun write(out: JsonWriter, value: LocalDateTime) {
            out.value(value.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME))
        }

        override fun read(reader: JsonReader): LocalDateTime {
            val text = reader.nextString().trim()
            return try {
                LocalDateTime.parse(text)
            } catch (e: DateTimeParseException) {
                try {
                    DateTimeUtils.parseUtcIsoToLocalDateTime(text)
                } catch (e: DateTimeParseException) {
                    throw JsonParseException("Fecha no válida: $text", e)
                }
            }
        }
    }
}

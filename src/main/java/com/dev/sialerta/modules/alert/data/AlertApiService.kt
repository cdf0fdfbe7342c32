package com.dev.sialerta.modules.alert.data

import com.dev.sialerta.modules.alert.data.dto.CreateAlertDto
import com.dev.sialerta.modules.alert.data.dto.FilterAlertDto
import com.dev.sialerta.modules.alert.data.dto.UpdateAlertDto
import com.dev.sialerta.modules.alert.data.model.Alert
import com.dev.sialerta.modules.alert.data.model.AlertKpiDay
import com.dev.sialerta.modules.alert.data.model.NearbyAlertsRequest
import com.dev.sialerta.modules.alert.data.model.PrimaryAlertsResponse
import com.dev.sialerta.modules.alert.data.model.SecurityScoreResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AlertApiService {

    // Cria um novo alerta
    @POST("alert/")
    suspend fun create(@Body createAlertDto: CreateAlertDto): Alert

    // Obtém todos os alertas
    @GET("alert/")
    suspend fun getAll(): List<Alert>

    // Obtém um alerta por ID
    @GET("alert/{id}")
    suspend fun getById(@Path("id") id: String): Alert

    // Atualiza um alerta por ID
    @PATCH("alert/{id}")
    suspend fun update(
        @Path("id") id: String,
        @Body updateAlertDto: UpdateAlertDto
    ): Alert

    // Remove um alerta por ID
    @DELETE("alert/{id}")
    suspend fun delete(@Path("id") id: String): Alert

    // Filtra alertas por data e localização
    @POST("alert/filter")
    suspend fun filter(@Body filter: FilterAlertDto): List<Alert>

    // Obtém os alertas primários
    @GET("alert/primary")
    suspend fun getPrimary(
        @Query("lng") lng: Double?,
        @Query("lat") lat: Double?,
        @Query("radius") radius: Int? = null,
        @Query("limit") limit: Int? = null
    ): PrimaryAlertsResponse

    // Obtém os alertas próximos
    @POST("alert/nearby")
    suspend fun getNearby(@Body request: NearbyAlertsRequest): List<Alert>

    // Obtém o KPI de alertas por dia
    @GET("alert/kpi")
    suspend fun getAlertKpi(
        @Query("lng") lng: Double?,
        @Query("lat") lat: Double?,
        @Query("maxDistance") maxDistance: Int? = null,
        @Query("days") days: Int? = null,
        @Query("timeZone") timeZone: String? = null
    ): List<AlertKpiDay>

    // Obtém o score de segurança
    @GET("alert/security-score")
    suspend fun getSecurityScore(
        @Query("lng") lng: Double?,
        @Query("lat") lat: Double?,
        @Query("radius") radius: Int? = null,
        @Query("days") days: Int? = null
    ): SecurityScoreResponse
}

/*
 * Wraps the alert HTTP service for injection; most methods forward their arguments unchanged and
 * return the service result, so any error the call raises reaches the caller as is. Only filter
 * changes its input, making sure the date criteria carry the user's time zone from DateTimeUtils
 * before sending. getPrimary calls the service without radius or limit and returns only the alerts
 * list from the response.
 */
package com.dev.sialerta.modules.alert.data

import com.dev.sialerta.core.utils.DateTimeUtils
import com.dev.sialerta.modules.alert.data.dto.CreateAlertDto
import com.dev.sialerta.modules.alert.data.dto.FilterAlertDto
import com.dev.sialerta.modules.alert.data.dto.FilterDateDto
import com.dev.sialerta.modules.alert.data.dto.UpdateAlertDto
import com.dev.sialerta.modules.alert.data.model.Alert
import com.dev.sialerta.modules.alert.data.model.AlertKpiDay
import com.dev.sialerta.modules.alert.data.model.NearbyAlertsRequest
import com.dev.sialerta.modules.alert.data.model.SecurityScoreResponse
import javax.inject.Inject

class ApiAlertRepository @Inject constructor(
    private val apiService: AlertApiService
) {

    suspend fun create(createAlertDto: CreateAlertDto): Alert {
        return apiService.create(createAlertDto)
    }

    suspend fun getAll(): List<Alert> {
        return apiService.getAll()
    }

    suspend fun getById(alertId: String): Alert {
        return apiService.getById(alertId)
    }

    suspend fun update(alertId: String, updateAlertDto: UpdateAlertDto): Alert {
        return apiService.update(alertId, updateAlertDto)
    }

    suspend fun delete(alertId: String): Alert {
        return apiService.delete(alertId)
    }

    suspend fun filter(filterAlertDto: FilterAlertDto): List<Alert> {
        // Sempre enviar o timeZone completo no payload
        val tz = DateTimeUtils.userTimeZoneId()
        // Three cases: with no date, a FilterDateDto with null start and end is built just to
        // carry tz. A date with a null or blank timeZone, e.g. timeZone = "", keeps start and end
        // and gets tz. Any other date is sent untouched, so a zone the caller set wins. copy
        // leaves the caller's object unchanged.
        val dateWithTz = if (filterAlertDto.date == null) {
            // Se não houver faixa, ainda enviamos o timeZone
            filterAlertDto.copy(
                date = FilterDateDto(
                    start = null,
                    end = null,
                    timeZone = tz
                )
            )
        } else if (filterAlertDto.date.timeZone.isNullOrBlank()) filterAlertDto.copy(
            date = filterAlertDto.date.copy(timeZone = tz)
        ) else filterAlertDto
        return apiService.filter(dateWithTz)
    }

    /**
     * radius and limit take their null defaults, so Retrofit leaves those query parameters out.
     */
    suspend fun getPrimary(lng: Double?, lat: Double?): List<Alert> {
        val resp = apiService.getPrimary(lng, lat)
        return resp.alerts
    }

    suspend fun getNearby(request: NearbyAlertsRequest): List<Alert> {
        return apiService.getNearby(request)
    }

    /**
     * Null optional arguments are left out of the query, the same as in the service call.
     */
    suspend fun getAlertKpi(
        lng: Double?,
        lat: Double?,
        maxDistance: Int? = null,
        days: Int? = null,
        timeZone: String? = null
    ): List<AlertKpiDay> {
        return apiService.getAlertKpi(lng, lat, maxDistance, days, timeZone)
    }

    suspend fun getSecurityScore(
        lng: Double?,
        lat: Double?,
        radius: Int? = null,
        days: Int? = null
    ): SecurityScoreResponse {
        return apiService.getSecurityScore(lng, lat, radius, days)
    }
}

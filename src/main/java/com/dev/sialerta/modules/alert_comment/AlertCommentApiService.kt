package com.dev.sialerta.modules.alert_comment

import com.dev.sialerta.modules.alert_comment.data.dto.CreateAlertCommentDto
import com.dev.sialerta.modules.alert_comment.data.dto.DeleteAlertCommentDto
import com.dev.sialerta.modules.alert_comment.data.dto.UpdateAlertCommentDto
import com.dev.sialerta.modules.alert_comment.data.model.AlertComment
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit endpoints for comments that belong to an alert. Every call, delete included, returns
 * the affected comment. As suspend functions, a non-2xx response makes the call throw an
 * HttpException instead of returning.
 */
interface AlertCommentApiService {

    /** Publica un nuevo comentario en la alerta indicada. */
    @POST("alert/{alertId}/comment")
    suspend fun create(
        @Path("alertId") alertId: String,
        @Body createAlertCommentDto: CreateAlertCommentDto
    ): AlertComment

    /** Edita el texto/imágenes de un comentario. */
    @PATCH("alert/{alertId}/comment/{commentId}")
    suspend fun update(
        @Path("alertId") alertId: String,
        @Path("commentId") commentId: String,
        @Body updateAlertCommentDto: UpdateAlertCommentDto
    ): AlertComment

    /**
     * Elimina un comentario.
     *
     * Usa [@HTTP] porque la anotación @DELETE de Retrofit no admite un body.
     */
    @HTTP(method = "DELETE", path = "alert/{alertId}/comment/{commentId}", hasBody = true)
    suspend fun delete(
        @Path("alertId") alertId: String,
        @Path("commentId") commentId: String,
        @Body deleteAlertCommentDto: DeleteAlertCommentDto
    ): AlertComment
}

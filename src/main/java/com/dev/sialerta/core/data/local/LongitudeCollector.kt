/*
 * Turn each Preferences snapshot into the stored longitude and pass it on, mirroring
 * LatitudeCollector with the longitude key.
 */
package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LongitudeCollector(
    private val collector: FlowCollector<Double?>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Obtenha o valor como String e converta para Double?
        val longitudeString = value[UserPreferences.PreferencesKeys.ADDRESS_LONGITUDE]
        // A missing key or text with a comma decimal, such as "12,5", yields null.
        val longitudeDouble = longitudeString?.toDoubleOrNull()
        collector.emit(longitudeDouble)
    }
}

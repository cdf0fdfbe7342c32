/*
 * Turn each Preferences snapshot into the stored latitude and pass it on, one downstream emission
 * per snapshot.
 */
package com.dev.sialerta.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LatitudeCollector(
    private val collector: FlowCollector<Double?>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Obtenha o valor como String e converta para Double?
        val latitudeString = value[UserPreferences.PreferencesKeys.ADDRESS_LATITUDE]
        // A missing key or unparsable text such as "abc" yields null.
        val latitudeDouble = latitudeString?.toDoubleOrNull()
        collector.emit(latitudeDouble)
    }
}

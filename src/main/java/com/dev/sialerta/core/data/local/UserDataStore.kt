package com.dev.sialerta.core.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Un solo DataStore por proceso para el archivo "user_preferences"; UserPreferences lo usa a
 * través de context.dataStore.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "user_preferences")

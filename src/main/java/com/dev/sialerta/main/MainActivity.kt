package com.dev.sialerta.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableStateOf
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * This is Compose state, so MainScreen recomposes when onNewIntent replaces the id.
     */
    private val pendingAlertId = mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // This is null when launched without an "alertId" extra. A recreated activity keeps its
        // restored back stack, which already holds the alert, so the id is read on first create only.
        if (savedInstanceState == null) pendingAlertId.value = intent?.getStringExtra("alertId")

        setContent {
            MainScreen(pendingAlertId.value)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // This makes later reads of intent see the newest one.
        setIntent(intent)

        // An intent without the extra clears the pending id.
        pendingAlertId.value = intent.getStringExtra("alertId")
    }
}

package com.dev.sialerta.home

import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ActivityScenario
import com.dev.sialerta.AppTest
import com.dev.sialerta.main.MainActivity
import com.dev.sialerta.modules.alert_map.NearbyAlertsUiState
import com.dev.sialerta.modules.alert_map.NearbyAlertsViewModel
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The map view cannot draw here (no Play services), so its markers never compose: the alerts the
 * screen would draw are read from the screen's own ViewModel, and the alert is selected through it
 * as a marker tap would.
 */
class NearbyMapTest : AppTest() {

    /** The NearbyAlertsViewModel of the map's back stack entry (held by the NavController's store). */
    private fun screenViewModel(scenario: ActivityScenario<MainActivity>): NearbyAlertsViewModel {
        var vm: NearbyAlertsViewModel? = null
        scenario.onActivity { activity ->
            val stores = activity.viewModelStore.keys().mapNotNull { activity.viewModelStore[it] }
                .first { it.javaClass.name == "androidx.navigation.NavControllerViewModel" }
                .let { nav -> nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(nav) }
            vm = (stores as Map<*, *>).values.filterIsInstance<ViewModelStore>()
                .flatMap { s -> s.keys().mapNotNull { s[it] } }.filterIsInstance<NearbyAlertsViewModel>().single()
        }
        return vm!!
    }

    private fun waitForTitles(vm: NearbyAlertsViewModel, titles: List<String>) = compose.waitUntil(15_000) {
        shadowOf(Looper.getMainLooper()).idle() // runs the loads' replies
        (vm.uiState.value as? NearbyAlertsUiState.Success)?.alerts?.map { it.title } == titles
    }

    @Test
    fun mapLoadsHomeAlertsReloadsWithTheTimeFilterAndOpensTheSelectedOne() {
        val lat = -13.5321
        val lng = -71.9675
        val t = token(signIn("home_mapa", lat, lng))
        val ago30h = LocalDateTime.now().minusHours(30).truncatedTo(ChronoUnit.SECONDS).toString()
        client.createAlert(t, lat + 0.001, lng, "THEFT", "HIGH", "Robo en la plaza", null)
        client.createAlert(t, lat - 0.002, lng, "VANDALISM", "LOW", "Grafiti antiguo", ago30h)
        client.createAlert(t, lat + 0.1, lng, "THEFT", "MEDIUM", "Robo lejano", null) // ~11 km: outside 5 km
        val scenario = launch()
        waitForText("Hola, home_mapa")
        compose.onNodeWithText("Mapa").performClick()
        waitForText("Mi hogar") // location resolved to the home address (no fused location here)
        val vm = screenViewModel(scenario)
        waitForTitles(vm, listOf("Robo en la plaza")) // "Hoy": since midnight

        compose.onNodeWithText("Hoy").performClick()
        compose.onNodeWithText("3 días").performClick()
        waitForText("3 días")
        waitForTitles(vm, listOf("Robo en la plaza", "Grafiti antiguo")) // 72 h

        // Panning away and back before the first load answers: only the newest load sets the state.
        val states = mutableListOf<NearbyAlertsUiState>()
        val watch = CoroutineScope(Dispatchers.Unconfined).launch { vm.uiState.collect { states += it } }
        states.clear()
        vm.loadAlertsForViewport(lat + 0.1, lng, 1000)
        vm.loadAlertsForViewport(lat, lng, 1000)
        waitForTitles(vm, listOf("Robo en la plaza", "Grafiti antiguo"))
        Thread.sleep(500) // the first request has answered by now
        shadowOf(Looper.getMainLooper()).idle()
        watch.cancel()
        assertEquals(listOf(NearbyAlertsUiState.Loading, vm.uiState.value), states)

        vm.selectAlert((vm.uiState.value as NearbyAlertsUiState.Success).alerts[1])
        waitForText("Severidad: Baja")
        compose.onNodeWithText("Severidad: Baja").performClick()
        waitForText("Detalle de la alerta")
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Mi hogar").fetchSemanticsNodes().isEmpty() }
        waitForText("Grafiti antiguo")
    }
}

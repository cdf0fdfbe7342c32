package com.dev.sialerta

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.onAllNodesWithText
import java.io.File
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: the app's first screen from MainActivity on fresh data, against the
 * stub backend. Prints the texts it shows and saves target/screenshots/start.png. Not part of the
 * test suite (its name does not end in Test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class AppStart : AppTest() {
    @Test
    fun start() {
        launch()
        waitForText("Iniciar sesión")
        compose.onAllNodesWithText("", substring = true, useUnmergedTree = true).fetchSemanticsNodes()
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") }
            .forEach { println("[pantalla] $it") }
        val file = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
        compose.waitForIdle()
        scenario().onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("[captura] ${file.absolutePath}")
    }
}

package com.tordevia

import android.graphics.Bitmap
import android.hardware.input.InputManager
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The app's host here: MainActivity under Robolectric, driven by remote-control keys and text.
 * -Dhost.steps lists the steps, separated by ';': "key:DPAD_DOWN" (any KEYCODE_ name), "text:demo"
 * (typed into the focused field), "wait:3000" (ms). After each step the texts on screen are printed
 * and a screenshot is written to target/host/step-NN.png. -Dhost.start=behind starts behind the
 * licence check (Seed.behindTheCheck); by default the app starts as new. The app's effects run on
 * the main thread, as on a device.
 */
@RunWith(AndroidJUnit4::class)
@OptIn(ExperimentalCoroutinesApi::class, androidx.compose.ui.test.ExperimentalTestApi::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
class Host {
    @get:Rule val rule = createEmptyComposeRule(StandardTestDispatcher())

    @Test fun run() {
        Servers.start()
        if (System.getProperty("host.start") == "behind") Seed.behindTheCheck()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        val steps = System.getProperty("host.steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
        val dir = File(System.getProperty("host.dir") ?: "target/host").apply { mkdirs() }
        (listOf("wait:6000") + steps).forEachIndexed { index, step ->
            val kind = step.substringBefore(':')
            val arg = step.substringAfter(':', "")
            when (kind) {
                "key" -> scenario.onActivity { pressKey(it, KeyEvent.keyCodeFromString("KEYCODE_$arg")) }
                "text" -> rule.onNode(isFocused()).performTextInput(arg)
                "wait" -> settle(arg.toLong())
                else -> error("unknown step $step")
            }
            settle(if (kind == "wait") 0 else 1500)
            println("── step $index: $step")
            rule.onAllNodesWithText("", substring = true, useUnmergedTree = true).fetchSemanticsNodes()
                .mapNotNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") }
                .filter { it.isNotBlank() }
                .distinct()
                .forEach { println("   $it") }
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(android.graphics.Canvas(bitmap))
                File(dir, "step-%02d.png".format(index)).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
        scenario.close()
    }

    companion object {
        private const val REMOTE = 7
        private val remote by lazy {
            InputDevice.Builder().setId(REMOTE).setName("Remote").setSources(InputDevice.SOURCE_DPAD).build()
        }

        /**
         * A remote-control key press, from the remote's D-pad input device (Compose's text fields let
         * only such keys move the focus). As the window does on a TV, a key that finds no focused view
         * first gives the window's content focus.
         */
        fun pressKey(activity: android.app.Activity, code: Int) {
            // Registered on each press (a no-op once there): Robolectric forgets it after each test.
            shadowOf(activity.getSystemService(InputManager::class.java)).addInputDevice(remote)
            if (activity.currentFocus == null) activity.window.decorView.requestFocus()
            val time = SystemClock.uptimeMillis()
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
                val event = KeyEvent(time, time, action, code, 0, 0, REMOTE, 0, 0, InputDevice.SOURCE_DPAD)
                shadowOf(event).setDevice(remote) // Robolectric's events give the device set here
                activity.dispatchKeyEvent(event)
            }
        }
    }

    /** Lets [ms] of real time pass for the servers, moving the app's clock along with it. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            rule.mainClock.advanceTimeBy(100)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
        rule.waitForIdle()
    }
}

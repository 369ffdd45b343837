package com.tordevia

import android.graphics.Bitmap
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The app's host here: MainActivity under Robolectric, driven by remote-control keys and text.
 * -Dhost.steps lists the steps, separated by ';': "key:DPAD_DOWN" (any KEYCODE_ name), "text:demo"
 * (typed into the focused field), "wait:3000" (ms). After each step the texts on screen are printed
 * and a screenshot is written to target/host/step-NN.png. -Dhost.start=behind starts behind the
 * licence check (Seed.behindTheCheck); by default the app starts as new.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
class Host {
    @get:Rule val rule = createEmptyComposeRule()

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
        /**
         * A remote-control key press. As the window does on a TV, a key that finds no focused view
         * first gives the window's content focus.
         */
        fun pressKey(activity: android.app.Activity, code: Int) {
            if (activity.currentFocus == null) activity.window.decorView.requestFocus()
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        }
    }

    /** Lets [ms] of real time pass for the servers, moving the app's clock along with it. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            rule.mainClock.advanceTimeBy(100)
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
        rule.waitForIdle()
    }
}

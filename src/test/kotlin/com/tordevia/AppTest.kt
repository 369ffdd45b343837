/*
 * Base for the Robolectric UI tests: each test starts MainActivity through an ActivityScenario,
 * either with its normal navigation or with one screen set as its content, and then finds and
 * drives Compose nodes by their text. Before each test the local servers are started and the
 * licence server is reset through Seed. After each test the scenario is closed if one was
 * launched, the locale is cleared and the licence server is reset again. `launch` or `show` must
 * run before any helper that touches `scenario`. Waits poll with the main looper idled, and a
 * timeout fails with the on-screen texts and recent log lines.
 */
package com.tordevia

import android.content.Intent
import android.view.KeyEvent
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.core.os.LocaleListCompat
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.tordevia.presentation.theme.TordeViaTheme
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** MainActivity with the real App and Hilt graph, against the stand-ins; a state may be seeded first. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
abstract class AppTest(effects: CoroutineContext = EmptyCoroutineContext) {
    /**
     * An empty rule launches no activity of its own; `effects` is the coroutine context for
     * Compose effects, so subclasses can pass a StandardTestDispatcher.
     */
    @get:Rule val rule = createEmptyComposeRule(effects)
    /**
     * Set only by `launch`, which `show` also calls; reading it before either has run throws,
     * because it is lateinit.
     */
    lateinit var scenario: ActivityScenario<MainActivity>

    @Before fun servers() {
        Servers.start()
        Seed.licenceServerBack()
    }

    @After fun close() {
        // Some tests never launch the activity, so the scenario is closed only if it was set.
        if (::scenario.isInitialized) scenario.close()
        // The app's language is process-wide; a test that chose one gives the device's back.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        // Also reset here, so a test that changed the licence server's answer leaves nothing
        // behind for the next test.
        Seed.licenceServerBack()
    }

    fun launch(intent: Intent = Intent(Seed.context, MainActivity::class.java)) {
        scenario = ActivityScenario.launch(intent)
    }

    /** Shows [content] in MainActivity in place of the navigation, to start at one screen. */
    fun show(intent: Intent = Intent(Seed.context, MainActivity::class.java), content: @Composable () -> Unit) {
        launch(intent)
        // The activity has already set its own content, and this call replaces it, so the test
        // starts at the given screen instead of the navigation.
        scenario.onActivity { it.setContent { TordeViaTheme { content() } } }
    }

    /**
     * The match is by substring, so `waitFor("12 channels")` succeeds on any node whose text
     * contains those words.
     */
    fun waitFor(text: String, timeout: Long = 20_000) =
        until("'$text' shown", timeout) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Waits for [condition], letting the main looper run what background work posts to it. */
    fun until(what: String, timeout: Long = 20_000, condition: () -> Boolean) = try {
        // `waitUntil` re-checks the condition until `timeout` ms pass; idling the main looper on
        // each check runs what background work has posted to it.
        rule.waitUntil(timeout) {
            ShadowLooper.idleMainLooper()
            condition()
        }
    } catch (e: ComposeTimeoutException) {
        // Each of the last 20 log entries becomes "tag: message throwable", with nothing added
        // when there is no throwable.
        val log = ShadowLog.getLogs().takeLast(20).joinToString("\n") { "${it.tag}: ${it.msg} ${it.throwable ?: ""}" }
        throw AssertionError("not $what; the screen shows: " + texts() + "\nlast log:\n" + log, e)
    }

    /**
     * An empty substring matches every node that has text; the unmerged tree keeps each Text
     * separate, and a node's several strings are joined with spaces.
     */
    fun texts(): List<String> = rule.onAllNodesWithText("", substring = true, useUnmergedTree = true).fetchSemanticsNodes()
        .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") }

    /**
     * Checks only once, without waiting, so it is used after an idle or inside `until`.
     */
    fun gone(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty()

    /** Scrolls the first list on screen to item [index]. */
    fun scrollList(index: Int) {
        // Takes the first node that can scroll to an index; it throws if no such list is on
        // screen.
        rule.onAllNodes(hasScrollToIndexAction())[0].performScrollToIndex(index)
        rule.waitForIdle()
    }

    /**
     * `onNode` expects exactly one clickable node containing the text, so any action on it fails
     * when none or several match.
     */
    fun clickable(text: String): SemanticsNodeInteraction = rule.onNode(hasClickAction() and hasText(text, substring = true))

    fun click(text: String) {
        // `waitFor` accepts any node with the text; only after it appears is the clickable one
        // looked up.
        waitFor(text)
        clickable(text).performClick()
        // Lets recomposition and posted work finish, so the next check sees the screen after the
        // click.
        rule.waitForIdle()
    }

    fun press(code: Int) {
        // Host.pressKey sends a down and an up event from the remote's D-pad device on the main
        // thread.
        scenario.onActivity { Host.pressKey(it, code) }
        rule.waitForIdle()
    }

    fun back() = press(KeyEvent.KEYCODE_BACK)

    /**
     * `onActivity` runs its block on the main thread before it returns, so the flag is set by the
     * time it is read.
     */
    fun finishing(): Boolean {
        var finishing = false
        scenario.onActivity { finishing = it.isFinishing }
        return finishing
    }
}

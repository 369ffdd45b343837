/*
 * Launches MainActivity with nothing seeded on a 960x540 dp xhdpi screen. It checks that the
 * splash title shows first, then that within 20 seconds the activation screen reports the device
 * as not activated and offers RETRY SYNC.
 */
package com.tordevia

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
class StartTest {
    companion object {
        /**
         * Servers are started once before the class, so their settings are in the system
         * properties before any activity is created.
         */
        @BeforeClass @JvmStatic fun servers() { Servers.start() }
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun splashThenActivationShowsTheLicenceRefusal() {
        rule.onNodeWithText("iBench Player Pro").assertExists()
        rule.waitUntil(20_000) {
            rule.onAllNodesWithText("is not activated", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithText("RETRY SYNC").assertExists()
    }
}

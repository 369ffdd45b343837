/*
 * Drives the playlists panel through the whole app. Each test seeds a lifetime plan, an active
 * playlist and an inactive one named Second, and puts the licence server out of reach. It then
 * launches, waits for home and opens the panel. Finally it acts on Second and checks the screen or
 * the database.
 */
package com.tordevia

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaylistsTest : AppTest() {
    /**
     * Second is inserted after behindTheCheck, so two playlists exist; waiting for its name shows
     * the panel has listed them.
     */
    private fun openPlaylists() {
        Seed.behindTheCheck()
        Seed.playlist(name = "Second", active = false)
        launch()
        waitFor("12 channels", 30_000)
        click("Playlists")
        waitFor("Second")
    }

    @Test fun thePanelShowsTheDeviceAndNoAddCardWithoutAccess() {
        openPlaylists()
        // Without access the panel still shows the subscription state, plan, portal address,
        // device fields and the active playlist, but never a card for adding one.
        listOf("Subscription Not Active", "Plan: Lifetime", "https://playlist-portal.example/", "Mac Address",
            "Device Key", "Stand-in", "Connected").forEach { waitFor(it) }
        assertTrue(gone("Add Playlist"))
    }

    @Test fun activatingAnotherPlaylistReloadsAndGoesHome() {
        openPlaylists()
        click("Second")
        click("Activate")
        waitFor("12 channels", 30_000)
        assertEquals("Second", Seed.db { it.playlistDao().getActivePlaylist()!!.name })
    }

    @Test fun editOpensTheSetupOfThatPlaylist() {
        openPlaylists()
        click("Second")
        click("Edit")
        waitFor("Edit playlist")
        rule.onNode(hasText("Second") and hasSetTextAction()).assertExists()
    }

    @Test fun removeAsksAndKeepsThePlaylistWhenTheServerRefuses() {
        openPlaylists()
        click("Second")
        click("Remove")
        waitFor("Delete Playlist?")
        click("Yes, Delete")
        // The refused delete is awaited as two nodes showing the connection failure; the playlist
        // count staying at 2 then proves nothing was removed.
        until("the delete refused") { rule.onAllNodesWithText("Failed to connect", substring = true).fetchSemanticsNodes().size == 2 }
        assertEquals(2, Seed.db { it.playlistDao().getCount() })
        click("Second")
        click("Cancel")
        assertTrue(gone("Choose an action"))
    }
}

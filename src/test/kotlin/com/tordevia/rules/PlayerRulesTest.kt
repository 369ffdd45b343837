/*
 * Tests the player's rule functions directly, with no screen. A real ExoPlayer runs under
 * Robolectric, a PlayerListener is built over separate Compose mutableStates, and playItem and
 * collectTrackOptions are called on their own. Each test sets or reads those states to check how
 * starting an item resets them, how errors lead to retries or messages, how EPG titles are decoded
 * and how tracks are labelled.
 */
package com.tordevia.rules

import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.C
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.tordevia.presentation.player.PlaybackItem
import com.tordevia.presentation.player.PlaybackType
import com.tordevia.presentation.screens.player.PlayerListener
import com.tordevia.presentation.screens.player.PlayerTrackOption
import com.tordevia.presentation.screens.player.collectTrackOptions
import com.tordevia.presentation.screens.player.decodeEpgTitle
import com.tordevia.presentation.screens.player.playItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The player's rules: starting an item, retrying and reporting errors, naming tracks. */
@RunWith(AndroidJUnit4::class)
class PlayerRulesTest {
    private val exoPlayer = ExoPlayer.Builder(ApplicationProvider.getApplicationContext()).build()
    private val movie = PlaybackItem(201, "Night Runner", "http://provider/movie/201.mp4", type = PlaybackType.VOD)

    /**
     * These states are shared by the listener and by playItem, so a test reads the result of a
     * call straight from them.
     */
    private val item = mutableStateOf(movie)
    private val blocked = mutableStateOf(false)
    private val error = mutableStateOf<String?>(null)
    private val reconnecting = mutableStateOf(false)
    private val attempt = mutableStateOf(0)
    private val position = mutableStateOf(0L)
    private val requestKey = mutableStateOf(0)
    /**
     * Arguments are positional. Only attempt, reconnecting, item, blocked, error, position and
     * requestKey are kept as fields for assertions; the others are throwaway states.
     * maxReconnectAttempts = 3 is the number of failures retried before an error is shown.
     */
    private val listener = PlayerListener(
        mutableStateOf(false), attempt, reconnecting, item, blocked, error, position, requestKey, mutableStateOf(false),
        exoPlayer, mutableStateOf(false), mutableStateOf(emptyList()), mutableStateOf(false),
        mutableStateOf(emptyList()), mutableStateOf(false), maxReconnectAttempts = 3
    )

    /**
     * Each test instance builds its own ExoPlayer, released after the test.
     */
    @After fun release() = exoPlayer.release()

    /**
     * Hands the listener a PlaybackException with the given error code, the way the player reports
     * a failure.
     */
    private fun fail(code: Int, message: String = "failed") =
        listener.onPlayerError(PlaybackException(message, null, code))

    @Test fun playItemStartsTheItemAfresh() {
        blocked.value = true
        error.value = "This stream is currently unavailable from provider."
        reconnecting.value = true
        attempt.value = 2
        position.value = 5_000
        val resumed = movie.copy(id = 202, startPositionMs = 90_000)
        // playItem clears blocked, error, reconnecting and the attempt count, takes the item's
        // startPositionMs of 90_000 as the position, and raises requestKey from 0 to 1.
        playItem(resumed, item, blocked, error, reconnecting, attempt, position, requestKey)
        assertEquals(resumed, item.value)
        assertFalse(blocked.value)
        assertNull(error.value)
        assertFalse(reconnecting.value)
        assertEquals(0, attempt.value)
        assertEquals(90_000L, position.value)
        assertEquals(1, requestKey.value)
    }

    @Test fun networkErrorsAreRetriedThreeTimesThenReported() {
        // With a limit of 3, each of three HTTP failures adds an attempt and keeps reconnecting
        // without an error. The fourth failure exhausts the limit, shows the provider message and
        // resets the count to 0. It has an unspecified code and counts as a network failure by its
        // "Connection reset" message, since the same code with another message is reported at once
        // in the next test.
        repeat(3) { fail(PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS) }
        assertEquals(3, attempt.value)
        assertTrue(reconnecting.value)
        assertNull(error.value)
        fail(PlaybackException.ERROR_CODE_UNSPECIFIED, "Connection reset")
        assertEquals("This stream is currently unavailable from provider.", error.value)
        assertFalse(reconnecting.value)
        assertEquals(0, attempt.value)
        // A return to ready ends a cycle, so the next failure counts from one again.
        fail(PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED)
        listener.onPlaybackStateChanged(Player.STATE_READY)
        assertEquals(0, attempt.value)
        assertFalse(reconnecting.value)
    }

    @Test fun otherErrorsAreReportedAtOnceByKind() {
        // A decoding failure is reported at once without any retry; an unspecified code with a
        // non-connection message gets the generic message.
        fail(PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED, "Decoder init failed")
        assertEquals("This stream format is not supported on this TV.", error.value)
        assertEquals(0, attempt.value)
        fail(PlaybackException.ERROR_CODE_UNSPECIFIED, "Renderer crashed")
        assertEquals("Playback failed for this item. Please try another stream.", error.value)
        assertFalse(reconnecting.value)
    }

    /**
     * "Morning News" contains a space and so cannot be Base64. "News" consists of four
     * Base64-alphabet letters and must still come back unchanged.
     */
    @Test fun epgTitlesAreDecodedFromBase64AndPlainTitlesShownAsSent() {
        assertEquals("World Headlines", decodeEpgTitle("V29ybGQgSGVhZGxpbmVz"))
        assertEquals("Morning News", decodeEpgTitle("Morning News"))
        assertEquals("News", decodeEpgTitle("News"))
    }

    @Test fun tracksAreNamedByLabelThenLanguageThenNumber() {
        fun audio(build: Format.Builder.() -> Unit) = Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AAC).apply(build).build()
        // Three audio formats: one labelled English, one French and one of undetermined language
        // whose support flag is FORMAT_UNSUPPORTED_TYPE. Only the French one is selected.
        val audio = Tracks.Group(
            TrackGroup(audio { setLabel("Commentary").setLanguage("en") }, audio { setLanguage("fr") }, audio { setLanguage("und") }),
            false,
            intArrayOf(C.FORMAT_HANDLED, C.FORMAT_HANDLED, C.FORMAT_UNSUPPORTED_TYPE),
            booleanArrayOf(false, true, false)
        )
        val text = Tracks.Group(
            TrackGroup(Format.Builder().setSampleMimeType(MimeTypes.TEXT_VTT).setLanguage("ar").build()),
            false, intArrayOf(C.FORMAT_HANDLED), booleanArrayOf(false)
        )
        // Overriding getCurrentTracks feeds these groups to collectTrackOptions without loading
        // any media.
        val player = object : ForwardingPlayer(exoPlayer) {
            override fun getCurrentTracks() = Tracks(listOf(audio, text))
        }
        val options = collectTrackOptions(player, C.TRACK_TYPE_AUDIO, "Audio")
        // A label wins over the language. A language code is shown by its display name, fr as
        // French. A track with neither, here "und", is named by the prefix and its 1-based
        // position, Audio 3. isSupported mirrors FORMAT_HANDLED.
        assertEquals(listOf("Commentary", "French", "Audio 3"), options.map(PlayerTrackOption::label))
        assertEquals(listOf(false, true, false), options.map(PlayerTrackOption::selected))
        assertEquals(listOf(true, true, false), options.map(PlayerTrackOption::isSupported))
        // Only groups of the requested track type are collected, so the text query yields just the
        // Arabic subtitle.
        assertEquals(listOf("Arabic"), collectTrackOptions(player, C.TRACK_TYPE_TEXT, "Subtitle").map(PlayerTrackOption::label))
    }
}

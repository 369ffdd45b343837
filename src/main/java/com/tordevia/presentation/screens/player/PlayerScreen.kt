/*
 * Plays one stream full screen on a TV with ExoPlayer and lets the remote switch channels, tracks
 * and items. Every load goes through playItem, which resets the error and reconnect state and
 * bumps a request key; the LaunchedEffect keyed on that key checks the subscription, then either
 * hands the url to a chosen external player or prepares ExoPlayer. PlayerListener is given the
 * same MutableState objects the screen reads, and a second effect keyed on the reconnect attempt
 * reloads the stream after a growing pause. The root Box sees every key press first: it drives the
 * track dialogs by row index, zaps live channels and shows the controls, whose hide timer restarts
 * on each key.
 */
package com.tordevia.presentation.screens.player

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.PlayerView
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.TvLazyListState
import androidx.tv.foundation.lazy.list.rememberTvLazyListState
import androidx.tv.material3.Button
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.tordevia.presentation.components.PlayerControlsOverlay
import com.tordevia.presentation.player.PlaybackItem
import com.tordevia.presentation.player.PlaybackQueue
import com.tordevia.presentation.player.PlaybackType
import com.tordevia.presentation.theme.accentGold
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.cardBg
import com.tordevia.presentation.theme.textGray
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite
import kotlinx.coroutines.delay

/**
 * Makes [item] the current one and asks for it to be loaded: clears a blocked, failed or
 * reconnecting state and starts from the item's own start position.
 */
internal fun playItem(
    item: PlaybackItem,
    currentItemState: MutableState<PlaybackItem>,
    subscriptionBlockedState: MutableState<Boolean>,
    playbackErrorMessageState: MutableState<String?>,
    isReconnectingState: MutableState<Boolean>,
    reconnectAttemptState: MutableState<Int>,
    reconnectPositionMsState: MutableState<Long>,
    playbackRequestKeyState: MutableState<Int>,
) {
    // The fields are reset first and the request key is bumped last; the load effect keyed on it
    // reads these values when it runs, so a blocked flag or attempt count from the previous item
    // never carries over.
    currentItemState.value = item
    subscriptionBlockedState.value = false
    playbackErrorMessageState.value = null
    isReconnectingState.value = false
    reconnectAttemptState.value = 0
    // Non-live loads seek to this value when it is above zero; 0 starts from the beginning.
    reconnectPositionMsState.value = item.startPositionMs
    // Incrementing rather than assigning gives every call a new key, so loading the same item
    // again still reruns the load effect.
    playbackRequestKeyState.value += 1
}

/**
 * The tracks of one type that the player reports, labelled by their label or language, else
 * "<prefix> n" in list order.
 */
internal fun collectTrackOptions(player: Player, type: Int, prefix: String): List<PlayerTrackOption> {
    // Unlabelled tracks are numbered from this list's size, so numbering runs across all groups of
    // the type: with two tracks in the first group, an unlabelled second track of the second group
    // is called "Audio 4".
    val options = mutableListOf<PlayerTrackOption>()
    // Only groups of the asked type, such as C.TRACK_TYPE_AUDIO or C.TRACK_TYPE_TEXT, are kept, in
    // the order the player lists them.
    player.currentTracks.groups.filter { it.type == type }.forEach { group ->
        for (i in 0 until group.length) {
            val format = group.getTrackFormat(i)
            // A blank or undetermined language tag gives no name, so the numbered fallback is
            // used; any other tag becomes its display name in the default locale.
            val language = format.language?.takeIf { it.isNotBlank() && it != C.LANGUAGE_UNDETERMINED }
                ?.let { java.util.Locale.forLanguageTag(it).displayLanguage }
            // trackGroup and trackIndex are what applySelectedRow turns into a
            // TrackSelectionOverride; tracks the device cannot play are still listed, with
            // isSupported false.
            options += PlayerTrackOption(
                label = format.label?.takeIf { it.isNotBlank() } ?: language ?: "$prefix ${options.size + 1}",
                trackGroup = group.mediaTrackGroup,
                trackIndex = i,
                selected = group.isTrackSelected(i),
                isSupported = group.isTrackSupported(i)
            )
        }
    }
    return options
}

/** One row of a track dialog: highlighted when selected, dimmed when the device can't play it. */
@Composable
internal fun TrackSelectionRow(label: String, selected: Boolean, supported: Boolean = true) {
    // The rounded red background marks the selected row; unselected rows stay transparent so the
    // dialog card shows through.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (selected) accentRed else Color.Transparent, RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        Text(label, color = if (supported) textWhite else textMuted, fontSize = 15.sp)
    }
}

/** A guess of the kind of an item that reaches the player by url alone. */
private fun guessType(url: String): PlaybackType = when {
    "/movie/" in url -> PlaybackType.VOD
    "/series/" in url -> PlaybackType.SERIES
    else -> PlaybackType.LIVE
}

/**
 * streamUrl and title only describe the first item; later switches change currentItemState, not
 * these parameters.
 */
@Composable
fun PlayerScreen(
    streamUrl: String,
    title: String,
    onBack: () -> Unit,
    viewModel: PlayerViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Null when the context is not an Activity; then the keep-screen-on flag is skipped.
    val activity = context as? Activity

    // Takes the queue's current item, with its id, type and start position, only when its url
    // matches streamUrl; otherwise builds a bare item with id 0 and a type guessed from the url.
    val currentItemState = remember {
        mutableStateOf(
            PlaybackQueue.current()?.takeIf { it.url == streamUrl }
                ?: PlaybackItem(id = 0, title = title, url = streamUrl, type = guessType(streamUrl))
        )
    }
    val item by currentItemState
    val isPlayingState = remember { mutableStateOf(false) }
    // Count of reconnects for the current stream; each new value starts the retry effect below.
    val reconnectAttemptState = remember { mutableStateOf(0) }
    // The retry effect does nothing while this is false, so resetting the count to 0 in playItem
    // or on Retry never triggers a reload by itself.
    val isReconnectingState = remember { mutableStateOf(false) }
    val subscriptionBlockedState = remember { mutableStateOf(false) }
    val playbackErrorMessageState = remember { mutableStateOf<String?>(null) }
    // Seeded with the item's start position so the first load resumes there.
    val reconnectPositionMsState = remember { mutableStateOf(item.startPositionMs) }
    // Starts at 0, so the load effect keyed on it also runs on the first composition; each
    // increment runs it again.
    val playbackRequestKeyState = remember { mutableStateOf(0) }
    // The controls start visible and hide after the timer in the overlay effect.
    val showOverlayState = remember { mutableStateOf(true) }
    val showAudioTracksDialogState = remember { mutableStateOf(false) }
    val audioTrackOptionsState = remember { mutableStateOf<List<PlayerTrackOption>>(emptyList()) }
    val showSubtitleTracksDialogState = remember { mutableStateOf(false) }
    val subtitleTrackOptionsState = remember { mutableStateOf<List<PlayerTrackOption>>(emptyList()) }
    // Mirrors whether text tracks are disabled, for the Off row of the subtitle dialog.
    val subtitlesDisabledState = remember { mutableStateOf(false) }
    // One row cursor shared by both track dialogs; what each index means depends on which dialog
    // is open, as lastRow shows.
    val selectedRowState = remember { mutableStateOf(0) }
    // Polled once a second below; used by the controls and saved when another item starts.
    var positionMs by remember { mutableLongStateOf(0L) }
    var durationMs by remember { mutableLongStateOf(0L) }
    var showStopDialog by remember { mutableStateOf(false) }
    var showBanner by remember { mutableStateOf(false) }
    // Bumped on each zap key; a new value restarts the four-second banner timer.
    var bannerKey by remember { mutableIntStateOf(0) }
    // Bumped on every key press so the overlay hide timer starts over.
    var overlayKey by remember { mutableIntStateOf(0) }
    // Programs of the channel last passed to loadEpgForChannel; the banner shows at most the first
    // two.
    val epgPrograms by viewModel.epgPrograms.collectAsState()

    // Focus target when no control should hold focus, so key presses reach the root Box's
    // onKeyEvent.
    val rootFocus = remember { FocusRequester() }
    val playPauseFocus = remember { FocusRequester() }
    val dialogListState = rememberTvLazyListState()

    // Built once per screen instance; remember keeps the same player across recompositions, and
    // the listener below holds this instance.
    val exoPlayer = remember { ExoPlayer.Builder(context).build() }
    // The listener gets the same state objects the screen reads, so what it writes shows on the
    // next recomposition; maxReconnectAttempts 3 matches the count shown in the reconnecting
    // panel.
    val listener = remember {
        PlayerListener(
            isPlayingState, reconnectAttemptState, isReconnectingState, currentItemState, subscriptionBlockedState,
            playbackErrorMessageState, reconnectPositionMsState, playbackRequestKeyState, showOverlayState, exoPlayer,
            showAudioTracksDialogState, audioTrackOptionsState, showSubtitleTracksDialogState,
            subtitleTrackOptionsState, subtitlesDisabledState, maxReconnectAttempts = 3
        )
    }
    // Keyed on the player, so the listener is added once; the returned object is what Compose runs
    // when the screen leaves composition.
    DisposableEffect(exoPlayer) {
        exoPlayer.addListener(listener)
        PlayerExoDisposable(exoPlayer, listener)
    }
    // FLAG_KEEP_SCREEN_ON keeps the display awake while this screen is shown; the returned dispose
    // object is handed the same activity.
    DisposableEffect(Unit) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        PlayerScreenKeepOnDisposable(activity)
    }
    // rememberUpdatedState gives holders whose value follows every recomposition, so the dispose
    // object built once below reads the item, position and duration current at disposal, not those
    // of the first frame.
    val latestItem = rememberUpdatedState(item)
    val latestPosition = rememberUpdatedState(positionMs)
    val latestDuration = rememberUpdatedState(durationMs)
    // Keyed on Unit: created once and disposed only when the screen leaves composition.
    DisposableEffect(Unit) {
        PlaybackPositionDisposable(viewModel, latestItem, latestPosition, latestDuration)
    }

    // Local to the composable so it sees the current item and position; zapping and the previous
    // and next controls use it.
    fun play(next: PlaybackItem?) {
        // A null neighbour or the same url does nothing and saves nothing.
        if (next == null || next.url == item.url) return
        // The outgoing item's position is saved before currentItemState switches to the new item.
        viewModel.savePlaybackPosition(item, positionMs, durationMs)
        playItem(
            next, currentItemState, subscriptionBlockedState, playbackErrorMessageState, isReconnectingState,
            reconnectAttemptState, reconnectPositionMsState, playbackRequestKeyState
        )
    }

    // Loads the current item each time one is requested, behind the subscription check; a chosen
    // external player gets the stream instead, and the screen closes.
    LaunchedEffect(playbackRequestKeyState.value) {
        // Read once; a later item comes with a new key and a new run of this effect, which cancels
        // this one.
        val current = currentItemState.value
        // Checked on every request, Retry included; when refused the player stops and the blocked
        // panel replaces any error text.
        if (!viewModel.isPlaybackAllowedBySubscription()) {
            exoPlayer.stop()
            subscriptionBlockedState.value = true
            return@LaunchedEffect
        }
        val externalPackage = viewModel.externalPlayerPackage
        if (externalPackage != null) {
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse(current.url), "video/*")
                .setPackage(externalPackage)
                .putExtra("title", current.title)
            // On success the screen closes at once, so the built-in player never prepares this
            // item.
            try {
                context.startActivity(intent)
                onBack()
                return@LaunchedEffect
            } catch (_: ActivityNotFoundException) {
                // The player is gone: the built-in one plays.
            }
        }
        // setMediaItem replaces whatever was loaded, then prepare starts loading the new url.
        exoPlayer.setMediaItem(MediaItem.fromUri(current.url))
        exoPlayer.prepare()
        // Live streams never seek; other types resume at the stored position when it is above
        // zero.
        if (current.type != PlaybackType.LIVE && reconnectPositionMsState.value > 0) {
            exoPlayer.seekTo(reconnectPositionMsState.value)
        }
        // Playback starts as soon as the player is ready.
        exoPlayer.playWhenReady = true
        // EPG is fetched only for live items, by item id, which is 0 for an item not taken from
        // the queue.
        if (current.type == PlaybackType.LIVE) viewModel.loadEpgForChannel(current.id)
    }

    // PlayerListener only counts the attempts; the retries happen here, a little later each time.
    LaunchedEffect(reconnectAttemptState.value) {
        // The effect also runs when the count drops back to 0 on a new item or Retry; this check
        // keeps those runs from reloading.
        if (!isReconnectingState.value) return@LaunchedEffect
        // Linear back-off: attempt 1 waits 1 s, attempt 2 waits 2 s, attempt 3 waits 3 s; a new
        // count cancels a pending wait.
        delay(1000L * reconnectAttemptState.value)
        // Same loading steps as the request effect, but without the subscription check or the
        // external player.
        exoPlayer.setMediaItem(MediaItem.fromUri(currentItemState.value.url))
        exoPlayer.prepare()
        if (currentItemState.value.type != PlaybackType.LIVE && reconnectPositionMsState.value > 0) {
            exoPlayer.seekTo(reconnectPositionMsState.value)
        }
        exoPlayer.playWhenReady = true
    }

    // Runs for the screen's lifetime; the coroutine is cancelled when the composable leaves.
    LaunchedEffect(Unit) {
        while (true) {
            // Negative positions are clamped to 0.
            positionMs = exoPlayer.currentPosition.coerceAtLeast(0L)
            // C.TIME_UNSET, reported while the duration is unknown, becomes 0, as do negative
            // values.
            durationMs = exoPlayer.duration.takeIf { it != C.TIME_UNSET }?.coerceAtLeast(0L) ?: 0L
            delay(1000)
        }
    }

    // The controls hide a few seconds after the last key; focus then returns to the screen, which
    // takes the zapping keys. While the stop question shows, it keeps the focus.
    LaunchedEffect(showOverlayState.value, overlayKey) {
        // overlayKey is a key as well, so every key press cancels the wait and starts the six
        // seconds again from here.
        if (showOverlayState.value) {
            // The play/pause button gets focus while the controls show, unless the stop question
            // holds it; runCatching absorbs the failure when the requester is not attached yet.
            if (!showStopDialog) runCatching { playPauseFocus.requestFocus() }
            delay(6000)
            // While paused the controls stay up after the wait.
            if (isPlayingState.value) showOverlayState.value = false
        } else if (!showStopDialog) {
            // Focus goes back to the root Box so up/down and channel keys reach the zapping
            // branch.
            runCatching { rootFocus.requestFocus() }
        }
    }
    // Skips the first composition, where the key is 0, so the banner only appears after a zap; a
    // new zap cancels the running wait and restarts the four seconds.
    LaunchedEffect(bannerKey) {
        if (bannerKey > 0) {
            showBanner = true
            delay(4000)
            showBanner = false
        }
    }

    // Recomputed on each recomposition from the dialog flags and option lists.
    val dialogOpen = showAudioTracksDialogState.value || showSubtitleTracksDialogState.value
    val audioRows = audioTrackOptionsState.value.indices.toList()
    val subtitleRows = subtitleTrackOptionsState.value.indices.toList()
    // Index of the Close row. Audio rows are tracks 0..n-1 with Close at n; subtitle rows are Off
    // at 0, tracks at 1..n and Close at n+1, so two subtitle tracks give lastRow 3.
    val lastRow = if (showAudioTracksDialogState.value) audioRows.size else subtitleRows.size + 1

    fun closeDialogs() {
        showAudioTracksDialogState.value = false
        showSubtitleTracksDialogState.value = false
        // The listener fills only empty lists, so the next opening reads the tracks anew.
        audioTrackOptionsState.value = emptyList()
        subtitleTrackOptionsState.value = emptyList()
        // Focus returns to the root Box, which takes the next key.
        runCatching { rootFocus.requestFocus() }
    }

    // Builds on the player's current parameters, so only the chosen override or the text switch
    // changes.
    fun applySelectedRow() {
        val row = selectedRowState.value
        val params = exoPlayer.trackSelectionParameters.buildUpon()
        // An index past the list gives null from getOrNull and leaves the parameters as they were;
        // the dialogs still close.
        if (showAudioTracksDialogState.value) {
            audioTrackOptionsState.value.getOrNull(row)?.let {
                exoPlayer.trackSelectionParameters =
                    params.setOverrideForType(TrackSelectionOverride(it.trackGroup, it.trackIndex)).build()
            }
        } else if (row == 0) {
            // Row 0 of the subtitle dialog is Off and disables the whole text type.
            exoPlayer.trackSelectionParameters = params.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build()
        } else {
            // Tracks start at row 1, hence row - 1; text is enabled again in the same build, so
            // choosing a track after Off turns subtitles back on.
            subtitleTrackOptionsState.value.getOrNull(row - 1)?.let {
                exoPlayer.trackSelectionParameters = params.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                    .setOverrideForType(TrackSelectionOverride(it.trackGroup, it.trackIndex)).build()
            }
        }
        closeDialogs()
    }

    // Options are read from the player at the moment of opening, and the cursor starts at row 0:
    // the first audio track or the subtitle Off row.
    fun openTracks(audio: Boolean) {
        selectedRowState.value = 0
        if (audio) {
            audioTrackOptionsState.value = collectTrackOptions(exoPlayer, C.TRACK_TYPE_AUDIO, "Audio")
            showAudioTracksDialogState.value = true
        } else {
            subtitleTrackOptionsState.value = collectTrackOptions(exoPlayer, C.TRACK_TYPE_TEXT, "Subtitle")
            // The Off row shows as chosen when text is disabled in the current parameters.
            subtitlesDisabledState.value =
                exoPlayer.trackSelectionParameters.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT)
            showSubtitleTracksDialogState.value = true
        }
        // Controls hide and focus moves to the root Box, whose onKeyEvent drives the dialog rows.
        showOverlayState.value = false
        runCatching { rootFocus.requestFocus() }
    }

    // Back closes the innermost layer first, an open track dialog, then the stop question;
    // otherwise it asks whether to stop.
    fun back() {
        when {
            dialogOpen -> closeDialogs()
            showStopDialog -> showStopDialog = false
            else -> showStopDialog = true
        }
    }
    BackHandler { back() }

    // Scrolls when the cursor moves or a dialog opens; the row number is used as the list index.
    LaunchedEffect(selectedRowState.value, dialogOpen) {
        if (dialogOpen) scrollToSelectedRow(dialogListState, selectedRowState)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .focusRequester(rootFocus)
            .onKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                // Every key press counts, even one handled below or passed on, so any key keeps
                // the controls up.
                overlayKey++
                when {
                    // Handled here: left to the window, Back would only move the focus off a control.
                    event.key == Key.Back -> { back(); true }
                    // While a dialog is open the arrows move the cursor within 0..lastRow, and
                    // center or Enter applies the row, or only closes when the cursor is on Close.
                    dialogOpen -> when (event.key) {
                        Key.DirectionUp -> { selectedRowState.value = (selectedRowState.value - 1).coerceAtLeast(0); true }
                        Key.DirectionDown -> { selectedRowState.value = (selectedRowState.value + 1).coerceAtMost(lastRow); true }
                        Key.DirectionCenter, Key.Enter -> {
                            if (selectedRowState.value == lastRow) closeDialogs() else applySelectedRow()
                            true
                        }
                        else -> false
                    }
                    // Returning false lets the focused controls or stop-question buttons handle
                    // the key.
                    showOverlayState.value || showStopDialog -> false
                    // Zapping works only on live items with the controls hidden: Up or ChannelUp
                    // goes to the previous queue entry, Down or ChannelDown to the next, each also
                    // bumping the banner.
                    item.type == PlaybackType.LIVE && event.key in listOf(Key.DirectionUp, Key.ChannelUp) -> {
                        play(PlaybackQueue.previous()); bannerKey++; true
                    }
                    item.type == PlaybackType.LIVE && event.key in listOf(Key.DirectionDown, Key.ChannelDown) -> {
                        play(PlaybackQueue.next()); bannerKey++; true
                    }
                    else -> { showOverlayState.value = true; true }
                }
            }
            .focusable()
    ) {
        // factory runs once when the view is created, so the subtitle settings are read only at
        // that time.
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    // The view's own controller is off; PlayerControlsOverlay takes its place.
                    useController = false
                    player = exoPlayer
                    val subtitles = viewModel.subtitleSettings
                    // CaptionStyleCompat takes text colour, background, window colour, edge type,
                    // edge colour and typeface; window and edge are transparent with no edge, and
                    // null keeps the default typeface.
                    subtitleView?.setStyle(
                        CaptionStyleCompat(
                            subtitles.textColor, subtitles.backgroundColor, android.graphics.Color.TRANSPARENT,
                            CaptionStyleCompat.EDGE_TYPE_NONE, android.graphics.Color.TRANSPARENT, null
                        )
                    )
                    // A fixed size in sp replaces the view's default caption sizing.
                    subtitleView?.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, subtitles.sizeSp.toFloat())
                    // Subtitles switched off in settings disable text tracks in the player and
                    // mark the Off row.
                    if (!subtitles.enabled) {
                        exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
                            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build()
                        subtitlesDisabledState.value = true
                    }
                }
            },
            modifier = Modifier.fillMaxSize()
        )

        // Shown only for live items; enter and exit slide by half the banner's height, as the two
        // offset objects compute.
        AnimatedVisibility(
            visible = showBanner && item.type == PlaybackType.LIVE,
            enter = slideInVertically(initialOffsetY = LiveChannelBannerEnterOffset),
            exit = slideOutVertically(targetOffsetY = LiveChannelBannerExitOffset),
            modifier = Modifier.align(Alignment.BottomCenter)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(32.dp)
                    .background(cardBg.copy(alpha = 0.9f), RoundedCornerShape(14.dp))
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Without a logo URL, both the image and its spacer are left out.
                item.logoUrl?.let {
                    AsyncImage(model = it, contentDescription = null, modifier = Modifier.size(56.dp), contentScale = ContentScale.Fit)
                    Spacer(Modifier.width(16.dp))
                }
                Column {
                    Text(item.title, color = textWhite, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    // At most two programs; isNowPlaying picks the NOW label and gold colour,
                    // others read NEXT.
                    epgPrograms.take(2).forEach { program ->
                        Text(
                            "${if (program.isNowPlaying) "NOW" else "NEXT"}  ${program.startTime}–${program.endTime}  ${program.title}",
                            color = if (program.isNowPlaying) accentGold else textGray, fontSize = 13.sp
                        )
                    }
                }
            }
        }

        // Controls and a track dialog never show together.
        if (showOverlayState.value && !dialogOpen) {
            // Seeking is off for live items; the seek buttons step 10 s with the backward step
            // clamped at 0, and the favourite toggle writes the negated value to the view model,
            // the queue and the local copy, all read from item before it changes.
            PlayerControlsOverlay(
                title = item.title,
                isPlaying = isPlayingState.value,
                canSeek = item.type != PlaybackType.LIVE,
                isFavorite = item.isFavorite,
                positionMs = positionMs,
                durationMs = durationMs,
                playPauseFocusRequester = playPauseFocus,
                onPlayPause = { if (exoPlayer.isPlaying) exoPlayer.pause() else exoPlayer.play() },
                onSeekBack = { exoPlayer.seekTo((exoPlayer.currentPosition - 10_000).coerceAtLeast(0)) },
                onSeekForward = { exoPlayer.seekTo(exoPlayer.currentPosition + 10_000) },
                onPrevious = { play(PlaybackQueue.previous()) },
                onNext = { play(PlaybackQueue.next()) },
                onAudioTracks = { openTracks(audio = true) },
                onSubtitleTracks = { openTracks(audio = false) },
                onToggleFavorite = {
                    viewModel.toggleFavorite(item)
                    PlaybackQueue.updateCurrentFavorite(!item.isFavorite)
                    currentItemState.value = item.copy(isFavorite = !item.isFavorite)
                },
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }

        // Items are added in the same order as the row indexes: for audio the tracks then Close;
        // for subtitles Off, the tracks, then Close.
        if (dialogOpen) {
            TrackDialog(
                title = if (showAudioTracksDialogState.value) "Audio tracks" else "Subtitles",
                listState = dialogListState
            ) {
                if (showAudioTracksDialogState.value) {
                    // With no tracks, a placeholder row is shown.
                    if (audioRows.isEmpty()) item(content = noAudioTracksItem)
                    items(
                        count = audioRows.size,
                        key = ItemIndexKeyLambda,
                        contentType = ItemContentTypeLambda(NullContentTypeLambda, audioRows)
                    ) { index ->
                        with(AudioTrackItem(audioRows, audioTrackOptionsState, selectedRowState)) { invoke(index) }
                    }
                } else {
                    // The Off row is list item 0, matching cursor row 0.
                    item { with(OffRowItem(subtitlesDisabledState, selectedRowState)) { invoke() } }
                    if (subtitleRows.isEmpty()) item(content = noSubtitleTracksItem)
                    items(count = subtitleRows.size) { index ->
                        TrackSelectionItem(subtitleRows, subtitleTrackOptionsState, subtitlesDisabledState, selectedRowState)
                            .invoke(this, index)
                    }
                }
                // The Close row comes last and is given lastRow so it can tell whether the cursor
                // is on it.
                item { CloseRowItem(lastRow, selectedRowState).invoke(this) }
            }
        }

        // The blocked message outranks a playback error, and either one hides the reconnecting
        // panel.
        val message = when {
            subscriptionBlockedState.value -> "Your subscription does not allow playback. Please renew it to continue."
            else -> playbackErrorMessageState.value
        }
        if (message != null) {
            CenterPanel {
                Text(message, color = textWhite, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(20.dp))
                // Focus lands on the first button of the panel each time the message changes.
                val retryFocus = remember { FocusRequester() }
                LaunchedEffect(message) { runCatching { retryFocus.requestFocus() } }
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    // Retry is offered only for playback errors; a blocked subscription gets Back
                    // alone, which then carries the focus requester.
                    if (!subscriptionBlockedState.value) {
                        // Retry clears the error, resets the attempt count and bumps the request
                        // key, which reruns the load effect with its subscription check.
                        Button(
                            onClick = {
                                playbackErrorMessageState.value = null
                                reconnectAttemptState.value = 0
                                playbackRequestKeyState.value += 1
                            },
                            modifier = Modifier.focusRequester(retryFocus),
                            content = retryButtonContent
                        )
                    }
                    Button(
                        onClick = onBack,
                        modifier = if (subscriptionBlockedState.value) Modifier.focusRequester(retryFocus) else Modifier,
                        content = backButtonContent
                    )
                }
            }
        } else if (isReconnectingState.value) {
            // Shown during retries when no message is up; the /3 matches maxReconnectAttempts.
            CenterPanel {
                Text("Reconnecting ${reconnectAttemptState.value}/3…", color = textWhite, fontSize = 18.sp)
            }
        }

        // Drawn last, so the question covers the controls and any panel.
        if (showStopDialog) {
            CenterPanel {
                Text("Stop playback?", color = textWhite, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(20.dp))
                val noFocus = remember { FocusRequester() }
                // Focus starts on No, so a quick center press keeps playing.
                LaunchedEffect(Unit) { runCatching { noFocus.requestFocus() } }
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    // Yes leaves through onBack.
                    Button(onClick = onBack, content = stopYesButtonContent)
                    Button(
                        onClick = { showStopDialog = false },
                        modifier = Modifier.focusRequester(noFocus),
                        content = stopNoButtonContent
                    )
                }
            }
        }
    }
}

@Composable
private fun CenterPanel(content: @Composable () -> Unit) {
    // A 60% black scrim over the whole screen with the card centred on it.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier
                .background(cardBg, RoundedCornerShape(16.dp))
                .padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) { content() }
    }
}

@Composable
private fun TrackDialog(
    title: String,
    listState: TvLazyListState,
    content: androidx.tv.foundation.lazy.list.TvLazyListScope.() -> Unit
) {
    // A right-aligned panel 360 dp wide, leaving the video visible on the left.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.CenterEnd) {
        Column(
            modifier = Modifier
                .padding(32.dp)
                .width(360.dp)
                .background(cardBg.copy(alpha = 0.95f), RoundedCornerShape(16.dp))
                .padding(20.dp)
        ) {
            Text(title, color = textWhite, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            // Height is capped at 320 dp; longer lists scroll, driven from the cursor by
            // scrollToSelectedRow.
            TvLazyColumn(
                modifier = Modifier.heightIn(max = 320.dp),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(4.dp),
                content = content
            )
        }
    }
}

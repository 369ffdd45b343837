/*
 * Composes the TV detail page for one on-demand title from the state flow of VodDetailsViewModel:
 * a left panel with back, poster, play, favorite and trailer cards, and a scrollable right panel
 * with metadata, plot and cast. While the state reports loading, only a spinner is shown; once
 * loading ends with a title, focus moves to the play card. Pressing play with a stored position
 * above zero opens a resume dialog, whose Resume button puts a playback item carrying that
 * position into PlaybackQueue and then calls onPlay with the stream URL and name. Trailer cards
 * hand a watch URL to outside apps through view intents.
 */
package com.tordevia.presentation.screens.vod

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.tordevia.R
import com.tordevia.domain.model.CastMember
import com.tordevia.domain.model.TrailerItem
import com.tordevia.domain.model.VodDetails
import com.tordevia.presentation.components.IboBackground
import com.tordevia.presentation.components.LoadingIndicator
import com.tordevia.presentation.player.PlaybackItem
import com.tordevia.presentation.player.PlaybackQueue
import com.tordevia.presentation.player.PlaybackType
import com.tordevia.presentation.theme.accentGold
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.cardBg
import com.tordevia.presentation.theme.cardBgLight
import com.tordevia.presentation.theme.darkCharcoal
import com.tordevia.presentation.theme.deepBlack
import com.tordevia.presentation.theme.textGray
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite
import kotlinx.coroutines.delay

/**
 * Entry point of the screen; onPlay receives the stream URL and the title name, in that order, and
 * onBack is wired straight to the back card.
 */
@Composable
fun VodDetailsScreen(
    onPlay: (String, String) -> Unit,
    onBack: () -> Unit,
    viewModel: VodDetailsViewModel = hiltViewModel(),
) {
    // Every value below is read from this one snapshot, so a new emission from the view model
    // recomposes the whole screen with consistent data.
    val state by viewModel.uiState.collectAsState()
    val vod = state.vod
    val tmdbCast = state.tmdbCast
    val tmdbOverview = state.tmdbOverview
    val trailers = state.trailers
    // The MutableState object is kept apart from the delegated var so the same instance can be
    // passed to PlayFromStartAction, while the var below gives short reads and writes of the same
    // flag inside this function.
    val showResumeDialogState = remember { mutableStateOf(false) }
    var showResumeDialog by showResumeDialogState

    val playFocusRequester = remember { FocusRequester() }
    // Keyed on isLoading, so the effect restarts each time loading flips; it asks for focus only
    // when loading has ended and a title exists, since the play card is not composed until then.
    LaunchedEffect(state.isLoading) {
        if (!state.isLoading && state.vod != null) {
            // The short wait of 150 ms gives the newly composed play card time to attach its focus
            // requester before focus is requested.
            delay(150)
            // Any exception from requestFocus is swallowed, so a card that is not yet attached
            // leaves focus where it is rather than crashing the screen.
            try {
                playFocusRequester.requestFocus()
            } catch (_: Exception) {
            }
        }
    }

    IboBackground {
        if (state.isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                LoadingIndicator()
            }
            // Leaving the content lambda early means neither panel nor the resume dialog is
            // composed while loading, so nothing can be clicked before the title arrives.
            return@IboBackground
        }

        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
        ) {
            // Left panel
            Column(
                modifier = Modifier
                    .width(320.dp)
                    .fillMaxHeight()
                    .background(
                        Brush.verticalGradient(listOf(darkCharcoal.copy(alpha = 0.6f), deepBlack)),
                        RoundedCornerShape(16.dp),
                    )
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Card(onClick = onBack) {
                    Row(
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = textWhite, modifier = Modifier.size(16.dp))
                        Spacer(Modifier.width(6.dp))
                        Text(stringResource(R.string.common_back), color = textWhite, fontSize = 13.sp)
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))

                // The poster box is drawn and clipped with the same 14 dp corner radius, so the
                // cropped image keeps the rounded outline of the background.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                        .background(cardBg, RoundedCornerShape(14.dp))
                        .clip(RoundedCornerShape(14.dp)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // With a null title the model is null and the description falls back to the
                    // literal text Poster.
                    AsyncImage(
                        model = vod?.posterUrl,
                        contentDescription = vod?.name ?: "Poster",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))

                // This card both starts playback and owns the focus requester used by the effect
                // above; clicks are ignored while vod is null.
                Card(
                    onClick = {
                        if (vod != null) {
                            val savedPos = state.savedPosition
                            // A stored position above zero opens the resume dialog instead of
                            // playing; zero or a negative value goes straight to
                            // PlayFromStartAction, which is built from the same arguments as the
                            // dialog's restart button and invoked at once.
                            if (savedPos > 0) {
                                showResumeDialog = true
                            } else {
                                PlayFromStartAction(vod, viewModel, onPlay, showResumeDialogState).invoke()
                            }
                        }
                    },
                    modifier = Modifier.focusRequester(playFocusRequester),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Icon(Icons.Outlined.PlayArrow, contentDescription = null, tint = textWhite, modifier = Modifier.size(20.dp))
                        Spacer(Modifier.width(8.dp))
                        // The label follows the same savedPosition test as the click handler, so
                        // the card reads Resume exactly when pressing it will open the dialog.
                        Text(
                            if (state.savedPosition > 0) "Resume" else stringResource(R.string.livetv_play),
                            color = textWhite, fontSize = 14.sp, fontWeight = FontWeight.SemiBold
                        )
                    }
                }

                Spacer(modifier = Modifier.height(10.dp))
                // The click only asks the view model to toggle; the heart icon changes when the
                // new favorite state comes back through uiState.
                Card(onClick = { viewModel.toggleFavorite() }) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                Brush.verticalGradient(listOf(cardBgLight, cardBg)),
                                RoundedCornerShape(8.dp),
                            )
                            .padding(vertical = 8.dp, horizontal = 14.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Comparing with true treats a missing title the same as one that is not a
                        // favorite, so the outline icon in white is shown.
                        val isFav = vod?.isFavorite == true
                        Icon(
                            imageVector = if (isFav) Icons.Default.Favorite else Icons.Outlined.FavoriteBorder,
                            contentDescription = "Favorite",
                            modifier = Modifier.size(16.dp),
                            tint = if (isFav) accentRed else textWhite,
                        )
                    }
                }

                // The trailer section and its leading spacer are skipped entirely when the list is
                // empty, so no empty Trailers heading appears.
                if (trailers.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(10.dp))
                    TrailersSection(trailers = trailers)
                }
            }

            Spacer(modifier = Modifier.width(24.dp))

            // Right panel
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(
                        Brush.verticalGradient(listOf(darkCharcoal.copy(alpha = 0.4f), deepBlack)),
                        RoundedCornerShape(16.dp),
                    )
                    .padding(20.dp)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = vod?.name ?: "Unknown",
                    color = textWhite,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(modifier = Modifier.height(10.dp))

                // Each InfoRow draws nothing for a null or blank value, so a missing field leaves
                // no gap in the list.
                InfoRow("Category", vod?.categoryName)
                InfoRow("Year", vod?.year)
                InfoRow("Rating", vod?.rating)
                InfoRow("Duration", vod?.duration)
                InfoRow("Genre", vod?.genre)
                InfoRow("Director", vod?.director)
                // ifBlank turns an empty or whitespace-only plot into null so the elvis falls back
                // to the overview from state; for example, a plot of a single space shows
                // tmdbOverview, while a non-blank plot wins even when an overview exists.
                val plot = vod?.plot?.ifBlank { null } ?: tmdbOverview
                // If both sources are null or blank, the plot text and its spacer are both left
                // out.
                if (!plot.isNullOrBlank()) {
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = plot,
                        color = textMuted,
                        fontSize = 12.sp,
                        maxLines = 5,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                if (tmdbCast.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(16.dp))
                    TmdbCastSection(cast = tmdbCast)
                }
            }
        }

        // Resume dialog
        if (showResumeDialog && vod != null) {
            val resumeButton = remember { FocusRequester() }
            val restartButton = remember { FocusRequester() }

            // Keyed on Unit, the effect runs once each time the dialog enters composition, putting
            // focus on Resume rather than on the cards behind the dim layer.
            LaunchedEffect(Unit) {
                try { resumeButton.requestFocus() } catch (_: Exception) {}
            }

            // The stored position is in milliseconds; for example 125000 gives 125 total seconds,
            // 2 minutes and 5 seconds, which the format with a two-digit seconds field renders as
            // 2:05.
            val savedPos = state.savedPosition
            val totalSeconds = savedPos / 1000
            // Minutes are not wrapped into hours, so 3725000 ms is shown as 62:05.
            val minutes = (totalSeconds / 60).toInt()
            val seconds = ((savedPos / 1000) % 60).toInt()
            val timeStr = "%d:%02d".format(minutes, seconds)

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.7f)),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    modifier = Modifier
                        .background(cardBg, RoundedCornerShape(16.dp))
                        .padding(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text("Resume Playback", color = textWhite, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Spacer(modifier = Modifier.height(8.dp))
                    Text("You stopped at $timeStr. Continue watching?", color = textGray, fontSize = 14.sp)
                    Spacer(modifier = Modifier.height(24.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        // The flag is cleared before the queue is set and onPlay is called, so the
                        // dialog is gone when the screen next recomposes.
                        Button(
                            onClick = {
                                showResumeDialog = false
                                // The queued item carries the resume position to the player.
                                PlaybackQueue.set(listOf(vodDetailsToPlaybackItem(vod, startPositionMs = state.savedPosition)), 0)
                                onPlay(vod.streamUrl, vod.name)
                            },
                            modifier = Modifier
                                .focusRequester(resumeButton)
                                .focusProperties { right = restartButton },
                        ) { Text("Resume") }
                        // The restart button reuses the same PlayFromStartAction built for the
                        // play card, so both paths start playback through one handler.
                        Button(
                            onClick = PlayFromStartAction(vod, viewModel, onPlay, showResumeDialogState),
                            modifier = Modifier
                                .focusRequester(restartButton)
                                .focusProperties(ContinueButtonFocusProperties(resumeButton)),
                        ) { Text("Start from Beginning") }
                    }
                }
            }
        }
    }
}

/**
 * Draws one label and value pair with the value cut to a single line; the return on a null or
 * blank value also skips the trailing 6 dp spacer.
 */
@Composable
private fun InfoRow(label: String, value: String?) {
    if (value.isNullOrBlank()) return
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(text = label, color = textMuted, fontSize = 12.sp)
        Text(
            text = value,
            color = textWhite,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
    Spacer(modifier = Modifier.height(6.dp))
}

/**
 * Lays the cast out in a horizontal lazy row under a Cast heading, one card per member with 14 dp
 * gaps; the caller only composes it for a non-empty list.
 */
@Composable
private fun TmdbCastSection(cast: List<CastMember>) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
        Text("Cast", color = textMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Spacer(modifier = Modifier.height(10.dp))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            items(cast) { member ->
                CastMemberCard(member = member)
            }
        }
    }
}

/**
 * Shows one cast member as a round 64 dp photo or initials, then the name and, if present, the
 * character name, all within a 74 dp column.
 */
@Composable
private fun CastMemberCard(member: CastMember) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.width(74.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(CircleShape)
                .background(cardBgLight, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // A null or blank photo URL takes the initials branch instead of starting an image
            // load.
            if (!member.profilePhotoUrl.isNullOrBlank()) {
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(member.profilePhotoUrl)
                        .size(128, 128)
                        .crossfade(true)
                        .build(),
                    contentDescription = member.name,
                    modifier = Modifier.fillMaxSize().clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // Initials are the first two characters of the name in upper case, not the first
                // letters of each word; for example a name of Ann Lee gives AN, and a one-letter
                // name gives just that letter.
                val initials = member.name.take(2).uppercase()
                Text(
                    text = initials,
                    color = accentGold,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = member.name,
            modifier = Modifier.fillMaxWidth(),
            color = textWhite,
            fontSize = 10.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
        )
        // The character line is only composed for a non-blank value, so members without a role
        // show their name alone.
        if (!member.character.isNullOrBlank()) {
            Text(
                text = member.character,
                modifier = Modifier.fillMaxWidth(),
                color = textMuted,
                fontSize = 9.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Lists trailers as clickable cards; a click builds a watch URL from the trailer key and tries to
 * open it in outside apps, first through each named package in order, then through any app that
 * can view the URL.
 */
@Composable
fun TrailersSection(trailers: List<TrailerItem>) {
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
        Text(
            text = "Trailers",
            color = textMuted,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(modifier = Modifier.height(10.dp))
        trailers.forEachIndexed { index, trailer ->
            Card(
                onClick = {
                    // Open trailer in YouTube app (or browser fallback)
                    val videoUrl = "https://www.youtube.com/watch?v=${trailer.youtubeKey}"
                    android.util.Log.d("TrailerPlayer", "Opening trailer: name=${trailer.name}, key=${trailer.youtubeKey}, url=$videoUrl")
                    val uri = android.net.Uri.parse(videoUrl)
                    var launched = false
                    for (pkg in listOf("com.google.android.youtube.tv", "com.google.android.youtube")) {
                        if (launched) break
                        // startActivity throws when no activity in the given package handles the
                        // intent, for example when that package is not installed; the exception is
                        // logged and the next package is tried.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                                setPackage(pkg)
                            }
                            context.startActivity(intent)
                            launched = true
                            android.util.Log.d("TrailerPlayer", "Launched with package: $pkg")
                        } catch (e: Exception) {
                            android.util.Log.w("TrailerPlayer", "Package $pkg not available: ${e.message}")
                        }
                    }
                    if (!launched) {
                        // Last resort: open in any app that can handle it (browser, etc.)
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            context.startActivity(intent)
                            android.util.Log.d("TrailerPlayer", "Launched with implicit intent (browser/any)")
                        } catch (e: Exception) {
                            android.util.Log.e("TrailerPlayer", "Failed to open trailer: ${e.message}")
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .background(cardBg, RoundedCornerShape(8.dp))
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.Outlined.PlayArrow,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = accentRed,
                    )
                    Spacer(Modifier.width(10.dp))
                    Text(
                        text = trailer.name,
                        color = textWhite,
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // Spacers go only between cards; for example with three trailers, indices 0 and 1 get
            // a spacer and the last card gets none.
            if (index < trailers.lastIndex) Spacer(modifier = Modifier.height(6.dp))
        }
    }
}

/**
 * Builds a VOD PlaybackItem from the details, passing arguments by position, so their order must
 * match the PlaybackItem constructor; startPositionMs defaults to zero, and the resume button
 * passes the saved position in milliseconds.
 */
internal fun vodDetailsToPlaybackItem(vod: VodDetails, startPositionMs: Long = 0L): PlaybackItem =
    PlaybackItem(vod.id, vod.name, vod.streamUrl, vod.posterUrl, PlaybackType.VOD, vod.isFavorite, startPositionMs)

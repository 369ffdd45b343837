/*
 * Renders a three-column TV details page for one series: a season picker, the episode list for the
 * chosen season, and a poster with title, year, description and cast. All data comes from
 * SeriesDetailsViewModel's uiState, and choosing a season calls selectSeason. Episode cards are
 * built by EpisodesListContent, which is given the same uiState and pending-episode state holders
 * this screen uses. Playing an episode goes through a resume check: when uiState.resumeCheckId
 * changes while an episode is pending, the screen either opens a Resume / Start from Beginning
 * dialog or fills PlaybackQueue with the episodes and calls onPlayEpisode. episodeLabel builds the
 * SxxEyy text used by EpisodeListItem, the dialog and the direct play path.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.ui.res.stringResource
import com.tordevia.R
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.tordevia.domain.model.CastMember
import com.tordevia.domain.model.SeriesEpisode
import com.tordevia.domain.model.SeriesItem
import com.tordevia.presentation.components.IboBackground
import com.tordevia.presentation.components.LoadingIndicator
import com.tordevia.presentation.player.PlaybackQueue
import com.tordevia.presentation.player.toPlaybackItem
import com.tordevia.presentation.screens.vod.TrailersSection
import com.tordevia.presentation.theme.AccentGold
import com.tordevia.presentation.theme.CardBg
import com.tordevia.presentation.theme.CardBgLight
import com.tordevia.presentation.theme.DarkCharcoal
import com.tordevia.presentation.theme.DeepBlack
import com.tordevia.presentation.theme.SurfaceDark
import com.tordevia.presentation.theme.TextGray
import com.tordevia.presentation.theme.TextMuted
import com.tordevia.presentation.theme.TextWhite
import kotlinx.coroutines.delay

@Composable
fun SeriesDetailsScreen(
    onPlayEpisode: (url: String, episodeTitle: String) -> Unit,
    onBack: () -> Unit,
    viewModel: SeriesDetailsViewModel = hiltViewModel(),
) {
    // The State object is kept next to the delegated value so helpers can receive the holder
    // itself rather than the value this composition captured.
    val uiStateState = viewModel.uiState.collectAsState()
    val uiState by uiStateState
    val series = uiState.series

    // Both the dialog flag and the pending episode are remembered, so they survive recomposition
    // but not leaving the screen. Their MutableState holders are passed to helpers, so code
    // outside this function can also change them.
    val showResumeDialogState = remember { mutableStateOf(false) }
    var showResumeDialog by showResumeDialogState
    // This is the episode the user asked to play while the view model's resume check runs. The
    // resume effect below reads it and clears it after direct playback.
    val pendingPlayEpisodeState = remember { mutableStateOf<SeriesEpisode?>(null) }
    var pendingPlayEpisode by pendingPlayEpisodeState
    // This requester is handed to EpisodesListContent, which decides which card it is attached to.
    val episodeFocusRequester = remember { FocusRequester() }

    // Auto-focus first episode card when episodes load
    LaunchedEffect(uiState.episodes) {
        if (uiState.episodes.isNotEmpty()) {
            // The delay gives the TvLazyColumn time to compose the card that owns the requester
            // before focus is requested.
            delay(150)
            // requestFocus throws if the requester is not attached to any composed node yet. That
            // failure is swallowed, so focus simply stays where it was.
            try { episodeFocusRequester.requestFocus() } catch (_: Exception) {}
        }
    }

    // Check resume when resumeCheckId changes (newly checked episode)
    LaunchedEffect(uiState.resumeCheckId) {
        // Zero is treated as "no check has run yet", so the first composition does nothing here.
        if (uiState.resumeCheckId == 0) return@LaunchedEffect
        // Without a pending episode, a changed id is ignored. A check result that arrives after
        // the pending episode was cleared therefore starts nothing.
        val ep = pendingPlayEpisode ?: return@LaunchedEffect

        val resumeEp = uiState.resumeEpisode
        // The dialog opens only when the resume result belongs to this very episode and has a
        // positive position. A result for a different episode falls through to immediate playback.
        if (resumeEp != null && uiState.resumePosition > 0 && resumeEp.id == ep.id) {
            showResumeDialog = true
        } else if (series != null) {
            // No resume position for THIS episode → play immediately
            val items = uiState.episodes.map { it.toPlaybackItem(series) }
            // Example: episode ids 11, 12 and 13 with pending id 12 give index 1. An id missing
            // from the current list gives -1, which coerceAtLeast turns into 0, so the queue
            // starts at the first episode while onPlayEpisode still gets the pending episode's own
            // URL.
            val index = uiState.episodes.indexOfFirst { it.id == ep.id }
            PlaybackQueue.set(items, index.coerceAtLeast(0))
            onPlayEpisode(ep.streamUrl, episodeLabel(ep))
            // The pending episode is cleared only on this path. When series is null, neither
            // branch runs and the episode stays pending until resumeCheckId changes again.
            pendingPlayEpisode = null
        }
    }

    IboBackground {
        // While loading, only a centred spinner is shown. The columns and the resume dialog are
        // composed only after loading ends, so a dialog flag set during loading stays invisible
        // until then.
        if (uiState.isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                LoadingIndicator()
            }
        } else {
            // The seasons column is fixed at 180 dp and the episodes column at 300 dp. The info
            // column takes the remaining width through weight.
            Row(modifier = Modifier.fillMaxSize()) {
                // --- Column 1: Seasons ---
                Column(
                    modifier = Modifier
                        .width(180.dp)
                        .fillMaxHeight()
                        .background(
                            Brush.verticalGradient(
                                listOf(DarkCharcoal.copy(alpha = 0.9f), DeepBlack)
                            )
                        )
                        .padding(top = 16.dp),
                ) {
                    // Header
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Card(onClick = onBack) {
                            Row(
                                modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = TextWhite, modifier = Modifier.size(16.dp))
                                Spacer(Modifier.width(6.dp))
                                Text(stringResource(R.string.common_back), color = TextWhite, fontSize = 13.sp)
                            }
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        Text("Seasons", color = TextWhite, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    }
                    Spacer(modifier = Modifier.height(8.dp))

                    // Trailer section
                    if (uiState.trailers.isNotEmpty()) {
                        Column(modifier = Modifier.padding(horizontal = 8.dp)) {
                            TrailersSection(trailers = uiState.trailers)
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                    }

                    // weight(1f) lets the season list fill whatever height is left below the
                    // header and the optional trailers, and scroll inside it.
                    TvLazyColumn(
                        modifier = Modifier.weight(1f),
                        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        // Seasons are rendered by index. A click hands that season value to
                        // selectSeason, and the highlight compares it with uiState.selectedSeason
                        // by equality, so the chosen season gets a gold background with dark bold
                        // text.
                        items(uiState.seasons.size) { index ->
                            val season = uiState.seasons[index]

                            Card(
                                onClick = {
                                    viewModel.selectSeason(season)
                                },
                                modifier = Modifier.fillMaxWidth(),
                            ) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .background(
                                            if (season == uiState.selectedSeason) {
                                                AccentGold.copy(alpha = 0.9f)
                                            } else {
                                                CardBg.copy(alpha = 0.7f)
                                            },
                                            RoundedCornerShape(8.dp)
                                        )
                                        .padding(horizontal = 12.dp, vertical = 10.dp),
                                    contentAlignment = Alignment.CenterStart,
                                ) {
                                    Text(
                                        text = "Season $season",
                                        color = if (season == uiState.selectedSeason) DeepBlack else TextWhite,
                                        fontSize = 14.sp,
                                        fontWeight = if (season == uiState.selectedSeason) FontWeight.Bold else FontWeight.Normal,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                }
                            }
                        }
                    }
                }

                // --- Column 2: Episodes ---
                Column(
                    modifier = Modifier
                        .width(300.dp)
                        .fillMaxHeight()
                        .background(SurfaceDark.copy(alpha = 0.5f))
                ) {
                    // Header: episode count
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(CardBg.copy(alpha = 0.5f))
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // This counts uiState.episodes as they stand, so with no episodes the
                        // header reads "0 episodes" above the empty-state message.
                        Text("${uiState.episodes.size} episodes", color = TextMuted, fontSize = 14.sp)
                    }

                    if (uiState.episodes.isEmpty()) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(
                                text = "No episodes found",
                                color = TextMuted,
                                fontSize = 14.sp,
                            )
                        }
                    } else {
                        // The list body comes from EpisodesListContent, which gets the State
                        // holders plus the focus requester and view model. That is how it can
                        // reach the pending-episode state the resume effect reads.
                        TvLazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(8.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                            content = EpisodesListContent(
                                uiStateState, episodeFocusRequester, series, viewModel, pendingPlayEpisodeState
                            )
                        )
                    }
                }

                // --- Column 3: Series poster/info ---
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .background(
                            Brush.verticalGradient(
                                listOf(DarkCharcoal.copy(alpha = 0.6f), DeepBlack)
                            )
                        )
                        .padding(20.dp)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Nothing is drawn in the info column until the series itself is loaded, even
                    // when seasons and episodes are already present.
                    if (series != null) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(200.dp)
                                .background(CardBg, RoundedCornerShape(14.dp))
                                .clip(RoundedCornerShape(14.dp)),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // The poster is cropped to fill a 200 dp-high box. The clip after the
                            // background rounds the image corners to match.
                            AsyncImage(
                                model = series.posterUrl,
                                contentDescription = series.name,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop,
                            )
                        }

                        Spacer(modifier = Modifier.height(16.dp))

                        Text(
                            text = series.name,
                            color = TextWhite,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )

                        // The year line and its spacer appear only when the year is neither null
                        // nor blank.
                        series.year.let { year ->
                            if (!year.isNullOrBlank()) {
                                Spacer(modifier = Modifier.height(6.dp))
                                Text(year, color = TextMuted, fontSize = 12.sp)
                            }
                        }

                        // The series plot wins when it is not blank; otherwise the TMDB overview
                        // is used, so a plot of only spaces also falls back. Either text is capped
                        // at five lines.
                        val description = series.plot?.takeIf { it.isNotBlank() }
                            ?: uiState.tmdbOverview
                        if (!description.isNullOrBlank()) {
                            Spacer(modifier = Modifier.height(12.dp))
                            Text(
                                text = description,
                                color = TextMuted,
                                fontSize = 12.sp,
                                maxLines = 5,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }

                        // Cast section (from TMDB)
                        if (uiState.tmdbCast.isNotEmpty()) {
                            Spacer(modifier = Modifier.height(16.dp))
                            SeriesCastSection(cast = uiState.tmdbCast)
                        }
                    }
                }
            }

            // --- Resume Dialog ---
            val resumeEp = uiState.resumeEpisode
            // All three conditions must hold. If resumeEpisode becomes null, the dialog disappears
            // even though showResumeDialog stays true.
            if (showResumeDialog && resumeEp != null && series != null) {
                // These requesters and the focus effect sit inside the condition, so they are
                // created fresh each time the dialog appears, and the effect runs once per
                // appearance.
                val resumeFocus = remember { FocusRequester() }
                val restartFocus = remember { FocusRequester() }

                LaunchedEffect(Unit) {
                    try { requestContinueFocus(resumeFocus) } catch (_: Exception) {}
                }

                val remainingMs = uiState.resumePosition
                // resumePosition is in milliseconds. For example, 754321 ms gives 754 s, which is
                // 12 minutes and 34 seconds, shown as 12:34. Hours are not split out, so 3723000
                // ms prints as 62:03.
                val totalSeconds = remainingMs / 1000
                val minutes = (totalSeconds / 60).toInt()
                val seconds = (totalSeconds % 60).toInt()
                // String.format without a locale argument formats the digits with the device's
                // default locale.
                val remainingStr = String.format("%d:%02d", minutes, seconds)

                // This box covers its parent's full size with black at 70% alpha behind the
                // centred dialog card.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.7f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(
                        modifier = Modifier
                            .background(CardBg, RoundedCornerShape(16.dp))
                            .padding(32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = "Resume Episode",
                            color = TextWhite,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // The first line is the resume episode's label and the second is the
                        // stored position.
                        Text(
                            text = "${episodeLabel(resumeEp)}\nStopped at $remainingStr. Continue?",
                            color = TextGray,
                            fontSize = 14.sp,
                        )
                        Spacer(modifier = Modifier.height(24.dp))
                        // Both buttons get the same inputs: view model, play callback, resume
                        // episode, dialog flag holder, uiState holder, series and pending-episode
                        // holder. PlayEpisodeResume and PlayEpisodeRestart turn these into the
                        // click handlers.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Focus only moves between the two buttons.
                            Button(
                                onClick = PlayEpisodeResume(
                                    viewModel, onPlayEpisode, resumeEp, showResumeDialogState, uiStateState, series,
                                    pendingPlayEpisodeState
                                ),
                                modifier = Modifier
                                    .focusRequester(resumeFocus)
                                    .focusProperties(FocusAllToRestart(restartFocus)),
                            ) { Text("Resume", modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) }
                            // This button's focus properties point back at the Resume requester,
                            // mirroring the Resume button, which points at this one.
                            Button(
                                onClick = PlayEpisodeRestart(
                                    viewModel, onPlayEpisode, resumeEp, showResumeDialogState, uiStateState, series,
                                    pendingPlayEpisodeState
                                ),
                                modifier = Modifier
                                    .focusRequester(restartFocus)
                                    .focusProperties(FocusAllToContinue(resumeFocus)),
                            ) { Text("Start from Beginning", modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one episode card showing episodeLabel, cut to one line with an ellipsis and taking the
 * row's remaining width. The optional focus requester is attached only when a caller passes one,
 * so a single card can be made the focus target while the others get a plain modifier.
 */
@Composable
internal fun EpisodeListItem(
    episode: SeriesEpisode,
    focusRequester: FocusRequester? = null,
    onClick: () -> Unit,
) {
    Card(
        onClick = onClick,
        modifier = (if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .fillMaxWidth(),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(CardBg.copy(alpha = 0.8f), RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp, vertical = 10.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = episodeLabel(episode),
                    color = TextWhite,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

// --- Cast section for series details ---
@Composable
private fun SeriesCastSection(cast: List<CastMember>) {
    // Shows a "Cast" heading over a horizontally scrolling row of member cards, built by index in
    // the list's own order. The screen calls it only with a non-empty list.
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            text = "Cast",
            color = TextMuted,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(modifier = Modifier.height(10.dp))

        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            items(cast.size) { index ->
                SeriesCastMemberCard(member = cast[index])
            }
        }
    }
}

/**
 * Builds a 68 dp-wide column: a 58 dp circle with the profile photo or a text fallback, then the
 * name and, when present, the character, each on one centred line.
 */
@Composable
internal fun SeriesCastMemberCard(member: CastMember) {
    val context = LocalContext.current

    Column(
        modifier = Modifier.width(68.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Profile photo or initials fallback
        Box(
            modifier = Modifier
                .size(58.dp)
                .clip(CircleShape)
                .background(CardBgLight, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            if (!member.profilePhotoUrl.isNullOrBlank()) {
                // The decode size of 116 by 116 pixels is twice the 58 dp circle, which matches a
                // 2x screen density. Crossfade fades the photo in over the light circle
                // background.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(member.profilePhotoUrl)
                        .size(116, 116)
                        .crossfade(true)
                        .build(),
                    contentDescription = member.name,
                    modifier = Modifier.fillMaxSize().clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // This takes the first two characters of the whole name, not one letter per word:
                // "john smith" gives "JO". A one-letter name gives one letter, and an empty name
                // shows nothing.
                val initials = member.name.take(2).uppercase()
                Text(
                    text = initials,
                    color = AccentGold,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        Spacer(modifier = Modifier.height(5.dp))

        Text(
            text = member.name,
            color = TextWhite,
            fontSize = 9.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )

        // The character line is left out entirely when null or blank, so cards can differ in
        // height. The LazyRow aligns them at the top by default.
        if (!member.character.isNullOrBlank()) {
            Text(
                text = member.character,
                color = TextMuted,
                fontSize = 8.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

// --- Helper ---
internal fun episodeLabel(episode: SeriesEpisode): String {
    // Both numbers must be positive to get the prefix. For example, season 1, episode 5, "Pilot"
    // gives "S01E05  Pilot" with two spaces, while season 0 or episode 0 returns just the title.
    // Numbers of 100 or more print all their digits, as in S01E120.
    return if (episode.season > 0 && episode.episodeNum > 0) {
        "S%02dE%02d  %s".format(episode.season, episode.episodeNum, episode.title)
    } else episode.title
}

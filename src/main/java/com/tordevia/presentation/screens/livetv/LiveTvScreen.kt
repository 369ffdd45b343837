/*
 * Builds the live TV screen as three panes: a category sidebar, a channel list and a preview panel
 * with an embedded player and programme guide. The view model's uiState is collected into Compose
 * state, and choosing a category marks it pending so that the channels effect scrolls the list to
 * the top and focuses the first row once that category's channels arrive. The same effect keeps
 * selectedChannel in step with each new channel list, and a second effect, keyed on the selected
 * stream URL, loads or stops the preview player, which is released when the screen leaves
 * composition. ChannelListItem draws one channel row whose look combines focus and selection, and
 * the small helpers classify category names and wrap State reads and writes.
 */
package com.tordevia.presentation.screens.livetv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.rememberTvLazyListState
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ListItem
import androidx.tv.material3.ListItemDefaults
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.tordevia.R
import com.tordevia.domain.model.Channel
import com.tordevia.domain.model.EpgProgram
import com.tordevia.presentation.components.IboBackground
import com.tordevia.presentation.components.IboSection
import com.tordevia.presentation.components.IboTopNav
import com.tordevia.presentation.components.LoadingIndicator
import com.tordevia.presentation.theme.*
import com.tordevia.presentation.theme.accentGold
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft
import com.tordevia.presentation.theme.cardBg
import com.tordevia.presentation.theme.greenOnline
import com.tordevia.presentation.theme.textMuted
import com.tordevia.presentation.theme.textWhite
import kotlinx.coroutines.delay

@Composable
fun LiveTvScreen(
    onNavigateHome: () -> Unit,
    onNavigateVod: () -> Unit,
    onNavigateSeries: () -> Unit,
    onNavigateSearch: () -> Unit,
    onPlayChannel: (streamUrl: String, title: String) -> Unit,
    onBack: () -> Unit,
    viewModel: LiveTvViewModel = hiltViewModel()
) {
    // The State object itself, not its value, is handed to the helper composables and builders, so
    // they read the current uiState when they run rather than a copy taken at this composition.
    val uiStateState = viewModel.uiState.collectAsState()
    val uiState by uiStateState
    // Selection is local UI state, held in a remember block rather than rememberSaveable, so it
    // starts as null whenever this screen enters composition. The MutableState is passed to the
    // channel list builder so rows there can change it, and changes feed the preview effect below.
    val selectedChannelState = remember { mutableStateOf<Channel?>(null) }
    var selectedChannel by selectedChannelState
    val context = LocalContext.current
    val channelListState = rememberTvLazyListState()
    // Attached to the favorites entry when favorites are shown and passed to every other sidebar
    // item; the channel column's focusProperties sends D-pad left to it, so leaving the list
    // returns to the active category rather than the nearest sidebar row.
    val selectedCategoryFocusRequester = remember { FocusRequester() }
    // Handed to the channel list builder for its first row; the channels effect calls requestFocus
    // on it after a category change.
    val firstChannelFocusRequester = remember { FocusRequester() }
    // One-shot marker: holds the id of the category whose list should take focus once its channels
    // load, and is cleared after that attempt.
    var pendingAutoFocusCategoryId by remember { mutableStateOf<Long?>(null) }

    // One player is created per screen instance; remember keeps it across recompositions, and
    // playWhenReady means it starts on its own as soon as a prepared item is ready.
    val previewPlayer = remember {
        ExoPlayer.Builder(context).build().apply {
            volume = 1f
            playWhenReady = true
        }
    }

    // Runs when the category or the favorites flag changes. Choosing category 7 sets the marker to
    // 7; switching to favorites leaves the marker as it was, but the channels effect ignores it
    // while favorites are shown.
    LaunchedEffect(uiState.selectedCategoryId, uiState.showFavorites) {
        if (!uiState.showFavorites && uiState.selectedCategoryId != null) {
            pendingAutoFocusCategoryId = uiState.selectedCategoryId
        }
    }

    // Restarts whenever the channel list value changes, and reconciles the selection before any
    // auto-focus, so the preview never points at a channel that is no longer listed.
    LaunchedEffect(uiState.channels) {
        // The early return also skips the auto-focus block, so a pending category keeps its marker
        // until a non-empty list arrives for it.
        if (uiState.channels.isEmpty()) {
            selectedChannel = null
            return@LaunchedEffect
        }
        val current = selectedChannel
        if (current != null) {
            // Matching is by id, not equality: a copy of channel 42 with any field changed is
            // found by id but differs from the held object, so it replaces the selection and the
            // preview shows the new fields; if id 42 is gone, the selection is cleared, which
            // stops the preview.
            val updated = uiState.channels.find { it.id == current.id }
            if (updated != null && updated != current) {
                selectedChannel = updated
            } else if (updated == null) {
                selectedChannel = null
            }
        }

        // Focus moves only when the marker equals the currently selected category, so a list shown
        // for some other selection never pulls focus into the channel column.
        if (!uiState.showFavorites && pendingAutoFocusCategoryId != null &&
            pendingAutoFocusCategoryId == uiState.selectedCategoryId
        ) {
            // Scrolling to index 0 first brings the first row into composition so its
            // FocusRequester can be attached, and the 150 ms pause gives the list time to lay out
            // before focus is requested.
            channelListState.scrollToItem(0)
            delay(150)
            // requestFocus throws when the requester is not attached to a composed node; the
            // exception is swallowed, and the marker is cleared either way, so a failed attempt is
            // not retried.
            try {
                firstChannelFocusRequester.requestFocus()
            } catch (_: Exception) {}
            pendingAutoFocusCategoryId = null
        }
    }

    // Keyed on the URL only, so swapping in an updated copy of the same channel does not restart
    // the stream; a null or blank URL stops playback and empties the playlist, so the last stream
    // does not keep playing.
    LaunchedEffect(selectedChannel?.streamUrl) {
        val url = selectedChannel?.streamUrl
        if (!url.isNullOrBlank()) {
            // setMediaItem replaces whatever was loaded, so moving between channels switches the
            // preview instead of queuing streams.
            previewPlayer.setMediaItem(MediaItem.fromUri(url))
            previewPlayer.prepare()
            previewPlayer.playWhenReady = true
        } else {
            previewPlayer.stop()
            previewPlayer.clearMediaItems()
        }
    }

    // Runs once for the screen's lifetime; release frees the decoder and network resources, and
    // the released player is never used again because it belongs to this screen instance only.
    DisposableEffect(Unit) {
        onDispose { previewPlayer.release() }
    }

    IboBackground {
        Column(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp)) {
                // Live is the current section, so its own entry does nothing
                IboTopNav(
                    IboSection.LIVE,
                    onNavigateHome,
                    {},
                    onNavigateVod,
                    onNavigateSeries,
                    onNavigateSearch,
                    Modifier.fillMaxWidth()
                )
            }

            // The sidebar has a fixed width of 200 dp and the preview a fixed width of 420 dp; the
            // channel column takes whatever width remains through weight(1f).
            Row(modifier = Modifier.fillMaxSize()) {
                // ── Category sidebar ──────────────────────────────────────────
                Column(
                    modifier = Modifier
                        .width(200.dp)
                        .fillMaxHeight()
                        .background(
                            Brush.verticalGradient(
                                listOf(darkCharcoal.copy(alpha = 0.85f), deepBlack)
                            )
                        )
                        .padding(top = 16.dp)
                ) {
                    // Every container colour is transparent, so focus and selection in the sidebar
                    // show only as muted text turning white, together with the bold weight set on
                    // selected entries.
                    val itemColors = ListItemDefaults.colors(
                        containerColor                = Color.Transparent,
                        contentColor                  = textMuted,
                        focusedContainerColor         = Color.Transparent,
                        focusedContentColor           = textWhite,
                        pressedContainerColor         = Color.Transparent,
                        pressedContentColor           = textWhite,
                        selectedContainerColor        = Color.Transparent,
                        selectedContentColor          = textWhite,
                        focusedSelectedContainerColor = Color.Transparent,
                        focusedSelectedContentColor   = textWhite
                    )
                    // Header row holding a back button and the categories title.
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The back card's only content is the chevron glyph; pressing it calls
                        // onBack.
                        Card(
                            onClick = onBack,
                            modifier = Modifier,
                            content = {
                                Row(
                                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Center
                                ) {
                                    Text("‹", color = textWhite, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
                                }
                            }
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(stringResource(R.string.livetv_categories), color = textWhite, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // The view model already lists the Arabic categories first, Morocco first
                    // among them; the rest follow in their given order.
                    val arCategories = uiState.categories.filter { isArCategoryName(it.name) }
                    val otherCategories = uiState.categories.filterNot { isArCategoryName(it.name) }

                    // Sidebar order is all channels, favorites, Arabic categories, then the rest;
                    // weight(1f) lets the list fill the height under the header.
                    TvLazyColumn(
                        modifier = Modifier.weight(1f),
                        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp)
                    ) {
                        item { AllChannelsItem(uiStateState, viewModel, selectedCategoryFocusRequester, itemColors) }
                        item {
                            // The favorites entry takes selectedCategoryFocusRequester only while
                            // favorites are shown, so D-pad left from the channel list lands here
                            // in that mode.
                            ListItem(
                                selected = uiState.showFavorites,
                                onClick = { viewModel.selectFavorites() },
                                headlineContent = {
                                    Text(
                                        stringResource(R.string.categories_favorites), fontSize = 13.sp,
                                        fontWeight = if (uiState.showFavorites) FontWeight.Bold else FontWeight.Normal
                                    )
                                },
                                modifier = Modifier.fillMaxWidth()
                                    .then(if (uiState.showFavorites) Modifier.focusRequester(selectedCategoryFocusRequester) else Modifier),
                                colors = itemColors
                            )
                        }
                        // Lazy list keys must be unique across the whole column, including the
                        // second items block below, or the list throws at runtime.
                        items(
                            count = arCategories.size,
                            key = CategoryItemKey(CategoryIdKey, arCategories),
                            contentType = CategoryItemContentType(NullContentType, arCategories)
                        ) { index ->
                            CategoryItemContent(arCategories, index, selectedCategoryFocusRequester, itemColors, uiStateState, viewModel)
                        }
                        // The remaining categories, in the order the view model gave them.
                        items(
                            count = otherCategories.size,
                            key = OtherCategoryItemKey(CategoryIdSelector, otherCategories),
                            contentType = OtherCategoryItemContentType(NullContentType, otherCategories)
                        ) { index ->
                            OtherCategoryItemContent(
                                otherCategories, index, selectedCategoryFocusRequester, itemColors, uiStateState, viewModel
                            )
                        }
                    }
                }

                // ── Channel list ──────────────────────────────────────────────
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .background(surfaceDark.copy(alpha = 0.5f))
                        .focusProperties { left = selectedCategoryFocusRequester }
                        .focusGroup()
                ) {
                    // Header showing the size of the current channel list, so it reads zero when
                    // the list is empty.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(cardBg.copy(alpha = 0.35f))
                            .padding(horizontal = 16.dp, vertical = 12.dp)
                    ) {
                        Text(
                            stringResource(R.string.livetv_channels_count_header, uiState.channels.size),
                            color = textMuted,
                            fontSize = 14.sp
                        )
                    }
                    // While loading, a spinner replaces the list. channelListState is hoisted to
                    // the screen, so the scroll position is kept when the list comes back.
                    if (uiState.isLoading) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { LoadingIndicator() }
                    } else {
                        // Rows are emitted by ChannelItemsBuilder, which receives the selection
                        // state, the first-row focus requester and the play callback.
                        TvLazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = channelListState,
                            contentPadding = PaddingValues(8.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                            content = ChannelItemsBuilder(
                                uiStateState, firstChannelFocusRequester, selectedChannelState, onPlayChannel, viewModel
                            )
                        )
                    }
                }

                // ── Preview panel ─────────────────────────────────────────────
                Column(
                    modifier = Modifier
                        .width(420.dp)
                        .fillMaxHeight()
                        .background(
                            Brush.verticalGradient(listOf(darkCharcoal.copy(alpha = 0.55f), deepBlack))
                        )
                        .padding(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // The panel shows the selected channel's preview, details, guide and actions,
                    // or the placeholder text when nothing is selected.
                    selectedChannel?.let { channel ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(220.dp)
                                .background(cardBg, RoundedCornerShape(14.dp))
                                .border(1.dp, accentRed.copy(alpha = 0.4f), RoundedCornerShape(14.dp))
                                .clip(RoundedCornerShape(14.dp))
                        ) {
                            // AndroidView calls its factory once, when the node enters
                            // composition, so the same previewPlayer stays bound to the view while
                            // the selected stream changes.
                            AndroidView(
                                factory = PreviewPlayerFactory(previewPlayer),
                                modifier = Modifier.fillMaxSize()
                            )
                            // Box draws its children in order, so this badge, declared after the
                            // player view, sits on top of the video in the top-left corner.
                            Box(
                                modifier = Modifier
                                    .align(Alignment.TopStart)
                                    .padding(10.dp)
                                    .background(accentRed, RoundedCornerShape(6.dp))
                                    .padding(horizontal = 8.dp, vertical = 3.dp)
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Box(modifier = Modifier.size(6.dp).background(Color.White, CircleShape))
                                    Spacer(modifier = Modifier.width(4.dp))
                                    Text("LIVE", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.ExtraBold)
                                }
                            }
                        }

                        Spacer(modifier = Modifier.height(14.dp))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                // Long channel names wrap to at most two lines before they are
                                // ellipsized.
                                Text(
                                    channel.name,
                                    color = textWhite,
                                    fontSize = 17.sp,
                                    fontWeight = FontWeight.Bold,
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis
                                )
                                // The category line and its spacer are left out when the category
                                // name is blank.
                                if (channel.categoryName.isNotBlank()) {
                                    Spacer(modifier = Modifier.height(3.dp))
                                    Text(
                                        channel.categoryName,
                                        color = textMuted,
                                        fontSize = 11.sp,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                            }
                            // The logo box appears only when a logo URL exists. Decoding at a
                            // fixed 88 by 88 pixels bounds the bitmap size whatever the source
                            // image is.
                            if (!channel.logoUrl.isNullOrBlank()) {
                                Spacer(modifier = Modifier.width(10.dp))
                                Box(
                                    modifier = Modifier
                                        .size(44.dp)
                                        .background(cardBg, RoundedCornerShape(10.dp))
                                        .padding(4.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    AsyncImage(
                                        model = ImageRequest.Builder(LocalContext.current)
                                            .data(channel.logoUrl)
                                            .size(88, 88)
                                            .crossfade(true)
                                            .build(),
                                        contentDescription = channel.name,
                                        modifier = Modifier.fillMaxSize(),
                                        contentScale = ContentScale.Fit
                                    )
                                }
                            }
                        }

                        Spacer(modifier = Modifier.height(12.dp))

                        // EPG panel
                        val epgPrograms = uiState.epgPrograms
                        // Programmes render in the order held in uiState; any programme whose
                        // isNowPlaying is false is styled and labelled NEXT, however many there
                        // are.
                        if (epgPrograms.isNotEmpty()) {
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                epgPrograms.forEach { program: EpgProgram ->
                                    val isNow = program.isNowPlaying
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .background(
                                                if (isNow) Brush.horizontalGradient(
                                                    listOf(mediumCrimson.copy(alpha = 0.7f), cardBg.copy(alpha = 0.9f))
                                                ) else Brush.horizontalGradient(
                                                    listOf(cardBgLight, cardBg)
                                                ),
                                                RoundedCornerShape(10.dp)
                                            )
                                            .then(
                                                if (isNow) Modifier.border(1.dp, accentRed.copy(alpha = 0.35f), RoundedCornerShape(10.dp))
                                                else Modifier.border(1.dp, cardBgLight, RoundedCornerShape(10.dp))
                                            )
                                            .padding(horizontal = 12.dp, vertical = 9.dp)
                                    ) {
                                        Column {
                                            Row(
                                                modifier = Modifier.fillMaxWidth(),
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                Box(
                                                    modifier = Modifier
                                                        .background(
                                                            if (isNow) accentRed else accentGold.copy(alpha = 0.25f),
                                                            RoundedCornerShape(4.dp)
                                                        )
                                                        .padding(horizontal = 6.dp, vertical = 2.dp)
                                                ) {
                                                    Text(
                                                        if (isNow) "NOW" else "NEXT",
                                                        color = if (isNow) Color.White else accentGold,
                                                        fontSize = 9.sp,
                                                        fontWeight = FontWeight.ExtraBold
                                                    )
                                                }
                                                Spacer(modifier = Modifier.width(8.dp))
                                                Text(
                                                    program.title,
                                                    color = if (isNow) textWhite else textMuted,
                                                    fontSize = 12.sp,
                                                    fontWeight = if (isNow) FontWeight.SemiBold else FontWeight.Normal,
                                                    maxLines = 1,
                                                    overflow = TextOverflow.Ellipsis,
                                                    modifier = Modifier.weight(1f)
                                                )
                                                // The time range is shown only when both ends are
                                                // present, joined by an en dash, for example
                                                // 20:00–21:00.
                                                if (program.startTime.isNotBlank() && program.endTime.isNotBlank()) {
                                                    Spacer(modifier = Modifier.width(6.dp))
                                                    Text(
                                                        program.startTime + "–" + program.endTime,
                                                        color = textMuted,
                                                        fontSize = 10.sp
                                                    )
                                                }
                                            }
                                            // The progress bar appears only for the playing
                                            // programme and only above zero; fillMaxWidth takes
                                            // the fraction of the track width, so 0.25 fills a
                                            // quarter of it.
                                            if (isNow && program.progressFraction > 0f) {
                                                Spacer(modifier = Modifier.height(6.dp))
                                                Box(modifier = Modifier.fillMaxWidth().height(3.dp).background(cardBgLight, RoundedCornerShape(2.dp))) {
                                                    Box(
                                                        modifier = Modifier
                                                            .fillMaxWidth(program.progressFraction)
                                                            .height(3.dp)
                                                            .background(
                                                                Brush.horizontalGradient(listOf(accentRed, accentGold.copy(alpha = 0.8f))),
                                                                RoundedCornerShape(2.dp)
                                                            )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The gap under the guide is larger when the guide is shown and
                            // smaller when it is not, so the action row stays close to the channel
                            // details.
                            Spacer(modifier = Modifier.height(14.dp))
                        } else {
                            Spacer(modifier = Modifier.height(4.dp))
                        }

                        // The play card takes the free width through weight(1f), while the
                        // favorite card keeps the size of its content.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Queues the list and plays the same stream as a second click on the
                            // selected row.
                            Card(
                                onClick = PlayChannelAction(onPlayChannel, channel, uiStateState),
                                modifier = Modifier.weight(1f),
                                content = {
                                    Row(
                                        modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.Center
                                    ) {
                                        Text("▶  ", color = textWhite, fontSize = 12.sp)
                                        Text(stringResource(R.string.livetv_play), color = textWhite, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                                    }
                                }
                            )
                            // The updated channel returns through uiState.channels. The channels
                            // effect then swaps it into selectedChannel, which refreshes the heart.
                            Card(
                                onClick = ToggleFavoriteAction(viewModel, channel),
                                content = { FavoriteBadge(channel) }
                            )
                        }
                    } ?: run {
                        // Shown whenever selectedChannel is null, including after the channels
                        // effect clears the selection because the list emptied or the channel
                        // disappeared.
                        Text("Select a channel", color = textMuted, fontSize = 16.sp)
                    }
                }
            }
        }
    }
}

/**
 * Draws one channel row as a Card that handles click and long press. Focus is copied into local
 * state through onFocusChanged, so the background and border can combine it with isSelected into
 * four looks, and onFocus fires each time the row gains focus. An optional FocusRequester lets the
 * caller move focus to this row.
 */
@Composable
internal fun ChannelListItem(
    channel: Channel,
    isSelected: Boolean,
    focusRequester: FocusRequester? = null,
    onClick: () -> Unit,
    onFocus: () -> Unit = {},
    onLongPress: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Kept per row; writing it through setFocusedValue recomposes the row with the new look.
    val focused = remember { mutableStateOf(false) }
    // The caller's modifier, with the optional requester, comes before fillMaxWidth and
    // onFocusChanged, so the requester and the focus listener act on the same card node.
    val baseModifier = modifier.then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)

    Card(
        onClick = onClick,
        onLongClick = onLongPress,
        modifier = baseModifier
            .fillMaxWidth()
            .onFocusChanged {
                // onFocusChanged fires on both gain and loss, which keeps the local state
                // accurate, while onFocus is called only on gain.
                focused.setFocusedValue(it.isFocused)
                if (it.isFocused) {
                    onFocus()
                }
            },
        colors = CardDefaults.colors(
            containerColor = Color.Transparent
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = when {
                        // Order matters: focused and selected must be tested first, because
                        // otherwise the plain isSelected branch would also catch a focused
                        // selected row.
                        focused.isFocusedValue() && isSelected -> Brush.horizontalGradient(
                            listOf(accentRed.copy(alpha = 0.95f), accentGold.copy(alpha = 0.35f), Color.Transparent)
                        )
                        isSelected -> Brush.horizontalGradient(
                            listOf(accentRed.copy(alpha = 0.85f), accentRedSoft.copy(alpha = 0.55f), Color.Transparent)
                        )
                        focused.isFocusedValue() -> Brush.horizontalGradient(
                            listOf(accentRed.copy(alpha = 0.55f), accentGold.copy(alpha = 0.25f), Color.Transparent)
                        )
                        else -> Brush.horizontalGradient(
                            listOf(accentRed.copy(alpha = 0.35f), accentRedSoft.copy(alpha = 0.18f), Color.Transparent)
                        )
                    },
                    shape = RoundedCornerShape(10.dp)
                )
                .border(
                    width = 1.dp,
                    color = when {
                        // The border uses the same four-way order as the background: white for
                        // selected rows, stronger when focused; gold for focused rows that are not
                        // selected; faint white otherwise.
                        focused.isFocusedValue() && isSelected -> Color.White.copy(alpha = 0.9f)
                        isSelected -> Color.White.copy(alpha = 0.7f)
                        focused.isFocusedValue() -> accentGold.copy(alpha = 0.65f)
                        else -> Color.White.copy(alpha = 0.2f)
                    },
                    shape = RoundedCornerShape(10.dp)
                )
                .clip(RoundedCornerShape(10.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .background(cardBg.copy(alpha = 0.8f), RoundedCornerShape(8.dp))
                        .padding(4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Without a logo, the first two characters of the name are shown in upper
                    // case, for example "news 24" gives "NE"; a name shorter than two characters
                    // shows only what it has.
                    if (!channel.logoUrl.isNullOrBlank()) {
                        val context = LocalContext.current
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(channel.logoUrl)
                                .size(80, 80)
                                .crossfade(false)
                                .build(),
                            contentDescription = channel.name,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit
                        )
                    } else {
                        Text(
                            text = channel.name.take(2).uppercase(),
                            color = textWhite,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                Spacer(modifier = Modifier.width(10.dp))

                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = channel.name,
                        color = textWhite,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    if (channel.categoryName.isNotBlank()) {
                        Text(
                            text = channel.categoryName,
                            color = textMuted,
                            fontSize = 11.sp,
                            maxLines = 1
                        )
                    }
                }

                // The green dot is drawn on every row whatever the channel data.
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(greenOnline, CircleShape)
                )
            }
        }
    }
}

/**
 * Reads the focus flag of a row.
 */
private fun MutableState<Boolean>.isFocusedValue(): Boolean {
    return value
}

/**
 * Writes the focus flag; the write schedules recomposition of every reader.
 */
private fun MutableState<Boolean>.setFocusedValue(newValue: Boolean) {
    value = newValue
}

/**
 * Trims the name, then checks for the prefix "|AR|" without regard to case: "  |ar| News" gives
 * true, "AR News" gives false, and an empty name gives false.
 */
internal fun isArCategoryName(name: String): Boolean {
    return name.trim().startsWith("|AR|", ignoreCase = true)
}

/**
 * Matches either word anywhere in the name; Kotlin's lowercase uses the root locale, so "|AR|
 * MAROC TV" gives true on any device language.
 */
internal fun isMoroccoCategory(name: String): Boolean {
    val lower = name.lowercase()
    return lower.contains("morocco") || lower.contains("maroc")
}

/**
 * Reads the current uiState from the collected State.
 */
private fun State<LiveTvUiState>.uiStateValue(): LiveTvUiState {
    return value
}

/**
 * Writes a channel, or null, into a selection holder such as selectedChannelState.
 */
private fun MutableState<Channel?>.setChannelState(channel: Channel?) {
    value = channel
}

/**
 * Writes a nullable Long into a holder of the same type as pendingAutoFocusCategoryId.
 */
private fun MutableState<Long?>.setLongState(newValue: Long?) {
    value = newValue
}

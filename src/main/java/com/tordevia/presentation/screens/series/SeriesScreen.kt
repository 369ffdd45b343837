/*
 * Builds the TV series browser: a top navigation bar, a left column with a back card, a category
 * search field and a category list, and a right area with a loading indicator or a grid of series
 * poster cards. All screen data comes from `SeriesViewModel.uiState`. The raw `State` holder is
 * passed to helper factories, while the unwrapped value drives this layout. Two launched effects
 * choose where focus lands first: the card of the last played series if the grid holds it,
 * otherwise the first fixed category entry. `ItemContentFunction` builds a grid cell that renders
 * a `SeriesCard`, and `SeriesCard` draws a poster card whose gradient and border follow its own
 * focus state.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.foundation.lazy.grid.TvGridCells
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope
import androidx.tv.foundation.lazy.grid.TvLazyVerticalGrid
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.itemsIndexed
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Icon
import androidx.tv.material3.ListItem
import androidx.tv.material3.ListItemDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.tordevia.R
import com.tordevia.domain.model.SeriesItem
import com.tordevia.presentation.components.IboBackground
import com.tordevia.presentation.components.IboSection
import com.tordevia.presentation.components.IboTopNav
import com.tordevia.presentation.components.LoadingIndicator
import com.tordevia.presentation.components.PasteAwareOutlinedTextField
import com.tordevia.presentation.player.PlaybackQueue
import com.tordevia.presentation.player.PlaybackType
import com.tordevia.presentation.theme.*
import kotlinx.coroutines.delay

/**
 * The view model defaults to `hiltViewModel()`, scoped to the current navigation entry, but a
 * caller may pass one explicitly. The navigation callbacks only leave the screen; all category and
 * grid state stays in the view model.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalTvMaterial3Api::class)
@Composable
fun SeriesScreen(
    onNavigateHome: () -> Unit,
    onNavigateLive: () -> Unit,
    onNavigateVod: () -> Unit,
    onNavigateSearch: () -> Unit,
    onOpenSeriesDetails: (Long) -> Unit,
    onBack: () -> Unit,
    viewModel: SeriesViewModel = hiltViewModel()
) {
    // Both the `State` holder and its delegated value are kept. `uiStateState` goes to helper
    // factories so they read the latest state when they run. `uiState` is read in this body, so
    // every emission recomposes the screen.
    val uiStateState = viewModel.uiState.collectAsState()
    val uiState by uiStateState
    // Each requester must be attached to a composed node when `requestFocus()` is called, or
    // Compose throws. That is why the effects below wrap every request in try/catch.
    val lastPlayedFocusRequester = remember { FocusRequester() }
    val recentFocusRequester = remember { FocusRequester() }
    val selectedCategoryFocusRequester = remember { FocusRequester() }
    val categorySearchFocusRequester = remember { FocusRequester() }
    // The query and the editing flag stay as `MutableState` objects so the search handlers receive
    // the holder itself rather than a snapshot of its value.
    val categorySearchQueryState = remember { mutableStateOf("") }
    val categorySearchQuery by categorySearchQueryState
    val categorySearchEditingState = remember { mutableStateOf(false) }
    val categorySearchEditing by categorySearchEditingState
    // `lastFocusedId` records which last-played id has already taken focus, so a later change to
    // the series list does not pull focus back to it. `initialFocusDone` blocks the category
    // fallback once either effect has run its request.
    var lastFocusedId by remember { mutableStateOf<Long?>(null) }
    var initialFocusDone by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    // The query is trimmed before the blank check and the match, so a whitespace-only query counts
    // as no filter. Matching ignores case, so " dra " matches "Drama". The filtered list is
    // recomputed on every recomposition.
    val isFilteringCategories = categorySearchQuery.trim().isNotEmpty()
    val filteredCategories = uiState.categories.filter {
        it.name.contains(categorySearchQuery.trim(), ignoreCase = true)
    }
    
    // Only a queue entry of type `SERIES` yields an id. A movie or live entry, or an empty queue,
    // gives null, and focus then falls back to the categories.
    val lastPlayedMedia = PlaybackQueue.current()
    val lastPlayedId = lastPlayedMedia?.takeIf { it.type == PlaybackType.SERIES }?.id

    // The effect restarts, cancelling any pending delay, whenever the list or the id changes. The
    // 100 ms delay gives the grid time to compose the card that carries
    // `lastPlayedFocusRequester`. If that card is not composed yet, the request throws and is
    // swallowed. Both flags are still set, so the same id is not tried again.
    LaunchedEffect(uiState.seriesItems, lastPlayedId) {
        val targetId = lastPlayedId ?: return@LaunchedEffect
        if (lastFocusedId == targetId || uiState.seriesItems.isEmpty()) {
            return@LaunchedEffect
        }
        val found = uiState.seriesItems.any { it.id == targetId }
        if (found) {
            delay(100)
            try {
                lastPlayedFocusRequester.requestFocus()
            } catch (_: Exception) {
            }
            lastFocusedId = targetId
            initialFocusDone = true
        }
    }

    // This effect is keyed on categories only, and it acts only when there is no last-played
    // series id. If such an id exists but never appears in the series list, neither effect
    // requests focus. The longer 150 ms delay lets the category list compose first.
    LaunchedEffect(uiState.categories) {
        if (!initialFocusDone && lastPlayedId == null && uiState.categories.isNotEmpty()) {
            delay(150)
            try {
                recentFocusRequester.requestFocus()
            } catch (_: Exception) {
            }
            initialFocusDone = true
        }
    }

        IboBackground {
            Column(modifier = Modifier.fillMaxSize()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 12.dp)
                ) {
                    IboTopNav(
                        current = IboSection.SERIES,
                        onHome = onNavigateHome,
                        onLive = onNavigateLive,
                        onMovies = onNavigateVod,
                        onSeries = {},
                        onSearch = onNavigateSearch,
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                // The side column has a fixed width of 260dp. The right area takes whatever width
                // remains in this row.
                Row(modifier = Modifier.fillMaxSize()) {
                    Column(
                        modifier = Modifier
                            .width(260.dp)
                            .fillMaxHeight()
                            .background(
                                Brush.verticalGradient(
                                    listOf(darkPurple.copy(alpha = 0.9f), deepNavy)
                                )
                            )
                            .padding(top = 16.dp)
                    ) {
                        // Containers stay transparent in every state, so focus and selection
                        // change only the text colour. The selected category is highlighted by its
                        // card's container colour instead.
                        val listItemColors = ListItemDefaults.colors(
                            containerColor = Color.Transparent,
                            contentColor = textMuted,
                            focusedContainerColor = Color.Transparent,
                            focusedContentColor = textWhite,
                            pressedContainerColor = Color.Transparent,
                            pressedContentColor = textWhite,
                            selectedContainerColor = Color.Transparent,
                            selectedContentColor = textWhite,
                            focusedSelectedContainerColor = Color.Transparent,
                            focusedSelectedContentColor = textWhite
                        )

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // This card sits above the search field, so pressing Up from the field
                            // reaches it, and clicking it calls `onBack`.
                            Card(
                                onClick = onBack
                            ) {
                                Row(
                                    modifier = Modifier
                                        .background(
                                            Brush.horizontalGradient(
                                                listOf(accentRed.copy(alpha = 0.5f), cardBg.copy(alpha = 0.4f))
                                            ),
                                            RoundedCornerShape(8.dp)
                                        )
                                        .border(
                                            1.dp,
                                            accentRed.copy(alpha = 0.3f),
                                            RoundedCornerShape(8.dp)
                                        )
                                        .padding(horizontal = 12.dp, vertical = 6.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(
                                        Icons.AutoMirrored.Filled.ArrowBack,
                                        contentDescription = "Back",
                                        tint = textWhite,
                                        modifier = Modifier.size(16.dp)
                                    )
                                    Spacer(Modifier.width(6.dp))
                                    Text("Back", color = textWhite, style = MaterialTheme.typography.labelMedium)
                                }
                            }
                            Spacer(Modifier.width(8.dp))
                            Text(
                                stringResource(R.string.nav_series),
                                color = textWhite,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }

                        Spacer(Modifier.height(8.dp))

                        // Center/Enter starts editing and Back stops it; while not editing the
                        // field is read-only, so D-pad presses move focus instead of the cursor.
                        PasteAwareOutlinedTextField(
                            value = categorySearchQuery,
                            onValueChange = CategorySearchQueryChanged(categorySearchQueryState),
                            singleLine = true,
                            placeholder = stringResource(R.string.categories_search_placeholder),
                            shape = RoundedCornerShape(18.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = textWhite,
                                unfocusedTextColor = textWhite,
                                focusedContainerColor = cardBg.copy(alpha = 0.64f),
                                unfocusedContainerColor = cardBg.copy(alpha = 0.5f),
                                cursorColor = accentRed,
                                focusedBorderColor = Color.White.copy(alpha = 0.85f),
                                unfocusedBorderColor = accentRed.copy(alpha = 0.35f),
                                focusedLabelColor = accentRed,
                                unfocusedLabelColor = textMuted,
                                focusedPlaceholderColor = textMuted.copy(alpha = 0.95f),
                                unfocusedPlaceholderColor = textMuted.copy(alpha = 0.82f)
                            ),
                            textStyle = TextStyle(fontSize = 13.sp),
                            placeholderTextStyle = TextStyle(fontSize = 13.sp),
                            readOnly = !categorySearchEditing,
                            onPreviewKeyEvent = SearchKeyEventHandler(keyboardController, categorySearchEditingState),
                            modifier = Modifier
                                .focusRequester(categorySearchFocusRequester)
                                .fillMaxWidth(0.9f)
                                .align(Alignment.CenterHorizontally)
                                .height(46.dp)
                                .onFocusChanged(SearchFocusChanged(keyboardController, categorySearchEditingState))
                        )

                        // `weight(1f)` gives the list the height left under the header row and the
                        // search field, so long lists scroll inside the column instead of pushing
                        // the layout.
                        TvLazyColumn(
                            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                            verticalArrangement = Arrangement.spacedBy(2.dp),
                            modifier = Modifier.weight(1f)
                        ) {
                            // While a filter is active, the two fixed entries are not composed.
                            // `recentFocusRequester` then has no node, and a request on it throws;
                            // the effect above catches that.
                            if (!isFilteringCategories) {
                                item {
                                    CategoryListItemContent(
                                        recentFocusRequester, selectedCategoryFocusRequester, listItemColors, uiStateState, viewModel
                                    )
                                }
                                // `FavoritesItem(...)` returns a function of the item scope, which
                                // is applied here to the receiver `this`.
                                item { FavoritesItem(selectedCategoryFocusRequester, listItemColors, uiStateState, viewModel)(this) }
                            }

                            // Keys from `CategoryIdKey` must be unique within this list, because a
                            // duplicate key makes the lazy list throw. Stable keys also keep each
                            // row's remembered state attached to the same category when filtering
                            // reorders rows.
                            itemsIndexed(
                                if (isFilteringCategories) filteredCategories else uiState.categories,
                                key = { _, cat -> CategoryIdKey(cat) }
                            ) { _, cat ->
                                val interactionSource = remember { MutableInteractionSource() }
                                // `isPressed` is true only while the card's click interaction is
                                // held. It drives the check mark shown below.
                                val isPressed by interactionSource.collectIsPressedAsState()
                                // The selected category and the playing category are tracked
                                // separately, so one row can be highlighted while another shows
                                // the play marker.
                                val isSelected = uiState.selectedCategoryId == cat.id
                                val isPlaying = uiState.playingCategoryId == cat.id
                                // Each row's focus flag is remembered per row, so it resets when
                                // the row scrolls out of composition.
                                val isCatFocused = remember { mutableStateOf(false) }
                                Card(
                                    onClick = SelectCategoryAction(viewModel, cat),
                                    interactionSource = interactionSource,
                                    colors = CardDefaults.colors(containerColor = if (isSelected) accentRed.copy(alpha = 0.35f) else Color.Transparent),
                                    scale = CardDefaults.scale(focusedScale = 1f),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .onFocusChanged(CategoryFocusChangeListener(isCatFocused))
                                        .then(
                                            if (isSelected) {
                                                // Only the selected row carries
                                                // `selectedCategoryFocusRequester`. If the filter
                                                // hides that row, the grid's entry redirect below
                                                // points to a requester with no node.
                                                Modifier.focusRequester(selectedCategoryFocusRequester)
                                            } else {
                                                Modifier
                                            }
                                        )
                                ) {
                                    Row(
                                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Box(Modifier.weight(1f)) { CategoryNameText(cat, isSelected, isCatFocused) }
                                        // A press overrides the play marker. Playing and not
                                        // pressed shows "▶", any press shows the check, and
                                        // otherwise nothing is shown.
                                        if (isPlaying && !isPressed) {
                                            Text("▶", color = accentGold, fontSize = 10.sp)
                                        } else if (isPressed) {
                                            Icon(Icons.Default.Check, null, tint = accentGold, modifier = Modifier.size(14.dp))
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // While loading, the box fills the width left after the 260dp side column, and
                    // the grid is not composed at all.
                    if (uiState.isLoading) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            LoadingIndicator()
                        }
                    } else {
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .focusProperties {
                                    // Right from the category list enters the grid at the nearest
                                    // card. Entering it from elsewhere, such as the top nav, sends
                                    // focus to the selected category on the left instead. This
                                    // keeps the list and the grid in step.
                                    enter = { if (it == FocusDirection.Right) FocusRequester.Default else selectedCategoryFocusRequester }
                                    // `focusGroup()` makes this column one focus group, so these
                                    // rules apply to the whole grid. Left and Previous use default
                                    // search, which lets focus return to the category list. Every
                                    // other direction is cancelled, so pressing Up, Down or Right
                                    // at the grid's edge keeps focus inside it.
                                    exit = { direction ->
                                        when (direction) {
                                            FocusDirection.Left,
                                            FocusDirection.Previous -> FocusRequester.Default
                                            FocusDirection.Right,
                                            FocusDirection.Next,
                                            FocusDirection.Up,
                                            FocusDirection.Down -> FocusRequester.Cancel
                                            else -> FocusRequester.Cancel
                                        }
                                    }
                                }
                                .focusGroup()
                        ) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(cardBg.copy(alpha = 0.3f))
                                    .padding(horizontal = 20.dp, vertical = 12.dp)
                            ) {
                                // The count is the size of the full `seriesItems` list, passed as
                                // the format argument of the string resource.
                                Text(
                                    stringResource(R.string.series_count_header, uiState.seriesItems.size),
                                    color = textMuted,
                                    fontSize = 14.sp
                                )
                            }
                            // `Adaptive(140.dp)` fits as many columns of at least 140dp as the
                            // width allows. For example, a 900dp area minus 32dp of padding leaves
                            // 868dp, and (868 + 12) / (140 + 12) gives 5 columns of about 164dp
                            // each. `SeriesCard` has a fixed width of 140dp, so each card is
                            // narrower than its cell.
                            TvLazyVerticalGrid(
                                columns = TvGridCells.Adaptive(140.dp),
                                contentPadding = PaddingValues(16.dp),
                                verticalArrangement = Arrangement.spacedBy(12.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                modifier = Modifier.fillMaxSize(),
                                content = SeriesItemsLambda(uiStateState, lastPlayedId, lastPlayedFocusRequester, onOpenSeriesDetails)
                            )
                        }
                    }
                }
            }
        }
}

/** Grid cell content: the series card at an index, holding the focus requester when it was played last. */
internal fun ItemContentFunction(
    items: List<SeriesItem>,
    lastPlayedId: Long?,
    lastPlayedFocusRequester: FocusRequester,
    onOpenSeriesDetails: (Long) -> Unit
): @Composable TvLazyGridItemScope.(Int) -> Unit = { index ->
    val series = items[index]
    SeriesCard(
        item = series,
        requester = if (series.id == lastPlayedId) lastPlayedFocusRequester else null
    ) {
        // `index` must lie within `items`, or `items[index]` above throws. The click hands over
        // the series id, not the index, so the caller does not depend on list order.
        onOpenSeriesDetails(series.id)
    }
}

/**
 * The focus requester is attached only when one is given, so at most the last-played card can be
 * targeted by the screen's initial-focus effect.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
internal fun SeriesCard(
    item: SeriesItem,
    requester: FocusRequester? = null,
    onClick: () -> Unit
) {
    // This local flag is written by `onFocusChanged` below and chooses the brighter gradient and
    // the gold border while the card has focus.
    var isFocused by remember { mutableStateOf(false) }
    
    // The requester and the focus listener sit on the same Card, so a programmatic focus request
    // also updates `isFocused`.
    Card(
        onClick = onClick,
        colors = CardDefaults.colors(containerColor = Color.Transparent),
        modifier = Modifier
            .then(if (requester != null) Modifier.focusRequester(requester) else Modifier)
            .width(140.dp)
            .onFocusChanged { focusState -> isFocused = focusState.isFocused }
    ) {
        // The background and the border already draw with the rounded shape. The later `clip`
        // trims the children, such as the poster, to the same 12dp corners.
        Box(
            modifier = Modifier
                .background(
                    if (isFocused) {
                        Brush.verticalGradient(
                            listOf(accentRed.copy(alpha = 0.65f), accentGold.copy(alpha = 0.22f))
                        )
                    } else {
                        Brush.verticalGradient(
                            listOf(accentRed.copy(alpha = 0.35f), accentRedSoft.copy(alpha = 0.18f))
                        )
                    },
                    RoundedCornerShape(12.dp)
                )
                .border(
                    1.dp,
                    if (isFocused) accentGold.copy(alpha = 0.75f) else accentRed.copy(alpha = 0.35f),
                    RoundedCornerShape(12.dp)
                )
                .clip(RoundedCornerShape(12.dp))
        ) {
            // As the first child of the Box, this sheen is drawn beneath the Column.
            // `matchParentSize` sizes it to the Box without affecting the Box's own measured size.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(Color.White.copy(alpha = 0.18f), Color.Transparent)
                        ),
                        RoundedCornerShape(12.dp)
                    )
            )
            Column {
                // The poster area has a fixed height of 190dp. The `surfaceDark` fill shows while
                // the image loads or if it fails.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(190.dp)
                        .background(surfaceDark)
                ) {
                    // The request decodes at a fixed 280×380 pixel size whatever the screen
                    // density. Crossfade is turned off, so the poster appears without an
                    // animation.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(item.posterUrl)
                            .size(280, 380)
                            .crossfade(false)
                            .build(),
                        contentDescription = item.name,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                    )
                    // Rating badge
                    if (!item.rating.isNullOrBlank()) {
                        // The badge is pinned to the top-right corner of the poster. Blank ratings
                        // are skipped as well as null ones, so an empty badge is never drawn.
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(6.dp)
                                .background(accentRed.copy(alpha = 0.9f), RoundedCornerShape(4.dp))
                                .padding(horizontal = 6.dp, vertical = 2.dp)
                        ) {
                            // The rating text is shown as stored, prefixed with a star, and no
                            // number formatting is applied.
                            Text(
                                "★ ${item.rating}",
                                color = textWhite,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
                // Below the poster, the caption block holds the title and an optional year.
                Column(modifier = Modifier.padding(8.dp)) {
                    // Names longer than two lines end in an ellipsis, so every card keeps a
                    // bounded height in the grid.
                    Text(
                        text = item.name,
                        color = textWhite,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    // The spacer and the year line both appear only for a non-blank year. Without
                    // a year, the title sits alone at the bottom of the card.
                    if (!item.year.isNullOrBlank()) {
                        Spacer(Modifier.height(2.dp))
                        Text(
                            text = item.year,
                            color = textMuted,
                            fontSize = 11.sp
                        )
                    }
                }
            }
        }
    }
}

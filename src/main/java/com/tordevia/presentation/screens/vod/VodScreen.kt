/*
 * Renders the movies screen for a TV app: a top navigation bar, a sidebar of categories with a
 * search field, and a grid of movie cards. Data comes from the view model's uiState, collected as
 * Compose state. The State object itself goes to the helper composables, while this code reads its
 * current value. Two launched effects share one flag to place the first focus once. It lands on
 * the last played movie's card when the loaded list holds it, and otherwise on the Recently
 * watched row. VodMovieCard draws each poster card and restyles it while it has focus.
 */
package com.tordevia.presentation.screens.vod

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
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
import androidx.tv.foundation.lazy.grid.TvLazyVerticalGrid
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.ListItem
import androidx.tv.material3.ListItemDefaults
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.tordevia.R
import com.tordevia.domain.model.Category
import com.tordevia.domain.model.VodItem
import com.tordevia.presentation.components.IboBackground
import com.tordevia.presentation.components.IboSection
import com.tordevia.presentation.components.IboTopNav
import com.tordevia.presentation.components.LoadingIndicator
import com.tordevia.presentation.components.PasteAwareOutlinedTextField
import com.tordevia.presentation.player.PlaybackQueue
import com.tordevia.presentation.player.PlaybackType
import com.tordevia.presentation.theme.AccentGold
import com.tordevia.presentation.theme.AccentRed
import com.tordevia.presentation.theme.AccentRedSoft
import com.tordevia.presentation.theme.CardBg
import com.tordevia.presentation.theme.DarkPurple
import com.tordevia.presentation.theme.DeepNavy
import com.tordevia.presentation.theme.SurfaceDark
import com.tordevia.presentation.theme.TextMuted
import com.tordevia.presentation.theme.TextWhite
import kotlinx.coroutines.delay

/**
 * Builds the whole movies screen from VodViewModel state and the navigation callbacks. The grid
 * receives onOpenVodDetails with a movie id, and the back card in the sidebar header calls onBack.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun VodScreen(
    onNavigateHome: () -> Unit,
    onNavigateLive: () -> Unit,
    onNavigateSeries: () -> Unit,
    onNavigateSearch: () -> Unit,
    onOpenVodDetails: (Long) -> Unit,
    onBack: () -> Unit,
    viewModel: VodViewModel = hiltViewModel(),
) {
    // The State holder is kept as well as the delegated value, because the sidebar items and the
    // grid content take the holder rather than a snapshot of the value.
    val uiStateState = viewModel.uiState.collectAsState()
    val uiState by uiStateState

    // lastPlayedRequester goes to the grid builder, and recentRequester to the Recently watched
    // row. selectedCategoryRequester is attached to whichever sidebar row is selected, so Left
    // from the grid can return to it.
    val lastPlayedRequester = remember { FocusRequester() }
    val recentRequester = remember { FocusRequester() }
    val selectedCategoryRequester = remember { FocusRequester() }
    val categorySearchRequester = remember { FocusRequester() }
    // The query and editing flags stay as MutableState holders so the handler objects below can
    // write them directly. The delegated reads beside them drive recomposition here.
    val categorySearchQueryState = remember { mutableStateOf("") }
    val categorySearchQuery by categorySearchQueryState
    val categorySearchEditingState = remember { mutableStateOf(false) }
    val categorySearchEditing by categorySearchEditingState
    // Records the played id whose card has already received focus, so a later change to vodItems
    // does not pull focus back to the same card.
    var lastFocusedContinueVodId by remember { mutableStateOf<Long?>(null) }
    // Shared by both launched effects. Whichever places the first focus sets it, and the sidebar
    // effect then stops acting on later reloads.
    var hasAppliedInitialFocusDecision by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Id of the last played VOD, used to restore focus on its card in the grid.
    val lastPlayedVodId = PlaybackQueue.current()
        ?.takeIf { it.type == PlaybackType.VOD }
        ?.id

    // Restarts whenever the item list or the played id changes, which cancels any pending delay.
    // For example, with played id 42 and a loaded list containing 42, it waits 100 ms, focuses
    // that card, stores 42 and sets the shared flag. If a reload still holds 42, the check on the
    // next line returns early.
    LaunchedEffect(uiState.vodItems, lastPlayedVodId) {
        val targetVodId = lastPlayedVodId ?: return@LaunchedEffect
        if (lastFocusedContinueVodId == targetVodId) return@LaunchedEffect
        // Selecting another category can drop the played movie from the list. Without this check,
        // focus would be requested on a card that is not composed.
        val stillVisible = uiState.vodItems.any { it.id == targetVodId }
        if (!stillVisible) return@LaunchedEffect
        // The pause gives the grid time to compose the card and attach the requester. requestFocus
        // can throw while no node holds the requester, and the catch drops that case.
        delay(100)
        try { lastPlayedRequester.requestFocus() } catch (_: Exception) {}
        lastFocusedContinueVodId = targetVodId
        hasAppliedInitialFocusDecision = true
    }

    // If nothing was played, or the loaded list lacks the played VOD, focus the sidebar shortly
    // after categories arrive.
    LaunchedEffect(uiState.categories, uiState.isLoading) {
        // Runs again each time categories change or a list load ends, but once either effect has
        // placed the initial focus, a later load must not steal it.
        if (hasAppliedInitialFocusDecision) return@LaunchedEffect
        // Worked case: with a played id of 42 and isLoading true, this is true and the effect
        // waits. Once loading ends with a list lacking 42, it becomes false, and the sidebar row
        // gets focus after 150 ms. With no played id, it is always false.
        val playedTarget = lastPlayedVodId != null && (uiState.isLoading || uiState.vodItems.any { it.id == lastPlayedVodId })
        // When a VOD was played, the other effect owns the initial focus while the list loads and
        // when the list holds its card. With no categories, the first list item holding
        // recentRequester does not exist.
        if (playedTarget || uiState.categories.isEmpty()) return@LaunchedEffect
        delay(150)
        try { recentRequester.requestFocus() } catch (_: Exception) {}
        hasAppliedInitialFocusDecision = true
    }

    // A query of only spaces trims to empty and counts as no search. A query of " act " matches a
    // category named "Action", because both trimming and the case-insensitive contains apply.
    val isCategorySearchActive = categorySearchQuery.trim().isNotEmpty()
    val filteredCategories: List<Category> =
        uiState.categories.filter { it.name.contains(categorySearchQuery.trim(), ignoreCase = true) }

    // Stacks the top bar above a row that holds the sidebar and then either the loading indicator
    // or the grid.
    IboBackground {
        Column(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 12.dp),
            ) {
                // onMovies does nothing because this screen already is the movies section.
                IboTopNav(
                    current = IboSection.MOVIES,
                    onHome = onNavigateHome,
                    onLive = onNavigateLive,
                    onMovies = {},
                    onSeries = onNavigateSeries,
                    onSearch = onNavigateSearch,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            Row(modifier = Modifier.fillMaxSize()) {
                // ── Category sidebar ──────────────────────────────────────
                val sideActionColors = ListItemDefaults.colors(
                    containerColor = Color.Transparent,
                    contentColor = TextMuted,
                    focusedContainerColor = Color.Transparent,
                    focusedContentColor = TextWhite,
                    pressedContainerColor = Color.Transparent,
                    pressedContentColor = TextWhite,
                    selectedContainerColor = Color.Transparent,
                    selectedContentColor = TextWhite,
                    focusedSelectedContainerColor = Color.Transparent,
                    focusedSelectedContentColor = TextWhite,
                )
                // The sidebar has a fixed 260 dp width. The grid column takes whatever width is
                // left through its weight.
                Column(
                    modifier = Modifier
                        .width(260.dp)
                        .fillMaxHeight()
                        .background(
                            Brush.verticalGradient(listOf(DarkPurple.copy(alpha = 0.9f), DeepNavy)),
                        )
                        .padding(top = 16.dp),
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The header pairs a focusable Back card with the non-focusable section
                        // title.
                        Card(onClick = onBack) {
                            Row(
                                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = TextWhite, modifier = Modifier.size(16.dp))
                                Spacer(Modifier.width(6.dp))
                                Text(stringResource(R.string.common_back), color = TextWhite, fontSize = 13.sp)
                            }
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = stringResource(R.string.nav_movies),
                            color = TextWhite,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // The field stays read-only until the key handler sets the editing flag. The
                    // focus handler receives the same flag and keyboard controller, so leaving the
                    // field can act on both.
                    PasteAwareOutlinedTextField(
                        value = categorySearchQuery,
                        onValueChange = CategorySearchQueryChanged(categorySearchQueryState),
                        placeholder = stringResource(R.string.categories_search_placeholder),
                        modifier = Modifier
                            .focusRequester(categorySearchRequester)
                            .fillMaxWidth(0.90f)
                            .align(Alignment.CenterHorizontally)
                            .height(46.dp)
                            .onFocusChanged(CategorySearchFocusLost(keyboardController, categorySearchEditingState)),
                        singleLine = true,
                        shape = RoundedCornerShape(18.dp),
                        textStyle = TextStyle(fontSize = 13.sp),
                        placeholderTextStyle = TextStyle(fontSize = 13.sp),
                        readOnly = !categorySearchEditing,
                        // Center/Enter starts editing, Back stops it.
                        onPreviewKeyEvent = CategorySearchKeyHandler(keyboardController, categorySearchEditingState),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = TextWhite,
                            unfocusedTextColor = TextWhite,
                            focusedContainerColor = CardBg.copy(alpha = 0.64f),
                            unfocusedContainerColor = CardBg.copy(alpha = 0.50f),
                            cursorColor = AccentRed,
                            focusedBorderColor = Color.White.copy(alpha = 0.85f),
                            unfocusedBorderColor = AccentRed.copy(alpha = 0.35f),
                            focusedLabelColor = AccentRed,
                            unfocusedLabelColor = TextMuted,
                            focusedPlaceholderColor = TextMuted.copy(alpha = 0.95f),
                            unfocusedPlaceholderColor = TextMuted.copy(alpha = 0.82f),
                        ),
                    )
                    // weight(1f) lets the list fill the sidebar height left below the header and
                    // the search field, and it scrolls within that space.
                    TvLazyColumn(
                        modifier = Modifier.weight(1f),
                        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        // Recently watched and Favorites come first; the Recently watched row holds
                        // recentRequester, and whichever row is selected holds
                        // selectedCategoryRequester.
                        item {
                            // The item receives the State holder and the view model, not values,
                            // so it reads the current selection itself.
                            CategoryListItemContent(recentRequester, selectedCategoryRequester, sideActionColors, uiStateState, viewModel)
                        }
                        item { FavoritesCategoryItem(selectedCategoryRequester, sideActionColors, uiStateState, viewModel)(this) }
                        // While a search is active, only matching categories are listed. The two
                        // fixed rows above stay visible whatever the query.
                        val shownCategories = if (isCategorySearchActive) filteredCategories else uiState.categories
                        // Keys from CategoryKeySelector tie each row's remembered state, such as
                        // isCatFocused, to its category rather than its index, so filtering does
                        // not move that state onto another row.
                        items(
                            count = shownCategories.size,
                            key = itemKeyLambda(CategoryKeySelector, shownCategories),
                            contentType = itemContentTypeLambda(ItemsDefaultContentType, shownCategories),
                        ) { index ->
                            val category = shownCategories[index]
                            // Only the row whose id equals selectedCategoryId attaches
                            // selectedCategoryRequester. Other rows get an empty modifier.
                            val isSelected = category.id == uiState.selectedCategoryId
                            // Per-row focus flag. The focus handler writes it and CategoryLabel
                            // reads it, since the transparent colours give no focused background.
                            val isCatFocused = remember { mutableStateOf(false) }
                            ListItem(
                                selected = isSelected,
                                onClick = categorySelectAction(viewModel, category),
                                headlineContent = { CategoryLabel(category, isSelected, isCatFocused) },
                                colors = sideActionColors,
                                modifier = Modifier
                                    .onFocusChanged(categoryFocusChangeHandler(isCatFocused))
                                    .then(if (isSelected) Modifier.focusRequester(selectedCategoryRequester) else Modifier),
                            )
                        }
                    }
                }

                // ── VOD movie grid ────────────────────────────────────────
                if (uiState.isLoading) {
                    // The indicator box sits in the row after the sidebar and fills the space left
                    // there.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        LoadingIndicator()
                    }
                } else {
                    // focusProperties sends a Left move out of the grid to the selected category
                    // row instead of the nearest sidebar item. focusGroup makes the header and
                    // grid one focus group.
                    Column(modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .focusProperties { left = selectedCategoryRequester }
                        .focusGroup()
                        ) {
                        // Header count
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(CardBg.copy(alpha = 0.3f))
                                .padding(horizontal = 20.dp, vertical = 12.dp),
                        ) {
                            // The count is the size of the currently loaded list, formatted
                            // through the string resource with that number.
                            Text(
                                text = stringResource(R.string.movies_count_header, uiState.vodItems.size),
                                color = TextMuted,
                                fontSize = 14.sp,
                            )
                        }

                        // Adaptive(140.dp) fits as many columns as the width allows at 140 dp or
                        // more each. That matches the fixed card width in VodMovieCard. The item
                        // content, including which card holds lastPlayedRequester, comes from
                        // VodGridItems.
                        TvLazyVerticalGrid(
                            columns = TvGridCells.Adaptive(140.dp),
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(16.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            content = VodGridItems(uiStateState, lastPlayedVodId, lastPlayedRequester, onOpenVodDetails),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one movie as a clickable 140 dp card with a poster, an optional rating badge, a name and
 * an optional year. It attaches a focus requester only when the caller passes one.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
internal fun VodMovieCard(
    vodItem: VodItem,
    focusRequester: FocusRequester? = null,
    onClick: () -> Unit,
) {
    // Local focus flag that drives the gradient and border choice below.
    var focused by remember { mutableStateOf(false) }
    // A null requester leaves the modifier chain empty, so only the caller's chosen card can be
    // focused programmatically.
    val requesterModifier = if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier
    // The card's own container is transparent, so the rounded gradient box inside supplies all the
    // visible background.
    Card(
        onClick = onClick,
        modifier = requesterModifier
            .width(140.dp)
            .onFocusChanged { focused = it.isFocused },
        colors = CardDefaults.colors(containerColor = Color.Transparent),
    ) {
        val shape = RoundedCornerShape(12.dp)
        // A focused card uses a brighter red-to-gold gradient and a gold border. An unfocused card
        // uses a dimmer red pair and a faint red border.
        val cardBrush = if (focused) {
            Brush.verticalGradient(listOf(AccentRed.copy(alpha = 0.65f), AccentGold.copy(alpha = 0.22f)))
        } else {
            Brush.verticalGradient(listOf(AccentRed.copy(alpha = 0.35f), AccentRedSoft.copy(alpha = 0.18f)))
        }
        Box(
            modifier = Modifier
                .background(cardBrush, shape)
                .border(1.dp, if (focused) AccentGold.copy(alpha = 0.75f) else AccentRed.copy(alpha = 0.35f), shape)
                .clip(shape),
        ) {
            // Declared before the content column, so this white-to-clear sheen draws underneath
            // the poster and text and shows only where they leave gaps.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.18f), Color.Transparent)),
                        shape,
                    ),
            )
            // The poster box has a fixed 190 dp height, so every card has the same image area
            // whatever the poster's proportions.
            Column {
            // Poster image
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(190.dp)
                    .background(SurfaceDark),
            ) {
                // size(280, 380) limits the decoded bitmap to that pixel size, and Crop fills the
                // 190 dp box. Crossfade is off, so the poster appears without a fade.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(vodItem.posterUrl)
                        .size(280, 380)
                        .crossfade(false)
                        .build(),
                    contentDescription = vodItem.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                // Rating badge
                if (!vodItem.rating.isNullOrBlank()) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(6.dp)
                            .background(
                                AccentRed.copy(alpha = 0.9f),
                                shape = RoundedCornerShape(4.dp),
                            )
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                    ) {
                        // The rating is printed exactly as stored, with no number formatting.
                        Text(
                            text = "★ ${vodItem.rating}",
                            color = TextWhite,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
            // Name + year
            Column(modifier = Modifier.padding(8.dp)) {
                // Long names stop at two lines and end with an ellipsis, which keeps card heights
                // close across a grid row.
                Text(
                    text = vodItem.name,
                    color = TextWhite,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // The year and the spacer above it are left out when the year is null or blank,
                // which makes such a card slightly shorter.
                if (!vodItem.year.isNullOrBlank()) {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(text = vodItem.year, color = TextMuted, fontSize = 11.sp)
                }
            }
            }
        }
    }
}

package com.tordevia.presentation.screens.series

import androidx.compose.foundation.background
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.ListItem
import androidx.tv.material3.ListItemColors
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.tordevia.presentation.theme.accentGold
import com.tordevia.presentation.theme.accentRed
import com.tordevia.presentation.theme.accentRedSoft
import kotlin.jvm.functions.Function3

/**
 * Item content for the "Recently added" entry of the category list; it toggles the recent filter
 * and carries its own focus highlight.
 */
internal class CategoryListItemContent(
    private val recentFocusRequester: FocusRequester,
    private val selectedCategoryFocusRequester: FocusRequester,
    private val categoryItemColors: ListItemColors,
    private val uiStateDelegate: State<SeriesUiState>,
    private val viewModel: SeriesViewModel
) : Function3<TvLazyListItemScope, Composer, Int, Unit> {
    override fun invoke(p1: TvLazyListItemScope, p2: Composer, p3: Int) {
        // p1=TvLazyListItemScope, p2=Composer, p3=changed

        val composer = p2
        val `$changed` = p3

        // Skips recomposition only when the changed bits say the scope is unchanged and the
        // composer allows skipping; otherwise the item is redrawn.
        if (`$changed` and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (isTraceInProgress()) {
            traceEventStart(
                -1643259103,
                `$changed`,
                -1,
                "com.tordevia.presentation.screens.series.SeriesScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SeriesScreen.kt:285)"
            )
        }

        // Focus flag of the recent item, kept across recompositions
        composer.startReplaceableGroup(1264976379)
        // The focus flag is stored in the slot table so it survives recompositions; a fresh state
        // is made only on first composition, when the slot is empty.
        var rememberedFocus = composer.rememberedValue()
        if (rememberedFocus === Composer.Empty) {
            rememberedFocus = mutableStateOf(false)
            composer.updateRememberedValue(rememberedFocus)
        }
        @Suppress("UNCHECKED_CAST")
        val isFocused = rememberedFocus as MutableState<Boolean>
        composer.endReplaceableGroup()

        val state by uiStateDelegate
        val showRecent = state.showRecent

        composer.startReplaceableGroup(1264976752)
        // The listener is remembered too, so the same instance wraps the same focus state each
        // time and onFocusChanged is not handed a new lambda per pass.
        var rememberedListener = composer.rememberedValue()
        if (rememberedListener === Composer.Empty) {
            rememberedListener = CategoryRecentFocus(isFocused)
            composer.updateRememberedValue(rememberedListener)
        }
        @Suppress("UNCHECKED_CAST")
        val focusListener = rememberedListener as (FocusState) -> Unit
        composer.endReplaceableGroup()

        ListItem(
            selected = showRecent,
            onClick = { viewModel.toggleRecentFilter() },
            modifier = Modifier
                .onFocusChanged(focusListener)
                .then(
                    when {
                        // Order matters: focused and selected must be checked before plain
                        // selected or plain focused, or that combination would never get the
                        // strongest gradient.
                        readState(isFocused) && showRecent -> {
                            Modifier.background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        accentRed.copy(alpha = 0.65f),
                                        accentGold.copy(alpha = 0.28f),
                                        Color.Transparent
                                    )
                                )
                            )
                        }

                        // Selected but unfocused uses the softer red so the active filter stays
                        // visible without looking focused.
                        showRecent -> {
                            Modifier.background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        accentRedSoft.copy(alpha = 0.45f),
                                        accentRed.copy(alpha = 0.22f),
                                        Color.Transparent
                                    )
                                )
                            )
                        }

                        // Focused but not selected uses slightly lower alpha than focused and
                        // selected, 0.52 against 0.65, so the two states stay distinguishable.
                        readState(isFocused) -> {
                            Modifier.background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        accentRed.copy(alpha = 0.52f),
                                        accentGold.copy(alpha = 0.22f),
                                        Color.Transparent
                                    )
                                )
                            )
                        }

                        else -> Modifier
                    }
                )
                .focusRequester(recentFocusRequester)
                .then(
                    if (showRecent)
                        Modifier.focusRequester(selectedCategoryFocusRequester)
                    else Modifier
                ),
            colors = categoryItemColors,
            headlineContent = {
                Text(
                    text = "Recently added",
                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
                    maxLines = 1
                )
            }
        )

        // Closes the trace section opened above; both checks read the same flag so start and end
        // stay paired within one pass.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * Helpers for reading and writing the focus state without property delegation.
     */
    companion object {
        internal fun readState(state: MutableState<Boolean>): Boolean{
            return state.value
        }

        internal fun writeState(state: MutableState<Boolean>, value: Boolean){
            state.value = value
        }
    }
}

// Stand-in for androidx.tv:tv-foundation, which no registry here serves: the TV lists are Compose
// foundation's lazy lists, whose items take focus from the D-pad like any focusable node.
package androidx.tv.foundation.lazy.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

typealias TvLazyListScope = LazyListScope
typealias TvLazyListItemScope = LazyItemScope
typealias TvLazyListState = LazyListState

@Composable
fun rememberTvLazyListState(initialFirstVisibleItemIndex: Int = 0): TvLazyListState =
    rememberLazyListState(initialFirstVisibleItemIndex)

/**
 * This takes no pivotOffsets, reverseLayout or userScrollEnabled as tv-foundation's column does; a
 * focused item scrolls into view by Compose foundation's rules, not held at a pivot.
 */
@Composable
fun TvLazyColumn(
    modifier: Modifier = Modifier,
    state: TvLazyListState = rememberTvLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: TvLazyListScope.() -> Unit,
) = LazyColumn(
    modifier = modifier, state = state, contentPadding = contentPadding,
    verticalArrangement = verticalArrangement, content = content
)

/**
 * As with the column, there is no pivotOffsets here, so focus scrolling is plain Compose
 * bring-into-view.
 */
@Composable
fun TvLazyRow(
    modifier: Modifier = Modifier,
    state: TvLazyListState = rememberTvLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    content: TvLazyListScope.() -> Unit,
) = LazyRow(
    modifier = modifier, state = state, contentPadding = contentPadding,
    horizontalArrangement = horizontalArrangement, content = content
)

inline fun <T> TvLazyListScope.items(
    items: List<T>,
    noinline key: ((item: T) -> Any)? = null,
    crossinline itemContent: @Composable TvLazyListItemScope.(item: T) -> Unit,
) = items(items.size, if (key != null) { index: Int -> key(items[index]) } else null) {
    itemContent(items[it])
}

inline fun <T> TvLazyListScope.itemsIndexed(
    items: List<T>,
    noinline key: ((index: Int, item: T) -> Any)? = null,
    crossinline itemContent: @Composable TvLazyListItemScope.(index: Int, item: T) -> Unit,
) = items(items.size, if (key != null) { index: Int -> key(index, items[index]) } else null) {
    itemContent(it, items[it])
}

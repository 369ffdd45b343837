/*
 * Lazy-list item content that draws the card for the cast member at a given index.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tordevia.domain.model.CastMember

private class SeriesCastItemContent(
    private val items: List<Any?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if the element is not a CastMember.
        SeriesCastMemberCard(items[index] as CastMember)
    }
}

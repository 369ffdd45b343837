/*
 * Callback that writes each category search query it receives into the shared MutableState.
 */
package com.tordevia.presentation.screens.series

import androidx.compose.runtime.MutableState

internal class CategorySearchQueryChanged(
    private val categorySearchQuery: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(query: String) {
        categorySearchQuery.value = query
    }
}

/*
 * Stores each new search text in the shared query state, replacing the previous value.
 */
package com.tordevia.presentation.screens.vod

import androidx.compose.runtime.MutableState

internal class CategorySearchQueryChanged(private val categorySearchQuery: MutableState<String>) : (String) -> Unit {
    override fun invoke(query: String) { categorySearchQuery.value = query }
}

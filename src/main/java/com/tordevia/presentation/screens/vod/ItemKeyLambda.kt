package com.tordevia.presentation.screens.vod

/**
 * Adapts a per-item key function to an index lookup, and index must lie within items.
 */
fun <T> itemKeyLambda(itemKey: (T) -> Any, items: List<T>): (Int) -> Any =
    { index -> itemKey(items[index]) }

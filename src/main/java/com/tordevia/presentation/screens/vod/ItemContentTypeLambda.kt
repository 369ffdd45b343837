package com.tordevia.presentation.screens.vod

/**
 * Adapts a per-item content type function to an index lookup, and index must lie within items.
 */
fun <T> itemContentTypeLambda(contentType: (T) -> Any?, items: List<T>): (Int) -> Any? =
    { index -> contentType(items[index]) }

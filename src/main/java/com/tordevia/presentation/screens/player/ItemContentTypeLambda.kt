package com.tordevia.presentation.screens.player

// Maps a lazy list index to the content type of the item at that index.
internal class ItemContentTypeLambda<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The list is indexed by position, so items must not change between counting and lookup.
        return contentType(items[index])
    }
}

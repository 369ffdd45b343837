package com.tordevia.presentation.screens.player

// Maps a lazy list index to the key of the item at that index.
internal class ItemKeyLambda<T : Any>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Throws if index falls outside items, so the list's item count must come from this same
        // items list.
        return key(items[index])
    }
}

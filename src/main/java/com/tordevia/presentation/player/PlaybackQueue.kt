package com.tordevia.presentation.player

/**
 * A single shared queue of playback items with a cursor. set replaces the list and clamps the
 * start index, so with 3 items and startIndex 7 the index becomes 2; with an empty list it is 0
 * and current() returns null. next and previous stop at either end instead of wrapping, returning
 * the same item again. updateCurrentFavorite replaces the current item with a copy carrying the
 * new flag.
 */
object PlaybackQueue {
    private var items: List<PlaybackItem> = emptyList()
    private var index: Int = 0

    fun set(items: List<PlaybackItem>, startIndex: Int) {
        this.items = items
        this.index = startIndex.coerceIn(0, (items.size - 1).coerceAtLeast(0))
    }

    fun current(): PlaybackItem? = items.getOrNull(index)

    fun next(): PlaybackItem? {
        if (items.isEmpty()) return null
        if (index < items.lastIndex) {
            index += 1
        }
        return current()
    }

    fun previous(): PlaybackItem? {
        if (items.isEmpty()) return null
        if (index > 0) {
            index -= 1
        }
        return current()
    }

    fun updateCurrentFavorite(isFavorite: Boolean) {
        if (index !in items.indices) return
        val updated = items.toMutableList()
        updated[index] = updated[index].copy(isFavorite = isFavorite)
        items = updated
    }
}

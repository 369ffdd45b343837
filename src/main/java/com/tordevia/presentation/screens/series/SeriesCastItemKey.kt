/*
 * Maps a list index to a lazy-list key by applying the supplied function to that element.
 */
package com.tordevia.presentation.screens.series

private class SeriesCastItemKey(
    private val key:(Any?)->Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}

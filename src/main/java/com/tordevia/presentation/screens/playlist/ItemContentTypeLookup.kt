/*
 * Maps a list index to the content type of the item at that index.
 */
package com.tordevia.presentation.screens.playlist

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}

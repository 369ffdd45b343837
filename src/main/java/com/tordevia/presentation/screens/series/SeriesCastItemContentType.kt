/*
 * Maps a list index to a content type by applying the supplied function to that element.
 */
package com.tordevia.presentation.screens.series

private class SeriesCastItemContentType(
    private val contentType:(Any?)->Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

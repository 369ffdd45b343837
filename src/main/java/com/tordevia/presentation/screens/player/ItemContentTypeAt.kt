/*
 * Adapts a per-item content-type lambda to the list's index-based form.
 */
package com.tordevia.presentation.screens.player

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

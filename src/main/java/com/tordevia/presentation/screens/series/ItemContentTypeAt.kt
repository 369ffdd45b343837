/*
 * Adapts a per-item content-type function into an index-based lookup over a fixed list.
 */
package com.tordevia.presentation.screens.series

class ItemContentTypeAt(
    private val contentTypeFn: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentTypeFn(items[index])
}

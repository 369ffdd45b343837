/*
 * Turns an item-based content-type function into an index lookup by applying it to items[i].
 */
package com.tordevia.presentation.screens.livetv

class ItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : ((Int) -> Any?) {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}

/*
 * Adapts a per-item key function into an index-based lookup over a fixed list.
 */
package com.tordevia.presentation.screens.series

class ItemKeyAt(
    private val keyFn: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = keyFn(items[index])
}

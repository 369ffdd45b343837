/*
 * Maps an index to a key by applying the key function to that list item.
 */
package com.tordevia.presentation.screens.livetv

class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : ((Int) -> Any) {
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}

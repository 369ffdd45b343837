/*
 * Key function that ignores the item and always returns null.
 */
package com.tordevia.presentation.screens.player

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}

/*
 * Key provider that uses each list position itself as the key.
 */
package com.tordevia.presentation.screens.player

private object ItemIndexKey : (Int) -> Any {
    override fun invoke(index: Int): Any = index
}

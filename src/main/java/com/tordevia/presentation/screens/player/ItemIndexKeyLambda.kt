package com.tordevia.presentation.screens.player

// Uses the index itself as the lazy list item key.
internal object ItemIndexKeyLambda : (Int) -> Any {
    /**
     * Any index is valid, so keys stay unique only as long as each index always maps to the same
     * item.
     */
    override fun invoke(index: Int): Any = index
}

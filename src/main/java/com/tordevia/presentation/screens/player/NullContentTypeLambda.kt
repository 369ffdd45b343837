package com.tordevia.presentation.screens.player

// Default content type for lazy list items: none.
internal object NullContentTypeLambda : (Any?) -> Nothing? {
    /**
     * Returning null puts every item in one shared content type, so all rows can reuse each
     * other's compositions.
     */
    override fun invoke(item: Any?): Nothing? = null
}

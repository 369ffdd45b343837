package com.tordevia.presentation.screens.playlist

/**
 * Default content type for list items: no content type for any item.
 */
object DefaultContentType : (Any?) -> Nothing? {
    /**
     * Always returns null, meaning no item gets a content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}

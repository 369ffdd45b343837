package com.tordevia.presentation.screens.livetv

/** Default content type for [TvLazyListScope.items]: every item gets null. */
object DefaultContentType : ((Any) -> Nothing?) {
    /**
     * Returning null for every item puts all items under one shared content type.
     */
    override fun invoke(o: Any): Nothing? = null
}

package com.tordevia.presentation.screens.series

// Default content type for cast items: every item has none.
object SeriesCastItemsDefaultType : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so null or any item type gives the same null content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}

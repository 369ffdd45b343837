package com.tordevia.presentation.screens.livetv

/**
 * Content type lambda that always returns null.
 */
object NullContentType : Function1<Any?, Nothing?> {
    /**
     * Every item gets the same type, so any row may be reused for another.
     */
    override fun invoke(it: Any?): Nothing? = null
}

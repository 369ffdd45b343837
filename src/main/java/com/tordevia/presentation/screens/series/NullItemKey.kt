package com.tordevia.presentation.screens.series

import kotlin.jvm.functions.Function1

/**
 * Key function that gives every item a null key, so the list falls back to position-based keys.
 */
object NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?) = null

}

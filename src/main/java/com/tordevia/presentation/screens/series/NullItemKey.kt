/*
 * Key or content-type function that returns null for any item.
 */
package com.tordevia.presentation.screens.series


object NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?) = null

}

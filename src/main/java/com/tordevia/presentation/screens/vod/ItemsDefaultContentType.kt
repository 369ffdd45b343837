package com.tordevia.presentation.screens.vod

/**
 * Returns null for every item, so all items share one content type.
 */
val ItemsDefaultContentType: (Any?) -> Any? = { null }

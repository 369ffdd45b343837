/*
 * Pairs an external player app's package name with its display name.
 */
package com.tordevia.data.settings

data class ExternalPlayerApp(
    val packageName: String,
    val appName: String
)

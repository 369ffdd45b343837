/*
 * Holds optional city, country, loc and timezone strings, each null by default.
 */
package com.tordevia.presentation.screens.home

data class IpInfoResponse(
    val city: String? = null,
    val country: String? = null,
    val loc: String? = null,
    val timezone: String? = null
)

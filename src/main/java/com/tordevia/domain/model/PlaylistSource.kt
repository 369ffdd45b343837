/*
 * Sealed hierarchy of playlist sources; its only variant carries Xtream Codes server credentials.
 */
package com.tordevia.domain.model

sealed class PlaylistSource {
    // Only Xtream Codes
    data class XtreamCodes(
        val name: String,
        val serverUrl: String,
        val username: String,
        val password: String
    ) : PlaylistSource()
}

@file:JvmName("PlayerViewModelKt")

package com.tordevia.presentation.screens.player

import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale

/** Xtream EPG titles may be plain text or base64 — decode when safe. */
internal fun decodeEpgTitle(raw: String?): String {
    if (raw.isNullOrBlank()) return "No program info"
    return try {
        // Plain text mostly fails here: a character outside the base64 alphabet, or decoded bytes that
        // are not UTF-8, throw. A blank decode falls back to the raw title.
        val decoded = Charsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(Base64.getDecoder().decode(raw))).toString()
        decoded.trim().ifBlank { raw }
    } catch (_: Exception) {
        raw
    }
}

internal fun formatEpgTime(epochMs: Long): String {
    // Zero or negative times come from missing timestamps and render as blank.
    if (epochMs <= 0L) return ""
    return try {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(epochMs))
    } catch (_: Exception) {
        ""
    }
}

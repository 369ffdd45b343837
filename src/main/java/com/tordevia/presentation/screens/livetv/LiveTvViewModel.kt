package com.tordevia.presentation.screens.livetv

import android.util.Base64
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/* ================================
   EPG DECODE HELPERS
================================ */

/** Decode Base64 EPG title; fall back to raw text on failure */
private fun decodeEpgTitle(raw: String?): String {
    if (raw.isNullOrBlank()) return "No program info"
    return try {
        // A valid decode that yields only whitespace falls back to the raw text, so the title is
        // never blank.
        val decoded = Base64.decode(raw, Base64.DEFAULT).toString(Charsets.UTF_8).trim()
        if (decoded.isNotBlank()) decoded else raw
    } catch (_: Exception) {
        // Text that is not Base64 makes decode throw, so plain titles are shown unchanged.
        raw
    }
}

private fun formatEpgTime(epochMs: Long): String {
    // Zero or negative times give an empty string instead of a 1970 clock value.
    if (epochMs <= 0L) return ""
    return try {
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(epochMs))
    } catch (_: Exception) { "" }
}

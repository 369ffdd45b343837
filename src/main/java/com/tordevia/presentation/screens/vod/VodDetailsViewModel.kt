package com.tordevia.presentation.screens.vod

import kotlin.text.RegexOption

/**
 * Cleans raw IPTV VOD titles for TMDB search.
 * Strips: leading region tags |XX|, [TAG], (TAG), leading #NNN, trailing SxxExx,
 * language suffixes (sub/vf/vostfr/dubbed/multi/vo), year suffixes (-1998), trailing country codes (VM, FC…)
 */
fun cleanTitleForTmdb(raw: String): String {
    // Example: "|EN| [4K] Matrix (1999) -sub" becomes "Matrix". Prefix tags go first so the
    // ^-anchored patterns see the real start.
    var t = raw
    // |XX| region tags
    t = t.replace(Regex("^\\|[^|]+\\|\\s*"), "")
    // #NNN leading number
    t = t.replace(Regex("^#\\d+\\s*"), "")
    // [TAG] or (TAG) anywhere (4K, HDR, etc.)
    t = t.replace(Regex("\\[[^\\]]{1,20}\\]"), "")
    // Bracketed text over 20 characters is kept.
    t = t.replace(Regex("\\([^)]{1,20}\\)"), "")
    // Country/language prefix with colon or dash: "VM: " "SP - " "AR: "
    t = t.replace(Regex("^[A-Z]{2}\\s*[:\\-]\\s*"), "")
    // Leading non-ASCII symbols left after tag removal
    t = t.replace(Regex("^[^\\p{ASCII}\\w]+"), "")
    // Trailing SxxExx
    t = t.replace(Regex("\\s+S\\d{1,2}(E\\d{1,2})?$", RegexOption.IGNORE_CASE), "")
    // Language suffixes after dash, underscore or space: -sub, -vf
    t = t.replace(Regex("[\\s_-]*(sub|vf|vostfr|dubbed|multi|vo)\\s*$", RegexOption.IGNORE_CASE), "")
    // This runs after the language strip, so "Film -1998 vf" loses both parts and becomes "Film".
    t = t.replace(Regex("\\s*-\\s*\\d{4}\\s*$"), "")          // trailing " -1998"
    // Case-sensitive: "Up" stays, "VM" goes.
    t = t.replace(Regex("\\s+[A-Z]{2}$"), "")                 // trailing country code "VM", "FC"
    // collapse multiple spaces
    t = t.replace(Regex("\\s{2,}"), " ").trim()
    // trim trailing punctuation
    t = t.trimEnd('-', ':', '|', ' ')
    return t.trim()
}

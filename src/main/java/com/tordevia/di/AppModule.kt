package com.tordevia.di

/**
 * Private to this file, so only code in this file can read it.
 */
private const val TMDB_BEARER =
    "YOUR_TMDB_BEARER_TOKEN"

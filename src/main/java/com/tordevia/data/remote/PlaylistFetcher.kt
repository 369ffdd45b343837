package com.tordevia.data.remote

import javax.inject.Inject

/**
 * Injectable holder for playlist downloads; PlaylistFetcher_Factory builds it. No caller fetches
 * through it yet.
 */
class PlaylistFetcher @Inject constructor()

/*
 * An immutable snapshot of everything the home screen shows: content lists and counts, playlist
 * and app subscription status, device identifiers, and location and weather. HomeViewModel
 * replaces it with copy() calls from several coroutines, and each call sets only the fields that
 * coroutine owns.
 */
package com.tordevia.presentation.screens.home

import com.tordevia.domain.model.Category
import com.tordevia.domain.model.Channel
import com.tordevia.domain.model.SeriesItem
import com.tordevia.domain.model.VodItem

/**
 * isLoading starts true and is cleared by the first channel count. isSubscriptionAllowed defaults
 * to true until the cached plan has been evaluated.
 */
data class HomeUiState(
    val favoriteChannels: List<Channel> = emptyList(),
    val recentChannels: List<Channel> = emptyList(),
    val liveCategories: List<Category> = emptyList(),
    val vodItems: List<VodItem> = emptyList(),
    val seriesItems: List<SeriesItem> = emptyList(),
    val channelCount: Int = 0,
    val vodCount: Int = 0,
    val seriesCount: Int = 0,
    val playlistExpireDate: String? = null,
    val macAddress: String = "",
    val deviceKey: String = "",
    val appExpireDate: String? = null,
    val subscriptionPlanLabel: String = "Trial",
    val subscriptionDaysLeft: Int? = null,
    val isSubscriptionAllowed: Boolean = true,
    val subscriptionMessage: String? = null,
    val city: String = "",
    val country: String = "",
    val temperatureC: Int? = null,
    val weatherCode: Int? = null,
    val timeZoneId: String? = null,
    val isWeatherLoading: Boolean = false,
    val isLoading: Boolean = true
)

/*
 * Builds the home screen state from local database counts, the device's cached subscription data,
 * a server access check, and IP-based location and weather. On creation it launches independent
 * coroutines in viewModelScope. One resolves subscription status twice: first from the cache, then
 * after the server check. Three collect content counts, and one chains a geo lookup, an optional
 * fallback lookup and a weather request. All of them write into one MutableStateFlow by copying
 * its latest value, so fields set by the other coroutines are kept.
 */
package com.tordevia.presentation.screens.home

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.tordevia.data.demo.DemoPlaylistData
import com.tordevia.data.device.DeviceManager
import com.tordevia.data.local.dao.ChannelDao
import com.tordevia.data.local.dao.PlaylistDao
import com.tordevia.data.local.dao.SeriesDao
import com.tordevia.data.local.dao.VodDao
import com.tordevia.data.remote.ServerSyncManager
import com.tordevia.data.remote.api.GeoIpApi
import com.tordevia.data.remote.api.WeatherApi
import com.tordevia.data.repository.PlaylistSourceProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

// Today counts as a remaining day; past dates give 0, unparseable input gives null.
internal fun calculateDaysLeft(expireDate: String?): Int? {
	if (expireDate.isNullOrBlank()) return null
	return try {
		// Only the first ten characters are parsed, so a value with a time suffix after its
		// yyyy-MM-dd part is reduced to that date.
		val date = LocalDate.parse(expireDate.take(10))
		val days = ChronoUnit.DAYS.between(LocalDate.now(), date).toInt()
		// Expiry tomorrow gives between = 1 and returns 2. Expiry today gives 0 and returns 1.
		// Expiry yesterday gives -1 and is clamped to 0.
		if (days >= 0) days + 1 else 0
	} catch (e: Exception) {
		null
	}
}

/**
 * A lifetime plan is allowed regardless of dates. Any other plan needs a positive day count, taken
 * from daysLeft when given and otherwise computed from expireDate. It is denied when neither
 * yields a number.
 */
internal fun isSubscriptionAllowed(planRaw: String, expireDate: String? = null, daysLeft: Int?): Boolean {
	val plan = planRaw.trim().lowercase(Locale.ROOT)
	if (plan == "lifetime") return true
	val remaining = daysLeft ?: calculateDaysLeft(expireDate) ?: return false
	return remaining > 0
}

/**
 * Matching ignores case and surrounding whitespace, and any unknown or empty plan string is
 * labelled Trial.
 */
internal fun String.toPlanLabel(): String {
	return when (trim().lowercase(Locale.ROOT)) {
		"lifetime" -> "Lifetime"
		"yearly" -> "Yearly"
		else -> "Trial"
	}
}

// Accepts epoch seconds or a value starting with a yyyy-MM-dd date.
internal fun formatPlaylistExpiryDate(rawValue: String?): String? {
	// "0" is treated as no expiry.
	if (rawValue.isNullOrBlank() || rawValue == "0") return null
	return try {
		// A numeric value is read as epoch seconds and converted in the device's time zone, so the
		// resulting day can differ between zones near midnight.
		Instant.ofEpochSecond(rawValue.toLong()).atZone(ZoneId.systemDefault()).toLocalDate().toString()
	} catch (e: Exception) {
		// Non-numeric input lands here because toLong throws. The first ten characters are kept
		// only if they have the yyyy-MM-dd shape; the regex does not check that the date exists.
		val datePart = rawValue.take(10)
		if (Regex("\\d{4}-\\d{2}-\\d{2}").matches(datePart)) datePart else null
	}
}

// Two-letter values are treated as ISO country codes and shown by name.
internal fun normalizeCountry(value: String?): String {
	val trimmed = value?.trim() ?: ""
	if (trimmed.isBlank()) return ""
	if (trimmed.length == 2) {
		val isoCode = trimmed.uppercase(Locale.ROOT)
		// Any two-character value is treated as a code. The name is in the device's default
		// display language, and a blank result falls back to the input as trimmed.
		return Locale("", isoCode).displayCountry.ifBlank { trimmed }
	}
	return trimmed
}

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val channelDao: ChannelDao,
    private val playlistDao: PlaylistDao,
    private val vodDao: VodDao,
    private val seriesDao: SeriesDao,
    private val sourceProvider: PlaylistSourceProvider,
    private val deviceManager: DeviceManager,
    private val geoIpApi: GeoIpApi,
    private val weatherApi: WeatherApi,
    private val okHttpClient: OkHttpClient,
    private val serverSyncManager: ServerSyncManager
) : ViewModel() {

    /**
     * Each writer reads the latest value and copies it, so concurrent loaders merge their fields
     * instead of resetting each other's.
     */
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /**
     * Both loaders start immediately and neither waits for the other.
     */
    init {
        loadData()
        loadWeather()
    }

    private fun loadData() {
        viewModelScope.launch {
            val macAddress = deviceManager.getMacAddress()
            val deviceKey = deviceManager.getDeviceKey()

            // Playlist expiry
            val activePlaylist = playlistDao.getActivePlaylist()
            // With no active playlist this passes null, which gives a null expiry.
            val playlistExpiryInfo = formatPlaylistExpiryDate(activePlaylist?.xtreamExpDate)

            // App subscription info from the device cache
            val appPlanRaw = deviceManager.getSubscriptionPlan().orEmpty()
            // A blank cached expiry is turned into null, so calculateDaysLeft and the later
            // fallbacks treat it as missing.
            val appExpiryDate = deviceManager.getAppExpiryDate()?.takeIf { it.isNotBlank() }
            val computedDaysLeft = calculateDaysLeft(appExpiryDate)
            val subscriptionActiveFromCache = isSubscriptionAllowed(
                planRaw = appPlanRaw,
                expireDate = appExpiryDate,
                daysLeft = computedDaysLeft
            )

            // UI defaults (overwritten after server sync)
            _uiState.value = _uiState.value.copy(
                playlistExpireDate = playlistExpiryInfo,
                macAddress = macAddress,
                deviceKey = deviceKey,
                appExpireDate = appExpiryDate,
                subscriptionPlanLabel = appPlanRaw.toPlanLabel(),
                subscriptionDaysLeft = computedDaysLeft,
                isSubscriptionAllowed = subscriptionActiveFromCache,
                subscriptionMessage = if (subscriptionActiveFromCache) null else "Subscription expired"
            )

            // Confirm with the server, then re-read the cached subscription values.
            val status = serverSyncManager.checkDeviceAccessStatus()
            // The cache is read again after the server call, so any values stored during that call
            // are used. If nothing changed, these match the first pass.
            val planRawAfterSync = deviceManager.getSubscriptionPlan().orEmpty()
            val appExpiryAfterSync = deviceManager.getAppExpiryDate()?.takeIf { it.isNotBlank() }
            val computedDaysLeftAfterSync = calculateDaysLeft(appExpiryAfterSync)
            val subscriptionActiveFromCacheAfterSync = isSubscriptionAllowed(
                planRaw = planRawAfterSync,
                expireDate = appExpiryAfterSync,
                daysLeft = computedDaysLeftAfterSync
            )
            // If the server allows access, the refreshed cache decides, so an expired local date
            // still denies. On a transient failure the first-pass cached result is kept. A
            // definite denial is always false.
            val allowedFinal = if (status.allowed) {
                // Server allows access: use the refreshed cached state.
                subscriptionActiveFromCacheAfterSync
            } else if (status.transient) {
                // Don't block the user on transient errors; fall back to cached state.
                subscriptionActiveFromCache
            } else {
                false
            }

            val subscriptionError = when {
                // Message priority: server error text first. Next, a generic check failure when
                // the refreshed cache would allow access but the final answer is no. Otherwise,
                // expiry. Example: the server denies with a blank error while the cache says
                // lifetime, which gives "Subscription check failed".
                !allowedFinal && !status.error.isNullOrBlank() -> status.error
                !allowedFinal && subscriptionActiveFromCacheAfterSync -> "Subscription check failed"
                !allowedFinal -> "Subscription expired"
                else -> null
            }

            // Refreshed values fall back to first-pass ones when blank or null, so an emptied
            // cache does not erase what was already displayed.
            _uiState.value = _uiState.value.copy(
                appExpireDate = appExpiryAfterSync ?: appExpiryDate,
                subscriptionPlanLabel = planRawAfterSync.ifBlank { appPlanRaw }.toPlanLabel(),
                subscriptionDaysLeft = computedDaysLeftAfterSync ?: computedDaysLeft,
                isSubscriptionAllowed = allowedFinal,
                subscriptionMessage = subscriptionError
            )
        }
        
        // Load channel count
        viewModelScope.launch {
            // The counts are collected as flows, so these collectors keep running for the
            // ViewModel's lifetime and update on every database change.
            channelDao.getChannelCount().collect { count ->
                val shouldUseDemo = count == 0 && sourceProvider.getSource() == null
                // An empty table with no configured playlist source shows the demo playlist's size
                // instead. For example, 0 channels and no source shows
                // DemoPlaylistData.liveChannels.size.
                val effectiveCount = if (shouldUseDemo) DemoPlaylistData.liveChannels.size else count
                _uiState.value = _uiState.value.copy(channelCount = effectiveCount, isLoading = false)
            }
        }
        
        // Load movies count
        viewModelScope.launch {
            vodDao.getVodCount().collect { count ->
                val shouldUseDemo = count == 0 && sourceProvider.getSource() == null
                val effectiveCount = if (shouldUseDemo) DemoPlaylistData.vodItems.size else count
                // Same demo rule as channels. Unlike the channel collector, the movie and series
                // collectors leave isLoading untouched.
                _uiState.value = _uiState.value.copy(vodCount = effectiveCount)
            }
        }
        
        // Load series count
        viewModelScope.launch {
            seriesDao.getSeriesCount().collect { count ->
                val shouldUseDemo = count == 0 && sourceProvider.getSource() == null
                val effectiveCount = if (shouldUseDemo) DemoPlaylistData.seriesItems.size else count
                _uiState.value = _uiState.value.copy(seriesCount = effectiveCount)
            }
        }
    }

    private fun loadWeather() {
        viewModelScope.launch {
            // The flag is set before any network call and is reset on both the success and the
            // failure path.
            _uiState.value = _uiState.value.copy(isWeatherLoading = true)
            try {
                // A failing geo call becomes null rather than aborting, so the fallback lookup
                // below still runs.
                val geo = runCatching { geoIpApi.getGeo() }.getOrNull()
                var city = geo?.city
                var country = geo?.countryName
                var latitude = geo?.latitude
                var longitude = geo?.longitude
                var timezone = geo?.timezone

                // The fallback is fetched once if city, country or either coordinate is missing.
                // It fills only fields that are still blank or null, so primary values win. A
                // missing timezone alone does not trigger it.
                if (city.isNullOrBlank() || country.isNullOrBlank() || latitude == null || longitude == null) {
                    val fallback = fetchIpInfo()
                    if (city.isNullOrBlank()) city = fallback?.city
                    if (country.isNullOrBlank()) country = fallback?.country
                    if ((latitude == null || longitude == null) && fallback?.loc != null) {
                        // loc must split into exactly two parts. Any other shape leaves the
                        // coordinates null, and an unparsable half becomes null, which skips the
                        // weather request.
                        val parts = fallback.loc.split(",")
                        if (parts.size == 2) {
                            latitude = parts[0].toDoubleOrNull()
                            longitude = parts[1].toDoubleOrNull()
                        }
                    }
                    if (timezone.isNullOrBlank()) timezone = fallback?.timezone
                }

                // Without both coordinates, temperature and code stay null but city and country
                // are still published. An exception from getCurrent instead jumps to the catch
                // block, which leaves the location fields unchanged.
                val weather = if (latitude != null && longitude != null) {
                    weatherApi.getCurrent(latitude, longitude)
                } else null

                // A non-blank timezone from the weather response takes precedence over the one
                // from the geo lookups.
                val resolvedTimezone = weather?.timezone?.takeIf { it.isNotBlank() }
                    ?: timezone
                // Rounds to the nearest whole degree, e.g. 21.5 becomes 22.
                val temperature = weather?.current?.temperature?.roundToInt()
                val weatherCode = weather?.current?.weatherCode

                _uiState.value = _uiState.value.copy(
                    city = city.orEmpty(),
                    country = normalizeCountry(country),
                    temperatureC = temperature,
                    weatherCode = weatherCode,
                    timeZoneId = resolvedTimezone,
                    isWeatherLoading = false
                )
            } catch (error: Exception) {
                // Any exception from the weather request ends up here, and no location or weather
                // fields are updated.
                Log.e("HomeViewModel", "Failed to load weather", error)
                _uiState.value = _uiState.value.copy(isWeatherLoading = false)
            }
        }
    }

    /**
     * Runs the blocking OkHttp execute on the IO dispatcher. A non-success status, a missing body,
     * or a network or JSON error yields null.
     */
    private suspend fun fetchIpInfo(): IpInfoResponse? = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder()
                .url("https://ipinfo.io/json")
                .get()
                .build()
            // use closes the response on every path, including the early returns.
            okHttpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@withContext null
                val body = response.body?.string() ?: return@withContext null
                Gson().fromJson(body, IpInfoResponse::class.java)
            }
        } catch (e: Exception) {
            null
        }
    }
    
}

package com.tordevia.presentation.screens.home

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Locale

// Today counts as a remaining day; past dates give 0, unparseable input gives null.
private fun calculateDaysLeft(expireDate: String?): Int? {
	if (expireDate.isNullOrBlank()) return null
	return try {
		// Only the first ten characters are parsed, so a date-time string still yields its date.
		val date = LocalDate.parse(expireDate.take(10))
		val days = ChronoUnit.DAYS.between(LocalDate.now(), date).toInt()
		// Adds one so that an expiry of today gives 1 and tomorrow gives 2.
		if (days >= 0) days + 1 else 0
	} catch (e: Exception) {
		null
	}
}

private fun isSubscriptionAllowed(planRaw: String, expireDate: String?, daysLeft: Int?): Boolean {
	val plan = planRaw.trim().lowercase(Locale.ROOT)
	if (plan == "lifetime") return true
	// A supplied daysLeft wins over the date. With neither usable, access is denied.
	val remaining = daysLeft ?: calculateDaysLeft(expireDate) ?: return false
	return remaining > 0
}

private fun toPlanLabel(planRaw: String): String {
	return when (planRaw.trim().lowercase(Locale.ROOT)) {
		"lifetime" -> "Lifetime"
		"yearly" -> "Yearly"
		else -> "Trial"
	}
}

// Accepts epoch seconds or a value starting with a yyyy-MM-dd date.
private fun formatPlaylistExpiryDate(rawValue: String?): String? {
	if (rawValue.isNullOrBlank() || rawValue == "0") return null
	return try {
		// Numeric input is read as epoch seconds. Text that is not numeric throws and falls
		// through to the date check below.
		Instant.ofEpochSecond(rawValue.toLong()).atZone(ZoneId.systemDefault()).toLocalDate().toString()
	} catch (e: Exception) {
		val datePart = rawValue.take(10)
		if (Regex("\\d{4}-\\d{2}-\\d{2}").matches(datePart)) datePart else null
	}
}

// Two-letter values are treated as ISO country codes and shown by name.
private fun normalizeCountry(value: String?): String {
	val trimmed = value?.trim() ?: ""
	if (trimmed.isBlank()) return ""
	if (trimmed.length == 2) {
		val isoCode = trimmed.uppercase(Locale.ROOT)
		// An unknown code gives a blank name, so the original text is kept.
		return Locale("", isoCode).displayCountry.ifBlank { trimmed }
	}
	return trimmed
}

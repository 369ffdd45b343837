package com.tordevia.presentation.screens.activation

import java.time.LocalDate
import java.time.temporal.ChronoUnit

private fun calculateDaysLeft(expireDate: String?): Int? {
    if (expireDate.isNullOrBlank()) return null
    return try {
        // Only the leading yyyy-MM-dd part is parsed, so a trailing time part is ignored.
        val expire = LocalDate.parse(expireDate.take(10))
        val today = LocalDate.now()
        val days = ChronoUnit.DAYS.between(today, expire).toInt()
        // Counts today as a day left: expiring today gives 1, tomorrow gives 2, and a past date
        // gives 0.
        if (days >= 0) days + 1 else 0
    } catch (e: Exception) { null }
}

private fun toPlanLabel(planRaw: String): String =
    when (planRaw.trim().lowercase()) {
        "lifetime" -> "Lifetime"
        "yearly" -> "Yearly"
        else -> "Trial"
    }

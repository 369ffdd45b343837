/*
 * Tests the pure functions that turn the server's plan, expiry and country strings into what
 * screens show and into whether access is allowed. Dates are built from LocalDate.now(), so every
 * case holds whatever day the tests run.
 */
package com.tordevia.rules

import com.tordevia.presentation.screens.home.calculateDaysLeft
import com.tordevia.presentation.screens.home.formatPlaylistExpiryDate
import com.tordevia.presentation.screens.home.isSubscriptionAllowed
import com.tordevia.presentation.screens.home.normalizeCountry
import com.tordevia.presentation.screens.home.toPlanLabel
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The subscription and display rules that activation, home and the playlists screen share. */
class SubscriptionRulesTest {
    private val today = LocalDate.now()

    /**
     * Today counts as one day left, so an expiry ten days ahead gives 11, with any time after the
     * date ignored. Yesterday gives 0, and empty or unparsable text gives null.
     */
    @Test fun daysLeftCountTodayAsADay() {
        assertEquals(1, calculateDaysLeft(today.toString()))
        assertEquals(11, calculateDaysLeft(today.plusDays(10).toString() + " 23:59:59"))
        assertEquals(0, calculateDaysLeft(today.minusDays(1).toString()))
        assertNull(calculateDaysLeft(""))
        assertNull(calculateDaysLeft("soon"))
    }

    @Test fun planLabels() {
        // Labels are trimmed and case is ignored; any plan other than lifetime or yearly, even an
        // empty one, is shown as Trial.
        assertEquals("Lifetime", " LIFETIME ".toPlanLabel())
        assertEquals("Yearly", "yearly".toPlanLabel())
        assertEquals("Trial", "monthly".toPlanLabel())
        assertEquals("Trial", "".toPlanLabel())
    }

    @Test fun accessNeedsALifetimePlanOrDaysLeft() {
        // Lifetime is allowed with no dates. Other plans need a future expireDate, and a daysLeft
        // of 0 refuses access even when expireDate lies ahead.
        assertTrue(isSubscriptionAllowed("lifetime", expireDate = null, daysLeft = null))
        assertTrue(isSubscriptionAllowed("yearly", expireDate = today.plusDays(3).toString(), daysLeft = null))
        assertFalse(isSubscriptionAllowed("yearly", expireDate = today.minusDays(3).toString(), daysLeft = null))
        assertFalse(isSubscriptionAllowed("trial", expireDate = null, daysLeft = null))
        assertFalse(isSubscriptionAllowed("trial", expireDate = today.plusDays(3).toString(), daysLeft = 0))
    }

    @Test fun playlistExpiryFromEpochSecondsOrIsoDates() {
        // Digits are read as epoch seconds and "0" as no expiry; a date with a time keeps only its
        // date part, and other text gives null.
        assertEquals("2030-01-01", formatPlaylistExpiryDate("1893499200"))
        assertEquals("2031-05-06", formatPlaylistExpiryDate("2031-05-06 10:00:00"))
        assertNull(formatPlaylistExpiryDate("0"))
        assertNull(formatPlaylistExpiryDate(null))
        assertNull(formatPlaylistExpiryDate("unlimited"))
    }

    @Test fun countryCodesAreShownByName() {
        assertEquals("Morocco", normalizeCountry("ma"))
        assertEquals("Morocco", normalizeCountry(" Morocco "))
        assertEquals("", normalizeCountry(null))
    }
}

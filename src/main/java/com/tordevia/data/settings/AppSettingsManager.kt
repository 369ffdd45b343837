/*
 * Reads and writes user settings in a private SharedPreferences file named app_settings. Getters
 * read the file on each call, so snapshot reflects earlier writes, and setters commit with apply.
 * The language setter accepts only tags from languages. The external-player list comes from asking
 * the package manager which activities handle a video view intent.
 */
package com.tordevia.data.settings

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.tordevia.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's own settings (language, subtitles, external player), kept in the device's shared
 * preferences and read synchronously.
 */
@Singleton
class AppSettingsManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * All settings read together in one object; externalPlayerName falls back to "Default" when no
     * name was stored.
     */
    data class Snapshot(
        val languageTag: String,
        val subtitle: SubtitleSettings,
        val externalPlayerPackage: String?,
        val externalPlayerName: String
    )

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    /**
     * Builds a new Snapshot on each access and reads every key again.
     */
    val snapshot: Snapshot
        get() = Snapshot(
            languageTag = languageTag,
            subtitle = getSubtitleSettings(),
            externalPlayerPackage = prefs.getString(KEY_PLAYER_PACKAGE, null),
            externalPlayerName = prefs.getString(KEY_PLAYER_NAME, null) ?: "Default"
        )

    /** "system" follows the device language. */
    val languages: List<LanguageOption>
        get() = listOf(
            "system" to R.string.language_system_device,
            "en" to R.string.language_english,
            "fr" to R.string.language_french,
            "es" to R.string.language_spanish,
            "ar" to R.string.language_arabic,
            "pt" to R.string.language_portuguese,
            "pt-BR" to R.string.language_brazil,
            "el" to R.string.language_greek,
            "sk" to R.string.language_slovak,
            "tr" to R.string.language_turkish
        ).map { (tag, label) -> LanguageOption(tag, context.getString(label)) }

    /** An unknown tag is stored as "system". */
    var languageTag: String
        get() = prefs.getString(KEY_LANGUAGE, null) ?: "system"
        set(value) {
            // Tags must match exactly: "de" is not listed and "pt-br" does not match "pt-BR", so
            // both are stored as "system". languages resolves its string resources on every check.
            val tag = value.takeIf { tag -> languages.any { it.tag == tag } } ?: "system"
            // apply writes to disk in the background, but the getter sees the new value at once.
            prefs.edit().putString(KEY_LANGUAGE, tag).apply()
        }

    /** The installed apps that open video streams, except this one. */
    val availableExternalPlayers: List<ExternalPlayerApp>
        get() {
            val pm = context.packageManager
            // A placeholder http url with a video MIME type matches players that accept streamed
            // video.
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://localhost/video"), "video/*")
            // MATCH_ALL widens the query beyond default handlers. distinctBy keeps one entry per
            // package when an app has several matching activities, and sorting by lowercased name
            // ignores case.
            return pm.queryIntentActivities(intent, PackageManager.MATCH_ALL)
                .map { ExternalPlayerApp(it.activityInfo.packageName, it.loadLabel(pm).toString()) }
                .filter { it.packageName != context.packageName }
                .distinctBy { it.packageName }
                .sortedBy { it.appName.lowercase() }
        }

    fun getSubtitleSettings(): SubtitleSettings {
        // Each missing key falls back to the matching default of a fresh SubtitleSettings.
        val defaults = SubtitleSettings()
        return SubtitleSettings(
            enabled = prefs.getBoolean(KEY_SUBTITLE_ENABLED, defaults.enabled),
            sizeSp = prefs.getInt(KEY_SUBTITLE_SIZE, defaults.sizeSp),
            textColor = prefs.getInt(KEY_SUBTITLE_TEXT_COLOR, defaults.textColor),
            backgroundColor = prefs.getInt(KEY_SUBTITLE_BACKGROUND, defaults.backgroundColor)
        )
    }

    /**
     * Each subtitle setter writes one key and applies it without blocking the caller.
     */
    fun setSubtitleEnabled(enabled: Boolean) = prefs.edit().putBoolean(KEY_SUBTITLE_ENABLED, enabled).apply()

    fun setSubtitleSizeSp(sizeSp: Int) = prefs.edit().putInt(KEY_SUBTITLE_SIZE, sizeSp).apply()

    fun setSubtitleTextColor(color: Int) = prefs.edit().putInt(KEY_SUBTITLE_TEXT_COLOR, color).apply()

    fun setSubtitleBackgroundColor(color: Int) = prefs.edit().putInt(KEY_SUBTITLE_BACKGROUND, color).apply()

    /** A null package means the built-in player. */
    fun setExternalPlayer(packageName: String?, name: String) =
        prefs.edit().putString(KEY_PLAYER_PACKAGE, packageName).putString(KEY_PLAYER_NAME, name).apply()

    /**
     * Preference keys; renaming one leaves the value stored under the old key unread.
     */
    private companion object {
        const val KEY_LANGUAGE = "language_tag"
        const val KEY_SUBTITLE_ENABLED = "subtitle_enabled"
        const val KEY_SUBTITLE_SIZE = "subtitle_size_sp"
        const val KEY_SUBTITLE_TEXT_COLOR = "subtitle_text_color"
        const val KEY_SUBTITLE_BACKGROUND = "subtitle_background_color"
        const val KEY_PLAYER_PACKAGE = "external_player_package"
        const val KEY_PLAYER_NAME = "external_player_name"
    }
}

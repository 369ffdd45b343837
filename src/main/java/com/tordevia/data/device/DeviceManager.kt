package com.tordevia.data.device

import android.content.Context
import android.provider.Settings
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.MessageDigest
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

// ── DataStore ──────────────────────────────────────────────────────────────────

private val Context.deviceDataStore: DataStore<Preferences> by preferencesDataStore(name = "device_info")

/**
 * Gestor de identidad del dispositivo.
 *
 * Genera y persiste:
 * - MAC Address ficticia (formato XX:XX:XX:XX:XX:XX) — identificador único del dispositivo
 * - Device Key (6 dígitos) — clave de autenticación del usuario
 * - App Expiry Date (vacío = borrada)
 * - Subscription Plan (vacío = borrado)
 *
 * Ambos identificadores se generan de forma determinista a partir del
 * ANDROID_ID del dispositivo, garantizando que sean siempre los mismos
 * para el mismo TV Box, sin necesidad de conexión a red.
 */
@Singleton
class DeviceManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    companion object {
        private val KEY_MAC_ADDRESS = stringPreferencesKey("mac_address")
        private val KEY_DEVICE_KEY = stringPreferencesKey("device_key")
        private val KEY_APP_EXPIRY = stringPreferencesKey("app_expiry")
        private val KEY_SUBSCRIPTION_PLAN = stringPreferencesKey("subscription_plan")

        private const val PREFIX_PART_A = "IP"
        private const val PREFIX_PART_B = "TV"
    }

    // ─── Device MAC Address ───────────────────────────────────────────────────

    /**
     * Devuelve la MAC address del dispositivo. Se genera la primera vez y se
     * persiste.
     */
    suspend fun getMacAddress(): String {
        val prefs = context.deviceDataStore.data.first()
        val stored = prefs[KEY_MAC_ADDRESS]
        // Once a value is stored it is returned as is and never regenerated, even if ANDROID_ID
        // changes later.
        if (stored != null) return stored

        val mac = generateMacAddress()
        context.deviceDataStore.edit { it[KEY_MAC_ADDRESS] = mac }
        return mac
    }

    // ─── Device Key ───────────────────────────────────────────────────────────

    /**
     * Devuelve la Device Key del dispositivo (6 dígitos).
     * Si ya existe una clave válida almacenada, la devuelve; de lo contrario la
     * genera, la persiste y la devuelve.
     */
    suspend fun getDeviceKey(): String {
        val prefs = context.deviceDataStore.data.first()
        val stored = prefs[KEY_DEVICE_KEY]
        // A stored key that is not exactly six digits is treated as absent, so it is regenerated
        // and overwritten.
        if (stored != null && stored.matches(Regex("\\d{6}"))) return stored

        val key = generateDeviceKey()
        context.deviceDataStore.edit { it[KEY_DEVICE_KEY] = key }
        return key
    }

    // ─── Fecha de expiración global (app_expiry) ─────────────────────────────

    /**
     * Devuelve la fecha de expiración global almacenada localmente,
     * o null si no hay ninguna guardada.
     */
    suspend fun getAppExpiryDate(): String? {
        val prefs = context.deviceDataStore.data.first()
        // This can be null (never set) or "" (cleared by clearAppExpiryDate).
        return prefs[KEY_APP_EXPIRY]
    }

    /**
     * Guarda la fecha de expiración global.
     */
    suspend fun setAppExpiryDate(date: String) {
        context.deviceDataStore.edit { it[KEY_APP_EXPIRY] = date }
    }

    /**
     * Borra la fecha de expiración global almacenada localmente.
     */
    suspend fun clearAppExpiryDate() {
        // Clearing writes an empty string rather than removing the key, so the getter then returns
        // "" instead of null. Callers must treat empty as cleared.
        context.deviceDataStore.edit { it[KEY_APP_EXPIRY] = "" }
    }

    // ─── Plan de suscripción (subscription_plan) ─────────────────────────────

    /**
     * Devuelve el plan de suscripción almacenado localmente, o null si no hay
     * ninguno guardado.
     */
    suspend fun getSubscriptionPlan(): String? {
        val prefs = context.deviceDataStore.data.first()
        // This can be null (never set) or "" (cleared by clearSubscriptionPlan).
        return prefs[KEY_SUBSCRIPTION_PLAN]
    }

    /**
     * Guarda el plan de suscripción, recortado y en minúsculas.
     */
    suspend fun setSubscriptionPlan(plan: String) {
        // Stored trimmed and lowercased, so " Premium " is saved as "premium". Comparisons should
        // use the lowercase form.
        context.deviceDataStore.edit { it[KEY_SUBSCRIPTION_PLAN] = plan.trim().lowercase() }
    }

    /**
     * Borra el plan de suscripción almacenado localmente.
     */
    suspend fun clearSubscriptionPlan() {
        // Like the expiry date, a cleared plan is stored as "", not removed.
        context.deviceDataStore.edit { it[KEY_SUBSCRIPTION_PLAN] = "" }
    }

    // ─── Generadores ─────────────────────────────────────────────────────────

    /**
     * Genera una MAC Address ficticia basada en el ANDROID_ID del dispositivo.
     * Usa SHA-256; en el primer byte se pone el bit "locally administered"
     * (bit 1 del primer byte a 1) y el bit "unicast" (bit 0 a 0) para que la
     * dirección sea marcada como generada localmente.
     *
     * Formato de salida: XX:XX:XX:XX:XX:XX (6 pares hexadecimales en mayúsculas)
     */
    private fun generateMacAddress(): String {
        // If ANDROID_ID is null, a random UUID is used. The result is then only stable because
        // getMacAddress persists it on first use.
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: UUID.randomUUID().toString()

        val digest = MessageDigest.getInstance("SHA-256")
        // The "IPTV_MAC_" prefix makes this hash differ from the device-key hash of the same
        // ANDROID_ID. In the next steps, if the first byte is 0x13, (0x13 or 0x02) and 0xFE gives
        // 0x12.
        val hash = digest.digest(("IPTV_MAC_$androidId").toByteArray())

        // Tomar los primeros 6 bytes del hash
        val bytes = hash.take(6).toByteArray()

        // Forzar bit "locally administered" (bit 1 del primer byte = 1)
        // y bit "unicast" (bit 0 del primer byte = 0)
        bytes[0] = ((bytes[0].toInt() or 0x02) and 0xFE.toInt()).toByte()

        // Formatear como XX:XX:XX:XX:XX:XX
        return bytes.joinToString(":") { "%02X".format(it) }
    }

    /**
     * Genera una Device Key de 6 dígitos usando SHA-256 sobre el ANDROID_ID.
     *
     * Algoritmo determinista: el mismo dispositivo siempre obtendrá
     * el mismo código.
     */
    private fun generateDeviceKey(): String {
        // As with the MAC, a null ANDROID_ID falls back to a random UUID, so the key is
        // deterministic only when ANDROID_ID is available.
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: UUID.randomUUID().toString()

        // SHA-256 del ANDROID_ID con un prefijo de namespace
        val digest = MessageDigest.getInstance("SHA-256")
        // The "IPTV_KEY_" prefix keeps this code independent of the MAC derived from the same ID.
        val hash = digest.digest(("IPTV_KEY_$androidId").toByteArray())

        // Tomar los primeros 4 bytes → valor absoluto, módulo 1_000_000
        val rawInt = ((hash[0].toInt() and 0xFF) shl 24) or
                     ((hash[1].toInt() and 0xFF) shl 16) or
                     ((hash[2].toInt() and 0xFF) shl 8)  or
                      (hash[3].toInt() and 0xFF)

        // The first four bytes are read big-endian into a signed Int. For example, bytes 00 00 00
        // 2A give 42, which becomes "000042". Padding keeps the length at six, as the check in
        // getDeviceKey requires.
        val code6 = (Math.abs(rawInt.toLong()) % 1_000_000).toString().padStart(6, '0')

        return code6
    }
}

package com.tordevia

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.tordevia.data.device.DeviceManager
import com.tordevia.data.local.AppDatabase
import com.tordevia.data.local.entity.PlaylistEntity
import kotlinx.coroutines.runBlocking

/**
 * Starting states behind the licence check, for tests and tries: a cached plan, a playlist of the
 * Xtream stand-in, and a licence server out of reach (a transient failure, which keeps the cache).
 */
object Seed {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The app's database file, opened beside the app's own connection. */
    fun <T> db(block: suspend (AppDatabase) -> T): T {
        val db = Room.databaseBuilder(context, AppDatabase::class.java, "tordevia.db").build()
        return try { runBlocking { block(db) } } finally { db.close() }
    }

    fun plan(plan: String, expiry: String? = null) = runBlocking {
        DeviceManager(context).setSubscriptionPlan(plan)
        expiry?.let { DeviceManager(context).setAppExpiryDate(it) }
    }

    fun playlist(name: String = "Stand-in", password: String = "demo1234", active: Boolean = true): Long = db {
        it.playlistDao().insert(
            PlaylistEntity(
                name = name, type = "xtream", url = Servers.start().xtreamUrl, username = "demo",
                password = password, isActive = active
            )
        )
    }

    /** Points the app at a port where nothing listens, for the test that calls it. */
    fun licenceServerOutOfReach() {
        val closed = java.net.ServerSocket(0).use { it.localPort }
        System.setProperty("tordevia.server.url", "http://127.0.0.1:$closed/")
    }

    fun licenceServerBack() {
        System.setProperty("tordevia.server.url", Servers.start().appSettings.getValue("tordevia.server.url"))
    }

    /** Lifetime plan, an active playlist not yet loaded, the licence server out of reach. */
    fun behindTheCheck() {
        Servers.start()
        plan("lifetime")
        playlist()
        licenceServerOutOfReach()
    }
}

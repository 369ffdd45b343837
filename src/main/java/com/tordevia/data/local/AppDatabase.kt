/*
 * Declares the Room database over six tables (playlists, channels, categories, VOD, series and
 * watch history) and exposes one DAO per table. Room supplies the implementation of the abstract
 * class and of each DAO getter.
 */
package com.tordevia.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.tordevia.data.local.dao.CategoryDao
import com.tordevia.data.local.dao.ChannelDao
import com.tordevia.data.local.dao.PlaylistDao
import com.tordevia.data.local.dao.SeriesDao
import com.tordevia.data.local.dao.VodDao
import com.tordevia.data.local.dao.WatchHistoryDao
import com.tordevia.data.local.entity.CategoryEntity
import com.tordevia.data.local.entity.ChannelEntity
import com.tordevia.data.local.entity.PlaylistEntity
import com.tordevia.data.local.entity.SeriesEntity
import com.tordevia.data.local.entity.VodEntity
import com.tordevia.data.local.entity.WatchHistoryEntity

/**
 * Schema version 1 with no schema export; if an entity changes without a version bump and a
 * migration or destructive fallback, Room fails when it opens the database.
 */
@Database(
    entities = [
        PlaylistEntity::class,
        ChannelEntity::class,
        CategoryEntity::class,
        VodEntity::class,
        SeriesEntity::class,
        WatchHistoryEntity::class
    ],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun playlistDao(): PlaylistDao
    abstract fun channelDao(): ChannelDao
    abstract fun categoryDao(): CategoryDao
    abstract fun vodDao(): VodDao
    abstract fun seriesDao(): SeriesDao
    abstract fun watchHistoryDao(): WatchHistoryDao
}

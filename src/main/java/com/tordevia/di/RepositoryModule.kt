/*
 * Binds each domain repository interface to its data-layer implementation, so injecting
 * ChannelRepository, VodRepository or SeriesRepository yields the matching Impl class. Each
 * binding is scoped to the singleton component, so one instance of each implementation is shared
 * across the app.
 */
package com.tordevia.di

import com.tordevia.data.repository.ChannelRepositoryImpl
import com.tordevia.data.repository.SeriesRepositoryImpl
import com.tordevia.data.repository.VodRepositoryImpl
import com.tordevia.domain.repository.ChannelRepository
import com.tordevia.domain.repository.SeriesRepository
import com.tordevia.domain.repository.VodRepository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    @Binds
    @Singleton
    abstract fun bindChannelRepository(
        impl: ChannelRepositoryImpl
    ): ChannelRepository

    @Binds
    @Singleton
    abstract fun bindVodRepository(
        impl: VodRepositoryImpl
    ): VodRepository

    @Binds
    @Singleton
    abstract fun bindSeriesRepository(
        impl: SeriesRepositoryImpl
    ): SeriesRepository

}

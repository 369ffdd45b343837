/*
 * Builds PlaylistSourceProvider for Dagger from five DAOs: playlists, channels, VOD, series and
 * categories. The constructor or create() stores one Provider per DAO. get() resolves all five,
 * then newInstance passes them in the same order to the PlaylistSourceProvider constructor. The
 * repository factories in this package take a Provider of this type, so this factory can sit
 * beneath them in the object graph.
 */
package com.tordevia.data.repository;

import com.tordevia.data.local.dao.CategoryDao;
import com.tordevia.data.local.dao.ChannelDao;
import com.tordevia.data.local.dao.PlaylistDao;
import com.tordevia.data.local.dao.SeriesDao;
import com.tordevia.data.local.dao.VodDao;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class PlaylistSourceProvider_Factory implements Factory<PlaylistSourceProvider> {
  private final Provider<PlaylistDao> playlistDaoProvider;

  private final Provider<ChannelDao> channelDaoProvider;

  private final Provider<VodDao> vodDaoProvider;

  private final Provider<SeriesDao> seriesDaoProvider;

  private final Provider<CategoryDao> categoryDaoProvider;

  // No argument is checked here; a null provider fails only when get() calls it.
  public PlaylistSourceProvider_Factory(Provider<PlaylistDao> playlistDaoProvider,
      Provider<ChannelDao> channelDaoProvider, Provider<VodDao> vodDaoProvider,
      Provider<SeriesDao> seriesDaoProvider, Provider<CategoryDao> categoryDaoProvider) {
    this.playlistDaoProvider = playlistDaoProvider;
    this.channelDaoProvider = channelDaoProvider;
    this.vodDaoProvider = vodDaoProvider;
    this.seriesDaoProvider = seriesDaoProvider;
    this.categoryDaoProvider = categoryDaoProvider;
  }

  @Override
  public PlaylistSourceProvider get() {
    // The argument order must match newInstance's parameters: playlist, channel, VOD, series,
    // category. Each parameter has a distinct DAO type, so swapping two would not compile.
    return newInstance(playlistDaoProvider.get(), channelDaoProvider.get(), vodDaoProvider.get(), seriesDaoProvider.get(), categoryDaoProvider.get());
  }

  public static PlaylistSourceProvider_Factory create(
      Provider<PlaylistDao> playlistDaoProvider, Provider<ChannelDao> channelDaoProvider,
      Provider<VodDao> vodDaoProvider, Provider<SeriesDao> seriesDaoProvider,
      Provider<CategoryDao> categoryDaoProvider) {
    return new PlaylistSourceProvider_Factory(playlistDaoProvider, channelDaoProvider, vodDaoProvider, seriesDaoProvider, categoryDaoProvider);
  }

  public static PlaylistSourceProvider newInstance(PlaylistDao playlistDao, ChannelDao channelDao,
      VodDao vodDao, SeriesDao seriesDao, CategoryDao categoryDao) {
    return new PlaylistSourceProvider(playlistDao, channelDao, vodDao, seriesDao, categoryDao);
  }
}
